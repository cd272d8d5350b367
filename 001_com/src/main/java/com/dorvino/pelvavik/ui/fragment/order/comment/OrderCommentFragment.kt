/*
 * Shows order reviews under three tabs (0, 1 and 2), backed by a presenter and a paged adapter.
 * The presenter is built lazily with this fragment as its view and reports back through loadData,
 * loadError, loadTitleCount and dismissLoading. targetTab holds the selected tab and is shared by
 * tab clicks, load-more and pull-to-refresh, so each of them re-issues the request for that tab.
 * Tab switches and pulls reset the presenter's page before requesting, so the next result replaces
 * the list.
 */
package com.dorvino.pelvavik.ui.fragment.order.comment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.model.OrderCommentVo
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.CommentPresenter
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.ICommentPresenter
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.IOrderCommentView
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.OrderCommentAdapter
import com.pelvavik.library.le_library.comm.helper.PullViewHelper
import com.pelvavik.library.le_library.ui.BaseFragment
import `in`.srain.cube.views.ptr.PtrFrameLayout

class OrderCommentFragment : BaseFragment(), IOrderCommentView<OrderCommentVo> {

    private val mPresenter: ICommentPresenter by lazy {
        CommentPresenter(_mActivity, this)
    }

    private val mAdapter: OrderCommentAdapter by lazy {
        OrderCommentAdapter()
    }

    /**
     * Selected tab, matching the cases in handleRequest; it starts at 0 to agree with the first
     * request sent in onLazyInitView.
     */
    private var targetTab = 0

    override fun onLayoutInflate(): Int = R.layout.fragment_order_comment

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Shown before the first request; dismissLoading hides it once the presenter answers.
        dialogHUB.showProgress()

        val mTvWaitComment = requireView().findViewById<TextView>(R.id.tv_wait_comment)

        // Highlights the first tab label to agree with targetTab being 0.
        setOnClickStyle(mTvWaitComment)

        // The empty view is attached before any data arrives, so a first page with no items shows
        // it.
        initEmptyView(mAdapter)
        // 设置Adapter
        requireView().findViewById<RecyclerView>(R.id.rv_root).adapter = mAdapter

        // Load-more does not call resetPage, so the request continues from the presenter's current
        // page for the current tab.
        mAdapter.setOnLoadMoreListener({
            handleRequest(targetTab)
        }, requireView().findViewById(R.id.rv_root))

        PullViewHelper.bindView(activity, requireView().findViewById(R.id.view_refresh),
                object : PullViewHelper.PullListener<PtrFrameLayout> {
                    override fun onPull(refreshLayout: PtrFrameLayout?) {
                        // The page is reset before requesting, so the result comes back as a first
                        // page and replaces the list.
                        mPresenter.resetPage()
                        handleRequest(targetTab)
                    }

                    override fun onStartPull() {}

                    override fun onStopPull() {}

                })

        initClickListener()

        mPresenter.requestWaitComment(4)
    }

    /**
     * Maps a tab index to its presenter request; any value other than 0, 1 or 2 sends nothing.
     */
    private fun handleRequest(type: Int) {
        when (type) {
            0 -> {
                mPresenter.requestWaitComment(4)
            }
            1 -> {
                mPresenter.requestAddToComment()
            }
            2 -> {
                mPresenter.requestCommentMessage()
            }
        }
    }

    override fun onLazyOnResume(context: Context?) {}

    override fun onLazyCreate(view: View?) {
        super.onLazyCreate(view)
    }

    /**
     * A failed first page replaces the content with an error view whose retry repeats the request
     * for the same type. A later failure only marks load-more as failed and keeps the items
     * already shown.
     */
    override fun loadError(isFirst: Boolean, type: Int) {
        if (isFirst) {
            dialogHUB.showNotErrorView {
                handleRequest(type)
            }
        } else {
            mAdapter.loadMoreFail()
        }
    }

    /**
     * Writes the counts into the tab labels; for example, count 3 gives "待评价(3)". The red dot is
     * visible only when replyCount is true.
     */
    override fun loadTitleCount(count: Int, addCommentCount: Int, replyCount: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_wait_comment).text = String.format("待评价(%d)", count)
        requireView().findViewById<TextView>(R.id.tv_add_comment).text = String.format("可追评(%d)", addCommentCount)
        requireView().findViewById<View>(R.id.view_red_point)
                .visibility = if (replyCount) View.VISIBLE else View.GONE
    }

    /**
     * A first page replaces the adapter data, and an empty list is passed as null so the adapter
     * is cleared. Later pages are appended. isEnd decides whether load-more stops or waits for the
     * next page.
     */
    override fun loadData(isFirst: Boolean, isEnd: Boolean, list: List<OrderCommentVo>) {
        if (isFirst) {
            if (list.isEmpty()) {
                mAdapter.setNewData(null)
            } else {
                mAdapter.setNewData(list)
            }
        } else {
            mAdapter.addData(list)
        }

        if (isEnd) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }


    /**
     * Ends both the pull-refresh indicator and the progress dialog, since either one may have
     * started the request.
     */
    override fun dismissLoading() {
        val mRefresh = requireView().findViewById<PtrFrameLayout>(R.id.view_refresh)
        mRefresh?.refreshComplete()
        dialogHUB.dismiss()
    }

    private fun initClickListener() {
        requireView().findViewById<TextView>(R.id.tv_wait_comment)
                .setOnClickListener {
                    // Each tab click follows the same order: show progress, store the tab, reset
                    // the page, request, then restyle the labels.
                    dialogHUB.showTransparentProgress()
                    targetTab = 0
                    mPresenter.resetPage()
                    mPresenter.requestWaitComment(4)
                    setOnClickStyle(requireView().findViewById(R.id.tv_wait_comment))

                }

        requireView().findViewById<TextView>(R.id.tv_add_comment)
                .setOnClickListener {
                    dialogHUB.showTransparentProgress()
                    targetTab = 1
                    mPresenter.resetPage()
                    mPresenter.requestAddToComment()
                    setOnClickStyle(requireView().findViewById(R.id.tv_add_comment))

                }

        requireView().findViewById<RelativeLayout>(R.id.rl_comment_message)
                .setOnClickListener {
                    dialogHUB.showTransparentProgress()
                    targetTab = 2
                    mPresenter.resetPage()
                    mPresenter.requestCommentMessage()
                    // The click target is the layout, but the styled view is the text label inside
                    // it.
                    setOnClickStyle(requireView().findViewById(R.id.tv_comment_message))

                }
    }


    /**
     * Inflated against rv_root for its layout params without being attached. Its recommendation
     * list is set up only when a context is available.
     */
    private fun initEmptyView(adapter: OrderCommentAdapter) {
        val emptyView = LayoutInflater.from(activity)
                .inflate(R.layout.view_evaluate_empty, requireView().findViewById(R.id.rv_root), false)

        this.context?.let {
            val mOperation: GuessLikeOperation = GuessLikeOperation.Builder()
                    .setType(ProductRecommendProvider.TYPE_ORDER_LIST)
                    .build()
            mOperation.initRecyclerView(it, emptyView.findViewById<RecyclerView>(R.id.rv_guess_like))
        }
        adapter.emptyView = emptyView
    }

    /**
     * Compares by reference against the three tab labels: the match becomes bold orange-red and
     * the others plain dark grey. A view that is not among them leaves every label unhighlighted.
     */
    private fun setOnClickStyle(view: View) {
        val list = arrayListOf<TextView>(
                requireView().findViewById(R.id.tv_wait_comment),
                requireView().findViewById(R.id.tv_add_comment),
                requireView().findViewById(R.id.tv_comment_message)
        )
        for (item in list) {
            if (view == item) {
                item.paint.isFakeBoldText = true
                item.setTextColor(Color.parseColor("#ff5000"))
            } else {
                item.paint.isFakeBoldText = false
                item.setTextColor(Color.parseColor("#333333"))
            }
        }
    }


}

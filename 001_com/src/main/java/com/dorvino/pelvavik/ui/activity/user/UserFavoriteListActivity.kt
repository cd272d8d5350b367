/*
 * Shows the user's favorited goods or followed shops in one paged list, switches between the two
 * with tabs, and offers an edit mode for selecting and cancelling entries. The activity acts as
 * IAttentionView: it asks AttentionPresenter for data, and the presenter answers through loadData,
 * loadNextPage, loadErrorView, hideProgress and resetSelectStatus. The tag on cancel_favorite (0
 * for goods, 1 for shops) records which tab is active and decides which cancel call runs. Each tab
 * switch leaves edit mode and resets mNextPage to 1 before it requests, so a new list always
 * starts from its first page.
 */
package com.dorvino.pelvavik.ui.activity.user

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.LeApplication
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.AttentionVo
import com.dorvino.pelvavik.quanzi.utils.ToastUtils
import com.dorvino.pelvavik.ui.activity.user.attention.AttentionPresenter
import com.dorvino.pelvavik.ui.activity.user.attention.IAttentionView
import com.dorvino.pelvavik.ui.adapter.AttentionAdapter
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider
import com.pelvavik.library.le_library.comm.utils.SpannableUtil
import com.pelvavik.library.le_library.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_attention.*

class UserFavoriteListActivity: BaseActivity(), IAttentionView{
    //是否编辑状态
    var isEdit: Boolean = false
    // Built on first use, which happens in onCreate after super.onCreate; the activity is passed
    // for both constructor arguments.
    internal val attentionPresenter: AttentionPresenter by lazy {
        AttentionPresenter(this, this@UserFavoriteListActivity )
    }
    // The title-bar text button toggles between the edit and done labels; isEdit and this text are
    // kept in step.
    private val rightButton: TextView by lazy {
        TextView(activity)
    }

    // The presenter calls this to leave edit mode.
    override fun resetSelectStatus() {
        clearAllSelectStatus()
    }

    // Returns the screen to non-edit mode: it hides the bottom bar, unchecks select-all and clears
    // every selection in the adapter. It runs on a tab switch, on an empty first page and through
    // resetSelectStatus.
    private fun clearAllSelectStatus() {
        isEdit = false
        all_favorite.visibility = View.GONE
        all_select.isChecked = false
        mAdapter.isEdit = isEdit
        mAdapter.setAllSelectStatus(false)
        rightButton.text = "编辑"
    }

    // The adapter gets three callbacks. The first posts a cart request behind a transparent
    // progress and dismisses it when any result returns. The second keeps the select-all box
    // matching the adapter's selection. The third cancels a list of entries, with type 0 for goods
    // and 1 for shops.
    private val mAdapter: AttentionAdapter by lazy {
        AttentionAdapter({ shopCartRequest ->
            dialogHUB.showTransparentProgress()
            val shoppingCartOperation = ShoppingCartOperation(ShoppingCartUrlProvider())
            shoppingCartOperation.postShoppingCart(context, shopCartRequest) { result ->
                dialogHUB.dismiss()
            }
         }, {
            isSelectAll ->
            all_select.isChecked = isSelectAll
         },{type,list: List<AttentionVo> ->
            dialogHUB.showTransparentProgress()
            when (type) {
                0 -> {
                    attentionPresenter.cancelAttentionGoods(list)
                }
                1 -> {
                    attentionPresenter.cancelAttentionShops(list)
                }
            }
        })
    }

    // A first page replaces the adapter data and later pages append. An empty first page also
    // leaves edit mode and shows the empty layout.
    override fun loadData(firstPage: Boolean, attentionList: List<AttentionVo>) {
        if (firstPage) {
            if (attentionList.isEmpty()) {
                clearAllSelectStatus()
            }
            layout_empty_attention.visibility = if (attentionList.isEmpty()) View.VISIBLE else View.GONE
            mAdapter.setNewData(attentionList)
        } else {
            mAdapter.addData(attentionList)
        }
    }

    // If the first page fails, the error view's click retries by type: 0 reloads goods and any
    // other value reloads shops. A failed later page only marks load-more as failed.
    override fun loadErrorView(firstPage: Boolean, type: Int) {
        if (firstPage) {
            dialogHUB.showNotErrorView(View.OnClickListener {
                if (type == 0) {
                    attentionPresenter.requestFavoriteList()
                } else {
                    attentionPresenter.requestAttentionShops()
                }
            })
        } else {
            mAdapter.loadMoreFail()
        }
    }

    // When isEnd is true the load-more footer stops; otherwise the page is marked complete so the
    // next one can load.
    override fun loadNextPage(isEnd: Boolean) {
        if (isEnd) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_attention
    }

    override fun hideProgress() {
        dialogHUB.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFitSystemBar(true)
        super.onCreate(savedInstanceState)
        dialogHUB.showProgress()
        // Tag 0 makes goods the default tab, which matches the first request below.
        cancel_favorite.tag = 0
        initTitle()
        setClickListener()
        fl_root.adapter = mAdapter
        attentionPresenter.mNextPage = 1
        attentionPresenter.requestFavoriteList()

    }

    private fun initTitle() {
        navigationController.setTitle(SpannableUtil.setTextColor(context, "我的关注", R.color.le_color_text_white))
        navigationController.hideNavigationLine(true)
        navigationController.setBackgroundResource(R.drawable.list_topbg_public)
        val leftIcon = ImageView(context)
        leftIcon.setBackgroundResource(R.drawable.navbar_return_white)
        leftIcon.setOnClickListener {
            activity?.finish()
        }

        navigationController.setLeftButton(leftIcon, 10)
        rightButton.text = "编辑"
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.4f)
        rightButton.setTextColor(resources.getColor(R.color.le_color_text_white))
        navigationController.setRightButton(rightButton, 10)

        // With no entries, only a toast is shown and edit mode stays unchanged. Leaving edit mode
        // also clears all selections. notifyDataSetChanged redraws the rows so their edit controls
        // show or hide.
        rightButton.setOnClickListener {
            val emptyDate = mAdapter.data.isEmpty()
            if(emptyDate){
                ToastUtils.show(activity,"")
            }else {
                isEdit = !isEdit
                if (isEdit) {
                    rightButton.text = "完成"
                    all_favorite.visibility = View.VISIBLE
                    mAdapter.isEdit = true
                } else {
                    rightButton.text = "编辑"
                    all_favorite.visibility = View.GONE
                    mAdapter.isEdit = false
                    mAdapter.setAllSelectStatus(false)//默认全选状态为false
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setClickListener() {
        // The empty view's option closes this screen and asks the application to open the home
        // page.
        layout_empty_attention.setOnOptionClickListener {
            finish()
            ((application ?: throw NullPointerException("null cannot be cast to non-null type com.dorvino.pelvavik.LeApplication")) as LeApplication).pushToHomePage(application,0)
        }
        // By the time this click runs, the checkbox has already flipped, so its new state is
        // passed straight to the adapter.
        all_select.setOnClickListener {
            mAdapter.setAllSelectStatus(all_select.isChecked)
        }
        // Cancels the adapter's selected entries; the tag set by the tab clicks chooses goods or
        // shops.
        cancel_favorite.setOnClickListener {
            dialogHUB.showTransparentProgress()
            when (it.tag) {
                0 -> {
                    attentionPresenter.cancelAttentionGoods(mAdapter.selectedList)
                }
                1 -> {
                    attentionPresenter.cancelAttentionShops(mAdapter.selectedList)
                }
            }

        }
        // The goods tab sets its empty text and tag 0, leaves edit mode, and moves the underline
        // and highlight color to the left tab. It then restarts paging at 1.
        rl_goods.setOnClickListener {
            layout_empty_attention.setEmptyContent("您还没有收藏的商品，快为宝宝选起来吧~")
            cancel_favorite.tag = 0
            dialogHUB.showTransparentProgress()
            clearAllSelectStatus()
            view_left_line.visibility = View.VISIBLE
            view_right_line.visibility = View.GONE
            tv_goods.setTextColor(Color.parseColor("#ff5000"))
            tv_shop.setTextColor(Color.parseColor("#333333"))
            attentionPresenter.mNextPage = 1
            attentionPresenter.requestFavoriteList()
        }
        // This mirrors the goods tab for shops: it sets tag 1, moves the underline to the right
        // tab and requests the followed shops from page 1.
        rl_shop.setOnClickListener {
            layout_empty_attention.setEmptyContent("您还没有关注的店铺，快去关注心仪好店吧~")
            cancel_favorite.tag = 1
            dialogHUB.showTransparentProgress()
            clearAllSelectStatus()
            view_left_line.visibility = View.GONE
            view_right_line.visibility = View.VISIBLE
            tv_goods.setTextColor(Color.parseColor("#333333"))
            tv_shop.setTextColor(Color.parseColor("#ff5000"))
            attentionPresenter.mNextPage = 1
            attentionPresenter.requestAttentionShops()
        }

    }
}

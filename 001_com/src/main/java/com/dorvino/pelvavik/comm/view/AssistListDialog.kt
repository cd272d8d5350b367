/*
 * Shows a non-cancelable dialog with a price line, a share button and a paged list of assist
 * entries. newInstance stores the price and share data in the arguments, and onViewCreated reads
 * them back, wires the close and share buttons and attaches a paging adapter whose listener calls
 * requestData. requestData posts a request for 10 items; it replaces the list on page 1 and
 * appends on later pages. The error layout, which retries page 1 when tapped, appears only when
 * page 1 fails, and it hides the share button while shown.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.AssistModel
import com.dorvino.pelvavik.model.response.AssistListResponse
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.utils.HtmlTagHandler
import com.pelvavik.library.le_library.comm.utils.ShareBuilder
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.WebViewShareVo
import com.pelvavik.library.le_library.model.request.BasePagingRequest

class AssistListDialog : DialogFragment() {

    private lateinit var errorLayout: View
    private lateinit var shareButton: View

    companion object {

        const val FRAGMENT_PRICE_BUNDLE = "FRAGMENT_PRICE_BUNDLE"
        const val FRAGMENT_SHARE_BUNDLE = "FRAGMENT_SHARE_BUNDLE"

        /**
         * Either argument may be null: a null price leaves the price text empty, and a null
         * shareVo makes the share button do nothing.
         */
        fun newInstance(price: String?, shareVo: WebViewShareVo?): DialogFragment {
            val dialog = AssistListDialog()
            val bundle = Bundle()
            bundle.putString(FRAGMENT_PRICE_BUNDLE, price)
            bundle.putParcelable(FRAGMENT_SHARE_BUNDLE, shareVo)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
        // Within this class, the dialog closes only through iv_cancel or a share tap made while
        // share data exists.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout params on the root view are not applied.
        return inflater.inflate(R.layout.dialog_assist_list_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_cancel).setOnClickListener {
            this@AssistListDialog.dismiss()
        }

        // These are lateinit fields because the request callbacks and showErrorLayout reach them
        // later; using them before this point would throw.
        errorLayout = view.findViewById(R.id.ll_net_error_layout)
        shareButton = view.findViewById(R.id.tv_share)

        //价格
        val price = arguments?.getString(FRAGMENT_PRICE_BUNDLE)
        val amountPriceTextview = view.findViewById<TextView>(R.id.tv_amount_price)
        // Parsed as HTML, so markup inside the price string is rendered as styled text.
        amountPriceTextview.text = if (price == null) "" else {
            Html.fromHtml(price, null, HtmlTagHandler())
        }

        val shareVo = arguments?.getParcelable<WebViewShareVo>(FRAGMENT_SHARE_BUNDLE)
        shareButton = view.findViewById<View>(R.id.tv_share)
        shareButton.setOnClickListener {
            // With no share data the tap does nothing and the dialog stays open; with share data
            // the dialog is dismissed even if the context is already gone.
            if (shareVo != null) {
                val ctx = this@AssistListDialog.context
                if (ctx != null) {
                    ShareBuilder.Builder(ctx)
                            .setUrl(shareVo.url)
                            .setTitle(shareVo.title)
                            .setDescription(shareVo.content)
                            .setImage(shareVo.img)
                            .create()
                            .share()
                }
                dismiss()
            }
        }

        val context = this@AssistListDialog.context
        // Without a context no adapter is created, so the list stays empty and tapping the error
        // layout does nothing.
        val adapter = if (context == null) null else AssistListAdapter(context)
        // Paging starts at 1, which requestData treats as a fresh load: it resets the data and
        // shows the error layout on failure.
        adapter?.pagingDelegate?.setStartRequestPage(1)
        adapter?.setPagingListener { adapter, page -> requestData(adapter, page) }
        val listView = view.findViewById<RecyclerView>(R.id.rv_assist_content)
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = adapter

        errorLayout.setOnClickListener {
            // A retry always reloads page 1, replacing whatever the adapter currently holds.
            if (adapter != null) requestData(adapter, 1)
        }
    }

    private fun requestData(adapter: BaseRecyclerPagingAdapter<AssistModel>, page: Int) {
        val options = RequestOptions()
        options.requestType = "post"
        val httpHelper = LeHttpHelper(this@AssistListDialog.context, options)
        val request = BasePagingRequest()
        request.page_index = page
        request.page_size = 10
        httpHelper.post(LeConstant.UrlConstant.PHP_URL_BASE + "sign/getAssistList", request, AssistListResponse::class.java, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                // Hiding the error layout at the start of every request makes a retry clear the
                // previous error view.
                if (errorLayout.visibility == View.VISIBLE) {
                    errorLayout.visibility = View.GONE
                }
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)

                // A null response leaves both result and data null.
                val result = httpContext.responseObject as AssistListResponse?
                val data = result?.assist_list
                // Only code 0 counts as success; even then, data may be null and is passed to the
                // adapter as it is.
                if (httpContext.code == 0) {

                    if (shareButton.visibility == View.GONE) {
                        shareButton.visibility = View.VISIBLE
                    }

                    if (1 == page) {
                        adapter.resetData(data)
                    } else {
                        adapter.addData(data)
                    }
                    // Another page is offered only when is_end is false and this page had items;
                    // for example, is_end false with an empty list still ends paging.
                    if (result?.is_end == false && data != null && !data.isEmpty()) {
                        adapter.pagingDelegate.mayHaveNextPage()
                    } else {
                        adapter.pagingDelegate.noMorePage()
                    }
                } else {
                    // A failed later page leaves the loaded rows and the error layout as they are;
                    // tapNextPage runs on every failure.
                    if (1 == page) {
                        showErrorLayout()
                    }
                    adapter.pagingDelegate.tapNextPage()
                }
            }
        })
    }

    private fun showErrorLayout() {
        errorLayout.visibility = View.VISIBLE
        // Share stays hidden until a later successful response shows it again.
        shareButton.visibility = View.GONE
    }

    private class AssistListAdapter(context: Context) : BaseRecyclerPagingAdapter<AssistModel>(context) {
        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): View {
            return inflater.inflate(R.layout.item_dialog_assist_layout, parent, false)
        }

        override fun onViewAttach(position: Int, item: AssistModel, viewHolder: BaseRecyclerViewHolder) {
            val avatar = viewHolder.findViewById<ImageView>(R.id.iv_avatar)
            val name = viewHolder.findViewById<TextView>(R.id.tv_name)
            val value = viewHolder.findViewById<TextView>(R.id.tv_assist_value)
            ImageHelper.with(context)
                    .load(item.avatar, R.drawable.small_head_no)
                    .transform(GlideCircleTransform(context))
                    .into(avatar)
            name.text = item.name
            value.text = item.value + "元"
        }
    }
}

/*
 * Acts as the presenter between an order-detail screen and its data model. It creates an
 * OrderDetailModelImpl from the context, forwards each request to it, and turns the request
 * listener callbacks into calls on IOrderDetailView, such as showing or dismissing progress and
 * filling sections of the header view. A successful detail fetch hands the parsed
 * OrderDetailResponse to the view one section at a time, in a fixed order. Two bottom dialogs are
 * also built here: one offers store or online returns, and the other sends an order type change
 * with status 1 or 2 for the view's current order id. Every call on the view is null-checked
 * first.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.response.OrderDetailResponse
import com.dorvino.pelvavik.model.response.OrderInvoiceResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.net.http.HttpContext
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.DialogUtil
import com.pelvavik.library.le_library.comm.utils.StringUtils
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.model.OrderDetailProductVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.ArrayList

/**
 * Both the context and the view are nullable. When the view is null, each callback still runs but
 * skips the UI work.
 */
class OrderDetailPresent(val mContext: Context?, val mIOrderDetailView: IOrderDetailView?) {

    /**
     * Assigned only in init and never cleared, so after construction the null checks before each
     * model call always pass.
     */
    private var mOrderDetailModel: IOrderDetailModel? = null

    init {
        this.mOrderDetailModel = OrderDetailModelImpl(mContext)
    }

    /**
     * There is no onHttpRequestBegin override here, so this request shows no progress of its own;
     * it only dismisses progress on completion. On failure, the same four arguments are passed
     * back to the view's error handler unchanged.
     */
    fun requestOrderDetail(isPay: Boolean, orderId: String?, serialNum: String?, orderSource: Int) {
        if (mOrderDetailModel != null) {
            mOrderDetailModel!!.requestOrderDetail(isPay, orderId, serialNum, orderSource, object : LeRequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    if (mIOrderDetailView != null) {
                        mIOrderDetailView.dismissProgress()
                    }
                }

                override fun onRequestFailed(url: String, httpContext: HttpContext) {
                    if (mIOrderDetailView != null) {
                        mIOrderDetailView.requestOrderDetailError(isPay, orderId, serialNum, orderSource)
                    }
                }

                override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                    // A null response skips every section update, and the view gets no error call
                    // in that case.
                    val response = httpContext.getResponseObject<OrderDetailResponse>()
                    if (response != null) {
                        // The header view is fetched once and reused by every section below. If it
                        // is null, no section is drawn at all.
                        val headerView = if (mIOrderDetailView == null) null else mIOrderDetailView.getHeaderView()
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.updateBasicInfo(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            // The false flag is passed unchanged to the view. The meaning of that
                            // flag is decided by the view, not here.
                            mIOrderDetailView.doInitOperationLayout(response, headerView, false)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.doInitExpressLayout(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.doInitBarCodeLayout(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.doInitLogisticsLayout(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.doInitPopProductLayout(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.doInitPayInfoLayout(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            mIOrderDetailView.doInitInvoiceLayout(response, headerView)
                        }
                        if (headerView != null && mIOrderDetailView != null) {
                            // When send_coupon_info is null, both the coupon list and the content
                            // are passed as null. The view is still called, so it must handle an
                            // order with no coupon info.
                            mIOrderDetailView.doInitSendCouponLayout(if (response.send_coupon_info == null) null else response.send_coupon_info!!.send_coupon_list, if (response.send_coupon_info == null) null else response.send_coupon_info!!.content, headerView)
                        }
                    }
                }
            })
        }
    }

    /**
     * 请求发送红包
     */
    fun requestSendRedEnvelopes(serialNum: String?) {
        if (mOrderDetailModel != null) {
            mOrderDetailModel!!.requestSendRedEnvelopes(serialNum)
        }
    }

    /**
     * Loads the invoice for one order. A transparent progress is shown at request begin and
     * dismissed on completion. A failure adds nothing beyond dismissing that progress.
     */
    fun requestLoadInvoice(orderId: Int?) {
        if (mOrderDetailModel != null) {
            mOrderDetailModel!!.requestLoadInvoice(orderId, object : LeRequestListener() {
                override fun onHttpRequestBegin(url: String) {
                    super.onHttpRequestBegin(url)
                    if (mIOrderDetailView != null) {
                        mIOrderDetailView.showTransparentProgress()
                    }
                }

                override fun onRequestFailed(url: String, httpContext: HttpContext) {}

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    if (mIOrderDetailView != null) {
                        mIOrderDetailView.dismissProgress()
                    }
                }

                override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                    // The response is declared non-null here, and its pdf_url is opened in
                    // WebViewActivity with the flag set to true.
                    val orderInvoiceResponse: OrderInvoiceResponse = httpContext.getResponseObject<OrderInvoiceResponse>()
                    WebViewActivity.push(mContext, orderInvoiceResponse.pdf_url, true)
                }
            })
        }
    }

    /**
     * Returns before building anything when there is no context, or when the context is a
     * BaseActivity that is already finishing. Otherwise it shows a bottom menu with one row per
     * label.
     */
    fun popReturnGoodsDialog(productVos: ArrayList<OrderDetailProductVo>?, isAllRefund: Boolean) {
        if (mContext == null) return
        if (mContext is BaseActivity) {
            if (mContext.isFinishing) {
                return
            }
        }

        // The two labels produce two rows, drawn at positions 0 and 1 in onDialogItemDraw. The
        // empty title string and the 0f value are passed to the helper unchanged.
        DialogViewHelper.buildMenuDialogFromBottom<String>(mContext, "", arrayOf("门店急速退货", "线上自助退货"), 0f, object : DialogViewHelper.DialogBuilderInterface<String> {
            override fun onDialogItemCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
                // Each row is inflated with a null parent, so the row layout's own root layout
                // params are not applied here.
                return inflater.inflate(R.layout.dialog_return_goods_bottom_item, null)
            }

            override fun onLineDraw(): View? {
                val view = View(mContext)
                view.setBackgroundResource(R.color.le_color_line)
                // The divider is 1 raw pixel tall. Its left margin is 10dp converted to pixels for
                // the current screen density.
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                params.leftMargin = ViewUtil.dip2px(mContext, 10f)
                view.layoutParams = params
                return view
            }

            override fun onDialogItemDraw(dialog: Dialog, position: Int, item: String?, convertView: View) {
                val tvReturnType = convertView.findViewById<TextView>(R.id.textview_return_tpye)
                val tvReturnInfo = convertView.findViewById<TextView>(R.id.textview_return_info)
                val btnItemTap = convertView.findViewById<Button>(R.id.button_item_tap)

                // Position 0 is the store-return row, which is purely informational and has its
                // button hidden. Any other position becomes the online-return row, whose button is
                // visible and leads to the after-sale screen.
                when (position) {
                    0 -> {
                        val drawable = mContext!!.resources.getDrawable(R.drawable.userorder_return_store)
                        // Compound drawables need explicit bounds. Here the bounds are the
                        // drawable's own minimum width and height.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvReturnType.setCompoundDrawables(drawable, null, null, null)
                        tvReturnType.text = "门店急速退货"
                        tvReturnInfo.text = "带着商品到原门店，现场办理退货"
                        btnItemTap.visibility = View.GONE
                    }

                    else -> {
                        val onlineReturnIcon = mContext!!.resources.getDrawable(R.drawable.userorder_return_online)
                        onlineReturnIcon.setBounds(0, 0, onlineReturnIcon.minimumWidth, onlineReturnIcon.minimumHeight)
                        tvReturnType.setCompoundDrawables(onlineReturnIcon, null, null, null)
                        tvReturnType.text = "线上自助退货"
                        tvReturnInfo.text = "线上申请，进度实时查询，预计2-7天完成"
                        btnItemTap.visibility = View.VISIBLE
                        btnItemTap.setOnClickListener { v ->
                            dialog.dismiss()
                            if (mIOrderDetailView != null) {
                                // isAllRefund and productVos are passed through exactly as
                                // popReturnGoodsDialog received them.
                                mIOrderDetailView.navigationToSaleAfterEdit(isAllRefund, productVos)
                            }

                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    }
                }
            }

            override fun onTapClosed() {}
        }).show()

    }

    /**
     * Private, and in this class it is called only from popFlashOperationDialog, with status 1 or
     * 2. Progress is shown on begin and dismissed on complete. A failure leaves the displayed type
     * unchanged.
     */
    private fun requestChangeMtOrderType(orderId: String, orderStatus: Int) {
        if (mOrderDetailModel != null) {
            mOrderDetailModel!!.requestChangeMtOrderType(orderId, orderStatus, object : LeRequestListener() {
                override fun onHttpRequestBegin(url: String) {
                    super.onHttpRequestBegin(url)
                    if (mIOrderDetailView != null) {
                        mIOrderDetailView.showTransparentProgress()
                    }
                }

                override fun onRequestSuccess(url: String, httpContext: HttpContext) {
                    if (mIOrderDetailView != null) {
                        // The view receives whatever text StringUtils.returnStatusTxt returns for
                        // the status as a string. For example, status 2 is passed as "2".
                        mIOrderDetailView.updateMtOrderType(StringUtils.returnStatusTxt(orderStatus.toString() + ""))
                    }
                }

                override fun onRequestFailed(url: String, httpContext: HttpContext) {}

                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    if (mIOrderDetailView != null) {
                        mIOrderDetailView.dismissProgress()
                    }
                }
            })
        }
    }

    /**
     * Inflates the choice layout into a bottom dialog. The forward-express button requests status
     * 1 and the cancel-order button requests status 2, both for the order id the view reports.
     */
    fun popFlashOperationDialog() {
        val view = View.inflate(mContext, R.layout.dialog_check_flash_opreation, null)
        // The listeners below check the dialog for null, but the show call at the end does not.
        val dialog = DialogUtil.getDialog(mContext, view, DialogUtil.DialogGravity.BOOTOM)
        view.findViewById<View>(R.id.radioButton_forward_express).setOnClickListener { v ->
            if (dialog != null) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                if (mIOrderDetailView != null) {
                    val orderId = mIOrderDetailView.getOrderId()
                    // A null order id closes the dialog and sends no request.
                    if (orderId != null) requestChangeMtOrderType(orderId, 1)
                }
            }

            // The click is reported to the Sensors Data tracker whether or not a request was sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        view.findViewById<View>(R.id.radioButton_cancel_order).setOnClickListener { v ->
            if (dialog != null) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                if (mIOrderDetailView != null) {
                    val orderId = mIOrderDetailView.getOrderId()
                    // This takes the same path as the forward-express button, differing only in
                    // the status value 2.
                    if (orderId != null) requestChangeMtOrderType(orderId, 2)
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Showing happens after both listeners are attached, so a tap can never reach a button
        // that has no handler.
        dialog.show()
    }

}

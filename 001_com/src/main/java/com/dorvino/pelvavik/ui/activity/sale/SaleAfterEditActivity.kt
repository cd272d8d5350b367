/*
 * Runs the after-sale refund or return form for one order. onCreate reads the extras that push
 * writes, hides rows according to the refund type, and asks AfterSalePresenter for the refundable
 * products. The IAfterSaleView overrides then receive the results: they fill the prices, contact
 * fields and product strip, cache the reason and type lists, and rebuild refundProductList. The
 * cached lists feed the bottom-sheet pickers. doSubmit maps the chosen labels back to codes,
 * builds a SaleInfoVo and submits it, uploading picked photos first when there are any. Activity
 * results and permission results are forwarded to the photo picker so it can finish picking.
 */
package com.dorvino.pelvavik.ui.activity.sale

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.kotlin.PhotoPickViewUpdateListener
import com.dorvino.pelvavik.kotlin.updateImage
import com.dorvino.pelvavik.model.SaleInfoVo
import com.dorvino.pelvavik.model.request.SaleAfterCountRequest
import com.dorvino.pelvavik.model.response.SaleAfterCountResponse
import com.dorvino.pelvavik.o2o.view.picturepick.PhotoPickerView
import com.dorvino.pelvavik.ui.activity.sale.presenter.AfterSalePresenter
import com.dorvino.pelvavik.ui.activity.sale.view.IAfterSaleView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.CenterDialog
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.comm.view.NumCountView
import com.pelvavik.library.le_library.model.ImageVo
import com.pelvavik.library.le_library.model.OrderDetailProductVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_sale_after_by_before_receive.*

class SaleAfterEditActivity : BaseActivity(), IAfterSaleView {
    // Created anew by each initRecyclerView call, so every product load swaps in a fresh adapter.
    private var mAdapter: SaleAfterProductAdapter? = null
    // Null until loadAfterSaleInfo runs. It supplies the labels for the reason picker and is also
    // passed to findTypeByString in doSubmit to turn the chosen label back into a code.
    private var mSaleAfterReasonList: List<SaleAfterCountResponse.RefundReasonDto>? = null
    // Plays the same double role as the reason list, but for the refund type picker opened from
    // touch_sale_type.
    private var mSaleAfterRefundTypeList: List<SaleAfterCountResponse.RefundReasonDto>? = null
    var mSaleAfterPresenter: AfterSalePresenter? = null
    private var orderId: String? = null
    // Read from the intent with a default of -1. Values 1, 2 and 3 match the TYPE_ constants in
    // the companion. Value 2 sets all_refund in the submitted payload.
    private var refundType: Int? = null
    private var products: ArrayList<OrderDetailProductVo>? = null
    // The values "3" and "4" are checked throughout the activity: they change the picker title and
    // label, hide the express row and decide which rows initViewVisible hides.
    private var orderStatus: String? = null
    // Read from BUNDLE_IS_SEND_GOODS with a default of true. It selects the screen title, the
    // label wording and which rows are hidden.
    private var receiveStatus:Boolean = true
    // Rebuilt from the loaded products in loadAfterSaleProduct. This is the product list sent as
    // refund_application_products.
    private var refundProductList:ArrayList<SaleInfoVo.SaleProductVo> = kotlin.collections.ArrayList<SaleInfoVo.SaleProductVo>()

    override fun onLayoutInflate(): Int {
        return R.layout.activity_sale_after_by_before_receive
    }

    override fun showProgress() {
        dialogHUB.showTransparentProgress()
    }

    override fun dismissProgress() {
        dialogHUB.dismiss()
    }

    // Returns early with a toast when the reason is missing, or when the "其他" reason has no
    // description. Nothing is submitted in those cases.
    private fun doSubmit() {
        var type: String = mSaleAfterPresenter?.findTypeByString(tv_sale_type.text.toString(), mSaleAfterRefundTypeList) ?: ""
        // A type code of "0" from findTypeByString is replaced by "002", so the type never blocks
        // submission the way the reason does.
        if (type == "0")
            type = "002"
        var reason: String = mSaleAfterPresenter?.findTypeByString(tv_sale_reason.text.toString(), mSaleAfterReasonList) ?: ""
        if (reason == "0") {
            ToastUtils.showMessage(context, "请选择退货原因")
            return
        }
        if ("其他" == tv_sale_reason.text.toString() && TextUtils.isEmpty(et_sale_desc.text)) {
            ToastUtils.showMessage(context, "请填写退货说明")
            return
        }

        // The progress shown here is not dismissed in this method.
        dialogHUB.showTransparentProgress()
        // Images start as null. When photos are picked, they are filled in only after the upload
        // finishes.
        val payload = SaleInfoVo(order_id = orderId.toString(), refund_type = type,
                refund_reason = reason, //退货原因
                all_refund = refundType == 2, //退运费标志
                refund_info = et_sale_desc.text.toString(), //退货描述
                refund_application_images = null, refund_application_products = refundProductList,link_man = et_linkman.text.toString(),phone = et_phone.text.toString()) //退货商品
        payload.refund_operation_type = refundType

        // A non-empty bitmapPath means photos were picked. In that case submission happens inside
        // onUpdate, after the upload, rather than right away.
        var isUploadImage = !pv_photo_pick?.bitmapPath.isNullOrEmpty()
        if(isUploadImage){
            val mPhotoPickerView = findViewById<PhotoPickerView>(R.id.pv_photo_pick)
            if(mPhotoPickerView != null){
                mPhotoPickerView.updateImage("leyouoss/a/o/", listener =  object :PhotoPickViewUpdateListener{

                    override fun onUpdate(successCount: Int, urls: List<ImageVo>) {

                        // The uploaded image list replaces the null images in the same payload
                        // object, and then that payload is submitted.
                        payload.refund_application_images = urls
                        mSaleAfterPresenter?.requestSubmitRefund(payload)
                    }
                })
            }
        }else{

            mSaleAfterPresenter?.requestSubmitRefund(payload)
        }
    }


    // Shows the products as a horizontal strip.
    private fun initRecyclerView(products: ArrayList<OrderDetailProductVo>) {
        mAdapter = SaleAfterProductAdapter()
        this.rcv_product_list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        this.rcv_product_list.adapter = mAdapter
        mAdapter?.setNewData(products)
    }

    // Only hides rows and never shows any. Refund types outside 1, 2 and 3, such as the -1
    // default, leave the layout unchanged. Type 2 hides more rows when goods are not received, or
    // when orderStatus is neither "3" nor "4".
    private fun initViewVisible(refundType: Int?) {
        when (refundType) {
            1 -> {
                ViewUtil.setViewVisibility(View.GONE, ll_sale_express, tv_order_price)
            }
            2 -> {
                if(receiveStatus){

                    if(orderStatus == "3" || orderStatus == "4")
                        ViewUtil.setViewVisibility(View.GONE, ll_refund_count, tv_refund_price_tip)
                    else
                        ViewUtil.setViewVisibility(View.GONE, ll_refund_count, tv_refund_price_tip, rl_refund_desc, ll_upload_proof)
                }
                else{
                    ViewUtil.setViewVisibility(View.GONE, touch_sale_type,ll_refund_count, rl_refund_desc, ll_upload_proof)
                }

            }
            3 -> {
                ViewUtil.setViewVisibility(View.GONE, ll_refund_count, tv_order_price, ll_sale_express, tv_order_price)
            }
        }
    }


    // The pickers are wired only here, so the type and reason rows do nothing until the info
    // arrives. Each call replaces the earlier listeners.
    override fun loadAfterSaleInfo(response: SaleAfterCountResponse?) {
        mSaleAfterReasonList = response?.refund_reasons
        mSaleAfterRefundTypeList = response?.refund_types
        touch_sale_type.setOnClickListener {

            val isSend = (orderStatus == "3" || orderStatus == "4")

            buildSaleAfterDialog(it.id,if(receiveStatus && !isSend) "选择货物状态" else "选择退货类型", mSaleAfterRefundTypeList)
        }
        group_sale_after_reason.setOnClickListener {
            buildSaleAfterDialog(it.id,"选择退货原因", mSaleAfterReasonList)
        }
        tv_sale_price.text = PriceUtils.getPrice(response?.refund_price)
        // A missing express price is shown as the price of "0".
        tv_sale_express.text = PriceUtils.getPrice(response?.express_price ?: "0")

        // The tip row is shown only when refund_price_info has text. Tapping it opens a dialog
        // with refund_price_info_tips.
        tv_refund_price_tip.let {

            if(!TextUtils.isEmpty(response?.refund_price_info)){

                it.visibility = View.VISIBLE
                it.text = response?.refund_price_info
                it.setOnClickListener {
                    CenterDialog.Builder(it.context)
                            .setTitle("温馨提示")
                            .setMessage(response?.refund_price_info_tips, 1)
                            .setPositiveButton("确定").show()
                }
            }
            else{
                it.visibility = View.GONE
            }
        }

        // A null taxation hides the whole tax block. Otherwise the block is shown, and its tip row
        // follows the same rule as the refund tip.
        if(response?.taxation == null)
            ll_taxes_layout.visibility = View.GONE
        else{
            ll_taxes_layout.visibility = View.VISIBLE
            tv_taxes_price.text = PriceUtils.getPrice(response.taxation.toString())
            tv_taxes_price_tip.let {

                if(!TextUtils.isEmpty(response?.taxation_info)){

                    it.visibility = View.VISIBLE
                    it.text = response?.taxation_info
                    it.setOnClickListener {
                        CenterDialog.Builder(it.context)
                                .setTitle("税费明细")
                                .setMessage(response?.taxation_info_detail)
                                .setPositiveButton("确定").show()
                    }
                }
                else{
                    it.visibility = View.GONE
                }
            }
        }
        // Pre-fills the contact fields that doSubmit later reads into link_man and phone.
        et_linkman.setText(response?.link_man)
        et_phone.setText(response?.phone)
    }

    // The retry shows progress again and repeats requestProductPrice with the same request.
    override fun loadAfterSaleInfoError(request: SaleAfterCountRequest) {
        dialogHUB.showNotErrorView {
            dialogHUB.showTransparentProgress()
            mSaleAfterPresenter?.requestProductPrice(request)
        }

    }

    // A product counts as a gift when product_type is 1. A null or empty list gives false.
    private fun isHaveGift(productList: List<OrderDetailProductVo>?): Boolean {
        if (productList != null) {
            for (product in productList) {
                if (product.product_type == 1) {
                    return true
                }
            }
        }
        return false
    }

    override fun loadAfterSaleProduct(productList: List<OrderDetailProductVo>?) {

        if (isHaveGift(productList))
            tv_gift_label.visibility = View.VISIBLE
        else
            tv_gift_label.visibility = View.GONE

        // Cleared first so that reloads, such as those triggered by count changes, do not append
        // duplicates.
        refundProductList.clear()
        if (productList != null) {

            for(product in productList){

                val vo = SaleInfoVo.SaleProductVo(product.sale_price)
                vo.promotion_id = product.promotion_id
                vo.sku = product.sku
                // A check_quantity of 0 means the full quantity is used. For example, quantity 3
                // with check 0 gives 3, and quantity 3 with check 2 gives 2.
                vo.quantity = if(product.check_quantity == 0) product.quantity else product.check_quantity
                refundProductList.add(vo)
            }
        }
        if (productList != null && !productList.isEmpty()) {
            // Guarded by first so that later reloads, which the count listener itself triggers, do
            // not reset the count the user chose. The range runs from 1 to the first product's
            // quantity.
            if (first) {
                first = false
                view_select_count.initMinQuantity("1", productList[0].quantity.toString())
                val quan = if(productList[0].check_quantity == 0) productList[0].quantity else productList[0].check_quantity
                view_select_count.setCurrentCount(quan.toString())
                view_select_count.enableEdit(false)
            }
            // Re-registered on every load. A request is sent only while the count row is visible,
            // and every product is sent with the same current count.
            view_select_count.setOnDataChangedListener(NumCountView.OnDataChangedListener {
                if (ll_refund_count.visibility == View.VISIBLE) {

                    dialogHUB.showTransparentProgress()
                    val refundList = ArrayList<OrderDetailProductVo>()
                    for (product in productList) {
                        val before = OrderDetailProductVo()
                        before.sku = product.sku
                        before.promotion_id = product.promotion_id
                        before.quantity = view_select_count.currentCount
                        refundList.add(before)
                    }
                    // Null status and order id become "", and a null refund type becomes 1.
                    mSaleAfterPresenter?.requestRefundProduct(orderStatus ?: "", refundType ?: 1, orderId ?: "", refundList,receiveStatus = receiveStatus)
                }
            })

        }
        // The products are copied into a new ArrayList, and a null productList shows an empty
        // list.
        initRecyclerView(ArrayList(productList.orEmpty()))

    }

    // The retry resends exactly the arguments that failed.
    override fun loadAfterSaleProductError(orderStatus: String, refundType: Int, orderId: String, skuList: ArrayList<OrderDetailProductVo>,receiveStatus: Boolean) {
        dialogHUB.showNotErrorView {
            dialogHUB.showTransparentProgress()
            mSaleAfterPresenter?.requestRefundProduct(orderStatus, refundType, orderId, skuList,receiveStatus)
        }
    }

    // The text is set only on the non-empty branch. An empty description just hides the view.
    override fun loadBagInfo(shoppingBagDesc: String?) {
        tv_bag_desc.visibility = if (TextUtils.isEmpty(shoppingBagDesc)) {
            View.GONE
        } else {
            tv_bag_desc.text = shoppingBagDesc
            View.VISIBLE
        }

    }

    // Forwarded so the picker can take the image picked or captured by an activity it started.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val mPhotoPickerView = findViewById<PhotoPickerView>(R.id.pv_photo_pick)
        if(mPhotoPickerView != null){
            mPhotoPickerView.onActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    // Forwarded after super so the picker can continue once its permission request is answered.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val mPhotoPickerView = findViewById<PhotoPickerView>(R.id.pv_photo_pick)
        if(mPhotoPickerView != null){
            mPhotoPickerView.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Builds one label per entry, in list order. Entries whose value is "006" go into the disabled
    // list, but only the type picker keeps it, because the reason picker clears it below. The
    // current text of the row is passed as the checked item.
    private fun buildSaleAfterDialog(clickId:Int,title: String, mSaleAfterList: List<SaleAfterCountResponse.RefundReasonDto>?) {
        //销售类型显示
        val salItems = mSaleAfterList?.let { arrayOfNulls<String>(it.size) }
        val disabledItemList = ArrayList<String>()
        mSaleAfterList?.let {
            salItems?.let {
                for (i in salItems.indices) {
                    val itemStr = mSaleAfterList!![i].name
                    salItems[i] = itemStr
                //value 为 006 的项不可选
                    if("006" == mSaleAfterList[i].value)
                        disabledItemList.add(itemStr)
                }
            }
        }


        val checkedItem = when(clickId){

            R.id.group_sale_after_reason -> {
                disabledItemList.clear()
                tv_sale_reason.text?.toString()
            }
            R.id.touch_sale_type -> tv_sale_type.text?.toString()
            else -> ""
        }

        // When the list is null no dialog is built, so a tap does nothing.
        val dialog = salItems?.let {
            // The selection handler decides which picker it belongs to by comparing the title
            // string. Picking "其他" marks the description as required with "（必填）"; any other reason
            // shows "（选填）".
            DialogViewHelper.buildDialogFromBottom(activity, title, checkedItem, it,disabledItemList) { d, which ->
                if(title == "选择退货原因"){
                    tv_sale_reason.text = salItems[which]
                    if("其他" == tv_sale_reason.text)
                        tv_sale_after_tips.text = "（必填）"
                    else
                        tv_sale_after_tips.text = "（选填）"
                }
                else {

                    // The express row hides when orderStatus is "3" or "4", or when refundType is
                    // 2 and "已收到货" is picked. Every other pick shows it again.
                    if(orderStatus == "3" || orderStatus == "4"){
                        ll_sale_express.visibility = View.GONE
                    }
                    else if(refundType != null && refundType == 2 && "已收到货" == salItems[which]){
                        ll_sale_express.visibility = View.GONE
                    }
                    else
                        ll_sale_express.visibility = View.VISIBLE
                    tv_sale_type.text = salItems[which]
                }

                // Passes the dialog and the chosen index to the analytics helper.
                SensorsDataAutoTrackHelper.trackDialog(d, which)
            }
        }
        dialog?.show()
    }

    // Starts true and is set to false once loadAfterSaleProduct first sets the count view.
    private var first = true
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default of true gives the return wording when the extra is missing.
        receiveStatus = intent.getBooleanExtra(BUNDLE_IS_SEND_GOODS,true)

        navigationController.setTitle(if(receiveStatus) "退货申请" else "退款申请")
        dialogHUB.showProgress()
        mSaleAfterPresenter = AfterSalePresenter(this, this)

        refundType = intent.getIntExtra(BUNDLE_RETURN_TYPE, -1)
        // A missing order id becomes "", and the order number text then shows only its prefix.
        orderId = intent.getStringExtra(BUNDLE_ORDER_ID) ?: ""
        products = intent.getParcelableArrayListExtra(BUNDLE_PRODUCT_LIST)
        val orderPay: String = intent.getStringExtra(BUNDLE_ORDER_PRICE) ?: ""
        orderStatus = intent.getStringExtra(BUNDLE_ORDER_STATUS)

        val isSend = (orderStatus == "3" || orderStatus == "4")
        tv_refund_type_label.text = if(receiveStatus && !isSend) "货物状态" else "退货类型"
        tv_order_no.text = "订单号" + orderId
        // The order amount line is written only when a price was passed in.
        if (!TextUtils.isEmpty(orderPay)) {
            tv_order_price.text = "订单金额：" + PriceUtils.getPrice(orderPay)
        }
        initViewVisible(refundType)

        // The first product request. transform turns the intent's products into the list the
        // presenter expects.
        mSaleAfterPresenter?.requestRefundProduct(orderStatus ?: "", refundType ?: 1, orderId
                ?: "", mSaleAfterPresenter?.transform(this.products)!!,receiveStatus = receiveStatus)


        // The picker is limited to 4 photos.
        pv_photo_pick?.setMaxPhotoNumber(4)

        btn_submit.setOnClickListener {
            doSubmit()
        }
    }


    // TYPE_REFUND_SINGLE, TYPE_REFUND_ALL and TYPE_BULK_RETURN are the values 1, 2 and 3 that
    // refundType is compared against.
    companion object {
        const val TYPE_REFUND_SINGLE = 1
        // 整单退款
        const val TYPE_REFUND_ALL = 2
        // 批量退货
        const val TYPE_BULK_RETURN = 3
        const val BUNDLE_RETURN_TYPE = "BUNDLE_RETURN_TYPE"
        const val BUNDLE_ORDER_ID = "BUNDLE_ORDER_ID"
        const val BUNDLE_PRODUCT_LIST = "BUNDLE_PRODUCT_LIST"
        const val BUNDLE_ORDER_PRICE = "BUNDLE_ORDER_PRICE"
        const val BUNDLE_ORDER_STATUS = "BUNDLE_ORDER_STATUS"
        const val BUNDLE_IS_SEND_GOODS = "BUNDLE_IS_SEND_GOODS"

        /**
         * Writes every extra that onCreate reads. receiveStatus is stored under
         * BUNDLE_IS_SEND_GOODS and orderPrice under BUNDLE_ORDER_PRICE.
         */
        @JvmStatic
        fun push(context: Context, orderStatus: String, refundType: Int, orderId: String, productList: ArrayList<OrderDetailProductVo>, receiveStatus: Boolean, orderPrice: String) {
            val intent = Intent(context, SaleAfterEditActivity::class.java)
            intent.putExtra(BUNDLE_ORDER_STATUS, orderStatus)
            intent.putExtra(BUNDLE_RETURN_TYPE, refundType)
            intent.putExtra(BUNDLE_ORDER_ID, orderId)
            intent.putParcelableArrayListExtra(BUNDLE_PRODUCT_LIST, productList)
            intent.putExtra(BUNDLE_IS_SEND_GOODS, receiveStatus)
            intent.putExtra(BUNDLE_ORDER_PRICE, orderPrice)
            NavigationUtil.navigationTo(context, intent)
        }
    }
}

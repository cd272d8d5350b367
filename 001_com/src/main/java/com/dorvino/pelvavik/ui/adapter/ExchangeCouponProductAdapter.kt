/*
 * Lists exchange-coupon products in sections: the free-exchange items come first, followed by paid
 * add-on items. Selection is kept by absolute position in positionMap. Every change recomputes a
 * summary in callback(), which reports to the registered Callback whether a free item is picked,
 * plus the price total and count of the chosen add-ons. upSize is set only when putSingleData is
 * called on an empty adapter; positions below it are then treated as free items.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.QuantitySpinnerView
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.BigDecimalUtil
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.ProductBaseVo

class ExchangeCouponProductAdapter(context: Context) : BaseSectionAdapter<ProductBaseVo>(context) {

    private var mCallback : Callback? = null

    /**
     * Size of the first section, when it was added through putSingleData. Positions below this
     * value are free-exchange items.
     */
    private var upSize = 0

    /**
     * Pre-incremented on each putData, so sections receive the types 0, 1, 2 and so on.
     */
    private var  sectionType = -1

    /**
     * Maps a section's starting position (the item count when it was added) to its name.
     */
    private val sectionMap : MutableMap<Int,String> = mutableMapOf()

    /**
     * Selection flags keyed by absolute item position. A missing key means the item is not
     * selected.
     */
    val positionMap : MutableMap<Int,Boolean> = mutableMapOf()

    /**
     * Free-exchange picks only set the start text and enable the action. Each selected add-on adds
     * sale_price times quantity to a 2-decimal total, with quantity 0 counting as 1 and an empty
     * price as "0". For example, add-ons at 3.50×2 and 1.00×1 give a total of 8 and a count of 3.
     */
    fun callback(){
        mCallback?.run {
            var enable = false
            var startText = ""
            var price = "0"
            var count = 0
            for (entry in positionMap) {
                if (entry.key < upSize){
                    if(positionMap[entry.key] == true){
                        startText = "免费兑换1件"
                    }
                }else{
                    if(positionMap[entry.key] == true){
                        val data = data[entry.key]
                        // Matches onViewAttach, which also displays a quantity of 0 as 1.
                        val curCount = if(data.quantity == 0) 1 else data.quantity
                        price = BigDecimalUtil.add(BigDecimalUtil.mul(if(TextUtils.isEmpty(data.sale_price)) "0" else data.sale_price,curCount.toString(), 2),price,2)
                        count += curCount
                    }
                }
            }
            // With no add-ons chosen, the price-and-count suffix is dropped entirely.
            val endText = if(count == 0 && price == "0"){
                ""
            }else{
                "${price}元捎带${count}件"
            }

            // Only a selected free item enables the action; choosing add-ons alone keeps enable
            // false under the prompt text.
            if(TextUtils.isEmpty(startText)){
                startText = "请选择兑换商品"
            }else{
                enable = true
            }

            // startText is never empty at this point, so the comma appears exactly when endText is
            // non-empty.
            callback(enable, startText + (if (TextUtils.isEmpty(startText) || TextUtils.isEmpty(endText)) "" else ", ") + endText)
        }

    }

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.item_exchage_product_layout,null)
    }

    fun putData(sectionName:String,list: List<ProductBaseVo>?){
        // The key is the item count before this list is appended, which is the position the
        // section's first item will take.
        sectionMap[data.size] = sectionName
        super.putData(++sectionType, list)
    }

    fun putSingleData( sectionName: String,data: List<ProductBaseVo>?){
        // upSize is recorded only for the first data added. Later calls leave it alone and simply
        // add a section.
        if(this.data.size == 0){
            upSize = data?.size ?: 0
        }
        putData(sectionName, data)
    }

    fun setCallback(callback: Callback){
        mCallback = callback
    }

    override fun onSectionViewAttach(sectionView: View?, sectionPosition: Int, item: ProductBaseVo?) {
         ViewHolder.get<View>(sectionView,R.id.view_place_holder).visibility = if(sectionPosition == 0) View.GONE else View.VISIBLE
         ViewHolder.get<TextView>(sectionView,R.id.tv_section_name).text = sectionMap[sectionPosition]
    }

    override fun onViewAttach(position: Int, item: ProductBaseVo, convertView: View?) {
        val icon = ViewHolder.get<ImageView>(convertView, R.id.iv_icon)
        val title = ViewHolder.get<TextView>(convertView, com.dorvino.pelvavik.busmodule.R.id.tv_title)
        val price = ViewHolder.get<TextView>(convertView, R.id.tv_price)
        val prePrice = ViewHolder.get<TextView>(convertView, R.id.tv_pre_price)
        val tvSelect = ViewHolder.get<TextView>(convertView, R.id.tv_select_button)
        val countView = ViewHolder.get<QuantitySpinnerView>(convertView,R.id.view_count_layout)
        countView.setCount(if(item.quantity == 0) 1 else item.quantity)
        // Writes the spinner value back into the item, so both the summary and later rebinds use
        // the new quantity.
        countView.setOnDataChangedListener {
            item.quantity = countView.getCurrentCount()
            callback()
        }
        // Hides the divider on the last row before the next section begins.
        ViewHolder.get<View>(convertView,R.id.view_divider).visibility = if(sectionMap.keys.contains(position + 1)) View.GONE else View.VISIBLE

        ImageHelper.with(context).transform(GlideRoundTransform(context)).load(item.image, R.drawable.seat_goods231x231).into(icon)
        title.text = item.prod_title
        var dealPrice = item.sale_price
        // Free rows hide the quantity picker, show the sale price struck through, and show a deal
        // price of 0.
        if(position < upSize){
            countView.visibility = View.GONE
            prePrice.visibility = View.VISIBLE
            tvSelect.text = if(positionMap[position] == true) "已兑换" else "兑换"
            prePrice.text = PriceUtils.getPrice(item.sale_price)
            prePrice.paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
            dealPrice = "0"
        }else{
            countView.visibility = View.VISIBLE
            prePrice.visibility = View.GONE
            tvSelect.text = if(positionMap[position] == true) "已选购" else "选购"
        }
        price.text = PriceUtils.trans2Span(PriceUtils.getPrice(dealPrice),12,16,12)

        tvSelect.setOnClickListener {
            // Toggles this position; a missing entry counts as unselected, so the first tap
            // selects.
            positionMap[position] = !(positionMap[position] ?: false)
            // only one free exchange item can be selected at a time
            if(position < upSize && positionMap[position] == true){
                positionMap.entries.forEach {
                    if(it.key < upSize && it.key != position){
                        positionMap[it.key] = false
                    }
                }
            }
            // A full refresh is needed because clearing other free picks changes the button labels
            // on other rows.
            notifyDataSetChanged()
            callback()
        }
        convertView?.setOnClickListener {
            // Tapping anywhere else on the row opens that product's detail by sku.
            ProductDetailActivity.invokeActivity(context,item.sku)
        }

    }



    override fun onSectionViewCreate(): Int {
        return R.layout.adapter_exchange_section_item
    }

    interface Callback{
        fun callback(enable: Boolean, describe: String)
    }
}

/*
 * Shows a list of gift or trade-in products and a header with promotion text and how many items
 * are selected out of an allowed number. The host sets fields such as type, cartType, shopId,
 * maxQuantity and isMeetPromotion; the setters for maxQuantity and isMeetPromotion touch views
 * only while the fragment is added, and onLazyCreate applies the stored values when the view is
 * built. The product list comes from the arguments and can be swapped through resetData. Checked
 * counts flow from the adapter's listener into the header text and on to the host's
 * checkedListener, and getSelectedItem gathers the checked products.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseFragment

class ExchangeProductFragment : BaseFragment() {
    companion object {
        const val INTENT_SELECTED_SKU = "INTENT_SELECTED_SKU"
        /**
         * Argument key for the ParcelableArrayList of ProductBaseVo that onLazyCreate loads into
         * the adapter.
         */
        const val INTENT_PRODUCT_LIST = "INTENT_PRODUCT_LIST"
    }


    /**
     * Read only in onLazyCreate, so changing it afterwards does not toggle the count line's
     * visibility.
     */
    var isLimitCountDesc = false


    /**
     * 3 disables opening product detail on click; 5 opens it with "store_pager", any other value
     * with "common_pager".
     */
    var cartType = 1

    /**
     * 是否满足满减条件?
     */
    var isMeetPromotion = false
        set(value) {
            field = value
            // Flags are written only onto items already in the adapter; items loaded later through
            // setNewData keep their own flags.
            if (isAdded){
                //满减状态变化, 同步所有商品及赠品的可用状态.
                mAdapter?.data?.let {
                    it.forEach {
                        //同步商品的可用状态
                        it.native_is_enable =value

                        it.gift_product_list.forEach {
                            //同步赠品的可用状态
                            it.native_is_enable = value
                        }
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        }

    var checkedListener:ExchangeProductAdapter.OnCheckedChangeListener? = null;

    /**
     * 可以选择的活动商品数量.
     */
    var maxQuantity = 0
        set(value) {
            field = value
            if (isAdded){
                // Example: isMeetPromotion true, value 2, type 1, one item checked gives
                // "可选择赠品2件，已选1件". The else branch uses the same wording for every type.
                if (isMeetPromotion && maxQuantity>0) {
                    requireView().findViewById<TextView>(R.id.tv_limit_count_desc).text = when(type){
                        1 -> "可选择赠品${value}件，已选${mAdapter?.getCheckedCount()}件"
                        else -> {"可换购${value}件，已选${mAdapter?.getCheckedCount()}件"}
                    }
                    // The host is told the current count only when the promotion is met.
                    mAdapter?.getCheckedCount()?.let {
                        checkedListener?.onChanged(it)
                    }
                }else{
                    requireView().findViewById<TextView>(R.id.tv_limit_count_desc).text = "您还未满足领取条件哦！"
                }

                // The adapter gets the new cap in both branches.
                mAdapter?.maxQuantity = maxQuantity
            }
        }

    override fun onLayoutInflate(): Int = R.layout.fragment_exchange_product

    /**
     * 1 selects the gift wording; any other value selects the trade-in wording.
     */
    var type = 0 ;

    var promotionContent: String? = null
        set(value) {
            field = value
            // Null is ignored here, so the text can't be cleared through this setter; before the
            // view is created only the field is stored.
            if (value != null){
                view?.findViewById<TextView>(R.id.tv_limit_desc)?.text= value
            }
        }

    var errorToastTxt: String? = null

    private var mAdapter: ExchangeProductAdapter? = null

    /**
     * 返回被选中的 赠品/换购列表 商品
     */
    fun getSelectedItem():List<ProductBaseVo>{
         val items = mutableListOf<ProductBaseVo>()
         mAdapter?.data?.forEach {
              if (it.is_check==1){
                  items.add(it)
              }
             it.gift_product_list?.forEach {
                 if (it.is_check==1){
                     items.add(it)
                 }
             }
          }
        return items
    }

    override fun onLazyCreate(view: View) {
        super.onLazyCreate(view)
        navigationController.hideNavigation(true)

        val giftList = arguments?.getParcelableArrayList<ProductBaseVo>(INTENT_PRODUCT_LIST)

        requireView().findViewById<RecyclerView>(R.id.rcv_product_list).layoutManager = LinearLayoutManager(activity)

        // cartType and shopId are read at click time, so later changes apply to the next click.
        mAdapter = ExchangeProductAdapter ({ vo ->
            //购物车类型为 3 时不跳转
            if (cartType != 3){
                val sku = vo.sku
                //跳转商品详情
                val launcherVo = ProductLauncherVo().apply {
                    pagerType = "common_pager"

                    if(cartType==5){
                        pagerType = "store_pager"
                    }

                    this.sku = sku
                }

                // shopId -1 leaves shopVo unset.
                if(shopId!=-1) launcherVo.shopVo = QrShopVo(shopId, null, null, null, null, null)

                ProductDetailActivity.invokeActivity(requireActivity(),launcherVo)
            }
        })
        // The header is rewritten with the count on every change, even when the promotion is not
        // met.
        mAdapter?.checkedListener = (object :ExchangeProductAdapter.OnCheckedChangeListener{
            override fun onChanged(count: Int) {
                checkedListener?.onChanged(count)
                requireView().findViewById<TextView>(R.id.tv_limit_count_desc).text = when(type){
                    1 -> "可选择赠品${maxQuantity}件，已选${count}件"
                    else -> {"可换购${maxQuantity}件，已选${count}件"}
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tv_limit_desc).visibility = if (promotionContent.isNullOrBlank()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_limit_desc).text = promotionContent

        if (isLimitCountDesc){
            requireView().findViewById<TextView>(R.id.tv_limit_count_desc).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.tv_limit_count_desc).visibility = View.GONE
        }
        // The cap is set before the data is loaded.
        mAdapter?.maxQuantity = maxQuantity;

        requireView().findViewById<RecyclerView>(R.id.rcv_product_list).adapter = mAdapter
        mAdapter?.setNewData(giftList)
        // The host gets the initial count whether or not the promotion is met.
        checkedListener?.onChanged(mAdapter?.getCheckedCount() ?: 0)
        if (isMeetPromotion && maxQuantity>0) {
            requireView().findViewById<TextView>(R.id.tv_limit_count_desc).text = when(type){
                1 -> "可选择赠品${maxQuantity}件，已选${mAdapter?.getCheckedCount()}件"
                else -> {"可换购${maxQuantity}件，已选${mAdapter?.getCheckedCount()}件"}
            }
        }else{
            when(type){
                1 -> requireView().findViewById<TextView>(R.id.tv_limit_count_desc).text = "您还未满足领取条件哦！"
                else -> requireView().findViewById<TextView>(R.id.tv_limit_count_desc).text = "您还未满足换购条件哦！"
            }
        }
    }

    /**
     * 替换内容
     */
    fun resetData(products: ArrayList<out ProductBaseVo>) {
        // Before onLazyCreate, mAdapter is null and the call does nothing.
        mAdapter?.setNewData(products)
    }

    /**
     * Takes effect only if called before onLazyCreate runs.
     */
    fun setShowLimitCountDesc(showLimitCountDesc: kotlin.Boolean) {
        isLimitCountDesc = showLimitCountDesc

    }

    /**
     * 门店 id, -1 表示未指定门店
     */
    var shopId:Int = -1

}

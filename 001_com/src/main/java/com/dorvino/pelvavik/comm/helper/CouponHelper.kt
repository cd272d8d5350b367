/*
 * Sends a tapped coupon to the screen where it can be used, with one jump overload for each coupon
 * model. Each overload returns at once on a null coupon and then branches on voucher_flag. When
 * voucher_flag is 1, coupon_jump_id picks a topic web page, the member page, or home with where=3
 * or where=0. Any other id falls back to a promotion product search built from the coupon's title,
 * info and promotion_id. The overloads differ in how they treat non-voucher coupons and in which
 * search screen they open.
 */
package com.dorvino.pelvavik.comm.helper

import android.content.Context
import android.text.TextUtils
import com.dorvino.pelvavik.model.response.ReceiveCouponResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.order.NewExchangeProductActivity
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity
import com.dalsaza.libs.core.comm.bus.url.UrlParser
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.CouponsDetail
import com.pelvavik.library.le_library.model.ProductCouponVo
import com.pelvavik.library.le_library.model.PromotionInfoVo

object CouponHelper {

    /**
     * For a non-voucher coupon, coupon_type 1 to 3 picks home, the exchange centre or the member
     * page. For any other type, sale_way decides between a toast and the old promotion search.
     */
    fun jump(context: Context, fromTag: String?, coupon: CouponsDetail?) {
        coupon ?: return
        if (coupon.voucher_flag == 1) {
            when (coupon.coupon_jump_id) {
                2 -> //专题页
                    WebViewActivity.pushBusUrl(context, coupon.topic_url)
                3 -> //会员页
                    WebViewActivity.pushBusUrl(context, LeSettingInfo.get().setting.le_vip_info_url)
                4 -> //首页 where=3
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=3")
                5 -> //首页 where=0
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=0")
                else -> {//其他券跳转促销商品搜索
                    val vo = PromotionInfoVo()
                    // Content is info and the max discount value joined by a comma. A null max
                    // value still leaves the comma, so info "A" gives "A,".
                    vo.content = "${coupon.info},${coupon.max_discounts_amount_val ?: ""}"
                    vo.promotion_id = coupon.promotion_id
                    vo.title = coupon.title
                    OldSearchActivity.invokeActivity(context, vo)
                }
            }
        } else {
            when (coupon.coupon_type) {
                1 ->  //首页 where=3
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=3")
                2 ->  //跳转兑换中心
                    NewExchangeProductActivity.jump(context, coupon)
                3 ->  //会员页
                    WebViewActivity.pushBusUrl(context, LeSettingInfo.get().setting.le_vip_info_url)
                else ->
                    if (coupon.sale_way == 2) {
                        // A sale_way of 2 means the coupon is for offline stores only, so it shows
                        // a toast and opens no search.
                        ToastUtils.showMessage(context, "该券仅支持线下门店使用，线上不可使用")
                    } else {
                        val vo = PromotionInfoVo()
                        vo.content = "${coupon.info},${coupon.max_discounts_amount_val ?: ""}"
                        vo.promotion_id = coupon.promotion_id
                        vo.title = coupon.title
                        OldSearchActivity.invokeActivity(context, vo)
                    }
            }
        }
    }

    /**
     * Unlike the first overload, this one sends every non-voucher coupon straight to the old
     * promotion search, and content is info alone.
     */
    fun jump(context: Context, fromTag: String?, coupon: ReceiveCouponResponse.CouponVo?) {
        coupon ?: return
        if (coupon.voucher_flag == 1) {
            when (coupon.coupon_jump_id) {
                2 -> //专题页
                    WebViewActivity.pushBusUrl(context, coupon.topic_url)
                3 -> //会员页
                    WebViewActivity.pushBusUrl(context, LeSettingInfo.get().setting.le_vip_info_url)
                4 -> //首页 where=3
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=3")
                5 -> //首页 where=0
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=0")
                else -> {//其他券跳转促销商品搜索
                    val vo = PromotionInfoVo()
                    vo.content = coupon.info
                    vo.promotion_id = coupon.promotion_id
                    vo.title = coupon.title
                    OldSearchActivity.invokeActivity(context, vo)
                }
            }
        } else {
            val vo = PromotionInfoVo()
            vo.content = coupon.info
            vo.promotion_id = coupon.promotion_id
            vo.title = coupon.title
            OldSearchActivity.invokeActivity(context, vo)
        }
    }

    /**
     * Opens SearchPromotionActivity instead of OldSearchActivity, and passes fromTag and a search
     * type through to it.
     */
    fun jump(context: Context, fromTag: String?, coupon: ProductCouponVo?, searchType: Int?) {
        coupon ?: return
        // voucher_flag is nullable here, and a null flag takes the non-voucher branch.
        if (coupon.voucher_flag != null && coupon.voucher_flag == 1) {
            when (coupon.coupon_jump_id) {
                2 -> //专题页
                    WebViewActivity.pushBusUrl(context, coupon.topic_url)
                3 -> //会员页
                    WebViewActivity.pushBusUrl(context, LeSettingInfo.get().setting.le_vip_info_url)
                4 -> //首页 where=3
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=3")
                5 -> //首页 where=0
                    UrlParser.getInstance().parser(context, "pelvavik://action?action=gohome&where=0")
                else -> {//其他券跳转促销商品搜索
                    val vo = PromotionInfoVo()
                    vo.title = coupon.title
                    // The explain text is appended only when it is non-empty, so an empty or null
                    // explain leaves content as info with no trailing comma.
                    vo.content = if (TextUtils.isEmpty(coupon.max_discount_explain)) {
                        coupon.info
                    } else {
                        "${coupon.info},${coupon.max_discount_explain}"
                    }
                    // A null promotion_id is sent as 0.
                    vo.promotion_id = coupon.promotion_id ?: 0
                    // Voucher searches keep searchType only when it is 2 or 5. Any other value,
                    // null included, becomes 1; for example, 3 gives 1.
                    SearchPromotionActivity.invokeActivity(context, "商品促销", vo, when (searchType) {
                        2 -> 2
                        5 -> 5
                        else -> 1
                    }, "优惠券", fromTag)
                }
            }
        } else {
            val vo = PromotionInfoVo()
            vo.title = coupon.title
            vo.content = if (TextUtils.isEmpty(coupon.max_discount_explain)) {
                coupon.info
            } else {
                "${coupon.info},${coupon.max_discount_explain}"
            }
            vo.promotion_id = coupon.promotion_id ?: 0
            // Non-voucher searches pass searchType as given, and a null searchType becomes 0
            // rather than 1.
            SearchPromotionActivity.invokeActivity(context, "商品促销", vo, searchType ?: 0, "优惠券", fromTag)
        }
    }
}

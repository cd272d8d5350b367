/*
 * Holds one product entry, filled from JSON by Gson and passed between Android components as a
 * Parcelable. The @SerializedName alternates let one property take whichever of several JSON keys
 * a response uses: prices accepts "prices", "sale_price" or "sale_price_all", and le_image accepts
 * "le_image" or "image". Since every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor, so JSON that lacks a key leaves the default in place, such as 0, false,
 * "" or null. Many flags are Int values rather than Boolean, and the comparisons that read them
 * lie outside this class.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlinx.android.parcel.Parcelize

@Parcelize
open class FilterProductVo(
        @JvmField var multi_sku: Int = 0,
        @JvmField var id: String? = null,
        @JvmField var product_id: String? = null,
        @JvmField var ops_request_misc: String? = null,
        @JvmField var sku: String = "",
        @JvmField var price: String? = null,
        var listprice: Double = 0.0,
        @JvmField @SerializedName(value = "title", alternate = ["prod_title"]) var title: String? = null,
        var prodbarcode: String? = null,
        var productname: String? = null,

        var xingyoutax: Double = 0.0,
        var tag: String? = null,
        @JvmField var is_only_shop: Int = 0,

        @JvmField var prodcutsellamount: Int = 0,
        @JvmField var sellamount: Int = 0,
        var mainphoto: String? = null,
        @JvmField @SerializedName(value = "le_image", alternate = ["image"]) var le_image: String? = null,
        @JvmField @SerializedName(value = "ishaitao", alternate = ["is_haitao"]) var ishaitao: Int = 0,
        var mfctname: String? = null,
        var mfctnames: String? = null,

        var origin: String? = null,

        var categorys: List<String>? = null,
        var category: List<String>? = null,
        var discount: Double = 0.0,
        var ctyids: List<String>? = null,
        var mfctcode: String? = null,
        /*库存数量*/
        var stockqty: Int = 0,

        var usingsex: String? = null,
        var startmonth: String? = null,
        var endmonth: String? = null,
        var season: String? = null,
        var material: String? = null,
        var specialtag: Boolean = false,
        @JvmField var zerosale: String? = null,

        /*乐优价*/
        var listprices: String? = null,
        /*价格*/
        @JvmField
        @SerializedName(value = "prices", alternate = ["sale_price", "sale_price_all"])
        var prices: String? = null,

        @JvmField
        var vip_price: String? = null,
        var xingyoutaxs: String? = null,
        @JvmField var post_title: String? = null,


        /*是否爆款*/
        @JvmField var is_award: Int = 0,
        @JvmField var video: Int = 0,
        @JvmField var pelvavik_flash: Int = 0,
        @JvmField var sale_image_url: String? = null,
        @JvmField @SerializedName(value = "awardtag", alternate = ["award_long_tag"]) var awardtag: List<String>? = null,
        @JvmField var award_short_tag: List<String>? = null,
        @JvmField var shop_quantity: Int = 0,
        @JvmField var sale_quantity: Int = 0,
        @JvmField var product_type: Int = 0,
        @JvmField var is_pre_sell: Int = 0,
        @JvmField var request_id: String? = null,
        @JvmField var regular_status: Int = 0,
        @JvmField var brokerage: String? = null,
        @JvmField var brokerage_str: String? = null,
        @JvmField var product_brokerage_dis: String? = null,
        @JvmField var product_brokerage_dis_str: String? = null,
        @JvmField var pro_is_skill: Boolean = false,
        @JvmField var pop_shop_name: String? = null,
        @JvmField var pop_shop_id: String? = null,
        @JvmField var is_pop: Int = 0,

        @JvmField var native_ui_type: Int? = null,
        @JvmField var shop_info: QrShopVo? = null,
        @JvmField var nativeSearchOriginVo: SearchOriginVo? = null,
        var self_mention: Boolean = false,
        var list_price: String? = null,
        @JvmField var member_price: String? = null,
        var followers:String? = null,
        var s_self_mention: Boolean = false,
        var pop_shop_logo: String? = null,
        var product_vos: List<ProductSearchPopVo>? = null,

        var sale_price_all_type: Int = 0,
        var member_price_type: Int = 0,
        var exclusive_price: Float = 0f,
        var product_tags: List<Int>? = null,

        var js_mark: Int = 0,
        @JvmField var price_type: Int = 0,
        @JvmField var price_type_cn: String? = null,
        @JvmField var price_template: Int = 0,
        @JvmField var long_figure: Boolean = false,
        @JvmField var js_product_type: Int = 0,
        @JvmField val is_cycle_buy: Int = 0
) : Parcelable

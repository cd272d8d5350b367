/*
 * Groups stateless text helpers: a clipboard copy with a toast, styled text for a shop-change
 * dialog and for coupon values, and lookups that turn error codes and status values into Chinese
 * messages. The error-code constants at the end tie these parts together. getLimitArray ranks the
 * codes, and getPriorityCode uses that ranking to pick the most important code from a list. The
 * two when-based lookups then turn such a code into toast text or button text.
 */
package com.pelvavik.library.le_library.comm.utils

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.dalsaza.libs.core.comm.utils.ToastUtils
import library.liuyh.com.lelibrary.R
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    fun putTextIntoClip(context: Context?, content: String?) {
        // A null context returns before the clipboard is touched, so no toast is shown either.
        if (context == null) {
            return
        }
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = content//将内容放入粘贴管理器
        ToastUtils.showMessage(context, "已复制到剪切板")
    }

    /**
     * 改变配送门店弹窗文案
     */
    @JvmStatic
    fun getChangeShopSpan(context: Context, alertFlag: Boolean, shopName: String): CharSequence {
        // Both branches place shopName right after a fixed prefix whose length is hard-coded: 38
        // characters here and 10 in the else branch. The name gets the accent color, 16sp and
        // bold, and the text around it gets 14sp and normal. Editing either sentence means
        // recounting these offsets, or the styling lands on the wrong characters.
        return if (alertFlag) {
            val str = "如果您修改配送地址，自提及乐友到家的 门店将进行切换～\n\n当前门店将切换为：$shopName，请确认是否切换？"
            val span = SpannableStringBuilder(str)
            span.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.le_color_text_accent)), 38, 38 + shopName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(14, true), 0, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(16, true), 38, 38 + shopName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(14, true), 38 + shopName.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.NORMAL), 0, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.BOLD), 38, 38 + shopName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.NORMAL), 38 + shopName.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span
        } else {
            val str = "如果您修改配送地址，" + shopName + "将无法提供自提及乐友到家服务，请确认是否切换？"
            val span = SpannableStringBuilder(str)
            span.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.le_color_text_accent)), 10, 10 + shopName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(14, true), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(16, true), 10, 10 + shopName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(14, true), 10 + shopName.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.NORMAL), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.BOLD), 10, 10 + shopName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.NORMAL), 10 + shopName.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span
        }
    }

    @JvmStatic
    fun getPriorityCode(codeArray: List<String>?): String {
        // An empty string is returned for a null or empty list, or when no code in it appears in
        // getLimitArray.
        var priorityCode = ""
        var priorityIndex = -1
        if (codeArray != null && codeArray.isNotEmpty()) {
            // The lowest rank index over all codes is kept, so the order of codeArray doesn't
            // matter and unranked codes are skipped. For example, with [CODE_OVER_STOCK,
            // CODE_OVER_WEIGHT] the first code sets index 7, the second lowers it to 1, and
            // CODE_OVER_WEIGHT is returned.
            for (i in codeArray.indices) {
                val thisCode = codeArray[i]
                for (index in getLimitArray().indices) {
                    if (getLimitArray()[index] == thisCode && (i == 0 || priorityIndex == -1 || index < priorityIndex)) {
                        priorityIndex = index
                    }
                }
            }
            if (priorityIndex != -1) {
                priorityCode = getLimitArray()[priorityIndex]
            }
        }
        return priorityCode
    }

    @JvmStatic
    fun getClickButtonToastByCode(code: String?): String {
        // A null or unlisted code, including CODE_PRAT_PRODUCT_DISABLED, falls through to the
        // generic message in the else branch.
        return when (code) {
            CODE_INVALID_ADDRESS -> "收货地址无效"
            CODE_COMPLETE_ADDRESS -> "使用乐友到家服务，请您先完善地址信息~"
            CODE_STORE_COMPLETE_ADDRESS -> "使用门店乐友到家服务，请先完善地址信息哦！"
            CODE_OVER_WEIGHT -> "1小时达最多支持6kg以内商品的配送哦"
            CODE_OVER_STOCK -> "门店库存不足，不可享受乐友到家服务"
            CODE_DISABLED_ADDRESS -> "地址超出乐友到家范围，不可享受乐友到家服务"
            CODE_ADDRESS_OVER_SCOPE -> "1小时达最多支持6件商品的配送哦"
            CODE_GIFT_OVER_STOCK -> "门店赠品库存不足，不可享受乐友到家服务"
            else -> {
                return "暂不支持闪送服务"
            }
        }
    }

    /**
     * 呼单按钮显隐逻辑
     */
    fun getButtonErrorTxtByCode(code: String?) = when (code) {
        // Unlike the toast text, several address codes share one label here and
        // CODE_PRAT_PRODUCT_DISABLED has its own label; the null branch gives the same text as
        // else.
        CODE_INVALID_ADDRESS -> "地址暂不支持"
        CODE_COMPLETE_ADDRESS -> "地址暂不支持"
        CODE_STORE_COMPLETE_ADDRESS -> "地址暂不支持"
        CODE_OVER_WEIGHT -> "商品超过6kg"
        CODE_OVER_STOCK -> "部分商品库存不足"
        CODE_DISABLED_ADDRESS -> "地址暂不支持"
        CODE_ADDRESS_OVER_SCOPE -> "商品超过6件"
        CODE_PRAT_PRODUCT_DISABLED -> "部分商品不支持"
        CODE_GIFT_OVER_STOCK -> "部分商品库存不足"
        null -> "暂不支持" //捕获code为null的情况
        else -> "暂不支持"
    }

    /**
     * 返回闪送单文案
     * @param statusType 2=取消订单，其他=转发快递
     */
    fun returnStatusTxt(statusType: String) = when (statusType) {
        "1" -> "30分钟后如无骑手接单将为您转发快递"
        "2" -> "30分钟后如无骑手接单将为您取消订单"
        else -> "30分钟后如无骑手接单将为您转发快递"
    }

    /**
     * A null value, or any value other than "1", "2" or "3", gives an empty string.
     */
    fun getStrByFlashOrder(statusType: String?) = when (statusType) {
        "1" -> "骑手未接单，已转发快递"
        "2" -> "骑手未接单，已取消"
        "3" -> "骑手未接单，快递转发失败"
        else -> ""
    }

    /**
     * 判断是否为空
     */
    fun isEmpty(str: CharSequence?) = str == null || str.isEmpty() || "null" == str.toString().lowercase(Locale.getDefault())

    /**
     * 优惠券文案
     */
    fun getCouponSpannable(couponValue: String): Spannable {
        // Font size changes at the first dot: for "12.50", "12" is 32sp and ".50" is 19sp. Without
        // a dot only the last character is shrunk, so for "20" the "2" is 32sp and the "0" is
        // 19sp.
        val spannable = SpannableString(couponValue)
        val index = couponValue.indexOf(".")
        if (index != -1) {
            spannable.setSpan(AbsoluteSizeSpan(32, true), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(19, true), index, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            spannable.setSpan(AbsoluteSizeSpan(32, true), 0, spannable.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(19, true), spannable.length - 1, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannable
    }

    /**
     * 判断金额
     */
    fun isNumber(str: String): Boolean {
        // The pattern accepts an optional sign, at least one digit and an optional fraction with
        // digits after the dot. For example, "-3.5" and "+12" match, while "3." and ".5" do not.
        // The pattern is compiled again on every call.
        val pattern = Pattern.compile("^(\\-|\\+)?\\d+(\\.\\d+)?$")
        return pattern.matcher(str).matches()
    }

    /**
     * A code's position in this list is the priority getPriorityCode uses, with index 0 the
     * highest. A new list is built on each call, so a caller that edits it changes nothing
     * elsewhere.
     */
    fun getLimitArray(): MutableList<String> {
        return mutableListOf(
                CODE_ADDRESS_OVER_SCOPE,
                CODE_OVER_WEIGHT,
                CODE_INVALID_ADDRESS,
                CODE_COMPLETE_ADDRESS,
                CODE_DISABLED_ADDRESS,
                CODE_STORE_COMPLETE_ADDRESS,
                CODE_PRAT_PRODUCT_DISABLED,
                CODE_OVER_STOCK,
                CODE_GIFT_OVER_STOCK)
    }

    /**
     * These values are compared by string equality in the when branches and ranked in
     * getLimitArray, so callers must pass exactly these strings.
     */
    const val CODE_ADDRESS_OVER_SCOPE = "6002006"
    const val CODE_OVER_WEIGHT = "6002010"
    const val CODE_COMPLETE_ADDRESS = "6002011"
    const val CODE_INVALID_ADDRESS = "6002001"
    const val CODE_DISABLED_ADDRESS = "6002005"
    const val CODE_STORE_COMPLETE_ADDRESS = "6002004"
    const val CODE_PRAT_PRODUCT_DISABLED = "6002009"
    const val CODE_OVER_STOCK = "6002007"
    const val CODE_GIFT_OVER_STOCK = "6002012"

}

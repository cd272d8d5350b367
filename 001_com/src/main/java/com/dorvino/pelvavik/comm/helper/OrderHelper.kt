/*
 * Turns after-sale status codes and freight payer codes from order data into Chinese display text.
 */
package com.dorvino.pelvavik.comm.helper

class OrderHelper {
    companion object {
        fun getSaleAfterStatus(status: Int): String {
            // Codes 1 to 9 and 11 have labels. Code 10, and any other value, gives an empty
            // string.
            return when (status) {
                1-> "待审核"
                2-> "待退货"
                3-> "退货中"
                4-> "待退款"
                5-> "退款成功"
                6-> "审核不通过"
                7-> "已取消"
                8-> "已关闭"
                9-> "客服取消退款"
                11->"已关闭申请"
                else -> ""
            }
        }

        /**
         * c顾客  s 商城
         */
        fun getExpressPayer(payer: String?): String? {
            // Any payer other than exactly "c" or "s", null included, yields null.
            return if (payer == "c") {
                "顾客承担运费"
            } else if (payer == "s") {
                "乐友承担运费"
            } else {
                null
            }
        }
    }
}

/*
 * Masks a phone string of exactly 11 characters as its first three characters, then "****", then
 * its last four. Null or any other length gives an empty string.
 */
package com.dorvino.pelvavik.comm.utils;

public class PhoneUtil {
    /**
     * 隐藏手机中间四位
     *
     * @param phone
     * @return
     */
    public static String getHidePhone(String phone) {
        String hidePhone = "";
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return hidePhone;
    }

}

/*
 * Holds a gift card's number, password and amount as strings.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 礼品卡下单model
 */

public class GiftCardInfo {
    public String cardNum;
    public String cardPwd;
    public String cardMoney;
}

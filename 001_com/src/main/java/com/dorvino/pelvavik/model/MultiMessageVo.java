/*
 * Holds a list of MerchantsItem entries, each with its latest message.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

/**
 * @description 商家会话
 */

public class MultiMessageVo {
    public List<MerchantsItem> merchants;

}

/*
 * One tracking entry: a content string and its time string.
 */
package com.dorvino.pelvavik.model;

/**
 * @description 物流信息
 */

public class ExpressItem {

    public String expressContent;
    public String expressTime;

}

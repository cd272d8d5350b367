/*
 * One payment method option with its display text. native_checked is a selection flag that starts
 * false.
 */
package com.pelvavik.library.le_library.model;

public class ChildMethodVo {
    public String pay_method;
    public String pay_type;
    public String logo_url;
    public String pay_name;
    public String pay_desc;
    public String pay_promotion;
    public String content_label;

    public boolean native_checked;
}

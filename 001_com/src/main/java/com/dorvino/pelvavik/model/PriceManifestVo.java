/*
 * Holds one row of a price breakdown: description texts, status texts, flags for red display and a
 * button, and a show_type code. It also carries int fields for layout, such as left, tipId,
 * descColor and defaultHeight, which no constructor sets. The three constructors differ only in
 * how many of the text and flag fields they fill.
 */
package com.dorvino.pelvavik.model;

public class PriceManifestVo {
    public String desc;
    public String desc_hint;
    public String status_desc;
    public String status_desc_ext;

    public boolean red_flag;
    public boolean showButton;
    public int show_type;

    public int left;
    public int sort_num;
    public int tipId;
    public int descLeftDrawable;
    public int descColor;
    public int tipPadding;
    public boolean itemClickable;
    public int defaultHeight;

    /**
     * Sets every text and flag field. Note that desc_hint comes after red_flag in the parameter
     * list, and desc and desc_hint are both Strings, so swapped arguments still compile.
     */
    public PriceManifestVo(int show_type, String status_desc, String status_desc_ext, String desc, boolean red_flag, String desc_hint, boolean showButton) {
        this.show_type = show_type;
        this.status_desc = status_desc;
        this.status_desc_ext = status_desc_ext;
        this.desc = desc;
        this.red_flag = red_flag;
        this.desc_hint = desc_hint;
        this.showButton = showButton;
    }

    /**
     * Leaves red_flag and showButton false and desc_hint null.
     */
    public PriceManifestVo(int show_type, String status_desc, String status_desc_ext, String desc) {
        this.show_type = show_type;
        this.status_desc = status_desc;
        this.status_desc_ext = status_desc_ext;
        this.desc = desc;
    }

    /**
     * Every field keeps its Java default until it is assigned directly.
     */
    public PriceManifestVo() {
    }
}

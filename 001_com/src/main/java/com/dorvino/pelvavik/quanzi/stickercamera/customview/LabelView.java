package com.dorvino.pelvavik.quanzi.stickercamera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.model.TagItemVo;

/** A tag shown on a picture: its text, and the product (sku) a tap opens. */
public class LabelView extends TextView {
    private TagItemVo tagInfo = new TagItemVo();
    private String sku;
    private int type;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(TagItemVo tagInfo) {
        this.tagInfo = tagInfo;
        setText(tagInfo.getName());
    }

    public TagItemVo getTagInfo() {
        return tagInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}

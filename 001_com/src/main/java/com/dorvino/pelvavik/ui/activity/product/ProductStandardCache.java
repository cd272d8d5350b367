/*
 * Holds one colour/size selection: the marks and unit objects for each dimension, plus a sku that
 * starts as the page sku. resetSku rebuilds the sku as colorMark followed by sizeMark once both
 * are set, so "12" and "34" give "1234"; otherwise the sku is kept. The presenter hands an
 * instance to the standard dialog, and in a bus event it receives an instance whose describe text,
 * colour mark and sku it reads.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.text.TextUtils;

import com.dorvino.pelvavik.model.ProductStandardUnitVo;

public class ProductStandardCache {
    private String colorMark;
    private String sizeMark;
    private ProductStandardUnitVo colorVo;
    private ProductStandardUnitVo sizeVo;
    private String sku;

    public ProductStandardCache(String sku) {
        this.sku = sku;
    }

    public String getColorMark() {
        return colorMark;
    }

    public void resetSku() {
        if (!TextUtils.isEmpty(colorMark) && !TextUtils.isEmpty(sizeMark)) {
            sku = colorMark + sizeMark;
        }
    }

    public String getSku() {
        return sku;
    }

    public void setColorMark(String colorMark) {
        this.colorMark = colorMark;
    }

    public String getSizeMark() {
        return sizeMark;
    }

    public void setSizeMark(String sizeMark) {
        this.sizeMark = sizeMark;
    }

    public ProductStandardUnitVo getColorVo() {
        return colorVo;
    }

    public void setColorVo(ProductStandardUnitVo colorVo) {
        this.colorVo = colorVo;
    }

    public ProductStandardUnitVo getSizeVo() {
        return sizeVo;
    }

    public void setSizeVo(ProductStandardUnitVo sizeVo) {
        this.sizeVo = sizeVo;
    }

    /**
     * Each stock flag depends on the other dimension: colour stock shows once a size is chosen,
     * and size stock once a colour is chosen.
     */
    public boolean isShowColorStock() {
        return !TextUtils.isEmpty(sizeMark);
    }

    public boolean isShowSizeStock() {
        return !TextUtils.isEmpty(colorMark);
    }

    public boolean isBothChecked() {
        return !TextUtils.isEmpty(colorMark) && !TextUtils.isEmpty(sizeMark);
    }

    /**
     * Returns one of four prompts depending on which marks are set; the both-set case reads
     * colorVo.name and sizeVo.name, so both must be non-null.
     */
    public String getLayoutDescribe() {
        String describe = "";
        if (!TextUtils.isEmpty(colorMark) && !TextUtils.isEmpty(sizeMark)) {
            describe = "已选 " + colorVo.name + " " + sizeVo.name;
        } else if (TextUtils.isEmpty(colorMark) && TextUtils.isEmpty(sizeMark)) {
            describe = "请选择颜色尺寸";
        } else if (TextUtils.isEmpty(colorMark) && !TextUtils.isEmpty(sizeMark)) {
            describe = "请选择颜色";
        } else if (!TextUtils.isEmpty(colorMark) && TextUtils.isEmpty(sizeMark)) {
            describe = "请选择尺寸";
        }
        return describe;
    }
}

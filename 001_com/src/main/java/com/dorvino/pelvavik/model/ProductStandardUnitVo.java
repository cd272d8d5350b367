/*
 * Holds one spec option: image URL, status (1 usable, 0 not), mark id and display name; the
 * constructor sets everything except img, which starts null.
 */
package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

/**
 * 对应检索页-规格-单个规格
 */
public class ProductStandardUnitVo {

    public String img; // 模型图片 sku9 url
    public int status; // 1 可用 0 不可用
    public String mark; // 代表规格属性的id，在颜色中标识为3454
    public String name; // "规格1/颜色/容量等"

    public ProductStandardUnitVo(int status, String mark, String name) {
        this.status = status;
        this.mark = mark;
        this.name = name;
        Class<Hack> hackClass = Hack.class;
    }
}

/*
 * Holds a subset of the SKU detail fields, with the same names and types as in SkuInfoVo, plus a
 * sale image url.
 */
package com.dorvino.pelvavik.ui.activity.product;

import com.dorvino.pelvavik.model.SkuAttributeItemVo;
import com.pelvavik.library.le_library.model.ProductLabel;

import java.util.List;
import java.util.Map;

public class SkuPublicInfoVo {
    public Map<String, String> product_ctgy_info;
    public String mfct_id;
    public String mfct_name;
    public String nation;
    public String unit;

    /**
     * Private, unlike the other fields, so only code inside this class reaches it directly.
     */
    private List<ProductLabel> product_labels;

    public List<SkuAttributeItemVo> sku_attribute_big_list;

    public Map<String, Map<String, String>> sku_attribute_map;

    /**
     * 是否纺织品
     */
    public Boolean is_textiles;

    /**
     * 是否在黑名单
     */
    public Boolean is_ht;

    public String sale_image_url;    //分享红包的商品图片

}

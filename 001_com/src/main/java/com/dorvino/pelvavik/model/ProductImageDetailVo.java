/*
 * Groups a product's detail images with hot-area labels and the chosen sku; whether detail_text is
 * set depends on detail_new_flag, as its comment says.
 */
package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.ProductLabelVo;

import java.io.Serializable;
import java.util.List;

public class ProductImageDetailVo implements Serializable {
    public int detail_new_flag;           //1代表可显示详情新样式(头图/文字), 0代表头图/文字不可显示
    public String detail_text;            //detail_new_flag为1---文字描述标签。detail_new_flag为0---null

    public List<ProductImageVo> product_images;    //图片数据
    public List<ProductLabelVo> hotAreaList;//热区数据
    public String currentSku;//选中的sku
}

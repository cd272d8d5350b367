package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

import java.util.List;
import java.util.Map;

/**
 * Product detail page data that extends ProductBaseVo with template fields.
 * ProductDao.transformSingleInfo copies most of these into a SkuInfoVo cached by sku.
 */
public class ProductDetailBaseVo extends ProductBaseVo {

    // 详情页-模板 商品详情
    public String detail;

    // 详情页-模板简单规格属性：颜色 “{"是":"是"}” 返回 Map结构，因为有key值无意义则使用ProductStandardMapVo 中 image_color
    public List<ProductStandardMapVo> image_colors;

    // 详情页-模板复杂规格属性：例如颜色 多个key值且属于一组的情况， “{“颜色“”：{“0”:”白色“}, “尺码”:{“0”:”2XL“，”1233”:”3XL”,}}” 返回 Map结构，值为Array则使用ProductStandardVo
    public Map<String, String> standards;

    // 详情页-模板 上图标-标志位 ---> 网易支付
    public boolean is_quantity;

    // 详情页-模板 上图标-标志位 ---> 自营
    public boolean is_ht;

    // 详情页-模板 上图标-标志位 ---> 纺织品
    public boolean is_textiles;

    // 详情页-模板 上图标-文本 ---> “促销”字样
    public String promotion_desc;

    // 详情页-模板 上图标-文本 ---> 产地
    public String producting_area;

    // 详情页-模板 上图标-标志位 ---> 是否港澳直邮
    public boolean is_focus;

    // 详情页-模板 上图标-文本 ---> 关税百分比
    public String tariff;

    // 详情页-模板 上图标-文本 ---> 税金百分比
    public String tax_rate;

    // 详情页-模板 上图标-文本 ---> 该产品来自地区（港澳）
    public String nation;

    // 详情页-模板 点评-数量
    public String review_count;

    // 详情页-模板 点评-数据集合
    public List<ProductReviewVo> review_list;

    // 详情页-模板 商品详情-各色加图
    public ProductImageDetailVo product_images_detail;

    // 详情页-模板 底部栏-文本 ---> 该产品剩余库存数
    public String stock;

    // 详情页-模板 底部栏-提示框-文本 ---> 该产品单次购买数量上限
    public String max_quantity;

    // 详情页-模板 底部栏-提示框-文本 ---> 该产品单次购买数量起购数
    public String min_quantity;

    public ProductDetailBaseVo() {
        Class<Hack> hackClass = Hack.class;
    }

}

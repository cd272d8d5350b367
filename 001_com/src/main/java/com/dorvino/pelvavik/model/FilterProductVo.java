package com.dorvino.pelvavik.model;

import java.util.List;

/**
 * Plain data holder with no parsing logic; prices are doubles while the similarly named String
 * fields are separate display texts.
 */
public class FilterProductVo{

    /*** 产品编码 */
    public String id;
    /*** 货号 */
    public String sku;
    /*** 交易价 */
    public double price;
    /*** le码 */
    public String le_image;
    /*** 国内价 */
    public double listprice;
    /*** 税率 */
    public double discount;
    /*** 国际税 */
    public double xingyoutax;
    /*** 专柜属性 true:专柜 flase:非专柜 */
    public boolean specialtag;
    /*** 海外自营 0 保税 1 集货 2 直邮 3 招采 */
    public int ishaitao;
    /*** 品牌 */
    public String mfctname;
    /*** 品牌编码 */
    public String mfctcode;

    /*** 原厂代码 */
    public String prodbarcode;
    /*** 成份说明 */
    public String material;
    /*** 产地 */
    public String origin;
    /*** 第一条 */
    public String title;
    /*** 第二条 */
    public String endmonth;
    /*** 第三条 */
    public String prices ;
    /*** 第四条 */
    public String tag;
    /*** 第五条 */
    public String mfctnames ;
    /*** 第六条 */
    public String xingyoutaxs ;
    /*** 第七条 */
    public String listprices;
    /*** 分类 */
    public List<String> categorys;
    /*** 分类ID */
    public List<String> ctyids;
    /*** 品名 */
    public String productname;
    /*** 品名 */
    public List<String> category;

    /*** 达到封顶最新品份数 */
    public int stockqty;
    /*** 编辑年 格式是12或者2016 */
    public String startmonth ;
    /*** 第八条 */
    public String zerosale;
    /**
     * Unlabelled fields below keep the names used as they are.
     */
    public String mainphoto;
    /*** 适用性别 mix：中性 men：男款 women：女款 kids：童款 */
    public String usingsex;
    /*** 季节 */
    public String season;
    /** 销量 */
    public int prodcutsellamount;
    public int is_award;
    public int is_only_shop;
    public String post_title;
    /*** 奖励标签*/
    public List<String> awardtag;
}

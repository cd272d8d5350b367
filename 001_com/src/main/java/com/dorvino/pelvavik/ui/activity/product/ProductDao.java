/*
 * Merges the per-sku records of one product into lookup tables that the product page reads.
 * transformSingleInfo and transformGroupInfo fill skuMap: each sku keeps its own values and, where
 * one is missing, borrows the first non-empty value seen so far from the shared private fields.
 * transformSimpleUnit builds the color and size lists, plus the color-to-size and size-to-color
 * maps, from image_colors. transformGroupUnit must run after it, replacing each entry's status
 * with the stock of the exact sku found by joining the two keys. transformSku9Info groups images
 * by the first nine characters of a sku, and clear empties and nulls every collection, which ends
 * the object's use.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.text.TextUtils;

import com.dorvino.pelvavik.model.ProductCouponVo;
import com.dorvino.pelvavik.model.ProductLabel;
import com.dorvino.pelvavik.model.ProductSingleVo;
import com.dorvino.pelvavik.model.ProductStandardMapVo;
import com.dorvino.pelvavik.model.ProductStandardVo;
import com.dorvino.pelvavik.model.PromotionInfoVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据归一，因为一个商品的信息有可能是多个sku组成，统一为一个信息，由子到父，也有可能有些信息只存在在主商品里面。
 * 由于sku信息一个sku有多个尺寸名和颜色名（不是成对的，有可能多个颜色名对应一个尺寸名），所以在展现过程中需要重新处理
 */
public class ProductDao {
    public Map<String, SkuInfoVo> skuMap = new HashMap<>();//所有的商品SKU

    public Map<String, Sku9InfoVo> sku9Map = new HashMap<>();//9位sku商品

    public Map<String, List<ProductStandardUnitVo>> colorMap = new HashMap<>();//颜色对应的尺寸

    public Map<String, List<ProductStandardUnitVo>> sizeMap = new HashMap<>();//尺寸对应的颜色

    public List<ProductStandardUnitVo> defaultColorList = new ArrayList<>();//颜色列表

    public List<ProductStandardUnitVo> defaultSizeList = new ArrayList<>();//尺寸列表

    /**
     * Shared values are taken from the first sku that has a non-empty one, and later skus never
     * replace them. A sku without its own value copies whatever is stored here at the moment it is
     * processed.
     */
    private String nation;//这几个内容有可能更新
    private String unit;
    private float tax_rate;
    private int prod_id;
    private String marketing_title;
    private String promotion_desc;
    private float sale_price;
    private float list_price;
    private String discount;
    private String integral;
    private String recruit_sale;
    public String pelvavik_vip_info;
    public int pelvavik_vip_action;
    public List<ProductLabel> product_labels;
    public List<PromotionInfoVo> promotion_list;
    public String price_range;
    /**
     * Becomes true once any processed sku reports true, and then stays true for later calls.
     */
    public boolean is_ht;//是否是海淘商品
    public boolean is_textiles;
    public String pelvavik_vip_link;//乐由vip入口跳转地址
    /*******************************基础信息处理开始*********************************/

    /**
     * 处理单个商品信息sku信息
     */
    public boolean transformSingleInfo(ProductSingleVo info) {
        boolean result = false;
        if (info == null) {
            return result;
        }
        String sku = info.sku;
        if (TextUtils.isEmpty(sku)) {//没有sku，视为无效
            return result;
        }

        // A sku already in skuMap is updated in place. Fields set below only under a condition,
        // such as merge_coupon_list, therefore keep their earlier value.
        SkuInfoVo infoVo = skuMap.get(sku);
        if (infoVo == null) {
            infoVo = new SkuInfoVo();
        }

        //任一sku为true时整体即为true，并回写到当前sku
        info.is_ht = is_ht = is_ht || info.is_ht;
        info.is_textiles = is_textiles = is_textiles || info.is_textiles;

        // Each shared field follows one pattern: the sku's own value wins, otherwise the shared
        // value is used. Example: sku A has no nation and sku B has one. If A is processed first,
        // A gets null because nothing is shared yet, and B then sets the shared nation. The
        // outcome therefore depends on the order in which skus arrive.
        if (!isEmpty(info.nation)) {
            infoVo.nation = info.nation;//临时使用
            if (isEmpty(nation)) nation = info.nation;
        } else {
            infoVo.nation = nation;
        }

        if (!isEmpty(info.unit)) {
            infoVo.unit = info.unit;//临时使用
            if (isEmpty(unit)) unit = info.unit;
        } else {
            infoVo.unit = unit;
        }

        // Numeric strings are normalised through float, so "12" is stored as "12.0". Non-numeric
        // text other than "null" makes parseFloat throw NumberFormatException. A zero shared value
        // counts as unset, so if the first sku has rate "0", the next non-zero sku takes over.
        if (!isEmpty(info.tax_rate)) {
            infoVo.tax_rate = String.valueOf(parseFloat(info.tax_rate));//临时使用
            if (tax_rate == 0) tax_rate = parseFloat(infoVo.tax_rate);
        } else {
            infoVo.tax_rate = String.valueOf(tax_rate);
        }

        // For prod_id, zero counts as missing, the same way empty text does for the string fields.
        if (info.prod_id != 0) {
            infoVo.prod_id = info.prod_id;
            if (prod_id == 0) prod_id = info.prod_id;
        } else {
            infoVo.prod_id = prod_id;
        }

        if (!isEmpty(info.marketing_title)) {
            infoVo.marketing_title = info.marketing_title;
            if (isEmpty(marketing_title))
                marketing_title = info.marketing_title;
        } else {
            infoVo.marketing_title = marketing_title;
        }

        if (!isEmpty(info.promotion_desc)) {
            infoVo.promotion_desc = info.promotion_desc;
            if (isEmpty(promotion_desc))
                promotion_desc = info.promotion_desc;
        } else {
            infoVo.promotion_desc = promotion_desc;
        }

        if (!isEmpty(info.sale_price)) {
            infoVo.sale_price = String.valueOf(parseFloat(info.sale_price));
            if (sale_price == 0) sale_price = parseFloat(infoVo.sale_price);
        } else {
            infoVo.sale_price = String.valueOf(sale_price);
        }

        if (!isEmpty(info.list_price)) {
            infoVo.list_price = String.valueOf(parseFloat(info.list_price));
            if (list_price == 0) list_price = parseFloat(infoVo.list_price);
        } else {
            infoVo.list_price = String.valueOf(list_price);
        }

        if (!isEmpty(info.recruit_sale)) {
            infoVo.recruit_sale = info.recruit_sale;
            if (isEmpty(recruit_sale))
                recruit_sale = info.recruit_sale;
        } else {
            infoVo.recruit_sale = recruit_sale;
        }

        if (!isEmpty(info.discount)) {
            infoVo.discount = info.discount;
            if (isEmpty(discount)) discount = info.discount;
        } else {
            infoVo.discount = discount;
        }

        if (!isEmpty(info.integral)) {
            infoVo.integral = info.integral;
            if (isEmpty(integral)) integral = info.integral;
        } else {
            infoVo.integral = integral;

        }

        if (!isEmpty(info.pelvavik_vip_info)) {
            infoVo.pelvavik_vip_info = info.pelvavik_vip_info;
            if (isEmpty(pelvavik_vip_info))
                pelvavik_vip_info = info.pelvavik_vip_info;
        } else {
            infoVo.pelvavik_vip_info = pelvavik_vip_info;

        }

        if (info.pelvavik_vip_action != 0) {
            infoVo.pelvavik_vip_action = info.pelvavik_vip_action;
            if (pelvavik_vip_action == 0)
                pelvavik_vip_action = info.pelvavik_vip_action;
        } else {
            infoVo.pelvavik_vip_action = pelvavik_vip_action;
        }

        // A list counts as missing when it is null or empty. The same list object is then
        // referenced by both the sku record and the shared field.
        if (info.product_labels != null && info.product_labels.size() > 0) {
            infoVo.product_labels = info.product_labels;
            if (product_labels==null||product_labels.size()<1)
                product_labels = info.product_labels;
        } else {
            infoVo.product_labels = product_labels;
        }

        if (info.promotion_list != null && info.promotion_list.size() > 0) {
            infoVo.promotion_list = info.promotion_list;
            if (promotion_list==null||promotion_list.size()<1)
                promotion_list = info.promotion_list;
        } else {
            infoVo.promotion_list = promotion_list;
        }

        if (!isEmpty(info.price_range)) {
            infoVo.price_range = info.price_range;
            if (isEmpty(price_range))
                price_range = info.price_range;

        } else {
            infoVo.price_range = price_range;

        }

/*************************************以下是sku独立信息*************************************************/
        infoVo.video_name = info.video_name;//可能为空
        infoVo.video_url = info.video_url;
        infoVo.video_stream_url = info.video_stream_url;
        infoVo.video_cover_url = info.video_cover_url;
        infoVo.selling_quantity = info.selling_quantity;

        infoVo.sku = sku;
        infoVo.is_quantity = info.is_quantity;
        infoVo.max_quantity = info.max_quantity;
        infoVo.min_quantity = info.min_quantity;
        infoVo.is_focus = info.is_focus;
        infoVo.stock = info.stock;
        infoVo.master_images = info.master_images;//商品全部图片
        String review_count = info.review_count;
        // review_count defaults to "0" when it is empty or the literal "null".
        infoVo.review_count = isEmpty(review_count) ? "0" : review_count;
        infoVo.review_list = info.review_list;
        infoVo.good_review_list = info.good_review_list;

        infoVo.sku_market_guide = info.sku_market_guide;

        infoVo.special_tag = info.special_tag;
        infoVo.price_info = info.price_info;
        infoVo.guiding_price = info.guiding_price;
        infoVo.recruit_link = info.recruit_link;
        infoVo.product_skill = info.product_skill;
        List<ProductCouponVo> can_receive_coupon_list = info.can_receive_coupon_list;
        List<ProductCouponVo> points_coupon_list = info.points_coupon_list;
        infoVo.can_receive_coupon_list = can_receive_coupon_list;
        infoVo.points_coupon_list = points_coupon_list;

        // The merged coupon list holds the receivable coupons first, followed by the points
        // coupons.
        ArrayList<ProductCouponVo> merge_list = new ArrayList<>();
        if (null != can_receive_coupon_list) {
            merge_list.addAll(can_receive_coupon_list);
        }

        //设置积分优惠券
        if (null != points_coupon_list) {
            // The input's points coupon objects are flagged in place as receivable and as
            // points-based. The same objects inside points_coupon_list and
            // infoVo.points_coupon_list therefore change too.
            for (int i = 0; i < points_coupon_list.size(); i++) {
                ProductCouponVo vo = points_coupon_list.get(i);
                vo.setCan_receive(true);
                vo.setNative_is_point(true);
            }
            merge_list.addAll(points_coupon_list);

        }
        //适用于合并
        if (infoVo.merge_coupon_list == null) {
            infoVo.merge_coupon_list = merge_list;

        }
        // An empty or "null" remark becomes "", never null.
        if (!isEmpty(info.store_stock_remark)) {//备注信息
            infoVo.store_stock_remark = info.store_stock_remark;
        } else {//没有备注时清空
            infoVo.store_stock_remark = "";
        }

        // Each standards entry with a non-empty key and value becomes one ProductStandardVo, in
        // the input map's iteration order. The list is empty rather than null when there are none.
        ArrayList<ProductStandardVo> standardVos = new ArrayList<ProductStandardVo>();
        if (info.standards != null) {
            //循环key
            Set<Map.Entry<String, String>> entries = info.standards.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item_name = iterator.next();
                String key = item_name.getKey();
                String value = item_name.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    standardVos.add(new ProductStandardVo(key, value));
                }
            }
        }
        infoVo.standards = standardVos;
        infoVo.product_images_detail = info.product_images_detail;
        skuMap.put(sku, infoVo);

        result = true;
        return result;
    }

    /**
     * 处理一组商品sku信息
     */
    public boolean transformGroupInfo(Map<String, ProductSingleVo> sku2info) {
        boolean result = false;

        // An empty or null map returns false.
        if (sku2info == null || sku2info.size() == 0) {//没有sku，视为无效
            return result;
        }

        // Entries whose key is empty or "null" are skipped. Each record is stored under its
        // value's own sku, not under the map key.
        for (String key : sku2info.keySet()) {
            if (!isEmpty(key)) {
                transformSingleInfo(sku2info.get(key));
            }
        }

        // Returns true for any non-empty map, even if single entries were skipped or rejected.
        result = true;
        return result;
    }

    /*******************************基础信息处理结束*********************************/

    /*******************************状态处理开始*************************************/

    /**
     * 处理单个商品的状态
     */
    public boolean transformSimpleUnit(ProductSingleVo info) {
        boolean result = false;

        if (info == null) {
            return result;
        }

        // Every entry in the default lists starts as INSTOCK. Units in the maps get info's single
        // stock, which transformGroupUnit later replaces per sku.
        List<ProductStandardMapVo> skuVos = info.image_colors;
        String stock = info.stock;//上架状态
        if (skuVos != null && skuVos.size() >= 1) {
            // One list deduplicates both color skus and size sku10 values. A size whose sku10
            // equals an already listed color or size is therefore not added to defaultSizeList
            // again.
            List<String> hasColors = new ArrayList<>();//去重用
            for (int i = 0; i < skuVos.size(); i++) {
                ProductStandardMapVo skuVo = skuVos.get(i);//单个sku商品
                if (!hasColors.contains(skuVo.sku)) {
                    hasColors.add(skuVo.sku);//去重用
                    defaultColorList.add(new ProductStandardUnitVo(UnitStatus.INSTOCK, skuVo.sku, skuVo.color_name));//颜色信息
                }
                List<ProductStandardUnitVo> units = new ArrayList<>();//保存尺寸
                //算法逻辑，获取所有尺码
                ProductStandardMapVo.SkuSizeVo[] infoSizes = skuVo.sku_size_vos;
                // A color without sizes still appears in defaultColorList but gets no colorMap
                // entry.
                if (infoSizes == null) continue;
                List<ProductStandardMapVo.SkuSizeVo> sizeVos = Arrays.asList(infoSizes);
                for (int j = 0; j < sizeVos.size(); j++) {
                    ProductStandardMapVo.SkuSizeVo sizeVo = sizeVos.get(j);//单个尺码
                    if (!hasColors.contains(sizeVo.sku10)) {
                        hasColors.add(sizeVo.sku10);
                        defaultSizeList.add(new ProductStandardUnitVo(UnitStatus.INSTOCK, sizeVo.sku10, sizeVo.size));
                    }
                    units.add(new ProductStandardUnitVo(transformStock(stock), sizeVo.sku10, sizeVo.size));//尺寸状态
                    //追加到该尺寸下的颜色列表
                    List<ProductStandardUnitVo> colors = new ArrayList<>();//保存颜色
                    // sizeMap accumulates across colors and across calls: the existing list is
                    // copied, the new color is appended, and the copy is stored. colorMap, by
                    // contrast, is replaced for each color.
                    if (sizeMap.containsKey(sizeVo.sku10)) colors.addAll(sizeMap.get(sizeVo.sku10));
                    colors.add(new ProductStandardUnitVo(transformStock(stock), skuVo.sku, skuVo.color_name));//颜色状态
                    sizeMap.put(sizeVo.sku10, colors);
                }
                colorMap.put(skuVo.sku, units);
            }
        } else {//没有排列信息
            return result;
        }

        // Both default lists also keep entries from earlier calls, since nothing here resets them.
        result = defaultColorList.size() > 0 && defaultSizeList.size() > 0;//必须同时存在尺寸和颜色
        return result;
    }

    /**
     * 处理多个商品的状态
     */
    public boolean transformGroupUnit(Map<String, ProductSingleVo> sku2info) {
        boolean result = false;

        if (sku2info == null || sku2info.size() == 0) {//没有sku唯一排列码，视为无效
            return result;
        }

        //先把所有sku单品数据与库存映射
        Map<String, UnitStatus> sku2ps = new HashMap<>();
        for (String key : sku2info.keySet()) {
            if (!isEmpty(key)) {
                sku2ps.put(key, transformStock(sku2info.get(key).stock));
            }
        }

        //算法逻辑，按照sku特定格式，生成转化结果
        //追加颜色sku
        for (String colorSku : colorMap.keySet()) {
            if (isEmpty(colorSku)) continue;

            List<ProductStandardUnitVo> sizes = colorMap.get(colorSku);
            for (ProductStandardUnitVo sizeVo : sizes) {//颜色下的尺码
                // The full sku key is the color key followed by the size unit's mark. For example,
                // color "AB" with mark "12" looks up "AB12". A key absent from sku2info leaves
                // status null.
                sizeVo.status = sku2ps.get(colorSku + sizeVo.mark);//生成颜色下的各个尺码status
            }
        }

        //追加尺寸sku
        for (String sizeSku : sizeMap.keySet()) {
            if (isEmpty(sizeSku)) continue;

            List<ProductStandardUnitVo> colors = sizeMap.get(sizeSku);
            for (ProductStandardUnitVo colorVo : colors) {//尺码下的颜色
                // The same join runs in the other direction: the color unit's mark comes first,
                // then the size key.
                colorVo.status = sku2ps.get(colorVo.mark + sizeSku);//生成尺码下的各个颜色status
            }
        }

        // Returns true whenever the input map is non-empty, whatever the lookups found.
        result = true;
        return result;
    }

    /**
     * 按sku前9位归组，记录主图和图片列表
     */
    public boolean transformSku9Info(ProductSingleVo info) {
        boolean result = false;
        if (info == null) {
            return result;
        }
        List<ProductStandardMapVo> skuVos = info.image_colors;
        if (skuVos != null && skuVos.size() >= 1) {
            for (ProductStandardMapVo vo : skuVos) {
                if (!isEmpty(vo.sku)) {
                    // The main image falls back to the first entry of images, and stays empty if
                    // neither exists.
                    String main_image = vo.main_image;
                    if (TextUtils.isEmpty(main_image)) {
                        if (null != vo.images && vo.images.length > 0) {
                            main_image = vo.images[0];
                        }
                    }
                    String sku =vo.sku;
                    // A sku of nine characters or fewer is used whole. Longer skus share a key
                    // with every sku that has the same first nine characters, and the last such
                    // entry replaces the earlier ones.
                    if (sku.length() > 9) {
                        sku = sku.substring(0, 9);
                    }
                    sku9Map.put(sku, new Sku9InfoVo(sku, main_image, vo.images));
                }
            }
            // This count includes entries from earlier calls, so it can be true even if this call
            // added nothing.
            result = sku9Map.size() > 0;
        }

        return result;
    }

    /**
     * 解析商品单品状态
     */
    private UnitStatus transformStock(String stock) {
        // Empty text, the literal "null" and "0" mean out of stock. Any other text, such as "5",
        // means in stock.
        return isEmpty(stock) || stock.equals("0") ? UnitStatus.OUTSTOCK : UnitStatus.INSTOCK;
    }


    /*******************************状态处理结束*************************************/

    /**
     * 是否为空字符串的快捷方法
     */
    private boolean isEmpty(String s) {
        // The literal text "null" is treated the same as an empty string.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        // Afterwards every collection field is null, so any transform method called later would
        // throw NullPointerException. The shared scalar fields are not reset.
        if (skuMap != null) {
            skuMap.clear();
            skuMap = null;
        }
        if (sku9Map != null) {
            sku9Map.clear();
            sku9Map = null;
        }
        if (colorMap != null) {
            colorMap.clear();
            colorMap = null;
        }
        if (sizeMap != null) {
            sizeMap.clear();
            sizeMap = null;
        }
        if (defaultColorList != null) {
            defaultColorList.clear();
            defaultColorList = null;
        }
        if (defaultSizeList != null) {
            defaultSizeList.clear();
            defaultSizeList = null;
        }
    }

    private float parseFloat(String value) {
        // Empty text or "null" gives 0. Any other non-numeric text throws NumberFormatException.
        return !TextUtils.isEmpty(value) && !"null".equals(value) ? Float.parseFloat(value) : 0;
    }
}

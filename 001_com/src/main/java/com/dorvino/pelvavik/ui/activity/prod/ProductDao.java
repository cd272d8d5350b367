/*
 * Turns loaded ProductDetailBaseVo records into per-SKU caches for the product screen.
 * transformSingleInfo copies a product's fields into a SkuInfoVo kept in skuMap under its sku and
 * mirrors the is_ht and is_textiles flags onto the DAO itself. transformSku9Info files each valid
 * image_colors entry as a Sku9InfoVo in sku9Map. Both maps live as long as the DAO and are only
 * ever added to, so entries from earlier products stay until clear empties skuMap.
 */
package com.dorvino.pelvavik.ui.activity.prod;

import android.text.TextUtils;

import com.dorvino.pelvavik.model.ProductDetailBaseVo;
import com.dorvino.pelvavik.model.ProductStandardMapVo;
import com.dorvino.pelvavik.model.ProductStandardUnitVo;
import com.dorvino.pelvavik.model.Sku9InfoVo;
import com.dodola.rocoo.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDao {

    // SKU 用于判断详情是否为同一 SKU content，按SKU缓存
    public Map<String, SkuInfoVo> skuMap = new HashMap<String, SkuInfoVo>();

    // SKU_Unit 用于判断流容器与原数据的对应id关系
    private List<ProductStandardUnitVo> defaultColorList;// 默认加载的颜色List
    private List<ProductStandardUnitVo> defaultSizeList;// 默认家在的尺码List
    private Map<String, List<ProductStandardUnitVo>> colorMap; // 颜色的KEY有可能是 颜色、材质等
    private Map<String, List<ProductStandardUnitVo>> sizeMap; // 尺码的KEY有可能是 M、Ｓ、XL、或鞋子的码数等

    // 快捷标识，用于UI标识
    public boolean is_ht;
    public boolean is_textiles;

    public ProductDao() {
        Class<Hack> hackClass = Hack.class;
    }

    private void transformGroupInfo() {

    }

    /**
     * Returns false and changes nothing when the product is null or its sku is null or empty;
     * otherwise it updates or creates the cache entry and returns true.
     */
    public boolean transformSingleInfo(ProductDetailBaseVo productBase) {
        boolean hasInfo = false;
        if (productBase != null && !TextUtils.isEmpty(productBase.sku)) {
            String sku = productBase.sku;
            SkuInfoVo skuInfo = skuMap.get(sku);
            // Reusing an existing entry keeps other references to it valid; every copied field is
            // overwritten, including with nulls.
            if (skuInfo == null) {
                skuInfo = new SkuInfoVo();
            }
            // These DAO-level flags reflect whichever product was transformed last, not any
            // particular cached SKU.
            is_ht = productBase.is_ht;
            is_textiles = productBase.is_textiles;
            skuInfo.sku = sku;
            skuInfo.is_focus = productBase.is_focus;
            skuInfo.is_ht = productBase.is_ht;
            skuInfo.is_textiles = productBase.is_textiles;
            skuInfo.prod_id = productBase.prod_id;
            skuInfo.marketing_title = productBase.marketing_title;
            skuInfo.promotion_desc = productBase.promotion_desc;
            skuInfo.stock = productBase.stock;
            skuInfo.master_images = productBase.master_images;
            skuInfo.sale_price = productBase.sale_price;
            skuInfo.list_price = productBase.list_price;
            skuInfo.discount = productBase.discount;
            skuInfo.nation = productBase.nation;
            skuInfo.tax_rate = productBase.tax_rate;
            skuInfo.is_quantity = productBase.is_quantity;
            skuInfo.max_quantity = productBase.max_quantity;
            skuInfo.min_quantity = productBase.min_quantity;
            skuInfo.review_count = productBase.review_count;
            skuInfo.review_list = productBase.review_list;
            // Assigns the same map object, so the cached entry and the product share it.
            skuInfo.standards = productBase.standards; // 规格信息
            skuInfo.product_images_detail = productBase.product_images_detail;
            skuMap.put(sku, skuInfo);
            hasInfo = true;
        }
        return hasInfo;
    }

    private void transformGroupUnit() {

    }

    /**
     * Reports whether the product has at least one image_colors entry, without storing anything.
     */
    private boolean transformSimpleUnit(ProductDetailBaseVo product) {
        boolean hasUnit = false;
        if (product != null) {
            List<ProductStandardMapVo> simpleUnit = product.image_colors;
            if (simpleUnit != null && simpleUnit.size() >= 1) {
                hasUnit = true;
            }
        }
        return hasUnit;
    }

    /**
     * 将 image_colors 中有效的 sku 存入 sku9Map，有数据时返回 true
     */
    public boolean transformSku9Info(ProductDetailBaseVo productBase) {
        boolean hasStory = false;
        if (productBase != null) {
            List<ProductStandardMapVo> simpleUnit = productBase.image_colors;
            if (simpleUnit != null && simpleUnit.size() >= 1) {
                for (ProductStandardMapVo data : simpleUnit) {
                    // Entries whose sku is null, empty or the literal text null are skipped; a
                    // repeated sku replaces the earlier Sku9InfoVo.
                    if (data.sku == null || data.sku.equals("") || data.sku.equals("null")) {
                        // no data,do noting!
                    } else {
                        Sku9InfoVo sku9Info = new Sku9InfoVo(data.sku, data.main_image, data.images);
                        sku9Map.put(data.sku, sku9Info);
                    }
                }
                // Checks the whole map, so entries kept from earlier calls also make this true;
                // for example, image_colors with skus A, empty and null stores only A and returns
                // true.
                if (sku9Map.size() > 0) {
                    hasStory = true;
                }
            }
        }
        return hasStory;
    }

    // 按 sku 存放的 sku9 信息
    public Map<String, Sku9InfoVo> sku9Map = new HashMap<String, Sku9InfoVo>();

    /**
     * Empties the SKU cache and then releases the map itself; sku9Map and the UI flags are left as
     * they are.
     */
    public void clear() {
        if (skuMap != null) {
            skuMap.clear();
            skuMap = null;
        }
    }

}

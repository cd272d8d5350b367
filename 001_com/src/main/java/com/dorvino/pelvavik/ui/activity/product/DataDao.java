package com.dorvino.pelvavik.ui.activity.product;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个商品详情页的数据：各sku的信息、商品公共信息、无货sku和SPU规格列表。
 */
public class DataDao {
    private final Map<String, SkuInfoVo> skuMap = new HashMap<>();
    private final List<String> onStockList = new ArrayList<>();
    private final List<SPUStandardEntity> spuList = new ArrayList<>();
    public SkuPublicInfoVo skuPublicInfoVo = new SkuPublicInfoVo();

    /**
     * 取sku的信息，没有时新建一个并存入
     */
    @NotNull
    public SkuInfoVo getSkuInfo(String sku) {
        SkuInfoVo vo = skuMap.get(sku);
        if (vo == null) {
            vo = new SkuInfoVo();
            vo.sku = sku;
            skuMap.put(sku, vo);
        }
        return vo;
    }

    public Map<String, SkuInfoVo> getSkuMap() {
        return skuMap;
    }

    /**
     * 无货的sku
     */
    public List<String> getOnStockList() {
        return onStockList;
    }

    public List<SPUStandardEntity> getSpuList() {
        return spuList;
    }

    public void clear() {
        skuMap.clear();
        onStockList.clear();
        spuList.clear();
        skuPublicInfoVo = new SkuPublicInfoVo();
    }
}

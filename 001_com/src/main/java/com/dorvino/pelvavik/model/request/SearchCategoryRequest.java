package com.dorvino.pelvavik.model.request;

import java.util.List;

public class SearchCategoryRequest {
    /**
     * Each entry is a query string such as "KEYWORD:['上衣']".
     */
    public List<String> queryList; //["KEYWORD:['上衣']"]
    public List<String> facetList; //["CATEGORYID", "BRANDID", "CHANNELID”]
    public int facetOn; //1、商品（包含查询商品和分类商品）
    public boolean online_shop; //线下门店过滤
}

package com.pelvavik.library.le_library.comm.grand.modle;

/**
 * 推荐行为上报的一条（商品、数量、推荐请求 id、场景、搜索词）
 */
public class GrandFieldVo {
    public String itemid;
    public int action_num;
    public String rec_requestid;
    public String scene_type;
    public String keyword;
    public Integer search_cateid;
}

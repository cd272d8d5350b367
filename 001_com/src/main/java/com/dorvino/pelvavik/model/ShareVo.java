/*
 * Share content whose text fields start with non-null defaults, built from JSON through fromJson.
 */
package com.dorvino.pelvavik.model;

import com.google.gson.Gson;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 分享实体类
 */
@NBSInstrumented
public class ShareVo {

    /**
     * These defaults remain for keys missing from the JSON, because Gson creates the object with
     * the no-argument constructor.
     */
    public String title = "乐友这个活动不错，快来看看吧！";// 标题
    public String content = "";// 内容
    public String img = "";// 图片
    public String url = "";// 分享链接

    /**
     * The instanceof test holds for any non-null Gson, so parsing normally goes through
     * NBSGsonInstrumentation.fromJson.
     */
    public static ShareVo fromJson(String text) {
        Gson gson = GsonHelper.build();
        return !(gson instanceof Gson) ? gson.fromJson(text, ShareVo.class) : NBSGsonInstrumentation.fromJson(gson, text, ShareVo.class);
    }


}

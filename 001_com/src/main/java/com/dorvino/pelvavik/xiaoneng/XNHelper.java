/*
 * Holds a lazily created shared helper for a customer chat system. Apart from getInstance, the
 * calls hold no logic. build reaches only an empty setExtraFunc, login and logout return 0, and
 * getList returns null. The start methods ignore their arguments and return the same instance for
 * chaining.
 */
package com.dorvino.pelvavik.xiaoneng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dorvino.pelvavik.xiaoneng.model.SendOrderVo;

import java.util.List;
import java.util.Map;

/**
 * 小能用户系统交互类 核心类
 *
 */
public class XNHelper {

    public interface OnHaveMessageListListener {
        void onHaveMessage();
    }

    private static int ORDER_TYPE = 3;
    public static int XN_RESULT_ORDER_CODE = 10001;
    public static int XN_RESULT_GOODS_CODE = 10011;
    /**
     * Public and not assigned anywhere in this class.
     */
    public Activity activity;

    /**
     * Set on the first getInstance call; because the method is synchronized, concurrent first
     * calls create one object.
     */
    private static XNHelper instance;

    public static synchronized XNHelper getInstance() {
        if (instance == null) {
            instance = new XNHelper();
        }
        return instance;
    }

    /**
     * Public, so new XNHelper() gives an instance separate from the shared one.
     */
    public XNHelper() {

    }

    public void build(Activity activity) {

        setExtraFunc(activity);
    }

    private void setExtraFunc(Activity activity) {
    }

    public int login(String userId, String userName, int level) {
        return 0;
    }

    public int logout() {
        return 0;
    }

    public void isDebug(boolean isDebug) {

    }

    public void setHeadIcon(Bitmap bitmap) {

    }


    public XNHelper startChatByParams(Context context, String webSite, String source, SendGoodsVo params) {

        return this;

    }

    @Deprecated
    public void sendGoods(SendGoodsVo sendGoodsVo) {
    }

    public XNHelper startAction_order(SendOrderVo sendOrderVo) {
        return this;
    }


    public XNHelper startAction_goodsDetail(SendGoodsVo sendGoodsVo) {


        return this;
    }


    /**
     * Returns null, so callers must check it before iterating.
     */
    public List<Map<String, Object>> getList() {

        return null;
    }

    private void setXPush(Context context, String companyId) {


    }


    public void init(Context context, String companyId, String settingId, String sdkKey) {

    }


    public XNHelper startChat(Context context, String webSite, String source, Object orderDetailActivity) {
        return this;
    }


    public void onShowCustomMsgListener(View view, int chat_id, String[] customMsgExtrasArray) {

    }

    public void checkRequestPermissions(Activity activity) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }
}

/*
 * Shared contract letting the submit activity build, fill and label the address area for either
 * pre-sell mode.
 */
package com.dorvino.pelvavik.ui.activity.order.submit.factory;

import android.view.View;
import android.view.ViewGroup;

/**
 * 预售地址
 */
public interface  PreSellOrderMethod  {

    /**
     * 获取地址视图
     */
    public View getAddressView(ViewGroup view);

    public void setAddressInfo(String addressUserName,String phone,
                               String addressString);

    public void setDefaultLayout();

}

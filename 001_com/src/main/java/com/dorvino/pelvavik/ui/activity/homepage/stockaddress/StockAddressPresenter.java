package com.dorvino.pelvavik.ui.activity.homepage.stockaddress;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dorvino.pelvavik.comm.operation.AddressOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.response.LocalInfo;

/**
 * 配送地址与门店：把定位或选中的地址交给服务器（user/updateUserLocalAddress），换回当前的配送地址和就近门店。
 */
public class StockAddressPresenter {
    private final Activity activity;
    private final IStockAddressView view;

    public StockAddressPresenter(Activity activity, IStockAddressView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * @param localInfo   定位或选中的地址；null 时由服务器按用户已有的地址给出
     * @param showLoading 请求期间是否显示加载
     */
    public void requestStockAddressList(@Nullable final LocalInfo localInfo, final boolean showLoading) {
        if (showLoading) view.showLoading();
        AddressOperation.INSTANCE.requestLocalAddressList(activity, localInfo == null ? new LocalInfo() : localInfo, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                if (showLoading) view.hideLoading();
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    view.loadAddressAndShop((LocalInfo) httpContext.getResponseObject());
                }
            }
        });
    }
}

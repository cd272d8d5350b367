package com.dorvino.pelvavik.ui.activity.homepage.stockaddress;

import androidx.annotation.Nullable;

import com.amap.api.services.help.Tip;
import com.pelvavik.library.le_library.model.StockAddressVo;
import com.pelvavik.library.le_library.model.response.LocalInfo;

import java.util.List;

/**
 * 配送地址与门店的界面（首页头部、商品详情、地址选择页）：StockAddressPresenter 的结果回到这里。
 */
public interface IStockAddressView {

    void showLoading();

    void hideLoading();

    /** 地址搜索的联想结果 */
    void loadSearchAddressResult(@Nullable List<Tip> list);

    /** 当前的配送地址与就近门店 */
    void loadAddressAndShop(@Nullable LocalInfo localInfo);

    /** 可选的地址与门店 */
    void loadContentList(@Nullable List<StockAddressVo> storeList);
}

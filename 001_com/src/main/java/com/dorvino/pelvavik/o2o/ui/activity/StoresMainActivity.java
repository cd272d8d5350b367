package com.dorvino.pelvavik.o2o.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.o2o.comm.operation.MerchantOperation;
import com.dorvino.pelvavik.o2o.model.MerchantVo;
import com.dorvino.pelvavik.o2o.model.NewMerchantVo;
import com.dorvino.pelvavik.o2o.model.request.MerchantRequest;
import com.dorvino.pelvavik.o2o.model.response.MerchantResponse;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oStoresListAdapter;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.model.LocationCityInfo;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * O2O 首页：当前城市的商户列表（merchant/getMerchantList 分页），点商户进商户详情。
 * The O2O pay result and the empty O2O order list open it to go on shopping.
 */
public class StoresMainActivity extends BaseListViewActivity {

    private static final int PAGE_SIZE = 20;

    @Override
    public String getCustomPageTopic() {
        return "O2O商户首页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("附近商户");

        O2oStoresListAdapter adapter = new O2oStoresListAdapter(this);
        setAdapter(adapter);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<MerchantVo>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<MerchantVo> adapter, int pageIndex) {
                requestData(adapter, pageIndex);
            }
        });
    }

    /**
     * One page of merchants in the city picked on the O2O pages (none picked: all cities), sorted
     * the default way, with the distance from the last known location.
     */
    private void requestData(final BasePagingFrameAdapter<MerchantVo> adapter, final int pageIndex) {
        MerchantRequest request = new MerchantRequest();
        LocationCityInfo city = MerchantOperation.getCityInfo(this);
        if (city != null) {
            request.city_name = city.city_name;
        }
        LocationHelper.LocationVo location = LocationHelper.getInstance().locationObject;
        if (location != null) {
            request.now_longitude = location.longitude + "";
            request.now_dimension = location.latitude + "";
        }
        request.sort_type = 1;
        request.page_index = pageIndex;
        request.page_size = PAGE_SIZE;
        MerchantOperation.getMerchantList(this, request, new OperationHandler<MerchantResponse>() {
            @Override
            public void onCallback(MerchantResponse response) {
                List<MerchantVo> merchants = new ArrayList<>();
                if (response.merchants != null) {
                    for (NewMerchantVo vo : response.merchants) {
                        merchants.add(toMerchantVo(vo));
                    }
                }
                adapter.addData(merchants);
                if (response.is_end) {
                    adapter.noMorePage();
                } else {
                    adapter.mayHaveNextPage();
                }
                if (adapter.getData().isEmpty()) {
                    getDialogHUB().showMessageView("附近暂无商户", null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                getDialogHUB().showMessageView(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // asks the listener for the same page again
                        getDialogHUB().dismiss();
                        adapter.tapNextPage();
                    }
                });
            }
        });
    }

    /** The list row reads the older MerchantVo: the same store fields. */
    private static MerchantVo toMerchantVo(NewMerchantVo vo) {
        MerchantVo merchant = new MerchantVo();
        merchant.image = vo.getImage();
        merchant.shop_id = vo.getShop_id();
        merchant.shop_name = vo.getShop_name();
        merchant.area = vo.getArea();
        merchant.least_category = vo.getLeast_category();
        merchant.point = vo.getPoint();
        merchant.average_price = vo.getAverage_price();
        merchant.unit = vo.getUnit();
        merchant.address = vo.getAddress();
        merchant.distance = vo.getDistance();
        merchant.contact_number = vo.getContact_number();
        merchant.products = vo.getProducts();
        return merchant;
    }
}

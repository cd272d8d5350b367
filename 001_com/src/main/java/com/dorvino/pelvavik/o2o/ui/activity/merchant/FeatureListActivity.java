package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.o2o.comm.operation.FeatureOperation;
import com.dorvino.pelvavik.o2o.model.SpecialItemBean;
import com.dorvino.pelvavik.o2o.model.response.FeatureListResponse;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oFeatureAdapter;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.ui.BaseListViewActivity;

/**
 * 商户精品列表：商户详情的“推荐”入口打开，按页（每页 20 个）两列显示该商户的全部精品。
 * The shop id comes as an int extra under "intent_tenant_id_bundle".
 */
public class FeatureListActivity extends BaseListViewActivity {

    public static final String INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle";

    private int shopId;

    @Override
    public String getCustomPageTopic() {
        return "O2O商户精品列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("精品推荐");

        shopId = getIntent().getIntExtra(INTENT_TENANT_ID_BUNDLE, 0);

        O2oFeatureAdapter adapter = new O2oFeatureAdapter(this, shopId);
        setAdapter(adapter);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<SpecialItemBean>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<SpecialItemBean> adapter, int pageIndex) {
                requestData(adapter, pageIndex);
            }
        });
    }

    @Override
    protected boolean hideDivider() {
        return true;
    }

    private void requestData(final BasePagingFrameAdapter<SpecialItemBean> adapter, final int pageIndex) {
        final FeatureOperation operation = new FeatureOperation();
        operation.getSpecialProductList(this, shopId, pageIndex, new OperationHandler<Object>() {
            @Override
            public void onCallback(Object result) {
                FeatureListResponse response = (FeatureListResponse) result;
                // Each page's products are paired into rows on their own, so a page with an odd
                // count ends on a half row.
                if (response.getSpecial_products() != null) {
                    adapter.addData(operation.list2grid(response.getSpecial_products()));
                }
                if (response.is_end()) {
                    adapter.noMorePage();
                } else {
                    adapter.mayHaveNextPage();
                }
                if (adapter.getData().isEmpty()) {
                    getDialogHUB().showMessageView("暂无数据", null);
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
}

/*
 * Lists products the user often buys in a paged list of 20 per page, with a cart icon in the title
 * bar that opens the shopping cart. The adapter's paging listener calls getAlwaysBuy with the page
 * index. The callback replaces the data for page 1 and appends for later pages, then tells the
 * adapter whether more pages exist. A failure shows an error view whose retry requests again.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.OftenBuyOperation;
import com.dorvino.pelvavik.model.OftenBuyProductVo;
import com.dorvino.pelvavik.model.response.ProductBuyFrequentlyResponse;
import com.dorvino.pelvavik.ui.adapter.ProductBuyFrequentlyAdapter;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ProductBuyFrequentlyActivity extends BaseActivity {

    ProductBuyFrequentlyAdapter adapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_buy_frequently_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("常购清单");
        setRightButton();
        ListView listView = findViewById(R.id.buy_listView);
        adapter = new ProductBuyFrequentlyAdapter(ProductBuyFrequentlyActivity.this);
        listView.setAdapter(adapter);
        // Page 1 is the value getAlwaysBuy treats as the first page, both for the progress overlay
        // and for replacing the data.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<OftenBuyProductVo>() {

            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<OftenBuyProductVo> adapter, int index) {
                getAlwaysBuy(index);
            }
        });
    }

    private void getAlwaysBuy(final int page) {
        // The overlay shows only for the first page. Later pages load without it.
        if (page == 1) {
            getDialogHUB().showProgress();
        }
        OftenBuyOperation.getAlwaysBuy(ProductBuyFrequentlyActivity.this, page, 20, new OperationHandler() {
            @Override
            public void onCallback(Object o) {
                ProductBuyFrequentlyResponse response = (ProductBuyFrequentlyResponse) o;
                List<OftenBuyProductVo> productVoList = response.product_list;
                // The progress view is dismissed only in this branch. In the empty branch the
                // message view takes its place.
                if (productVoList != null && productVoList.size() > 0) {
                    getDialogHUB().dismiss();
                    if (page == 1) {
                        adapter.resetData(response.product_list);
                    } else {
                        adapter.addData(response.product_list);
                    }
                } else {
                    // An empty list on any page, not only the first, shows the empty message.
                    getDialogHUB().showMessageView("清单为空，求常购", null);
                }
                // is_end decides whether the adapter may request another page.
                if (!response.is_end) {
                    adapter.mayHaveNextPage();
                } else {
                    adapter.noMorePage();
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The retry uses adapter.getPage() rather than the page argument of the
                        // failed call.
                        getAlwaysBuy(adapter.getPage());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        });
    }

    /**
     * 设置头部的购物车
     */
    private void setRightButton() {
        ImageView imageView = new ImageView(this);
        // The cart icon is a 21 dp square.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtil.dip2px(this, 21), ViewUtil.dip2px(this, 21)));
        imageView.setBackgroundResource(R.drawable.product_shop_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pushActivity(RootShoppingCartActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationController.setRightButton(imageView);

        // This assumes the title bar's right view sits in a RelativeLayout. It adds a 9 dp right
        // margin and sets the params back so the change is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationController.getRightView().getLayoutParams();
        layoutParams.setMargins(0, 0, ViewUtil.dip2px(this, 9), 0);
        navigationController.getRightView().setLayoutParams(layoutParams);
    }
}

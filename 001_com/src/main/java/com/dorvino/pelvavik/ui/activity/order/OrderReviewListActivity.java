/*
 * Shows an order's products for reviewing, read from the serialized "order_review_list" extra,
 * each row with an action button. The button label follows review_return_status, and tapping it
 * opens ProductEvaluateActivity for that product. When a result arrives with request code 10001
 * and RESULT_OK, onActivityResult finds every listed item with the returned product id and sets
 * its review_status to 1000. It then redraws the list. The adapter holds these same objects, so
 * the new status shows on the next bind.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.dorvino.pelvavik.ui.activity.product.ProductEvaluateActivity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description:评价晒单列表
 */
public class OrderReviewListActivity extends BaseActivity {

    /**
     * Kept as a field so onActivityResult can reach the listed items and refresh them.
     */
    private OrderReviewListAdapter mAdapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_review_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("评价晒单");

        List<OrderReviewItemVo> orderReviewList = (List<OrderReviewItemVo>) getIntent().getSerializableExtra("order_review_list");
        ListView orderReviewListView = findViewById(R.id.lv_order_review_list);

        mAdapter = new OrderReviewListAdapter(this);
        orderReviewListView.setAdapter(mAdapter);
        mAdapter.addData(orderReviewList);
    }

    public class OrderReviewListAdapter extends BaseFrameAdapter<OrderReviewItemVo> {

        public OrderReviewListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.adapter_order_review_list, viewGroup, false);
        }

        @Override
        public void onViewAttach(final int i, final OrderReviewItemVo item, View view) {
            ImageView imageView = ViewHolder.get(view, R.id.iv_product_icon);
            TextView textView = ViewHolder.get(view, R.id.tv_product_des);
            Button button = ViewHolder.get(view, R.id.button_evaluate);

            // Status 1 shows 去评价 (write a review), 2 shows 追加评价 (add to a review), and any other
            // value hides the button. Each case sets visibility because rows are reused.
            switch (item.review_return_status) {
                case 1:
                    button.setVisibility(View.VISIBLE);
                    button.setText("去评价");
                    break;
                case 2:
                    button.setVisibility(View.VISIBLE);
                    button.setText("追加评价");
                    break;
                default:
                    button.setVisibility(View.GONE);
                    break;
            }

            ImageHelper.with(getContext())
                    .load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods231x231)
                    .into(imageView);

            textView.setText(item.marketing_title);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A zero order id or product id counts as missing, so the toast 参数错误 is shown
                    // instead of opening the review screen.
                    if (item.order_id == 0 || item.product_id == 0) {
                        ToastUtils.showMessage(getContext(), "参数错误");
                    } else {
                        // The boolean argument is true only when review_return_status is 2, the
                        // same case that shows the 追加评价 label.
                        ProductEvaluateActivity.invokeActivity(getContext(), item.product_scource, item.review_status, item.review_return_status == 2, item.order_id, item.product_id, item.marketing_title, ImageUrlUtils.getImageUrl(item.le_image), item.sku);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            // A result without a product id falls back to -1, so no item is updated unless its
            // product_id is -1. Duplicate products in the list are all updated.
            int product_id = data.getIntExtra("RESULT_CODE_PRODUCT_ID", -1);
            for (OrderReviewItemVo itemVo : mAdapter.getData()) {
                if (itemVo.product_id == product_id) {
                    itemVo.review_status = 1000;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}

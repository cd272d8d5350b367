/*
 * Shows a paged list of ordered products for review, each row with image, title and a review
 * button. Background and top margin are chosen by position so the rows look like one card with
 * rounded ends. Tapping the row opens product detail for the item's sku; tapping the button checks
 * the ids and then opens ProductEvaluateActivity. Each click handler also reports the click
 * through SensorsDataAutoTrackHelper.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductEvaluateActivity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderListReviewAdapter extends BasePagingFrameAdapter<OrderReviewItemVo> {

    public OrderListReviewAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent without attaching, so the XML layout params apply and the
        // base adapter adds the view itself.
        return inflater.inflate(R.layout.item_order_review_list, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull OrderReviewItemVo item, View view) {
        RelativeLayout mRlBody = ViewHolder.get(view, R.id.relativeLayout_item);
        ImageView mIvLogo = ViewHolder.get(view, R.id.imageView_product_logo);
        TextView mtvName = ViewHolder.get(view, R.id.textView_product_name);
        Button mBtnEvaluation = ViewHolder.get(view, R.id.btn_action);
        // Button text is set on every bind, overriding whatever the layout holds.
        mBtnEvaluation.setText("评价晒单");

        // First row gets a 10dp top margin and top-rounded background, last row a bottom-rounded
        // one, the rest plain white. With exactly one item only the first branch runs, so that row
        // keeps square bottom corners. Each branch writes the margin, so a recycled view never
        // keeps a margin from another position.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlBody.getLayoutParams();
            layoutParams.topMargin = ViewUtil.dip2px(getContext(), 10);
            mRlBody.setLayoutParams(layoutParams);
            mRlBody.setBackgroundResource(R.drawable.shape_top_radius_5_solid_white);

        } else if (position == getData().size() - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlBody.getLayoutParams();
            layoutParams.topMargin = ViewUtil.dip2px(getContext(), 0);
            mRlBody.setLayoutParams(layoutParams);
            mRlBody.setBackgroundResource(R.drawable.shape_bottom_radius_5_solid_white);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlBody.getLayoutParams();
            layoutParams.topMargin = ViewUtil.dip2px(getContext(), 0);
            mRlBody.setLayoutParams(layoutParams);
            mRlBody.setBackgroundResource(R.color.le_color_white);
        }

        // le_image passes through ImageUrlUtils.getImageUrl before loading, with seat_goods231x231
        // passed alongside it.
        ImageHelper.with(getContext()).load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods231x231).into(mIvLogo);
        mtvName.setText(item.marketing_title);

        //未评价 -1
        if (item.review_status == -1) {
            // The button shows only for status -1; every other value hides it.
            ViewUtil.setViewVisibility(View.VISIBLE, mBtnEvaluation);
        } else {
            ViewUtil.setViewVisibility(View.GONE, mBtnEvaluation);
        }

        // Listeners are replaced on each bind and capture this item, so a recycled view acts on
        // the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProductDetailActivity.invokeActivity(getContext(), item.sku);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBtnEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // A zero order or product id counts as missing: a toast is shown and the handler
                // returns before navigating, but the click is still tracked on this path.
                if (item.order_id == 0 || item.product_id == 0) {
                    ToastUtils.showMessage(getContext(), "参数错误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // review_return_status is reduced to a flag: only 2 passes true, any other value
                // false.
                ProductEvaluateActivity.invokeActivity(
                        getContext(),
                        item.product_scource,
                        item.review_status,
                        item.review_return_status == 2,
                        item.order_id,
                        item.product_id,
                        item.marketing_title,
                        ImageUrlUtils.getImageUrl(item.le_image),
                        item.sku);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

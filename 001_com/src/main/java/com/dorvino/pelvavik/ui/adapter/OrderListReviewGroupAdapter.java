/*
 * Shows review items as a sectioned list in which entries flagged isHead render as headers with
 * source and time, and the rest render as product rows. onSectionBind tells the base adapter which
 * positions are headers, onSectionViewCreate supplies the header layout and onViewCreate the row
 * layout. Rows flagged isFoot show a footer in place of the divider. The review button opens
 * OrderEvaluateSubmitActivity with order and product data passed as Intent extras.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.dorvino.pelvavik.ui.activity.order.OrderEvaluateSubmitActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.section.BaseSectionAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @description: 订单列表
 */
public class OrderListReviewGroupAdapter extends BaseSectionAdapter<OrderReviewItemVo> {
    public OrderListReviewGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean onSectionBind(int section) {
        // Out-of-range sections return false instead of throwing; with 5 items, section 5 is not a
        // header.
        if (section >= getData().size()) {
            return false;
        }
        return getData().get(section).isHead;
    }

    @Override
    public View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_order_review_body_layout, parent, false);
    }


    @Override
    public void onSectionViewAttach(View convertView, int position, OrderReviewItemVo item) {
        TextView tvSectionTitle = ViewHolder.get(convertView, R.id.tv_order_source);
        TextView tvSectionTime = ViewHolder.get(convertView, R.id.tv_order_time);

        // Header rows read only ext_desc and submit_time from their item.
        tvSectionTitle.setText(item.ext_desc);
        tvSectionTime.setText(item.submit_time);
    }

    @Override
    public void onViewAttach(int position, OrderReviewItemVo item, View view) {
        ImageView mIvLogo = ViewHolder.get(view, R.id.imageView_product_logo);
        TextView mtvName = ViewHolder.get(view, R.id.textView_product_name);
        Button mBtnEvaluation = ViewHolder.get(view, R.id.btn_action);
        View mLayoutDivider = ViewHolder.get(view, R.id.layout_order_divider);
        View mLayoutFoot = ViewHolder.get(view, R.id.layout_order_foot);

        // Divider and footer are mutually exclusive, and both are set on every bind so recycled
        // rows don't keep the previous state.
        if (item.isFoot) {
            ViewUtil.setViewVisibility(View.GONE, mLayoutDivider);
            ViewUtil.setViewVisibility(View.VISIBLE, mLayoutFoot);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, mLayoutDivider);
            ViewUtil.setViewVisibility(View.GONE, mLayoutFoot);
        }

        ImageHelper.with(getContext()).load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods231x231).into(mIvLogo);
        mtvName.setText(item.marketing_title);

        //未评价 -1
        if (item.review_status == -1) {
            ViewUtil.setViewVisibility(View.VISIBLE, mBtnEvaluation);
        } else {
            ViewUtil.setViewVisibility(View.GONE, mBtnEvaluation);
        }

        mBtnEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A zero order or product id counts as missing: a toast is shown, the click is
                // tracked and no screen is opened.
                if (item.order_id == 0 || item.product_id == 0) {
                    ToastUtils.showMessage(getContext(), "参数错误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent();
                // These extra keys are the contract with OrderEvaluateSubmitActivity; renaming one
                // here without changing the reader leaves that value unset.
                intent.putExtra("intent_order_id", item.order_id);
                intent.putExtra("intent_product_id", item.product_id);
                intent.putExtra("intent_product_name", item.marketing_title);
                intent.putExtra("intent_product_image", ImageUrlUtils.getImageUrl(item.le_image));
                NavigationUtil.navigationTo(getContext(), OrderEvaluateSubmitActivity.class, intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int onSectionViewCreate() {
        // Returns a layout resource id, not a view; the base adapter inflates it for header rows.
        return R.layout.adapter_order_list_review_head_layout;
    }
}

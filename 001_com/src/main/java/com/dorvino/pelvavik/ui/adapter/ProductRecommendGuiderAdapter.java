/*
 * Fills each row of a paged list of guider remarks with a circular avatar, name, bracketed work
 * age, store, an optional product remark and a status button. Tapping the row opens the guide info
 * screen for the item's staff_id. The button's look and behaviour come from is_follow. When it is
 * 0 the button reads "加关注" and, once the login check passes, sends a follow request. On success
 * the item's is_follow becomes 1 and the whole list is redrawn, so the same button is rebound in
 * its other style.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuideOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.GuiderRemarkVo;
import com.pelvavik.im_library.operation.OperationCallback;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProductRecommendGuiderAdapter extends BasePagingFrameAdapter<GuiderRemarkVo> {

    public ProductRecommendGuiderAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflating with a null root means the item layout's own root layout_ attributes are not
        // applied against the list parent.
        return inflater.inflate(R.layout.adapter_product_recommend_guider_item, null);
    }

    @Override
    public void onViewAttach(int position, final GuiderRemarkVo item, View view) {
        ImageView mIvGuid = ViewHolder.get(view, R.id.iv_item_guider_avatar);
        TextView mTvName = ViewHolder.get(view, R.id.tv_item_guider_name);
        TextView mTvWorkage = ViewHolder.get(view, R.id.tv_item_guider_age);
        TextView mTvStore = ViewHolder.get(view, R.id.tv_item_guider_store);
        TextView mTvDes = ViewHolder.get(view, R.id.tv_item_guider_describe);
        TextView mBtn = ViewHolder.get(view, R.id.tv_item_guider_status);
        // Passes small_head_no as the default drawable for staff_icon and crops the loaded image
        // to a circle.
        ImageHelper.with(getContext()).load(item.staff_icon, R.drawable.small_head_no).transform(new GlideCircleTransform(getContext())).into(mIvGuid);
        mTvName.setText(TextUtils.isEmpty(item.nick_name) ? "" : item.nick_name);
        // Empty values still set "" so a reused row drops the previous item's text; a work_age of
        // "5" shows as " (5)".
        mTvWorkage.setText(TextUtils.isEmpty(item.work_age) ? "" : " (" + item.work_age + ")");
        mTvStore.setText(TextUtils.isEmpty(item.staff_store) ? "" : item.staff_store);

        // Visibility is set in both branches because rows are reused and may carry the previous
        // item's state.
        if (TextUtils.isEmpty(item.product_remark)) {
            mTvDes.setVisibility(View.GONE);
        } else {
            mTvDes.setVisibility(View.VISIBLE);
            mTvDes.setText(item.product_remark);
        }

        // A new listener on each bind captures this row's item, so a reused view never opens
        // another row's guide.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 进入导购中心页
                goGuiderInfo(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchStatus(mBtn, item);
    }

    //进入导购中心页
    private void goGuiderInfo(GuiderRemarkVo item) {
        GuideInfoActivity.invokeActivity(getContext(), item.staff_id);
    }

    private void switchStatus(TextView mBtn, final GuiderRemarkVo item) {
        // An is_follow of 0 picks the hollow "加关注" style; any other value picks the solid "聊一下"
        // style.
        boolean isFollowed = item.is_follow == 0;
        if (isFollowed) {
            mBtn.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
            mBtn.setBackgroundResource(R.drawable.shape_circular_hollow_default);
            mBtn.setText("加关注");
        } else {
            mBtn.setTextColor(getContext().getResources().getColor(R.color.le_color_white));
            mBtn.setBackgroundResource(R.drawable.shape_circular_solid_default);
            mBtn.setText("聊一下");
        }
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // checkAndLogin runs first on every tap, whatever the status; the follow request
                // is sent only when it returns true and is_follow was 0 at bind time.
                if (UserOperation.checkAndLogin(getContext()) && isFollowed) {
                    attentionWith(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 关注
    private void attentionWith(final GuiderRemarkVo item) {
        // Sends a follow request for staff_id with "1" as the action value; the result arrives in
        // the callback.
        GuideOperation.followStaff(getContext(), item.staff_id, "1", new OperationCallback() {
            @Override
            public void onCallBack(boolean isSuccess, String msg, Object obj) {
                // On failure the item is left as it is and nothing is shown.
                if (isSuccess) {
                    item.is_follow = 1;
                    // Refreshing rebinds every row, so switchStatus runs again and swaps this
                    // button to the solid style, whose tap sends nothing.
                    ProductRecommendGuiderAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }


}

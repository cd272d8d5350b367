/*
 * Binds coupons in a paged list and reports button taps to one registered CouponListener. Each row
 * shows the optional limit text, the time range, the value with sized spans and the description.
 * It then picks one of three states: received, sold out when surplus is zero or less, or still
 * available with a claim progress arc. The receive and go-use buttons pass the row's coupon and
 * position to the listener, which decides what to do; the adapter itself does not change coupon
 * data.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.ReceiveCouponResponse;
import com.czp.library.ArcProgress;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReceiveCouponAdapter extends BasePagingFrameAdapter<ReceiveCouponResponse.CouponVo>{
    /**
     * Null until setCouponListener is called; taps are ignored while it is null.
     */
    private CouponListener couponListener;
    public ReceiveCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, @NonNull final LayoutInflater inflater, final ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_receive_coupon_item, parent, false);
    }

    public void setCouponListener(CouponListener listener){
        this.couponListener = listener;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final ReceiveCouponResponse.CouponVo couponVo, @NonNull View view) {
        TextView mLimit_info = ViewHolder.get(view, R.id.tv_limit_info);
        // Hidden when max_discounts_amount_val is empty, so a reused row loses the previous limit
        // text.
        if (TextUtils.isEmpty(couponVo.max_discounts_amount_val)){
            mLimit_info.setVisibility(View.GONE);
        }else {
            mLimit_info.setVisibility(View.VISIBLE);
            mLimit_info.setText(couponVo.max_discounts_amount_val);
        }


        TextView mTime_range = ViewHolder.get(view, R.id.tv_time_range);
        mTime_range.setText(couponVo.time_range);

        RelativeLayout unreceivedLayout = (RelativeLayout) ViewHolder.get(view, R.id.coupon_unreceived);
        TextView couponProgressTextView = (TextView) ViewHolder.get(view, R.id.coupon_progress_value);
        ArcProgress couponProgress = (ArcProgress) ViewHolder.get(view, R.id.coupon_progress);
        TextView mReceiveButton = ViewHolder.get(view, R.id.btn_coupon_receive);
        RelativeLayout onReceivedLayout = (RelativeLayout) ViewHolder.get(view, R.id.coupon_onreceived);
        TextView gotoUseButton = (TextView) ViewHolder.get(view, R.id.btn_goto_use);
        RelativeLayout endLayout = (RelativeLayout) ViewHolder.get(view, R.id.coupon_end);
        TextView priceTextView = (TextView) ViewHolder.get(view, R.id.receive_coupon_price);
        RelativeLayout couponLeft = (RelativeLayout) ViewHolder.get(view, R.id.layout_coupon_left);
        TextView descText = (TextView) ViewHolder.get(view, R.id.coupon_desc);

         if (!TextUtils.isEmpty(couponVo.value_name)) {
             Spannable stringSpan;
            // For value type 1, every character but the last is drawn at 32dp and the last at
            // 19dp. For a four-character value_name, indices 0–2 get 32dp and index 3 gets 19dp.
            if (couponVo.coupon_value_type==1){
                stringSpan = new SpannableString(couponVo.value_name);
                stringSpan.setSpan(new AbsoluteSizeSpan(32, true), 0, stringSpan.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                stringSpan.setSpan(new AbsoluteSizeSpan(19, true), stringSpan.length()-1, stringSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }else {
                // Other value types get their styling from StringUtils.getCouponSpannable.
                stringSpan = StringUtils.INSTANCE.getCouponSpannable(couponVo.value_name);
            }
            priceTextView.setText(stringSpan);
        }

        if (!TextUtils.isEmpty(couponVo.info)) {
            descText.setText(couponVo.info);
        }

        // has_receive is checked before surplus, so a received coupon shows the received layout
        // even when none are left. Each branch sets all three layouts and the left background,
        // because rows are reused.
        if (couponVo.has_receive) {
            unreceivedLayout.setVisibility(View.GONE);
            onReceivedLayout.setVisibility(View.VISIBLE);
            endLayout.setVisibility(View.GONE);
            couponLeft.setBackgroundResource(R.drawable.coupon_center_red_left);
        } else if (couponVo.surplus<=0) {
            unreceivedLayout.setVisibility(View.GONE);
            onReceivedLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.VISIBLE);
            couponLeft.setBackgroundResource(R.drawable.coupon_center_gray_left);
        } else {
            unreceivedLayout.setVisibility(View.VISIBLE);
            onReceivedLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
            couponLeft.setBackgroundResource(R.drawable.coupon_center_red_left);
            // The arc and its label update only when has_receive_percentage is present. The label
            // shows that string, while the arc is computed from the quantities.
            if (!TextUtils.isEmpty(couponVo.has_receive_percentage)) {
                couponProgressTextView.setText(couponVo.has_receive_percentage);
                // The claimed share as a whole percent: initial_qty 200 with surplus 50 gives 150
                // / 200 = 0.75, so 75. The int cast truncates, so 0.999 gives 99.
                int itemProgress = (int)(100 * ((double)(couponVo.initial_qty -couponVo. surplus)/(double)couponVo.initial_qty));
                couponProgress.setProgress(itemProgress);
            }
        }
        // Both listeners are set on every bind, whatever the state, and each captures this row's
        // coupon and position.
        mReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(couponListener!=null){
                    couponListener.ReceiveClick(couponVo,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gotoUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(couponListener!=null){
                    couponListener.GotoUseClick(couponVo,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Callbacks for the claim and go-use buttons, given the coupon and its adapter position.
     */
    public  interface  CouponListener{
         void ReceiveClick(ReceiveCouponResponse.CouponVo couponVo,int position);
         void GotoUseClick(ReceiveCouponResponse.CouponVo couponVo,int position);
    }
}

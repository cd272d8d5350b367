/*
 * Draws a parcel's tracking history as a timeline. Each row shows a remark, a time, a dot and a
 * connecting line. Row 0 gets the highlighted dot, orange line and dark text, and the last row
 * hides its bottom divider. When the row's remark contains its mobile number, the first occurrence
 * becomes a tappable span styled by TextClickSpan that opens the dialer with that number.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.ExpressTraceInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpressListAdapter extends BaseFrameAdapter<ExpressTraceInfo> {
    public ExpressListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.adapter_express_item, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull final ExpressTraceInfo item, View contentView) {
        ImageView ivCircle = ViewHolder.get(contentView, R.id.imageview_order_detail_item_express_circle);
        View viewLine = ViewHolder.get(contentView, R.id.view_order_detail_item_express_line);
        TextView tvContent = ViewHolder.get(contentView, R.id.textview_order_detail_item_express_content);
        TextView tvTime = ViewHolder.get(contentView, R.id.textview_order_detail_item_express_time);
        View bottomLine = ViewHolder.get(contentView, R.id.view_divider_line);

        // When mobile is non-empty, ope_remark must be non-null, because contains() is called on
        // it.
        String traces = item.ope_remark;
        if(!TextUtils.isEmpty(item.mobile)){
            final String mobile = item.mobile;
            // Only the first occurrence is linked. For example, remark "call 123 now" with mobile
            // "123" gives start 5 and end 8.
            if(traces.contains(mobile)){
                int start = traces.indexOf(mobile);
                int end = traces.indexOf(mobile) + mobile.length();

                // Without LinkMovementMethod the TextView would not pass touches to the clickable
                // span.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString ss = new SpannableString(traces);

                ss.setSpan(new TextClickSpan(){
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        super.onClick(widget);
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
                        getContext().startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                },start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(ss);
            }else{
                tvContent.setText(traces);
            }
        }else{
            tvContent.setText(traces);
        }

        tvTime.setText(item.ope_time);
        // The existing layout params are edited in place and reapplied below so the new top margin
        // takes effect.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) ivCircle.getLayoutParams();
        // Row 0 is the latest event: its dot gets a 9dp top margin and the highlighted style.
        // Every other row is reset to grey because rows are recycled.
        if (position == 0) {
            rp.topMargin = ViewUtil.dip2px(getContext(), 9);
            ivCircle.setImageResource(R.drawable.userorder_express_track);
            viewLine.setBackgroundColor(Color.parseColor("#ffb000"));
            tvContent.setTextColor(Color.parseColor("#333333"));
        } else {
            rp.topMargin = ViewUtil.dip2px(getContext(), 0);
            ivCircle.setImageResource(R.drawable.shape_grey_dot);
            viewLine.setBackgroundColor(Color.parseColor("#999999"));
            tvContent.setTextColor(Color.parseColor("#999999"));
        }
        ivCircle.setLayoutParams(rp);
        // The bottom divider is hidden only on the last row, found by comparing the position with
        // the data size.
        if (position == getData().size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Base span used for phone links: it records the click, and its draw state sets the link color
     * and removes the underline.
     */
    public class TextClickSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline first; the two lines after it
            // override both.
            super.updateDrawState(ds);
            ds.setColor(getContext().getResources().getColor(R.color.le_text_express));
            ds.setUnderlineText(false);
        }
    }
}

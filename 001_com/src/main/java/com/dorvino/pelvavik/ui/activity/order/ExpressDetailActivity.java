/*
 * Shows the delivery tracking of one shipment: a header with tracking number and carrier, an
 * optional reminder banner taken from the app settings, and a list of trace entries. Callers start
 * it through jump, which packs the title and a serializable ShipInfo into the intent that onCreate
 * unpacks. ExpressListAdapter draws each trace row, styling the first row differently and hiding
 * the divider under the last. It also turns a phone number found in a remark into a tappable link
 * that opens the dialer through TextClickSpan.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ExpressTraceInfo;
import com.pelvavik.library.le_library.model.ShipInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpressDetailActivity extends BaseActivity {


    /**
     * The extra keys "title" and "shipInfo" must match the ones read in onCreate; ShipInfo travels
     * as a Serializable extra.
     */
    public static void jump(Context context, String title, ShipInfo expresstraces) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("shipInfo",expresstraces);
        NavigationUtil.navigationTo(context, ExpressDetailActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_express_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle(getIntent().getStringExtra("title"));

        ShipInfo shipInfo = (ShipInfo) getIntent().getSerializableExtra("shipInfo");

        TextView tv_tip = (TextView) this.findViewById(R.id.tv_express_tip);
        // The reminder banner needs both a non-empty reminder text and a position string
        // containing "3"; for example "1,3" shows it, while "1,2" or a null position hides it. The
        // text is set even when the banner is hidden.
        if(!TextUtils.isEmpty(LeSettingInfo.get().setting.logistics_reminder)){
            if (LeSettingInfo.get().setting.logistics_reminder_position!=null && LeSettingInfo.get().setting.logistics_reminder_position.contains("3")) {
                tv_tip.setVisibility(View.VISIBLE);
            } else {
                tv_tip.setVisibility(View.GONE);
            }
            tv_tip.setText(LeSettingInfo.get().setting.logistics_reminder);
        }else {
            tv_tip.setVisibility(View.GONE);
        }

        ListView expressListView = (ListView) findViewById(R.id.listview_express);
        BaseFrameAdapter adapter = new ExpressListAdapter(ExpressDetailActivity.this);

        LinearLayout linearLayout_express_head = (LinearLayout)findViewById(R.id.ll_express_head);
        TextView tv_deliver_id =  (TextView)findViewById(R.id.textview_deliver_id);
        TextView tv_deliver_name =  (TextView)findViewById(R.id.textview_deliver_name);
        // With no ShipInfo extra, none of the head views are changed and the list gets no adapter,
        // so it stays empty.
        if (shipInfo != null) {
            if (shipInfo.express_is_not) {
                ViewHelper.get(this).id(R.id.relativeLayout_not_express).setVisibility(View.VISIBLE);
            } else {
                ViewHelper.get(this).id(R.id.relativeLayout_not_express).setVisibility(View.GONE);
            }
            
            // Without a tracking number, both the number view and the head container are hidden.
            if (!TextUtils.isEmpty(shipInfo.ship_id)) {
                tv_deliver_id.setText("运单号：" + shipInfo.ship_id);
                linearLayout_express_head.setVisibility(View.VISIBLE);
            } else {
                tv_deliver_id.setVisibility(View.GONE);
                linearLayout_express_head.setVisibility(View.GONE);

            }
            
            // The carrier name view is only ever hidden here, when the name is empty; otherwise
            // its visibility is left as the layout sets it.
            if (!TextUtils.isEmpty(shipInfo.deliver_staff_name)) {
                tv_deliver_name.setText("快递公司：" + shipInfo.deliver_staff_name);
            } else {
                tv_deliver_name.setVisibility(View.GONE);
            }
            // The adapter is attached first, and resetData then fills it with the trace list.
            expressListView.setAdapter(adapter);
            adapter.resetData(shipInfo.expresstraces);
        }
    }


    /**
     * The base span for tappable text. Clicking it only reports to analytics, and drawing uses the
     * express link color with no underline. Subclasses add the real action by overriding onClick
     * and calling super.
     */
    public class TextClickSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ExpressDetailActivity.this.getResources().getColor(R.color.le_text_express));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Binds one ExpressTraceInfo per row; the row position decides the styling, so the look
     * depends on the order of the list passed to resetData.
     */
    private class ExpressListAdapter extends BaseFrameAdapter<ExpressTraceInfo> {

        ExpressListAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_express_item, parent, false);
        }

        @Override
        public void onViewAttach(final int position, @NonNull ExpressTraceInfo info, View v) {
            ImageView imageView_expressCircle = ViewHolder.get(v, R.id.imageview_order_detail_item_express_circle);
            ViewHolder.get(v, R.id.view_order_detail_item_express_line);
            TextView textView_expressContent = ViewHolder.get(v, R.id.textview_order_detail_item_express_content);
            TextView textView_expressTime = ViewHolder.get(v, R.id.textview_order_detail_item_express_time);
            View viewDivider = ViewHolder.get(v, R.id.view_divider_line);

            final String ope_remark = info.ope_remark;
            // A link is built only when the entry has a mobile number that appears verbatim in the
            // remark; otherwise the plain remark is shown.
            if (!TextUtils.isEmpty(info.mobile)) {
                final String mobile = info.mobile;
                if(ope_remark.contains(mobile)){
                    // Only the first occurrence is linked. For an 11-character number starting at
                    // index 8 of the remark, the span covers 8 to 19, with the end exclusive.
                    int start = ope_remark.indexOf(mobile);
                    int end = ope_remark.indexOf(mobile)+mobile.length();
                    // LinkMovementMethod lets the ClickableSpan receive taps; without it the
                    // number would be coloured but would do nothing when tapped.
                    textView_expressContent.setMovementMethod(LinkMovementMethod.getInstance());
                    SpannableString spannableString = new SpannableString(ope_remark);
                    TextClickSpan textClickSpan = new TextClickSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget) {
                            super.onClick(widget);
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call by itself.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                            ExpressDetailActivity.this.startActivity(dialIntent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }
                    };
                    spannableString.setSpan(textClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView_expressContent.setText(spannableString);
                } else {
                    textView_expressContent.setText(ope_remark);
                }
            } else {
                textView_expressContent.setText(ope_remark);
            }

            textView_expressTime.setText(info.ope_time);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView_expressCircle.getLayoutParams();
            // Row 0 gets a 9dp top margin, the track icon and dark text, and every other row gets
            // a 0dp margin, the grey dot and light grey text. Both branches set all three values,
            // so the result does not depend on what the view showed before.
            if (position == 0) {
                layoutParams.topMargin = ViewUtil.dip2px(getContext(), 9);
                imageView_expressCircle.setImageResource(R.drawable.userorder_express_track);
                textView_expressContent.setTextColor(Color.parseColor("#333333"));
            } else {
                layoutParams.topMargin = ViewUtil.dip2px(getContext(), 0);
                imageView_expressCircle.setImageResource(R.drawable.shape_grey_dot);
                textView_expressContent.setTextColor(Color.parseColor("#999999"));
            }
            imageView_expressCircle.setLayoutParams(layoutParams);

            // Hides the divider under the final row, comparing against the adapter's current data
            // size.
            if (position == getData().size() - 1) {
                viewDivider.setVisibility(View.GONE);
            }
        }
    }
}

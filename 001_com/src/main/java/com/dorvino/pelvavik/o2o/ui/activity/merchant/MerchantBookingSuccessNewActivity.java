/*
 * Confirms a completed merchant booking: the caller passes a booking code and date as intent
 * extras, and the screen shows the date and lays out the code one character per box. Its button
 * opens the order list through a native URL and closes this screen.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class MerchantBookingSuccessNewActivity extends BaseActivity {

    public static final String INTENT_TENANT_CODE_BUNDLE = "intent_tenant_code_bundle";
    public static final String INTENT_TENANT_DATE_BUNDLE = "intent_tenant_date_bundle";

    /**
     * Puts code and date into the intent under the two keys that onCreate reads back.
     */
    public static void invokeActivity(Context context, String code,String date) {
        Intent intent = new Intent(context, MerchantBookingSuccessNewActivity.class);
        intent.putExtra(INTENT_TENANT_CODE_BUNDLE, code);
        intent.putExtra(INTENT_TENANT_DATE_BUNDLE, date);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("预约成功");

        String code = getIntent().getStringExtra(INTENT_TENANT_CODE_BUNDLE);
        String date = getIntent().getStringExtra(INTENT_TENANT_DATE_BUNDLE);
        LinearLayout codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        TextView bookingTime = (TextView) findViewById(R.id.booking_time);
        bookingTime.setText("预约时间："+date);

        // A null or empty code adds no boxes, so code_layout stays empty.
        if (!TextUtils.isEmpty(code)) {
            char[] chars = code.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Inflates one TextView per character, so code "4821" yields four views.
                TextView tv = (TextView) View.inflate(this, R.layout.item_code_layout, null);
                tv.setText(chars[i] + "");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins go only between boxes, so the first sits flush; "4821" gets three 9dp
                // gaps, converted to pixels for the device density.
                if (i > 0) {
                    params.leftMargin = ViewUtil.dip2px(this, 9);
                }
                codeLayout.addView(tv, params);
            }
        }

        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.order.OrderListActivity&INTENT_ORDER_PAGE=1&INTENT_SELECT_PAGE=1";
                UrlParser.getInstance().parser(getActivity(), url);
                // Closes this screen after handing the order-list URL to UrlParser.
                finish();
            }
        });
    }

    @Override
    protected int onLayoutInflate() {
        // onCreate expects code_layout, booking_time and submit_button to exist in this layout.
        return R.layout.activity_merchant_booking_success_new_layout;
    }
}

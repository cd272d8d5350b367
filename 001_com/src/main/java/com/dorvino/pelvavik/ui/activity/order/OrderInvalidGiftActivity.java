/*
 * Reuses the invalid-products screen for gifts that are out of stock, replacing only initView: the
 * inherited onCreate calls this initView and then the parent's initData, which fills the list from
 * the same intent extra. Both exits post EVENT_IGNORE_INVALID_ORDER on the bus with a code chosen
 * from the source extra before finishing. The left nav button and the slider are turned off.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Deprecated
public class OrderInvalidGiftActivity extends OrderInvalidActivity {
    public TextView orderInvalidTitleTextView;
    public TextView orderInvalidContentTextView;
    /**
     * Read from the "source" extra after super.onCreate, so it is set only after initView has run;
     * the click listeners read it at click time, when it is already assigned.
     */
    public String source;

    @Override
    public void initView() {
        navigationController.setTitle("缺货赠品");
        navigationController.hideLeftButton();
        navigationController.setRightButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel posts "0" only when opened from the cart; from any other source it just
                // closes without an event.
                if (source.equals("cart")) {
                    BusManager.getInstance().postEvent("EVENT_IGNORE_INVALID_ORDER", "0");
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        orderInvalidTitleTextView = (TextView) findViewById(R.id.textview_order_invalid_title);
        orderInvalidContentTextView = (TextView) findViewById(R.id.textview_order_invalid_info);
        invalidProductListView = (ListView) findViewById(R.id.listview_order_invalid_product);
        closeButton = (Button) findViewById(R.id.button_order_invalid_back_cart);
        // Restyles the inherited back-to-cart button, including its text, as the continue button.
        closeButton.setTextAppearance(this, R.style.button_bg_text_style);
        closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_selector));
        closeButton.setText("继续下单");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Continue posts "1" for source "order" and "2" for every other source.
                if (source.equals("order")) {
                    BusManager.getInstance().postEvent("EVENT_IGNORE_INVALID_ORDER", "1");
                } else {
                    BusManager.getInstance().postEvent("EVENT_IGNORE_INVALID_ORDER", "2");
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderInvalidTitleTextView.setText("下手晚了，以下赠品被抢光了");
        orderInvalidContentTextView.setText("您可以选择放弃赠品继续下单");
    }

    @Override
    protected boolean onPressBackMenu() {
        // Answers true on every call, with no condition.
        return true;
    }

    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("source");
    }
}

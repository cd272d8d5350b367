/*
 * Shows the complaints and suggestions menu, where each of two rows pushes its own screen: the
 * message row opens FeedbackActivity and the complaint row opens ComplaintsActivity.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 投诉建议
 */
public class SuggestionActivity extends BaseActivity {
    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_suggestion_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("投诉建议");

        findViewById(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each listener pushes its screen first and then reports the click to the
                // analytics helper.
                pushActivity(FeedbackActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.complain_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pushActivity(ComplaintsActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

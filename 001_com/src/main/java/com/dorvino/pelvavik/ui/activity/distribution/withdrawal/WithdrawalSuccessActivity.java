package com.dorvino.pelvavik.ui.activity.distribution.withdrawal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提现成功
 * <p>
 * Opened by the withdrawal screen once a withdrawal was submitted (the withdrawal screen closes
 * itself). The commission page underneath reloads its totals, since the available commission went
 * down; "完成" goes back to it.
 * </p>
 * The app has no layout for this screen; its texts and the button are built here.
 */
public class WithdrawalSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("提现成功");
        setupUI();
        // CommissionFragment reloads 累计提现 / 今日提现 / 可提现 on this event.
        BusManager.getDefault().postEvent("EVENT_REFRESH_COMMISSION_FRAGMENT", "");
    }

    private void setupUI() {
        int padding = ViewUtil.dip2px(this, 24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("提现申请已提交");
        title.setTextSize(18);
        root.addView(title);

        TextView desc = new TextView(this);
        desc.setText("佣金将转入您绑定的支付宝账号，请注意查收");
        root.addView(desc);

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.addView(root);
    }
}

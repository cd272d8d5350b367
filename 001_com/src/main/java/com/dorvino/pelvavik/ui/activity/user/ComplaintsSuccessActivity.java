package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 投诉提交成功（ComplaintsActivity 提交成功后打开）。
 */
public class ComplaintsSuccessActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_user_result_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("投诉建议");
        ViewHelper.get(this).id(R.id.tv_result_tip, R.id.button_result_done).text("提交成功，我们会尽快处理您的投诉", "完成");
        findViewById(R.id.button_result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

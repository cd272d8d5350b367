package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 找回密码之邮箱方式：账号已绑定邮箱（findEmail），提示用户按邮箱中的说明重置密码。
 */
public class FindPasswordCompleteActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_user_result_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("findPwd");
        navigationController.setTitle(TextUtils.isEmpty(title) ? "找回密码" : title);
        ViewHelper.get(this).id(R.id.tv_result_tip, R.id.button_result_done)
                .text("请登录绑定的邮箱 " + getIntent().getStringExtra("findEmail") + "，按邮件中的说明重置密码", "完成");
        findViewById(R.id.button_result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

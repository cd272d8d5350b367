package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 微信登录后未绑定手机号：以手机号验证码登录（或注册）并把微信 openid/unionid 一并提交，完成绑定。
 */
public class BindUserPhoneActivity extends BaseActivity implements BusEventObserver {

    public static void pushActivity(Activity activity, String openid, String unionid) {
        Intent intent = new Intent();
        intent.putExtra(QuickLoginFragment.INTENT_OPEN_ID, openid);
        intent.putExtra(QuickLoginFragment.INTENT_UNION_ID, unionid);
        NavigationUtil.navigationTo(activity, BindUserPhoneActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("绑定手机号");
        findViewById(R.id.ll_wx_login).setVisibility(View.GONE);
        findViewById(R.id.imageview_back).setVisibility(View.GONE);

        Bundle args = new Bundle();
        args.putString(QuickLoginFragment.INTENT_OPEN_ID, getIntent().getStringExtra(QuickLoginFragment.INTENT_OPEN_ID));
        args.putString(QuickLoginFragment.INTENT_UNION_ID, getIntent().getStringExtra(QuickLoginFragment.INTENT_UNION_ID));
        // 显示本页标题栏
        args.putBoolean(QuickLoginFragment.INTENT_SHOW_TITLE, false);
        QuickLoginFragment fragment = new QuickLoginFragment();
        fragment.setArguments(args);
        fragment.setVisibleBindTip(true);
        fragment.setNavigationController(navigationController);
        loadRootFragment(R.id.framelayout_root, fragment);

        // 注册完成（SelectIdentityActivity）时关闭
        BusManager.getDefault().register("EVENT_FINISH_ACTIVITY", this);
    }

    @Override
    public void onBusEvent(String tag, Object event) {
        if ("EVENT_FINISH_ACTIVITY".equals(tag) && LoginActivity.class.getName().equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_FINISH_ACTIVITY", this);
    }
}

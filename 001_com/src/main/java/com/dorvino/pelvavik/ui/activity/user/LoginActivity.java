/*
 * Hosts the login screen: onCreate loads a QuickLoginFragment into the root frame and sets up
 * WeChat login, which only starts once the user has agreed to the protocol in that fragment.
 * Clicking WeChat sends an auth request through the WeChat SDK. The outcome arrives later as an
 * EVENT_WX_LOGIN bus event that carries an HttpContext. The four bus tags registered in onCreate
 * are removed again in onDestroy. Every successful path calls pushNextIntent and then finish.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.response.BindWeChartInfoResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class LoginActivity extends BaseActivity implements BusEventObserver, View.OnClickListener {

    public final static String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public final static String LOGIN_QUICK = "login_quick";
    private IWXAPI api;
    private QuickLoginFragment mQuickLoginFragment;

    /**
     * Reads the agreement state from the fragment and falls back to false while it is not
     * attached, so WeChat login stays blocked until the fragment is added.
     */
    private boolean getAgree() {
        if (mQuickLoginFragment != null && mQuickLoginFragment.isAdded()) {
            return mQuickLoginFragment.getAgreeProtocol();
        } else {
            return false;
        }
    }


    @Override
    public void onBusEvent(String tag, @Nullable Object event) {
        // The payload is cast to String, and only LOGIN_SUCCESS closes the screen; any other value
        // is ignored.
        if ("EVENT_CHANGE_LOGIN".equals(tag)) {
            String type = (String) event;
            if (LOGIN_SUCCESS.equals(type)) {
                pushNextIntent();
                finish();
            }
        } else if ("EVENT_WX_LOGIN".equals(tag)) {
            // Dismissed before the payload is checked, so the progress shown for EVENT_SHOW_DIALOG
            // is hidden even when the event is null or the code is not CODE_OK.
            getDialogHUB().dismiss();
            if (event != null) {
                HttpContext httpContext = (HttpContext) event;
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    BindWeChartInfoResponse bindWeChartInfoResponse = (BindWeChartInfoResponse) httpContext.getResponseObject();
                    if (bindWeChartInfoResponse != null) {
                        // With bind_type 1, isLogin is set to 1 before the login info is stored
                        // through UserOperation.login, and then the screen moves on. Any other
                        // value forwards openid and unionid to BindUserPhoneActivity and leaves
                        // this screen open.
                        if (bindWeChartInfoResponse.bind_type == 1) {
                            bindWeChartInfoResponse.login_info.isLogin = 1;
                            UserOperation.login(getActivity(), bindWeChartInfoResponse.login_info);
                            pushNextIntent();
                            finish();
                        } else {
                            BindUserPhoneActivity.pushActivity(this, bindWeChartInfoResponse.openid, bindWeChartInfoResponse.unionid);
                        }
                    }
                } else {
                    ToastUtils.showMessage(LoginActivity.this, "登录失败");
                }
            }
        } else if ("EVENT_SHOW_DIALOG".equals(tag)) {
            getDialogHUB().showTransparentProgress();
        } else if ("EVENT_FINISH_ACTIVITY".equals(tag) && LoginActivity.class.getName().equals(event)) {
            finish();
        }
    }

    private class LoginFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> lists;

        private LoginFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the pager shows no pages until setData
            // supplies fragments.
            if (lists != null && lists.size() != 0) {
                return lists.size();
            } else {
                return 0;
            }
        }


        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        public void setData(List<BaseFragment> lists) {
            this.lists = lists;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                getActivity().finish();
                break;
            case R.id.ll_wx_login:// 微信登陆
                // Without agreement, a toast is shown and the method returns before any SDK call
                // is made.
                if (!getAgree()) {
                    ToastUtils.showMessage(getActivity(), getResources().getString(R.string.service_provision_toast));
                    return;
                }
                requestWxLogin();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppTrackUtils.trackLoginShow(getContext());

        String utmSource = getIntent().getStringExtra("utm_source");

        navigationController.hideNavigation(true);
        // The api field is created and registered here so that requestWxLogin, reached only
        // through a click after onCreate, has it ready.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        findViewById(R.id.ll_wx_login).setOnClickListener(this);

        // These tags match the four unRegister calls in onDestroy. A tag added here needs a
        // matching removal there.
        BusManager.getDefault().register("EVENT_CHANGE_LOGIN", this);
        BusManager.getDefault().register("EVENT_WX_LOGIN", this);
        BusManager.getDefault().register("EVENT_SHOW_DIALOG", this);
        BusManager.getDefault().register("EVENT_FINISH_ACTIVITY", this);

        mQuickLoginFragment = new QuickLoginFragment();
        // Set before loadRootFragment so the fragment has it when it starts; it is null when the
        // intent has no utm_source extra.
        mQuickLoginFragment.utmSource = utmSource;
        mQuickLoginFragment.setNavigationController(navigationController);
        findViewById(R.id.imageview_back).setOnClickListener(this);
        loadRootFragment(R.id.framelayout_root, mQuickLoginFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_CHANGE_LOGIN", this);
        BusManager.getDefault().unRegister("EVENT_SHOW_DIALOG", this);
        BusManager.getDefault().unRegister("EVENT_WX_LOGIN", this);
        BusManager.getDefault().unRegister("EVENT_FINISH_ACTIVITY", this);
    }


    /**
     * 请求微信登陆
     */
    public void requestWxLogin() {
        // sendReq only hands the request to the WeChat SDK. The login result comes back
        // asynchronously through the EVENT_WX_LOGIN handler in onBusEvent, not from this call.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_login_layout;
    }
}

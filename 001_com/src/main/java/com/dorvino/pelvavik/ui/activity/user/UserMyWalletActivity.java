/*
 * Shows the user's wallet: account balance, an optional company balance, and links to coupons and
 * points. The user record comes from the intent. When it is missing, it is fetched with
 * UserOperation.requestUserInfo, and the same display path runs on the result. The company balance
 * row appears only for users tagged with 1 who also have a non-empty company_balance. Balance
 * changes arrive on the bus under "EVENT_BALANCE_UPDATE", and the screen unregisters that key in
 * onDestroy.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserMyWalletActivity extends BaseActivity implements View.OnClickListener, BusEventObserver {

    private UserInfoResponse.UserInfoBody mUserInfo;
    private LinearLayout mLayoutPelvavikBalance;
    private TextView mTextPelvavikBalance;
    /**
     * Set by setPelvavikBalance when user_tags contains 1. It is never cleared after that.
     */
    private boolean isHasPelvavikBalance=false;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_user_wallet_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("我的钱包");
        mUserInfo = (UserInfoResponse.UserInfoBody) getIntent().getSerializableExtra(AppSettingActivity.BUNDLE_USERINFO);
        mLayoutPelvavikBalance = findViewById(R.id.layout_pelvavik_balance);
        mTextPelvavikBalance = findViewById(R.id.textview_pelvavik_balance);
        ViewHelper.get(this).id(R.id.view_user_integral, R.id.view_user_conpue).listener(this);
        // Registered before any request starts, so an update posted while the user info loads is
        // still shown.
        BusManager.getDefault().register("EVENT_BALANCE_UPDATE", this);
        if (mUserInfo != null) {
            // With a record but a null balance, both the balance text and the company row keep
            // their layout state.
            if (mUserInfo.balance != null) {
                ViewHelper.get(this).id(R.id.textview_balance).text(mUserInfo.balance + "元");
                setPelvavikBalance(mUserInfo);
            }
        } else {
            UserOperation.requestUserInfo(getContext(), new RequestListener() {
                @Override
                public void onHttpRequestComplete(@NonNull String urlString, @NonNull HttpContext httpContext) {
                    super.onHttpRequestComplete(urlString, httpContext);
                    // Only CODE_OK is read as success. Any other code blanks the balance and hides
                    // the company row.
                    if (httpContext.code == LeConstant.CODE.CODE_OK) {
                        UserInfoResponse userInfoResponse = (UserInfoResponse) httpContext.getResponseObject();
                        mUserInfo = userInfoResponse.body;
                        ViewHelper.get(getActivity()).id(R.id.textview_balance).text(userInfoResponse.body.balance + "元");
                        setPelvavikBalance(mUserInfo);
                    } else {
                        ViewHelper.get(getActivity()).id(R.id.textview_balance).text("");
                        mLayoutPelvavikBalance.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    private void setPelvavikBalance(UserInfoResponse.UserInfoBody userInfo){
        // Null or empty tags return early, leaving the company row as inflated.
        if(userInfo.user_tags==null||userInfo.user_tags.size()==0){
            return;
        }
        // The loop scans every tag rather than stopping at the first match. For example, tags [3,
        // 1] with company_balance "20.5" show "20.5元" and make the row visible.
        for(int i=0; i<userInfo.user_tags.size(); i++) {
            if(userInfo.user_tags.get(i)==1)
                isHasPelvavikBalance=true;
        }
        if(isHasPelvavikBalance){
            if(TextUtils.isEmpty(userInfo.company_balance))
                mLayoutPelvavikBalance.setVisibility(View.GONE);
            else{
                mTextPelvavikBalance.setText(userInfo.company_balance+"元");
                mLayoutPelvavikBalance.setVisibility(View.VISIBLE);
            }
        }else {
            mLayoutPelvavikBalance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBusEvent(String hashCode, Object message) {
        if ("EVENT_BALANCE_UPDATE".equals(hashCode)) {
            // The message is the new balance as a String. Null or empty values are ignored, so the
            // last shown balance stays.
            String balance = (String) message;

            if (!TextUtils.isEmpty(balance))
                ViewHelper.get(getActivity()).id(R.id.textview_balance).text(balance + "元");
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_user_conpue:
                Intent i = new Intent(this, SelectCouponActivity.class);
                // Opens the coupon screen in its "mine" mode rather than selection for an order.
                i.putExtra("jump_coupon", "mine");
                pushActivity(i);
                break;
            case R.id.view_user_integral:
                Intent intent = new Intent();
                // Points are passed as a string under the key that UserIntegralActivity reads.
                // Without user info none are passed; that screen then takes the total from its
                // own list request.
                if (mUserInfo != null) {
                    // Concatenation turns points into text, so a null points value (if the field
                    // is an object type) arrives as "null".
                    intent.putExtra(AppSettingActivity.BUNDLE_USERINFO, "" + mUserInfo.points);
                }
                pushActivity(UserIntegralActivity.class, intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_BALANCE_UPDATE", this);
    }


}

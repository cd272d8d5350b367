/*
 * Shows the account-management screen for a user record passed in by the launching screen, and
 * routes its rows to the email, address, invoice and baby-profile screens. The record is read from
 * the intent in onCreate, and its avatar, nickname, email and baby-profile text fill the views.
 * The screen listens on the bus for "EVENT_CHANGED_USER_EMAIL", which the email edit screen posts
 * after a successful save. It updates both the shown email and the cached record from that event,
 * so a second visit to the edit screen starts from the new address.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity;
import com.dorvino.pelvavik.ui.activity.other.InvoiceListActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserAccountManagerActivity extends BaseActivity implements View.OnClickListener , BusEventObserver {

    /**
     * Record passed in by the launching screen; it is the same object handed on to the email edit
     * screen.
     */
    private UserInfoResponse.UserInfoBody mUserInfo;

    @Override
    public void onBusEvent(String hashCode, Object message) {
        // The message is the new address as a String, posted by the email edit screen after a
        // successful save. Writing it into the record keeps the next edit screen's prefill
        // current.
        mUserInfo.email = (String) message;
        ViewHelper.get(this).id(R.id.textview_email).text("" + message);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_changed_email:
                Intent intentEmail=new Intent();
                // The whole record is passed on, not just the email, because the edit screen also
                // needs the nickname for its request.
                intentEmail.putExtra(AppSettingActivity.BUNDLE_USERINFO, mUserInfo);
                pushActivity(UserEditEmailActivity.class,intentEmail);
                break;
            case R.id.view_address:
                pushActivity(AddressManageActivity.class);
                break;
            case R.id.view_invoice:
                InvoiceListActivity.Companion.push(getContext(),false,0,-1);
                break;
            case R.id.view_baby_info:
                // Opens the baby profile in the in-app web view. The two flags are passed as they
                // stand.
                WebViewActivity.push(this,mUserInfo.baby_file_url,true,false);
                AppTrackHelper.INSTANCE.onAppPageViewEvent(this,"宝宝档案");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_userinfo_account_manager_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("账户管理");

        mUserInfo = (UserInfoResponse.UserInfoBody) getIntent().getSerializableExtra(AppSettingActivity.BUNDLE_USERINFO);

        // Row click listeners are attached only here, so every onClick branch that reads mUserInfo
        // runs with a non-null record.
        if(mUserInfo != null){
            ImageHelper.with(getContext())
                    .load(mUserInfo.avatar,R.drawable.index_baby_userpic)
                    .transform(new GlideCircleTransform(getContext()))
                    .into((ImageView) findViewById(R.id.iv_icon));
            ViewHelper.get(this).id(R.id.view_baby_info,R.id.view_address, R.id.view_invoice, R.id.view_changed_email, R.id.view_user_icon_group,R.id.view_user_nickname_group).listener(this);
            ViewHelper.get(this).id(R.id.textview_nickname, R.id.textview_email, R.id.textview_baby_info)
                    .text(mUserInfo.nick_name, mUserInfo.email, mUserInfo.baby_file);
        }

        // Registration happens even without a record, and onDestroy undoes it under the same key.
        BusManager.getInstance().register("EVENT_CHANGED_USER_EMAIL", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("EVENT_CHANGED_USER_EMAIL", this);
    }
}

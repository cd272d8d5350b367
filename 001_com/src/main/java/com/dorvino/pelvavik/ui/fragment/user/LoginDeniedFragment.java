/*
 * Shows the page for a user who is not logged in. It fills the service phone, a highlighted slogan
 * and the app version from the shared settings, and loads a bottom ad image. Four rows get this
 * fragment as their click listener, and onClick opens the about page, dials the service number or
 * opens the login screen, then reports the click to analytics.
 */
package com.dorvino.pelvavik.ui.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.user.AppSettingActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description : 未登录页面
 */
public class LoginDeniedFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_pelvavik_unlogined;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        initData();
        initAd();
    }

    /**
     * Fetches the type-3 O2O ad into the bottom image view; what loads, and when, is left to
     * AdOperation.
     */
    private void initAd() {
        ImageView ad_imageView = (ImageView) findViewById(R.id.iv_bottom_ad);
        AdOperation.loadAdIntoImageView(getActivity(), O2OAdInfoVo.O2O_AD_TYPE_3, ad_imageView);
    }

    public void initData() {
        // The slogan text is built as HTML. Every occurrence of the trimmed highlight word is
        // wrapped in an orange font tag, then each literal backslash-r-backslash-n text sequence
        // becomes a line break. For example, with highlight " Fast " and characters
        // "Fast\r\nSafe", the result is "<font color='#ff5000'>Fast</font><br />Safe".
        String characterContent = LeSettingInfo.get().setting.characters;
        String mySlogon = LeSettingInfo.get().setting.high_light_word.trim();
        String highlightedword = "<font color='#ff5000'>" + mySlogon + "</font>";
        String myCharacterContent = characterContent.replace(mySlogon, highlightedword);
        String myCharacterHtml = myCharacterContent.replace("\\r\\n", "<br />");
        // Fetched before the texts are set so the phone text can be styled afterwards.
        TextView textServicePhoneView = (TextView) findViewById(R.id.textView_service_phone);
        // The three texts are listed in the same order as the three ids: phone, HTML slogan, app
        // version.
        ViewHelper.get(getActivity())
                .id(R.id.textView_service_phone, R.id.tv_unlogined_slogan, R.id.textView_app_version)
                .text(LeSettingInfo.get().setting.tel, Html.fromHtml(myCharacterHtml), AppSettingActivity.Companion.getAppVersion(getActivity()));
        // The phone is styled only when the TextView holds Spannable text; otherwise it stays
        // plain.
        if (textServicePhoneView.getText() instanceof Spannable) {
            Spannable s = (Spannable) textServicePhoneView.getText();
            // The subclass colours the text orange and turns the underline off, so the span
            // covering the whole number acts as a colour span, not an underline.
            s.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint tp) {
                    tp.setColor(Color.parseColor("#ff5000"));
                    tp.setUnderlineText(false);
                }
            }, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Four rows get this listener, but onClick has a case for only three; a tap on the version
        // row is only reported to analytics.
        ViewHelper.get(getActivity()).id(R.id.ll_user_un_login_head, R.id.linearLayout_unlogined_about, R.id.linearLayout_unlogined_call, R.id.linearLayout_unlogined_version).listener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_unlogined_about: {
                // The about page is a WebViewActivity given the settings' about_url under the
                // "url" extra.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", LeSettingInfo.get().setting.about_url);
                pushActivity(intent);
            }
            break;
            case R.id.linearLayout_unlogined_call: {
                //拨打电话选择
                DeviceUtil.call(getActivity(), LeSettingInfo.get().setting.tel);
            }
            break;
            case R.id.ll_user_un_login_head:
                pushActivity(LoginActivity.class);
                break;
        }
        // Runs after the switch for every click, including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}

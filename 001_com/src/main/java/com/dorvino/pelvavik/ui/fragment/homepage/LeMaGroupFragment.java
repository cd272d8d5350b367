/*
 * Web page fragment that hides native navigation and loads the URL from the shared LeSettingInfo
 * settings on lazy creation. It stays registered on the bus under "event_login_receiver" until
 * onDestroy. checkBottomNavigationDisplay judges from the current URL whether the bottom
 * navigation should show.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.view.View;

import com.dorvino.pelvavik.ui.fragment.webview.BasicWebViewFragment;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.library.le_library.config.LeSettingInfo;

public class LeMaGroupFragment extends BasicWebViewFragment{
    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        navigationController.hideNavigation(true);
        loadUrl(LeSettingInfo.get().setting.mother_zoo);
        BusManager.getInstance().register("event_login_receiver",this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("event_login_receiver",this);
    }

    @Override
    protected String onWebViewPageStarted(String url) {
        return super.onWebViewPageStarted(url);
    }

    public  boolean checkBottomNavigationDisplay(String nowUrl){
        // Returns true only if the URL is not the fixed login page, "mod" is neither "index" nor
        // "home", and no error view is showing. For example, mod=home gives false, while a missing
        // mod passes that check.
        String value = UrlUtil.getUrlQuery(nowUrl).get("mod");
        return !"https://m.mall.example/login/index?mobile=2".equals(nowUrl)&&
                (!"index".equals(value) && !"home".equals(value)) &&
                !getDialogHUB().isErrorViewShowing;
    }

}

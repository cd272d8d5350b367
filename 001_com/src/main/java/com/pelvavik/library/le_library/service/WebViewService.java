/*
 * Lets callers open a web page, or react to a menu click, through a replaceable Service. The
 * default does nothing for either call until setService installs another implementation.
 */
package com.pelvavik.library.le_library.service;

import android.content.Context;
import android.view.View;

public class WebViewService extends BaseService {

    public interface Service {
        void startWebView(Context context, String url);

        void onMenuClicked(boolean isNeedLogin, View menuView);
    }

    private Service service = new Service() {
        @Override
        public void startWebView(Context context, String url) {

        }

        @Override
        public void onMenuClicked(boolean isNeedLogin, View menuView) {

        }
    };

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }
}

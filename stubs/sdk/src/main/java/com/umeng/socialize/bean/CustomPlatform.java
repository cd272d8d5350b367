// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// An app-defined entry of the share panel (name + icon); clicking it runs mClickListener.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform extends SnsPlatform {
    public final String mKeyword;
    public final int mIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, int icon) {
        super(null);
        this.mKeyword = keyword;
        this.mIcon = icon;
    }

    @Override
    public void performClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        if (mClickListener != null) {
            mClickListener.onClick(context, entity, listener);
        }
    }
}

// Stand-in for the XiaoNeng (Ntalker) customer-service SDK (IM service SDK, not served here). Plain: there is
// no XiaoNeng service here, so the chat stays empty and nothing is sent.
package cn.xiaoneng.uiapi;

import android.view.View;

public interface OnCustomMsgListener {
    /** Fills the custom message view (of the layout given for its type) with the message's values. */
    void setCustomViewFromDB(View view, int type, String[] values);
}

// Stand-in for the XiaoNeng (Ntalker) customer-service SDK (IM service SDK, not served here). Plain: there is
// no XiaoNeng service here, so the chat stays empty and nothing is sent.
package cn.xiaoneng.uiapi;

public interface OnPlusFunctionClickListener {
    /** name: the label of the app-defined plus-menu entry that was tapped. */
    void onPlusFunctionClick(String name);
}

// Stand-in for the XiaoNeng (Ntalker) customer-service SDK (IM service SDK, not served here). Plain: there is
// no XiaoNeng service here, so the chat stays empty and nothing is sent.
// The chat screen the app extends.
package cn.xiaoneng.activity;

import android.app.Activity;

public class ChatActivity extends Activity {
}

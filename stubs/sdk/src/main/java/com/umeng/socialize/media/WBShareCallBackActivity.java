// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// The Weibo share-result screen. Nothing is shared to Weibo here, so it has no result to take and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Shows a layout whose BombView starts playing half a second after creation and closes the
 * activity once the view reports the end of playback. Other code opens it through the static bomb
 * helper, and a re-delivered intent is passed on to the Sensors Data push tracker.
 */
package com.dorvino.pelvavik.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.comm.view.sahua.BombView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BombActivity extends Activity {

    /**
     * Builds an explicit intent for this activity from the caller's context and leaves the actual
     * start to NavigationUtil.
     */
    public static void bomb(Context ctx) {
        NavigationUtil.navigationTo(ctx,new Intent(ctx,BombActivity.class) );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bomb_layout);

        Handler handler = new Handler(Looper.getMainLooper());

        // The 500 ms delay runs on the main looper, so the view lookup and the playback start
        // happen on the UI thread after the content view has been set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                BombView bombView = (BombView) findViewById(R.id.bombView);
                bombView.startBomb();
                bombView.setAnimationCallback(new BombView.AnimationCallback() {
                    @Override
                    public void onPlayEnd() {
                        BombActivity.this.finish();
                    }
                });
            }
        }, 500);


    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}

package com.dorvino.pelvavik.comm.tinker;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the outcome of a patch that TinkerManager's installer applied. A patch only takes effect
 * when the process starts again, so the result is only logged here.
 */
public class TinkerResultService extends IntentService {
    private static final String TAG = "Tinker.TinkerResultService";

    public TinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "patch result: " + (intent == null ? null : intent.getExtras()));
    }
}

// Stand-in for the AMap (Gaode) search SDK (map service SDK, not served here). Plain: every search answers
// with an empty result (code 1000, no items), on the main thread after the current task.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        /** code 1000: answered. */
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Answers with no suggestions. */
    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(Collections.<Tip>emptyList(), 1000);
                }
            }
        });
    }
}

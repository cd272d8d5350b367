package com.dalsaza.libs.core.comm.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread: onTimer(elapsed ms) every tick, onTrigger once when the time is
 * up. stop() pauses, restart() goes on from where it stopped.
 */
public class TimerHelper {
    private static final long TICK = 500;

    public interface TimerListener {
        void onTimer(long totalTime);

        void onTrigger();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private long durationMs;
    private long elapsedMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            elapsedMs += TICK;
            if (elapsedMs >= durationMs) {
                running = false;
                if (listener != null) listener.onTrigger();
                return;
            }
            if (listener != null) listener.onTimer(elapsedMs);
            handler.postDelayed(this, TICK);
        }
    };

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    /** Starts counting seconds from zero. */
    public void start(int seconds) {
        handler.removeCallbacks(tick);
        durationMs = seconds * 1000L;
        elapsedMs = 0;
        running = true;
        handler.postDelayed(tick, TICK);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void restart() {
        if (running || durationMs == 0 || elapsedMs >= durationMs) return;
        running = true;
        handler.postDelayed(tick, TICK);
    }
}

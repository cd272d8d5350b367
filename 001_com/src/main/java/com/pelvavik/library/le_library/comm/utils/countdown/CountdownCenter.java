package com.pelvavik.library.le_library.comm.utils.countdown;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Observable;

/**
 * 每隔 interval 毫秒通知一次观察者，参数为列表当前可见的首尾位置（PostionFL）；没有观察者时停止
 */
public class CountdownCenter extends Observable implements ICountDownCenter {

    /** 可见范围（含首尾） */
    public static class PostionFL {
        public final int frist;
        public final int last;

        public PostionFL(int frist, int last) {
            this.frist = frist;
            this.last = last;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private RecyclerView recyclerView;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countObservers() == 0) {
                running = false;
                return;
            }
            setChanged();
            notifyObservers(visibleRange());
            handler.postDelayed(this, interval);
        }
    };

    /**
     * @param interval  通知间隔（毫秒）
     * @param autoStart 是否立即开始
     */
    public CountdownCenter(long interval, boolean autoStart) {
        this.interval = interval;
        if (autoStart) startCountdown();
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private PostionFL visibleRange() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            return new PostionFL(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition());
        }
        return new PostionFL(0, Integer.MAX_VALUE);
    }

    @Override
    public void startCountdown() {
        if (running) return;
        running = true;
        handler.postDelayed(tick, interval);
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        handler.removeCallbacks(tick);
        running = false;
    }
}

package com.dalsaza.libs.core.comm.logwatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.logwatch.db.DAO;

/**
 * The floating debug window of LogWatcher: the app name and the newest logged messages.
 */
public class MyWindowManager {
    private static MyWindowManager instance;

    private final Context context;
    private final WindowManager windowManager;
    private LinearLayout floatView;
    private TextView titleView;
    private ContentAdapter adapter;

    private MyWindowManager(Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized MyWindowManager getInstance(Context context) {
        if (instance == null) instance = new MyWindowManager(context);
        return instance;
    }

    public boolean isShow() {
        return floatView != null && floatView.getParent() != null;
    }

    public void show(String title) {
        show();
        if (titleView != null) titleView.setText(title);
    }

    public void show() {
        if (isShow() || windowManager == null) return;
        floatView = new LinearLayout(context);
        floatView.setOrientation(LinearLayout.VERTICAL);
        floatView.setBackgroundColor(0xCC000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        floatView.addView(titleView);
        ListView listView = new ListView(context);
        adapter = new ContentAdapter(context);
        listView.setAdapter(adapter);
        floatView.addView(listView);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 3, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        windowManager.addView(floatView, lp);
        refresh();
    }

    /** Shows the newest messages (when the window is up). */
    public void refresh() {
        if (!isShow() || adapter == null) return;
        final ContentAdapter target = adapter;
        final java.util.List<InfoBean> list = new DAO(context).query(100);
        floatView.post(new Runnable() {
            @Override
            public void run() {
                target.resetData(list);
            }
        });
    }

    public void dismissFloat() {
        if (isShow()) windowManager.removeView(floatView);
        floatView = null;
        adapter = null;
    }
}

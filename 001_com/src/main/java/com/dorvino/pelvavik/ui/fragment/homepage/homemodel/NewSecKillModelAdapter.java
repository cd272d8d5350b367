/*
 * Renders the home page flash-sale card: a row of four schedule tabs, a countdown shown as hours,
 * minutes and seconds, and a horizontal product gallery. The first convert call wires up the views
 * and shows placeholder tabs and five empty products, then getSecKillInfo loads the real data. On
 * success it fills the tabs and starts the countdown; on failure it shows the reload panel. One
 * enum-held CountDownTimer drives the countdown, and countDownEnd lets it resume with the correct
 * remaining time when the card is re-attached to the window.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SecKillOperation;
import com.dorvino.pelvavik.comm.view.InterceptRecyclerView;
import com.dorvino.pelvavik.model.ScheduleVo;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.adapter.GalleryAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ProductSecKillVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewSecKillModelAdapter extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {

    /**
     * Static, so it is shared by every instance; layout() sets it back to true so that the next
     * convert redoes the one-time setup.
     */
    public static boolean isFirstLoading = true;
    GalleryAdapter adapter;
    TextView seckillDesc;
    LinearLayout seckillTime;
    RelativeLayout loadingLayout;
    View loadingView;
    RelativeLayout reloadingLayout;
    TextView reloadButton;
    SecKillResponse response;
    List<ProductSecKillVo> product_list;
    /**
     * Absolute end of the countdown on the elapsedRealtime clock; 0 means no countdown is pending,
     * so re-attaching the card never restarts one.
     */
    long countDownEnd;
    /**
     * The views the running countdown writes to; the attach listener compares it by identity with
     * its own seckillTimeViews before resuming or cancelling.
     */
    TextView[] countDownViews;

    /**
     * 倒计时
     */
    private enum CountDownTimerUtil {
        INSTANCE;
        private CountDownTimer timer;

        public void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * Cancels any running timer before making a new one, so calling this twice never leaves
         * two timers ticking; ticks arrive every 100 ms.
         */
        public void startTimer(long countTime, TimerCallback callback) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new CountDownTimer(countTime, 100) {
                public void onTick(long millisUntilFinished) {
                    callback.onTick(millisUntilFinished);
                }

                public void onFinish() {
                    callback.onFinish();
                }
            };
            timer.start();
        }
    }

    private interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private void changeBackground(TextView[] textViews, View view) {
        changeBackground(textViews, view, null);
    }

    /**
     * With a non-empty schedule_list, tabs 0..size-1 are enabled and given schedule names, and any
     * extra tabs are made invisible. Then every tab is reset to grey. The tab equal to view is
     * turned orange at size 15, and its schedule's products replace the gallery data when that
     * list is non-empty. A null view highlights no tab.
     */
    private void changeBackground(TextView[] textViews, View view, List<ScheduleVo> schedule_list) {
        if (schedule_list != null && schedule_list.size() > 0) {
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setEnabled(false);
                textViews[i].setText(formatText("00:00;即将开抢", 13));
                if (i < schedule_list.size()) {
                    textViews[i].setEnabled(true);
                    textViews[i].setText(formatText(schedule_list.get(i).name, 13));
                } else {
                    textViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(Color.parseColor("#666666"));
            textViews[i].setText(formatText(textViews[i].getText().toString(), 13));
            // The index check keeps a tab beyond the loaded schedules from reading past
            // schedule_list.
            if (view == textViews[i] && i < response.schedule_list.size()) {
                if (response.schedule_list.get(i).product_list != null && response.schedule_list.get(i).product_list.size() > 0) {
                    adapter.resetData(response.schedule_list.get(i).product_list);
                }
                textViews[i].setTextColor(Color.parseColor("#ffb000"));
                if (i < response.schedule_list.size()) {
                    textViews[i].setText(formatText(response.schedule_list.get(i).name, 15));
                }
            }
        }
    }

    /**
     * Replaces ';' with a line break, then passes the range from 0 to just after the last "00",
     * plus size, to SpannableUtil.setTextFont. For "00:00;即将开抢", lastIndexOf("00") is 3, so the
     * range is 0..5, the "00:00" part. Labels containing 明天 get their first two characters set to
     * 14 for size 15, or 12 otherwise.
     */
    private CharSequence formatText(String name, int size) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            name = name.replace(";", "\n");
            CharSequence text = SpannableUtil.setTextFont(name, 0, name.lastIndexOf("00") + 2, size);
            if (name.contains("明天")) {
                text = SpannableUtil.setTextFont(text, 0, 2, size == 15 ? 14 : 12);
            }
            return text;
        }
    }

    /**
     * Records the end time before starting so that a later re-attach can work out how much time is
     * left.
     */
    private void countTime(long temp, final TextView[] textViews) {
        countDownEnd = SystemClock.elapsedRealtime() + temp;
        countDownViews = textViews;
        CountDownTimerUtil.INSTANCE.startTimer(temp, new TimerCallback() {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Each tick is posted to the main thread before it touches the TextViews.
                ThreadPoolUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Splits the remaining time into parts. For example, 3723500 ms gives 3723
                        // s, hour 1, minute (3723-3600)/60 = 2, and s 3723-120-3600 = 3, shown as
                        // "01", "02", "03".
                        long second = millisUntilFinished / 1000;
                        long hour = second / 3600;
                        long minute = (second - (hour * 3600)) / 60;
                        long s = second - (60 * minute) - (3600 * hour);
                        if (millisUntilFinished > 100) {
                            String ss = millisUntilFinished + "";
                            String ms = ss.charAt(ss.length() - 3) + "";
                        }
                        if (hour < 10) {
                            textViews[0].setText("0" + hour);
                        } else {
                            textViews[0].setText(hour + "");
                        }
                        if (minute < 10) {
                            textViews[1].setText("0" + minute);
                        } else {
                            textViews[1].setText(minute + "");
                        }
                        if (s < 10) {
                            textViews[2].setText("0" + s);
                        } else {
                            textViews[2].setText(s + "");
                        }
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public int layout() {
        // Re-arms the first-binding setup each time the provider's layout is requested.
        isFirstLoading = true;
        return R.layout.adapter_seckill_layout;
    }

    @Override
    public int viewType() {
        // Parses to 23, the view type this provider handles.
        return Integer.valueOf("23");
    }

    /**
     * Five empty items fill the gallery with placeholders until real products arrive.
     */
    private void initProductData() {
        product_list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ProductSecKillVo vo = new ProductSecKillVo();
            product_list.add(vo);
        }
    }

    /**
     * Stops any old countdown and clears countDownEnd before reloading, so a detach and attach
     * during the request cannot revive stale time. loadingView's background must be an
     * AnimationDrawable, or the cast throws.
     */
    private void getSecKillInfo(final TextView[] textViews, final TextView[] seckillTimeViews) {
        CountDownTimerUtil.INSTANCE.cancelTimer();
        countDownEnd = 0;
        loadingLayout.setVisibility(View.VISIBLE);
        reloadingLayout.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
        animationDrawable.start();
        SecKillOperation.getSecKillInfo(mContext, new OperationHandler() {
            @Override
            public void onCallback(Object o) {
                loadingLayout.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
                animationDrawable.stop();
                response = (SecKillResponse) o;
                if (!TextUtils.isEmpty(response.seckill_desc)) {
                    seckillDesc.setVisibility(View.VISIBLE);
                    seckillDesc.setText(response.seckill_desc);
                } else {
                    seckillDesc.setVisibility(View.GONE);
                }
                // An empty or missing schedule falls back to the placeholder tabs. Otherwise the
                // first tab is selected, which also loads its products.
                List<ScheduleVo> schedule_list = response.schedule_list;
                if (schedule_list != null && schedule_list.size() > 0) {
                    changeBackground(textViews, textViews[0], response.schedule_list);
                } else {
                    setDefaultData(textViews);
                }

                // A zero count_down_time hides the countdown row. Any other value is multiplied by
                // 1000 to give milliseconds for the timer.
                if (response.count_down_time == 0) {
                    seckillTime.setVisibility(View.GONE);
                } else {
                    seckillTime.setVisibility(View.VISIBLE);
                    countTime(response.count_down_time * 1000, seckillTimeViews);
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                setDefaultData(textViews);
                loadingLayout.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
                animationDrawable.stop();
                reloadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Makes all tabs visible again, undoing any hiding by changeBackground, marks them disabled
     * with the placeholder label, adds the placeholder products, and clears the highlight by
     * passing a null view.
     */
    private void setDefaultData(TextView[] textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setEnabled(false);
            textViews[i].setText(formatText("00:00;即将开抢", 13));
            textViews[i].setVisibility(View.VISIBLE);
        }
        adapter.addData(product_list);
        changeBackground(textViews, null);
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, int position) {
        // Rounds the card's corners according to whether the group is at the top or bottom of the
        // page.
        TemplateUtils.setRadius((RCRelativeLayout) helper.itemView, item.is_top, item.is_bottom);
        // All view lookup, listener wiring and the network request run only once per layout()
        // call, not on every rebind.
        if (isFirstLoading) {
            isFirstLoading = false;
            initProductData();
            View topView = helper.getView(R.id.group_top);
            final TextView[] textViews = new TextView[]{helper.getView(R.id.textView1), helper.getView(R.id.textView2), helper.getView(R.id.textView3), helper.getView(R.id.textView4)};
            final TextView[] seckillTimeViews = new TextView[]{helper.getView(R.id.seckill_h), helper.getView(R.id.seckill_m), helper.getView(R.id.seckill_s)};
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (response != null) {
                        WebViewActivity.pushBusUrl(mContext, response.link);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            final InterceptRecyclerView recyclerView = helper.getView(R.id.recycle_list);
            loadingLayout = helper.getView(R.id.loading_layout);
            reloadingLayout = helper.getView(R.id.reloading_layout);
            seckillDesc = helper.getView(R.id.seckill_desc);
            seckillTime = helper.getView(R.id.seckill_time);
            TextView loading_text = helper.getView(R.id.loading_text);
            // The numeric pair gives the character range that SpannableUtil.setTextColor colours
            // with the description colour.
            loading_text.setText(SpannableUtil.setTextColor(mContext, "我是人见人爱的秒杀专区\n正在向你飞奔过来\n等我哦", 7, 9, R.color.le_color_text_description));
            TextView reload_text = helper.getView(R.id.reload_text);
            reload_text.setText(SpannableUtil.setTextColor(mContext, "我依然是人见人爱的秒杀专区\n被堵死在网络上了\n再给我一次机会", 9, 11, R.color.le_color_text_description));
            loadingView = helper.getView(R.id.view_loading);
            reloadButton = helper.getView(R.id.reload_button);
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    getSecKillInfo(textViews, seckillTimeViews);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new GalleryAdapter(mContext);
            adapter.setOnItemClick(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (response == null || TextUtils.isEmpty(response.link)) {
                        return;
                    }
                    WebViewActivity.pushBusUrl(mContext, response.link);
                }
            });
            recyclerView.setAdapter(adapter);
            setDefaultData(textViews);
            // The fixed 4 matches the four tabs in textViews.
            for (int i = 0; i < 4; i++) {
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        changeBackground(textViews, v);
                        // Scrolls back to the start so the newly selected schedule's list opens at
                        // its first product.
                        recyclerView.scrollToPosition(0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // The timer is stopped while the card is off screen. On re-attach it restarts from the
            // wall time left, so time spent detached is still counted.
            helper.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    long remaining = countDownEnd - SystemClock.elapsedRealtime();
                    if (countDownViews == seckillTimeViews && remaining > 0) {
                        countTime(remaining, seckillTimeViews);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (countDownViews == seckillTimeViews) {
                        CountDownTimerUtil.INSTANCE.cancelTimer();
                    }
                }
            });

            // The initial load runs after the placeholders are shown, so the card is never blank
            // while waiting.
            getSecKillInfo(textViews, seckillTimeViews);
        }
    }
}

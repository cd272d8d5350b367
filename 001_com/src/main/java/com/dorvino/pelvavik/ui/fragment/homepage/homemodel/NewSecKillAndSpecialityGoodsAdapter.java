/*
 * Renders a home-page template row with three image-text cards plus a seckill panel that shows two
 * sampled products and a live hours:minutes:seconds countdown. layout() raises a shared first-load
 * flag; the next convert() binds the cards, caches the panel's views in fields, lowers the flag
 * and calls getSecKillInfo, so the fetch runs once per layout request rather than on every rebind.
 * The fetch callback fills the product slots, the panel link and the title icon, then starts the
 * countdown through a single enum-held CountDownTimer. The pause hook cancels that timer, and the
 * resume hook restarts it with the time left minus the time spent paused.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.AutoAbHelper;
import com.dorvino.pelvavik.comm.operation.SecKillOperation;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.model.ScheduleVo;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.adapter.model.SecKillModelAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ProductSecKillVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewSecKillAndSpecialityGoodsAdapter extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> implements IGroupAdapterActivityLife {
    /**
     * Last response from the fetch; the panel click listener reads this field when tapped, not
     * when the listener was set.
     */
    SecKillResponse response;
    /**
     * Hours, minutes and seconds views in that order; assigned in convert() just before
     * getSecKillInfo and null until then, which onActivityOnResume checks.
     */
    TextView[] timeViews;
    LinearLayout seckillTime;
    TextView time_show;
    LinearLayout sckill_layout;
    ImageView sckillTitleIcon;
    /**
     * Number of product slots filled per response; it must not exceed the length of goodsViews,
     * which convert() fills with two views.
     */
    public final int MAX_PRODUCT_COUNT = 2;
    View[] goodsViews;
    /**
     * Seeded with a fixed value, so within a process the sequence of product picks is the same on
     * every run.
     */
    Random rand = new Random(100);

    /**
     * Wall-clock millis of the last pause; 0 means no pause has happened yet, which blocks a
     * restart in onActivityOnResume.
     */
    private long onPauseTime = 0;
    /**
     * Remaining millis from the most recent tick; it is kept after the timer is cancelled so
     * resume can work out what is left.
     */
    private long millisUntilTime = 0;

    /**
     * Held strongly here because the timer keeps only a weak reference; without this field the
     * callback could be collected and ticks would stop updating the views.
     */
    private TimerCallback timerCallback;

    /**
     * Starts or replaces the shared countdown; each tick records the remaining time and writes
     * zero-padded values into the three views.
     */
    private void countTime(long millisUntilFinished, TextView[] timeViews) {

        CountDownTimerUtil.INSTANCE.startTimer(millisUntilFinished, this.timerCallback = new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                millisUntilTime = millisUntilFinished;

                // Example: 3725000 ms becomes 3725 s, giving 1 hour, 125 s left, 2 minutes and 5
                // seconds, shown as 01, 02, 05. Hours are not wrapped at 24, so 100 hours shows as
                // 100, and the sub-second remainder is dropped, so 999 ms shows 00:00:00.
                millisUntilFinished = millisUntilFinished / 1000;
                // 总小时数
                long sumHour = millisUntilFinished / 3600;
                // 剩下的秒数
                long remaining = millisUntilFinished - (sumHour * 3600);
                // 取分钟
                long minute = remaining / 60;
                // 取秒
                long second = remaining - minute * 60;
                if (sumHour < 10) {
                    timeViews[0].setText("0" + sumHour);
                } else {
                    timeViews[0].setText("" + sumHour);
                }
                if (minute < 10) {
                    timeViews[1].setText("0" + minute);
                } else {
                    timeViews[1].setText("" + minute);
                }
                if (second < 10) {
                    timeViews[2].setText("0" + second);
                } else {
                    timeViews[2].setText("" + second);
                }
            }

            // Finishing leaves the last tick's digits on screen; nothing is reloaded or hidden
            // here.
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Cancels any running countdown before the request, so an older timer cannot keep writing into
     * the views while the new response is pending.
     */
    private void getSecKillInfo(TextView[] timeViews) {
        CountDownTimerUtil.INSTANCE.cancelTimer();
        SecKillOperation.getSecKillInfo(mContext, new OperationHandler() {

            @Override
            public void onCallback(Object data) {
                response = (SecKillResponse) data;
                if (response == null) {
                    return;
                }
                // Collects the sku of each product placed in a slot, in slot order, for the click
                // handler; a repeated pick puts the same sku in twice.
                final List<String> skuParam = new ArrayList<>();
                List<ScheduleVo> scheduleList = response.schedule_list;
                if (scheduleList != null && scheduleList.size() > 0) {
                    if (!TextUtils.isEmpty(response.seckill_desc)) {
                        time_show.setVisibility(View.VISIBLE);
                        time_show.setText(response.seckill_desc);
                    } else {
                        time_show.setVisibility(View.GONE);
                    }
                    // Only the first schedule entry's products are shown; any later entries are
                    // ignored.
                    if (response.schedule_list.get(0).product_list != null && response.schedule_list.get(0).product_list.size() > 0) {
                        List<ProductSecKillVo> products = response.schedule_list.get(0).product_list;
                        int productSize = products.size();
                        for (int i = 0; i < MAX_PRODUCT_COUNT; i++) {
                            View v = goodsViews[i];
                            ImageView goodImg = v.findViewById(R.id.goods_img);
                            TextView seckillPrice = v.findViewById(R.id.seckill_price);
                            TextView oldPrice = v.findViewById(R.id.old_price);
                            // Strikes through the list price and enables anti-aliasing on that
                            // view's paint.
                            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            // The index is drawn from [0, productSize - 1]. Each of the two slots draws
                            // independently, so both slots can show the same product.
                            ProductSecKillVo productSecKillVo = products.get(rand.nextInt(productSize));

                            skuParam.add(productSecKillVo.sku);

                            ImageHelper.with(mContext).load(productSecKillVo.url, R.drawable.seat_adv288x231).into(goodImg);
                            if (!TextUtils.isEmpty(productSecKillVo.price)) {
                                // Styles characters 0 to 1 of the formatted price at size 8
                                // through SpannableUtil.
                                seckillPrice.setText(SpannableUtil.setTextFont(PriceUtils.getPrice(productSecKillVo.price), 0, 1, 8));
                            }
                            if (!TextUtils.isEmpty(productSecKillVo.list_price)) {
                                String price = PriceUtils.getPrice(productSecKillVo.list_price);
                                oldPrice.setText(SpannableUtil.setTextFont(price, price.indexOf(".") + 1, price.length(), 9));
                                oldPrice.setText(price);
                            }
                        }
                    }
                }
                // With no link, no listener is set here, so a listener from an earlier response
                // stays on the panel.
                if (!TextUtils.isEmpty(response.link)) {
                    sckill_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The sku list is written to the in-memory cache under a fixed key at
                            // click time, just before the link opens, so the cached list matches
                            // the products shown at that moment.
                            CacheMemoryStaticUtils.put("sec_kill_sku_code", skuParam);
                            WebViewActivity
                                    .pushBusUrl(mContext, response.link);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // count_down_time is in seconds: 0 hides the timer row, and otherwise it is scaled
                // to millis with a long multiply, e.g. 90 becomes 90000.
                if (response.count_down_time == 0) {
                    seckillTime.setVisibility(View.GONE);
                } else {
                    seckillTime.setVisibility(View.VISIBLE);
                    countTime(response.count_down_time * 1000L, timeViews);
                }
                // Runs whether or not any schedules were present.
                setSeckillIcon(response.time_stamp);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 判断给定时间是否落在每天的 [起始时间, 结束时间] 范围内，起始晚于结束时按跨天处理
     */
    private boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin, long currentMillis) {
        // All three Time objects start from the same instant and only hour and minute are
        // replaced, so date and seconds are shared and the comparison is effectively hour:minute
        // on that day.
        boolean result = false;
        //当前时间,可以换成其他时间
        final android.text.format.Time MyTime = new android.text.format.Time();
        MyTime.set(currentMillis);

        //起始时间,可以换成其他时间
        final android.text.format.Time StartTime = new android.text.format.Time();
        StartTime.set(currentMillis);
        StartTime.hour = beginHour;
        StartTime.minute = beginMin;

        final android.text.format.Time endTime = new Time();
        endTime.set(currentMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // Non-wrapping case, e.g. 8:00 to 10:00, with both bounds inclusive; equal begin and end
        // values fall to the else branch because before() is false.
        if (StartTime.before(endTime)) {
            //当前时间在起始时间和结束时间之间
            result = !MyTime.before(StartTime) && !MyTime.after(endTime);
        } else {
            //当前时间 > 起始时间 - 24小时 且 小于结束时间，那么定为现在属于昨天的时间范围之内
            StartTime.set(StartTime.toMillis(true) - 24 * 60 * 60 * 1000);
            // Wrapping case, e.g. 22:00 to 02:00: the start moved back one day covers yesterday
            // 22:00 up to today 02:00, so 01:30 matches.
            final boolean currentTimeIsSmallerEndTime = !MyTime.before(StartTime) && !MyTime.after(endTime);

            //当前时间不早于今天的起始时间
            Time tmpEndTime = new Time();
            // Adding the day back restores today's start, so times from today's 22:00 onward also
            // match, e.g. 23:15.
            tmpEndTime.set(StartTime.toMillis(true) + 24 * 60 * 60 * 1000);
            final boolean currentTimeIsBiggerEndTime = !MyTime.before(tmpEndTime);

            result = currentTimeIsSmallerEndTime || currentTimeIsBiggerEndTime;
        }

        return result;
    }

    /**
     * timeStamp must be decimal epoch millis; empty falls back to the default title icon. The 8:00
     * to 10:00 window is checked first, then 20:00 to 22:00, and any other time also uses the
     * default.
     */
    private void setSeckillIcon(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            sckillTitleIcon.setImageResource(R.drawable.index_title_goods_seckill);
            return;
        }
        String targetTimeStr = timeStamp;
        long targetTimeMill = Long.parseLong(targetTimeStr);
        boolean isAm = isCurrentInTimeScope(8, 0, 10, 0, targetTimeMill);
        if (isAm) {
            sckillTitleIcon.setImageResource(R.drawable.index_title_seckill_m);
        } else {
            boolean isPm = isCurrentInTimeScope(20, 0, 22, 0, targetTimeMill);
            if (isPm) {
                sckillTitleIcon.setImageResource(R.drawable.index_title_seckill_n);
            } else {
                sckillTitleIcon.setImageResource(R.drawable.index_title_goods_seckill);
            }
        }
    }

    @Override
    public int layout() {
        // Raises the shared static flag so the next convert() re-caches the panel views and
        // fetches again.
        SecKillModelAdapter.isFirstLoading = true;
        return R.layout.adapter_seckill_speciality_goods_layout;
    }

    @Override
    public int viewType() {
        // The same literal "28" is passed to both tracking calls in convert().
        return Integer.valueOf("28");
    }

    @Override
    public void convert(final LeBaseViewHolder helper, final HomePageGroupModel item, final int position) {
        // Rounds the row's corners according to whether it is marked top or bottom.
        TemplateUtils.setRadius((RCRelativeLayout) helper.itemView, item.is_top, item.is_bottom);
        final View topRightView = helper.getView(R.id.top_right);
        final View bottomLeftView = helper.getView(R.id.bt_left);
        final View bottomRightView = helper.getView(R.id.bt_right);
        final View views[] = new View[]{topRightView, bottomLeftView, bottomRightView};

        // Cards are bound only when there are at least three entries; extra entries are ignored,
        // and with fewer the cards keep their earlier or inflated content.
        if (item.content_obj != null && item.content_obj.img_content_list != null
                && item.content_obj.img_content_list.size() >= 3) {
            for (int i = 0; i < 3; i++) {

                final int finalI = i;
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //点击商品
                        if (item.content_obj.img_content_list.get(finalI).image != null) {
                            String link = item.content_obj.img_content_list.get(finalI).image.link;
                            WebViewActivity.pushBusUrl(mContext, link);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ImageTextVo contentImageVo = item.content_obj.img_content_list.get(i);
                TextView mainTitle = views[i].findViewById(R.id.main_title);
                TextView subTitle = views[i].findViewById(R.id.sub_title);
                ImageView iv_image_1 = views[i].findViewById(R.id.iv_image_1);
                ImageView iv_image_2 = views[i].findViewById(R.id.iv_image_2);
                ImageView imageViews[] = new ImageView[]{iv_image_1, iv_image_2};

                if (!TextUtils.isEmpty(contentImageVo.m_title)) {
                    mainTitle.setText(contentImageVo.m_title.trim());
                }
                // Color is applied only when ColorUtils.checkColor returns true; otherwise the
                // layout's color stays.
                if (ColorUtils.checkColor(contentImageVo.m_color)) {
                    mainTitle.setTextColor(Color.parseColor(contentImageVo.m_color));
                }

                if (!TextUtils.isEmpty(contentImageVo.s_title)) {
                    subTitle.setText(contentImageVo.s_title.trim());
                }

                if (ColorUtils.checkColor(contentImageVo.s_color)) {
                    subTitle.setTextColor(Color.parseColor(contentImageVo.s_color));
                }

                // Images need at least two entries; each image opens its own link and sends two
                // tracking events carrying the row position and card index.
                if (contentImageVo.image_list != null && contentImageVo.image_list.size() >= 2) {
                    for (int j = 0; j < 2; j++) {
                        ImageHelper.with(mContext).load(contentImageVo.image_list.get(j).url, R.drawable.seat_goods231x231).into(imageViews[j]);

                        final String link = contentImageVo.image_list.get(j).link;
                        imageViews[j].setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                WebViewActivity.pushBusUrl(mContext, link);
                                // 统计首页item点击
                                AppTrackUtils.trackHomeAutoClick(mContext, Integer.valueOf("28"), position, finalI, link, AutoAbHelper.getMTitle(item, finalI), AutoAbHelper.getSTitle(item, finalI), AutoAbHelper.getAb(item, finalI));
                                AppTrackUtils.trackMainClick(mContext, item.native_category_title, item.native_category_id, "28", "新版商品秒杀模板", position, link, null, null);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }
        }
        // Only the first convert() after layout() gets here, since the static flag is lowered at
        // once; later rebinds of any holder reuse the cached views and do not refetch.
        if (SecKillModelAdapter.isFirstLoading) {
            SecKillModelAdapter.isFirstLoading = false;
            timeViews = new TextView[]{helper.getView(R.id.seckill_h),
                    helper.getView(R.id.seckill_m), helper.getView(R.id.seckill_s)};
            goodsViews = new View[]{helper.getView(R.id.goods_view1), helper.getView(R.id.goods_view2)};
            //秒杀时间
            seckillTime = helper.getView(R.id.seckill_time);
            time_show = helper.getView(R.id.time_show);
            sckill_layout = helper.getView(R.id.sckill_layout);
            sckillTitleIcon = helper.getView(R.id.iv_skill_title_icon);
            getSecKillInfo(timeViews);
        }
    }

    @Override
    public void onActivityOnResume() {
        // Example: paused with 60000 ms left and resumed 20000 ms later, the timer restarts at
        // 40000 ms. If the pause lasted longer than the time left, nothing restarts and the views
        // keep their last digits.
        long interval = System.currentTimeMillis() - onPauseTime;
        long realLeftTime = millisUntilTime - interval;
        if (onPauseTime > 0 && millisUntilTime > 0 && millisUntilTime > interval) {
            if (timeViews != null) {
                countTime(realLeftTime, timeViews);
            }
        }
    }

    @Override
    public void onActivityOnPause() {
        // millisUntilTime is left at the last tick's value so resume can subtract the paused span
        // from it.
        onPauseTime = System.currentTimeMillis();
        CountDownTimerUtil.INSTANCE.cancelTimer();
    }

    /**
     * One enum-held timer shared by every instance of this adapter; starting a timer cancels
     * whichever one was running.
     */
    private enum CountDownTimerUtil {
        INSTANCE;
        private CountDownTimer timer;

        private WeakReference<TimerCallback> timerCallbackWeakReference;

        public void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;

            }
        }

        public void startTimer(long totalTime, TimerCallback callback) {
            // The reference is replaced before the old timer is cancelled; ticks arrive every 100
            // ms, so the display changes within a tenth of a second of each second boundary.
            timerCallbackWeakReference = new WeakReference<>(callback);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new CountDownTimer(totalTime, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // If the callback has been collected, ticks are skipped silently while the
                    // timer keeps running.
                    TimerCallback callback = timerCallbackWeakReference.get();
                    if (callback != null) {
                        callback.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    TimerCallback callback = timerCallbackWeakReference.get();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };

            timer.start();
        }

    }

    /**
     * Tick and finish hooks that the shared timer forwards to through its weak reference.
     */
    private interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}

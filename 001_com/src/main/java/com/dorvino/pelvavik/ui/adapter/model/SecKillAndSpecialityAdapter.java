/*
 * Shows a home page group with four linked image tiles and a seckill product card that has a
 * countdown. Every bind rewires the tiles, but the seckill card is wired only while the static
 * SecKillModelAdapter.isFirstLoading flag is true. getGroupViewCreate sets that flag, and the
 * first bind clears it, caches the card's views in fields and requests data through
 * SecKillOperation. The callback fills the card and starts the countdown through the single
 * CountDownTimerUtil instance. That countdown is cancelled on activity pause and restarted on
 * resume with the paused time subtracted.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SecKillOperation;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ProductSecKillVo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * desc:首页秒杀专场组件Adapter
 */
public class SecKillAndSpecialityAdapter implements GroupModelAdapter<HomePageGroupModel>, IGroupAdapterActivityLife {
    /**
     * Holds the hour, minute and second views, in that order. It stays null until the first bind,
     * and onActivityOnResume restarts the countdown only once it is set.
     */
    TextView[] timeViews;
    private Context mContext;
    LinearLayout seckillTime;
    TextView time_show;
    ImageView goods_img;
    TextView goods_name;
    TextView seckill_price;
    TextView old_price;
    SecKillResponse response;
    LinearLayout sckill_layout;
    /**
     * Uses a fixed seed of 100, so a new instance always produces the same sequence of random
     * product picks.
     */
    Random rand = new Random(100);
    /**
     * Wall-clock time of the last pause, or 0 if the activity was never paused; onActivityOnResume
     * does nothing while this is 0.
     */
    private long onPauseTime = 0;
    /**
     * Remaining milliseconds reported by the latest countdown tick.
     */
    private long millisUntilTime = 0;

    @Override
    public void onModelCreate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getGroupViewCreate(int rowPosition, LayoutInflater layoutInflater, ViewGroup parent) {
        // Reset for each new view so that the next bind of that view caches its seckill views and
        // fetches fresh data.
        SecKillModelAdapter.isFirstLoading = true;

        View groupView = layoutInflater.inflate(R.layout.adapter_seckill_speciality_layout, parent, false);

        return groupView;
    }


    @Override
    public String getGroupModelID() {
        // Literal ID that matches this adapter to its group type, rather than a HomePageModelType
        // constant.
        return "26";
    }

    @Override
    public void onGroupViewAttach(final int rowPosition, final HomePageGroupModel item, View groupView) {
        final View[] imageViews = new View[]{groupView.findViewById(R.id.image1), groupView.findViewById(R.id.image2), groupView.findViewById(R.id.image3), groupView.findViewById(R.id.image4)};
        // Tiles are bound only when there are at least four image entries. Extra entries are
        // ignored, and with fewer entries the tiles keep whatever they showed before.
        if (item.content_obj != null && item.content_obj.img_content_list != null && item.content_obj.img_content_list.size() >= imageViews.length) {
            for (int i = 0; i < imageViews.length; i++) {
                final int finalI = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, SecKillAndSpecialityAdapter.class);
                        WebViewActivity.pushBusUrl(mContext, item.content_obj.img_content_list.get(finalI).image.link);
                    }
                });
                final ImageView imageView = (ImageView) imageViews[i];
                // Index 1 gets an 8-unit top-right rounded corner, index 3 a bottom-right one, and
                // the other two are loaded without rounding.
                if (i == 1) {
                    ImageHelper.with(mContext).transform(new GlideRoundTransform(mContext, 8, GlideRoundTransform.CornerType.TOP_RIGHT)).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);
                } else if (i == 3) {
                    ImageHelper.with(mContext).transform(new GlideRoundTransform(mContext, 8, GlideRoundTransform.CornerType.BOTTOM_RIGHT)).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);
                } else {
                    ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(i).image.url, R.drawable.seat_goods231x231).into(imageView);
                }
            }
        }

        // The flag is read and then cleared here. Only the first bind after view creation caches
        // views and fetches data, so later rebinds update the tiles without restarting the request
        // or the countdown.
        if (SecKillModelAdapter.isFirstLoading) {
            SecKillModelAdapter.isFirstLoading = false;
            timeViews = new TextView[]{
                    (TextView) groupView.findViewById(R.id.seckill_h),
                    (TextView) groupView.findViewById(R.id.seckill_m),
                    (TextView) groupView.findViewById(R.id.seckill_s)
            };
            seckillTime = (LinearLayout) ViewHolder.get(groupView, R.id.seckill_time);
            time_show = (TextView) groupView.findViewById(R.id.time_show);
            goods_img = (ImageView) groupView.findViewById(R.id.goods_img);
            goods_name = (TextView) groupView.findViewById(R.id.goods_name);
            seckill_price = (TextView) groupView.findViewById(R.id.seckill_price);
            sckill_layout = (LinearLayout) groupView.findViewById(R.id.sckill_layout);

            old_price = (TextView) groupView.findViewById(R.id.old_price);
            // setFlags replaces the paint's existing flags, so anti-aliasing is set again together
            // with strike-through.
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            getSecKillInfo(timeViews);
        }
    }

    private void getSecKillInfo(final TextView[] timeViews) {
        // Any running countdown is stopped before the request, so no old timer keeps ticking into
        // the views while the response is pending.
        CountDownTimerUtil.INSTANCE.cancelTimer();
        SecKillOperation.getSecKillInfo(mContext, new OperationHandler() {

            @Override
            public void onCallback(Object data) {
                response = (SecKillResponse) data;
                if (response == null) {
                    return;
                }
                // Only the first schedule entry's products are shown.
                if (response != null && response.schedule_list != null && response.schedule_list.size() > 0) {
                    if (!TextUtils.isEmpty(response.seckill_desc)) {
                        time_show.setVisibility(View.VISIBLE);
                        time_show.setText(response.seckill_desc);
                    } else {
                        time_show.setVisibility(View.GONE);
                    }

                    if (response.schedule_list.get(0).product_list != null && response.schedule_list.get(0).product_list.size() > 0) {
                        List<ProductSecKillVo> mBeanList = response.schedule_list.get(0).product_list;
                        int len = mBeanList.size();
                        int index = 0;
                        if (len > 0) {
                            if (len > 1) {
                                // With one product the index stays 0. With more, each fetch shows
                                // a random product from 0 to len - 1.
                                index = rand.nextInt(len);
                            }
                            ImageHelper.with(mContext).load(mBeanList.get(index).url, R.drawable.seat_adv288x231).into(goods_img);
                            goods_name.setText(mBeanList.get(index).name);
                            if (!TextUtils.isEmpty(mBeanList.get(index).price)) {
                                String price = "￥" + mBeanList.get(index).price;
                                // The styled range runs from just after the first "." to the end.
                                // "￥19.90" gives start 4 and end 6, which covers "90". If there is
                                // no ".", indexOf returns -1 and the range starts at 0, covering
                                // the whole string.
                                seckill_price.setText(SpannableUtil.setTextFont(price, price.indexOf(".") + 1, price.length(), 10));
                            }
                            if (!TextUtils.isEmpty(mBeanList.get(index).list_price)) {
                                String list_price = "￥" + mBeanList.get(index).list_price;
                                old_price.setText(SpannableUtil.setTextFont(list_price, list_price.indexOf(".") + 1, list_price.length(), 9));
                            }

                        }
                    }
                }
                // When the link is empty, no listener is set here and the card keeps any listener
                // it already had.
                if (!TextUtils.isEmpty(response.link)) {
                    sckill_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, SecKillAndSpecialityAdapter.class);
                            WebViewActivity.pushBusUrl(mContext, response.link);
                        }
                    });
                }

                // count_down_time is in seconds and is multiplied by 1000 for the timer. A value
                // of 0 hides the countdown row.
                if (response.count_down_time == 0) {
                    seckillTime.setVisibility(View.GONE);
                } else {
                    seckillTime.setVisibility(View.VISIBLE);
                    countTime(response.count_down_time * 1000, timeViews);

                }
            }

            @Override
            public void onFailed(int errorlayout, String errormsg) {

            }
        });

    }

    /**
     * Keeps a strong reference to the latest callback. CountDownTimerUtil holds only a weak one,
     * so this field is what keeps the callback reachable while the adapter exists.
     */
    private TimerCallback timerCallback;

    private void countTime(long countdown, final TextView[] timeViews) {
        CountDownTimerUtil.INSTANCE.startTimer(countdown, timerCallback = new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                millisUntilTime = millisUntilFinished;
                // For 3,725,400 ms: s = 3725, h = 1, s = 125, m = 2, s = 5, shown as "01", "02",
                // "05". Hours are not capped, so 100 hours or more shows three digits.
                long h = 0, m = 0, s = 0;
                //除1000秒化成秒
                s = millisUntilFinished / 1000;
                //得到小时
                h = s / 3600;
                //在得到总秒数里面减掉小时数所占秒数
                s = s - h * 3600;
                //得到分钟
                m = s / 60;
                //在得到总秒数里面减掉小时数所占秒数和分钟数所占秒数
                s = s - m * 60;
                if (h < 10) {
                    timeViews[0].setText("0" + h);
                } else {
                    timeViews[0].setText(h + "");
                }
                if (m < 10) {
                    timeViews[1].setText("0" + m);
                } else {
                    timeViews[1].setText(m + "");
                }
                if (s < 10) {
                    timeViews[2].setText("0" + s);
                } else {
                    timeViews[2].setText(s + "");
                }

            }

            @Override
            public void onFinish() {


            }
        });
    }

    @Override
    public void onActivityOnPause() {
        // The timer does not run while paused. The elapsed time is subtracted on resume instead.
        onPauseTime = System.currentTimeMillis();
        CountDownTimerUtil.INSTANCE.cancelTimer();
    }

    @Override
    public void onActivityOnResume() {
        if (onPauseTime > 0) {
            long resumeTime = System.currentTimeMillis();
            long costTime = resumeTime - onPauseTime;
            // The countdown restarts only if a tick was recorded, the remaining time is longer
            // than the pause, and the views exist. For example, 60000 ms left and a 15000 ms pause
            // restarts at 45000 ms. A pause longer than the remaining time leaves the last shown
            // digits frozen.
            if (millisUntilTime > 0 && millisUntilTime > costTime && timeViews != null) {
                countTime(millisUntilTime - costTime, timeViews);
            }
        }
    }

    /**
     * Enum singleton that owns one CountDownTimer for the whole process. Starting a new timer
     * cancels the old one, so every instance shares a single countdown.
     */
    private enum CountDownTimerUtil {
        INSTANCE;
        private CountDownTimer timer;
        private WeakReference<TimerCallback> timerCallbackWeakReference;

        public void startTimer(long millisInFuture, final TimerCallback callback) {
            // The timer holds the callback only weakly. Once the callback is collected, ticks and
            // the finish event are dropped without notice.
            timerCallbackWeakReference = new WeakReference<TimerCallback>(callback);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            //总的时间，每隔0.1秒会有一次回调
            timer = new CountDownTimer(millisInFuture, 100) {

                @Override
                public void onTick(long millisUntilFinished) {
                    TimerCallback callback = timerCallbackWeakReference.get();
                    if (callback != null) {
                        callback.onTick(millisUntilFinished);
                    }
                }

                //当倒计时完成后的回调
                @Override
                public void onFinish() {
                    TimerCallback callback = timerCallbackWeakReference.get();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };
            //正式开启这个计时器
            timer.start();
        }

        /**
         * Does nothing when no timer is running, which is the case on the first fetch and after a
         * pause.
         */
        public void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }


    }


    private interface TimerCallback {
        void onTick(long millisUntilFinished);


        void onFinish();
    }
}

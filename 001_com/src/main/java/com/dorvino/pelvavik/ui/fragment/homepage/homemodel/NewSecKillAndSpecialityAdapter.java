/*
 * Binds home model type 26, a rounded card with four linked pictures and a flash-sale panel.
 * Pictures and their targets are refreshed on every bind, but the flash-sale views are captured
 * and the sale data fetched only while the static SecKillModelAdapter.isFirstLoading flag is true;
 * layout() sets that flag and convert clears it. A successful fetch shows a random product from
 * the first schedule, wires the panel's link and starts a countdown. The countdown lives in the
 * CountDownTimerUtil singleton, stops on activity pause and resumes minus the paused interval.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SecKillOperation;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.adapter.model.SecKillModelAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ProductSecKillVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class NewSecKillAndSpecialityAdapter extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> implements IGroupAdapterActivityLife {

    /**
     * View references captured on the first bind only, then written by the fetch and countdown
     * callbacks; they stay tied to that one holder's views.
     */
    private TextView[] timeViews;
    private LinearLayout seckillTime;
    private TextView time_show;
    private LinearLayout sckill_layout;
    private TextView old_price;

    private ImageView goods_img;
    private TextView goods_name;
    private TextView seckill_price;

    /**
     * Latest fetch result, kept so the panel's click listener reads its link when tapped.
     */
    private SecKillResponse response;

    /**
     * Fixed seed, so every adapter instance picks products in the same sequence of indices.
     */
    private Random rand = new Random(100);

    /**
     * Wall-clock time of the last pause and the milliseconds left at the last tick;
     * onActivityOnResume needs both to be positive to restart.
     */
    private long onPauseTime = 0;
    private long millisUntilTime = 0;

    /**
     * Strong reference to the active callback: CountDownTimerUtil holds it only weakly, so without
     * this field it could be collected and ticks would stop updating the digits.
     */
    private TimerCallback timerCallback;

    /**
     * Formats each tick as two-digit hours, minutes and seconds. For example 3725000 ms gives 3725
     * s, so 5 seconds, 62 minutes, 2 minutes shown and 1 hour, displayed as 01, 02, 05. Hours are
     * not wrapped at 24 and can exceed two digits.
     */
    private void countTime(long timer, final TextView[] timeViews) {
        CountDownTimerUtil.INSTANCE.startTimer(timer, timerCallback = new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                millisUntilTime = millisUntilFinished;
                long second = millisUntilFinished / 1000l;
                long seconds = second % 60;
                long minutes = second / 60;
                long minute = minutes % 60;
                long hour = minutes / 60;
                if (hour < 10) {
                    timeViews[0].setText("0" + hour);
                } else {
                    timeViews[0].setText(hour + "");
                }
                if (minute < 10) {
                    timeViews[1].setText("0" + minute);
                } else {
                    timeViews[1].setText(minute + "");
                }
                if (seconds < 10) {
                    timeViews[2].setText("0" + seconds);
                } else {
                    timeViews[2].setText(seconds + "");
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Cancels the running countdown before the request, so it stops writing to the views while new
     * data loads; on failure nothing is updated and the countdown stays stopped.
     */
    private void getSecKillInfo(final TextView[] time) {
        CountDownTimerUtil.INSTANCE.cancelTimer();
        SecKillOperation.getSecKillInfo(this.mContext, new OperationHandler() {
            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onCallback(Object object) {
                response = (SecKillResponse) object;
                if (response != null) {

                    // Only the first schedule is used, and an empty schedule list leaves the
                    // product and prices untouched.
                    if (response.schedule_list != null && response.schedule_list.size() > 0) {

                        if (!TextUtils.isEmpty(response.seckill_desc)) {
                            time_show.setVisibility(View.VISIBLE);
                            time_show.setText(response.seckill_desc);
                        } else {
                            time_show.setVisibility(View.GONE);
                        }

                        if (response.schedule_list.get(0).product_list != null && response.schedule_list.get(0).product_list.size() > 0) {

                            List<ProductSecKillVo> product_list = response.schedule_list.get(0).product_list;

                            int length = product_list.size();
                            // Random index from 0 to length-1; that one product feeds the picture,
                            // name and both prices.
                            int imgUrl = rand.nextInt(length);
                            ImageHelper.with(mContext).load(product_list.get(imgUrl).url, R.drawable.seat_adv288x231).into(goods_img);

                            goods_name.setText(product_list.get(imgUrl).name);

                            if (!TextUtils.isEmpty(product_list.get(imgUrl).price)) {
                                // A currency sign is prefixed, and the range after the decimal
                                // point is passed to SpannableUtil.setTextFont with 10. For price
                                // 12.50 the string has length 6 and the dot sits at 3, so range 4
                                // to 6 covers 50. Without a dot, indexOf gives -1 and the range
                                // starts at 0.
                                String seckill_pr = "\uffe5" + product_list.get(imgUrl).price;
                                int nextiStart = seckill_pr.indexOf(".");
                                int nextiEnd = seckill_pr.length();
                                seckill_price.setText(SpannableUtil.setTextFont(seckill_pr, nextiStart + 1, nextiEnd, 10));
                            }

                            // The list price is built the same way with 9; an empty price, like an
                            // empty sale price above, leaves the previous text in place.
                            if (!TextUtils.isEmpty(product_list.get(imgUrl).list_price)) {
                                String old_pr = "\uffe5" + product_list.get(imgUrl).list_price;
                                int nextiStart = old_pr.indexOf(".");
                                int nextiEnd = old_pr.length();
                                old_price.setText(SpannableUtil.setTextFont(old_pr, nextiStart + 1, nextiEnd, 9));
                            }

                        }
                    }


                    // The listener is attached only when a link exists and reads the response
                    // field at tap time, so a later fetch changes the target.
                    if (!TextUtils.isEmpty(response.link)) {
                        sckill_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                WebViewActivity.pushBusUrl(mContext, response.link);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });


                    }

                    // count_down_time is multiplied by 1000 before starting, so it is taken as
                    // seconds; zero hides the countdown row instead.
                    if (response.count_down_time == 0) {
                        seckillTime.setVisibility(View.GONE);
                    } else {
                        seckillTime.setVisibility(View.VISIBLE);
                        countTime(response.count_down_time * 1000, time);
                    }

                }
            }
        });
    }


    /**
     * Re-arms the shared first-loading flag, so the next convert captures the views again and
     * refetches the sale data.
     */
    @Override
    public int layout() {

        SecKillModelAdapter.isFirstLoading = true;

        return R.layout.adapter_seckill_speciality_layout;
    }

    /**
     * Records when the pause happened and stops the shared timer, so no ticks run in the
     * background.
     */
    @Override
    public void onActivityOnPause() {
        onPauseTime = System.currentTimeMillis();
        CountDownTimerUtil.INSTANCE.cancelTimer();
    }

    /**
     * Restarts with the time left at the last tick minus the paused interval; for example 60000 ms
     * left and 15000 ms paused restart at 45000 ms, while a pause longer than the time left leaves
     * the countdown stopped.
     */
    @Override
    public void onActivityOnResume() {
        if (onPauseTime > 0 && millisUntilTime > 0) {
            long pauseMillisUntilTime = System.currentTimeMillis() - onPauseTime;
            long remaingTime = millisUntilTime - pauseMillisUntilTime;
            if (remaingTime > 0 && timeViews != null) {
                countTime(remaingTime, timeViews);
            }
        }
    }

    @Override
    public int viewType() {
        return Integer.valueOf("26");
    }

    @Override
    public void convert(LeBaseViewHolder holder, final HomePageGroupModel item, int position) {

        //添加圆角
        TemplateUtils.setRadius((RCRelativeLayout) holder.itemView, item.is_top, item.is_bottom);

        final View[] goods = new View[]{holder.getView(R.id.image1), holder.getView(R.id.image2), holder.getView(R.id.image3), holder.getView(R.id.image4)};

        if (item.content_obj != null) {
            List<ImageTextVo> img_content_list = item.content_obj.img_content_list;
            // Fewer than four entries, or no content_obj, skip the pictures entirely, leaving the
            // views and listeners from any earlier bind.
            if (img_content_list != null && img_content_list.size() >= 4) {
                for (int mPosition = 0; mPosition < 4; mPosition++) {

                    final int finalPosition = mPosition;
                    goods[mPosition].setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Looks the link up at tap time from the item captured when the
                            // listener was set.
                            String link = item.content_obj.img_content_list.get(finalPosition).image.link;
                            WebViewActivity.pushBusUrl(mContext, link);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    ImageView v = (ImageView) goods[mPosition];
                    // Slot 1 gets a rounded top-right corner and slot 3 a rounded bottom-right
                    // corner, both with radius 8; slots 0 and 2 load without a transform.
                    if (mPosition == 1) {
                        ImageHelper.with(mContext).transform(new GlideRoundTransform(mContext, 8, GlideRoundTransform.CornerType.TOP_RIGHT)).load(item.content_obj.img_content_list.get(mPosition).image.url, R.drawable.seat_goods231x231).into(v);
                    } else if (mPosition == 3) {
                        ImageHelper.with(mContext).transform(new GlideRoundTransform(mContext, 8, GlideRoundTransform.CornerType.BOTTOM_RIGHT)).load(item.content_obj.img_content_list.get(mPosition).image.url, R.drawable.seat_goods231x231).into(v);
                    } else {
                        ImageHelper.with(mContext).load(item.content_obj.img_content_list.get(mPosition).image.url, R.drawable.seat_goods231x231).into(v);
                    }

                }
            }
        }

        // Runs once per re-arming of the flag: later binds reuse the captured views and do not
        // fetch again.
        if (SecKillModelAdapter.isFirstLoading) {

            SecKillModelAdapter.isFirstLoading = false;

            timeViews = new TextView[]{(TextView) holder.getView(R.id.seckill_h), (TextView) holder.getView(R.id.seckill_m), (TextView) holder.getView(R.id.seckill_s)};
            seckillTime = holder.getView(R.id.seckill_time);
            time_show = holder.getView(R.id.time_show);

            goods_img = holder.getView(R.id.goods_img);
            goods_name = holder.getView(R.id.goods_name);
            seckill_price = holder.getView(R.id.seckill_price);

            sckill_layout = holder.getView(R.id.sckill_layout);
            old_price = (TextView) holder.getView(R.id.old_price);
            old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

            getSecKillInfo(timeViews);
        }

    }

    private interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Enum singleton holding a single timer, so starting a new countdown cancels the previous one.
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

        public void startTimer(long millisInFuture, TimerCallback timerCallback) {
            // The callback is held weakly; ticks that arrive after it is collected are dropped.
            timerCallbackWeakReference = new WeakReference<>(timerCallback);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Ticks every 100 ms, so each displayed second is redrawn about ten times.
            timer = new CountDownTimer(millisInFuture, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    TimerCallback timerCallback = timerCallbackWeakReference.get();
                    if (timerCallback != null) {
                        timerCallback.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    TimerCallback timerCallback = timerCallbackWeakReference.get();
                    if (timerCallback != null) {
                        timerCallback.onFinish();
                    }
                }
            }.start();
        }
    }
}

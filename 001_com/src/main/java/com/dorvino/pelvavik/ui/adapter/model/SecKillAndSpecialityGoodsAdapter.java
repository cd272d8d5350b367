/*
 * Builds a home-page group row that pairs three image-and-title tiles with a flash-sale panel of
 * two product slots and a countdown. getGroupViewCreate inflates the layout and raises the shared
 * SecKillModelAdapter.isFirstLoading flag. onGroupViewAttach binds the tiles from the model and,
 * only on the first attach after that, caches the panel views in fields and requests sale data.
 * The result callback fills the slots and starts a countdown through one enum-held timer, which
 * reaches this adapter only through a weak reference. The pause and resume hooks stop that timer
 * and restart it with the time spent paused taken off.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Color;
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
import com.dorvino.pelvavik.comm.helper.AutoAbHelper;
import com.dorvino.pelvavik.comm.operation.SecKillOperation;
import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.model.response.SecKillResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ProductSecKillVo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class SecKillAndSpecialityGoodsAdapter implements GroupModelAdapter<HomePageGroupModel>, IGroupAdapterActivityLife {
    /**
     * Roots of the two product slots, cached on first attach; getSecKillInfo indexes positions 0
     * and 1 directly.
     */
    View[] goodsViews;
    private Context mContext;
    /**
     * Latest sale response; the panel click listener reads this field when clicked, so a later
     * fetch changes where a click goes.
     */
    SecKillResponse response;
    LinearLayout sckill_layout;
    LinearLayout seckillTime;
    TextView[] timeViews;
    TextView time_show;
    public final int MAX_PRODUCT_COUNT = 2;
    /**
     * Fixed seed 100, so every new adapter instance draws the same sequence of random product
     * picks.
     */
    Random rand = new Random(100);
    /**
     * Wall-clock milliseconds at the last pause; 0 means no pause yet, and onActivityOnResume then
     * does nothing.
     */
    private long onPauseTime = 0;

    /**
     * Remaining milliseconds from the most recent tick, used by onActivityOnResume; stays 0 until
     * the first tick arrives.
     */
    private long millisUntilTime = 0;

    /**
     * Strong reference to the current callback; the enum timer holds it only weakly, so without
     * this field the callback could be collected and ticks would silently stop reaching the views.
     */
    private TimerCallback timerCallback;

    /**
     * Single process-wide timer shared by every adapter instance: starting a countdown from any
     * instance cancels whatever countdown was running before.
     */
    private enum CountDownTimerUtil {
        INSTANCE;
        
        private CountDownTimer timer;
        private WeakReference<TimerCallback> timerCallbackWeakReference;

        /**
         * Replaces both the callback and any running timer, so only the latest caller receives
         * ticks.
         */
        public void startTimer(long millisInFuture, TimerCallback timerCallback) {
            this.timerCallbackWeakReference = new WeakReference<>(timerCallback);
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                this.timer = null;
            }
            // Ticks every 100 ms, so the seconds digit is redrawn within a tenth of a second of
            // changing.
            this.timer = new CountDownTimer(millisInFuture, 100L) {
                @Override
                public void onFinish() {
                    // Looked up on each event because the callback may have been collected since
                    // the timer started; then the event is dropped.
                    TimerCallback callback = timerCallbackWeakReference.get();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    TimerCallback callback = timerCallbackWeakReference.get();
                    if (callback != null) {
                        callback.onTick(millisUntilFinished);
                    }
                }
            };
            this.timer.start();
        }

        /**
         * Does nothing when no timer exists, so it can be called before any countdown has started.
         */
        public void cancelTimer() {
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                this.timer = null;
            }
        }
    }

    @Override
    public void onModelCreate(Context context) {
        this.mContext = context;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Marks the next attach as the first one, so that attach caches the panel views and
        // fetches sale data.
        SecKillModelAdapter.isFirstLoading = true;
        return layoutInflater.inflate(R.layout.adapter_seckill_speciality_goods_layout, viewGroup, false);
    }

    @Override
    public void onGroupViewAttach(final int rowPosition, final HomePageGroupModel homePageGroupModel, View view) {
        ((LinearLayout) view.findViewById(R.id.linearLayout_temp_root)).setBackground(TemplateUtils.getTemplateBackground(this.mContext, homePageGroupModel.is_top, homePageGroupModel.is_bottom));
        // The three tiles map to img_content_list entries 0, 1 and 2 in this order.
        final View[] tileViews = {view.findViewById(R.id.top_right), view.findViewById(R.id.bt_left), view.findViewById(R.id.bt_right)};
        // With fewer than three entries, or no content, no tile is bound and the tiles keep their
        // layout defaults.
        if (homePageGroupModel.content_obj != null && homePageGroupModel.content_obj.img_content_list != null && homePageGroupModel.content_obj.img_content_list.size() >= tileViews.length) {
            for (int index = 0; index < tileViews.length; index++) {
                final int finalIndex = index;
                tileViews[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        CrashTrail.getInstance().onClickEventEnter(clickedView, SecKillAndSpecialityGoodsAdapter.class);
                        // The list is read again at click time, so the link comes from whatever
                        // the model holds then.
                        if (homePageGroupModel.content_obj.img_content_list.get(finalIndex).image != null) {
                            String link = homePageGroupModel.content_obj.img_content_list.get(finalIndex).image.link;
                            WebViewActivity.pushBusUrl(mContext, link);
                        }
                    }
                });
                ImageTextVo imageTextVo = homePageGroupModel.content_obj.img_content_list.get(index);
                TextView mainTitleView = (TextView) ViewHolder.get(tileViews[index], R.id.main_title);
                TextView subTitleView = (TextView) ViewHolder.get(tileViews[index], R.id.sub_title);
                ImageView[] imageViews = {(ImageView) ViewHolder.get(tileViews[index], R.id.iv_image_1), (ImageView) ViewHolder.get(tileViews[index], R.id.iv_image_2)};
                // Title and colour are set only when present or valid; otherwise the view keeps
                // its earlier text or colour, which matters when views are reused.
                if (!TextUtils.isEmpty(imageTextVo.m_title)) {
                    mainTitleView.setText(imageTextVo.m_title.trim());
                }
                if (ColorUtils.checkColor(imageTextVo.m_color)) {
                    mainTitleView.setTextColor(Color.parseColor(imageTextVo.m_color));
                }
                if (!TextUtils.isEmpty(imageTextVo.s_title)) {
                    subTitleView.setText(imageTextVo.s_title.trim());
                }
                if (ColorUtils.checkColor(imageTextVo.s_color)) {
                    subTitleView.setTextColor(Color.parseColor(imageTextVo.s_color));
                }
                // Each tile needs at least two images; only the first two are shown, and with
                // fewer the image views are left unbound.
                if (imageTextVo.image_list != null && imageTextVo.image_list.size() >= 2) {
                    for (int i = 0; i < 2; i++) {
                        ImageHelper.with(this.mContext).load(imageTextVo.image_list.get(i).url, R.drawable.seat_goods231x231).into(imageViews[i]);
                        final String link = imageTextVo.image_list.get(i).link;
                        imageViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                CrashTrail.getInstance().onClickEventEnter(clickedView, SecKillAndSpecialityGoodsAdapter.class);
                                WebViewActivity.pushBusUrl(mContext, link);
                                // Records the click with the same group ID that getGroupModelID
                                // returns, plus the row position, the tile index and the tile's
                                // titles.
                                AppTrackUtils.trackHomeAutoClick(mContext, 28, rowPosition, finalIndex, link, AutoAbHelper.getMTitle(homePageGroupModel, finalIndex), AutoAbHelper.getSTitle(homePageGroupModel, finalIndex), AutoAbHelper.getAb(homePageGroupModel, finalIndex));
                            }
                        });
                    }
                }
            }
        }
        // Only the first attach after view creation fetches sale data; later rebinds leave the
        // panel as it was and skip another request.
        if (SecKillModelAdapter.isFirstLoading) {
            SecKillModelAdapter.isFirstLoading = false;
            this.timeViews = new TextView[]{(TextView) view.findViewById(R.id.seckill_h), (TextView) view.findViewById(R.id.seckill_m), (TextView) view.findViewById(R.id.seckill_s)};
            this.goodsViews = new View[]{view.findViewById(R.id.goods_view1), view.findViewById(R.id.goods_view2)};
            this.seckillTime = (LinearLayout) ViewHolder.get(view, R.id.seckill_time);
            this.time_show = (TextView) view.findViewById(R.id.time_show);
            this.sckill_layout = (LinearLayout) view.findViewById(R.id.sckill_layout);
            getSecKillInfo(this.timeViews);
        }
    }

    private void getSecKillInfo(final TextView[] countdownViews) {
        // Stops any earlier countdown before the request, so a failed request leaves no stale
        // timer running.
        CountDownTimerUtil.INSTANCE.cancelTimer();
        SecKillOperation.getSecKillInfo(this.mContext, new OperationHandler() {
            @Override
            public void onCallback(Object result) {
                response = (SecKillResponse) result;
                if (response != null) {
                    // Only the first schedule's products are shown; the description is shown or
                    // hidden whenever any schedule exists.
                    if (response.schedule_list != null && response.schedule_list.size() > 0) {
                        if (!TextUtils.isEmpty(response.seckill_desc)) {
                            time_show.setVisibility(View.VISIBLE);
                            time_show.setText(response.seckill_desc);
                        } else {
                            time_show.setVisibility(View.GONE);
                        }
                        if (response.schedule_list.get(0).product_list != null && response.schedule_list.get(0).product_list.size() > 0) {
                            List<ProductSecKillVo> products = response.schedule_list.get(0).product_list;
                            int size = products.size();
                            // Always fills exactly two slots, picking with replacement, so both
                            // slots can show the same product; with one product both use index 0.
                            for (int i = 0; i < 2; i++) {
                                View goodsView = goodsViews[i];
                                ImageView goodsImageView = (ImageView) goodsView.findViewById(R.id.goods_img);
                                TextView seckillPriceView = (TextView) goodsView.findViewById(R.id.seckill_price);
                                TextView oldPriceView = (TextView) goodsView.findViewById(R.id.old_price);
                                // Strikes through the original price.
                                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                // Pick a random product from the first schedule for each slot
                                int productIndex = rand.nextInt(size);
                                // nextInt(size) returns 0 to size-1, and size is at least 1
                                // because of the check above.
                                ImageHelper.with(mContext).load(products.get(productIndex).url, R.drawable.seat_adv288x231).into(goodsImageView);
                                if (!TextUtils.isEmpty(products.get(productIndex).price)) {
                                    seckillPriceView.setText(SpannableUtil.setTextFont(PriceUtils.getPrice(products.get(productIndex).price), 0, 1, 8));
                                }
                                if (!TextUtils.isEmpty(products.get(productIndex).list_price)) {
                                    String price = PriceUtils.getPrice(products.get(productIndex).list_price);
                                    oldPriceView.setText(SpannableUtil.setTextFont(price, price.indexOf(".") + 1, price.length(), 9));
                                    oldPriceView.setText(price);
                                }
                            }
                        }
                    }
                    // The listener is set only when a link exists; otherwise the panel keeps any
                    // listener set earlier.
                    if (!TextUtils.isEmpty(response.link)) {
                        sckill_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                CrashTrail.getInstance().onClickEventEnter(clickedView, SecKillAndSpecialityGoodsAdapter.class);
                                WebViewActivity.pushBusUrl(mContext, response.link);
                            }
                        });
                    }
                    // A zero countdown hides the timer row and returns before any timer is
                    // started.
                    if (response.count_down_time == 0.0f) {
                        seckillTime.setVisibility(View.GONE);
                        return;
                    }
                    seckillTime.setVisibility(View.VISIBLE);
                    // Converts seconds to milliseconds, for example 90.5 becomes 90500.
                    SecKillAndSpecialityGoodsAdapter.this.countTime((long) (response.count_down_time * 1000.0f), countdownViews);
                }
            }

            @Override
            public void onFailed(int errorType, String message) {
            }
        });
    }

    private void countTime(long millis, final TextView[] countdownViews) {
        // Assigning the field keeps this callback strongly reachable while the enum holds it only
        // weakly.
        CountDownTimerUtil.INSTANCE.startTimer(millis, this.timerCallback = new TimerCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Saved so onActivityOnResume can work out how much time was left when paused.
                millisUntilTime = millisUntilFinished;
                // Example: 3,725,400 ms gives 3725 s, then 1 hour, (3725-3600)/60 = 2 minutes and
                // 125-120 = 5 seconds, shown as 01, 02, 05.
                long totalSeconds = millisUntilFinished / 1000;
                long hours = totalSeconds / 3600;
                long minutes = (totalSeconds - (3600 * hours)) / 60;
                long seconds = (totalSeconds - (3600 * hours)) - (minutes * 60);
                // Pads each part to two digits; hours of 100 or more show as three digits.
                if (hours < 10) {
                    countdownViews[0].setText("0" + hours);
                } else {
                    countdownViews[0].setText(hours + "");
                }
                if (minutes < 10) {
                    countdownViews[1].setText("0" + minutes);
                } else {
                    countdownViews[1].setText(minutes + "");
                }
                if (seconds < 10) {
                    countdownViews[2].setText("0" + seconds);
                } else {
                    countdownViews[2].setText(seconds + "");
                }
            }
        });
    }

    @Override
    public void onActivityOnPause() {
        // Cancels the shared timer while paused; the time is kept so resume can subtract the
        // paused span.
        this.onPauseTime = System.currentTimeMillis();
        CountDownTimerUtil.INSTANCE.cancelTimer();
    }

    @Override
    public void onActivityOnResume() {
        long pauseTime = this.onPauseTime;
        // Nothing to restore if the activity never paused or no tick was ever recorded.
        if (pauseTime <= 0 || this.millisUntilTime <= 0) {
            return;
        }
        // Restart the countdown minus the time spent paused
        long pausedMillis = System.currentTimeMillis() - this.onPauseTime;
        long remainingTime = this.millisUntilTime;
        // If the pause outlasted the remaining time, no timer restarts and the digits keep their
        // last ticked values.
        if (remainingTime > pausedMillis && this.timeViews != null) {
            countTime(remainingTime - pausedMillis, this.timeViews);
        }
    }

    /**
     * Receives countdown events relayed from the enum timer.
     */
    private interface TimerCallback {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    @Override
    public String getGroupModelID() {
        // Group identifier for this row type, also passed as the first number to the click
        // tracking above.
        return "28";
    }
}

package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.graphics.Color;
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
    View[] goodsViews;
    private Context mContext;
    SecKillResponse response;
    LinearLayout sckill_layout;
    LinearLayout seckillTime;
    TextView[] timeViews;
    TextView time_show;
    public final int MAX_PRODUCT_COUNT = 2;
    /**
     * The fixed seed makes the product picks repeat the same sequence each time this adapter is
     * created.
     */
    Random rand = new Random(100);
    private long onPauseTime = 0;

    private long millisUntilTime = 0;

    private TimerCallback timerCallback;

    private enum CountDownTimerUtil {
        INSTANCE;
        
        private CountDownTimer timer;
        private WeakReference<TimerCallback> timerCallbackWeakReference;

        /**
         * The enum holds a single process-wide timer, so starting one always cancels the previous
         * one, whichever adapter started it. The callback is held weakly, so a collected callback
         * silently stops updates while the timer keeps running.
         */
        public void startTimer(long millisInFuture, TimerCallback timerCallback) {
            this.timerCallbackWeakReference = new WeakReference<>(timerCallback);
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                this.timer = null;
            }
            // Ticks every 100 ms so the seconds display changes close to the real boundary rather
            // than drifting by up to a second.
            this.timer = new CountDownTimer(millisInFuture, 100L) {
                @Override
                public void onFinish() {
                    TimerCallback timerCallback2 = (TimerCallback) CountDownTimerUtil.this.timerCallbackWeakReference.get();
                    if (timerCallback2 != null) {
                        timerCallback2.onFinish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    TimerCallback timerCallback2 = (TimerCallback) CountDownTimerUtil.this.timerCallbackWeakReference.get();
                    if (timerCallback2 != null) {
                        timerCallback2.onTick(millisUntilFinished);
                    }
                }
            };
            this.timer.start();
        }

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
    public View getGroupViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Raised on every inflate so the next onGroupViewAttach binds the seckill views and
        // fetches data once; the attach step clears it so later rebinds skip the network call.
        SecKillModelAdapter.isFirstLoading = true;
        return layoutInflater.inflate(R.layout.adapter_seckill_speciality_goods_layout, viewGroup, false);
    }

    @Override
    public void onGroupViewAttach(final int rowPosition, final HomePageGroupModel homePageGroupModel, View view) {
        ((LinearLayout) view.findViewById(R.id.linearLayout_temp_root)).setBackground(TemplateUtils.getTemplateBackground(this.mContext, homePageGroupModel.is_top, homePageGroupModel.is_bottom));
        final View[] viewArr = {view.findViewById(R.id.top_right), view.findViewById(R.id.bt_left), view.findViewById(R.id.bt_right)};
        // The three tiles are bound only when the list has at least as many entries as there are
        // tiles; otherwise they keep whatever they showed before and get no click handlers.
        if (homePageGroupModel.content_obj != null && homePageGroupModel.content_obj.img_content_list != null && homePageGroupModel.content_obj.img_content_list.size() >= viewArr.length) {
            for (int index = 0; index < viewArr.length; index++) {
                final int finalIndex = index;
                viewArr[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        CrashTrail.getInstance().onClickEventEnter(view2, SecKillAndSpecialityGoodsAdapter.class);
                        if (homePageGroupModel.content_obj.img_content_list.get(finalIndex).image != null) {
                            String str = homePageGroupModel.content_obj.img_content_list.get(finalIndex).image.link;
                            WebViewActivity.pushBusUrl(SecKillAndSpecialityGoodsAdapter.this.mContext, str);
                        }
                    }
                });
                ImageTextVo imageTextVo = homePageGroupModel.content_obj.img_content_list.get(index);
                TextView textView = (TextView) ViewHolder.get(viewArr[index], R.id.main_title);
                TextView textView2 = (TextView) ViewHolder.get(viewArr[index], R.id.sub_title);
                ImageView[] imageViewArr = {(ImageView) ViewHolder.get(viewArr[index], R.id.iv_image_1), (ImageView) ViewHolder.get(viewArr[index], R.id.iv_image_2)};
                if (!TextUtils.isEmpty(imageTextVo.m_title)) {
                    textView.setText(imageTextVo.m_title.trim());
                }
                if (ColorUtils.checkColor(imageTextVo.m_color)) {
                    textView.setTextColor(Color.parseColor(imageTextVo.m_color));
                }
                if (!TextUtils.isEmpty(imageTextVo.s_title)) {
                    textView2.setText(imageTextVo.s_title.trim());
                }
                if (ColorUtils.checkColor(imageTextVo.s_color)) {
                    textView2.setTextColor(Color.parseColor(imageTextVo.s_color));
                }
                // Both image slots need an entry, so lists with fewer than two images leave the
                // images and their clicks unbound.
                if (imageTextVo.image_list != null && imageTextVo.image_list.size() >= 2) {
                    for (int i3 = 0; i3 < 2; i3++) {
                        ImageHelper.with(this.mContext).load(imageTextVo.image_list.get(i3).url, R.drawable.seat_goods231x231).into(imageViewArr[i3]);
                        final String str = imageTextVo.image_list.get(i3).link;
                        imageViewArr[i3].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view2) {
                                CrashTrail.getInstance().onClickEventEnter(view2, SecKillAndSpecialityGoodsAdapter.class);
                                WebViewActivity.pushBusUrl(SecKillAndSpecialityGoodsAdapter.this.mContext, str);
                                AppTrackUtils.trackHomeAutoClick(SecKillAndSpecialityGoodsAdapter.this.mContext, 28, rowPosition, finalIndex, str, AutoAbHelper.getMTitle(homePageGroupModel, finalIndex), AutoAbHelper.getSTitle(homePageGroupModel, finalIndex), AutoAbHelper.getAb(homePageGroupModel, finalIndex));
                            }
                        });
                    }
                }
            }
        }
        // Only the first attach after inflation captures the view references and requests seckill
        // info; later attaches reuse the stored views and running timer.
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

    private void getSecKillInfo(final TextView[] textViewArr) {
        // Cancel any running countdown before the request so a stale timer does not keep ticking
        // into views while the new response is pending.
        CountDownTimerUtil.INSTANCE.cancelTimer();
        SecKillOperation.getSecKillInfo(this.mContext, new OperationHandler() {
            @Override
            public void onCallback(Object obj) {
                SecKillAndSpecialityGoodsAdapter.this.response = (SecKillResponse) obj;
                if (SecKillAndSpecialityGoodsAdapter.this.response != null) {
                    if (SecKillAndSpecialityGoodsAdapter.this.response.schedule_list != null && SecKillAndSpecialityGoodsAdapter.this.response.schedule_list.size() > 0) {
                        if (!TextUtils.isEmpty(SecKillAndSpecialityGoodsAdapter.this.response.seckill_desc)) {
                            SecKillAndSpecialityGoodsAdapter.this.time_show.setVisibility(0);
                            SecKillAndSpecialityGoodsAdapter.this.time_show.setText(SecKillAndSpecialityGoodsAdapter.this.response.seckill_desc);
                        } else {
                            SecKillAndSpecialityGoodsAdapter.this.time_show.setVisibility(8);
                        }
                        if (SecKillAndSpecialityGoodsAdapter.this.response.schedule_list.get(0).product_list != null && SecKillAndSpecialityGoodsAdapter.this.response.schedule_list.get(0).product_list.size() > 0) {
                            List<ProductSecKillVo> list = SecKillAndSpecialityGoodsAdapter.this.response.schedule_list.get(0).product_list;
                            int size = list.size();
                            // Always fills exactly two slots, matching goodsViews. Each slot draws
                            // independently from the whole first schedule, so both slots can show
                            // the same product.
                            for (int i = 0; i < 2; i++) {
                                View view = SecKillAndSpecialityGoodsAdapter.this.goodsViews[i];
                                ImageView imageView = (ImageView) view.findViewById(R.id.goods_img);
                                TextView textView = (TextView) view.findViewById(R.id.seckill_price);
                                TextView textView2 = (TextView) view.findViewById(R.id.old_price);
                                // 17 combines Paint.STRIKE_THRU_TEXT_FLAG (16) and ANTI_ALIAS_FLAG
                                // (1), striking through the original price.
                                textView2.getPaint().setFlags(17);
                                // Pick a random product from the first schedule for each slot
                                int nextInt = SecKillAndSpecialityGoodsAdapter.this.rand.nextInt(size);
                                ImageHelper.with(SecKillAndSpecialityGoodsAdapter.this.mContext).load(list.get(nextInt).url, R.drawable.seat_adv288x231).into(imageView);
                                if (!TextUtils.isEmpty(list.get(nextInt).price)) {
                                    // Enlarges only the first character of the formatted price,
                                    // the currency sign, to size 8.
                                    textView.setText(SpannableUtil.setTextFont(PriceUtils.getPrice(list.get(nextInt).price), 0, 1, 8));
                                }
                                if (!TextUtils.isEmpty(list.get(nextInt).list_price)) {
                                    String price = PriceUtils.getPrice(list.get(nextInt).list_price);
                                    textView2.setText(SpannableUtil.setTextFont(price, price.indexOf(".") + 1, price.length(), 9));
                                    textView2.setText(price);
                                }
                            }
                        }
                    }
                    // The whole seckill block becomes clickable only when the response carries a
                    // link; the handler reads response.link at click time, so it follows the
                    // latest response.
                    if (!TextUtils.isEmpty(SecKillAndSpecialityGoodsAdapter.this.response.link)) {
                        SecKillAndSpecialityGoodsAdapter.this.sckill_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view2) {
                                CrashTrail.getInstance().onClickEventEnter(view2, SecKillAndSpecialityGoodsAdapter.class);
                                WebViewActivity.pushBusUrl(SecKillAndSpecialityGoodsAdapter.this.mContext, SecKillAndSpecialityGoodsAdapter.this.response.link);
                            }
                        });
                    }
                    // A zero count_down_time hides the countdown row and returns before any timer
                    // starts, so a timer cancelled earlier in getSecKillInfo stays stopped.
                    if (SecKillAndSpecialityGoodsAdapter.this.response.count_down_time == 0.0f) {
                        SecKillAndSpecialityGoodsAdapter.this.seckillTime.setVisibility(8);
                        return;
                    }
                    SecKillAndSpecialityGoodsAdapter.this.seckillTime.setVisibility(0);
                    // count_down_time is in seconds as a float; for example 90.5 becomes 90500 ms.
                    // The cast truncates any fraction of a millisecond.
                    SecKillAndSpecialityGoodsAdapter.this.countTime((long) (SecKillAndSpecialityGoodsAdapter.this.response.count_down_time * 1000.0f), textViewArr);
                }
            }

            @Override
            public void onFailed(int i, String str) {
            }
        });
    }

    private void countTime(long millis, final TextView[] textViewArr) {
        CountDownTimerUtil.INSTANCE.startTimer(millis, this.timerCallback = new TimerCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Stores the latest remainder so onActivityOnResume can restart from it after a
                // pause.
                SecKillAndSpecialityGoodsAdapter.this.millisUntilTime = millisUntilFinished;
                // Splits the remainder into zero-padded fields. For example, 3725000 ms gives 3725
                // s, which shows as 01:02:05. Hours are not capped at 24, so a long countdown can
                // show three digits.
                long totalSeconds = millisUntilFinished / 1000;
                long hours = totalSeconds / 3600;
                long minutes = (totalSeconds - (3600 * hours)) / 60;
                long seconds = (totalSeconds - (3600 * hours)) - (minutes * 60);
                if (hours < 10) {
                    textViewArr[0].setText("0" + hours);
                } else {
                    textViewArr[0].setText(hours + "");
                }
                if (minutes < 10) {
                    textViewArr[1].setText("0" + minutes);
                } else {
                    textViewArr[1].setText(minutes + "");
                }
                if (seconds < 10) {
                    textViewArr[2].setText("0" + seconds);
                } else {
                    textViewArr[2].setText(seconds + "");
                }
            }
        });
    }

    @Override
    public void onActivityOnPause() {
        // Records when the pause happened and stops ticking; the countdown is rebuilt from this
        // moment on resume rather than continuing in the background.
        this.onPauseTime = System.currentTimeMillis();
        CountDownTimerUtil.INSTANCE.cancelTimer();
    }

    @Override
    public void onActivityOnResume() {
        long pauseTime = this.onPauseTime;
        // Nothing to resume unless a pause was recorded and at least one tick stored a remaining
        // time; before the first tick millisUntilTime is 0 and the countdown is not restarted.
        if (pauseTime <= 0 || this.millisUntilTime <= 0) {
            return;
        }
        // Restart the countdown minus the time spent paused
        long currentTimeMillis = System.currentTimeMillis() - this.onPauseTime;
        long remainingTime = this.millisUntilTime;
        // If the pause lasted as long as or longer than the stored remainder, the countdown is not
        // restarted and the views keep their last values. For example, 5000 ms left and a 2000 ms
        // pause restarts at 3000 ms.
        if (remainingTime > currentTimeMillis && this.timeViews != null) {
            countTime(remainingTime - currentTimeMillis, this.timeViews);
        }
    }

    private interface TimerCallback {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    @Override
    public String getGroupModelID() {
        // The group id matches the module id 28 passed to click tracking above.
        return "28";
    }
}

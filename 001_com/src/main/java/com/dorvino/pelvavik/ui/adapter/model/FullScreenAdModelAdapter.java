/*
 * Shows a full-screen image ad as a home-page group, at most three times per day and once per
 * process until reset is called. getGroupViewCreate reads and bumps a per-day counter in shared
 * preferences and sizes the image. onGroupViewAttach loads the first image and starts a skip
 * countdown. When the countdown ends or skip is tapped, an overlay view's height animates down to
 * zero. onModelCreate must run first, because the counter and the sizing both use the context it
 * stores.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class FullScreenAdModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    private Context context;
    /**
     * Daily cap checked against the stored count: counts 0, 1 and 2 allow display, 3 does not.
     */
    private int MAX_DISPLAY_COUNT = 3;

    /**
     * Set on each view creation from the daily count; onGroupViewAttach shows the ad only when it
     * is true.
     */
    private boolean mDisplay = false;

    /**
     * Static, so it spans every instance; once an ad is shown it stays false until reset() sets it
     * back.
     */
    private static boolean isFirstCreate = true;

    private Handler handler;
    /**
     * Countdown in milliseconds, decremented by the timer; 5000 shows as 5 on the skip label.
     */
    private long timestamp = 1000 * 5;

    /**
     * Image height in pixels, computed at view creation and reused as the start height of the
     * collapse animation.
     */
    private float mImageHeight = 0;

    public static void reset() {
        isFirstCreate = true;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_FULL_AD;
    }

    @Override
    public View getGroupViewCreate(int mPosition, LayoutInflater mInflater, ViewGroup mParent) {
        View root = mInflater.inflate(R.layout.adapter_model_full_screen_ad_item, null);
        handler = new Handler();
        AdProvider adProvider = new AdProvider();
        int displyCount = adProvider.getTodayDisplayCount(context);
        // The counter is bumped only in the same case that onGroupViewAttach checks before showing
        // the ad.
        mDisplay = displyCount < MAX_DISPLAY_COUNT;

        if (isFirstCreate && mDisplay) {
            adProvider.updateTodayDisplayCount(displyCount + 1);
        }
        // Height is window width × 1.392; e.g. a 1080 px window gives 1503.36, cast to 1503 px.
        mImageHeight = DeviceUtil.getWindowWidth(context) * 1.392f;
        ImageView ivAd = (ImageView) root.findViewById(R.id.iv_ad);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) mImageHeight);
        ivAd.setLayoutParams(layoutParams);
        return root;
    }

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }

    /**
     * Per-day display counter kept in shared preferences as the day-of-month of the last write
     * plus a count.
     */
    private class AdProvider {
        private final String LAST_DISPLAY_DAY = "last_display_day";
        private final String DISPLAY_COUNT = "display_count";

        /**
         * Returns today's count; if either value is missing or the stored day differs from today's
         * day-of-month, it writes 0 and returns 0. E.g. stored day 14 with count 3, read on day
         * 15, gives 0.
         */
        private int getTodayDisplayCount(Context context) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);

            Integer lastDisplayDay = provider.getCache(LAST_DISPLAY_DAY, Integer.class);
            Integer displayCount = provider.getCache(DISPLAY_COUNT, Integer.class);

            if (lastDisplayDay == null || displayCount == null || currentDay != lastDisplayDay) {
                updateTodayDisplayCount(0);
                return 0;
            }

            return displayCount;
        }

        /**
         * Stamps today's day-of-month along with the count, using the outer context field.
         */
        private void updateTodayDisplayCount(int count) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
            provider.putCache(LAST_DISPLAY_DAY, currentDay);
            provider.putCache(DISPLAY_COUNT, count);
        }
    }

    /**
     * Collapses animView by converting the pixel height to dip, animating it down to 0 over 500 ms
     * and converting each step back to pixels. animView's layout params must be
     * RelativeLayout.LayoutParams for the cast to hold.
     */
    private void transformView(int mImageHeight, final View animView) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(ViewUtil.px2dip(context, mImageHeight), 0);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
                RelativeLayout.LayoutParams cacheParams = (RelativeLayout.LayoutParams) animView.getLayoutParams();
                cacheParams.height = ViewUtil.dip2px(context, animatedValue);
                animView.setLayoutParams(cacheParams);
            }
        });
        valueAnimator.setDuration(500).start();
    }

    @Override
    public void onGroupViewAttach(int mPosition, final HomePageGroupModel mGroupInfo, View mViewRoot) {

        if (isFirstCreate && mDisplay) {
            // Cleared at once so a later attach does not restart the ad or its timer.
            isFirstCreate = false;
            final TextView skipTextView = ViewHolder.get(mViewRoot, R.id.button_ship);
            final View animView = ViewHolder.get(mViewRoot, R.id.iv_anim);
            ImageView ivAd = ViewHolder.get(mViewRoot, R.id.iv_ad);
            // With no image in the list, nothing loads and no timer starts, yet the ad already
            // counts as shown.
            if (ArrayUtil.checkSafe(mGroupInfo.content_obj.img_content_list, 0)) {
                final ImageVo image = mGroupInfo.content_obj.img_content_list.get(0).image;
                ImageHelper.with(context).load(image.url, 0).centerCrop(false).into(ivAd);
                ivAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        WebViewActivity.pushBusUrl(context, SensorsUtils.dealUrl(image.link, new SensorsOriginVo("首页", mGroupInfo.native_category_title, "图片-活动图")));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                skipTextView.setText(String.format("跳过 %s", timestamp / 1000));
                RelativeLayout.LayoutParams cacheParams = (RelativeLayout.LayoutParams) animView.getLayoutParams();
                // The overlay starts at the full image height so the collapse animation has a
                // height to shrink from.
                cacheParams.height = (int) mImageHeight;
                animView.setLayoutParams(cacheParams);

                // Ticks once a second: 5000 drops to 4000, 3000, 2000, 1000, so the label reads 4,
                // 3, 2, 1 and the collapse starts on the fourth tick, about four seconds after
                // attach.
                final Runnable timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        timestamp -= 1000;
                        skipTextView.setText(String.format("跳过 %s", timestamp / 1000));
                        if (timestamp <= 1000) {
                            transformView((int)mImageHeight, animView);
                            handler.removeCallbacks(this);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };

                skipTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Skip cancels any pending tick before collapsing, so the timer cannot
                        // start a second animation.
                        handler.removeCallbacks(timerRunnable);
                        transformView((int)mImageHeight, animView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                handler.postDelayed(timerRunnable, 1000);
            }
        }
    }
}

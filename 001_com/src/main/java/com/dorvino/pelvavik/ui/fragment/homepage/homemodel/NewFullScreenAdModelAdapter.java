/*
 * Full-screen home-page ad item that can cover its ad image with a countdown overlay, limited by a
 * per-day display count stored in shared preferences. On the first bind of an instance it creates
 * a Handler, reads today's count, records one more display if the overlay is armed, and sizes the
 * ad image to the window width times 1.392. When isFirstCreate and mDisplay both hold and the
 * model has a first entry, it loads that image, links it to a web page, and counts down on the
 * skip button once a second; at 1 second left, or when skip is tapped, iv_anim's height is
 * animated down to 1dp. Otherwise iv_anim is collapsed to 1dp and hidden right away. isFirstCreate
 * is static and shared by all instances, and reset() re-arms it.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;

import java.util.Calendar;

public class NewFullScreenAdModelAdapter extends BaseHomeItemProvider<LeBaseViewHolder> {
    /**
     * Daily cap: the overlay is allowed only while today's count is below this value.
     */
    private int MAX_DISPLAY_COUNT = 3000;
    private boolean mDisplay = false;
    /**
     * Static, so one countdown across all instances; cleared when a countdown is armed, set again
     * by reset().
     */
    private static boolean isFirstCreate = true;
    /**
     * Countdown in milliseconds, shown on the skip button as whole seconds; it starts at 5000 for
     * each new instance.
     */
    private long timestamp = 5000;
    private float mImageHeight = 0;
    /**
     * A null handler marks the first bind, which gates the one-time setup in convert.
     */
    private Handler handler;
    /**
     * True while an armed countdown owns iv_anim, so the end of convert does not collapse it.
     */
    private boolean transformViewIng = false;

    @Override
    public int viewType() {
        return Integer.parseInt(HomePageModelType.MODEL_FULL_AD);
    }

    /**
     * Stores the count under two keys: the day of month it belongs to, and the count itself.
     */
    private class AdProvider {
        private final String LAST_DISPLAY_DAY = "last_display_day";
        private final String DISPLAY_COUNT = "display_count";

        /**
         * 获取今天广告已展示次数
         */
        private int getTodayDisplayCount(Context context) {
            // Only the day of month is compared, so a stored day of 12 matches any 12th.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            SharedPreferencesProvider sp = new SharedPreferencesProvider();
            BaseProvider.Provider cache = sp.getProvider(context);

            Integer displayDay = cache.getCache(LAST_DISPLAY_DAY, Integer.class);
            Integer displayCount = cache.getCache(DISPLAY_COUNT, Integer.class);

            // If either key is missing, both are written as today with count 0.
            if (displayDay == null || displayCount == null) {
                updateTodayDisplayCount(0);
                return 0;
            }

            // A stored day other than today resets the count to 0 for today.
            if (day == displayDay) {
                return displayCount;
            } else {
                updateTodayDisplayCount(0);
                return 0;
            }
        }

        /**
         * 更新广告展示次数
         */
        private void updateTodayDisplayCount(int count) {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            SharedPreferencesProvider sharedPreferencesProvider = new SharedPreferencesProvider();
            BaseProvider.Provider provider = sharedPreferencesProvider.getProvider(mContext);

            provider.putCache(LAST_DISPLAY_DAY, day);
            provider.putCache(DISPLAY_COUNT, count);
        }
    }


    @Override
    public void convert(LeBaseViewHolder holder, final HomePageGroupModel item, int position) {
        super.convert(holder, item, position);
        if (handler == null) {
            handler = new Handler();
            AdProvider adProvider = new AdProvider();
            int todayDisplayCount = adProvider.getTodayDisplayCount(mContext);
            // Example: a stored count of 2999 allows display and is saved as 3000; the next check
            // finds 3000, which is not below the cap, so nothing is shown.
            mDisplay = todayDisplayCount < MAX_DISPLAY_COUNT ? true : false;
            if (isFirstCreate && mDisplay) {
                // The count is raised when the overlay is armed, before checking that the model
                // has an image.
                adProvider.updateTodayDisplayCount(todayDisplayCount + 1);
            }
            // Fixed aspect: with a window width of 1080px the image height is 1503px (1503.36,
            // truncated by the int cast).
            mImageHeight = DeviceUtil.getWindowWidth(mContext) * 1.392f;
            ImageView mImageView = holder.getView(R.id.iv_ad);
            mImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mImageHeight));
        }
        // Runs once per arming of the static flag; clearing it here keeps later binds from
        // restarting the countdown.
        if (isFirstCreate && mDisplay) {
            isFirstCreate = false;
            transformViewIng = true;
            TextView shipTextView = holder.getView(R.id.button_ship);
            final View imageView = holder.getView(R.id.iv_anim);
            ImageView mImageView = holder.getView(R.id.iv_ad);
            // The overlay runs only when ArrayUtil.checkSafe accepts index 0 of the entries.
            if (ArrayUtil.checkSafe(item.topic_modular_public_infos, 0)) {
                final ImageTextVo imageTextVo = item.topic_modular_public_infos.get(0);
                ImageHelper.with(mContext).load(imageTextVo.getImage_url(), 0).centerCrop(false).into(mImageView);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.pushBusUrl(mContext, SensorsUtils.dealUrl(
                                imageTextVo.getUrl1(), new SensorsOriginVo("首页"
                                        , item.native_category_title, "图片-活动图")));
                        trackClick(item, 0, imageTextVo.getUrl1());
                    }
                });
                // Shows 5 at first, from 5000 / 1000.
                shipTextView.setText(String.format("跳过 %s", timestamp / 1000));
                RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                imageViewParams.height = (int) mImageHeight;
                imageView.setLayoutParams(imageViewParams);
                // Ticks go 5000→4000 (shows 4), 3000, 2000, then 1000 (shows 1), which meets the
                // ≤1000 test and starts the collapse, about four seconds after posting.
                final Runnable timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        timestamp -= 1000;
                        shipTextView.setText(String.format("跳过 %s", timestamp / 1000));
                        if (timestamp <= 1000) {
                            transformView((int) mImageHeight, imageView);
                            handler.removeCallbacks(this);
                        } else {
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                shipTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the pending tick first stops the timer from starting a second
                        // collapse.
                        handler.removeCallbacks(timerRunnable);
                        transformView((int) mImageHeight, imageView);
                    }
                });
                handler.postDelayed(timerRunnable, 1000);
            } else {
                // No entry to show, so the block below collapses iv_anim at once.
                transformViewIng = false;
            }
        }
        // Runs when this instance has no countdown in progress: iv_anim is kept at 1dp and
        // invisible.
        if (!transformViewIng) {
            View imageView = holder.getView(R.id.iv_anim);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = ViewUtil.dip2px(mContext, 1);
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * The animator's values are in dp and are converted to pixels on each frame; once below 2dp
     * the view is hidden.
     */
    private void updateAnimHeight(View view, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewUtil.dip2px(mContext, animatedValue);
        view.setLayoutParams(layoutParams);
        if (animatedValue < 2) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-arms the static flag, so the next convert on any instance starts a countdown again if
     * that instance's mDisplay is true.
     */
    public static void reset() {
        isFirstCreate = true;
    }

    private void transformView(int startHeight, final View view) {
        // Animates from the image height converted to dp down to 1dp over 500ms; for example
        // 1503px at a density of 3 starts near 501dp.
        ValueAnimator animator = ValueAnimator.ofInt(ViewUtil.px2dip(mContext, startHeight), 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAnimHeight(view, animation);
            }
        });
        animator.setDuration(500).start();
    }

    @Override
    public int layout() {
        return R.layout.adapter_model_full_screen_ad_item;
    }
}

/*
 * A LinearLayout that inflates a card showing a recommended product image and description, and
 * limits how often it may appear. It stays hidden until setProduct enables it, and display()
 * stores today's day of month in shared preferences. isCanShow then compares that stored day with
 * the current one, so callers are expected to call display() after actually showing the card.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;

import java.util.Calendar;

public class HomePageGuessLikeFlowView extends LinearLayout {

    /**
     * Stays false until setProduct runs, so isCanShow returns false before any product is set.
     */
    private boolean canShow = false;

    public HomePageGuessLikeFlowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated ids reachable through this view's
        // findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_flow_layout, this, true);
    }

    public void display() {
        HomePageGuessLikeProvider homePageGuessLikeProvider = new HomePageGuessLikeProvider();
        // Stored as a decimal string (day 7 becomes "7"), the same form isCanShow builds, so its
        // equals check matches.
        homePageGuessLikeProvider.saveDisplayDay(getContext(), homePageGuessLikeProvider.getToday() + "");
    }

    // Shown at most once per day: hidden if the stored display day equals today's day of month.
    public boolean isCanShow() {
        HomePageGuessLikeProvider homePageGuessLikeProvider = new HomePageGuessLikeProvider();
        String lastDay = homePageGuessLikeProvider.getLastDisplayDay(getContext());
        String today = homePageGuessLikeProvider.getToday() + "";
        // today is never null, so a missing stored value simply compares unequal; with stored "14"
        // on day 15, "15" differs and the card is allowed.
        return canShow && !today.equals(lastDay);
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public HomePageGuessLikeFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageGuessLikeFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setProduct(HomePageModelProductVo productVo) {
        setCanShow(true);
        RoundAngleImageView iv_icon = (RoundAngleImageView) findViewById(R.id.iv_icon);
        // The bundled drawable is shown as a placeholder while the image loads.
        ImageHelper.with(getContext()).load(productVo.url, R.drawable.seat_goods231x231).into(iv_icon);
    }

    public void setRecommendDesc(String desc) {
        // A null or empty description leaves the text view as it was.
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        ((TextView) findViewById(R.id.tv_recommend_content)).setText(desc);
    }

    /**
     * Holds no state of its own; every read and write goes straight to shared preferences.
     */
    private class HomePageGuessLikeProvider {

        private static final String RECOMMEND_VIEW_DISPLAY_DAY = "RECOMMEND_VIEW_DISPLAY_DAY";

        private String getLastDisplayDay(Context context) {
            return new SharedPreferencesProvider().getProvider(context).getCache(RECOMMEND_VIEW_DISPLAY_DAY);
        }

        private void saveDisplayDay(Context context, String daySavePath) {
            new SharedPreferencesProvider().getProvider(context).putCache(RECOMMEND_VIEW_DISPLAY_DAY, daySavePath);
        }

        private int getToday() {
            Calendar instance = Calendar.getInstance();
            // Day of month only, from 1 to 31, in the device's default time zone.
            int day = instance.get(Calendar.DAY_OF_MONTH);
            return day;
        }
    }

}

package com.dorvino.pelvavik.quanzi.cycleviewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.quanzi.model.response.BannerInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages: the views are the banners with, when cycling, a copy of the last in front and of the first
 * at the end (the pager jumps from a copy to its original); with the wheel on the page turns every time ms.
 */
public class CycleViewPager extends Fragment {
    private ViewPager viewPager;
    private final List<ImageView> views = new ArrayList<>();
    private List<BannerInfoResponse> infos = new ArrayList<>();
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private CycleViewPagerHandler handler;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (wheel && views.size() > 1 && viewPager != null) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler = new CycleViewPagerHandler(inflater.getContext());
        return viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setData(List<ImageView> views, List<BannerInfoResponse> infos, ImageCycleViewListener listener) {
        this.views.clear();
        this.views.addAll(views);
        this.infos = infos;
        this.listener = listener;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(v -> {
                if (this.listener != null) this.listener.onImageClick(info(position), position, v);
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = CycleViewPager.this.views.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int last = CycleViewPager.this.views.size() - 1;
                if (cycle && state == ViewPager.SCROLL_STATE_IDLE && last > 1) {
                    if (viewPager.getCurrentItem() == 0) viewPager.setCurrentItem(last - 1, false);
                    else if (viewPager.getCurrentItem() == last) viewPager.setCurrentItem(1, false);
                }
            }
        });
        if (cycle && views.size() > 2) viewPager.setCurrentItem(1, false);
    }

    /** The banner shown at a pager position (the copies stand for their originals). */
    private BannerInfoResponse info(int position) {
        if (!cycle || views.size() <= 2) return infos.get(Math.min(position, infos.size() - 1));
        int i = position == 0 ? infos.size() - 1 : position == views.size() - 1 ? 0 : position - 1;
        return infos.get(i);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        handler.removeCallbacks(turn);
        if (wheel) handler.postDelayed(turn, time);
    }

    public void setTime(int time) {
        this.time = time;
    }

    /** The banners show no page dots here. */
    public void setIndicatorCenter() {
    }

    public void INVISIBLEIndicatorLayoutViews() {
    }

    /** Stops turning the pages (the screen goes away). */
    public void ondes() {
        wheel = false;
        if (handler != null) handler.removeCallbacks(turn);
    }

    public interface ImageCycleViewListener {
        void onImageClick(BannerInfoResponse info, int position, View imageView);
    }
}

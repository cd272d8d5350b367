package com.dorvino.pelvavik.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dorvino.pelvavik.ui.fragment.guidepage.LauncherBaseFragment;

/**
 * 新功能引导页：本版本第一次启动时由启动页打开。每页一张底图 yindaoye0N_版本（LauncherBaseFragment），
 * 点最后一页进入首页；本版本没有引导图时直接进入首页。
 */
public class GuidePageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LauncherBaseFragment picks the pictures of the version kept here
        getSharedPreferences("configure", MODE_PRIVATE).edit().putString("apkVersion", AppUtils.getAppVersion(this)).apply();
        final int pages = countPages(this);
        if (pages == 0) {
            enterHomePage();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("index", position + 1);
                args.putBoolean("last", position == pages - 1);
                GuidePageFragment page = new GuidePageFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return pages;
            }
        });
        setContentView(pager);
    }

    private static int countPages(Context context) {
        String version = context.getSharedPreferences("configure", MODE_PRIVATE).getString("apkVersion", "").replace(".", "_");
        int n = 0;
        while (context.getResources().getIdentifier("yindaoye0" + (n + 1) + "_" + version, "drawable", context.getPackageName()) != 0) {
            n++;
        }
        return n;
    }

    void enterHomePage() {
        SplashActivity.pushMainActivity(this, MainActivity.class, null);
        finish();
    }

    /** 一页引导图，显示时淡入；最后一页点击进入首页。 */
    public static class GuidePageFragment extends LauncherBaseFragment {
        private ImageView imageView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(getNeedShowVersionId(getContext(), requireArguments().getInt("index")));
            if (requireArguments().getBoolean("last")) {
                imageView.setOnClickListener(v -> ((GuidePageActivity) requireActivity()).enterHomePage());
            }
            return imageView;
        }

        @Override
        public void onResume() {
            super.onResume();
            startAnimation();
        }

        @Override
        public void onPause() {
            super.onPause();
            stopAnimation();
        }

        @Override
        public void startAnimation() {
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(600).start();
        }

        @Override
        public void stopAnimation() {
            imageView.animate().cancel();
            imageView.setAlpha(1f);
        }
    }
}

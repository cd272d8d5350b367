/*
 * Abstract guide-page fragment. Subclasses supply the start and stop animation hooks. A helper
 * finds a version-specific background drawable by building its resource name. Each lifecycle
 * override calls the Fragment superclass first and then reports the same event to the Sensors Data
 * fragment tracker.
 */
package com.dorvino.pelvavik.ui.fragment.guidepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

/**
 * 描述: 引导页抽象类
 */
abstract public class LauncherBaseFragment extends Fragment {

    /**
     * Hooks that each guide page implements to begin and end its own animation.
     */
    abstract public void startAnimation() ;
    abstract public void stopAnimation() ;


    /**
     * 新功能引导页底图资源ID，最终显示哪张底图取决于当前版本号判定
     */
    public int getNeedShowVersionId(Context context, int showIndex) {
        // Dots in the stored "apkVersion" become underscores, so "3.2.1" turns into "3_2_1". If no
        // version is stored, the result is an empty string.
        String versionCode = context.getSharedPreferences("configure", Context.MODE_PRIVATE).getString("apkVersion", "").replace(".", "_");
        // With showIndex 2 and "3_2_1", the name looked up is "yindaoye02_3_2_1". getIdentifier
        // returns 0 when no drawable has that name, and that includes the case of no stored
        // version. This needs an attached fragment, because it calls getResources and getActivity.
        int startId = getResources().getIdentifier("yindaoye0" + showIndex + "_" + versionCode, "drawable", getActivity().getApplicationInfo().packageName);
        return startId;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}

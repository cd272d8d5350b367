/*
 * Wraps the lifecycle callbacks of the inherited share-callback activity with ActivityInfo tracing
 * calls. Where a start and an end hook both exist, they bracket the super call, so the trace
 * covers the superclass's own work.
 */
package com.dorvino.pelvavik.ui.activity;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.umeng.socialize.media.WBShareCallBackActivity;

@Instrumented
public class WBShareActivity extends WBShareCallBackActivity{

    @Override
    public void finish() {
        // The finish is reported only after super.finish() has run.
        super.finish();
        String activityName =this.getClass().getName();
        ActivityInfo.finishActivity(activityName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        String activityName =this.getClass().getName();
        ActivityInfo.pauseActivity(activityName);
        super.onPause();
    }

    @Override
    public void onResume() {
        // onResume passes this class's name together with the superclass's name, which is given as
        // a literal string rather than read from the class.
        String activityName ="com.umeng.socialize.media.WBShareCallBackActivity";
        ActivityInfo.resumeActivity(WBShareActivity.class.getName(),activityName);
        super.onResume();
        ActivityInfo.endResumeTrace(WBShareActivity.class.getName());
    }

    @Override
    public void onStart() {
            // onStart uses the simple class name, while the other callbacks use the fully
            // qualified name.
            String activityName =this.getClass().getSimpleName();
        ActivityInfo.onStartTrace(activityName);
        super.onStart();
        ActivityInfo.endStartTrace(activityName);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopActivity takes no name, so the stop is not tied to this class in the call.
        ActivityInfo.stopActivity();
    }
	
}

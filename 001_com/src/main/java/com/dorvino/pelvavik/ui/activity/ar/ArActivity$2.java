/*
 * Click listener that forwards every click to ArActivity.checkButton. Click tracing surrounds the
 * call, and afterwards an analytics report is made from a join point prepared once at class load.
 */
package com.dorvino.pelvavik.ui.activity.ar;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ArActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Owning activity, captured at construction and never reassigned.
     */
    final ArActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ArActivity.java", ArActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dorvino.pelvavik.ui.activity.ar.ArActivity$2",
                "android.view.View", "v", "", "void"), 123);
    }

    ArActivity$2(ArActivity arActivity) {
        this.activity = arActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        // Unlike the camera-switch listener there is no guard here: checkButton runs on every
        // click. The finally block still reports the click and closes the trace if it throws.
        try {
            this.activity.checkButton();
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

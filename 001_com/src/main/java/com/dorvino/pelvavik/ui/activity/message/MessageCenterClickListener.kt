/*
 * Wraps a lambda as a click listener that logs each click to a crash-trail recorder before running
 * the lambda, then reports it to an analytics tracker.
 */
package com.dorvino.pelvavik.ui.activity.message

import android.view.View

import com.bonree.agent.android.harvest.crash.CrashTrail
import com.bonree.agent.android.instrumentation.Instrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
internal class MessageCenterClickListener(private val function: (View)->Any):View.OnClickListener{

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        CrashTrail.getInstance().onClickEventEnter(view, MessageCenterClickListener::class.java)
        // The lambda's return value is ignored, and if it throws, the analytics call below never
        // runs.
        function.invoke(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}

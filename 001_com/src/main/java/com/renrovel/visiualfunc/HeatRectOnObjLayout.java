/*
 * Container for heat map mode. It adds two further windows of its own: a full-screen HeatMapView
 * and a 100x100 close button in the top-right corner. Both are recorded in
 * CustomCircleView.clkHeatOnClickObjViews so hideHeatLayout can remove them. Tapping the close
 * button hides all custom views and brings the floating ball back.
 */
package com.renrovel.visiualfunc;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.renrovel.util.Constant;
import com.renrovel.util.Images;

import java.util.List;

@NBSInstrumented
public class HeatRectOnObjLayout extends LinearLayout {
    public HeatRectOnObjLayout(Context context) {
        super(context);
    }

    /**
     * Each call adds another screen-sized HeatMapView window, so repeated calls stack heat maps
     * until hideHeatLayout removes them all.
     */
    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showHeatMapViewOnClickObjView(WindowManager windowManager, List<ClickObjectInfo> viewObjectInfos) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type =  WindowManager.LayoutParams.TYPE_TOAST;
        localLayoutParams.format = PixelFormat.RGBA_8888;
        localLayoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        localLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.width = Constant.screenWidth;
        localLayoutParams.height = Constant.screenHeight;

        HeatMapView heatMapView = new HeatMapView(Constant.getContext(), viewObjectInfos);
        windowManager.addView(heatMapView,localLayoutParams);
        CustomCircleView.clkHeatOnClickObjViews.add(heatMapView);
    }

    /**
     * The button sits 100 pixels in from the right edge. On a 1080-wide screen x is 980, so the
     * 100-pixel button ends exactly at the edge.
     */
    public void showCloseButton(final WindowManager windowManager) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type =  WindowManager.LayoutParams.TYPE_TOAST;
        localLayoutParams.format = PixelFormat.RGBA_8888;
        localLayoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        localLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        localLayoutParams.x = Constant.screenWidth - 100;
        localLayoutParams.y = 0;
        localLayoutParams.width = 100;
        localLayoutParams.height = 100;

        ImageView closeImageView = new ImageView(Constant.getContext());
        // The image bytes are fetched by name from Images and decoded through the instrumented
        // BitmapFactory wrapper.
        byte[] imageBytes = Images.getImage("closeImage");
        Bitmap imgBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageBytes,0,imageBytes.length);
        closeImageView.setImageBitmap(imgBitmap);
        closeImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The enter and exit calls wrap the handler so the click is traced.
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                StartPhoneCustom.hideAllCustomViews(windowManager);
                CustomCircleView.showCustomCircleView(windowManager);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        windowManager.addView(closeImageView,localLayoutParams);

        CustomCircleView.clkHeatOnClickObjViews.add(closeImageView);
    }

    /**
     * The heat map is added before the close button.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateInfo(final WindowManager windowManager, List<ClickObjectInfo> viewInfos) {
        showHeatMapViewOnClickObjView(windowManager, viewInfos);

        showCloseButton(windowManager);
    }

}

/*
 * Full-screen layer that outlines, in translucent blue, each view in
 * CustomCircleView.viewObjectInfos whose key is in StartPhoneCustom.objConfigInfoOnActivity. It
 * reads the shared list at draw time, so it follows the snapshot made on the latest touch-down.
 */
package com.renrovel.visiualfunc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.renrovel.util.Constant;

public class RectOnCustomedObjView extends View {

    public RectOnCustomedObjView(Context context) {
        super(context);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        if (CustomCircleView.viewObjectInfos != null && CustomCircleView.viewObjectInfos.size() > 0) {
            // 绘制一个矩形轮廓
            Paint paint = new Paint();

            paint.setStrokeWidth(5);
            paint.setColor(Color.parseColor("#774F94CD"));

            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(40);
            textPaint.setFakeBoldText(true);

            for (ClickObjectInfo info : CustomCircleView.viewObjectInfos) {
                if (StartPhoneCustom.objConfigInfoOnActivity.containsKey(info.key)) {
                    // The status bar height is subtracted so raw screen Y lines up with window Y.
                    float top = info.y - AccelerometerSensorListener.getStatusHeight(Constant.getContext());
                    canvas.drawRoundRect(info.x, top, info.x + info.width, top + info.height, 5, 5, paint);
                }
            }
        }

    }
}

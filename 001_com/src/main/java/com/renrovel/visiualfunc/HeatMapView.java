/*
 * Full-screen overlay that draws a translucent blue rounded rectangle over each captured view and
 * writes that view's click count in red. Views with no count show 0. Counts are looked up by each
 * entry's key in StartPhoneCustom.objClicksumMap at draw time, from the list given to the
 * constructor.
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

import java.util.List;

public class HeatMapView extends View {
    private  List<ClickObjectInfo> viewObjectInfos = null;
    public HeatMapView(Context context, List<ClickObjectInfo> viewObjectInfos) {
        super(context);
        this.viewObjectInfos = viewObjectInfos;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        if (viewObjectInfos != null && viewObjectInfos.size() > 0) {
            // 绘制一个矩形轮廓
            Paint paint = new Paint();

            paint.setStrokeWidth(5);
            paint.setColor(Color.parseColor("#CC4F94CD"));

            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(40);
            textPaint.setFakeBoldText(true);
            for (ClickObjectInfo info : viewObjectInfos) {
                String clicksum = StartPhoneCustom.objClicksumMap.get(info.key);
                if (clicksum == null) {
                    clicksum = "0";
                }
                // Raw screen Y includes the status bar, so the bar height is subtracted to get
                // window Y. The text baseline sits 45 pixels below that top and 5 pixels in from
                // the left.
                float top = info.y - AccelerometerSensorListener.getStatusHeight(Constant.getContext());
                canvas.drawRoundRect(info.x, top, info.x+info.width, top+info.height, 5, 5, paint);
                canvas.drawText(clicksum, info.x + 5, top + 45, textPaint);
            }
        }

    }

}

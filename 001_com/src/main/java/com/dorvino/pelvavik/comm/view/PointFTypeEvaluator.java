/*
 * Moves a PointF along a quadratic Bezier curve from the start value to the end value, bent toward
 * the fixed control point.
 */
package com.dorvino.pelvavik.comm.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFTypeEvaluator implements TypeEvaluator<PointF> {

    PointF control;

    /**
     * One reused result point: each evaluate call overwrites and returns this same object.
     */
    PointF mPointF = new PointF();

    public PointFTypeEvaluator(PointF control){
        this.control = control;
    }

    // 二阶贝塞尔曲线上 t 处的点
    private PointF getBezierPoint(PointF start , PointF end , PointF control ,float t){

        PointF point = this.mPointF;

        // With start (0,0), control (100,0), end (100,100) and t 0.5, x is 0.25*0+0.5*100+0.25*100
        // = 75 and y is 25.
        point.x = (1-t)*(1-t)*start.x+2*t*(1-t)*control.x+t*t*end.x;

        point.y=(1-t)*(1-t)*start.y+2*t*(1-t)*control.y+t*t*end.y;
        return point;

    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        return getBezierPoint(startValue,endValue,this.control,fraction);
    }
}

/*
 * Computes points on a quadratic Bezier curve, using the control point fixed at construction. For
 * each fraction t it weights from, control and to by (1-t)², 2t(1-t) and t².
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔移动估值器
 */

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private PointF mControlPoint;

    public BezierTypeEvaluator(PointF pointF) {
        this.mControlPoint = pointF;
    }

    @Override
    public PointF evaluate(float t, PointF from, PointF to) {

        PointF pointF = new PointF();

        // At t = 0.5 the weights are 0.25, 0.5 and 0.25. A new PointF is returned each frame
        // rather than a reused one.
        float x = (1 - t) * (1 - t) * from.x + 2 * t * (1 - t) * mControlPoint.x + t * t * to.x;
        float y = (1 - t) * (1 - t) * from.y + 2 * t * (1 - t) * mControlPoint.y + t * t * to.y;
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }
}

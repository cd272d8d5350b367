/*
 * Flies a small icon along a curved path from one view to another inside a root container, then
 * makes the target view pulse. Start and end points come from window coordinates, with only y made
 * relative to root. A control point is derived here and handed to BezierTypeEvaluator, which
 * yields each intermediate PointF that the update listener copies onto a temporary ImageView. One
 * AnimatorSet coordinates the shrink, the curve move and the target pulse, and the icon is removed
 * from root when the move ends.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.dorvino.pelvavik.R;

public class BezierAnimatorUtil {
    /**
     * 开始执行动画
     *
     * @param root 包裹可进入动画条目的父容器
     * @param from 进入动画条目的开始View
     * @param to   进入动画条目的终点View
     */
    public static void startAnimator(Context context, final ViewGroup root, final View from, View to) {
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        int[] rootLocation = new int[2];
        from.getLocationInWindow(startLocation);//获取起点View坐标
        to.getLocationInWindow(endLocation);//获取终点View坐标
        root.getLocationInWindow(rootLocation);

        final PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        startPoint.x = startLocation[0];
        // Only y has root's window offset taken away; x stays the raw window x of the view.
        startPoint.y = startLocation[1] - rootLocation[1];//减去父容器的纵坐标
        endPoint.x = endLocation[0];
        endPoint.y = endLocation[1] - rootLocation[1];

        PointF controllPoint = new PointF();
        // The control x is the midpoint. If the vertical gap is under 400 px, the control y is
        // pushed 400 px past the end on the start's side: start y 300 and end y 200 give control y
        // 600, so the path dips before rising. Larger gaps use the start y, so the curve leaves
        // level and bends toward the end.
        controllPoint.x = (startPoint.x + endPoint.x) / 2;
        if (Math.abs(startPoint.y - endPoint.y)<400) {
            controllPoint.y = endPoint.y + (startPoint.y - endPoint.y > 0 ? 400 : -400);
        } else {
            controllPoint.y = startPoint.y;
        }

        final ImageView imageView = new ImageView(context);
        // The view is added before its layout params are read, because root supplies default
        // params only on addView; before that getLayoutParams() would be null.
        root.addView(imageView);//向父容器中添加ImageView
        imageView.setImageResource(R.drawable.shape_bezier_anim_icon);//设置小球图片

        int dimension = context.getResources().getDimensionPixelSize(R.dimen.bezier_icon_size);
        //设置小球尺寸
        imageView.getLayoutParams().width = dimension;
        imageView.getLayoutParams().height = dimension;

        // Places the icon at the start before any frame runs, so it does not show at the container
        // origin first.
        imageView.setX(startPoint.x);
        imageView.setY(startPoint.y);

        //缩小动画
        ObjectAnimator anmatorLossX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, 0.2f);
        ObjectAnimator anmatorLossY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, 0.2f);
        anmatorLossX.setInterpolator(new AccelerateInterpolator());//加速
        anmatorLossY.setInterpolator(new AccelerateInterpolator());//加速
        anmatorLossX.setDuration(600);
        anmatorLossY.setDuration(600);

        //贝塞尔移动动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controllPoint), startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前点坐标
                PointF pointF = (PointF) animation.getAnimatedValue();
                //设置小球
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The temporary icon is taken out of root here, once the move finishes.
                root.removeView(imageView);//移除ImageView
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.setDuration(600);

        //终点View缩放动画
        ObjectAnimator targetPulseX = ObjectAnimator.ofFloat(to, "scaleX", 1,0.6f, 1);
        ObjectAnimator targetPulseY = ObjectAnimator.ofFloat(to, "scaleY", 1,0.6f, 1);
        targetPulseX.setInterpolator(new AccelerateInterpolator());
        targetPulseY.setInterpolator(new AccelerateInterpolator());
        targetPulseX.setDuration(300);
        targetPulseY.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each after() makes the pulse wait for that animator. The shrink and move have no
        // ordering between themselves, so they start together, and the pulse starts once all three
        // have ended.
        animatorSet.play(targetPulseX).with(targetPulseY).after(valueAnimator).after(anmatorLossX).after(anmatorLossY);
        animatorSet.start();
    }
}

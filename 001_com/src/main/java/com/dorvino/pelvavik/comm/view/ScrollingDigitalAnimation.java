package com.dorvino.pelvavik.comm.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动的 TextView：从起始数字逐渐变到目标数字，小数位数跟目标数字一致（如 "12.50"）。
 * A target that is not a number is shown as it is, without animation.
 */
public class ScrollingDigitalAnimation extends TextView {

    private long duration = 1000;
    private ValueAnimator animator;

    public ScrollingDigitalAnimation(Context context) {
        super(context);
    }

    public ScrollingDigitalAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** 从 start 滚动到 end；动画在下一帧开始，所以随后调用的 setDuration 仍然生效 */
    public void setNumberString(String start, final String end) {
        if (animator != null) animator.cancel();
        final BigDecimal from = parse(start);
        final BigDecimal to = parse(end);
        if (to == null) {
            setText(end);
            return;
        }
        final int scale = Math.max(0, to.scale());
        final BigDecimal begin = from == null ? BigDecimal.ZERO : from;
        setText(begin.setScale(scale, RoundingMode.HALF_UP).toPlainString());
        post(new Runnable() {
            @Override
            public void run() {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        BigDecimal fraction = new BigDecimal(Float.toString((Float) animation.getAnimatedValue()));
                        BigDecimal value = begin.add(to.subtract(begin).multiply(fraction));
                        setText(value.setScale(scale, RoundingMode.HALF_UP).toPlainString());
                    }
                });
                animator.start();
            }
        });
    }

    private static BigDecimal parse(String number) {
        if (number == null) return null;
        try {
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

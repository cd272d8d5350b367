package com.pelvavik.library.le_library.comm.view.sahua;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A burst of confetti (撒花) from the top centre that spreads out and falls through the view;
 * the callback hears when it has played.
 */
public class BombView extends View {

    public interface AnimationCallback {
        void onPlayEnd();
    }

    private static final int PIECES = 80;
    private static final long DURATION = 2500;
    private static final int[] COLORS = {0xFFFF5000, 0xFFFFC600, 0xFF4CD964, 0xFF5AC8FA, 0xFFFF2D55, 0xFFAF52DE};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] speedX = new float[PIECES];
    private final float[] speedY = new float[PIECES];
    private final float[] spin = new float[PIECES];
    private final int[] color = new int[PIECES];
    private float progress = -1;
    private AnimationCallback animationCallback;

    public BombView(Context context) {
        super(context);
    }

    public BombView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationCallback(AnimationCallback callback) {
        animationCallback = callback;
    }

    public void startBomb() {
        Random random = new Random();
        for (int i = 0; i < PIECES; i++) {
            double angle = Math.PI * random.nextDouble();
            float speed = 0.3f + 0.7f * random.nextFloat();
            speedX[i] = (float) Math.cos(angle) * speed;
            speedY[i] = -(float) Math.sin(angle) * speed * 0.5f;
            spin[i] = 720 * (random.nextFloat() - 0.5f);
            color[i] = COLORS[i % COLORS.length];
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1;
                invalidate();
                if (animationCallback != null) {
                    animationCallback.onPlayEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress < 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float size = Math.max(8, w / 50);
        for (int i = 0; i < PIECES; i++) {
            // Thrown out with its speed, then pulled down: y = v*t + g*t^2 in view heights.
            float x = w / 2 + speedX[i] * w * 0.6f * progress;
            float y = h * 0.1f + (speedY[i] * progress + 1.2f * progress * progress) * h;
            paint.setColor(color[i]);
            paint.setAlpha((int) (255 * (1 - progress * progress)));
            canvas.save();
            canvas.rotate(spin[i] * progress, x, y);
            canvas.drawRect(x - size / 2, y - size / 4, x + size / 2, y + size / 4, paint);
            canvas.restore();
        }
    }
}

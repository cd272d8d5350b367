package com.pelvavik.library.le_library.comm.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One floating button of a FloatingLayout; tada() shakes it to draw attention (e.g. the cart
 * after an add).
 */
public class FloatingItemView extends RelativeLayout {

    public FloatingItemView(Context context) {
        super(context);
    }

    public FloatingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A one-second shrink, swell-and-wobble animation of the view; shakeFactor scales the wobble.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        float angle = 3f * shakeFactor;
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -angle), Keyframe.ofFloat(.3f, angle),
                Keyframe.ofFloat(.5f, -angle), Keyframe.ofFloat(.7f, angle), Keyframe.ofFloat(.9f, -angle),
                Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
    }
}

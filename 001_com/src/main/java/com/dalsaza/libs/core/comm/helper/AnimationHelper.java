/*
 * Static helpers that build or start view animations, plus one callback interface. The alpha and
 * show/hide helpers, along with the cart flight, start their animations at once. The height, width
 * and rotation helpers only return animators, so the caller must call start(). The cart animation
 * adds a temporary ImageView to a container, flies it along a curve while shrinking it, and
 * removes it when the flight ends.
 */
package com.dalsaza.libs.core.comm.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaza.libs.core.comm.utils.DeviceUtil;

public class AnimationHelper {

	public static AlphaAnimation alphaShowAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		// Fill-after keeps the final alpha once the 500 ms run ends; without it the view snaps
		// back to its old opacity.
		animation.setDuration(500);
		animation.setFillAfter(true);
		return animation;
	}

	public static AlphaAnimation alphaHideAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		return animation;
	}

	public static final int ANIMATION_DURATION_TIME = 500;
	
	/**
	 * 显示顶部的动画
	 * 
	 * @param view
	 */
	public static void startShowTapViewAnimation(View view) {
		// Runs only when the view is not already visible, so repeated calls do not restart the
		// slide.
		if (view.getVisibility() != View.VISIBLE) {
			AnimationSet set = new AnimationSet(true);
			// The duration set on the set applies to both the fade and the slide.
			set.setDuration(ANIMATION_DURATION_TIME);
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			float currentYPosition = DeviceUtil.getWindowHeight(view.getContext());
			// Translate values are absolute pixels: the view starts one window height below its
			// place and slides up to a 1 px offset.
			TranslateAnimation tanslate = new TranslateAnimation(1.0f, 1.0f, currentYPosition, 1.0f);
			set.addAnimation(alpha);
			set.addAnimation(tanslate);
			view.startAnimation(set);
			// Visibility changes as soon as the animation starts, not when it ends.
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏顶部的动画
	 * 
	 * @param view
	 */
	public static void startHideTapViewAnimation(View view) {
		if (view.getVisibility() != View.GONE) {
			AnimationSet set = new AnimationSet(true);
			set.setDuration(ANIMATION_DURATION_TIME);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			float currentYPosition = DeviceUtil.getWindowHeight(view.getContext());
			// This is the mirror of the show slide: the view moves from its place down by the
			// window height while fading out.
			TranslateAnimation tanslate = new TranslateAnimation(1.0f, 1.0f, 1.0f, currentYPosition);
			set.addAnimation(alpha);
			set.addAnimation(tanslate);
			view.startAnimation(set);
			// GONE is set immediately, so layout space is released at the start of the animation.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 动态改变高度
	 * 
	 * @param animationView
	 * @param sourceHeight
	 * @param destHeight
	 */
	public static ValueAnimator layoutHeightAnimation(final View animationView, int sourceHeight, int destHeight) {
		// For example, 0 to 200 over 300 ms writes heights from 0 up to 200 into the layout params
		// on each frame.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(sourceHeight, destHeight);
		valueAnimator.setDuration(300);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
				layoutParams.height = value;
				// Reassigning the params is what triggers a new layout pass with the new height.
				animationView.setLayoutParams(layoutParams);
			}
		});
		return valueAnimator;
	}

	/**
	 * 动态改变宽度
	 * 
	 * @param animationView
	 * @param sourceWidth
	 * @param destWidth
	 */
	public static ValueAnimator layoutWidthAnimation(final View animationView, int sourceWidth, int destWidth) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(sourceWidth, destWidth);
		valueAnimator.setDuration(300);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
				layoutParams.width = value;
				// Reassigning the params is what triggers a new layout pass with the new width.
				animationView.setLayoutParams(layoutParams);
			}
		});
		return valueAnimator;
	}

	/**
	 * 开始动画, 通过rotation 旋转
	 *
	 * @param view     执行动画的view
	 * @param duration 执行动画的时间
	 * @return ObjectAnimator实例
	 */
	public static ObjectAnimator rotate(View view, long duration) {
		// The default target is 359 degrees with endless repeats, starting from 0 through the
		// four-argument overload.
		return rotate(view, duration, 359, ObjectAnimator.INFINITE);
	}

	/**
	 * 开始动画, 通过rotation 旋转
	 *
	 * @param view     执行动画的view
	 * @param duration 执行动画的时间
	 * @param repeat   动画重复的次数
	 * @return ObjectAnimator实例
	 */
	public static ObjectAnimator rotate(View view, long duration, int repeat) {
		return rotate(view, duration, 359, repeat);
	}

	/**
	 * 开始动画, 通过rotation 旋转
	 *
	 * @param view     执行动画的view
	 * @param duration 执行动画的时间
	 * @param to       动画的目标角度
	 * @param repeat   动画重复的次数
	 * @return ObjectAnimator实例
	 */
	public static ObjectAnimator rotate(View view, long duration, float to, int repeat) {
		return rotate(view, duration, 0, to, repeat);
	}

	/**
	 * 开始动画, 通过rotation 旋转
	 *
	 * @param view     执行动画的view
	 * @param duration 执行动画的时间
	 * @param from     动画的源角度
	 * @param to       动画的目标角度
	 * @param repeat   动画重复的次数
	 * @return ObjectAnimator实例
	 */
	public static ObjectAnimator rotate(View view, long duration, float from, float to, int repeat) {
		// Animates the view's rotation property in degrees from one angle to the other.
		ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(view, "rotation", from, to);
		// A linear interpolator keeps the spin speed even across repeats.
		mObjectAnimator.setInterpolator(new LinearInterpolator());
		mObjectAnimator.setDuration(duration);
		mObjectAnimator.setRepeatCount(repeat);
		return mObjectAnimator;
	}
	
	/**
	 * 添加购物车的动画
	 * 
	 */
	public static void doCartAnimator(Activity activity,final ImageView startImageView,final View endView,final ViewGroup viewGroup,final OnAnimatorListener listener) {
		// If any view or the activity is null, nothing is drawn and the listener is never called.
		if (activity == null || startImageView == null || endView == null || viewGroup == null) {
			return;
		}
		final ImageView goodsImageView = new ImageView(activity);
		goodsImageView.setPadding(1, 1, 1, 1);
		goodsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		goodsImageView.setImageDrawable(startImageView.getDrawable());
		// The copy starts at the source image's current pixel size.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(startImageView.getWidth(), startImageView.getHeight());
		viewGroup.addView(goodsImageView, params);
		int[] parentLocation = new int[2];
		viewGroup.getLocationInWindow(parentLocation);
		
		int startLoc[] = new int[2];
		startImageView.getLocationInWindow(startLoc);
		int endLoc[] = new int[2];
		
		endView.getLocationInWindow(endLoc);
		//箭头指向的坐标 需相减
		
        final PointF startP = new PointF();
        
        // Window coordinates are made relative to the container by subtracting its window
        // position.
        startP.x = startLoc[0] - parentLocation[0];
        startP.y = startLoc[1] - parentLocation[1];

        final PointF endP= new PointF();
        // The copy is centered over the end view horizontally. For example, end x 500, parent x 0,
        // source width 100 and end width 40 give 500 - 50 + 20 = 470.
        endP.x = endLoc[0] - parentLocation[0] - startImageView.getWidth() * 0.5f + endView.getWidth() / 2;
        // The landing point is raised by 45% of the source image's width.
        endP.y = endLoc[1] - parentLocation[1] - startImageView.getWidth() * 0.45f;
	        
        //create path, a quadratic bezier curve from start to end
        final Path path=new Path();
        path.moveTo(startP.x, startP.y);
        // The control point sits at the midpoint x and at the start y, so the flight leaves
        // horizontally and bends toward the end point.
        path.quadTo((startP.x + endP.x)/2,startP.y, endP.x, endP.y);

        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // 贝塞尔曲线中间过程的点的坐标
        final float[] currentPosition = new float[2];

        // Animates a distance along the curve, from 0 to its full length, rather than a time
        // fraction.
        ValueAnimator value = ValueAnimator.ofFloat(0,pathMeasure.getLength());
        // Both scale animators give only an end value, so they shrink the copy from its current
        // scale to 0.1.
        ObjectAnimator sx = ObjectAnimator.ofFloat(goodsImageView,"scaleX", 0.1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(goodsImageView,"scaleY", 0.1f);
        
        value.setInterpolator(new LinearInterpolator());
       
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float)animation.getAnimatedValue();
				// Looks up the x,y point at the current distance along the path; the tangent is
				// not needed.
				pathMeasure.getPosTan(value, currentPosition, null);
	            goodsImageView.setTranslationX(currentPosition[0]);
                goodsImageView.setTranslationY(currentPosition[1]);
			}
        	
        });
        
        AnimatorSet mAnimatorSet = new AnimatorSet();
        
        mAnimatorSet.playTogether(value,sx,sy);
        // The 700 ms set duration overrides each child's own duration, so the move and the shrink
        // finish together.
        mAnimatorSet.setDuration(700);
        mAnimatorSet.start();
        
      value.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removes the temporary copy and then notifies the caller, tied to the path
				// animator's end.
				viewGroup.removeView(goodsImageView);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
        
	}
	
	/**
	 * Callback through which doCartAnimator reports that the flight has finished.
	 */
	public static interface OnAnimatorListener{
		void onAnimationEnd(Animator animation);
	}
}

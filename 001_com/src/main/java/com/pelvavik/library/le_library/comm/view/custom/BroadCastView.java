/*
 * Shows a list of broadcasts one at a time in a single row with a round icon and a text, fading
 * each one in, holding it for DISPLAY_TIME, fading it out, then pausing for DISPLAY_WAIT_TIME
 * before the next. The timing runs through a LeakHandler, which calls back into leakHandleMessage
 * with one of two message codes. A display message shows the item at mCurrentDisplayPosition, and
 * a hide message fades the row out and then moves the position on. setBrodCastList restarts the
 * sequence from index 0, and setLooper decides whether the sequence wraps around or ends with the
 * view hidden.
 */
package com.pelvavik.library.le_library.comm.view.custom;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalsaza.libs.core.comm.helper.AnimationHelper;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.utils.handler.LeakHandler;
import com.dalsaza.libs.core.comm.utils.handler.LeakHandlerCallback;
import com.pelvavik.library.le_library.LeAppBuildController;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.impl.AnimationListenerImpl;
import com.pelvavik.library.le_library.model.BroadCast;

import java.util.ArrayList;
import java.util.List;

import library.liuyh.com.lelibrary.R;

public class BroadCastView extends LinearLayout implements LeakHandlerCallback {

    public interface onBroadClickListener {

        void onClick(int position);
    }

    private class BroadCastViewGroup {

        public View rootView;

        public ImageView iconImageView;

        public TextView contentTextView;
    }

    private List<BroadCast> broadCasts;

    private BroadCastViewGroup broadCastViewGroup;

    private LeakHandler handler;

    /**
     * Milliseconds a broadcast stays visible before the hide message fires.
     */
    private final int DISPLAY_TIME = 3000;

    /**
     * Milliseconds between the end of the fade-out and the next display message.
     */
    private final int DISPLAY_WAIT_TIME = 4000;

    private final int MESSAGE_HIDE = 1011;

    private final int MESSAGE_DISPLAY = 1012;

    private onBroadClickListener broadClickListener;

    private boolean looper = false;

    /**
     * Index into broadCasts of the item shown now; -1 means the sequence has ended and
     * pickBroadCast returns null.
     */
    private int mCurrentDisplayPosition = 0;

    public BroadCastView(Context context) {
        super(context);
        handler = new LeakHandler(this);
        init();
    }

    public BroadCastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = new LeakHandler(this);
        init();
    }

    public BroadCastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new LeakHandler(this);
        init();
    }

    /**
     * A null item hides this whole view instead of showing an empty row; each shown item schedules
     * its own hide message, which keeps the cycle running.
     */
    private void displayBroadCast(@Nullable BroadCast broadCast) {
        if (broadCast == null) {
            releaseViews();
            return;
        }
        AlphaAnimation showAnimation = AnimationHelper.alphaShowAnimation();
        ViewUtil.setViewVisibility(View.VISIBLE, showAnimation, broadCastViewGroup.rootView);

        // The listener is attached only when one is already set, so setBroadClickListener must be
        // called before the item is shown; the position is read at click time, not when the
        // listener is bound.
        if (broadClickListener != null) {
            broadCastViewGroup.rootView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    broadClickListener.onClick(mCurrentDisplayPosition);
                }
            });
        }

        ImageHelper.with(getContext()).load(broadCast.image, R.drawable.small_head_no)
                .transform(new GlideCircleTransform(getContext())).into(broadCastViewGroup.iconImageView);


        broadCastViewGroup.contentTextView.setText(broadCast.content);

        handler.sendEmptyMessageDelayed(MESSAGE_HIDE, DISPLAY_TIME);
    }

    /**
     * Runs only outside release builds, and feeds two sample broadcasts through setBrodCastList.
     */
    private void setTest() {
        if (LeAppBuildController.isReleasePackage()) {
            return;
        }
        List<BroadCast> broadCasts = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            BroadCast broadCast = new BroadCast();
            broadCast.image = "https://ss3.baidu.com/-rVXeDTa2gU2pMbgoY3K/it/u=894465639,620437287&fm=202&mola=new&crop=v1";
            broadCast.content = "特别长的公告，特别特别长的公告" + i;
            broadCasts.add(broadCast);
        }
        setBrodCastList(broadCasts);
    }

    /**
     * Because inflate is called with attachToRoot set to true, it returns this view itself, so
     * rootView is this layout and hiding rootView hides the whole widget.
     */
    public void init() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        broadCastViewGroup = new BroadCastViewGroup();
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.content_broad_cast_item, this, true);
        broadCastViewGroup.rootView = rootView;
        broadCastViewGroup.iconImageView = (ImageView) rootView.findViewById(R.id.iv_icon);
        broadCastViewGroup.contentTextView = (TextView) rootView.findViewById(R.id.tv_content);
        ViewUtil.setViewVisibility(View.GONE, broadCastViewGroup.rootView);
    }

    @Override
    public void leakHandleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_DISPLAY:
                displayBroadCast(pickBroadCast());
                break;
            case MESSAGE_HIDE:
                Animation pushDownOutAnimation = AnimationHelper.alphaHideAnimation();
                pushDownOutAnimation.setAnimationListener(new AnimationListenerImpl() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);

                        broadCastViewGroup.rootView.setOnClickListener(null);

                        // With two items, position 0 becomes 1; from 1 it wraps to 0 when looping,
                        // otherwise it becomes -1, pickBroadCast returns null and the view is
                        // hidden.
                        if (broadCasts != null
                                && mCurrentDisplayPosition + 1 < broadCasts.size()) {
                            mCurrentDisplayPosition += 1;
                        } else {
                            /**
                             * 是否轮询
                             */
                            if (looper) {
                                mCurrentDisplayPosition = 0;
                            } else {
                                mCurrentDisplayPosition = -1;
                            }
                        }
                        if (pickBroadCast() != null) {
                            handler.sendEmptyMessageDelayed(MESSAGE_DISPLAY, DISPLAY_WAIT_TIME);
                        } else {
                            releaseViews();
                        }
                    }

                });
                ViewUtil.setViewVisibility(View.GONE, pushDownOutAnimation, broadCastViewGroup.rootView);
                break;
            default:
                break;
        }

    }

    /**
     * Returns null for -1, a null list or an index past the end, including an empty list.
     */
    @Nullable
    public BroadCast pickBroadCast() {
        if (mCurrentDisplayPosition != -1 && broadCasts != null
                && mCurrentDisplayPosition < broadCasts.size()) {
            return broadCasts.get(mCurrentDisplayPosition);
        }
        return null;
    }

    public void releaseViews() {
        setVisibility(View.GONE);
    }

    public void setBroadClickListener(onBroadClickListener broadClickListener) {
        this.broadClickListener = broadClickListener;
    }

    /**
     * Clearing both pending messages first keeps timers from the previous list from firing on the
     * new one; a null or empty list hides the view at once.
     */
    public void setBrodCastList(List<BroadCast> broadCasts) {

        mCurrentDisplayPosition = 0;

        handler.removeMessages(MESSAGE_HIDE);
        handler.removeMessages(MESSAGE_DISPLAY);

        this.broadCasts = broadCasts;

        BroadCast broadCast = pickBroadCast();
        displayBroadCast(broadCast);
    }

    /**
     * The flag is read only when an item finishes fading out, so changing it during playback takes
     * effect at the end of the current item.
     */
    public void setLooper(boolean looper) {
        this.looper = looper;
    }
}

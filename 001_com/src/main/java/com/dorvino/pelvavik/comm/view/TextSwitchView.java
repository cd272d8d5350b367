/*
 * Rotates product reviews through a TextSwitcher, showing each review's text and loading its
 * reviewer image into an ImageView from outside. setResources must supply the list and the image
 * view before setTextContent or setTextStillTime is called. A java.util.Timer task sends message 1
 * to a Handler, which advances index and updates the text and image on the Handler's thread.
 * switchStop cancels the timer.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
评论文字轮播滚动的自定义View
 */

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Starts at -1 so that the first next() returns 0.
     */
    private int index = -1;
    private Context context;
    private List<ProductReviewVo> reviewList;
    private ImageView headerUserImage;
    private Timer timer;
    private long mTime;
    /**
     * The Handler is bound to the looper of the thread that builds the view, so timer messages
     * update the UI on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    index = next();
                    updateUI();
                    break;
            }
        }

    };

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        if (timer == null) {
            timer = new Timer();
        }
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_animation));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_animation));
    }

    /**
     * Steps to the next review and wraps after the last one; for example, with 3 reviews, index 2
     * gives 0. reviewList must be set and non-empty.
     */
    private int next() {
        int i = index + 1;
        if (i > reviewList.size() - 1) {
            i = i - reviewList.size();
        }
        return i;
    }

    /*
    更新UI
     */
    private void updateUI() {
        setText(reviewList.get(index).review_desc);
       ImageHelper.with(context).load(reviewList.get(index).header_imge_url, R.drawable.small_head_no).transform(new GlideCircleTransform(context)).into(headerUserImage);

    }

    @Override
    public View makeView() {
        // The factory is called by the switcher for each of its two child views, which then
        // alternate with the in and out animations.
        TextView mTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_product_detail_evaluate_content, null);
        mTextView.setHeight(ViewUtil.dip2px(context, 42));
        mTextView.setMaxLines(2);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mTextView;
    }

    public void setResources(List<ProductReviewVo> list, ImageView imageview) {
        this.reviewList = list;
        this.headerUserImage = imageview;
    }

    /**
     * Advances to the next review and shows it at once, without waiting for the timer.
     */
    public void setTextContent() {
        index = next();
        setText(reviewList.get(index).review_desc);
        ImageHelper.with(context).load(reviewList.get(index).header_imge_url, R.drawable.small_head_no).transform(new GlideCircleTransform(context)).into(headerUserImage);
    }

    /**
     * The first call on a fresh view schedules on the timer init created; after switchStop a call
     * creates a new timer and schedules on it.
     */
    public void setTextStillTime(long times) {
        mTime = times;
        if (timer == null) {
            timer = new Timer();
        }
        // The first switch comes after 1 ms, then one every mTime ms. Each call adds another task,
        // and the period must be positive.
        timer.scheduleAtFixedRate(new MyTask(), 1, mTime);

    }

    public void switchStop() {
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, which is why the field is nulled and
            // setTextStillTime builds a new one.
            timer.cancel();
        }
        timer = null;
    }

    private class MyTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    }

}

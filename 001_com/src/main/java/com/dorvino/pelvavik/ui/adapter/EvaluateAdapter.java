/*
 * Paged list of product reviews. CommentOperation fills the shared review fields, and this adapter
 * adds a fold toggle for long descriptions. Each position's fold state lives in mTextStateList. A
 * position starts unknown and is measured on its first draw, which records whether the text fits
 * or must collapse to six lines. Later binds restore the saved state without measuring, and taps
 * on the toggle flip between collapsed and expanded.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.CommentOperation;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EvaluateAdapter extends BasePagingFrameAdapter<ProductReviewVo> {

    public EvaluateAdapter(Context context) {
        super(context);
    }

    /**
     * Keyed by adapter position, not by review, so a saved state follows the row index.
     */
    private SparseArray<Integer> mTextStateList = new SparseArray<>();

    private final int MAX_LINE_COUNT = 6;
    private final int STATE_UNKNOWN = -1;
    private final int STATE_NOT_OVERFLOW = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;

    @Override
    public View onViewCreate(final int position, LayoutInflater layoutInflater, ViewGroup parent) {
        View contentView = layoutInflater.inflate(R.layout.adapter_evaluate_item, parent, false);
        return contentView;
    }

    @Override
    public void onViewAttach(final int position, final ProductReviewVo item, View contentView) {
        CommentOperation.onViewAttach(getContext(), position, item, contentView, true, 9);

        final TextView mDescTextView = ViewHolder.get(contentView, R.id.tv_item_comment_desc);
        final TextView mOpenSwitchTextView = ViewHolder.get(contentView, R.id.tv_item_open_switch);

        // A position with no entry yet reads as STATE_UNKNOWN and triggers a measurement.
        Integer state = mTextStateList.get(position, STATE_UNKNOWN);
        if (state == STATE_UNKNOWN) {
            // The line count is only known after layout, so a pre-draw listener measures it. The
            // lines after the listener set the full text first so that it can be measured.
            mDescTextView.getViewTreeObserver().addOnPreDrawListener(

                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself at once, so the measurement runs a
                            // single time per bind.
                            mDescTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                            final int lineCount = mDescTextView.getLineCount();
                            final int maxLineCount = MAX_LINE_COUNT;
                            // For example, a review of 8 lines is capped at 6, shows "全文" and is
                            // saved as collapsed; a review of 6 lines is saved as not overflowing.
                            if (lineCount > maxLineCount) {
                                mDescTextView.setMaxLines(MAX_LINE_COUNT);
                                mOpenSwitchTextView.setVisibility(View.VISIBLE);
                                mOpenSwitchTextView.setText("全文");
                                mTextStateList.put(position, STATE_COLLAPSED);
                            } else {
                                mOpenSwitchTextView.setVisibility(View.GONE);
                                mTextStateList.put(position, STATE_NOT_OVERFLOW);
                            }
                            // Returning true lets the pending draw go ahead with the new line cap.
                            return true;
                        }
                    }
            );
            // Lifting the cap lets getLineCount report the text's full length, even in a recycled
            // view capped at six lines.
            mDescTextView.setMaxLines(Integer.MAX_VALUE);
            mDescTextView.setText(item.review_desc);
        } else {
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    // maxLines is left unchanged here; since the text fits in six lines, a cap of
                    // six left over from a recycled row has no visible effect.
                    mOpenSwitchTextView.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    mDescTextView.setMaxLines(MAX_LINE_COUNT);
                    mOpenSwitchTextView.setVisibility(View.VISIBLE);
                    mOpenSwitchTextView.setText("全文");
                    break;
                case STATE_EXPANDED:
                    mDescTextView.setMaxLines(Integer.MAX_VALUE);
                    mOpenSwitchTextView.setVisibility(View.VISIBLE);
                    mOpenSwitchTextView.setText("收起");
                    break;
            }
            mDescTextView.setText(item.review_desc);
        }
        mOpenSwitchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The state is read at tap time, not captured at bind time. Unknown and
                // not-overflowing positions ignore the tap.
                Integer tempState = mTextStateList.get(position, STATE_UNKNOWN);
                if (tempState == STATE_COLLAPSED) {
                    mDescTextView.setMaxLines(Integer.MAX_VALUE);
                    mOpenSwitchTextView.setText("收起");
                    mTextStateList.put(position, STATE_EXPANDED);
                } else if (tempState == STATE_EXPANDED) {
                    mDescTextView.setMaxLines(MAX_LINE_COUNT);
                    mOpenSwitchTextView.setText("全文");
                    mTextStateList.put(position, STATE_COLLAPSED);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}

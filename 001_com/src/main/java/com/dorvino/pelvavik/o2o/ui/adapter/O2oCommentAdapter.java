/*
 * Binds comment rows and folds long comment text to six lines, with a 全文/收起 toggle. Shared comment
 * display and the like action are delegated to CommentOperation; this adapter handles only the
 * description text. mTextStateList remembers, for each list position, whether the text fits, is
 * collapsed or is expanded. The first bind of a position measures the text, and later binds reuse
 * the stored state without measuring again. Clicking the toggle flips between collapsed and
 * expanded and writes the new state back.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.operation.CommentOperation;
import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.request.CommentLikeRequest;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;

/**
 * 评论中心的适配器
 *
 */
public class O2oCommentAdapter extends BasePagingFrameAdapter<CommentVo> {

    private int shopId;
    private int productId;
    /**
     * The state lookup returns this value for positions that have not yet been measured.
     */
    private final int STATE_UNKNOWN = -1;
    private final int MAX_LINE_COUNT = 6;// 最大显示行数
    private final int STATE_NOT_OVERFLOW = 1;// 文本行数小于最大限制行数
    private final int STATE_COLLAPSED = 2;// 文本行数超出最大限制，处于折叠状态
    private final int STATE_EXPANDED = 3;// 文本行数超出最大限制，处于展开状态

    /**
     * Keyed by list position rather than by comment; an entry is written only after a measurement
     * or a toggle click.
     */
    private SparseArray<Integer> mTextStateList = new SparseArray<>();

    private int limitLine = MAX_LINE_COUNT;

    public O2oCommentAdapter(Context context, int shopId, int productId) {
        super(context);
        this.shopId = shopId;
        this.productId = productId;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_o2o_comment_item, parent, false);
    }

    @Override
    public void onViewAttach(final int position, final CommentVo item, View contentView) {
        // CommentOperation handles the common comment fields and the like action; the like request
        // carries this adapter's shop and product IDs.
        CommentOperation.onViewAttach(getContext(), position, item, contentView, true, 9, new CommentLikeRequest(shopId,productId));//评论通用显示和操作

        final TextView mDescTextView = ViewHolder.get(contentView, R.id.tv_item_comment_desc);
        final TextView mOpenSwitchTextView = ViewHolder.get(contentView, R.id.tv_item_open_switch);



        // Positions that have never been measured come back as STATE_UNKNOWN and go through the
        // measuring branch.
        int mState = mTextStateList.get(position, STATE_UNKNOWN);
        switch (mState) {
            case STATE_UNKNOWN:
                // The line count is only known after layout, so the measurement waits for the next
                // pre-draw pass.
                mDescTextView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first, so the measurement runs once
                                // per bind rather than on every frame.
                                mDescTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Text that wraps to 8 lines exceeds 6, so it is cut to 6 lines,
                                // 全文 appears and the position is stored as collapsed. Text of 4
                                // lines hides the toggle and is stored as not overflowing.
                                if (mDescTextView.getLineCount() > MAX_LINE_COUNT) {
                                    mDescTextView.setMaxLines(MAX_LINE_COUNT);
                                    mOpenSwitchTextView.setVisibility(View.VISIBLE);
                                    mOpenSwitchTextView.setText("全文");
                                    mTextStateList.put(position, STATE_COLLAPSED);
                                } else {
                                    mOpenSwitchTextView.setVisibility(View.GONE);
                                    mTextStateList.put(position, STATE_NOT_OVERFLOW);
                                }
                                // Returning true lets this frame draw with the new line limit.
                                return true;
                            }
                        });
                // The limit is lifted before the text is set, so the pre-draw check sees the full
                // line count and not a count capped by a reused row's earlier limit.
                mDescTextView.setMaxLines(Integer.MAX_VALUE);
                mDescTextView.setText(item.content);
                break;
            case STATE_COLLAPSED:
                mDescTextView.setMaxLines(MAX_LINE_COUNT);
                mOpenSwitchTextView.setVisibility(View.VISIBLE);
                mOpenSwitchTextView.setText("全文");
                mDescTextView.setText(item.content);
                break;
            case STATE_EXPANDED:
                mDescTextView.setMaxLines(Integer.MAX_VALUE);
                mOpenSwitchTextView.setVisibility(View.VISIBLE);
                mOpenSwitchTextView.setText("收起");
                mDescTextView.setText(item.content);
                break;
            case STATE_NOT_OVERFLOW:
                mOpenSwitchTextView.setVisibility(View.GONE);
                mDescTextView.setText(item.content);
                break;
        }

        mOpenSwitchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read again at click time. Positions that are still unknown or not
                // overflowing ignore the click.
                int mState = mTextStateList.get(position, STATE_UNKNOWN);
                if (mState == STATE_COLLAPSED) {
                    mDescTextView.setMaxLines(Integer.MAX_VALUE);
                    mOpenSwitchTextView.setText("收起");
                    mTextStateList.put(position, STATE_EXPANDED);
                } else if (mState == STATE_EXPANDED) {
                    mDescTextView.setMaxLines(MAX_LINE_COUNT);
                    mOpenSwitchTextView.setText("全文");
                    mTextStateList.put(position, STATE_COLLAPSED);
                }
            }
        });
    }
}

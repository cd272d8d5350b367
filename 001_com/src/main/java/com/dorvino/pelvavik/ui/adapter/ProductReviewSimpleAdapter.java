/*
 * Same row binding as the paged review list, but on a non-paged base adapter: a rating bar, the
 * reviewer name and the review text, with the string score turned into an integer rating.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.view.RatingBarView;

import java.math.BigDecimal;

public class ProductReviewSimpleAdapter extends BaseFrameAdapter<ProductReviewVo> {

    public ProductReviewSimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_product_review_item, parent, false);
    }

    @Override
    public void onViewAttach(int position, ProductReviewVo item, View view) {
        RatingBarView mRBarReview = ViewHolder.get(view, R.id.rbar_review);
        TextView mTvName = ViewHolder.get(view, R.id.tv_name);
        TextView mTvComment = ViewHolder.get(view, R.id.tv_comment);
        mRBarReview.setRating(trans(item.score));
        mTvName.setText(item.member_name);
        mTvComment.setText(item.review_desc);
    }


    /**
     * Scales the score by 5 and rounds half up: "3" gives 15.0 and then 15, and "2.5" gives 12.5
     * and then 13. Null or empty falls back to 5, and non-numeric text throws
     * NumberFormatException.
     */
    private int trans(String n) {

        int num = 5;
        if (!TextUtils.isEmpty(n)) {
            float f = Float.parseFloat(n);
            f = f * 10 / 2;
            BigDecimal bigDecimal = new BigDecimal("" + f);
            bigDecimal = bigDecimal.setScale(0, 4);
            // The rounded BigDecimal has scale 0, so its string has no decimal point and parses as
            // an int.
            num = Integer.parseInt("" + bigDecimal);

        }
        return num;
    }
}

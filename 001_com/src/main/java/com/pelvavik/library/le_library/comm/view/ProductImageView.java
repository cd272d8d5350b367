/*
 * A RelativeLayout that stacks two full-size children: a RoundAngleImageView underneath and a
 * plain ImageView over it. Each constructor calls init, so both children exist before any getter
 * or setter is used, and setImageUrl loads into the top view rather than the one getImageView
 * returns.
 */
package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvavik.library.le_library.comm.helper.ImageHelper;

public class ProductImageView extends RelativeLayout {

    private RoundAngleImageView imageView;
    private ImageView coverImageView;

    public ProductImageView(Context context) {
        super(context);
        init();
    }


    private void init() {
        imageView = new RoundAngleImageView(getContext());
        // The same params object goes to both children, so each fills the parent and they overlap
        // exactly.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        coverImageView = new ImageView(getContext());
        coverImageView.setLayoutParams(params);
        // Adding order sets drawing order, so the cover view added second draws over the rounded
        // one.
        addView(imageView);
        addView(coverImageView);
    }

    public ImageView getImageView() {
        return imageView;
    }


    public void setImageUrl(String url) {
        // The loaded image goes into the cover view, not the view returned by getImageView.
        ImageHelper.with(getContext()).load(url, 0).into(coverImageView);
    }

    public ProductImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ProductImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public class ProductOptions {
        public boolean isHot = true;
    }
}

/*
 * Nine-grid image layout for comments that loads each picture through ImageHelper with a goods
 * placeholder, and opens the whole set full screen when one is tapped.
 */
package com.dorvino.pelvavik.o2o.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.ui.activity.product.ProductImageFullScreenActivity;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.view.NineGridLayout;

import java.util.List;

public class CommentNineGridLayout extends NineGridLayout {

    public CommentNineGridLayout(Context context) {
        super(context);
    }

    public CommentNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void displayImage(ImageView imageView, String url) {
        ImageHelper.with(this.context)
                .load(url, R.drawable.seat_goods231x231)
                .into(imageView);
    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        // The full-screen activity takes a String array, so the list is copied into one; index i
        // tells it which image was tapped.
        String[] resourceUrls = urlList.toArray(new String[urlList.size()]);
        ProductImageFullScreenActivity.invokeActivity(context, i, resourceUrls, false);
    }


}

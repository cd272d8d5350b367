/*
 * Shows a list of product image URLs as a swipeable banner that opens on a chosen page.
 * invokeActivity packs the position, the URL array and a display-mode flag into the intent.
 * onCreate reads them back, closes at once if the data is unusable, and chooses the page holder
 * type by the flag.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkFullScreenImageHolderView;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkZoomHolderView;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.Arrays;

public class ProductImageFullScreenActivity extends BaseActivity {
    public static final String INTENT_PRODUCT_IMAGE_POSITION_BUNDLE = "INTENT_PRODUCT_IMAGE_POSITION_BUNDLE";
    public static final String INTENT_PRODUCT_IMAGE_BUNDLE = "INTENT_PRODUCT_IMAGE_BUNDLE";
    public static final String INTENT_PRODUCT_FULL_SCREEN_BUNDLE = "INTENT_PRODUCT_FULL_SCREEN_BUNDLE";

    /**
     * @param position 当前图片位置
     * @param fullArr  全屏图地址
     */
    public static void invokeActivity(Context context, int position, String[] fullArr, boolean isFullScreen) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_PRODUCT_IMAGE_POSITION_BUNDLE, position);
        intent.putExtra(INTENT_PRODUCT_IMAGE_BUNDLE, fullArr);
        intent.putExtra(INTENT_PRODUCT_FULL_SCREEN_BUNDLE, isFullScreen);

        NavigationUtil.navigationTo(context, ProductImageFullScreenActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_image_full_sreen_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is hidden for this screen.
        navigationController.hideNavigation(true);
        Intent intent = getIntent();
        int position = intent.getIntExtra(INTENT_PRODUCT_IMAGE_POSITION_BUNDLE, -1);
        String[] fullArr = intent.getStringArrayExtra(INTENT_PRODUCT_IMAGE_BUNDLE);

        // A missing position (default -1), or a missing or empty URL array, closes the screen
        // before any banner is set up.
        if (position == -1 || fullArr == null || fullArr.length < 1) {
            finish();
            return;
        }

        boolean isFullScreen = intent.getBooleanExtra(INTENT_PRODUCT_FULL_SCREEN_BUNDLE, false);
        ConvenientBanner viewBanner = findViewById(R.id.view_cb_banner);
        // Full-screen mode uses the full-screen image holder; otherwise a zoomable holder is used.
        // Both share the same placeholder drawable and the same off/on indicator pair.
        if (isFullScreen) {
            viewBanner.setPages(new CBViewHolderCreator<NetworkFullScreenImageHolderView>() {
                @Override
                public NetworkFullScreenImageHolderView createHolder() {
                    return new
                            NetworkFullScreenImageHolderView(R.drawable.seat_goods1080x1080);
                }
            }, Arrays.asList(fullArr)).setPageIndicator(new int[]{R.drawable.product_pic_slideoff, R.drawable.product_pic_slideon});

        } else {
            viewBanner.setPages(new CBViewHolderCreator<NetworkZoomHolderView>() {
                @Override
                public NetworkZoomHolderView createHolder() {
                    return new NetworkZoomHolderView(R.drawable.seat_goods1080x1080);
                }
            }, Arrays.asList(fullArr)).setPageIndicator(new int[]{R.drawable.product_pic_slideoff, R.drawable.product_pic_slideon});
        }
        // Set after setPages, since the index refers to the page list just given.
        viewBanner.setcurrentitem(position);
    }

}

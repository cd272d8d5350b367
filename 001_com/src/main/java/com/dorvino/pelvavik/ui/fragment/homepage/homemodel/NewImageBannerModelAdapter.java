/*
 * Shows a home-page banner carousel. It turns the item's topic_modular_public_infos into ImageVo
 * pages, sizes the XBanner to the window width using the image aspect ratio, and loads each page
 * through ImageHelper. Two SparseIntArrays keyed by row position record whether auto-play was
 * started for a row and which page was last selected, so a rebind returns to that page. A click
 * sends analytics events and opens the page link, tagged with its origin, in WebViewActivity. The
 * activity pause and resume hooks stop and restart auto-play only on the most recently bound
 * banner.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class NewImageBannerModelAdapter extends BaseHomeItemProvider<LeBaseViewHolder> implements IGroupAdapterActivityLife {

    /**
     * This holds the banner from the last bind. It is overwritten by each bind, and only this
     * banner is paused or resumed.
     */
    private XBanner mBanner;
    private static int TURNING_DURATION = 4000;
    /**
     * Maps row position to the last selected page index. A key that was never stored reads as 0,
     * which is the first page.
     */
    private SparseIntArray bannerPositionState = new SparseIntArray();
    /**
     * A row position is set to 1 once auto-play has been started for it. The default 0 means
     * auto-play has not started yet.
     */
    private SparseIntArray bannerTurningState = new SparseIntArray();
    /**
     * Set to false at each bind, so the first onPageSelected that follows is not recorded. The
     * flag is shared by all banner rows.
     */
    private boolean state;

    /**
     * Reads the string A/B flag "banner_source" with the default shown. The result is passed to
     * the banner click tracking.
     */
    public static String getBannerAbTest(Context context) {
        return TestABUtil.getTestInStringFlag(context, "banner_source", "daguan");
    }

    /**
     * Width is the window width minus the margin_9_6 dimension. Height keeps the image's aspect
     * ratio, falling back to 322:115 when either size is not positive. For example, a realWidth of
     * 1050 with 322x115 gives 1050*115/322 = 375.
     */
    private void onMeasureBanner(XBanner bannerView, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = 322;
            height = 115;
        }
        int windowWidth = DeviceUtil.getWindowWidth(mContext);
        int realWidth = windowWidth - mContext.getResources().getDimensionPixelSize(R.dimen.margin_9_6);
        // Converting to float avoids integer division before the ratio is applied. The cast back
        // to int drops the fraction.
        int realHeight = (int) ((float) realWidth * height / width);
        // The cast requires the banner's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        bannerView.setLayoutParams(layoutParams);
    }

    /**
     * model is the clicked data item, view is the page view, and pageIndex is the page index. Only ImageVo
     * items navigate.
     */
    private void handleBannerItemClick(HomePageGroupModel item, int position, XBanner banner, Object model, View view, int pageIndex) {
        // The click is recorded for analytics before the type check, so clicks on non-ImageVo
        // models are tracked as well.
        SensorsDataAPI.sharedInstance().trackViewAppClick(view);
        if (model instanceof ImageVo) {
            ImageVo imageVO = (ImageVo) model;
            String link = imageVO.link;
            // These two events carry the row position, while trackClick below receives the page
            // index.
            AppTrackUtils.INSTANCE.trackHomeBannerClick(mContext, item.native_category_title, getBannerAbTest(mContext), String.valueOf(position), link);
            AppTrackUtils.trackMainClick(mContext, item.native_category_title, item.native_category_id, HomePageModelType.MODEL_IMAGE_BANNER_GROUP,
                    "图片 轮播图", position, link, position, null);
            // The link is rewritten with the home-page origin info before it is opened.
            String arthobURL = SensorsUtils.dealUrl(link, new SensorsOriginVo("首页",item.native_category_title,"图片-轮播图"));
            WebViewActivity.pushBusUrl(mContext,arthobURL);
            trackClick(item, pageIndex, imageVO.link);
        }
    }

    @Override
    public int viewType() {
        return Integer.parseInt(HomePageModelType.MODEL_IMAGE_BANNER_GROUP);
    }

    @Override
    public void convert(LeBaseViewHolder helper, final HomePageGroupModel item, final int position) {
        super.convert(helper, item, position);
        RCRelativeLayout bannerContentLayout = helper.getView(R.id.view_content);
        // Corners are rounded by 8dp only on the top and bottom edges of the group. Any other
        // position resets them to 0.
        if (item.is_top) {
            bannerContentLayout.setTopRadius(ViewUtil.dip2px(mContext, 8));
        } else {
            bannerContentLayout.setTopRadius(0);
        }
        if (item.is_bottom) {
            bannerContentLayout.setBottomRadius(ViewUtil.dip2px(mContext, 8));
        } else {
            bannerContentLayout.setBottomRadius(0);
        }
        // This resets the page-selection flag before any listener for this bind is attached.
        state = false;
        List<ImageTextVo> banner = item.topic_modular_public_infos;
        // A null list hides the whole card and leaves the banner untouched.
        if (banner == null) {
            bannerContentLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<ImageVo> bannerData = new ArrayList<>();
        int imageWidth = 0;
        int imageHeight = 0;
        // Null entries are skipped. Width and height are each taken from entries until both are
        // positive, so they can come from different entries. For example, entries (750, null) and
        // then (600, 300) give 600x300.
        for (int i = 0, size = banner.size(); i < size; i++) {
            ImageTextVo contentVO = banner.get(i);
            if (contentVO == null) {
                continue;
            }
            ImageVo imageVO = new ImageVo();
            imageVO.url = contentVO.getImage_url();
            imageVO.link = contentVO.getUrl1();
            bannerData.add(imageVO);
            if (imageWidth <= 0 || imageHeight <= 0) {
                Integer imageWidthInteger = contentVO.getImage_width();
                Integer imageHeightInteger = contentVO.getImage_height();
                if (imageWidthInteger != null) {
                    imageWidth = imageWidthInteger;
                }
                if (imageHeightInteger != null) {
                    imageHeight = imageHeightInteger;
                }
            }
        }
        // If every entry was null, the card is hidden just as for a null list.
        if (bannerData.isEmpty()) {
            bannerContentLayout.setVisibility(View.GONE);
            return;
        } else {
            bannerContentLayout.setVisibility(View.VISIBLE);
        }
        mBanner = helper.getView(R.id.view_cb_banner);
        onMeasureBanner(mBanner, imageWidth, imageHeight);

        // Auto-play starts only on the first bind of each row position, so later rebinds do not
        // restart it.
        if (bannerTurningState.get(position) == 0) {
            bannerTurningState.put(position, 1);
            mBanner.startAutoPlay();
        }

        mBanner.setBannerData(bannerData);
        // The item and row position are captured for this bind, so a click reports the row the
        // banner was bound for.
        mBanner.setOnItemClickListener((clickedBanner, model, view, pageIndex) -> {
            handleBannerItemClick(item, position, clickedBanner, model, view, pageIndex);
        });

        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                if (model instanceof ImageVo) {
                    ImageVo imageVO = (ImageVo) model;
                    ImageHelper.with(mContext).centerCrop(false).load(imageVO.url, R.drawable.bg_logo_place_holder).into((ImageView) view);
                }
            }
        });

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int p) {
                if (state) {
                    // The page is stored under the row position captured in convert, not under p's
                    // row.
                    bannerPositionState.put(position, p);
                }
                state = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // This returns to the page saved for this row, or to page 0 if none was recorded.
        mBanner.setBannerCurrentItem(bannerPositionState.get(position));
    }

    @Override
    public int layout() {
        return R.layout.adapter_model_image_banner_group;
    }

    @Override
    public void onActivityOnPause() {
        // This does nothing if no banner row has been bound yet.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void onActivityOnResume() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }
}

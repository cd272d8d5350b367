/*
 * Shows a home-page group as an auto-turning image carousel. getGroupViewCreate inflates the
 * banner and starts turning. onGroupViewAttach gathers the group's images, sizes the banner to the
 * screen width, installs page holders and click and page listeners, and reports show events for
 * created positions not yet reported. The adapter keeps per-row state: trackMap records which
 * created positions have reported their show event, and bannerPositionState records the last page
 * seen per row so that a re-attached row returns to it. onModelCreate must run first, since every
 * other path uses the stored context, which the pause and resume hooks cast to Activity.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.AutoAbHelper;
import com.dorvino.pelvavik.comm.utils.SensorsUtils;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkImageBannerHolderView;
import com.pelvavik.library.le_library.config.Constant;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageBannerModelAdapter implements GroupModelAdapter<HomePageGroupModel>, IGroupAdapterActivityLife {
    /**
     * Set by onModelCreate; used for measuring, tracking and opening links, and cast to Activity
     * by the lifecycle hooks.
     */
    private Context context;
    /**
     * Auto-turn interval passed to startTurning at creation and on resume, in milliseconds as
     * ConvenientBanner reads it.
     */
    private static int TURNING_DURATION = 4000;
    /**
     * Maps a row's parentPosition to its last selected page index; a row with no entry reads as 0,
     * so a row never swiped starts at its first page.
     */
    private SparseIntArray bannerPositionState = new SparseIntArray();
    /**
     * Cleared on each attach and set by the first onPageSelected after it, so that first selection
     * is not saved in bannerPositionState and only later ones are.
     */
    private boolean state;

    /**
     * Maps a created position to whether its show event has been reported; getGroupViewCreate adds
     * entries as false and onGroupViewAttach flips them to true.
     */
    private Map<Integer, Boolean> trackMap = new HashMap<>();

    /**
     * Reads the string flag under the given key, falling back to the given default; the result
     * goes with every show and click event this adapter reports.
     */
    public static String getBannerAbTest(Context context) {
        return TestABUtil.getTestInStringFlag(context, "banner_source", "daguan");
    }

    @Override
    public void onModelCreate(Context mContext) {
        this.context = mContext;
    }

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_BANNER_GROUP;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup adapterView) {
        //埋点id
        trackMap.put(position, false);

        View v = inflater.inflate(R.layout.adapter_model_image_banner_group, null);

        ConvenientBanner convenientBanner = ViewHolder.get(v, R.id.view_cb_banner);

        // Turning starts as soon as the view exists, before any pages are set; the pause and
        // resume hooks stop and restart it.
        convenientBanner.startTurning(TURNING_DURATION);
        // ConvenientBanner reads the first drawable for unselected pages and the second for the
        // selected page.
        convenientBanner.setPageIndicator(new int[]{R.drawable.classify_pic_slideoff, R.drawable.classify_pic_slideon});

        return v;
    }

    @Override
    public void onGroupViewAttach(final int parentPosition, final HomePageGroupModel item, View view) {
        state = false;
        List<ImageTextVo> img_content_list = item.content_obj.img_content_list;
        // A group with no image list hides the whole row; the isEmpty check below does the same
        // when every entry, or every entry's image, is null.
        if (img_content_list == null) {
            view.setVisibility(View.GONE);
            return;
        }
        final ArrayList<ImageVo> urls = new ArrayList<>();

        int width = 0;
        int height = 0;

        int size = img_content_list.size();
        // Null entries and entries without an image are skipped, so pages and click positions
        // index urls, not img_content_list.
        for (int i = 0; i < size; i++) {
            ImageTextVo imageTextVo = img_content_list.get(i);
            if (imageTextVo == null || imageTextVo.image == null) {
                continue;
            }
            ImageVo imageVo = imageTextVo.image;
            urls.add(imageVo);

            //默认存第一个图片的widht和height
            if (width <= 0 || height <= 0) {
                // Both values are overwritten until both are positive, so the first image with
                // both sizes set fixes the aspect ratio; if none has them, the last image's values
                // remain and onMeasureBanner falls back.
                width = imageVo.width;
                height = imageVo.high;
            }
        }

        if (urls.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }

        /**
         * trackMap  当前item中的position的数据是否已经进行过埋点展示追踪,true，则跳过
         */
        Set<Map.Entry<Integer, Boolean>> set = trackMap.entrySet();
        // Each entry still false is marked true and reports one show event with this item's title,
        // so a position reports again only after getGroupViewCreate adds it as false again.
        for (Map.Entry<Integer, Boolean> entry : set) {
            if (!entry.getValue()) {
                trackMap.put(entry.getKey(), true);
                AppTrackUtils.INSTANCE.trackHomeBannerShow(context, item.native_category_title, getBannerAbTest(context));
            }
        }

        view.setVisibility(View.VISIBLE);
        ConvenientBanner convenientBanner = ViewHolder.get(view, R.id.view_cb_banner);
        onMeasureBanner(convenientBanner, width, height);

        // Each page holder gets the placeholder drawable, a tag id and a key string; for
        // parentPosition 3 the key is Constant.AGE_BRACKET followed by "3_", the group ID and "|".
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageBannerHolderView>() {
            @Override
            public NetworkImageBannerHolderView createHolder() {
                return new NetworkImageBannerHolderView(R.drawable.bg_logo_place_holder, R.id.tag_99,
                        Constant.AGE_BRACKET + parentPosition + "_" + getGroupModelID() + "|");
            }
        }, urls);

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is a page index into urls, in the order the pages were set.
                String linkUrl = urls.get(position).link;

                AppTrackUtils.INSTANCE.trackHomeBannerClick(context, item.native_category_title,
                        getBannerAbTest(context), position + "", linkUrl);
                // The link passes through SensorsUtils.dealUrl with an origin naming the home
                // page, this group's title and the banner source before WebViewActivity opens it.
                WebViewActivity.pushBusUrl(context, SensorsUtils.dealUrl(linkUrl, new SensorsOriginVo("首页", item.native_category_title, "图片-轮播图")));

                // A second click record carries the row and page positions, the link, and the
                // titles and flag AutoAbHelper derives for that page.
                AppTrackUtils.trackHomeAutoClick(context, 7, parentPosition, position, linkUrl, AutoAbHelper.getMTitle(item, position), AutoAbHelper.getSTitle(item, position), AutoAbHelper.getAb(item, position));
            }
        });

        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int scrollState) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CrashTrail.getInstance().onPageSelectedEnter(position, ImageBannerModelAdapter.class);
                if (state) {
                    bannerPositionState.put(parentPosition, position);
                }
                state = true;
            }
        });
        // Restores the page saved for this row, or page 0 if none is saved; the listener is
        // installed first, so any selection this triggers is the one the state flag skips.
        convenientBanner.setcurrentitem(bannerPositionState.get(parentPosition));
    }

    /**
     * Sets the banner to the full display width and keeps the image's aspect ratio with integer
     * division; with the 322x115 fallback on a 1080-pixel display, the height is 1080 * 115 / 322
     * = 385.
     */
    private void onMeasureBanner(ConvenientBanner view, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = 322;
            height = 115;
        }
        // The banner's layout params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int imageWidth = outMetrics.widthPixels;
        params.width = imageWidth;
        params.height = imageWidth * height / width;
        view.setLayoutParams(params);
    }


    @Override
    public void onActivityOnPause() {
        // context must be an Activity; findViewById returns the first view with this id in the
        // hierarchy, and nothing happens when there is none.
        ConvenientBanner convenientBanner = (ConvenientBanner) ((Activity) context).findViewById(R.id.view_cb_banner);
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onActivityOnResume() {
        // Uses the same lookup as onActivityOnPause; turning restarts with the interval used at
        // creation.
        ConvenientBanner convenientBanner = (ConvenientBanner) ((Activity) context).findViewById(R.id.view_cb_banner);
        if (convenientBanner != null) {
            convenientBanner.startTurning(TURNING_DURATION);
        }
    }
}

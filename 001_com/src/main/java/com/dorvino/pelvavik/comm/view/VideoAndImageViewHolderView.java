package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.ProductBannerVo;
import com.pelvavik.library.le_library.model.ProductLabelVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情顶部 Banner 的一页：有视频时第 0 页是视频封面，点播放按钮播放视频；其余页显示商品图，图上叠加
 * 促销角标图（saleImageUrl）和锚点标签。第 0 页的图片加载完（或失败）后调用 onLoaded。
 * The video pauses on "PRODUCT_BANNER_VIDEO_PAUSE" and stops on "PRODUCT_BANNER_VIDEO_DESTROY".
 */
public class VideoAndImageViewHolderView implements Holder<ProductBannerVo>, BusEventObserver {

    private static final String EVENT_PAUSE = "PRODUCT_BANNER_VIDEO_PAUSE";
    private static final String EVENT_DESTROY = "PRODUCT_BANNER_VIDEO_DESTROY";

    private final String videoUrl;
    private final boolean isVideo;
    private final String saleImageUrl;
    private final Runnable onLoaded;

    private FrameLayout root;
    private ImageView imageView;
    private ImageView saleView;
    private ImageView playView;
    private VideoView videoView;
    private final List<View> anchorViews = new ArrayList<>();

    public VideoAndImageViewHolderView(String videoUrl, boolean isVideo, String saleImageUrl, Runnable onLoaded) {
        this.videoUrl = videoUrl;
        this.isVideo = isVideo;
        this.saleImageUrl = saleImageUrl;
        this.onLoaded = onLoaded;
    }

    @Override
    public View createView(Context context) {
        root = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        saleView = new ImageView(context);
        saleView.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(saleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void UpdateUI(Context context, int position, ProductBannerVo data) {
        boolean videoPage = isVideo && position == 0;
        ImageHelper builder = ImageHelper.with(context).load(data.getUrl(), 0);
        if (position == 0 && onLoaded != null) {
            builder.listener(new ImageHelper.ImageLoaderListener() {
                @Override
                public void onLoadError() {
                    onLoaded.run();
                }

                @Override
                public void onLoadOk() {
                    onLoaded.run();
                }
            });
        }
        builder.into(imageView);
        if (videoPage) {
            saleView.setVisibility(View.GONE);
            addVideo(context);
        } else {
            saleView.setVisibility(TextUtils.isEmpty(saleImageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(saleImageUrl)) ImageHelper.with(context).load(saleImageUrl, 0).into(saleView);
            addAnchors(context, data.getAnchorPointList());
        }
    }

    private void addVideo(Context context) {
        if (videoView != null || TextUtils.isEmpty(videoUrl)) return;
        videoView = new VideoView(context);
        videoView.setVisibility(View.GONE);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playView = new ImageView(context);
        playView.setImageResource(R.drawable.product_video_icon);
        root.addView(playView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        BusManager.getDefault().register(EVENT_PAUSE, this);
        BusManager.getDefault().register(EVENT_DESTROY, this);
    }

    private void play() {
        playView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    private void addAnchors(Context context, final List<ProductLabelVo> anchors) {
        for (View old : anchorViews) root.removeView(old);
        anchorViews.clear();
        if (anchors == null) return;
        for (final ProductLabelVo anchor : anchors) {
            final TextView label = new TextView(context);
            label.setText(anchor.getTitle());
            label.setTextSize(11);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0x99000000);
            root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            anchorViews.add(label);
            root.post(new Runnable() {
                @Override
                public void run() {
                    label.setX(anchor.getScale_x() * root.getWidth());
                    label.setY(anchor.getScale_y() * root.getHeight());
                }
            });
        }
    }

    @Override
    public void onBusEvent(String event, Object message) {
        if (videoView == null) return;
        if (EVENT_PAUSE.equals(event)) {
            if (videoView.isPlaying()) videoView.pause();
        } else if (EVENT_DESTROY.equals(event)) {
            videoView.stopPlayback();
            BusManager.getDefault().unRegister(EVENT_PAUSE, this);
            BusManager.getDefault().unRegister(EVENT_DESTROY, this);
        }
    }
}

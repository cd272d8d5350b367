/*
 * Serves as a banner page holder for ConvenientBanner. createView inflates the page layout and
 * keeps its ImageView, and UpdateUI loads each ImageVo's url into that same view, using defaultImg
 * as the placeholder and applying center crop when requested. UpdateUI depends on createView
 * having run first on the same instance, because only createView sets the image field.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.ImageVo;

/**
 * 自定义Banner图
 * Holder controller
 */
public class CardImageHolderView implements Holder<ImageVo> {

    /**
     * holder中的图片
     */
    private ImageView imageView;

    /**
     * 占位图
     */
    private int defaultImg;

    /**
     * 是否等比缩放
     */
    private boolean centerCrop = false;

    /**
     * Leaves centerCrop at its default of false.
     */
    public CardImageHolderView(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public CardImageHolderView(int defaultImg, boolean centerCrop) {
        this.defaultImg = defaultImg;
        this.centerCrop = centerCrop;
    }

    @Override
    public View createView(Context context) {
        // Inflated without a parent, so the banner attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_model_banner_layout, null);
        imageView = (ImageView) view.findViewById(R.id.iv_banner);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, ImageVo data) {
        // The image loads into the view kept by createView; a holder instance therefore serves one
        // page view at a time.
        ImageHelper.with(context).centerCrop(centerCrop).load(data.url, defaultImg).into(imageView);
    }
}

package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;

/**
 * 分类页顶部广告 Banner 的一页：显示广告图，加载中或失败时显示占位图。
 */
public class CategoryBannerHolderView implements Holder<O2OAdInfoVo> {

    private ImageView imageView;

    private final int defaultImg;

    public CategoryBannerHolderView(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_model_banner_layout, null);
        imageView = (ImageView) view.findViewById(R.id.iv_banner);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, O2OAdInfoVo data) {
        ImageHelper.with(context).load(data.url, defaultImg).into(imageView);
    }
}

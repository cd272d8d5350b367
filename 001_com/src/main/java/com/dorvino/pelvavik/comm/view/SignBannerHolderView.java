/*
 * Banner page holder that inflates one image view per page and loads each banner's image into it,
 * with a fallback resource and optional center crop.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.response.BannerInfoVo;

public class SignBannerHolderView implements Holder<BannerInfoVo> {
    /**
     * Set by createView and then used by UpdateUI, so each holder must create its view before its
     * first update.
     */
    private ImageView imageView;

    private int defaultImg;
    /**
     * Off unless the two-argument constructor turns it on.
     */
    private boolean centerCrop = false;

    public SignBannerHolderView(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public SignBannerHolderView(int defaultImg, boolean centerCrop) {
        this.defaultImg = defaultImg;
        this.centerCrop = centerCrop;
    }

    @Override
    public View createView(Context context) {

        // Inflated with no parent; the banner view attaches the returned view to its page itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_model_banner_layout, null);

        imageView = view.findViewById(R.id.iv_banner);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerInfoVo bannerInfoVo) {

        // Loads the banner image URL into the image view, showing defaultImg until it loads and
        // when it fails, and center-crops only if the flag is set.
        ImageHelper.with(context).centerCrop(centerCrop)
                .load(bannerInfoVo.getImage(), defaultImg)
                .into(imageView);
    }
}

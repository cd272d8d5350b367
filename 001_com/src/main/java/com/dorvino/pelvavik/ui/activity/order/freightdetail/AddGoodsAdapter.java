/*
 * Recycler paging adapter for the add-on goods list. Tapping a row opens product detail, using the
 * flash pager type when cartType is the lightning cart. Tapping the cart icon reports the product
 * and cartType to the listener set by the host. Each row shows the title with an optional overseas
 * or flash icon prefix, the formatted price, a rounded product image and a row of promotion tags;
 * tags cut off by ellipsis are hidden after layout. The click handlers read cartType and the
 * listener at tap time, so later setter calls affect rows already bound.
 */
package com.dorvino.pelvavik.ui.activity.order.freightdetail;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.comm.view.ProductImageView;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 加购商品
 */

public class AddGoodsAdapter extends BaseRecyclerPagingAdapter<FilterProductVo> {

    /**
     * Compared against CART_TYPE_LIGHTNING on row taps and passed on to the add-to-cart listener;
     * it stays 0 until setCartType is called.
     */
    private int cartType;
    /**
     * May be null; the cart-icon click checks for that, and in that case it only reports the
     * analytics event.
     */
    private AddGoodGoodsActivity.OnAddShoppingCartListener mOnAddShoppingCardListener;

    public AddGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.adapter_add_goods_item_layout, viewGroup, false);
    }

    public void setCartType(int cartType) {
        this.cartType = cartType;
    }

    public void setOnAddShoppingCardListener(@Nullable AddGoodGoodsActivity.OnAddShoppingCartListener onAddShoppingCardListener) {
        mOnAddShoppingCardListener = onAddShoppingCardListener;
    }

    @Override
    public void onViewAttach(int position, @NonNull final FilterProductVo filterProductVo, @NonNull BaseRecyclerViewHolder holder) {
        // A new listener is set on every bind, so a recycled row always opens the product it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProductLauncherVo productlauncherVo = new ProductLauncherVo(filterProductVo.sku);
                if (cartType == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING) {
                    productlauncherVo.pagerType = "flash_pager";
                }
                ProductDetailActivity.invokeActivity(getContext(), productlauncherVo);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView priceText = holder.findViewById(R.id.price);
        ProductImageView imageView = holder.findViewById(R.id.image);
        final ViewGroup promoLayout = holder.findViewById(R.id.ll_promotion_list_layout);
        ImageView shopIcon = holder.findViewById(R.id.shop_icon);
        TextView nameView = holder.findViewById(R.id.name);


        shopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnAddShoppingCardListener != null) {
                    mOnAddShoppingCardListener.onAddShoppingCart(filterProductVo, cartType);
                }
                //神策
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Name text is only set when a title exists; an empty title leaves the view's previous
        // text in place.
        if (!TextUtils.isEmpty(filterProductVo.title)) {

            if (filterProductVo.ishaitao == 0) {

                if (nameView != null) {
                    nameView.setText(filterProductVo.title);
                } else {
                    nameView = holder.findViewById(R.id.name);
                    nameView.setText(filterProductVo.title);
                }
            }

            // The checks are independent. If ishaitao is 1 and pelvavik_flash is also 1, the flash
            // version is set last and replaces the overseas one. With ishaitao neither 0 nor 1 and
            // flash 0, no text is set.
            if (filterProductVo.ishaitao == 1) {
                String text = "全 " + filterProductVo.title;
                SpannableString string = new SpannableString(text);
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(getContext(),R.drawable.search_list_overseas);
                // The image span covers only index 0, the lead character, so the icon draws in its
                // place and the following space separates it from the title.
                string.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(string);
            }

            if (filterProductVo.pelvavik_flash == 1) {
                String text = "闪 " + filterProductVo.title;
                SpannableString string = new SpannableString(text);
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(getContext(),R.drawable.search_sign_speed);
                string.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(string);
            }

        }


        if (!TextUtils.isEmpty(filterProductVo.prices)) {
            priceText.setText(PriceUtils.trans2Span(PriceUtils.getPrice(filterProductVo.prices)));
        }

        if (!TextUtils.isEmpty(filterProductVo.le_image)) {

            RoundAngleImageView roundImageView = (RoundAngleImageView) imageView.getImageView();

            // All four corners use 8dp, converted to pixels for the current screen density.
            roundImageView.leftTopRadius = ViewUtil.dip2px(getContext(), 8);
            roundImageView.rightTopRadius = ViewUtil.dip2px(getContext(), 8);
            roundImageView.leftBottomRadius = ViewUtil.dip2px(getContext(), 8);
            roundImageView.rightBottomRadius = ViewUtil.dip2px(getContext(), 8);

            ImageHelper.with(getContext()).load(ImageUrlUtils.getImageUrl(filterProductVo
                    .le_image), R.drawable.seat_goods231x231).into(roundImageView);
        }

        List<String> promotionTags = filterProductVo.awardtag;
        buildTags(promoLayout, LayoutInflater.from(getContext()), promotionTags);
    }

    private void buildTags(ViewGroup promoLayout, LayoutInflater layoutInflater, List<String> promotionTags) {
        // A null or empty tag list hides the whole tag container.
        if (promotionTags == null || promotionTags.size() < 1) {
            promoLayout.setVisibility(View.GONE);
            return;
        }
        promoLayout.setVisibility(View.VISIBLE);
        // Clears tags left from the previous binding of a recycled row before the new ones are
        // added.
        if (promoLayout.getChildCount() > 0) {
            promoLayout.removeAllViews();
        }
        for (String tag : promotionTags) {
            // Inflated with a null parent, so the layout_* attributes on the tag's XML root are
            // not applied; addView gives it the container's default layout params.
            final TextView tagView = (TextView) layoutInflater.inflate(R.layout.view_hollow_flash_red_tag, null);
            tagView.setText(tag);
            promoLayout.addView(tagView);
            // Posted so it runs after the tag has been laid out; getLayout is null before then,
            // and in that case visibility is left unchanged.
            tagView.post(new Runnable() {
                @Override
                public void run() {

                    Layout layout = tagView.getLayout();
                    if (layout != null) {
                        // Only the last line is checked; an ellipsis count above 0 means the text
                        // was cut, and the tag is then hidden rather than shown truncated.
                        int count = layout.getEllipsisCount(layout.getLineCount() - 1);
                        if (count > 0) {
                            tagView.setVisibility(View.GONE);
                        } else {
                            tagView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }
}

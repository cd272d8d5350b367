/*
 * Binds the two-sided block of adapter_image_text_9, with a title, a subtitle and two images per
 * side; side i takes entry i of img_content_list (0 is left, 1 is right). Each side takes its
 * images from its product list first and from its image_list second. Its click action depends on
 * the entry's type: types 1 and 2 open HotRankingActivity with different arguments, and any other
 * type opens a web link. The context inherited from BaseHomePageModelAdapter is used for colours,
 * image loading and navigation.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.guesslike.HotRankingActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.transform.ProductTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文 9
 * 新品热销
 */

public class ImageTextModelAdapter9 extends BaseHomePageModelAdapter {
    /**
     * Caps how many products one side passes to HotRankingActivity on a type-2 click; the cap
     * equals the two image views each side has.
     */
    public final int MAX_PRODUCT_COUNT = 2;//单边商品个数

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_TEXT_9;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_image_text_9, parent, false);
    }

    /**
     * These fields are rebuilt on every attach, so they only describe the group view attached most
     * recently.
     */
    View[] groupModelView;
    int[] leftProductImageIds;
    int[] rightProductImageIds;

    @Override
    public void onGroupViewAttach(int position, final HomePageGroupModel item, View groupView) {
        groupModelView = new View[]{groupView.findViewById(R.id.group_left), groupView.findViewById(R.id.group_right)};

        int[] titleViewIds = new int[]{R.id.tv_left_title, R.id.tv_right_title};
        int[] contentViewIds = new int[]{R.id.tv_left_content, R.id.tv_right_content};
        leftProductImageIds = new int[]{R.id.iv_image_1, R.id.iv_image_2};
        rightProductImageIds = new int[]{R.id.iv_image_3, R.id.iv_image_4};
        // A list with one entry binds only the left side and leaves the right side's views
        // untouched. Entries after the second are not used.
        for (int i = 0; i < 2; i++) {
            List<ImageTextVo> img_content_list = item.content_obj.img_content_list;
            if (i >= img_content_list.size()) continue;
            final ImageTextVo imageTextVo = img_content_list.get(i);
            final List<HomePageModelProductVo> productList = imageTextVo.product_content_list;

            TextView titleTextView = ViewHolder.get(groupView, titleViewIds[i]);
            TextView contentTextView = ViewHolder.get(groupView, contentViewIds[i]);
            titleTextView.setText(imageTextVo.title);
            String mColor = imageTextVo.m_color;
            // An empty colour, or one Color.parseColor cannot read, falls back to a theme colour.
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_primary));
            if (!TextUtils.isEmpty(mColor)) {
                // parseColor throws IllegalArgumentException for a string it cannot read; catching
                // it keeps the theme colour set just above.
                try {
                    titleTextView.setTextColor(Color.parseColor(mColor));
                } catch (IllegalArgumentException ignored) {
                }
            }
            contentTextView.setText(imageTextVo.content);
            String sColor = imageTextVo.s_color;
            // The subtitle works the same way, with the tertiary theme colour as its fallback when
            // s_color is empty or unreadable.
            contentTextView.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_tertiary));
            if (!TextUtils.isEmpty(sColor)) {
                try {
                    contentTextView.setTextColor(Color.parseColor(sColor));
                } catch (IllegalArgumentException ignored) {
                }
            }

            for (int k = 0; k < 2; k++) {
                // Side 0 fills iv_image_1 and iv_image_2; side 1 fills iv_image_3 and iv_image_4.
                ImageView imageView = ViewHolder.get(groupView, i == 0 ? leftProductImageIds[k] : rightProductImageIds[k]);
                // Example: with one product and two image_list entries, image 1 gets the product's
                // URL and image 2 gets image_list.get(1).url. If neither list reaches index k, an
                // empty URL is loaded with the placeholder drawable.
                if (productList == null || k >= productList.size()) {
                    String imageUrl = "";
                    if (imageTextVo.image_list != null && k < imageTextVo.image_list.size()) {
                        imageUrl = imageTextVo.image_list.get(k).url;
                    }
                    ImageHelper.with(context).load(imageUrl, R.drawable.seat_goods231x231).into(imageView);
                } else {
                    ImageHelper.with(context).load(productList.get(k).url, R.drawable.seat_goods231x231).into(imageView);
                }
            }
            //落地页提交
            final int finalI = i;
            // imageTextVo and productList are captured per side, so each side's listener uses the
            // entry it was bound with.
            groupModelView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, ImageTextModelAdapter9.class);
                    if (imageTextVo.type == 1) {
                        // Type 1 passes 2 and no product list, while type 2 below passes 1
                        // together with a product list.
                        HotRankingActivity.push(context, 2, null);
                    } else if (imageTextVo.type == 2) {
                        ArrayList<ProductBaseVo> rankingProducts = new ArrayList<>();
                        // The slice takes the first two products of this side's own list, the
                        // same ones shown on its images.
                        for (int k = 0; k < MAX_PRODUCT_COUNT; k++) {
                            // Short or missing lists give fewer products: one product yields a
                            // one-element list, and a null list yields an empty one.
                            if (productList == null || k >= productList.size()) continue;
                            rankingProducts.add(ProductTransform.toProduct(productList.get(k)));
                        }
                        HotRankingActivity.push(context, 1, rankingProducts);
                    } else {
                        // Any other type opens the first product's link when a product exists, and
                        // otherwise the entry's own link.
                        if (productList != null && productList.size() > 0) {
                            WebViewActivity.pushBusUrl(context, productList.get(0).link);
                        } else {
                            WebViewActivity.pushBusUrl(context, imageTextVo.link);
                        }
                    }
                }
            });
        }
    }
}

/*
 * Binds product cards in a two-column paged grid. Each card gets a square image sized from the
 * screen width, a title, a price, an optional promotion image, a row of promotion tags and, when
 * type is 2, a top-three ranking badge. Tapping a card opens the product detail with an origin
 * built from the activity and category names, and records a recommendation click event. The type
 * and names come from the hosting fragment at construction and never change afterwards.
 */
package com.dorvino.pelvavik.ui.activity.guesslike;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.ProductServiceImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONArray;

/**
 * 商品网格列表适配器
 */

public class HotListAdapter extends BaseRecyclerPagingAdapter<ProductBaseVo> {

    /**
     * Side length in pixels of each square product image. It is computed once in the constructor.
     */
    private int width;
    private int type;
    private String activityName;
    private String categoryName;

    HotListAdapter(@NonNull Context context, int type, String activityName, String categoryName) {
        super(context);
        this.type = type;
        this.activityName = activityName;
        this.categoryName = categoryName;
        // Two columns share the window width minus 30dp of spacing. Example: a 1080px window where
        // 30dp is 90px gives (1080 - 90) / 2 = 495px.
        width = (DeviceUtil.getWindowWidth(getContext()) - ViewUtil.dip2px(getContext(), 30)) / 2;
    }

    @Override
    public View onViewCreate(int i, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The image is sized when the view is created, so every reused card keeps the same square
        // without resizing on each bind.
        View view = layoutInflater.inflate(R.layout.item_hot_list_grid, viewGroup, false);
        RoundAngleImageView productImgView = ViewHolder.get(view, R.id.imageView_product_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productImgView.getLayoutParams();
        layoutParams.width = layoutParams.height = width;
        productImgView.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final ProductBaseVo item, @NonNull BaseRecyclerViewHolder holder) {
        ImageView rankingView = (ImageView) holder.findViewById(R.id.imageView_ranking);
        LogUtils.d("HotListAdapter", String.valueOf(position));
        // Badge drawables indexed by position: index 0 is the first item, 1 the second, 2 the
        // third.
        int[] rankings = new int[]{R.drawable.product_label_top1, R.drawable.product_label_top2, R.drawable.product_label_top3};
        // Only type 2 shows badges, and only on positions 0 to 2. Every other case hides the badge
        // explicitly because card views are reused.
        if (2 == type) {
            if (position == 0) {
                rankingView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(rankings[0]).into(rankingView);
            } else if (position == 1) {
                rankingView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(rankings[1]).into(rankingView);
            } else if (position == 2) {
                rankingView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(rankings[2]).into(rankingView);
            } else {
                rankingView.setVisibility(View.GONE);
            }
        } else {
            rankingView.setVisibility(View.GONE);
        }
        // This view id comes from the library module's R class, not the app's R.
        TextView titleView = (TextView) holder.findViewById(library.liuyh.com.lelibrary.R.id.tv_product_name);
        titleView.setText(item.prod_title);

        TextView priceView = (TextView) holder.findViewById(R.id.tv_price);
        // Formats the sale price as a styled text span before display.
        priceView.setText(PriceUtils.trans2Span(PriceUtils.getPrice(item.sale_price), 12, 16, 12));

        RoundAngleImageView productImgView = (RoundAngleImageView) holder.findViewById(R.id.imageView_product_img);
        ImageHelper.with(getContext()).load(item.image, R.drawable.seat_goods231x231).into(productImgView);

        RoundAngleImageView promotionView = (RoundAngleImageView) holder.findViewById(R.id.imageView_promotion_img);
        // An empty or null sale image URL hides the promotion overlay; otherwise the overlay is
        // shown and loaded with the same placeholder as the product image.
        if (TextUtils.isEmpty(item.sale_image_url)) {
            promotionView.setVisibility(View.GONE);
        } else {
            promotionView.setVisibility(View.VISIBLE);
            ImageHelper.with(getContext()).load(item.sale_image_url, R.drawable.seat_goods231x231).into(promotionView);
        }

        List<String> promotion_tag = item.promotion_tag;
        LinearLayout llPromotionTag = (LinearLayout) holder.findViewById(R.id.ll_promotion_list_layout);
        // Null or empty tag lists hide the container, so buildTags only runs with at least one
        // tag.
        if (promotion_tag == null || promotion_tag.isEmpty()) {
            llPromotionTag.setVisibility(View.GONE);
        } else {
            llPromotionTag.setVisibility(View.VISIBLE);
            buildTags(llPromotionTag, promotion_tag);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The activity name fills the first two origin fields and the category name the
                // third.
                SensorsOriginVo originVo = new SensorsOriginVo(activityName, activityName, categoryName);
                BaseService.get(ProductServiceImpl.class).pushProductDetailActivity(getContext(), item.sku, originVo);
                JSONArray jsonArray = new JSONArray();
                // The single sku is wrapped in a JSON array because trackRecommend takes a list of
                // skus, as the show event in the fragment does.
                jsonArray.put(item.sku);
                AppTrackUtils.trackRecommend(getContext(), "recClick", activityName, categoryName, jsonArray,"达观");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Rebuilds the tag row from scratch. It removes the previous children because the container
     * belongs to a reused card, then inflates one tag view per string. After layout, each tag is
     * hidden if its text ends up ellipsized, so only tags that fit fully remain visible.
     */
    private void buildTags(LinearLayout layout, List<String> tags) {
        if (tags != null && tags.size() >= 1) {
            ViewUtil.setViewVisibility(View.VISIBLE, layout);
            // 先移除已有标签
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            for (String tag : tags) {
                final TextView operationView = (TextView) inflater.inflate(R.layout.view_hollow_empty_red_tag, null);
                operationView.setText(tag);
                layout.addView(operationView);

                // The check is posted because getLayout is only available after the view has been
                // measured and laid out.
                operationView.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = operationView.getLayout();
                        // If no layout exists yet, the tag's visibility is left as inflated.
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            // An ellipsis count above zero on the last line means the text was cut
                            // off.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                ViewUtil.setViewVisibility(View.GONE, operationView);
                            } else {
                                ViewUtil.setViewVisibility(View.VISIBLE, operationView);
                            }
                        }
                    }
                });
            }
        } else {
            // Reached only for a null or empty list, which onViewAttach already filters out before
            // calling.
            ViewUtil.setViewVisibility(View.GONE, layout);
        }
    }
}

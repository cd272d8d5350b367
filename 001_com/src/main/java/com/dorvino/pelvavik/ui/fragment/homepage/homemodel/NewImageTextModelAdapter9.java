/*
 * Fills a rounded two-column home-page card from a group model's img_content_list. Column 0 uses
 * the left views and column 1 the right, and each shows a title, a description and two images.
 * Images come from the entry's products first and from its plain image list second. Tapping a
 * column opens a ranking screen or a web link depending on the entry's type, and each click is
 * then reported to Sensors Data.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.guesslike.HotRankingActivity;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder;
import com.pelvavik.library.le_library.comm.utils.TemplateUtils;
import com.pelvavik.library.le_library.comm.view.rclayout.RCRelativeLayout;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.ImageTextVo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.transform.ProductTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class NewImageTextModelAdapter9 extends BaseItemProvider<HomePageGroupModel, LeBaseViewHolder> {

    /**
     * Number of image slots per column; it also caps how many products a type-2 click passes to
     * the ranking screen.
     */
    protected final int MAX_PRODUCT_COUNT = 2;
    /**
     * Image view ids for the left and right columns, rebuilt on every convert; slot i of a column
     * uses element i, so each array must hold MAX_PRODUCT_COUNT ids.
     */
    protected int[] leftProductImageIds;
    protected int[] rightProductImageIds;


    /**
     * Parses the string constant, so it must hold a plain integer or Integer.valueOf throws
     * NumberFormatException.
     */
    @Override
    public int viewType() {
        return Integer.valueOf(HomePageModelType.MODEL_IMAGE_TEXT_9);
    }

    @Override
    public void convert(LeBaseViewHolder holder, final HomePageGroupModel item, int position) {
        //添加圆角
        TemplateUtils.setRadius((RCRelativeLayout) holder.itemView, item.is_top, item.is_bottom);


        // Parallel id arrays indexed by column: 0 is the left column and 1 the right.
        int[] groupIds = new int[]{R.id.group_left, R.id.group_right};
        int[] titleIds = new int[]{R.id.tv_left_title, R.id.tv_right_title};
        int[] contentIds = new int[]{R.id.tv_left_content, R.id.tv_right_content};

        leftProductImageIds = new int[]{R.id.iv_image_1, R.id.iv_image_2};
        rightProductImageIds = new int[]{R.id.iv_image_3, R.id.iv_image_4};

        // The column index doubles as the entry index, so img_content_list[0] fills the left
        // column and [1] the right; any further entries are not shown.
        for (int index = 0; index < 2; index++) {
            List<ImageTextVo> img_content_list = item.content_obj.img_content_list;

            // With a single entry the right column is skipped entirely, so its views keep whatever
            // text, images and listener they already had.
            if (index >= img_content_list.size()) {
                // 越界,则不处理
                continue;
            }
            ImageTextVo imageTextVo = img_content_list.get(index);

            final List<HomePageModelProductVo> productList = imageTextVo.product_content_list;

            TextView title = (TextView) holder.getView(titleIds[index]);
            TextView desc = (TextView) holder.getView(contentIds[index]);

            final View groupView = holder.getView(groupIds[index]);

            title.setText(TextUtils.isEmpty(imageTextVo.title) ? "" : imageTextVo.title);
            String m_color = imageTextVo.m_color;
            // An empty colour, or one Color.parseColor cannot read, falls back to the default.
            title.setTextColor(ContextCompat.getColor(mContext, R.color.le_color_text_primary));
            // Setting the default first means a reused view never keeps the previous group's
            // colour when this entry has none or an unreadable one.
            if (!TextUtils.isEmpty(m_color)) {
                try {
                    title.setTextColor(Color.parseColor(m_color));
                } catch (IllegalArgumentException ignored) {
                }
            }

            // The description is set as given, while its colour follows the same
            // default-then-override order as the title, with a fixed grey default.
            desc.setText(imageTextVo.content);
            String s_color = imageTextVo.s_color;
            desc.setTextColor(Color.parseColor("#777777"));
            if (!TextUtils.isEmpty(s_color)) {
                try {
                    desc.setTextColor(Color.parseColor(s_color));
                } catch (IllegalArgumentException ignored) {
                }
            }

            // Each slot prefers the product at the same index, then the plain image at that index,
            // then an empty url that leaves only the placeholder; for example one product and two
            // images give slot 0 the product picture and slot 1 the second plain image.
            for (int productIndex = 0; productIndex < MAX_PRODUCT_COUNT; productIndex++) {
                ImageView imageView = holder.getView(index == 0 ? leftProductImageIds[productIndex] : rightProductImageIds[productIndex]);
                if (productList == null || productIndex >= productList.size()) {
                    String url = "";
                    List<ImageVo> image_list = imageTextVo.image_list;
                    if (image_list != null && productIndex < image_list.size()) {
                        url = imageTextVo.image_list.get(productIndex).url;
                    }

                    ImageHelper.with(mContext).load(url, R.drawable.seat_goods231x231).into(imageView);


                    continue;
                }
                ImageHelper.with(mContext).load(productList.get(productIndex).url, R.drawable.seat_goods231x231).into(imageView);

            }

            final int groupIndex = index;
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Type 1 opens the ranking screen with mode 2 and no list, and type 2 with
                    // mode 1 and this column's products. Any other type goes to default even
                    // though it is listed first, and opens a web page: the first product's link if
                    // products exist, else the entry's own link.
                    switch (imageTextVo.type) {
                        default:
                            if (productList == null || productList.size() <= 0) {
                                WebViewActivity.pushBusUrl(mContext, imageTextVo.link);
                            } else {
                                WebViewActivity.pushBusUrl(mContext, productList.get(0).link);
                            }
                            break;
                        case 1:
                            HotRankingActivity.push(mContext, 2, null);
                            break;
                        case 2:
                            ArrayList<ProductBaseVo> rankingList = new ArrayList<>();
                            // Takes the first two products of this group's own productList, the
                            // same ones shown on its images.
                            for (int index = 0; index < MAX_PRODUCT_COUNT; index++) {
                                if (productList == null || index >= productList.size()) {
                                    continue;
                                }
                                // ProductTransform converts each shown product into the
                                // ProductBaseVo form the ranking list holds.
                                rankingList.add(ProductTransform.toProduct(productList.get(index)));
                            }
                            HotRankingActivity.push(mContext, 1, rankingList);
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int layout() {
        return R.layout.adapter_image_text_9;
    }
}

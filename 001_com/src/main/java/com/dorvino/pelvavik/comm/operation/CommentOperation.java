/*
 * Fills the product-review section of a screen and binds single review rows into it.
 * doInitCommentLayout sets the title, the count, the 'more' or 'empty' state and the section's
 * click handling. It then inflates one adapter_evaluate_item row per review and hands each to
 * onViewAttach, which fills the avatar, name, date, stars, member flags, specs and image grid.
 * Tapping a grid image opens ImageBrowserActivity with the entries built by getAllImageList, and
 * trans maps the review score onto the rating bar.
 */
package com.dorvino.pelvavik.comm.operation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.ui.activity.product.evaluate.ImageBrowserActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.view.CommentNineGridLayout;
import com.pelvavik.library.le_library.model.CommentImageVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.List;

public class CommentOperation {

    /**
     * Holds the list from the most recent doInitCommentLayout call. It is stored before the null
     * check, so it can be null.
     */
    private static List<ProductReviewVo> list;


    /**
     * Callers pass a Context for ViewHelper lookups and inflation, and the Activity whose view
     * tree holds lv_comment_list_layout, tv_comment_more and tv_comment_empty.
     * onclickCommentListener is called from click handlers, so it must be non-null by the time the
     * user taps.
     */
    public static void doInitCommentLayout(final Context context, final Activity activity, String review_total, int total, List<ProductReviewVo> list, OnclickCommentListener onclickCommentListener) {
        CommentOperation.list = list;
        if (list == null) {
            list = new ArrayList<>();
        }
        int size = list.size();
        // A zero total falls back to the number of rows passed in. For example, total 0 with 3
        // reviews becomes 3, which turns on the count and the 'more' link. A negative total is
        // kept and treated like no reviews.
        if (total == 0) {
            total = size;
        }

        // Copied into a final local so the click listener can read it. Taps on the whole section
        // go to onClickMore when there are reviews and to onClickEmpty otherwise.
        final int finalTotal = total;
        ViewHelper.get(context).id(R.id.ll_comment_layout).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalTotal > 0) {
                    onclickCommentListener.onClickMore();
                } else {
                    onclickCommentListener.onClickEmpty();
                }
            }
        });
        ViewHelper.get(context).id(R.id.tv_comment_title).text("商品评价");
        // Visibility follows total, but the text shows the review_total string as given, so the
        // two can differ.
        ViewHelper.get(context).id(R.id.tv_comment_count).setVisibility(total > 0 ? View.VISIBLE : View.GONE).text("(" + review_total + ")");
        LinearLayout lv_comment_list_layout = activity.findViewById(R.id.lv_comment_list_layout);
        ViewHelper.get(context).view(lv_comment_list_layout).setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (size > 0) {
            // Clearing first keeps repeated calls from stacking the old rows under the new ones.
            lv_comment_list_layout.removeAllViews();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_evaluate_item, null);
                // Rows built here use isFit false and show at most 3 images each.
                onViewAttach(context, i, list.get(i), view, false, 3);
                lv_comment_list_layout.addView(view);
            }
        }
        TextView tv_comment_more = activity.findViewById(R.id.tv_comment_more);
        TextView tv_comment_empty = activity.findViewById(R.id.tv_comment_empty);
        // With no reviews, the disabled 'more' view is swapped for the empty view. Otherwise the
        // swap goes the other way, and the link gets its label and an onClickMore handler.
        if (total <= 0) {
            tv_comment_more.setEnabled(false);
            ViewUtil.swapView(tv_comment_more,tv_comment_empty);
        } else {
            ViewUtil.swapView(tv_comment_empty,tv_comment_more);
            tv_comment_more.setEnabled(true);
            tv_comment_more.setText("查看全部评论");
            tv_comment_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickCommentListener.onClickMore();
                }
            });
        }

    }

    /**
     * Builds the entries ImageBrowserActivity shows, one per image URL, each carrying the review's
     * sku_attribute_str and return_desc. The review's video_url is attached only to the first
     * entry, so imgs [a, b] with video v yield (v, a) and ("", b). Returns an empty list when
     * there are no images.
     */
    private static ArrayList<CommentImageVo> getAllImageList(ProductReviewVo data) {
        ArrayList<CommentImageVo> imageVos = new ArrayList<>();
        if (data.imgs == null || data.imgs.isEmpty()) {
            return imageVos;
        }
        for (int i = 0; i < data.imgs.size(); i++) {
            String video_url = "";
            if (i == 0 && !TextUtils.isEmpty(data.video_url)) {
                video_url = data.video_url;
            }
            CommentImageVo vo = new CommentImageVo(video_url, data.imgs.get(i), data.sku_attribute_str, data.return_desc);
            imageVos.add(vo);
        }
        return imageVos;
    }

    /**
     * Binds one review into a row view. maxImages caps how many images the nine-grid shows; isFit is
     * passed straight to the grid. Description text is limited to two lines.
     */
    public static void onViewAttach(final Context context, final int position, final ProductReviewVo data, View view, boolean isFit, final int maxImages) {
        ImageView iv_item_comment_img = ViewHolder.get(view, R.id.iv_item_comment_img);
        TextView tv_item_comment_name = ViewHolder.get(view, R.id.tv_item_comment_name);
        TextView tv_item_comment_time = ViewHolder.get(view, R.id.tv_item_comment_time);
        RatingBar view_item_comment_rating = ViewHolder.get(view, R.id.view_item_comment_rating);

        TextView tv_comment_standard = ViewHolder.get(view, R.id.tv_comment_standard);

        TextView tv_comment_reply = ViewHolder.get(view, R.id.tv_comment_reply);

        View iv_vip_flag = ViewHolder.get(view, R.id.iv_vip_flag);
        View iv_le_flag = ViewHolder.get(view, R.id.iv_le_flag);
        TextView tv_item_comment_desc = ViewHolder.get(view, R.id.tv_item_comment_desc);
        // The text is capped at two lines every time the row is bound.
        tv_item_comment_desc.setMaxLines(2);
        tv_item_comment_desc.setText(data.review_desc);
        tv_item_comment_time.setText(data.review_date_time);
        ImageHelper.with(context).transform(new GlideCircleTransform(context)).load(data.header_imge_url, R.drawable.small_head_no).into(iv_item_comment_img);
        tv_item_comment_name.setText(data.member_name);
        view_item_comment_rating.setRating(trans(data.score));
        List<Integer> memberTags = data.user_tags;
        // Tag 1 shows iv_vip_flag and tag 2 shows iv_le_flag; both can show together. A null tag
        // list hides both.
        if (memberTags != null) {
            iv_vip_flag.setVisibility(memberTags.contains(1) ? View.VISIBLE : View.GONE);
            iv_le_flag.setVisibility(memberTags.contains(2) ? View.VISIBLE : View.GONE);
        } else {
            iv_vip_flag.setVisibility(View.GONE);
            iv_le_flag.setVisibility(View.GONE);
        }

        SpecsUtils.setSpecs(data.sku_attribute_str, tv_comment_standard);
        CommentNineGridLayout view_item_comment_images = ViewHolder.get(view, R.id.view_item_comment_images);
        List<String> imgs = data.imgs;

        if (imgs != null && imgs.size() > 0) {

            // The video icon appears whenever the review has a video URL, which matches
            // getAllImageList attaching the video to the first image.
            view_item_comment_images.setVideoIconVisible(!TextUtils.isEmpty(data.video_url));
            view_item_comment_images.setVisibility(View.VISIBLE);
            view_item_comment_images.isFit(isFit);
            view_item_comment_images.setUrlList(imgs, maxImages);
        } else {
            view_item_comment_images.setVisibility(View.GONE);
        }
        // The handler is set even when the grid is hidden. It ignores the URLs the grid passes and
        // hands the browser itemPosition plus a list rebuilt from data, which includes images
        // beyond maxImages.
        view_item_comment_images.setOnClickCallback(new CommentNineGridLayout.OnClickCallback() {
            @Override
            public void onClickCallback(int itemPosition, String imageUrl, String[] allImageUrl) {
                ImageBrowserActivity.Companion.push(context, data.prod_id, itemPosition, getAllImageList(data), false);
            }

        });
    }


    /**
     * Maps a score string onto the rating bar by multiplying by 10 and halving, so "0.8" gives 4.0
     * and "1" gives 5.0. An empty or null string gives 5.0, and text that fails to parse leaves
     * the starting value 1.
     */
    public static float trans(String string) {
        float result = 1;
        try {
            result = TextUtils.isEmpty(string) ? 5.0f : Float.parseFloat(string) * 10 / 2;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Collects the url of each ImageVo in order; a null list gives an empty list.
     */
    private static List<String> transImageUrlList(List<ImageVo> list) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (ImageVo imageVo : list) {
                result.add(imageVo.url);
            }
        }
        return result;

    }

    /**
     * Receives the section's taps. onClickMore fires for a section tap or the 'more' link when
     * there are reviews, and onClickEmpty fires for a section tap when there are none.
     */
    public interface OnclickCommentListener {
        void onClickMore();

        void onClickEmpty();
    }

}

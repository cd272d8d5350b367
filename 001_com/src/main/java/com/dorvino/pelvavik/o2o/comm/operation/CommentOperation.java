/*
 * Fills the comment section of a product or shop page, binds single comment rows, and posts the
 * comment-list and comment-like requests. doInitCommentLayout works out a display total, inflates
 * one row per supplied comment and hands each row to onViewAttach, which fills avatar, rating,
 * price, text, images and an optional like button. The like button exists only when a
 * CommentLikeRequest is passed. On tap it checks login, writes the tapped comment's id into that
 * one shared request object and calls requestSetLike. On code 0 it copies the server's like state
 * back into both the CommentVo and the view.
 */
package com.dorvino.pelvavik.o2o.comm.operation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.request.CommentLikeRequest;
import com.dorvino.pelvavik.o2o.model.request.MerchantCommentListRequest;
import com.dorvino.pelvavik.o2o.model.response.CommentLikeResponse;
import com.dorvino.pelvavik.o2o.model.response.CommentListResponse;
import com.dorvino.pelvavik.ui.activity.product.ProductImageFullScreenActivity;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.view.CommentNineGridLayout;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.List;

public class CommentOperation {

    /**
     * 评论相关listener监听
     */
    public interface OnclickCommentListener {
        void onClickMore();// 点击更多

        void onClickEmpty();// 点击无评论

    }

    /**
     * 商品详情首页 & 店铺首页 设置评论数据
     *
     * @param activity    当前activity环境
     * @param totalCount  评论总数，为0时取评论列表的数量
     * @param commentList 评论列表本次传递过来的数据
     * @param like        评论点赞请求参数，为空时不显示点赞按钮
     */
    public static void doInitCommentLayout(final Context context, Activity activity, int totalCount, List<CommentVo> commentList, final OnclickCommentListener listener, final CommentLikeRequest like) {
        // commentcount is the number of rows actually rendered, while total is the number shown in
        // the header and can be larger. With totalCount 0 and 3 comments, total is 3. With
        // totalCount 25 and 3 comments, the header reads "(25条)" but only three rows are built.
        int commentcount = 0;
        final int total;
        if (commentList != null) {
            commentcount = commentList.size();
        }
        if (totalCount == 0) {
            total = commentcount;
        } else {
            total = totalCount;
        }

        // A header tap goes to onClickMore when total is positive and to onClickEmpty otherwise.
        // listener is dereferenced without a check, so it must be non-null.
        ViewHelper.get(context).id(R.id.rl_comment_title_layout).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total > 0) {
                    listener.onClickMore();
                } else {
                    listener.onClickEmpty();
                }
            }
        });
        // The count label is hidden when total is 0, so "(0条)" is never shown.
        ViewHelper.get(context).id(R.id.tv_comment_count).setVisibility(total > 0 ? View.VISIBLE : View.GONE)
                .text("(" + total + "条)");
        LinearLayout commentlistvessel = (LinearLayout) activity.findViewById(R.id.lv_comment_list_layout);
        // Visibility follows commentcount, not total, so the row container stays hidden when no
        // comments were passed, even if the server total is positive.
        ViewHelper.get(context).view(commentlistvessel).setVisibility(commentcount > 0 ? View.VISIBLE : View.GONE);
        if (commentcount > 0) {
            // Old rows are cleared first, so calling this again replaces the list rather than
            // appending to it.
            commentlistvessel.removeAllViews();
            for (int i = 0; i < commentcount; i++) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_o2o_comment_item, null);
                // Rows on this page always use the stitched image form with 3 columns
                // (isNineGridImages false). The same like request object is shared by every row.
                onViewAttach(context, i, commentList.get(i), contentView, false, 3, like);
                commentlistvessel.addView(contentView);
            }
        }
        TextView tv_comment_more = (TextView) activity.findViewById(R.id.tv_comment_more);
        TextView tv_comment_empty = (TextView) activity.findViewById(R.id.tv_comment_empty);
        // swapView gets its two views in opposite order in the two branches, so the empty label
        // and the see-all link trade places depending on whether total is positive.
        if (total <= 0) {
            tv_comment_more.setEnabled(false);
            ViewUtil.swapView(tv_comment_more, tv_comment_empty);
        } else {
            ViewUtil.swapView(tv_comment_empty, tv_comment_more);
            tv_comment_more.setEnabled(true);
            tv_comment_more.setText("查看全部评论");
            // A new click listener replaces the previous one on each call, so repeated
            // initialisation does not stack handlers.
            tv_comment_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMore();
                }
            });
        }
    }

    /**
     * 绑定列表 ListView, ViewPager
     * @param position  position
     * @param commentVo 绑定实体对象
     * @param convertView 视图对象
     * @param isNineGridImages true 时采用图片九宫格形式，否则默认为图片拼接形式
     * @param columnNumber 图片拼接成多少列镂空表
     * @param param 评论点赞需要参数，不是所有页面均有， 传入空时则不显示点赞按钮
     */
    public static void onViewAttach(final Context context,int position, final CommentVo commentVo, final View convertView, boolean isNineGridImages, int columnNumber, final CommentLikeRequest param) {
        // Binds one comment to an inflated row; the same method serves ListView and ViewPager rows
        // as well as the rows built by doInitCommentLayout. All views are fetched from convertView
        // by id, so the row layout must contain every id used here.
        ImageView mHeadImageView = (ImageView) ViewHolder.get(convertView, R.id.iv_item_comment_img);
        ImageView mIConsumeRemarkView = (ImageView) ViewHolder.get(convertView, R.id.iv_item_better_remark);
        TextView mUserNameView = (TextView) ViewHolder.get(convertView, R.id.tv_item_comment_name);
        TextView mConsumeRemarkView = (TextView) ViewHolder.get(convertView, R.id.tv_item_comment_consume_remark);

        TextView mCommentTimeView = (TextView) ViewHolder.get(convertView, R.id.tv_item_comment_time);
        RatingBar mRatingBar = (RatingBar) ViewHolder.get(convertView, R.id.view_item_comment_rating);

        TextView mPreTextView = (TextView) ViewHolder.get(convertView, R.id.tv_item_comment_per);
        TextView mDescTextView = (TextView) ViewHolder.get(convertView, R.id.tv_item_comment_desc);

        // The comment body is capped at two lines whatever its length.
        mDescTextView.setMaxLines(2);
        // The avatar is loaded with a circle transform, and small_head_no is passed as the default
        // image for head_portrait.
        ImageHelper.with(context).transform(new GlideCircleTransform(context)).load(commentVo.head_portrait, R.drawable.small_head_no).into(mHeadImageView);

        mIConsumeRemarkView.setVisibility(commentVo.is_better ? View.VISIBLE : View.GONE);
        mUserNameView.setText(commentVo.user_name);
        mConsumeRemarkView.setVisibility(commentVo.is_consumer ? View.VISIBLE : View.GONE);
        mCommentTimeView.setText(commentVo.add_time);
        // point is on a scale twice that of the bar: point 7 gives 3.5 stars, and point 10 gives
        // 5.
        mRatingBar.setRating((float) commentVo.point / 2);

        String price_format = commentVo.price_format;
        // The price is blank when empty or when it is the literal string "null". Otherwise it is
        // wrapped, so "58" becomes "￥58/人".
        mPreTextView.setText(TextUtils.isEmpty(price_format) || "null".equals(price_format) ? "" : "￥" + price_format + "/人");
        mDescTextView.setText(commentVo.content);

        CommentNineGridLayout mNineGridLayout = (CommentNineGridLayout) ViewHolder.get(convertView, R.id.view_item_comment_images);
        // transImageUrlList always returns a list, so a comment with no images ends in the else
        // branch and hides the grid.
        List<String> imageList = transImageUrlList(commentVo.images);
        if (imageList != null && imageList.size() > 0) {
            mNineGridLayout.setVisibility(View.VISIBLE);
            mNineGridLayout.isFit(isNineGridImages);
            mNineGridLayout.setUrlList(imageList, columnNumber);
        } else {
            mNineGridLayout.setVisibility(View.GONE);
        }

        // The tap handler is set even when the grid is hidden. A tap opens the full-screen viewer
        // at the tapped index with all image URLs.
        mNineGridLayout.setOnClickCallback(new CommentNineGridLayout.OnClickCallback() {
            @Override
            public void onClickCallback(int index, String currentImageUrl, String[] imageUrls) {
                ProductImageFullScreenActivity.invokeActivity(context, index, imageUrls, false);
            }
        });

        final View mRvFavourLayout = ViewHolder.get(convertView, R.id.rv_favour_layout);
        // A null param hides the like area entirely; pages that pass no like request get no like
        // button.
        if (param == null) {// 外部条件不允许显示
            mRvFavourLayout.setVisibility(View.GONE);
        } else {// 允许显示
            mRvFavourLayout.setVisibility(View.VISIBLE);
            final TextView mFavourTextView = (TextView) ViewHolder.get(convertView, R.id.tv_comment_favour);
            // Initial text and selected state come from the CommentVo, which the success callback
            // below updates. Rebinding the same object therefore shows the latest like state.
            mFavourTextView.setText(commentVo.better_num_format);
            mFavourTextView.setSelected(commentVo.has_better);
            mFavourTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login screen through UrlParser,
                    // and no like request is sent.
                    if (!TokenOperation.isLogin(context)) {
                        UrlParser.getInstance().parser(context, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.user.LoginActivity");
                    } else {
                        // param is shared by all rows, so comment_id is overwritten here just
                        // before sending. The request always carries the id of the row tapped
                        // last.
                        param.comment_id = commentVo.comment_id;
                        requestSetLike(context, param, new CommentLikeCallback() {
                            @Override
                            public void callback(HttpContext httpContext) {
                                // Only code 0 updates the model and view; any other code leaves
                                // the button as it was, with no message.
                                if (httpContext.code == 0) {
                                    final CommentLikeResponse bean = (CommentLikeResponse) httpContext.getResponseObject();
                                    commentVo.has_better = bean.has_better;
                                    commentVo.better_num_format = bean.better_num_format;
                                    boolean hasFavour = commentVo.has_better;// 点赞 ？ 点赞 ：取消点赞
                                    mFavourTextView.setSelected(hasFavour);
                                    mFavourTextView.setText(bean.better_num_format);
                                }
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * 商家评论列表接口
     * @param context
     * @param page_index 第几页
     * @param page_size 每页总数
     * @param param 请求参数
     * @param callback 操作回调
     */
    public static void requestCommentList(final Context context,int page_index,int page_size, MerchantCommentListRequest param, final OperationHandler<HttpContext> callback) {
        // Sets page_index and page_size on the caller's param object, so the caller sees those
        // values changed. The handler receives the raw HttpContext whatever the outcome, and must
        // check code and the response itself.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        param.page_index = page_index;
        param.page_size = page_size;
        // The response body is parsed as CommentListResponse and is read through
        // httpContext.getResponseObject().
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "comment/getShopCommentList",param,CommentListResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                callback.onCallback(httpContext);
            }
        });
    }

    /**
     * 单个评论点赞接口
     */
    public static void requestSetLike(Context context, CommentLikeRequest param, final CommentLikeCallback callback) {
        // Posts the like toggle and passes the HttpContext to callback on completion for every
        // outcome. The caller, such as the row handler above, decides what a code means.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(context, options).post(LeConstant.API.URL_BASE_O2O + "comment/putSetCommentBetter",param,CommentLikeResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestBegin(String hint) {
                super.onHttpRequestBegin(hint);
            }
            @Override
            public void onHttpRequestComplete(String responseObject, HttpContext httpContext) {
                super.onHttpRequestComplete(responseObject,httpContext);
                callback.callback(httpContext);
            }
        });
    }

    /**
     * 转换图片Url集合
     * @param imageList  商品图片集合
     */
    private static List<String> transImageUrlList(List<ImageVo> imageList) {
        // Returns a new list holding each image's url in order. A null input gives an empty list,
        // never null, and a null url in an entry is copied as null.
        List<String> urlList = new ArrayList<>();
        if (imageList != null) {
            for (ImageVo vo : imageList) {
                urlList.add(vo.url);
            }
        }
        return urlList;
    }

    /**
     * 评论点赞接口Callback
     */
    public interface CommentLikeCallback {
        void callback(HttpContext httpContext);
    }
}

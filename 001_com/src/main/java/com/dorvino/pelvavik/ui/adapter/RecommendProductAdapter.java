/*
 * Binds recommended products in a recycler: title, price, a label or tag chosen by product_type,
 * the image, and a top-three badge on the first page of a ranking list. Each position is logged as
 * a recommendation view once per adapter instance through logList. A row tap runs
 * trackAndOpenProduct. For a non-empty sku, it logs the click with a from tag chosen by type and
 * opens the product detail screen.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.ProductImageView;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecommendProductAdapter extends BaseRecyclerFrameAdapter<FilterProductVo> {
    /**
     * Positions already reported through trackRecView. The list only grows, so a position is not
     * reported again even if a new item later fills it.
     */
    private List<Integer> logList = new ArrayList<>();

    public RecommendProductAdapter(Context context) {
        super(context);
    }

    /**
     * Stores remind_test in remindTestAb. type and pageIndex stay 0, which picks the
     * related-recommendation tag and no rank badge.
     */
    public RecommendProductAdapter(Context context, int remind_test) {
        this(context);
        this.remindTestAb = remind_test;
    }

    /**
     * type 1 with pageIndex 0 turns on the rank badges, and type also chooses the from tag on
     * click.
     */
    public RecommendProductAdapter(Context context, int type, int pageIndex) {
        super(context);
        this.type = type;
        this.pageIndex = pageIndex;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null root, so the item layout's root layout_ attributes are not applied
        // against the recycler.
        return inflater.inflate(R.layout.adapter_product_recommend_item, null);
    }

    @Override
    public void onViewAttach(final int position, @NonNull final FilterProductVo item, @NonNull BaseRecyclerViewHolder holder) {
        ProductImageView mIconImage = holder.findViewById(R.id.iv_header_icon);
        TextView mTitleTextView = holder.findViewById(R.id.tv_title);
        TextView mPriceTextView = holder.findViewById(R.id.tv_price);
        mTitleTextView.setText(item.title);
        mPriceTextView.setText(PriceUtils.getPrice(item.prices));
        TextView mTvProTag = holder.findViewById(R.id.tv_shot_tag);
        final String sku = item.sku;
        final String requestId = item.request_id;
        // position is boxed to Integer here, so contains compares values.
        if (!logList.contains(position)) {
            logList.add(position);
            AppTrackUtils.trackRecView(getContext(), "商品详情页", "相关推荐", sku, position);
        }
        TextView mTvPriceLabel = holder.findViewById(R.id.tv_price_label);
        int product_type = item.product_type;

        // product_type 1, 2 and 3 show the "秒杀", "特价" and "预估到手" price labels and hide the short
        // tag. Any other value hides the label and shows the first award_short_tag entry, or
        // nothing when that list is null or empty.
        if (product_type == 1) {
            mTvPriceLabel.setVisibility(View.VISIBLE);
            mTvProTag.setVisibility(View.GONE);
            mTvPriceLabel.setText("秒杀");
        } else if (product_type == 2) {//特价
            mTvProTag.setVisibility(View.GONE);
            mTvPriceLabel.setVisibility(View.VISIBLE);
            mTvPriceLabel.setText("特价");
        } else if (product_type == 3) { //预估到手
            mTvProTag.setVisibility(View.GONE);
            mTvPriceLabel.setVisibility(View.VISIBLE);
            mTvPriceLabel.setText("预估到手");
        } else {
            mTvPriceLabel.setVisibility(View.GONE);
            if (item.award_short_tag != null && !item.award_short_tag.isEmpty()) {
                mTvProTag.setVisibility(View.VISIBLE);
                mTvProTag.setText(item.award_short_tag.get(0));
            } else {
                mTvProTag.setVisibility(View.GONE);
            }
        }
        mIconImage.setImageUrl(item.sale_image_url);
        ImageHelper.with(getContext()).load(item.le_image, R.drawable.seat_goods231x231).into(mIconImage.getImageView());
        ImageView iv_rank_mark = holder.findViewById(R.id.iv_rank_mark);
        // On the first page of the ranking list, positions 0–2 get the top1 to top3 badge. Later
        // positions get background 0, which clears the badge while the view stays visible.
        if (type == 1 && pageIndex == 0) {
            int[] ranks = {R.drawable.product_label_top1, R.drawable.product_label_top2, R.drawable.product_label_top3};
            iv_rank_mark.setBackgroundResource(position < 3 ? ranks[position] : 0);
            iv_rank_mark.setVisibility(View.VISIBLE);
        } else {
            iv_rank_mark.setVisibility(View.GONE);
        }
        // The lambda passes the sku and position captured at bind time.
        holder.getConvertView().setOnClickListener(v -> {
            trackAndOpenProduct(sku, position, v);
        });
    }

    /**
     * Public, so code outside the adapter can change them after construction; each bind and click
     * reads the current values.
     */
    public int type, pageIndex;
    public int remindTestAb;

    // 进入商品详情页
    @SensorsDataInstrumented
    private void trackAndOpenProduct(String sku, int pos, View view) {
        // With an empty sku, no tracking or navigation happens, but the auto click event is still
        // sent.
        if (!TextUtils.isEmpty(sku)) {
            String fromTag = "";
            // type 0 tags the click as a related recommendation and type 1 as ranking; any other
            // type leaves fromTag empty.
            switch (type) {
                case 0:
                    fromTag = "商详相关推荐";
                    break;
                case 1:
                    fromTag = "商详排行榜";
                    break;
                default:
                    break;
            }
            // A single-entry array holding the clicked sku, sent with the recommendation click
            // event.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(sku);
            AppTrackUtils.trackRecClick(getContext(), "商品详情页", "相关推荐", sku, pos);
            AppTrackUtils.trackRecommend(getContext(), "recClick", fromTag, jsonArray, "达观");
            SensorsOriginVo fromOrigin = new SensorsOriginVo();
            fromOrigin.fromModule = "个性化推荐";
            fromOrigin.fromTag = fromTag;
            ProductDetailActivity.invokeActivity(getContext(), sku, fromOrigin);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}

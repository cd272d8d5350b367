/*
 * Binds paged FilterProductVo search results into list rows showing image, title, prices, labels,
 * stock badges and promotion chips, and handles taps on each row. The setters store options that
 * onViewAttach reads each time it binds a row, or that its listeners read when tapped; only
 * setSearchType forces a redraw. The constructor reads the host Activity's intent once to decide
 * whether a row tap hands the product back through SearchHotKeyFragment or opens
 * ProductDetailActivity. onViewCreate inflates the row, onViewAttach fills it, and buildTags
 * rebuilds the promotion chips on every bind.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.StockHelper;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeyFragment;
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.ProductImageView;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.SearchOriginVo;

import java.util.List;

@Deprecated
public class SearchDataListAdapter extends BasePagingFrameAdapter<FilterProductVo> {

    /**
     * Picks the row variant: 4 shows the rebate layout, 1 enables the stock badge and the search
     * scene on click, 2 and 5 set the detail pager type. The default 0 takes none of these
     * branches and gets the plain layout.
     */
    private int searchType;

    /**
     * Only read inside the row click listener, and may stay null; a click then opens the detail
     * page with just the sku and image and sends no search tracking.
     */
    private SearchOriginVo searchOriginVo;
    /**
     * Must be an Activity: the constructor and the chat-selection click both cast it.
     */
    private Context context;

    /**
     * 实验会员vip
     */
    public int is_open_vip;
    /**
     * 是否开通了优贝卡
     */
    public int is_open_le_vip;
    /**
     * Fixed at construction from the launching intent; when true, a row tap returns the product
     * instead of navigating.
     */
    private boolean isFromChat;

    /**
     * While null the cart icon is hidden; it is read at bind time, so rows already bound do not
     * change until they are bound again.
     */
    SearchResultFragment.OnAddShoppingCardListener onAddShoppingCardListener;

    public SearchDataListAdapter(Context context) {
        super(context);
        this.context = context;
        // The extra defaults to 0 when absent, and a non-Activity context fails here with a
        // ClassCastException.
        if (((Activity)context).getIntent().getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS,0) == ProductSearchActivity.BUNDLE_STATUS_SELECT) {
            isFromChat = true;
        }
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; parent is still passed
        // so the layout params from the XML are applied.
        return inflater.inflate(R.layout.search_result_listitem_layout, parent, false);
    }

    public void setOnAddShoppingCardListener(SearchResultFragment.OnAddShoppingCardListener onAddShoppingCardListener) {
        this.onAddShoppingCardListener = onAddShoppingCardListener;
    }

    public void setSearchOrigin(SearchOriginVo searchOriginVo) {
        // Does not refresh the list; the new origin is used from the next row click on.
        this.searchOriginVo = searchOriginVo;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
        // The redraw is needed because the layout, the stock badge and the click extras all depend
        // on searchType.
        notifyDataSetChanged();
    }

    public void setVipType(int is_open_vip, int is_open_le_vip) {
        this.is_open_vip = is_open_vip;
        this.is_open_le_vip = is_open_le_vip;
    }

    /**
     * Binds one product into a recycled row. Every visibility and listener is set on both
     * branches, so no state from the row's previous product stays behind; the brokerage, rebate
     * and price texts are cleared when their source is empty.
     */
    @Override
    public void onViewAttach(int position, @NonNull FilterProductVo productVo, View convertView) {
        final ProductImageView mIcon = ViewHolder.get(convertView, R.id.imageView_product_display);
        TextView productName = ViewHolder.get(convertView, R.id.tv_product_name);
        RelativeLayout mDefaultContent = ViewHolder.get(convertView, R.id.default_content_layout);
        LinearLayout mRebateContent = ViewHolder.get(convertView, R.id.rebate_content_layout);
        TextView mBrokerage = ViewHolder.get(convertView, R.id.brokerage);
        TextView mRebate = ViewHolder.get(convertView, R.id.tv_rebate);
        TextView price = ViewHolder.get(convertView, R.id.textView_product_price);
        TextView mRebatePrice = ViewHolder.get(convertView, R.id.rebate_product_price);
        TextView description = ViewHolder.get(convertView, R.id.textView_product_description);
        TextView payText = ViewHolder.get(convertView, R.id.textView_product_pay);
        ViewGroup mPromotionLayout = ViewHolder.get(convertView, R.id.ll_promotion_list_layout);
        ImageView mStudyIcon = ViewHolder.get(convertView, R.id.iv_skill_icon);
        ImageView mShareStudyIcon = ViewHolder.get(convertView, R.id.iv_share_skill_icon);
        TextView storeName = ViewHolder.get(convertView, R.id.tv_store_name);

        // Set for every product, but the store line is only visible in the is_pop == 1 branch
        // below.
        storeName.setText(productVo.pop_shop_name);

        ImageView pelvaVikLabel = ViewHolder.get(convertView, R.id.iv_label_ziying);
        LinearLayout storeNameLayout = ViewHolder.get(convertView, R.id.ll_store_name);
        ImageView label = ViewHolder.get(convertView, R.id.tv_partners_label);
        ImageView haiTaoLabel = ViewHolder.get(convertView, R.id.iv_label_sea);
        ImageView flashLabel = ViewHolder.get(convertView, R.id.iv_label_lightning);


        // Pop-shop products show a tappable store line and hide the own-store and flash labels;
        // other products clear that listener so a recycled row cannot jump to a previous product's
        // shop.
        if (productVo.is_pop == 1) {
            storeNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous listener captures this bind's productVo, so a tap always opens
                    // the shop of the product bound when the listener was set.
                    PopShopHomeActivity.jump(getContext(),productVo.pop_shop_id);
                }
            });
            storeNameLayout.setVisibility(View.VISIBLE);
            pelvaVikLabel.setVisibility(View.GONE);
            if (productVo.ishaitao == 1) {
                haiTaoLabel.setVisibility(View.VISIBLE);
            } else {
                haiTaoLabel.setVisibility(View.GONE);
            }
            flashLabel.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        } else {
            storeNameLayout.setOnClickListener(null);
            storeNameLayout.setVisibility(View.GONE);
            if (productVo.ishaitao == 1) {
                haiTaoLabel.setVisibility(View.VISIBLE);
            } else {
                haiTaoLabel.setVisibility(View.GONE);
            }
            if (productVo.pelvavik_flash == 1) {
                flashLabel.setVisibility(View.VISIBLE);
            } else {
                flashLabel.setVisibility(View.GONE);
            }
            // The literal is on the left, so a null zerosale takes the else branch and hides both
            // labels instead of throwing.
            if ("f".equals(productVo.zerosale)) {
                pelvaVikLabel.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);
            } else {
                pelvaVikLabel.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
            }
            storeNameLayout.setVisibility(View.GONE);
        }

        ImageView mIVideo = ViewHolder.get(convertView, R.id.iv_video);
        TextView tv_stock_status_icon = ViewHolder.get(convertView, R.id.tv_stock_status_icon);
        TextView tv_stock_mark = ViewHolder.get(convertView, R.id.tv_stock_mark);
        TextView tv_vip = ViewHolder.get(convertView, R.id.always_buy);
        ImageView shopIcon = ViewHolder.get(convertView, R.id.shop_icon);
        // Type 4 swaps the default content block for the rebate block; only in that case is the
        // share-skill icon updated from pro_is_skill.
        if(searchType == 4) {
            ViewUtil.setViewVisibility(View.GONE,mDefaultContent);
            ViewUtil.setViewVisibility(View.VISIBLE,mRebateContent);
            mShareStudyIcon.setVisibility(productVo.pro_is_skill ? View.VISIBLE : View.GONE);
        } else {
            ViewUtil.setViewVisibility(View.GONE,mRebateContent);
            ViewUtil.setViewVisibility(View.VISIBLE,mDefaultContent);
        }
        // Empty or null strings clear the text instead of formatting the resource, so recycled
        // rows do not keep old amounts.
        if (!TextUtils.isEmpty(productVo.product_brokerage_dis_str)) {
            mBrokerage.setText(context.getResources().getString(R.string.brokerage_text,productVo.product_brokerage_dis_str));
        } else {
            mBrokerage.setText("");
        }
        if (!TextUtils.isEmpty(productVo.brokerage_str)) {
            mRebate.setText(context.getResources().getString(R.string.rebate_text,productVo.brokerage_str));
        } else {
            mRebate.setText("");
        }

        // The icon's visibility follows the listener, so the cart action only appears once a
        // listener has been set.
        if (onAddShoppingCardListener == null) {
            ViewUtil.setViewVisibility(View.GONE, shopIcon);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, shopIcon);
            shopIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's inner image view along with the sku, id, multi_sku flag and
                    // the whole product.
                    onAddShoppingCardListener.onAddShoppingCard(productVo.sku, mIcon.getImageView(),productVo.id,productVo.multi_sku,productVo);
                }
            });
        }

        if (productVo.regular_status == 1) {
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            tv_vip.setVisibility(View.GONE);
        }

        // Pre-sale wins over store-only stock: a product with both flags set to 1 shows only the
        // accent pre-sale tag.
        if (productVo.is_pre_sell == 1) { //预售
            tv_stock_mark.setVisibility(View.VISIBLE);
            tv_stock_mark.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_search_tag_accent));
            tv_stock_mark.setText("预售");
        } else if (productVo.is_only_shop == 1) {//门店有货
            tv_stock_mark.setVisibility(View.VISIBLE);
            tv_stock_mark.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_search_tag_gray));
            tv_stock_mark.setText("门店有货");
        } else {
            tv_stock_mark.setVisibility(View.GONE);
        }

        productName.setText(productVo.title);

        // The subtitle line exists only for award products (is_award == 1) and then shows
        // post_title.
        if (productVo.is_award == 1) {
            description.setVisibility(View.VISIBLE);
            description.setText(productVo.post_title);
        } else {
            description.setVisibility(View.GONE);
        }

        // Only a video value of exactly 0 hides the video marker; any other value shows it.
        ViewUtil.setViewVisibility(productVo.video == 0 ? View.GONE : View.VISIBLE, mIVideo);

        // setImageUrl always runs first; when le_image is non-empty, a second load of that image
        // is started on the inner view.
        mIcon.setImageUrl(productVo.sale_image_url);
        if(!TextUtils.isEmpty(productVo.le_image)) {
            // The inner view is cast to RoundAngleImageView, and all four corner radii are set to
            // 8dp converted to pixels before the load, with seat_goods231x231 as the placeholder.
            RoundAngleImageView imageView = (RoundAngleImageView) mIcon.getImageView();
            imageView.leftTopRadius = ViewUtil.dip2px(getContext(),8);
            imageView.rightTopRadius = ViewUtil.dip2px(getContext(),8);
            imageView.leftBottomRadius = ViewUtil.dip2px(getContext(),8);
            imageView.rightBottomRadius = ViewUtil.dip2px(getContext(),8);
            ImageHelper.with(getContext()).load(ImageUrlUtils.getImageUrl(productVo.le_image), R.drawable.seat_goods231x231).into(imageView);

        }

        // Both price views get the same span so whichever content block searchType left visible
        // shows the price; an empty prices string blanks both.
        if (!TextUtils.isEmpty(productVo.prices)) {
            price.setText(PriceUtils.trans2Span(PriceUtils.getPrice(productVo.prices)));
            mRebatePrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(productVo.prices)));
        } else {
            price.setText("");
            mRebatePrice.setText("");
        }
        TextView mVipPriceTextView = ViewHolder.get(convertView, R.id.tv_vip_price);
        // The VIP price goes through ProductItemHelper, which is handed View.GONE as the
        // visibility argument.
        ProductItemHelper.setPriceWithVisibility(mVipPriceTextView, productVo.vip_price, View.GONE);

        List<String> awardTags = productVo.awardtag;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mStudyIcon.setVisibility(productVo.pro_is_skill ? View.VISIBLE : View.GONE);
        // Chips are rebuilt on every bind because the row may be recycled from a product with
        // different tags.
        buildTags(mPromotionLayout, inflater, awardTags);

        // The stock badge applies only to plain search (type 1): verifyStock result 1 and 2 each
        // show their own label, and any other result hides the badge.
        if(searchType == 1) { // 普通商品检索
            int stockType = StockHelper.verifyStock(productVo.sale_quantity,productVo.shop_quantity);

            if(1 == stockType ) {
                ViewUtil.setViewVisibility(View.VISIBLE, tv_stock_status_icon);
                tv_stock_status_icon.setText("物流有货");
            } else if(2 == stockType) {
                ViewUtil.setViewVisibility(View.VISIBLE, tv_stock_status_icon);
                tv_stock_status_icon.setText("门店有货");
            } else {
                ViewUtil.setViewVisibility(View.GONE, tv_stock_status_icon);
            }
        } else {
            ViewUtil.setViewVisibility(View.GONE, tv_stock_status_icon);
        }

        payText.setVisibility(View.VISIBLE);
        // The sold count only appears above 9: 10 shows "10" followed by the suffix, while 9 or
        // less hides the text.
        if (productVo.prodcutsellamount > 9) {
            payText.setVisibility(View.VISIBLE);
            payText.setText(productVo.prodcutsellamount + "人已购买");
        } else {
            payText.setVisibility(View.GONE);
        }

        // In chat-select mode the tap returns the product and stops; otherwise it builds a
        // ProductLauncherVo, adds tracking and origin data when searchOriginVo is set, and opens
        // the detail page.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFromChat) {
                    SearchHotKeyFragment.onProductSelect((Activity) context, productVo);
                    return;
                }
                String imageUrl = ImageUrlUtils.getImageUrl(productVo.le_image);
                ProductLauncherVo launcherVo = new ProductLauncherVo(productVo.sku);
                launcherVo.imageUrl = imageUrl;
                if (searchOriginVo != null) {
                    String keyword;
                    // The keyword source depends on the module: when fromModule equals this
                    // literal the sub-tag is used, otherwise the typed keyword; the same value
                    // then goes to both tracking calls and the launcher.
                    if (searchOriginVo.fromModule.equals("分类")) {
                        keyword = searchOriginVo.fromSubTag;
                    } else {
                        keyword = searchOriginVo.keyword;
                    }
                    // The AB test value is turned into a scene once and reused for the two
                    // tracking calls and, for type 1, the launcher's sceneType.
                    String scene = TestABUtil.ab2TrackScence(searchOriginVo.searchTestAb);
                    GrandUtil.requestSearchClick(context, productVo.sku, keyword, scene, productVo.request_id, searchOriginVo.searchTypeID);
                    AppTrackUtils.INSTANCE.trackSearchClick(getContext(), productVo.sku, searchOriginVo.searchType, keyword, scene, position);

                    launcherVo.fromModule = searchOriginVo.fromModule;
                    launcherVo.fromTag = searchOriginVo.fromTag;
                    launcherVo.fromSubTag = searchOriginVo.fromSubTag;
                    launcherVo.requestId = productVo.request_id;
                    launcherVo.keyword = keyword;
                    launcherVo.searchTypeId = searchOriginVo.searchTypeID;
                    // Only types 1, 2 and 5 add extras: type 1 marks the launch as from search, 2
                    // sets the flash pager, and 5 sets the store pager plus the current shop from
                    // StoreOperation.
                    if (searchType == 1) {
                        launcherVo.sceneType = scene;
                        launcherVo.isFromSearch = true;
                    } else if (searchType == 2) {
                        launcherVo.pagerType = "flash_pager";
                    } else if (searchType == 5) {
                        launcherVo.shopVo = StoreOperation.INSTANCE.getShop(context);
                        launcherVo.pagerType = "store_pager";
                    }
                    // The brokerage ratio and cash of the product, with the staff and user ids
                    // from TokenOperation, ride along to the detail page for analytics.
                    SensorsOriginVo sensorsVo = new SensorsOriginVo();
                    sensorsVo.staff_id = TokenOperation.getStaffId(context);
                    sensorsVo.share_id = TokenOperation.getUserId(context);
                    sensorsVo.profitsRatio = productVo.brokerage;
                    sensorsVo.profitsCash = productVo.product_brokerage_dis;
                    launcherVo.sensors = sensorsVo;
                }

                // Runs whether or not searchOriginVo was set, so a tap opens the detail page in
                // every case except chat-select mode.
                ProductDetailActivity.invokeActivity(context, launcherVo);
            }
        });
        View dividerLineView = ViewHolder.get(convertView, R.id.view_divider_line);
        // The last row hides its divider: with getCount() 5, position 4 gives 5 == 5 and
        // INVISIBLE, which keeps the row height the same as the others.
        final int divideLineVisibilty = (getCount() == position + 1) ? View.INVISIBLE : View.VISIBLE;
        dividerLineView.setVisibility(divideLineVisibilty);
    }

    /**
     * Fills the promotion container with one red outlined chip per tag and hides any chip whose
     * text gets truncated.
     */
    private void buildTags(ViewGroup viewGroup, LayoutInflater inflater, List<String> tags) {

        // With no tags the group is just hidden and returns early; its old chips stay attached but
        // out of sight until the next non-empty call clears them.
        if (tags == null || tags.size() < 1) {
            viewGroup.setVisibility(View.GONE);
            return;
        }
        viewGroup.setVisibility(View.VISIBLE);
        // Clearing first stops chips from piling up when a recycled row is bound again.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        for (String s : tags) {
            // Inflated with a null root, so the chip takes the default layout params of the
            // container it is added to.
            final TextView operationView = (TextView) inflater.inflate(R.layout.view_hollow_flash_red_tag, null);
            operationView.setText(s);
            viewGroup.addView(operationView);
            // The check is posted because getLayout() only returns a laid-out text after the chip
            // has been measured; a chip that is still unlaid when the runnable runs keeps its
            // visibility.
            operationView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = operationView.getLayout();
                    if (layout != null) {
                        // Ellipsis on the last line means the tag does not fit, so the chip is
                        // hidden instead of shown cut off.
                        int ellipsisCount = layout.getEllipsisCount(layout.getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            operationView.setVisibility(View.GONE);
                        } else {
                            operationView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        }
    }
}

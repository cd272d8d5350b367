/*
 * Binds search results into a two-column product grid, where each row's GridItemBean supplies a
 * left and a right product and onViewAttach fills both cells the same way. The constructor reads
 * the launching Activity's intent to decide whether a tap selects a product for chat or opens
 * product detail, and it sizes images to half the window width. Setters store the search origin,
 * search type, cart listener and VIP flags, which the binding code and click handlers read later.
 * The search type picks the content layout, the stock badge and the tracking fields passed to the
 * detail screen.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.dorvino.pelvavik.model.GridItemBean;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeyFragment;
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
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

@Deprecated
public class SearchDataGridAdapter extends BasePagingFrameAdapter<GridItemBean> {

    /**
     * Read when a cell is tapped, not when it is bound, so setting it after binding still affects
     * later clicks; when null, the detail screen gets only the sku and image URL and no search
     * tracking is sent.
     */
    private SearchOriginVo searchOriginVo;

    /**
     * When non-null, each cell shows its buy area and the cart icon forwards the product to this
     * listener; the setter does not refresh, so only rows bound afterwards pick up a change.
     */
    SearchResultFragment.OnAddShoppingCardListener onAddShoppingCardListener;

    /**
     * Pixel side length of each square product image, fixed in the constructor.
     */
    private int imageWidth;

    /**
     * True when the screen was opened in select mode; a tap then hands the product back through
     * SearchHotKeyFragment instead of opening product detail.
     */
    private boolean isFromChat;

    /**
     * Chooses the layout and extra behaviour: 4 uses the rebate layout, 1 enables the stock badge
     * and search-scene tracking, 2 and 5 tag the detail page type.
     */
    private int searchType;

    private int is_open_vip;
    private int is_open_le_vip;
    private Context context;

    /**
     * The context must be an Activity, because its intent is read here and it is cast again on
     * tap; any other Context fails with a ClassCastException.
     */
    public SearchDataGridAdapter(Context context) {
        super(context);
        this.context = context;
        int intent = ((Activity) context).getIntent().getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0);
        if (intent == ProductSearchActivity.BUNDLE_STATUS_SELECT)
            isFromChat = true;
        // Half of the window width after a 12dp gutter; if dip2px gives 36 for 12dp on a
        // 1080-pixel window, each image is (1080 - 36) / 2 = 522 pixels square.
        imageWidth = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 12)) / 2;
    }

    @Override
    public View onViewCreate(int index, @NonNull LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.adapter_searchdata_grid_layout, viewGroup, false);
    }

    public void setOnAddShoppingCardListener(SearchResultFragment.OnAddShoppingCardListener onAddShoppingCardListener) {
        this.onAddShoppingCardListener = onAddShoppingCardListener;
    }

    public void setSearchOrigin(SearchOriginVo searchOriginVo){
        this.searchOriginVo = searchOriginVo;
    }

    /**
     * Redraws the list at once because the type changes which layout and badges every visible row
     * shows.
     */
    public void  setSearchType(int type){
        searchType = type;
        notifyDataSetChanged();
    }

    public void setVipType(int is_open_vip, int is_open_le_vip){
        this.is_open_vip = is_open_vip;
        this.is_open_le_vip = is_open_le_vip;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final GridItemBean bean, View parentView) {
        // A row holds two cells; index 0 is bound from leftItem and index 1 from rightItem, so the
        // arrays must stay in step.
        View[] convertView = new View[2];
        convertView[0] = parentView.findViewById(R.id.view_left);
        convertView[1] = parentView.findViewById(R.id.view_right);

        final FilterProductVo[] productVos = new FilterProductVo[]{bean.leftItem, bean.rightItem};

        for (int i = 0; i < convertView.length; i++) {
            View itemView = convertView[i];
            final FilterProductVo productVo = productVos[i];

            final ProductImageView mIcon = ViewHolder.get(itemView, R.id.imageView_product_grid_display);
            // The image is forced square at the computed width so both columns line up whatever
            // the source image size.
            mIcon.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
            TextView tvProductName = ViewHolder.get(itemView, com.dorvino.pelvavik.quanzi.R.id.tv_product_name);
            LinearLayout defaultContentLayout = ViewHolder.get(itemView, R.id.default_content_layout);
            LinearLayout rebateContentLayout = ViewHolder.get(itemView, R.id.rebate_content_layout);

            TextView brokerageText = ViewHolder.get(itemView, R.id.brokerage);
            TextView rebateText = ViewHolder.get(itemView, R.id.tv_rebate);

            TextView mPrice = ViewHolder.get(itemView, R.id.product_price);
            TextView rebatePrice = ViewHolder.get(itemView, R.id.rebate_product_price);
            TextView stockMark = ViewHolder.get(itemView, R.id.tv_stock_mark);
            ImageView shopIcon = ViewHolder.get(itemView, R.id.shop_icon);
            TextView tvStoreName = ViewHolder.get(itemView, R.id.tv_store_name);
            ImageView tvStoreLabel = ViewHolder.get(itemView, R.id.iv_label_ziying);
            RelativeLayout store_layout = ViewHolder.get(itemView, R.id.ll_store_name);
            ImageView ivSkillIcon = ViewHolder.get(itemView, R.id.iv_skill_icon);
            ImageView ivShareSkillIcon = ViewHolder.get(itemView, R.id.iv_share_skill_icon);
            TextView always_buy = ViewHolder.get(itemView, R.id.always_buy);
            TextView textView_product_pay = ViewHolder.get(itemView, R.id.textView_product_pay);
            ViewGroup ll_promotion_list_layout = ViewHolder.get(itemView, R.id.ll_promotion_list_layout);
            ImageView ivVideo = ViewHolder.get(itemView, R.id.iv_video);
            TextView tvStockIcon = ViewHolder.get(itemView, R.id.tv_stock_status_icon);

            // Reset to visible first because a recycled row may have had this cell hidden for a
            // missing product.
            itemView.setVisibility(View.VISIBLE);
            if (productVo != null) {
                ViewHolder.get(itemView, R.id.ll_content_layout).setVisibility(View.VISIBLE);
                // Type 4 swaps in the rebate layout, which has its own price, rebate text and
                // share-skill icon; every other type uses the default layout.
                if (searchType == 4) {
                    ViewUtil.setViewVisibility(View.GONE, new View[]{defaultContentLayout});
                    ViewUtil.setViewVisibility(View.VISIBLE, new View[]{rebateContentLayout});

                    ivShareSkillIcon.setVisibility(productVo.pro_is_skill ? View.VISIBLE : View.GONE);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, new View[]{rebateContentLayout});
                    ViewUtil.setViewVisibility(View.VISIBLE, new View[]{defaultContentLayout});
                }
                ImageView tv_partners = ViewHolder.get(itemView, R.id.tv_partners_label);
                ImageView iv_label_sea = ViewHolder.get(itemView, R.id.iv_label_sea);
                ImageView iv_label_lightning = ViewHolder.get(itemView, R.id.iv_label_lightning);
                // Products with is_pop == 1 show a store bar that opens that shop's home page,
                // with the lightning and partner labels hidden; the else branch hides the store
                // bar and clears its listener so a recycled cell cannot open an old shop.
                if (productVo.is_pop == 1) {
                    tvStoreName.setText(productVo.pop_shop_name);
                    store_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopShopHomeActivity.jump(getContext(), productVo.pop_shop_id);
                        }
                    });
                    tvStoreLabel.setVisibility(View.GONE);
                    store_layout.setVisibility(View.VISIBLE);
                    tvStoreLabel.setVisibility(View.GONE);
                    if (productVo.ishaitao == 1) {
                        iv_label_sea.setVisibility(View.VISIBLE);
                    } else {
                        iv_label_sea.setVisibility(View.GONE);
                    }
                    iv_label_lightning.setVisibility(View.GONE);
                    tv_partners.setVisibility(View.GONE);
                } else {
                    store_layout.setOnClickListener(null);
                    store_layout.setVisibility(View.GONE);
                    if (productVo.ishaitao == 1) {
                        iv_label_sea.setVisibility(View.VISIBLE);
                    } else {
                        iv_label_sea.setVisibility(View.GONE);
                    }
                    if (productVo.pelvavik_flash == 1) {
                        iv_label_lightning.setVisibility(View.VISIBLE);
                    } else {
                        iv_label_lightning.setVisibility(View.GONE);
                    }

                    // The store label is shown only when zerosale is exactly "f"; a null zerosale
                    // falls to the else branch because equals is called on the literal.
                    if ("f".equals(productVo.zerosale)) {
                        tvStoreLabel.setVisibility(View.VISIBLE);
                        tv_partners.setVisibility(View.GONE);
                    } else {
                        tvStoreLabel.setVisibility(View.GONE);
                        tv_partners.setVisibility(View.GONE);
                    }

                }

                // Keeps the two cells aligned: when both products exist and only one is a regular
                // buy, the other uses INVISIBLE so it still takes up the badge's space; with
                // matching statuses or a single product, GONE is used.
                if (productVos[0] != null && productVos[1] != null) {
                    if (productVos[0].regular_status == productVos[1].regular_status) {
                        if (productVo.regular_status == 1) {
                            always_buy.setVisibility(View.VISIBLE);
                        } else {
                            always_buy.setVisibility(View.GONE);
                        }
                    } else {
                        if (productVo.regular_status == 1) {
                            always_buy.setVisibility(View.VISIBLE);
                        } else {
                            always_buy.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    if (productVo.regular_status == 1) {
                        always_buy.setVisibility(View.VISIBLE);
                    } else {
                        always_buy.setVisibility(View.GONE);
                    }
                }

                // The buy area appears only when a cart listener was set before binding.
                if (onAddShoppingCardListener != null) {
                    ViewUtil.setViewVisibility(View.VISIBLE, new View[]{ViewHolder.get(itemView, R.id.ll_buy_layout)});
                } else {
                    ViewUtil.setViewVisibility(View.GONE, new View[]{ViewHolder.get(itemView, R.id.ll_buy_layout)});
                }

                //加入购物车点击事件
                if (onAddShoppingCardListener != null) {
                    shopIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onAddShoppingCardListener.onAddShoppingCard(productVo.sku, mIcon.getImageView(), productVo.id, productVo.multi_sku,productVo);
                        }
                    });
                }

                //佣金
                if (!TextUtils.isEmpty(productVo.product_brokerage_dis_str)) {
                    brokerageText.setText(context.getResources().getString(R.string.brokerage_text, productVo.product_brokerage_dis_str));
                } else {
                    brokerageText.setText("");
                }
                if (!TextUtils.isEmpty(productVo.brokerage_str)) {
                    rebateText.setText(context.getResources().getString(R.string.rebate_text, productVo.brokerage_str));
                } else {
                    rebateText.setText("");
                }


                //商品标识
                if (productVo.is_pre_sell == 1) {
                    stockMark.setVisibility(View.VISIBLE);
                    stockMark.setBackgroundColor(Color.parseColor("#e6ff5000"));
                    stockMark.setText("预售");
                } else if (productVo.is_only_shop == 1) {
                    stockMark.setVisibility(View.VISIBLE);
                    stockMark.setBackgroundColor(Color.parseColor("#66333333"));
                    stockMark.setText("门店有货");
                } else {
                    stockMark.setVisibility(View.GONE);
                }

                tvProductName.setText(productVo.title);
                ViewUtil.setViewVisibility(productVo.video == 0 ? View.GONE : View.VISIBLE, new View[]{ivVideo});
                // sale_image_url is always loaded; when le_image is present it is then loaded into
                // the same image view with 8dp rounded top corners, so it replaces the sale image.
                mIcon.setImageUrl(productVo.sale_image_url);
                if (!TextUtils.isEmpty(productVo.le_image)) {
                    // Assumes the wrapped image view is a RoundAngleImageView; another type would
                    // throw here.
                    RoundAngleImageView imageView = (RoundAngleImageView) mIcon.getImageView();
                    imageView.leftTopRadius = ViewUtil.dip2px(getContext(), 8);
                    imageView.rightTopRadius = ViewUtil.dip2px(getContext(), 8);
                    ImageHelper.with(getContext())
                            .load(ImageUrlUtils.getImageUrl(productVo.le_image), R.drawable.seat_goods231x231)
                            .into(imageView);
                }
                // The same formatted price goes to both layouts so whichever the search type shows
                // is filled.
                if (!TextUtils.isEmpty(productVo.prices)) {
                    mPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(productVo.prices)));
                    rebatePrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(productVo.prices)));
                } else {
                    mPrice.setText("");
                    rebatePrice.setText("");
                }

                ivSkillIcon.setVisibility(productVo.pro_is_skill ? View.VISIBLE : View.GONE);

                // Both VIP price rows are filled from vip_price, with GONE passed as the
                // visibility to use.
                ProductItemHelper.setPriceWithVisibility(ViewHolder.get(itemView, R.id.ll_svip_price), productVo.vip_price, View.GONE);
                ProductItemHelper.setPriceWithVisibility(ViewHolder.get(itemView, R.id.ll_rebate_svip_price), productVo.vip_price, View.GONE);

                ProductItemHelper.onInitLabelsLayoutWithVisibility(ll_promotion_list_layout, productVo.award_short_tag, View.GONE);


                // Copied into a final local so the click handler can compute this cell's flat
                // index in the result list.
                final int itemPosition = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In select mode the tap only returns the product to the caller and skips
                        // tracking and navigation.
                        if (isFromChat) {
                            SearchHotKeyFragment.onProductSelect((Activity) context, productVo);
                            return;
                        }
                        String imageUrl = ImageUrlUtils.getImageUrl(productVo.le_image);
                        ProductLauncherVo productLauncherVo = new ProductLauncherVo(productVo.sku);
                        productLauncherVo.imageUrl = imageUrl;
                        if (searchOriginVo != null) {
                            String keyword;
                            // When the search came from the category module, the sub tag is used
                            // as the keyword instead of the typed keyword.
                            if (searchOriginVo.fromModule.equals("分类")) {
                                keyword = searchOriginVo.fromSubTag;
                            } else {
                                keyword = searchOriginVo.keyword;
                            }
                            String testab = TestABUtil.ab2TrackScence(searchOriginVo.searchTestAb);
                            // The same keyword and A/B scene go to both click reports and to the
                            // launcher object, so they agree for the detail screen.
                            GrandUtil.requestSearchClick(context, productVo.sku, keyword, testab, productVo.request_id, searchOriginVo.searchTypeID);

                            // Flat result index is row times two plus the column; the right cell
                            // of row 3 reports 3 * 2 + 1 = 7.
                            AppTrackUtils.INSTANCE.trackSearchClick(getContext(), productVo.sku, searchOriginVo.searchType, keyword, testab, position * 2 + itemPosition);

                            productLauncherVo.fromModule = searchOriginVo.fromModule;
                            productLauncherVo.fromTag = searchOriginVo.fromTag;
                            productLauncherVo.fromSubTag = searchOriginVo.fromSubTag;
                            productLauncherVo.requestId = productVo.request_id;
                            productLauncherVo.keyword = keyword;
                            productLauncherVo.searchTypeId = searchOriginVo.searchTypeID;
                            //添加商品类型埋点所需字段
                            if (searchType == 1){
                                productLauncherVo.sceneType = testab;
                                productLauncherVo.isFromSearch = true;
                            } else if (searchType == 2) {
                                productLauncherVo.pagerType = "flash_pager";
                            } else if (searchType == 5){
                                productLauncherVo.shopVo = StoreOperation.INSTANCE.getShop(context);
                                productLauncherVo.pagerType = "store_pager";
                            }
                            // Records the current staff and user ids with this product's
                            // commission ratio and amount for the detail screen's tracking.
                            SensorsOriginVo sensorsOriginVo = new SensorsOriginVo();
                            sensorsOriginVo.staff_id = TokenOperation.getStaffId(context);
                            sensorsOriginVo.share_id = TokenOperation.getUserId(context);
                            sensorsOriginVo.profitsRatio = productVo.brokerage;
                            sensorsOriginVo.profitsCash = productVo.product_brokerage_dis;
                            productLauncherVo.sensors = sensorsOriginVo;
                        }

                        // Reached with or without search origin data; without it the launcher
                        // carries only the sku and image URL.
                        ProductDetailActivity.invokeActivity(context, productLauncherVo);
                    }
                });

                // The stock badge appears only for type 1: a verifyStock result of 1 shows the
                // logistics label, 2 the store label, and anything else hides it.
                if (searchType == 1) {
                    int verifyStock = StockHelper.verifyStock(productVo.sale_quantity, productVo.shop_quantity);
                    if (1 == verifyStock) {
                        ViewUtil.setViewVisibility(View.VISIBLE, tvStockIcon);
                        tvStockIcon.setText("物流有货");
                    } else if (2 == verifyStock) {
                        ViewUtil.setViewVisibility(View.VISIBLE, tvStockIcon);
                        tvStockIcon.setText("门店有货");
                    } else {
                        ViewUtil.setViewVisibility(View.GONE, tvStockIcon);
                    }
                } else {
                    ViewUtil.setViewVisibility(View.GONE, tvStockIcon);
                }

                // Sales counts of 10 or more are shown; 9 or fewer hide the line.
                if (productVo.prodcutsellamount > 9) {
                    textView_product_pay.setVisibility(View.VISIBLE);
                    textView_product_pay.setText(productVo.prodcutsellamount + "人已购买");
                } else {
                    textView_product_pay.setVisibility(View.GONE);
                }

                // Must run after both the sales text and stock badge are set, because it reads
                // their visibility; the shared row is hidden only when both are GONE.
                if (textView_product_pay.getVisibility() == View.GONE && tvStockIcon.getVisibility() == View.GONE) {
                    ViewUtil.setViewVisibility(View.GONE, ViewHolder.get(itemView, R.id.ll_buy_num));
                } else {
                    ViewUtil.setViewVisibility(View.VISIBLE, ViewHolder.get(itemView, R.id.ll_buy_num));
                }
            }else{
                // A missing product, such as the right cell of an odd final row, stays INVISIBLE
                // so the left cell keeps its half width.
                itemView.setVisibility(View.INVISIBLE);
                ViewHolder.get(itemView, R.id.ll_content_layout).setVisibility(View.GONE);
            }
        }
    }
}

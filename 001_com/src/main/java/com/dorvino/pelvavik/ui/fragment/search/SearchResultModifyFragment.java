/*
 * Shows paged product search results with sort headers, a filter dialog and a one-or-two-column
 * layout toggle. onLazyCreate wires the parts together around the shared SearchResultProvider
 * singleton. The sort helper's callback stores the sort on the provider, clears the adapter and
 * installs a paging listener that requests each page. ProductRequestListener appends each page and
 * tells the paging delegate whether more remain. The filter helper loads filter options once, and
 * after its dialog closes it turns the checked items into query strings that are handed to the
 * provider. The search key from the arguments must reach the provider before the default sort is
 * clicked, because that click triggers the first load.
 */
package com.dorvino.pelvavik.ui.fragment.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.provider.SearchResultProvider;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dorvino.pelvavik.model.SearchFilterInfoVo;
import com.dorvino.pelvavik.model.response.KeywordFilterResponse;
import com.dorvino.pelvavik.model.response.SearchCategoryResponse;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.delegate.AdapterPagingDelegate;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.comm.view.ProductImageView;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.SearchOriginVo;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads its search parameters from the argument keys searchKey, searchType and searchValue, so it
 * must be created with those arguments set.
 */
public class SearchResultModifyFragment extends BaseFragment {

    public SearchResultModifyFragment() {
    }

    @Override
    protected int onLayoutInflate() {
        // The layout must contain rv_main, the four sort text views and tv_filter_click, since the
        // helpers look them up by id without null checks.
        return R.layout.fragment_search_result_recycler_layout;
    }

    /**
     * Ties four sort values to four header text views. A tap recolors the headers and reports the
     * sort that is in effect. The price header flips between ascending and descending.
     */
    private static class SortViewHelper {
        /**
         * These strings go to SearchResultProvider.setSort unchanged. SORT_NEWS is paired in bind
         * with the textView_priority_click view.
         */
        public static final String SORT_DEFAULT = "comprehensive:false";//综合
        public static final String SORT_SALES = "prodcutsellamount:false";//倒序
        public static final String SORT_PRICE_ASC = "price:true";//升序
        public static final String SORT_PRICE_DEC = "price:false";//倒序
        public static final String SORT_NEWS = "newDescend";//降序
        /**
         * Sentinel returned by onSelect when a tap changes nothing; the click handler never
         * forwards it to the callback.
         */
        public static final String SORT_NONE = "sortNone";//不作任何操作
        interface ViewListener {
            void onSortChanged(String sort);
        }

        /**
         * Order must match the types array in bind, since entry i of each array is paired into
         * viewMaps.
         */
        private int[] sortViewIds = new int[]{
                R.id.textView_composite_click,
                R.id.textView_sales_click,
                R.id.textView_price_click,
                R.id.textView_priority_click, //优先送达
        };
        private BaseFragment    activity;
        private HashMap<String, Integer> viewMaps;

        /**
         * Starts null, so the first onSelect call never matches it. It can hold SORT_PRICE_DEC,
         * which is not a key in viewMaps.
         */
        private String currentSort;

        /**
         * Returns the sort to apply, or SORT_NONE. Trace for the price header: from sales it gives
         * ASC with the up arrow. Tapped again while ASC it gives DEC with the down arrow. Tapped
         * again while DEC, ASC no longer equals the current sort, so it gives ASC again.
         * Re-tapping a non-price header returns SORT_NONE and leaves the views untouched.
         */
        private String onSelect(final String sort) {
            Resources resources = activity.getResources();
            // price special.
            if (sort.equals(currentSort) && !sort.equals(SORT_PRICE_ASC)) {
                return SORT_NONE;
            }

            String finalSort = sort;
            // Each entry is styled on its own, so HashMap iteration order does not matter. Only
            // the tapped key is colored as the accent and all others as primary.
            for (Map.Entry<String, Integer> entry : viewMaps.entrySet()) {
                TextView textView = (TextView) activity.findViewById(entry.getValue());
                if (entry.getKey().equals(sort)) {
                    textView.setTextColor(resources.getColor(R.color.le_color_text_accent));
                    if (sort.equals(SORT_PRICE_ASC)) {
                        if (currentSort.equals(SORT_PRICE_ASC)) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_down_orange), null);
                            finalSort = SORT_PRICE_DEC;
                        } else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_up_orange), null);
                            finalSort = SORT_PRICE_ASC;
                        }
                    } else {
                        // Choosing any other sort puts the price header back to its neutral
                        // up/down icon, so a later price tap always starts from ascending.
                        TextView priceTextView = (TextView) activity.findViewById(viewMaps.get(SORT_PRICE_ASC));
                        priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_updown), null);
                    }
                } else {
                    textView.setTextColor(resources.getColor(R.color.le_color_text_primary));
                }
            }
            // Stores the resolved value rather than the tapped key; the next price tap compares
            // against it.
            currentSort = finalSort;
            return finalSort;
        }

        /**
         * Must run before click, because it fills viewMaps and attaches the listeners that click
         * relies on.
         */
        public void bind(final BaseFragment activity, final ViewListener callback) {
            this.activity = activity;

            viewMaps = new HashMap<>();
            String[] types = new String[]{
                    SORT_DEFAULT,
                    SORT_SALES,
                    SORT_PRICE_ASC,
                    SORT_NEWS,
            };

            // The fixed count 4 equals the length of both types and sortViewIds.
            for (int i = 0; i < 4; i++) {
                viewMaps.put(types[i], sortViewIds[i]);
            }

            for (final Map.Entry<String, Integer> entry : viewMaps.entrySet()) {
                activity.findViewById(entry.getValue()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The callback fires only when the effective sort really changed, so a
                        // repeat tap does not reload the list.
                        String sort = onSelect(entry.getKey());
                        if (!sort.equals(SORT_NONE)) {
                            callback.onSortChanged(sort);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Simulates a tap through performClick, so it goes through onSelect and the callback like
         * a user tap. sort must be one of the four keys bound in bind.
         */
        public void click(String sort) {
            Integer viewId = viewMaps.get(sort);
            activity.findViewById(viewId).performClick();
        }
    }

    /**
     * Loads the filter options once, opens the filter dialog with them, and turns the checked
     * items into query strings when the dialog is dismissed.
     */
    private static class ProductFilterView {
        public interface FilterListener {
            void onFilterProduct(List<String> query);
        }

        /**
         * Stays null until requestFilter succeeds. getFilterList reads the isChecked flags on the
         * items of this same list.
         */
        private ArrayList<FilterModuleVo> filterList;

        private final String SHOP_LIST_KEY = "shopIdList";

        /**
         * Builds the modules in this order: the service module (only if present), the shop module,
         * the price range, brands (if present), categories (if present), then one module per
         * custom_search_key entry. Modules without a moduleCode have each checked item's code sent
         * as a raw query term.
         */
        private ArrayList<FilterModuleVo> getDefaultFilter(SearchFilterInfoVo info) {
            ArrayList<FilterModuleVo> list = new ArrayList<>();
            if (info.pelvavik_service != null && !info.pelvavik_service.isEmpty()) {
                FilterModuleVo filterModuleVo = new FilterModuleVo();
                filterModuleVo.viewType = "1";
                filterModuleVo.moduleTitle = "乐友服务";
                filterModuleVo.items = info.pelvavik_service;
                CategoryListVo logistics = new CategoryListVo();
                // Because the service module has no moduleCode, this code is sent as-is when
                // checked.
                logistics.code = "logistics:1";
                logistics.name = "物流有货";
                // Appends the logistics option to the server's own pelvavik_service list instead of
                // to a copy.
                filterModuleVo.items.add(logistics);

                list.add(filterModuleVo);
            }

            // The shop module has no moduleCode and holds a single named item that has no code.
            FilterModuleVo filterShopModuleVo = new FilterModuleVo();
            filterShopModuleVo.viewType = "3";
            filterShopModuleVo.moduleTitle = "乐友门店";

            // 门店查询
            List<CategoryListVo> items = new ArrayList<>();
            CategoryListVo item = new CategoryListVo();
            item.name = "门店查询";
            items.add(item);

            filterShopModuleVo.items = items;

            list.add(filterShopModuleVo);

            FilterModuleVo filterModuleVo = new FilterModuleVo();
            filterModuleVo.viewType = "2";
            filterModuleVo.moduleTitle = "价格区间";
            filterModuleVo.moduleCode = "price";

            // The two empty items are the lower and upper price slots. getFilterList reads their
            // names as the bounds and uses * for an empty or unchecked slot.
            items = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                items.add(new CategoryListVo());
            }
            filterModuleVo.items = items;
            list.add(filterModuleVo);

            if (info.mfctnames != null && !info.mfctnames.isEmpty()) {
                FilterModuleVo filterBrandVo = new FilterModuleVo();
                filterBrandVo.viewType = "1";
                filterBrandVo.moduleTitle = "品牌";
                filterBrandVo.moduleCode = "mfctcode";
                filterBrandVo.items = info.mfctnames;
                list.add(filterBrandVo);
            }
            if (info.category != null && !info.category.isEmpty()) {
                FilterModuleVo filterBrandVo = new FilterModuleVo();
                filterBrandVo.viewType = "1";
                filterBrandVo.moduleTitle = "品类";
                filterBrandVo.moduleCode = "category";
                filterBrandVo.items = info.category;
                list.add(filterBrandVo);
            }

            // Every custom key becomes its own module titled by the key and without a moduleCode,
            // so its checked codes go out raw.
            if (info.custom_search_key != null) {
                for (Map.Entry<String, List<CategoryListVo>> entry : info.custom_search_key.entrySet()) {
                    FilterModuleVo condition = new FilterModuleVo();
                    condition.viewType = "1";
                    condition.moduleTitle = entry.getKey();
                    condition.items = entry.getValue();
                    list.add(condition);
                }
            }

            return list;
        }

        /**
         * Builds one term per coded module from its checked items. Categories checked as A and B
         * give " OR A OR B", then the closing bracket is appended and the leading " OR " is
         * replaced, giving "category:(A OR B)". Brands use item codes instead of names. For price,
         * a checked lower slot 10 and an unchecked upper slot give "-10-*", and swapping the first
         * character gives "price:10-*". With neither slot checked the result is "price:*-*", so
         * the price module always yields a term.
         */
        private List<String> getFilterList(ArrayList<FilterModuleVo> filterList) {
            List<String> query = new ArrayList<>();
            StringBuffer categoryListNames = new StringBuffer();
            StringBuffer mfctNamesList = new StringBuffer();
            for (FilterModuleVo module : filterList) {
                StringBuilder param = new StringBuilder("");
                List<CategoryListVo> items = module.items;
                String moduleCode = module.moduleCode;
                if (items != null) {
                    for (CategoryListVo item : items) {
                        if (item.isChecked) {
                            // No moduleCode means each checked item contributes its code directly,
                            // with no grouping.
                            if (TextUtils.isEmpty(moduleCode)) {
                                query.add(item.code);
                            } else {
                                if ("category".equals(moduleCode)) {
                                    param.append(" OR " + item.name);
                                    categoryListNames.append(item.name);
                                    categoryListNames.append(",");
                                } else if ("mfctcode".equals(moduleCode)) {
                                    mfctNamesList.append(item.name);
                                    mfctNamesList.append(",");
                                    param.append(" OR " + item.code);
                                } else if ("price".equals(moduleCode)) {
                                    param.append("-" + (TextUtils.isEmpty(item.name) ? "*" : item.name));
                                } else if ("shopIdList".equals(moduleCode)) {
                                    query.add(moduleCode + ":" + item.code);
                                }
                            }
                        } else {
                            // An unchecked price slot still contributes its "-*" segment, so the
                            // bound positions stay fixed.
                            if ("price".equals(moduleCode)) {
                                param.append("-*");
                            }
                        }
                    }
                    // Price needs only its leading "-" swapped for "price:". The other codes strip
                    // the leading four-character " OR " and wrap the rest in brackets.
                    if (!param.toString().isEmpty()) {
                        if ("price".equals(moduleCode)) {
                            param.replace(0, 1, moduleCode + ":");
                        } else {
                            param.append(")");
                            param.replace(0, 4, moduleCode + ":(");
                        }
                        query.add(param.toString());
                    }
                }
            }

            return query;
        }

        /**
         * Attaches the filter button and starts the filter-option request. The dialog can be
         * opened before the request returns, in which case it gets a null list.
         */
        public void bind(final BaseFragment activity, final FilterListener listener) {
            activity.findViewById(R.id.tv_filter_click).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SearchFilterDialogFragment searchFilterDialogFragment = new SearchFilterDialogFragment();
                    searchFilterDialogFragment.setOnDialogFragmentListener(new SearchFilterDialogFragment.DialogFragmentListener() {
                        @Override
                        public void onDismiss() {
                            // Filters are reported only after the options have loaded. Each
                            // dismissal sends the full set of checked terms, not just the changes.
                            if (filterList != null) {
                                listener.onFilterProduct(getFilterList(filterList));
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("FRAGMENT_FILTER_LIST_BUNDLE", filterList);
                    searchFilterDialogFragment.setArguments(bundle);
                    searchFilterDialogFragment.show(activity.getFragmentManager(), "search_filter");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A successful response replaces filterList with the default module set. On failure
            // filterList keeps its last value, so dismissing the dialog reports nothing if no load
            // ever succeeded.
            SearchResultProvider.getInstance().requestFilter(activity.getContext(), new LeRequestListener() {
                @Override
                public void onRequestSuccess(@NonNull String flag, @NonNull HttpContext httpContext) {
                    SearchCategoryResponse response = (SearchCategoryResponse) httpContext.getResponseObject();
                    filterList = getDefaultFilter(response.body);
                }

                @Override
                public void onRequestFailed(@NonNull String flag, @NonNull HttpContext httpContext) {

                }
            });
        }
    }

    /**
     * Paging adapter that shows each product either as a list row or as a grid cell, chosen by
     * displayStyle.
     */
    private static class ProductResultAdapter extends BaseRecyclerPagingAdapter<FilterProductVo> {
        /**
         * Used both as the displayStyle value and as the item view type returned for data rows.
         */
        public static int STYLE_LIST = 11;
        public static int STYLE_GRID = 12;

        /**
         * The initial value matches neither style. changDisplayStyle sets a real style before the
         * adapter is attached in onLazyCreate.
         */
        private int displayStyle = 1;
        private int imageWidth;

        public ProductResultAdapter(Context context) {
            super(context);
            // Grid images are square at half the window width minus 12dp. For example, a 1080px
            // window at density 3 gives (1080 - 36) / 2 = 522px.
            this.imageWidth = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 12)) / 2;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = super.getItemViewType(position);
            // The base type 0 marks an ordinary data row and is replaced by the current style. Any
            // other base type passes through unchanged.
            if (viewType == 0) {
                return displayStyle;
            }
            return viewType;
        }

        /**
         * Rebinds every row, so all rows switch layout together.
         */
        public void notifyStyle(int style) {
            this.displayStyle = style;
            notifyDataSetChanged();
        }

        @Override
        public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
            View view = null;
            // Only the two style types inflate a layout here; any other type gets null.
            if (viewType == STYLE_LIST) {
                view = inflater.inflate(R.layout.search_result_listitem_layout, parent, false);
            } else if (viewType == STYLE_GRID) {
                view = inflater.inflate(R.layout.goodsgrid_item, parent, false);
            }
            return view;
        }


        @Override
        public void onViewAttach(int position, @NonNull FilterProductVo vo, @NonNull BaseRecyclerViewHolder holder) {
            // Branches on displayStyle rather than on the holder's view type. notifyStyle rebinds
            // all rows, which keeps the two in step.
            if (displayStyle == STYLE_LIST) {
                ProductImageView imageView = (ProductImageView) holder.findViewById(R.id.imageView_product_display);
                TextView titleView = (TextView) holder.findViewById(R.id.tv_product_name);
                TextView priceView = (TextView) holder.findViewById(R.id.tv_product_price);
                TextView descriptionView = (TextView) holder.findViewById(R.id.textView_product_description);
                TextView payView = (TextView) holder.findViewById(R.id.textView_product_pay);
                ViewGroup v_tags = (ViewGroup) holder.findViewById(R.id.ll_promotion_list_layout);
                ImageView iv_video = (ImageView) holder.findViewById(R.id.iv_video);
                ImageView stockIcon = (ImageView) holder.findViewById(R.id.iv_stock_status_icon);
                View tv_stock_mark = holder.findViewById(R.id.tv_stock_mark);
                // Both branches of this check set the stock mark's visibility, so a recycled row
                // never keeps a stale value.
                if (vo.is_only_shop == 1) {
                    tv_stock_mark.setVisibility(View.VISIBLE);
                } else {
                    tv_stock_mark.setVisibility(View.GONE);
                }

                // A plain title is used when ishaitao is 0. For ishaitao 1 or the flash flag, a
                // one-character prefix and a space are prepended, and the span over index 0 to 1
                // draws an icon in place of that character. The flash check runs last, so it wins
                // when both flags are set.
                if (!TextUtils.isEmpty(vo.title)) {
                    if (vo.ishaitao == 0) {
                        if (titleView != null) {
                            titleView.setText(vo.title);
                        } else {
                            titleView = (TextView) holder.findViewById(R.id.tv_product_name);
                            titleView.setText(vo.title);
                        }
                    }
                    if (vo.ishaitao == 1) {
                        String s = vo.title;
                        SpannableString spannableString = new SpannableString("全 " + s);
                        CenterAlignImageSpan span = new CenterAlignImageSpan(getContext(), R.drawable.search_list_overseas);
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        titleView.setText(spannableString);
                    }
                    if (vo.pelvavik_flash == 1) {
                        String s = vo.title;
                        SpannableString spannableString = new SpannableString("闪 " + s);
                        CenterAlignImageSpan span = new CenterAlignImageSpan(getContext(), R.drawable.sign_speed_search);
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        titleView.setText(spannableString);
                    }
                }
                // INVISIBLE rather than GONE keeps the row height the same whether or not a
                // description is shown.
                if (vo.is_award == 1) {// 如果有乐评有晒单则显示
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(vo.post_title);
                } else {
                    descriptionView.setVisibility(View.INVISIBLE);
                }
                ViewUtil.setViewVisibility(vo.video == 0 ? View.GONE : View.VISIBLE, iv_video);

                // The sale image URL is set first. If le_image is present, it is loaded afterwards
                // into the inner image view with a placeholder and replaces what is displayed.
                imageView.setImageUrl(vo.sale_image_url);
                if (!TextUtils.isEmpty(vo.le_image)) {
                    ImageHelper.with(getContext())
                            .load(ImageUrlUtils.getImageUrl(vo.le_image), com.dorvino.pelvavik.R.drawable.seat_goods231x231)
                            .into(imageView.getImageView());
                }

                if (!TextUtils.isEmpty(vo.prices)) {
                    priceView.setText(PriceUtils.trans2Span(PriceUtils.getPrice(vo.prices)));
                }

                List<String> tagList = vo.awardtag;
                buildTags(v_tags, LayoutInflater.from(getContext()), tagList);

                // verifyStock gives 1 or 2 for the two stock kinds; any other value hides the
                // icon.
                int stockStatus = StockHelper.verifyStock(vo.sale_quantity, vo.shop_quantity);
                if (1 == stockStatus) {// 有总库存
                    ViewUtil.setViewVisibility(View.VISIBLE, stockIcon);
                    stockIcon.setImageResource(R.drawable.search_rep_icon_express);
                } else if (2 == stockStatus) {// 有门店库存
                    ViewUtil.setViewVisibility(View.VISIBLE, stockIcon);
                    stockIcon.setImageResource(R.drawable.search_rep_icon_store);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, stockIcon);
                }
                payView.setVisibility(View.VISIBLE);
                // The buyer count shows only above 9; for example 10 gives "10" followed by the
                // bought label. Lower counts hide it but keep its space.
                if (vo.prodcutsellamount > 9) {
                    payView.setVisibility(View.VISIBLE);
                    payView.setText(vo.prodcutsellamount + "人已买");
                } else {
                    payView.setVisibility(View.INVISIBLE);
                }
                // This listener's body only reports the click to analytics. The product detail
                // screen is opened by the item click listener set in onLazyCreate.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                View divideLineView = holder.findViewById(R.id.view_divider_line);
                // The divider is hidden only where position + 1 equals getItemCount, which is the
                // last adapter item.
                divideLineView.setVisibility(getItemCount() != position + 1 ? View.VISIBLE : View.INVISIBLE);
            } else {
                ProductImageView imageView = (ProductImageView) holder.findViewById(R.id.imageView_product_grid_display);
                // Forces the square size computed in the constructor so both columns line up.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
                TextView titleView = (TextView) holder.findViewById(R.id.tv_product_name);

                TextView priceView = (TextView) holder.findViewById(R.id.tv_product_price);
                View tv_stock_mark = holder.findViewById(R.id.tv_stock_mark);
                TextView payView = (TextView) holder.findViewById(R.id.textView_product_pay);
                ViewGroup v_tags = (ViewGroup) holder.findViewById(R.id.ll_promotion_list_layout);
                ImageView iv_video = (ImageView) holder.findViewById(R.id.iv_video);
                ImageView stockIcon = (ImageView) holder.findViewById(R.id.iv_stock_status_icon);
                // Holders are recycled, so visibility is reset to visible before a null vo can
                // hide the cell.
                holder.getConvertView().setVisibility(View.VISIBLE);
                if (vo == null) {
                    holder.getConvertView().setVisibility(View.INVISIBLE);
                } else {
                    tv_stock_mark.setVisibility(vo.is_only_shop == 1 ? View.VISIBLE : View.GONE);
                    if (vo.ishaitao == 0) {
                        if (titleView != null) {
                            titleView.setText(vo.title);
                        } else {
                            titleView = (TextView) holder.findViewById(R.id.tv_product_name);
                            titleView.setText(vo.title);
                        }
                    }
                    if (vo.ishaitao == 1) {
                        String s = vo.title;
                        SpannableString spannableString = new SpannableString("全 " + s);
                        CenterAlignImageSpan span = new CenterAlignImageSpan(getContext(), R.drawable.search_list_overseas);
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        titleView.setText(spannableString);
                    }
                    if (vo.pelvavik_flash == 1) {
                        String s = vo.title;
                        SpannableString spannableString = new SpannableString("闪 " + s);
                        CenterAlignImageSpan span = new CenterAlignImageSpan(getContext(), R.drawable.sign_speed_search);
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        titleView.setText(spannableString);
                    }
                    ViewUtil.setViewVisibility(vo.video == 0 ? View.GONE : View.VISIBLE, iv_video);
                    imageView.setImageUrl(vo.sale_image_url);
                    if (!TextUtils.isEmpty(vo.le_image)) {
                        // Same image flow as the list row, but the loaded image gets 8-unit
                        // rounded top corners to fit the card.
                        ImageHelper.with(getContext())
                                .transform(new GlideRoundTransform(getContext(), 8, GlideRoundTransform.CornerType.TOP))
                                .load(ImageUrlUtils.getImageUrl(vo.le_image), com.dorvino.pelvavik.R.drawable.seat_goods231x231)
                                .into(imageView.getImageView());
                    }


                    if (!TextUtils.isEmpty(vo.prices)) {
                        priceView.setText(PriceUtils.trans2Span(PriceUtils.getPrice(vo.prices)));
                    }
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    List<String> ts = vo.awardtag;
                    buildTags(v_tags, LayoutInflater.from(getContext()), ts);

                    int stockStatus = StockHelper.verifyStock(vo.sale_quantity, vo.shop_quantity);
                    if (1 == stockStatus) {// 有总库存
                        ViewUtil.setViewVisibility(View.VISIBLE, stockIcon);
                        stockIcon.setImageResource(R.drawable.search_rep_icon_express);
                    } else if (2 == stockStatus) {// 有门店库存
                        ViewUtil.setViewVisibility(View.VISIBLE, stockIcon);
                        stockIcon.setImageResource(R.drawable.search_rep_icon_store);
                    } else {
                        ViewUtil.setViewVisibility(View.GONE, stockIcon);
                    }

                    payView.setVisibility(View.VISIBLE);
                    if (vo.prodcutsellamount > 9) {
                        payView.setVisibility(View.VISIBLE);
                        payView.setText(vo.prodcutsellamount + "人已买");
                    } else {
                        payView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Replaces the tag views with one inflated red tag per string. An empty or null list
         * collapses the container.
         */
        private void buildTags(ViewGroup layout, LayoutInflater inflater, List<String> tagList) {
            if (tagList == null || tagList.size() < 1) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                // A recycled holder may still hold the previous product's tags, so they are
                // removed before new ones are added.
                if (layout.getChildCount() > 0) {
                    layout.removeAllViews();
                }
                for (String tag : tagList) {
                    TextView tv = (TextView) inflater.inflate(R.layout.view_hollow_red_tag, null);
                    tv.setText(tag);
                    layout.addView(tv);
                }
            }
        }
    }

    public void setSearchKey(String keyword, String attribute, String attr) {
        // TODO keyword 未赋值
    }

    public void setSearchOrigin(SearchOriginVo origin) {
        // TODO origin 未赋值
    }

    /**
     * Builds the result screen. The order matters: the switch button goes into the navigation bar
     * before the first changDisplayStyle call, and the search key is set before the default sort
     * click starts loading.
     */
    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);

        RecyclerView resultView = (RecyclerView) findViewById(R.id.rv_main);

        final ProductResultAdapter adapter = new ProductResultAdapter(getContext());

        // changDisplayStyle reads this button back as the first child of the navigation right
        // view, so setRightButton has to run before it.
        ImageView switchImageView = new ImageView(getActivity());
        switchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Inverts the stored flag and passes it on. changDisplayStyle stores the new
                // value, so each tap alternates between one and two columns.
                boolean isGridView = ProductOperation.getInstance().getIsGridView(getActivity());
                changDisplayStyle(resultView, adapter, !isGridView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationController.setRightButton(switchImageView, 10);
        // Page numbering starts at 1, matching the page compared against body.pages in
        // ProductRequestListener.
        adapter.getPagingDelegate().setStartRequestPage(1);

        // Init display style.
        changDisplayStyle(resultView, adapter, ProductOperation.getInstance().getIsGridView(getActivity()));
        resultView.setAdapter(adapter);
        resultView.setHasFixedSize(true);

        // 6dp gaps, converted to pixels inside the decoration.
        resultView.addItemDecoration(new SearchResultItemDecoration(6));

        resultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pixel threshold; smaller scroll steps leave the navigation bar as it is.
            private int mScrollThreshold = 30;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Near the top (first visible position 0, or -1 when the list is empty),
                    // hideNavigation is always called with false, whatever the scroll size.
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (pos < 1) {
                        navigationController.hideNavigation(false, true);
                        return;
                    }
                }

                if (isSignificantDelta) {
                    // A downward scroll of more than 30px passes true and an upward one passes
                    // false.
                    navigationController.hideNavigation(dy > 0, true);
                }

            }
        });

        adapter.setOnRecyclerItemClickListener(new BaseRecyclerFrameAdapter.OnRecyclerItemClickListener<FilterProductVo>() {
            @Override
            public void onItemClick(View view, List<FilterProductVo> listData, int position) {
                View imageView = view.findViewById(R.id.imageView_product_display);
                if (imageView == null) {
                    imageView = view.findViewById(R.id.imageView_product_grid_display);
                }

                // Opens the product detail screen for the tapped item's sku, along with its
                // converted le_image URL.
                ProductLauncherVo vo = new ProductLauncherVo(listData.get(position).sku);
                vo.imageUrl = ImageUrlUtils.getImageUrl(listData.get(position).le_image);
                ProductDetailActivity.invokeActivity(getContext(), vo);
            }
        });

        SortViewHelper sortHelper = new SortViewHelper();
        sortHelper.bind(this, new SortViewHelper.ViewListener() {
            @Override
            public void onSortChanged(String sort) {
                // Each sort change stores the sort, empties the list and installs a new paging
                // listener. Every page request gets its own ProductRequestListener that captures
                // the page number.
                SearchResultProvider.getInstance().setSort(sort);
                adapter.clearData();
                adapter.setPagingListener(new AdapterPagingDelegate.PagingListener<FilterProductVo>() {
                    @Override
                    public void onNextPageRequest(BaseRecyclerPagingAdapter<FilterProductVo> baseRecyclerPagingAdapter, int page) {
                        SearchResultProvider.getInstance().requestProduct(getContext(), page, new ProductRequestListener(baseRecyclerPagingAdapter, page));
                    }
                });
            }
        });

        // getArguments must be non-null here. Any of the three values may be absent, and they are
        // passed to the provider as they are.
        String searchKey = getArguments().getString("searchKey");
        String searchType = getArguments().getString("searchType");
        String searchValue = getArguments().getString("searchValue");

        SearchResultProvider.getInstance().setSearchKey(searchKey, searchType, searchValue);

        // currentSort is still null, so onSelect accepts this click and the callback runs,
        // installing the paging listener for the first load.
        sortHelper.click(SortViewHelper.SORT_DEFAULT);

        ProductFilterView filterView = new ProductFilterView();
        filterView.bind(this, new ProductFilterView.FilterListener() {
            @Override
            public void onFilterProduct(List<String> query) {
                // This callback empties the list and stores the filter terms but issues no request
                // itself. Pages are fetched through the paging listener installed by the sort
                // callback.
                adapter.clearData();
                SearchResultProvider.getInstance().setFilterList(query);
            }
        });
    }

    /**
     * Rebuilds the layout manager and keeps the scroll position. The first visible position is
     * read from the old manager, or defaults to 1 if there is none. true gives one column with the
     * list style; false gives two columns with the grid style. The flag passed in is saved as the
     * stored preference.
     */
    private void changDisplayStyle(RecyclerView resultView, ProductResultAdapter adapter, boolean isGridView) {
        ImageView switchImageView = (ImageView) ((LinearLayout) navigationController.getRightView()).getChildAt(0);
        GridLayoutManager layoutManager = (GridLayoutManager) resultView.getLayoutManager();
        int firstPosition = 1;
        if (layoutManager != null) {
            firstPosition = layoutManager.findFirstVisibleItemPosition();
        }
        if (isGridView) {
            layoutManager = new GridLayoutManager(getContext(), 1);
            switchImageView.setImageResource(R.drawable.navbar_type_pic);
            adapter.notifyStyle(ProductResultAdapter.STYLE_LIST);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the data, such as a paging footer, take both columns. With 20
                    // products, position 20 spans 2 and positions 0 to 19 span 1.
                    return position >= adapter.getData().size() ? 2 : 1;
                }
            });
            switchImageView.setImageResource(R.drawable.navbar_type_list);
            adapter.notifyStyle(ProductResultAdapter.STYLE_GRID);
        }
        // The scroll target is set on the new manager before it is attached, so the view opens at
        // the previously visible item.
        layoutManager.scrollToPosition(firstPosition);
        resultView.setLayoutManager(layoutManager);
        ProductOperation.getInstance().setProductModel(getContext(), isGridView);
    }

    /**
     * Handles one page response for the adapter and page it was created with.
     */
    private class ProductRequestListener extends LeRequestListener {
        private BaseRecyclerPagingAdapter<FilterProductVo> adapter;
        private int page;

        public ProductRequestListener(BaseRecyclerPagingAdapter<FilterProductVo> adapter, int page) {
            this.adapter = adapter;
            this.page = page;
        }

        @Override
        public void onRequestSuccess(@NonNull String flag, @NonNull HttpContext httpContext) {
            KeywordFilterResponse keywordFilterResponse = (KeywordFilterResponse) httpContext.getResponseObject();
            // Appends the new rows; earlier pages stay in place.
            adapter.addData(keywordFilterResponse.body.data);

            // Ends paging when this page equals the reported total or the data is null. For
            // example, with pages = 3, the response for page 3 calls noMorePage.
            if (page == keywordFilterResponse.body.pages || ObjectUtils.isNull(keywordFilterResponse.body.data)) {
                adapter.getPagingDelegate().noMorePage();
            } else {
                adapter.getPagingDelegate().mayHaveNextPage();
            }
        }

        @Override
        public void onRequestFailed(@NonNull String flag, @NonNull HttpContext httpContext) {
            // A failure puts the delegate in its tapNextPage state rather than ending paging, so
            // later pages are still possible.
            adapter.getPagingDelegate().tapNextPage();
        }
    }

    private class SearchResultItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Stored in pixels after conversion in the constructor.
         */
        private int padding = 0;

        /**
         * @param padding dp, converted to px
         */
        public SearchResultItemDecoration(int padding) {
            super();
            this.padding = ViewUtil.dip2px(getContext(), padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Assumes a GridLayoutManager, which changDisplayStyle installs in both modes.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();

            int pos = parent.getChildAdapterPosition(view);
            // With one column only the first item gets a top gap. With two columns every item gets
            // a top gap, and each column gets the full padding on its outer side and half on its
            // inner side. At 6dp and density 3 that is 18px outer and 9px inner, so the gap
            // between the columns is also 18px.
            if (spanCount == 1) {
                if (pos == 0) {
                    outRect.top = padding;
                }
            } else if (spanCount == 2) {
                outRect.top = padding;
                // Even positions are taken as the left column, which holds as long as no
                // full-width item comes before the products.
                if (pos % spanCount == 0) {
                    outRect.left = padding;
                    outRect.right = padding / spanCount;
                } else {
                    outRect.left = padding / spanCount;
                    outRect.right = padding;
                }
            }
        }
    }
}

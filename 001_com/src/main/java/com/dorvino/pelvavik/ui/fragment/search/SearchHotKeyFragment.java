/*
 * Builds the search landing page from three sections: an optional flow of hot keywords fetched
 * from ProductOperation, a flow of saved search history with a clear button, and a list of product
 * cards passed in the arguments. Both keyword flows use ProductHotKeyAdapter, which passes a
 * tapped word to the ISearchListener and says whether it is a history word or a hot word. Tapping
 * a product posts its title, sku, price and image URL on the bus and finishes the activity.
 * setVisibilityHotKey must be called before onLazyCreate to affect the hot-key section, and
 * history is reloaded each time the fragment becomes visible.
 */
package com.dorvino.pelvavik.ui.fragment.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.view.SpaceItemDecoration;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.helper.RecyclerViewHelper;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.FlowLayoutManager;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchHotKeyFragment extends BaseFragment implements OnClickListener {

    /**
     * Argument key for an int shop id that selects which search history to load.
     */
    public static final String INTENT_POP_SHOP_ID = "INTENT_POP_SHOP_ID";
    private ProductHotKeyAdapter mHotKeyAdapter;
    private ProductHotKeyAdapter mSearchHistoryAdapter;
    private ISearchListener searchListener;
    /**
     * Read once in onLazyCreate; the default true shows the hot-key grid.
     */
    private boolean isVisibility = true;

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_search_hot_word_layout;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.grid_hotkey);
        ProductOperation operation = new ProductOperation();
        // When hot keys are hidden, no adapter is created and no request is made, so
        // mHotKeyAdapter stays null.
        if (isVisibility) {
            recyclerView.setVisibility(View.VISIBLE);

            // Flow layout wraps the keyword chips; the 5dp gap is converted to pixels for the
            // spacing decoration.
            recyclerView.setLayoutManager(new FlowLayoutManager());
            recyclerView.addItemDecoration(new SpaceItemDecoration(ViewUtil.dip2px(getActivity(), 5)));
            recyclerView.setAdapter(mHotKeyAdapter = new ProductHotKeyAdapter(getActivity(), false, true));

            operation.getHotKeys(getActivity(), new BaseRequestOperation.OperationListener<String[]>() {
                @Override
                public void onCallBack(String[] object) {
                    // The callback may come after the fragment has left its activity, in which
                    // case the grid is not updated.
                    if (getActivity() == null)
                        return;
                    updateHotKey(object);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);

        }

        RecyclerView cacheGrid = (RecyclerView) findViewById(R.id.grid_cache);
        cacheGrid.setLayoutManager(new FlowLayoutManager());
        cacheGrid.addItemDecoration(new SpaceItemDecoration(ViewUtil.dip2px(getActivity(), 5)));
        cacheGrid.setAdapter(mSearchHistoryAdapter = new ProductHotKeyAdapter(getActivity(), true, false));
        // Falls back to -1 when there are no arguments or no key, and is passed on as a string;
        // for example, 12 becomes "12".
        int localShopId = -1;
        if (getArguments() != null) {
            localShopId = getArguments().getInt(INTENT_POP_SHOP_ID, -1);
        }
        ProductOperation.ProductSearchHistory searchHistory = operation.getProductSearchHistory(getActivity(), "" + localShopId);
        if (searchHistory != null && !searchHistory.historys.isEmpty()) {
            mSearchHistoryAdapter.resetData(searchHistory.historys);
        }
        // The history section is shown only if at least one entry was loaded.
        ViewUtil.setViewVisibility(searchHistory != null && !searchHistory.historys.isEmpty() ? View.VISIBLE : View.GONE, findViewById(R.id.view_history));
        // The clear-history button sends its clicks to onClick below.
        ViewHelper.get(getActivity()).id(R.id.button_clear_history).listener(this);

        RecyclerViewHelper.fixInScroll(recyclerView, cacheGrid);

        // Product cards come from the BUNDLE_PRODUCT_LIST argument; a null list adds no cards.
        ArrayList<ProductBaseVo> listProduct = getArguments().getParcelableArrayList(ProductSearchActivity.BUNDLE_PRODUCT_LIST);
        if (listProduct != null) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_products);
            for (ProductBaseVo product : listProduct) {

                // Each card is inflated with no parent and then appended to ll_products in list
                // order.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_product_list_item, null, false);

                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_product_img);
                TextView tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
                TextView tv_product_amount = (TextView) itemView.findViewById(R.id.tv_product_amount);
                ImageHelper.with(getContext()).load(product.image_url, R.drawable.seat_adv288x231).into(imageView);
                tv_product_name.setText(product.prod_title);

                // Sale price is formatted by PriceUtils before it is shown.
                tv_product_amount.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(product.sale_price)));
                itemView.setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        String title = product.prod_title;
                        String sku = product.sku;
                        String price = product.sale_price;
                        String img = product.image_url;
                        // Selecting a card posts the product and finishes the activity through
                        // onProductSelect.
                        onProductSelect(getActivity(), product);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                linearLayout.addView(itemView);
            }
        }

    }

    /**
     * Maps a FilterProductVo onto a ProductBaseVo so both product types share one selection path;
     * price becomes its string form and le_image is turned into a URL.
     */
    public static void onProductSelect(Activity activity, FilterProductVo product) {
        ProductBaseVo productBaseVo = new ProductBaseVo();
        productBaseVo.prod_title = product.title;
        productBaseVo.sku = product.sku;
        productBaseVo.sale_price = String.valueOf(product.price);
        productBaseVo.image_url = ImageUrlUtils.getImageUrl(product.le_image);
        onProductSelect(activity, productBaseVo);
    }

    public static void onProductSelect(Activity activity, ProductBaseVo product) {

        // Payload order is title, sku, price, image URL; receivers of RESULT_SELECT_PRODUCT read
        // the values by this index order.
        String[] temp = {product.prod_title, product.sku, product.sale_price, product.image_url};
        BusManager.getDefault().postEvent(ProductSearchActivity.RESULT_SELECT_PRODUCT, temp);
        // The activity is finished only after the event has been posted.
        activity.finish();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Reloads history each time the fragment becomes visible.
        refreshData();
    }

    private void refreshData() {
        if (isSupportVisible()) {
            ProductOperation mOperation = ProductOperation.getInstance();
            // Loads history with an empty shop id string, unlike onLazyCreate, which uses the shop
            // id from the arguments.
            ProductOperation.ProductSearchHistory searchHistory = mOperation.getProductSearchHistory(getActivity(), "");
            // An empty result leaves the adapter's earlier entries in place and only hides the
            // section.
            if (searchHistory != null && !searchHistory.historys.isEmpty()) {
                mSearchHistoryAdapter.resetData(searchHistory.historys);
            }
            ViewUtil.setViewVisibility(searchHistory != null && !searchHistory.historys.isEmpty() ? View.VISIBLE : View.GONE, findViewById(R.id.view_history));
        }
    }

    private void updateHotKey(String[] hotWord) {
        // A null array changes nothing; an empty one clears the grid and hides the hot-key
        // section.
        if (hotWord != null) {
            mHotKeyAdapter.resetData(Arrays.asList(hotWord));
            ViewUtil.setViewVisibility(hotWord.length > 0 ? View.VISIBLE : View.GONE, findViewById(R.id.view_hotkey));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the clear-history button is handled; the analytics call after the switch runs
            // for any click.
            case R.id.button_clear_history:
                //清空搜索历史
                AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "是否清空搜索历史", "");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on confirm: clears the stored history first, then empties the
                        // adapter and hides the section.
                        new ProductOperation().clearProductSearchHistory(getActivity());
                        mSearchHistoryAdapter.clearData();
                        ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.view_history));
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // Cancel just closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private class ProductHotKeyAdapter extends BaseRecyclerFrameAdapter<String> {

        /**
         * Source flags passed unchanged to onSearch: the history grid uses (true, false) and the
         * hot grid uses (false, true).
         */
        private boolean isHistoryWord;
        private boolean isHotWord;

        public ProductHotKeyAdapter(Context context) {
            super(context);
        }

        public ProductHotKeyAdapter(Context context, boolean isHistoryWord, boolean isHotWord) {
            super(context);
            this.isHistoryWord = isHistoryWord;
            this.isHotWord = isHotWord;
        }


        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_product_search_hotkeys, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull String bean, @NonNull BaseRecyclerViewHolder holder) {
            TextView textView = (TextView) holder.findViewById(R.id.textview_content);

            textView.setText(bean);
            textView.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The fourth flag is always false for these chips.
                    if (searchListener != null)
                        searchListener.onSearch(bean, isHistoryWord, isHotWord, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setSearchListener(ISearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Must be called before onLazyCreate runs, because the flag is only read there.
     */
    public void setVisibilityHotKey(boolean isVisibility) {
        this.isVisibility = isVisibility;
    }
}

/*
 * Loads paged product recommendations into the bottom of a shopping cart adapter and remembers
 * every row it adds so they can be put back later. mayHaveGuessLike resets the paging state and
 * installs a paging listener. Each next-page request fetches the page held in the page field,
 * appends a section row on the first page plus one products row per returned group, and then
 * either ends paging or advances page. restore re-appends the remembered rows when the adapter no
 * longer holds a section row.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车猜你喜欢Helper类
 */
public class ShoppingCartGuessLikeHelper {
    private BaseShoppingCartGroupAdapter adapter;
    private Context context;
    /**
     * Next page to request; it starts at DEFAULT_START_PAGE and advances only after a successful
     * page that is not the last.
     */
    public int page = ProductRecommendProvider.DEFAULT_START_PAGE;
    /**
     * Every row added since the last reset, in order; reset creates it, so reset or
     * mayHaveGuessLike must run before a page arrives or restore is called.
     */
    public List<ShoppingCartProductSingleVo> guessLikes;


    public ShoppingCartGuessLikeHelper(BaseShoppingCartGroupAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();

    }

    /**
     * 列表滚动底部猜你喜欢
     */
    public void mayHaveGuessLike() {
        reset();
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<ShoppingCartProductSingleVo>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<ShoppingCartProductSingleVo> adapter, int next_page) {

                // The page field is requested rather than next_page, so the helper's own counter
                // decides which page loads.
                ProductRecommendProvider.requestGuessLike(context, ProductRecommendProvider.TYPE_SHOPPINGCART, page, new ProductRecommendProvider.ProductRecommendCallback() {
                    @Override
                    public void onDataChanged(@NonNull ProductRecommendProvider.ProductRecommendDoubleVo productRecommendDoubleVo) {
                        List<ShoppingCartProductSingleVo> result = new ArrayList<ShoppingCartProductSingleVo>();
                        // Only the first page gets the section row, so the header appears once per
                        // reset.
                        if (page == ProductRecommendProvider.DEFAULT_START_PAGE) {
                            List<ShoppingCartProductSingleVo> list = new ArrayList<ShoppingCartProductSingleVo>();
                            ShoppingCartProductSingleVo v = new ShoppingCartProductSingleVo();
                            v.native_data_type = BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_SECTION;
                            list.add(v);
                            result.addAll(list);
                        }
                        List<ShoppingCartProductSingleVo> list = new ArrayList<ShoppingCartProductSingleVo>();
                        // Each inner list becomes one products row; for example, three groups give
                        // three rows, plus the header on page one.
                        for (List<ProductBaseVo> vo : productRecommendDoubleVo.getProduct_list()) {
                            ShoppingCartProductSingleVo v = new ShoppingCartProductSingleVo();
                            v.native_data_type = BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_PRODUCTS;
                            v.native_products = vo;
                            list.add(v);

                        }

                        result.addAll(list);
                        adapter.addData(result);
                        guessLikes.addAll(result);

                        if (productRecommendDoubleVo.is_end) {
                            adapter.noMorePage();
                        } else {
                            page++;
                            adapter.mayHaveNextPage();
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, @NonNull String errorMsg) {

                        // On failure page is left unchanged, so a retry asks for the same page.
                        adapter.tapNextPage();

                    }
                });
            }
        });
    }

    public void reset() {
        page = ProductRecommendProvider.DEFAULT_START_PAGE;
        adapter.mayHaveNextPage();
        guessLikes = new ArrayList<>();
    }

    public void restore() {
        // 检查猜你喜欢是否存在，确保只有一个猜你喜欢
        boolean isHave = false;
        // The loop stops at the first section row; finding one means the recommendation rows are
        // already in the adapter.
        for (ShoppingCartProductSingleVo vo : adapter.getData()) {
            if (vo.native_data_type == BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_SECTION) {
                isHave = true;
                break;
            }
        }
        if (isHave == false) {
            adapter.addData(guessLikes);
        }
    }
}

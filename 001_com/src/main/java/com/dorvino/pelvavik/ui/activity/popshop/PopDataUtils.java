/*
 * Turns product, category and store data into flat lists of PopStoreModuleVo rows, each tagged
 * with a native_item_type that PopShopHomeAdapter uses as its view type. Rows tagged 1002 or 1006
 * carry a product (isGrid chooses between them), 1001 carries the store's main image, 1003 carries
 * filter flags, 1004 carries a text line, 1005 carries a category, and 1000 carries nothing and
 * stands in when a product list is empty. Recommended items are first copied into FilterProductVo
 * by tranProduct. The two sort helpers keep the price tab's toggle state in its view tag.
 */
package com.dorvino.pelvavik.ui.activity.popshop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.PopCategoryVo;
import com.pelvavik.library.le_library.model.PopStoreInfoVo;
import com.pelvavik.library.le_library.model.PopStoreModuleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体店铺的数据包装
 */
public class PopDataUtils {

    /**
     * The tag stores the state for the next click. Status 0 shows the up arrow and stores 1;
     * status 1 shows the down arrow and stores 0, so repeated clicks alternate up and down. Any
     * other status shows the neutral icon and leaves the tag unchanged.
     */
    public static void resetSortIcon(Context mContext, int status, TextView tv) {
        if (status == 0) {
            tv.setTag(1); // 第一次点击，按价格排序
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.search_price_up), null);
        } else if (status == 1) {
            tv.setTag(0);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.search_price_down), null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.search_price), null);
        }
    }

    /**
     * Highlights tvSel and greys every other view in tvArr. If tvSel is the price tab, its arrow
     * toggles; otherwise the price tab's tag resets to 0 and its neutral icon returns, so the next
     * price click starts again at the up arrow. If tvSel is not in tvArr, all views are greyed and
     * the price tab is untouched.
     */
    public static void setCheckedStatus(Context mContext, TextView[] tvArr, TextView tvSel, TextView tv_price) {
        for (TextView tv : tvArr) {
            if (tvSel == tv) {
                if (tv == tv_price) {
                    // A null tag counts as 0; any other tag must be an Integer or the cast throws.
                    int status = tv_price.getTag() == null ? 0 : (int) tv_price.getTag();
                    resetSortIcon(mContext, status, tv_price);
                } else {
                    tv_price.setTag(0);
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.search_price), null);
                }
                tv.setTextColor(mContext.getResources().getColor(R.color.le_color_text_accent));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.le_color_text_primary));
            }
        }
    }

    /**
     * Copies the fields under renamed keys, for example sale_price to prices, realsellamount to
     * prodcutsellamount and award_long_tag to awardtag. A null product throws.
     */
    private static FilterProductVo tranProduct(HomePageModelProductVo product) {
        FilterProductVo productVo = new FilterProductVo();
        productVo.title = product.prod_title;
        productVo.prices = product.sale_price;
        productVo.price = product.price;
        productVo.price_type = product.price_type;
        productVo.price_type_cn = product.price_type_cn;
        productVo.long_figure = product.long_figure;
        productVo.le_image = product.image;
        productVo.sku = product.sku;
        productVo.prodcutsellamount = product.realsellamount;
        productVo.product_type = product.product_type;
        productVo.vip_price = product.vip_price;
        productVo.award_short_tag = product.award_short_tag;
        productVo.awardtag = product.award_long_tag;
        productVo.member_price = product.member_price;
        return productVo;
    }

    /**
     * Adds no header and no placeholder: a null or empty list yields an empty result, so appending
     * it for load-more adds nothing.
     */
    public static List<PopStoreModuleVo> transLoadMoreData(boolean isGrid, List<FilterProductVo> productList) {
        List<PopStoreModuleVo> moduleList = new ArrayList<>();
        if (productList != null && productList.size() > 0) {
            for (FilterProductVo productVo : productList) {
                PopStoreModuleVo model = new PopStoreModuleVo();
                model.native_item_type = isGrid ? 1002 : 1006;
                model.product = productVo;
                moduleList.add(model);
            }
        }
        return moduleList;
    }

    /**
     * A null list becomes an empty one and is passed through transLoadMoreData, which returns an
     * empty list.
     */
    public static List<PopStoreModuleVo> transMoreRecommendData(boolean isGrid, List<HomePageModelProductVo> productList) {
        List<FilterProductVo> productVoList = new ArrayList<>();
        if (productList != null) {
            for (HomePageModelProductVo product : productList) {
                productVoList.add(tranProduct(product));
            }
        }
        return transLoadMoreData(isGrid, productVoList);
    }

    /**
     * Category rows come first, then a 1004 heading with a fixed text and one 1002 row per
     * product. The heading is added only when products exist. For example, 2 categories and 3
     * products give 2 + 1 + 3 = 6 rows. Products here always use 1002, whatever the list or grid
     * mode.
     */
    public static List<PopStoreModuleVo> transPopCategoryData(String pop_store_id,
                                                              int popCategoryType, List<PopCategoryVo> categoryList, List<FilterProductVo> productList) {
        List<PopStoreModuleVo> moduleList = new ArrayList<>();
        if (categoryList != null && categoryList.size() > 0) {
            for (PopCategoryVo categoryVo : categoryList) {
                PopStoreModuleVo model = new PopStoreModuleVo();
                model.native_item_type = 1005;
                model.search_key = categoryVo.name;
                model.pop_store_id = pop_store_id;
                model.search_id = categoryVo.category_id;
                model.popCategoryType = popCategoryType;
                model.sub_category_list = categoryVo.sub_category_list;
                moduleList.add(model);
            }
        }
        if (productList != null && productList.size() > 0) {
            PopStoreModuleVo model = new PopStoreModuleVo();
            model.native_item_type = 1004;
            model.product_info = "店内其他热销商品，来逛逛吧~";
            moduleList.add(model);
            for (FilterProductVo product : productList) {
                model = new PopStoreModuleVo();
                model.native_item_type = 1002;
                model.product = product;
                moduleList.add(model);
            }
        }
        return moduleList;
    }

    public static List<PopStoreModuleVo> transPopGoodsData(boolean typeProduct, List<FilterProductVo> productList, boolean isGrid) {
        List<PopStoreModuleVo> moduleList = new ArrayList<>();
        // The first row is always a 1003 row with native_filter_type 2, so the result is never
        // empty. An empty product list gives two rows: the 1003 row and one 1000 row.
        PopStoreModuleVo model = new PopStoreModuleVo();
        model.native_is_search = typeProduct;
        model.native_filter_type = 2;
        model.native_item_type = 1003;
        moduleList.add(model);
        if (productList != null && productList.size() > 0) {
            for (FilterProductVo product : productList) {
                model = new PopStoreModuleVo();
                model.native_item_type = isGrid ? 1002 : 1006;
                model.product = product;
                moduleList.add(model);
            }
        } else {
            model = new PopStoreModuleVo();
            model.native_item_type = 1000;
            moduleList.add(model);
        }
        return moduleList;
    }

    /**
     * Delegates with isGrid false.
     */
    public static List<PopStoreModuleVo> transPopHomeData(PopStoreInfoVo vo, List<FilterProductVo> productVoList) {
        return transPopHomeData(vo, productVoList, false);
    }

    /**
     * The title row always comes first, followed by 1002 product rows, or by one 1000 row when
     * there are no products.
     */
    public static List<PopStoreModuleVo> transPopNewGoodsData(String title,
                                                              List<FilterProductVo> productList) {
        List<PopStoreModuleVo> moduleList = new ArrayList<>();
        PopStoreModuleVo model = new PopStoreModuleVo();
        model.native_item_type = 1004;
        model.product_info = title;
        moduleList.add(model);

        if (productList != null && productList.size() > 0) {
            for (FilterProductVo product : productList) {
                model = new PopStoreModuleVo();
                model.native_item_type = 1002;
                model.product = product;
                moduleList.add(model);
            }
        } else {
            model = new PopStoreModuleVo();
            model.native_item_type = 1000;
            moduleList.add(model);
        }
        return moduleList;
    }

    /**
     * Converts the items first. currentFilterId 1 builds the home layout from vo; any other id
     * builds the goods layout with native_is_search false and the given isGrid.
     */
    public static List<PopStoreModuleVo> transRecommendData(PopStoreInfoVo vo, int currentFilterId, List<HomePageModelProductVo> productVoList, boolean isGrid) {
        List<FilterProductVo> productList = new ArrayList<>();
        if (productVoList != null) {
            for (HomePageModelProductVo product : productVoList) {
                productList.add(tranProduct(product));
            }
        }

        switch (currentFilterId) {
            case 1:
                return transPopHomeData(vo, productList);
            default:
                return transPopGoodsData(false, productList, isGrid);
        }
    }

    public static List<PopStoreModuleVo> transPopHomeData(PopStoreInfoVo vo, List<FilterProductVo> productList, boolean isGrid) {
        List<PopStoreModuleVo> list = new ArrayList<>();
        // The image row is added only when vo exists and has a non-empty main image.
        if (vo != null && !TextUtils.isEmpty(vo.main_image)) {
            PopStoreModuleVo model = new PopStoreModuleVo();
            model.native_item_type = 1001;
            model.main_image = vo.main_image;
            model.main_image_width = vo.main_image_width;
            model.main_image_height = vo.main_image_height;
            list.add(model);
        }

        if (productList != null && productList.size() > 0) {
            for (FilterProductVo product : productList) {
                PopStoreModuleVo model = new PopStoreModuleVo();
                model.native_item_type = 1002;
                model.product = product;
                list.add(model);
            }
        } else {
            PopStoreModuleVo model = new PopStoreModuleVo();
            model.native_item_type = 1000;
            list.add(model);
        }
        return list;
    }
}

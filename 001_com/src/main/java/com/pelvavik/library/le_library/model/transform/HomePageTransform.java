package com.pelvavik.library.le_library.model.transform;

import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.HomePageModelContentVo;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.response.HomePageMayLikeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the home page modules the server sends into the rows the home list shows.
 */
public class HomePageTransform extends BaseDataTransform {

    public static List<HomePageGroupModel> transformHomePageList(List<HomePageGroupModel> data) {
        return transformHomePageList(data, null, null);
    }

    /**
     * Keeps the modules in order, tagging each with the page's id and title (for exposure
     * tracking). A product-pager module becomes one half-width row per product followed by a
     * pager-flag row that carries its topic_id and tm_id, the ids further pages are loaded with.
     */
    public static List<HomePageGroupModel> transformHomePageList(List<HomePageGroupModel> data, String modelId, String title) {
        List<HomePageGroupModel> rows = new ArrayList<>();
        if (data == null) {
            return rows;
        }
        for (HomePageGroupModel model : data) {
            if (model == null) {
                continue;
            }
            if (model.native_category_id == null) model.native_category_id = modelId;
            if (model.native_category_title == null) model.native_category_title = title;
            if (!HomePageModelType.MODEL_PRODUCT_PAGER.equals(model.content_type)) {
                rows.add(model);
                continue;
            }
            if (model.cms_product_res_list != null) {
                for (HomePageModelProductVo product : model.cms_product_res_list) {
                    HomePageGroupModel cell = new HomePageGroupModel();
                    cell.content_type = HomePageModelType.MODEL_PRODUCT_PAGER;
                    cell.cms_product_res_list = new ArrayList<>(Collections.singletonList(product));
                    cell.native_category_id = model.native_category_id;
                    cell.native_category_title = model.native_category_title;
                    rows.add(cell);
                }
            }
            HomePageGroupModel flag = new HomePageGroupModel();
            flag.content_type = HomePageModelType.MODEL_PRODUCT_PAGER_FLAG;
            flag.setTopic_id(model.getTopic_id());
            flag.setTm_id(model.getTm_id());
            rows.add(flag);
        }
        return rows;
    }

    /**
     * One guess-you-like row per two products, in order; an odd last product gets a row alone.
     */
    public static List<HomePageGroupModel> transformList2Grid(HomePageMayLikeResponse response) {
        List<HomePageGroupModel> rows = new ArrayList<>();
        List<HomePageModelProductVo> products = response == null ? null : response.product_list;
        if (products == null) {
            return rows;
        }
        for (int i = 0; i < products.size(); i += 2) {
            HomePageGroupModel row = new HomePageGroupModel();
            row.content_type = HomePageModelType.MODEL_GUESS_YOU_LIKE_PRODUCT;
            row.content_obj = new HomePageModelContentVo();
            row.content_obj.product_content_list = new ArrayList<>(products.subList(i, Math.min(i + 2, products.size())));
            rows.add(row);
        }
        return rows;
    }
}

/*
 * Result of adding to the shopping cart: a result code, the cart count and id, and purchase-limit
 * details. LimitInfoVo nests its own type to list per-SKU limit errors and can turn them into
 * SubmitLimitVo entries for a later submission.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.dorvino.pelvavik.model.SubmitLimitVo;

import java.util.ArrayList;
import java.util.List;

public class PostShoppingCartResponse extends BaseResponse {
    public BodyVo body;

    public class BodyVo {
        /**
         * 结果 0成功 1可生成订单 其他失败 失败取错误描述
         */
        public int result = -1;

        /**
         * 购物车商品数量
         */
        public int cart_num;
        /**
         * Cart id returned with the cart count.
         */
        public int cart_id;

        public LimitInfoVo limit_info;
    }

    /**
     * Static and self-nesting: an outer limit holds per-SKU entries of the same type in
     * error_sku_infos.
     */
    public static class LimitInfoVo {
        public String img;
        public String prompt_info;
        public String over_num;
        public String sku;
        public int prod_id;
        public String error_title;
        public List<LimitInfoVo> error_sku_infos;

        /**
         * Maps each entry of error_sku_infos, one level deep, to a SubmitLimitVo that takes
         * prod_id as neglect_prod_id and sku as neglect_sku. The outer object's own sku and
         * prod_id are not included. A null or empty list gives an empty result, never null.
         */
        public List<SubmitLimitVo> transform() {
            List<SubmitLimitVo> retList = new ArrayList<>();
            if (error_sku_infos != null && !error_sku_infos.isEmpty()) {
                for (LimitInfoVo vo : error_sku_infos) {
                    SubmitLimitVo newEntity = new SubmitLimitVo();
                    newEntity.neglect_prod_id = vo.prod_id;
                    newEntity.neglect_sku = vo.sku;
                    retList.add(newEntity);
                }
            }
            return retList;
        }
    }
}

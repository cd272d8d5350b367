/*
 * Checks shopping cart rows taken from an adapter and reports through StockListener whether none,
 * some or all of them have problems. Each check asks getSelectItem for rows, looks only at default
 * item rows and sorts problem rows into lists. saleExchangeCheck flags rows by coupon status,
 * saleQRStockCheck by the stock string, and saleStockCheck by sale_quantity and coupon status.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog;

import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车库存辅助
 */
public class ShoppingCartStockHelper {

    	/**
         * @param adapter 数据适配器
         * @param selectFlag 勾选的UI状态
         * @param listener 监听库存提示监听
         */
        public static void saleExchangeCheck(BaseShoppingCartGroupAdapter adapter, boolean selectFlag, StockListener listener){

            // The inverse of selectFlag goes to getSelectItem, while selectFlag itself is handed
            // back to the listener unchanged.
            List<ShoppingCartProductSingleVo> items = adapter.getSelectItem(!selectFlag);

            List<ShoppingCartProductSingleVo> coupons = new ArrayList<>();
            for (ShoppingCartProductSingleVo vo : items) {
                if (vo.native_data_type != BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_DEFAULT) continue;
                if (vo.coupon_sku_status == 2 || vo.coupon_sku_status == 4){
                    coupons.add(vo);
                    continue;
                }

            }
            // items also counts non-default rows, so any such row keeps the result below 2; for
            // example, three default rows all flagged give 2, one of three gives 1, and an empty
            // list gives 0.
            boolean isTotally = coupons.size() == items.size();

            if(coupons.size() <= 0){
                listener.onStockListener(0,selectFlag,coupons);
            }else if (!isTotally){
                listener.onStockListener(1,selectFlag,coupons);
            }else {
                listener.onStockListener(2,selectFlag,coupons);
            }
        }

    	/**
         * @param adapter 数据适配器
         * @param selectFlag 勾选的UI状态
         * @param saleType 销售类型，为4时不检查库存
         * @param listener 监听库存提示监听
         */
        public static void saleQRStockCheck(BaseShoppingCartGroupAdapter adapter, boolean selectFlag,int saleType, StockListener listener){

            List<ShoppingCartProductSingleVo> items = adapter.getSelectItem(!selectFlag);

            List<ShoppingCartProductSingleVo> temp = new ArrayList<>();
            List<ShoppingCartProductSingleVo> overStocks = new ArrayList<>();
            List<ShoppingCartProductSingleVo> totalOverStocks = new ArrayList<>();
            for (ShoppingCartProductSingleVo vo : items) {
                if (vo.native_data_type != BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_DEFAULT) continue;
                // stock must be a decimal integer string or parseInt throws NumberFormatException;
                // it is parsed even when saleType is 4.
                int stock = Integer.parseInt(vo.stock);
               if(saleType != 4){

                   if (stock <= 0){//无库存
                       totalOverStocks.add(vo);
                       continue;
                   }

                   // A shortage is split by product_type: 0 goes to overStocks, and any other type
                   // goes to totalOverStocks with the sold-out rows.
                   if (stock < vo.quantity){
                       if (vo.product_type == 0){
                           overStocks.add(vo);
                           continue;
                       }else {
                           totalOverStocks.add(vo);
                           continue;
                       }
                   }
               }
            }
            temp.addAll(overStocks);
            temp.addAll(totalOverStocks);
            // Only totalOverStocks is compared with items, so product_type 0 shortage rows in temp
            // never make the result 2; for example, one sold-out row plus one row with stock 3 for
            // quantity 5 gives code 1 with both rows.
            boolean isTotally = totalOverStocks.size() == items.size();

            if(temp.size() <= 0){
                listener.onStockListener(0,selectFlag,temp);
            }else if (!isTotally){
                listener.onStockListener(1,selectFlag,temp);
            }else {
                listener.onStockListener(2,selectFlag,temp);
            }
        }

    	/**
         * @param adapter 数据适配器
         * @param selectFlag 勾选的UI状态
         * @param saleType 销售类型，为4时不检查库存
         * @param listener 监听库存提示监听
         */
    	public static void saleStockCheck(BaseShoppingCartGroupAdapter adapter, boolean selectFlag, int saleType, StockListener listener){

            List<ShoppingCartProductSingleVo> items = adapter.getSelectItem(!selectFlag);

            List<ShoppingCartProductSingleVo> temp = new ArrayList<>();
            List<ShoppingCartProductSingleVo> overStocks = new ArrayList<>();
            List<ShoppingCartProductSingleVo> totalOverStocks = new ArrayList<>();
            List<ShoppingCartProductSingleVo> coupons = new ArrayList<>();
            for (ShoppingCartProductSingleVo vo : items) {
                if (vo.native_data_type != BaseShoppingCartGroupAdapter.LAYOUT_TYPE_ITEM_DEFAULT) continue;
                // Writes sale_quantity into stock as text for every default row, whatever saleType
                // is, so later readers of stock see this count.
                vo.stock = vo.sale_quantity+"";
               if(saleType != 4){
                   // The tests run in order and a flagged row lands in one list only: sold out
                   // first, then short of quantity, then coupon status.
                   if(vo.sale_quantity <= 0){//无库存
                       totalOverStocks.add(vo);
                       continue;
                   }

                   if(vo.sale_quantity < vo.quantity){
                       if(vo.product_type == 0){
                           overStocks.add(vo);
                           continue;
                       }else {
                           totalOverStocks.add(vo);
                           continue;
                       }
                   }

                   if (vo.coupon_sku_status == 2 || vo.coupon_sku_status == 4){
                       coupons.add(vo);
                       continue;
                   }
               }
            }
            temp.addAll(overStocks);
            temp.addAll(totalOverStocks);
            // temp holds shortages, then sold-out rows, then coupon rows, and the listener
            // receives it in that order.
            temp.addAll(coupons);
            boolean isTotally = totalOverStocks.size() == items.size();

            if(temp.size() <= 0){
                listener.onStockListener(0,selectFlag,temp);
            }else if (!isTotally){
                listener.onStockListener(1,selectFlag,temp);
            }else {
                listener.onStockListener(2,selectFlag,temp);
            }
        }

        /**
         * Receives 0, 1 or 2 as type, the caller's selectFlag and the flagged rows, which are
         * empty when type is 0.
         */
        public interface StockListener{

            /**
             * @param type 检查结果 0->无问题商品 1->部分商品有问题 2->全部商品有问题
             */
            void onStockListener(int type,boolean selectFlag,List<ShoppingCartProductSingleVo> items);
        }

}

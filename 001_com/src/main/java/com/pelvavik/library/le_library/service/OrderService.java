/*
 * Gives order screens a replaceable navigation hook. Callers reach a Service through the
 * OrderService from getInstance and call its push methods, and setService swaps in a different
 * implementation. Until then, the default Service answers every call by doing nothing, so calls
 * return quietly instead of failing. The static fields hold shared key and code values.
 */
package com.pelvavik.library.le_library.service;

import android.content.Context;
import android.content.Intent;

import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.ShipInfo;

import java.util.List;

public class OrderService extends BaseService {

    /**
     * Intent extra key whose value is the same string as the field's name.
     */
    public static String INTENT_STORE_DATE = "INTENT_STORE_DATE";
    public static int REQUEST_CODE_STORE_SELECT = 10111;

    /**
     * Four distinct int codes, 1 to 4. As compile-time constants, they are inlined into the code
     * that uses them.
     */
    public static final int INTENT_FROM_TYPE_EXPRESS = 1;
    public static final int INTENT_FROM_TYPE_STORE = 2;
    public static final int INTENT_FROM_TYPE_SCAN = 3;
    public static final int INTENT_FROM_TYPE_FLASH = 4;

    /**
     * Navigation contract in which every method takes the Context to start from. Adding a
     * parameter to any method changes every implementation, including the default one below.
     */
    public interface Service {
        void pushOrderSubmitActivityWithList(Context from, OrderSubmitVo orderVo);

        void pushOrderSubmitActivity(Context from, Boolean isFromCarts, int intentFromWhere, int areaId);

        /**
         * Overload that adds isExchange. The four-argument form is a separate method, and an
         * implementation must provide both.
         */
        void pushOrderSubmitActivity(
                Context from,
                Boolean isFromCarts,
                int intentFromWhere,
                int areaId,
                boolean isExchange
        );

        void pushOrderSubmitPreSellActivity(Context from, String sku, int storeId, int promotionId);

        void pushSeaOrderSubmitActivity(Context from, Boolean isFromCarts);

        void pushOrderReviewListActivity(Context from, Intent intent);

        void pushScanCodePaySuccessActivity(Context from, String orderNo);

        void pushO2oPaySuccessActivity(Context from, int type, String orderNo);

        /**
         * The two int parameters, type and type1, are bound by position, so callers must keep them
         * in order.
         */
        void pushOrderDetailActivity(
                Context from,
                int type,
                String orderNo,
                Boolean isScanCodeCashier,
                int type1
        );

        void pushPresellOrderDetailActivity(
                Context from,
                int type,
                String orderNo,
                Boolean isScanCodeCashier
        );

        void pushOrderListActivity(Context from, int type);

        void pushProductEvaluateActivity(
                Context from,
                int orderId,
                int productId,
                String productName,
                String productColor,
                String productSize
        );

        void pushOrderCashierActivity(Context from, Intent intent);

        void pushSaleAfterEditActivity(
                Context from,
                String orderId,
                List<OrderDetailProductVo> orderDetailProductVoList,
                Boolean type,
                String orderAmount
        );

        void pushExpressDetailActivity(
                Context from,
                String orderId,
                ShipInfo shipInfo
        );
    }

    /**
     * Set lazily by getInstance; only one OrderService is created through that path.
     */
    private static OrderService instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static OrderService getInstance() {
        if (instance == null) {
            instance = new OrderService();
        }
        return instance;
    }

    /**
     * Default implementation with empty bodies, so every push call does nothing until setService
     * supplies another implementation.
     */
    private Service service = new Service() {
        @Override
        public void pushOrderSubmitActivityWithList(Context from, OrderSubmitVo orderVo) {

        }

        @Override
        public void pushOrderSubmitActivity(Context from, Boolean isFromCarts, int intentFromWhere, int areaId) {

        }

        @Override
        public void pushOrderSubmitActivity(Context from, Boolean isFromCarts, int intentFromWhere, int areaId, boolean isExchange) {

        }

        @Override
        public void pushOrderSubmitPreSellActivity(Context from, String sku, int storeId, int promotionId) {

        }

        @Override
        public void pushSeaOrderSubmitActivity(Context from, Boolean isFromCarts) {

        }

        @Override
        public void pushOrderReviewListActivity(Context from, Intent intent) {

        }

        @Override
        public void pushScanCodePaySuccessActivity(Context from, String orderNo) {

        }

        @Override
        public void pushO2oPaySuccessActivity(Context from, int type, String orderNo) {

        }

        @Override
        public void pushOrderDetailActivity(Context from, int type, String orderNo, Boolean isScanCodeCashier, int type1) {

        }

        @Override
        public void pushPresellOrderDetailActivity(Context from, int type, String orderNo, Boolean isScanCodeCashier) {

        }

        @Override
        public void pushOrderListActivity(Context from, int type) {

        }

        @Override
        public void pushProductEvaluateActivity(Context from, int orderId, int productId, String productName, String productColor, String productSize) {

        }

        @Override
        public void pushOrderCashierActivity(Context from, Intent intent) {

        }

        @Override
        public void pushSaleAfterEditActivity(Context from, String orderId, List<OrderDetailProductVo> orderDetailProductVoList, Boolean type, String orderAmount) {

        }

        @Override
        public void pushExpressDetailActivity(Context from, String orderId, ShipInfo shipInfo) {

        }
    };

    /**
     * Never null unless setService has been given null.
     */
    public Service getService() {
        return service;
    }

    /**
     * Replaces the implementation for every caller of this OrderService, since they all read the
     * same field.
     */
    public void setService(Service service) {
        this.service = service;
    }
}

/*
 * Exposes cart operations through a replaceable Service. The built-in default reports a count of 0
 * and ignores add and open requests until setService installs another implementation.
 */
package com.pelvavik.library.le_library.service;

import android.content.Context;

import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.model.BaseResponse;

public class ShoppingCartService extends BaseService {

    public interface Service {
        /**
         * The default returns 0, so callers see an empty cart until another implementation is set.
         */
        int getShoppingCartCount(Context context);

        /**
         * Both overloads take an int as their fourth parameter, so overload resolution rests on
         * the fifth: an int promotionType here, a String source in the other.
         */
        void addShoppingCart(
                Context context,
                String sku,
                int quantity,
                int storeId,
                int promotionType,
                BaseRequestOperation.OperationListener<BaseResponse> listener
        );

        void addShoppingCart(
                Context context,
                String sku,
                int quantity,
                int promotionType,
                String source,
                BaseRequestOperation.OperationListener<BaseResponse> listener
        );

        void pushShoppingCartActivity(Context context);
    }

    private Service service = new Service() {
        @Override
        public int getShoppingCartCount(Context context) {
            return 0;
        }

        // The order of these overrides does not matter; each is matched to its interface method by
        // parameter types.
        @Override
        public void addShoppingCart(
                Context context,
                String sku,
                int quantity,
                int promotionType,
                String source,
                BaseRequestOperation.OperationListener<BaseResponse> listener
        ) {

        }

        @Override
        public void addShoppingCart(
                Context context,
                String sku,
                int quantity,
                int storeId,
                int promotionType,
                BaseRequestOperation.OperationListener<BaseResponse> listener
        ) {

        }

        @Override
        public void pushShoppingCartActivity(Context context) {

        }
    };

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }
}

/*
 * Routes store lookups and store-selection screens through a replaceable Service, reached through
 * the StoreService from getInstance. The default implementation ignores every call until
 * setService provides another.
 */
package com.pelvavik.library.le_library.service;

import android.content.Context;

import com.dalsaza.libs.core.net.http.RequestListener;

public class StoreService extends BaseService {

    public interface Service {
        void requestStoreList(Context context, int cityId, RequestListener listener);

        void pushSelectStoreActivity(Context context, String areaId, int requestCode);

        void pushOrderSelectStoreActivity(
                Context context,
                int orderId,
                String orderNo,
                int shipType,
                String areaId
        );
    }

    private Service service = new Service() {
        @Override
        public void requestStoreList(Context context, int cityId, RequestListener listener) {

        }

        @Override
        public void pushSelectStoreActivity(Context context, String areaId, int requestCode) {

        }

        // These parameter names differ from the interface's, but arguments bind by position. The
        // second argument is the interface's orderId and the fourth is its shipType.
        @Override
        public void pushOrderSelectStoreActivity(
                Context context,
                int OrderId,
                String orderNumber,
                int isExchange,
                String areaId
        ) {

        }
    };

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    private static StoreService instance;

    /**
     * Creates one StoreService on the first call and returns it afterwards.
     */
    public static StoreService getInstance() {
        if (instance == null) {
            instance = new StoreService();
        }
        return instance;
    }
}

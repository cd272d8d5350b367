/*
 * Keeps one shared instance per subclass in a static map keyed by class name. get creates the
 * instance reflectively on the first request and returns the cached one after that. If creation
 * fails, nothing is stored and null is returned, so a later call retries.
 */
package com.pelvavik.library.le_library.service;

import java.util.HashMap;

public abstract class BaseService {
    private static HashMap<String, BaseService> serviceList;

    public static <T extends BaseService> T get(Class<T> service) {
        String key = service.getName();
        if (serviceList == null) {
            serviceList = new HashMap<String, BaseService>();
        }

        BaseService baseService = serviceList.get(key);

        if (baseService == null) {
            try {
                baseService = service.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (baseService != null) {
                serviceList.put(key, baseService);
            }
        }

        return (T) baseService;
    }
}

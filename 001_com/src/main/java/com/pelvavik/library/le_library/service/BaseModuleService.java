/*
 * Lazily builds one service of type T from the class that toClass returns, and setService can
 * replace it. If reflective creation fails, null is returned and the next getService call tries
 * again.
 */
package com.pelvavik.library.le_library.service;

public abstract class BaseModuleService<T> {
    private T service;

    public T create(Class<T> tClass) {
        T service = null;
        try {
            service = tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }

    public T getService() {
        if (service == null) {
            service = create(toClass());
        }
        return service;
    }

    public void setService(T service) {
        this.service = service;
    }

    public abstract Class<T> toClass();
}

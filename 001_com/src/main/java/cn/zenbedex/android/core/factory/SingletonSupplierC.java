/*
 * Shared ObjectSupplier whose get() calls ServiceFactory.createServiceC on every call; getInstance
 * always returns the one instance built at class load.
 */
package cn.zenbedex.android.core.factory;

import cn.zenbedex.android.core.factory.supplier.ObjectSupplier;

final class SingletonSupplierC implements ObjectSupplier {
    private static SingletonSupplierC instance = new SingletonSupplierC();
    
    static SingletonSupplierC getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return ServiceFactory.createServiceC();
    }
}

/*
 * Shared ObjectSupplier whose get() calls ServiceFactory.createServiceA on every call; getInstance
 * always returns the one instance built at class load.
 */
package cn.zenbedex.android.core.factory;

import cn.zenbedex.android.core.factory.supplier.ObjectSupplier;

final class SingletonSupplierA implements ObjectSupplier {
    private static SingletonSupplierA instance = new SingletonSupplierA();
    
    static SingletonSupplierA getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return ServiceFactory.createServiceA();
    }
}

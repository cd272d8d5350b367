/*
 * Shared ObjectSupplier whose get() calls ServiceFactory.createServiceB on every call; getInstance
 * always returns the one instance built at class load.
 */
package cn.zenbedex.android.core.factory;

import cn.zenbedex.android.core.factory.supplier.ObjectSupplier;

final class SingletonSupplierB implements ObjectSupplier {
    private static SingletonSupplierB instance = new SingletonSupplierB();
    
    static SingletonSupplierB getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return ServiceFactory.createServiceB();
    }
}

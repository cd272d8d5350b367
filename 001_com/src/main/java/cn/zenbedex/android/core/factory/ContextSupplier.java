/*
 * Adapts a Context into an ObjectSupplier: of() stores it, and every get() passes that same
 * Context to ServiceFactory.createService and returns the result.
 */
package cn.zenbedex.android.core.factory;

import android.content.Context;

import cn.zenbedex.android.core.factory.supplier.ObjectSupplier;

final class ContextSupplier implements ObjectSupplier {
    private final Context context;
    
    private ContextSupplier(Context context) {
        this.context = context;
    }
    
    static ContextSupplier of(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object get() {
        return ServiceFactory.createService(context);
    }
}

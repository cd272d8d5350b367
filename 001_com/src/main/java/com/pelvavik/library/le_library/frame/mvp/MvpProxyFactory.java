/*
 * Builds data provider instances by reflection through their no-argument constructor.
 */
package com.pelvavik.library.le_library.frame.mvp;

/**
 * mvp客户端代理
 */
public class MvpProxyFactory{


    /**
     * If instantiation throws, it prints the stack trace and returns null, so a caller that chains
     * a call on the result must handle null.
     */
    public static <T extends IBaseDataProviderCallback> T get(Class<T> clazz){
        T baseDataProvider = null;
        try{
            baseDataProvider = clazz.newInstance();
        } catch (Exception e){
            e.printStackTrace();
        }

        return baseDataProvider;
    }


}

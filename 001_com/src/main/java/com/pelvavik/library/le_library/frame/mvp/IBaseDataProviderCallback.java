/*
 * Contract for a data provider that is given the MVP callback it reports results to.
 */
package com.pelvavik.library.le_library.frame.mvp;

public interface IBaseDataProviderCallback {

    /**
     * @param baseMvpCallback mvp callback
     */
    public void setCallback(IBaseMvpCallback baseMvpCallback);

}

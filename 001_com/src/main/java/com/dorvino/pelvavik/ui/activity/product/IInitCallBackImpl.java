/*
 * Adds an initSuccess hook to IInitCallBack that takes the MultiManager and a success flag. The
 * hook is package-private, so only subclasses in this package can implement it.
 */
package com.dorvino.pelvavik.ui.activity.product;

import cn.udesk.multimerchant.MultiManager;
import cn.udesk.multimerchant.callback.IInitCallBack;

public abstract class IInitCallBackImpl implements IInitCallBack {
    abstract void initSuccess(MultiManager multiManager, boolean success);

}

/*
 * Passes a permission grant from the permission library back to
 * StockAddressActivity.handlePermissionGranted, along with the held activity, the granted
 * permission list and the all-granted flag.
 */
package com.dorvino.pelvavik.ui.activity.homepage.stockaddress;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class StockAddressPermissionCallback implements OnPermissionCallback {
  public final StockAddressActivity activity;

  public StockAddressPermissionCallback(StockAddressActivity  activity) {
    this.activity = activity;
  }

  @Override
  public final void onGranted(final List<String> permissions, final boolean all) {
      StockAddressActivity.handlePermissionGranted(activity,permissions,all);
  }
}

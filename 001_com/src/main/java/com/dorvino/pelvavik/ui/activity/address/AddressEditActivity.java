/*
 * Reuses the new-address screen for editing an existing address. invokeActivity stores the address
 * under the "addressInfo" extra and navigates here, and onCreate sets its own title only after the
 * parent's setup has run, so it replaces any title the parent set.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.model.AddressVo;

public class AddressEditActivity extends AddressNewActivity{

			public static void invokeActivity(Context context, AddressVo addrInfo){
				Intent intent = new Intent();
				intent.putExtra("addressInfo", addrInfo);
				NavigationUtil.navigationTo(context, AddressEditActivity.class, intent);
			}
		  
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationController.setTitle("修改地址");
	}
}

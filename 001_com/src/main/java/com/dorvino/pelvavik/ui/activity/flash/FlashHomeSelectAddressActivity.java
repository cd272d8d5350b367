/*
 * Shows the lightning-delivery address list as a fragment so the user can pick a delivery address.
 * onCreate sets the title, hides the navigation line and puts a LightningAddressFragment into the
 * root frame with FROM set to the select-address value. Activity results are then passed on to
 * whatever fragment occupies that frame.
 */
package com.dorvino.pelvavik.ui.activity.flash;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * <p>
 * 闪电送首页选择收货地址页面
 * </p>
 */
public class FlashHomeSelectAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("选择收货地址");
        navigationController.hideNavigationLine(true);
        Fragment fragment = new LightningAddressFragment();
        Bundle bundle = new Bundle();
        // FROM is the only argument given to the fragment, so this key and value alone set the
        // fragment's mode.
        bundle.putString("FROM", "FROM_ARGUMENT_SELECT_ADDRESS");
        fragment.setArguments(bundle);
        replaceFragment(R.id.frameLayout_root, fragment);
    }

    // The address fragment starts the city picker and the address editor from this activity.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onCreate always fills the root frame, so this lookup is expected to find the address
        // fragment and hand it every result.
        getSupportFragmentManager().findFragmentById(R.id.frameLayout_root).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_flash_home_select_address;
    }
}

/*
 * Hosts a ShoppingCartFragment in an empty layout. It forwards a non-empty cart id extra to the
 * fragment as an argument, and tells the fragment about each resume. On resume it also logs, once
 * the main queue goes idle, the milliseconds elapsed since onCreate.
 */
package com.dorvino.pelvavik.ui.activity.shoppingcart;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {

    public static final String BUNDLE_SHOPPINGCART_CART_ID = "cart_id";
    private ShoppingCartFragment mShoppingCartFragment;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_empty_layout;
    }
    /**
     * Set in onCreate, so later resumes log time since creation.
     */
    long start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start=System.currentTimeMillis();
        mShoppingCartFragment = new ShoppingCartFragment();
        // Marks the fragment as hosted directly by an activity.
        mShoppingCartFragment.setIsOnActivity();
        String cart_id = getIntent().getStringExtra(BUNDLE_SHOPPINGCART_CART_ID);
        // A null or empty extra leaves the fragment without arguments.
        if (!TextUtils.isEmpty(cart_id)) {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_SHOPPINGCART_CART_ID, cart_id);
            mShoppingCartFragment.setArguments(bundle);
        }
        // The fragment is placed into view_main of the empty layout.
        loadRootFragment(R.id.view_main, mShoppingCartFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mShoppingCartFragment) {
            // The fragment reloads on each resume, including the first.
            mShoppingCartFragment.onLazyOnResume(this);
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtils.d("---------shoppingcart","onRender cost:"+(System.currentTimeMillis()-start));
                // Returning false removes the handler after one run, but each resume registers a
                // new one.
                return false;
            }
        });
    }

    @Override
    public String getCustomPageTopic() {
        return "购物车";
    }
}

package com.dorvino.pelvavik.ui.activity.guesslike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 首页榜单: type 2 the hot ranking, type 1 the exclusive goods; the products the home module showed
 * come first. The list itself is HotListFragment's, which reads "type" and "product" from here.
 */
public class HotRankingActivity extends BaseActivity {

    public static void push(Context context, int type, ArrayList<ProductBaseVo> products) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putParcelableArrayListExtra("product", products);
        NavigationUtil.navigationTo(context, HotRankingActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_empty_layout;
    }

    @Override
    public String getCustomPageTopic() {
        return getIntent().getIntExtra("type", 1) == 2 ? "热门榜单" : "专属好货";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle(getCustomPageTopic());
        loadRootFragment(R.id.view_main, HotListFragment.newInstance(null));
    }
}

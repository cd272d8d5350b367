/*
 * Binds UserCenterBoxVo entries to home menu cells, each with an icon loaded from the first URL in
 * the item's list and a name from its title. No click handling is set here.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.UserCenterBoxVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

/**
 * 首页菜单
 */
public class HomePageGridAdapter extends BaseFrameAdapter<UserCenterBoxVo> {

    public HomePageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_personal_grid_menu_item, null);
    }

    @Override
    public void onViewAttach(int position, final UserCenterBoxVo item, View convertView) {

        ImageView imageView = ViewHolder.get(convertView, R.id.iv_icon);
        TextView describe = ViewHolder.get(convertView, R.id.tv_name);
        // item.url must hold at least one entry; only the first is loaded, with the goods
        // placeholder until it arrives.
        ImageHelper.with(getContext()).load(item.url.get(0), R.drawable.seat_goods231x231).into(imageView);
        describe.setText(item.title);
    }
}

/*
 * Renders the top-level category column and highlights one row. The fragment calls resetData and
 * then setSelectPosition, so each refresh redraws with the new selection. The row at
 * selectPosition shows the red marker, red text and a transparent background; all other rows hide
 * the marker and use dark text on white.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryVo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

class CateGoryListAdapter extends BaseFrameAdapter<CategoryVo> {

    /**
     * Defaults to 0, matching the first category the fragment selects; it is not bounds-checked,
     * so an out-of-range value highlights no row.
     */
    private int selectPosition;
    final CateGoryFragment fragment;

    public CateGoryListAdapter(CateGoryFragment cateGoryFragment, Context context) {
        super(context);
        fragment = cateGoryFragment;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds the visible rows so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_cate_gory_list, parent, false);
    }

    @Override
    public void onViewAttach(int position, CategoryVo vo, View convertView) {
        View view = ViewHolder.get(convertView, R.id.v_select_red);
        TextView textView = (TextView) ViewHolder.get(convertView, R.id.tv_category_title);
        textView.setText(vo.c_name);

        //选中项显示红色标记
        if (position == selectPosition) {
            ViewUtil.setViewVisibility(View.VISIBLE, view);
            textView.setTextColor(getContext().getResources().getColor(R.color.red_c72024));
            textView.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));
        } else {
            ViewUtil.setViewVisibility(View.GONE, view);
            textView.setTextColor(getContext().getResources().getColor(R.color.text_black_333333));
            textView.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
        }
    }
}

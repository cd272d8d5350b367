/*
 * Fills the subcategory grid: each cell shows the subcategory name and its image, with le_default
 * used as the load placeholder. Tapping a cell records a click under "分类" and opens
 * ProductSearchActivity for that subcategory.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.model.SubCategoryVo;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

class CateGoryGridAdapter extends BaseFrameAdapter<SubCategoryVo> {

    final CateGoryFragment fragment;

    public CateGoryGridAdapter(CateGoryFragment cateGoryFragment, Context context) {
        super(context);
        fragment = cateGoryFragment;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_cate_gory_grid, parent, false);
    }

    @Override
    public void onViewAttach(int position, final SubCategoryVo vo, View convertView) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_sub_category_image);

        TextView categoryText = (TextView) convertView.findViewById(R.id.tv_sub_category_name);
        categoryText.setText(vo.c_name);
        ImageHelper.with(getContext()).load(vo.sub_category_image, R.drawable.le_default).into(imageView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "二级-" prefix keeps second-level clicks apart from the top-level clicks the
                // fragment logs with the bare name.
                CollectionHelper.get().countClick(getContext(), "分类", "二级-" + vo.c_name);
                // The numeric id is turned into a String with + "", and "category" is passed as
                // the last argument to jump.
                ProductSearchActivity.jump(getContext(), vo.c_name, vo.sub_category_id + "", "category");
            }
        });


    }
}

/*
 * Lays out subcategories as grid rows of up to three tappable cells, and opens a product search
 * for the tapped subcategory. onViewCreate builds each row once, adding three child cells with ids
 * from ID_GRID_CHILD_ITEM to ID_GRID_CHILD_ITEM + 2. onViewAttach finds the cells by those ids,
 * fills them from item.columns and hides the ones that have no data. The category type and
 * selected category given to the constructor are read at click time. They add an age range for age
 * categories and fill the SearchOriginVo sent with the search.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryVo;
import com.dorvino.pelvavik.model.GridSubCategoryVo;
import com.dorvino.pelvavik.model.SubCategoryVo;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.SearchOriginVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CategoryContentAdapter extends BaseFrameAdapter<GridSubCategoryVo> {
    /**
     * Values for the constructor's type argument; only CATEGORY_TYPE_AGE changes behaviour, by
     * adding an age range to searches.
     */
    public static final int CATEGORY_TYPE_AGE = 0;
    public static final int CATEGORY_TYPE_PRODUCT = 1;


    // base id of the three child views created per grid row
    @IdRes
    private final int ID_GRID_CHILD_ITEM = 100220110;
    /**
     * The default is always replaced by the constructor's type argument.
     */
    private int categoryType = CATEGORY_TYPE_AGE;
    /**
     * May be null; a click then sends an empty age and leaves fromTag unset.
     */
    private CategoryVo selectCategory;

    public CategoryContentAdapter(Context context, int type, CategoryVo selectCategory) {
        super(context);
        this.selectCategory = selectCategory;
        this.categoryType = type;
    }


    @Override
    public View onViewCreate(int row, LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.adapter_homepage_category_grid_item, null, false);
        RelativeLayout layout = (RelativeLayout) ViewHolder.get(view, R.id.relativelayout_item_root);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        // Three cells are created for every row whatever the data; onViewAttach later hides those
        // past item.columns.size().
        for (int index = 0; index < 3; index++) {
            View child = inflater.inflate(R.layout.list_pro_type_item, null);
            // Each cell gets base id plus index so onViewAttach can find it with findViewById; for
            // example, index 2 gets 100220112.
            child.setId(ID_GRID_CHILD_ITEM + index);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // All three cells are pinned to the row's top; index 0 sits at the left edge, 1 in the
            // centre and 2 at the right edge.
            l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (index == 0) {
                l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                l.addRule(RelativeLayout.CENTER_VERTICAL);
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
            } else if (index == 1) {
                l.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (index == 2) {
                l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                l.addRule(RelativeLayout.CENTER_VERTICAL);
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
            }
            child.setLayoutParams(l);
            layout.addView(child);
        }


        return view;
    }

    @Override
    public void onViewAttach(int outPosition, @NonNull GridSubCategoryVo item, View contentView) {


        // Visits all three cells, not just the filled ones, so the visibility of every cell is set
        // again each time a recycled row is bound.
        for (int i = 0; i < 3; i++) {


            final View view = contentView.findViewById(ID_GRID_CHILD_ITEM + i);
            final ImageView mImageView = (ImageView) view.findViewById(R.id.typeicon);
            final TextView mTextView = (TextView) view.findViewById(R.id.typename);
            // For example, with two columns, cell 2 is made INVISIBLE and skipped; invisible views
            // get no touch events, so its old listener is not triggered.
            if (i >= item.columns.size()) {
                ViewUtil.setViewVisibility(View.INVISIBLE, view);
                continue;
            } else {
                // Made visible again because a recycled row may have hidden this cell for an
                // earlier, shorter item.
                ViewUtil.setViewVisibility(View.VISIBLE, view);
            }

            final SubCategoryVo columnItem = item.columns.get(i);
            mTextView.setText(columnItem.c_name);
            ImageHelper.with(getContext()).load(columnItem.sub_category_image, R.drawable.seat_goods231x231).into(mImageView);
            // The listener captures columnItem, so each bind replaces the earlier listener with
            // one for the current subcategory.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String age = "";
                    // The age range is built only for age categories that have a selected
                    // category; for example, start_time 0 and end_time 3 give "0-3". Otherwise age
                    // stays "".
                    if (categoryType == CATEGORY_TYPE_AGE && selectCategory != null) {
                        age = selectCategory.start_time + "-" + selectCategory.end_time;
                    }
                    SearchOriginVo searchOriginVo = new SearchOriginVo();
                    searchOriginVo.fromModule = "分类";
                    if (selectCategory != null) {
                        searchOriginVo.fromTag = selectCategory.c_name;
                    }
                    // The subcategory name is used as both fromSubTag and the search keyword.
                    searchOriginVo.fromSubTag = columnItem.c_name;
                    searchOriginVo.searchType = "分类";
                    searchOriginVo.keyword = searchOriginVo.fromSubTag;
                    // sub_category_id is turned into a String by joining it with "".
                    ProductSearchActivity.jump(getContext(), columnItem.c_name, columnItem.sub_category_id + "", "category", age, searchOriginVo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }


}

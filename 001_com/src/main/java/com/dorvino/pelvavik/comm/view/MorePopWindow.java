/*
 * A full-screen filter popup that shows the items of one filter module in a grid and lets the user
 * tick them in single- or multiple-select mode. The constructor picks the module's item list by
 * filter type, then binds the grid, the reset and confirm buttons, and caps the grid height for
 * long lists. Ticks are stored in each item's isChecked flag; reset clears them, and confirm posts
 * a bus event and closes the popup. showPopupWindow toggles the popup below an anchor view, with a
 * separate placement path from Android 7.0 on.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.FilterModuleVo;
import com.dorvino.pelvavik.ui.fragment.search.FilterPopCallback;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MorePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The filter type picks which module's items are shown; setDataList maps each type to its
     * module code.
     */
    public static final int TYPE_FILTER_BRANDS_CLASSIFICATION = 0x01;//筛选品牌入口
    public static final int TYPE_FILTER_CATEGORY_CLASSIFICATION = 0x02;//筛选分类入口
    public static final int TYPE_FILTER_LOGISTICS_CLASSIFICATION = 0x03;//筛选国内外入口

    /**
     * Set by the constructors; the three-argument constructor defaults to MULTIPLE.
     */
    private ModelEnum modelEnum;

    public enum ModelEnum {
        SINGLE,//单选模式
        MULTIPLE,//多选模式
    }
    private View inflaterView;
    private Context context;
    private GridView mGridView;
    private TextView mResetClick;
    private TextView mDetermineClick;
    /**
     * The very list object taken from the matching module, so isChecked changes made here are seen
     * by any code holding that module.
     */
    private List<CategoryListVo> dataList;
    private CategoryListAdapter categoryListAdapter;

    /**
     * Builds a focusable popup that fills the screen and closes on outside touch; the root
     * background is drawn at alpha 128 of 255, so content behind shows through.
     */
    public MorePopWindow(Context context, ArrayList<FilterModuleVo> list, int filterType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflaterView = inflater.inflate(R.layout.pop_gridview_layout, null);
        inflaterView.getBackground().setAlpha(128);
        this.setContentView(inflaterView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
        modelEnum = ModelEnum.MULTIPLE;
        // Must run before initView, which returns early when no list was found.
        setDataList(list,filterType);
        initView();
    }
    public MorePopWindow(Context context, ArrayList<FilterModuleVo> list, int filterType, ModelEnum model) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflaterView = inflater.inflate(R.layout.pop_gridview_layout, null);
        inflaterView.getBackground().setAlpha(128);
        this.setContentView(inflaterView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
        modelEnum = model;
        setDataList(list, filterType);
        initView();

        
    }

    /**
     * 初始化
     */
    private void initView() {
        // When no module matched, nothing is bound: the buttons get no listeners and the grid has
        // no adapter.
        if (dataList == null) {
            return;
        }
        mGridView = (GridView) inflaterView.findViewById(R.id.gridView_category_list);
        mResetClick = (TextView) inflaterView.findViewById(R.id.textView_reset_click);
        mDetermineClick = (TextView) inflaterView.findViewById(R.id.textView_determine_click);

        mResetClick.setOnClickListener(this);
        mDetermineClick.setOnClickListener(this);

        categoryListAdapter = new CategoryListAdapter(context);
        mGridView.setAdapter(categoryListAdapter);
        categoryListAdapter.resetData(dataList);

        // Above 12 items, the grid height is capped at the summed heights of the first six item
        // views plus five spacings. Example: items 40 pixels high with spacing 10 give 6 × 40 + 5
        // × 10 = 290.
        if(dataList.size() > 12) {
            ListAdapter adapter = mGridView.getAdapter();
            if (adapter == null) {
                return;
            }
            int totalHeight = 0;
            int i = 0;
            for (int length = 6; i < length; i++) {
                View listItem = adapter.getView(i, null, mGridView);
                // Measuring with spec 0 (UNSPECIFIED, size 0) gives each item its natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = mGridView.getLayoutParams();
            // GridView.getVerticalSpacing exists only from API 16, so older versions read the
            // spacing from a dimension resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                params.height = totalHeight + mGridView.getVerticalSpacing() * 5;
            } else {
                params.height = totalHeight + context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) * 5;
            }

            mGridView.setLayoutParams(params);
        }
    }

    /**
     * Clears every tick and redraws; used by the reset button and by each tap in single-select
     * mode.
     */
    private void resetFilterListParams() {
        if (dataList != null) {
            for (CategoryListVo categoryList : dataList) {
                categoryList.isChecked = false;
            }
            categoryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first module whose code matches the type wins. A null list, an unknown type or no match
     * leaves dataList null.
     */
    private void setDataList(ArrayList<FilterModuleVo> list, int type) {
        if (list == null) {
            return;
        }
        for (FilterModuleVo filterModuleList : list) {
            if (type == TYPE_FILTER_BRANDS_CLASSIFICATION && "mfctcode".equals(filterModuleList.moduleCode)) {
                dataList = filterModuleList.items;
                return;
            } else if (type == TYPE_FILTER_CATEGORY_CLASSIFICATION && "category".equals(filterModuleList.moduleCode)) {
                dataList = filterModuleList.items;
                return;
            } else if (type == TYPE_FILTER_LOGISTICS_CLASSIFICATION && "distribution".equals(filterModuleList.moduleCode)) {
                dataList = filterModuleList.items;
                return;
            }
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_reset_click:
                resetFilterListParams();
                break;
            case R.id.textView_determine_click:
                // The event has no payload; the selection lives only in the items' isChecked
                // flags.
                BusManager.getDefault().postEvent("EVENT_FILTER_SELECT_CONFIRM", null);
                dismiss();
                break;
        }
        // Click tracking runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class CategoryListAdapter extends BasePagingFrameAdapter<CategoryListVo> {

        public CategoryListAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {
            return layoutInflater.inflate(R.layout.pop_gridview_item_layout, parent, false);
        }

        @Override
        public void onViewAttach(final int position, final CategoryListVo item, View convertView) {
            ImageView chooseImage = (ImageView) ViewHolder.get(convertView, R.id.imageView_order_choose);
            TextView nameView = (TextView) ViewHolder.get(convertView, R.id.textView_category_name);
            LinearLayout choiceLayout = (LinearLayout) ViewHolder.get(convertView, R.id.linearLayout_choice);
            choiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (modelEnum == ModelEnum.SINGLE) {
                        // Every tick is cleared first, so the toggle below always leaves this item
                        // ticked; tapping a ticked item keeps it ticked.
                        resetFilterListParams();
                        item.isChecked = !item.isChecked;
                        categoryListAdapter.notifyDataSetChanged();
                    } else {
                        item.isChecked = !item.isChecked;
                        // Allows at most five ticks. With five ticked, ticking a sixth makes the
                        // count 6, so it is reverted and a toast shown; unticking never triggers
                        // the check.
                        if (item.isChecked && getSelectCount() > 5) {
                            ToastUtils.showMessage(getContext(), "最多只能选择5个");
                            item.isChecked = false;
                        }
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            nameView.setText(item.name);
            if (item.isChecked) {
                nameView.setTextColor(Color.parseColor("#ff5000"));
                ViewUtil.setViewVisibility(View.VISIBLE,chooseImage);
            } else {
                nameView.setTextColor(Color.parseColor("#333333"));
                ViewUtil.setViewVisibility(View.GONE,chooseImage);
            }
        }

        /**
         * Counts ticked items across the adapter's whole data set, not just visible rows.
         */
        private int getSelectCount() {
            int count = 0;
            for (CategoryListVo vo : getData()) {
                count += vo.isChecked ? 1 : 0;
            }
            return count;
        }
    }

    /*****
     * <br>功    能：关闭窗口的回调
     *****/
    public void setOnDismissCallback(final FilterPopCallback callback) {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    public void showPopupWindow(View parent) {
        // Toggles: a call while shown only dismisses.
        if (!isShowing()) {
            // 判断android 7.0 的情况是否正确
            // 处理android 7.0 的上下坐标
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                // location[1] is the anchor's top on screen, so location[1] + parent.getHeight()
                // is its bottom edge.
                parent.getLocationOnScreen(location);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // From 7.1 on, the height is cut to the space below the anchor. Example:
                    // display height 1920 with anchor top 300 and height 100 gives 1520, and the
                    // popup is placed at y 400.
                    setHeight(((WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - location[1] - parent.getHeight()); //对高度进行修改为实际高度
                }
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight()); //直接显示到TabLayout下面
            } else {
                // Before 7.0, showAsDropDown anchors the popup directly under the parent view.
                showAsDropDown(parent,0,0);
            }
        } else {
            dismiss();
        }
    }
}

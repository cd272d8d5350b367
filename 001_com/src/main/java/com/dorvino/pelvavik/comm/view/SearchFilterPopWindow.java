/*
 * Shows a full-screen popup with a grid of filter options that the user can tick in single or
 * multiple mode, and reports the chosen names and codes back. A constructor inflates the layout,
 * sets up the window, stores the list and binds the grid through the inner adapter. Ticks are
 * stored as the isChecked flag on each item of the list that was passed in, so the adapter, the
 * reset button and the confirm button all read and write the same objects. Confirm sends onConfirm
 * to the callback and then dismisses, and every dismissal sends onDismiss. showPopupWindow opens
 * the popup or closes it if it is already open.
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
import com.dorvino.pelvavik.ui.activity.search.SearchFilterCodeVo;
import com.dorvino.pelvavik.ui.fragment.search.SearchFilterCallback;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索筛选框
 * <p>
 * 1、modelEnum 选择模式：单选/多选
 */
public class SearchFilterPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Root of the popup layout; all child views are looked up from it, and its background is set
     * to alpha 128 out of 255, so it is half transparent over the screen behind.
     */
    private View inflaterView;
    private SearchFilterCallback callback;
    private CategoryListAdapter categoryListAdapter;
    private GridView mGridView;
    private TextView mResetClick, mDetermineClick;
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so the isChecked flags set here change the
     * caller's objects; it stays null when null is passed in.
     */
    private List<SearchFilterCodeVo> dataList;
    /**
     * Read by each item's click handler to choose between single-choice and capped multi-choice
     * behaviour.
     */
    private ModelEnum modelEnum;

    /**
     * Same setup as the three-argument constructor, with the mode fixed to MULTIPLE.
     */
    public SearchFilterPopWindow(Context context, List<SearchFilterCodeVo> dataList) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflaterView = layoutInflater.inflate(R.layout.pop_gridview_layout, null);
        this.inflaterView.getBackground().setAlpha(128);

        this.setContentView(inflaterView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable means a tap outside the content dismisses the popup,
        // which then runs onDismiss.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());

        this.context = context;
        this.modelEnum = ModelEnum.MULTIPLE;
        // Must run before initView, which returns early when dataList is still null.
        this.setDataList(dataList);
        this.initView();
    }

    public SearchFilterPopWindow(Context context, List<SearchFilterCodeVo> dataList, ModelEnum modelEnum) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflaterView = layoutInflater.inflate(R.layout.pop_gridview_layout, null);
        this.inflaterView.getBackground().setAlpha(128);

        this.setContentView(inflaterView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());

        this.context = context;
        this.modelEnum = modelEnum;
        this.setDataList(dataList);
        this.initView();
    }

    /**
     * A null argument is ignored, so dataList keeps its earlier value, which is null during
     * construction.
     */
    private void setDataList(List<SearchFilterCodeVo> dataList) {
        if (dataList == null) {
            return;
        }
        this.dataList = dataList;
    }

    private void initView() {
        // Registered before the null check, so the callback still gets onDismiss even when no grid
        // was bound.
        this.setOnDismissListener(this);
        // With no data the grid, the buttons and categoryListAdapter are never set up.
        if (this.dataList == null) {
            return;
        }
        mGridView = (GridView) inflaterView.findViewById(R.id.gridView_category_list);
        mResetClick = (TextView) inflaterView.findViewById(R.id.textView_reset_click);
        mDetermineClick = (TextView) inflaterView.findViewById(R.id.textView_determine_click);

        mResetClick.setOnClickListener(this);
        mDetermineClick.setOnClickListener(this);

        categoryListAdapter = new CategoryListAdapter(context);
        mGridView.setAdapter(categoryListAdapter);
        // The adapter must be on the grid before the height code below, which reads it back
        // through getAdapter.
        categoryListAdapter.resetData(this.dataList);

        /**
         * 超过12项时，高度限制为6行
         */
        if (this.dataList.size() > 12) {
            ListAdapter listAdapter = mGridView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            // Indexes 0 to 5 always exist here because the list has at least 13 items.
            for (int i = 0; i < 6; i++) {
                View listItem = listAdapter.getView(i, null, mGridView);
                // Zero specs are UNSPECIFIED, so each item reports its natural height without a
                // parent limit.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = mGridView.getLayoutParams();

            // GridView.getVerticalSpacing needs API 16, so older devices take the spacing from the
            // grid_spacing dimension resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                params.height = totalHeight + (mGridView.getVerticalSpacing() * 5);
            } else {
                params.height = totalHeight + (context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) * 5);
            }

            mGridView.setLayoutParams(params);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Reset clears every tick and keeps the popup open; confirm reports the ticks and closes
        // it.
        switch (view.getId()) {
            case R.id.textView_reset_click:
                this.resetFilterListParams();
                break;

            case R.id.textView_determine_click:
                if (this.callback != null) {
                    // Names and codes are gathered by the same pass order over the same flags, so
                    // index i of one list matches index i of the other; dismiss then also fires
                    // the callback's onDismiss.
                    this.callback.onConfirm(categoryListAdapter.getCheckedNameList(), categoryListAdapter.getCheckedCodeList());
                }
                this.dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDismiss() {
        if (this.callback != null) {
            this.callback.onDismiss();
        }
    }

    /**
     * Optional; every use of callback checks for null, so events are dropped if it is never set.
     */
    public void setOnOperationCallback(SearchFilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds each option to a grid cell and derives the checked lists from the isChecked flags of
     * its data.
     */
    public class CategoryListAdapter extends BasePagingFrameAdapter<SearchFilterCodeVo> {

        public CategoryListAdapter(Context context) {
            super(context);
        }

        /**
         * Counts items whose flag is set; the multi-select handler calls it just after a tick to
         * enforce the cap.
         */
        private int getSelectCount() {
            int num = 0;
            for (SearchFilterCodeVo codeVo : getData()) {
                num += codeVo.isChecked ? 1 : 0;
            }
            return num;
        }

        /**
         * Returns a new list of codes of ticked items in data order; empty when there is no data
         * or nothing is ticked.
         */
        public List<String> getCheckedCodeList() {
            List<String> codeList = new ArrayList<>();

            if (getData() == null || getData().isEmpty()) {
                return codeList;
            }

            for (SearchFilterCodeVo codeVo : getData()) {
                if (codeVo.isChecked) {
                    codeList.add(codeVo.getCode());
                }
            }

            return codeList;
        }

        /**
         * Same pass as getCheckedCodeList but collects names, so the two lists line up by index.
         */
        public List<String> getCheckedNameList() {
            List<String> nameList = new ArrayList<>();

            if (getData() == null || getData().isEmpty()) {
                return nameList;
            }

            for (SearchFilterCodeVo codeVo : getData()) {
                if (codeVo.isChecked) {
                    nameList.add(codeVo.name);
                }
            }

            return nameList;
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.pop_gridview_item_layout, parent, false);
        }

        @Override
        public void onViewAttach(final int position, final SearchFilterCodeVo item, View view) {
            ImageView mChoose = (ImageView) ViewHolder.get(view, R.id.imageView_order_choose);
            TextView mCategoryName = (TextView) ViewHolder.get(view, R.id.textView_category_name);
            LinearLayout mChoice = (LinearLayout) ViewHolder.get(view, R.id.linearLayout_choice);

            mChoice.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The reset clears every flag first, including this item's, so the toggle
                    // always ends with the tapped item checked and exactly one item ticked.
                    if (modelEnum == ModelEnum.SINGLE) {
                        resetFilterListParams();
                        item.isChecked = !item.isChecked;
                        categoryListAdapter.notifyDataSetChanged();
                    } else {
                        // With five items ticked, tapping a sixth sets its flag, getSelectCount
                        // returns 6 which is above 5, so the flag is cleared again and a message
                        // is shown.
                        item.isChecked = !item.isChecked;

                        if (item.isChecked) {
                            if (getSelectCount() > 5) {
                                // The toast tells the user the multi-select limit was reached.
                                ToastUtils.showMessage(getContext(), "\u6700\u591a\u53ea\u80fd\u9009\u62e95\u4e2a");
                                item.isChecked = false;
                            }
                        }

                        categoryListAdapter.notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mCategoryName.setText(item.name);

            // A ticked item gets an orange label and a visible tick icon; an unticked one gets a
            // dark grey label and the icon is removed from layout with GONE.
            if (item.isChecked) {
                mCategoryName.setTextColor(Color.parseColor("#ff5000"));
                ViewUtil.setViewVisibility(View.VISIBLE, mChoose);
            } else {
                mCategoryName.setTextColor(Color.parseColor("#333333"));
                ViewUtil.setViewVisibility(View.GONE, mChoose);
            }
        }
    }

    /**
     * Clears every flag in dataList and redraws the grid; used by the reset button and by single
     * mode before it ticks the new item.
     */
    private void resetFilterListParams() {
        if (dataList != null) {
            for (SearchFilterCodeVo codeVo : dataList) {
                codeVo.isChecked = false;
            }
            categoryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts as a toggle: opens the popup if closed, otherwise dismisses it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                // From API 24 the popup is placed by screen position just below the anchor view.
                parent.getLocationOnScreen(location);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                    int screenHeight = wm.getDefaultDisplay().getHeight();
                    // From API 25 the height is set to the space below the anchor, e.g. a 1920 px
                    // screen, anchor top 200 and height 100 give 1920 - 200 - 100 = 1620 px, shown
                    // from y 300.
                    setHeight(screenHeight - location[1] - parent.getHeight());
                }

                showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            } else {
                // Below API 24 the popup drops down from the anchor with no offset.
                showAsDropDown(parent, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * SINGLE keeps one tick at a time; MULTIPLE allows up to five.
     */
    public enum ModelEnum {
        SINGLE, MULTIPLE
    }
}

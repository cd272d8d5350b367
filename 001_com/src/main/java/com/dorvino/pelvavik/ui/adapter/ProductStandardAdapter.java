/*
 * Shows product spec options (ProductStandardUnitVo) as text chips and keeps one optional
 * selection, identified by the selected item's mark held in the mark field. Tapping a chip
 * selects, deselects or switches the selection, tells the OnItemCheckedListener, and posts
 * notifyDataSetChanged so all chips restyle. Each bind styles a chip by stock status and by
 * whether its mark is the selected one. It may also click the chip itself, once in unique mode or
 * once for the chip matching defaultMark. Call the setters before the list is bound, since they
 * only take effect on later binds.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.OnItemCheckedListener;
import com.dorvino.pelvavik.ui.activity.product.ProductStandardUnitVo;
import com.dorvino.pelvavik.ui.activity.product.UnitStatus;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 商品详情-规格颜色适配器
 */

public class ProductStandardAdapter extends BaseRecyclerFrameAdapter<ProductStandardUnitVo> {

    private OnItemCheckedListener listener;
    private String defaultMark;
    /**
     * An empty string stands for no selection, and the checks treat null the same way.
     */
    private String mark = "";
    private boolean unique;
    /**
     * Guards the unique-mode auto-click; nothing sets it back to true, so it fires once for this
     * adapter's lifetime.
     */
    private boolean isFirst = true;

    public ProductStandardAdapter(Context context) {
        super(context);
    }

    private void setCheckedMark(String mark) {
        this.mark = mark;
    }

    @Override
    public View onViewCreate(int viewType, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_standard_size_color_item, parent, false);
    }

    /**
     * Applied once: the first in-stock chip whose mark equals it is clicked, then the field is
     * emptied.
     */
    public void setCheckedDefaultMark(String mark) {
        this.defaultMark = mark;
    }

    /**
     * 只有大小 颜色没有可选颜色的情况
     */
    public void setIsUnique(boolean unique) {
        this.unique = unique;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final ProductStandardUnitVo item, @NonNull BaseRecyclerViewHolder viewHolder) {
        // A new listener is set on each bind so the closure uses the current position and item.
        final TextView tv_describe = (TextView) viewHolder.findViewById(R.id.tv_describe);
        tv_describe.setText(item.name);
        tv_describe.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Traced: with nothing selected, tapping "M" gives mark "M"; tapping "M" again
                // gives ""; tapping "L" then gives "L".
                if (mark == null || mark.equals("")) { //TODO 没有选择
                    setCheckedMark(item.mark);
                } else if (mark.equals(item.mark)) { //TODO 选择后，再点击取消了
                    setCheckedMark("");
                } else { //TODO 选择新的
                    setCheckedMark(item.mark);
                }
                if (listener != null) {
                    // Called with the updated mark, so an empty string tells the listener the chip
                    // was deselected.
                    listener.onItemCheckedListener(position, mark, item);
                }
                // Every chip needs restyling, because the old selection must lose its highlight
                // too.
                specialUpdate();

                //“神策”
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Checked before any auto-selection, so out-of-stock items stay disabled and unselected.
        if (UnitStatus.OUTSTOCK == item.status) {
            tv_describe.setEnabled(false);
            tv_describe.setTextColor(getContext().getResources().getColor(R.color.le_button_hollow_text_pressed));
            tv_describe.setBackgroundResource(R.drawable.shape_circular_solid_white_2);
        } else {
            if (unique) {   //TODO 带颜色属性而只有一种颜色的情况   默认选中
                if (isFirst) {
                    isFirst = false;
                    // The synchronous click updates mark and the listener, then posts a refresh;
                    // isFirst is already false on that rebind, so no second click happens.
                    tv_describe.performClick();
                }
                tv_describe.setTextColor(getContext().getResources().getColor(R.color.le_color_white));
                tv_describe.setBackgroundResource(R.drawable.shape_circular_solid_default);
                // Locked after selection so the only option cannot be deselected.
                tv_describe.setEnabled(false);
            } else { //TODO 可以选择
                if (!TextUtils.isEmpty(defaultMark) && defaultMark.equals(item.mark)) { //TODO 根据后台给的默认颜色，默认选择相应颜色
                    // Emptied first, so the rebind caused by this click does not match again and
                    // toggle the choice off.
                    defaultMark = "";
                    tv_describe.performClick();
                    // The chip is highlighted here at once, since the posted refresh has not run
                    // yet.
                    tv_describe.setTextColor(getContext().getResources().getColor(R.color.le_color_white));
                    tv_describe.setBackgroundResource(R.drawable.shape_circular_solid_default);
                } else {
                    tv_describe.setEnabled(true);
                    // Regular styling: highlight only the chip whose mark matches the selection.
                    if (mark == null || mark.equals("")) {
                        tv_describe.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                        tv_describe.setBackgroundResource(R.drawable.shape_circular_solid_white_1);
                    } else {
                        if (mark.equals(item.mark)) {
                            tv_describe.setTextColor(getContext().getResources().getColor(R.color.le_color_white));
                            tv_describe.setBackgroundResource(R.drawable.shape_circular_solid_default);
                        } else {
                            tv_describe.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                            tv_describe.setBackgroundResource(R.drawable.shape_circular_solid_white_1);
                        }
                    }
                }
            }
        }

    }

    /**
     * 专治不更新
     */
    private void specialUpdate() {
        // Posting moves notifyDataSetChanged after the current bind, which matters when
        // performClick fired during onViewAttach, since RecyclerView rejects that call mid-layout
        // with IllegalStateException.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


}

/*
 * Shows product standard options as text chips and tracks one selected mark. onViewAttach styles
 * each chip from showAll, the item's status and the current mark. A click toggles the mark,
 * reports the new mark to the listener, leaves show-all mode and redraws every row. The setters
 * only store state; the caller must refresh the list for the change to show.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ProductStandardUnitVo;
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardDialogFragment;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

/**
 * 商品规格选择器 Adapter
 */
public class ProductStandardSelectorAdapter extends BaseFrameAdapter<ProductStandardUnitVo> {

    /**
     * Called on each click after the mark has been updated; a null listener is skipped.
     */
    private ProductStandardDialogFragment.OnItemCheckedListener listener;
    /** 当前选中的标示 **/
    private String mark = "";
    /** 是否展示所有数据 **/
    private boolean showAll;

    private boolean showStock;

    public ProductStandardSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.adapter_size_color_item, root, false);
    }

    @Override
    public void onViewAttach(final int position, final ProductStandardUnitVo item, View convertView) {
        final TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
        tvDescribe.setText(item.name);

        // In show-all mode every chip is enabled with the plain background, so status 2 and the
        // current selection are both ignored.
        if (showAll) {
            tvDescribe.setEnabled(true);
            tvDescribe.setTextColor(getContext().getResources().getColor(R.color.le_color_text_main));
            tvDescribe.setBackgroundResource(R.drawable.public_choice);
        } else {
            if (2 == item.status) { // 状态为 2 时不可选
                tvDescribe.setEnabled(false);
                tvDescribe.setTextColor(getContext().getResources().getColor(R.color.le_color_text_second));
                tvDescribe.setBackgroundResource(R.drawable.public_choice_gray);
            } else {
                tvDescribe.setEnabled(true);
                tvDescribe.setTextColor(getContext().getResources().getColor(R.color.le_color_text_main));
                // Only the chip whose mark equals the current mark gets the orange background.
                if (mark != null && mark.equals(item.mark))
                    tvDescribe.setBackgroundResource(R.drawable.public_choice_orange);
                else
                    tvDescribe.setBackgroundResource(R.drawable.public_choice);
            }
        }
        tvDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the selection. With mark "A", tapping A sets "", tapping B sets
                // "B". Chips disabled for status 2 receive no clicks.
                if (mark != null && mark.equals(item.mark)) {
                    setCheckedMark("");
                } else {
                    setCheckedMark(item.mark);
                }
                if (listener != null) {
                    // The listener receives the updated mark, which is "" after a deselect.
                    listener.onItemCheckedListener(position, mark, item);
                }
                // After any click, show-all mode ends, so status-2 chips are disabled again and
                // the selection highlight appears.
                showAll = false;
                // Every row is refreshed, because the chip selected before may sit in another row
                // and must lose its highlight.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置选项被点击事件
     * @param listener 监听器
     */
    public void setOnItemCheckedListener(ProductStandardDialogFragment.OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置展现全部颜色或尺码
     * @param show 是否展现
     */
    public void setShowAllStatus(boolean show) {
        // The new value has no effect until the list is refreshed.
        showAll = show;
    }


    /**
     * 设置展现有库存的颜色或尺码的状态
     * @param show 是否展现
     */
    public void setShowStockStatus(boolean show) {
        showStock = show;
    }

    /**
     * 设置默认选中的颜色或尺码标示
     * @param mark 选中的标示
     */
    public void setCheckedMark(String mark) {
        // Views are not refreshed here; the orange highlight updates only on the next bind.
        this.mark = mark;
    }
}

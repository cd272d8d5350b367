/*
 * Lists the flash delivery time slots on the order page, marking one row as selected with a
 * visible check icon and accent text. The selection is a single index set through
 * setSelectPosition, which triggers a redraw. When isToday has been set to 0, the first row's
 * label gets the "立即送达 " prefix before its time_limit.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.FlashInfo;

/***
 * 订单页相关 订单页抢购时间 展示相关列表
 */
public class OrderFlashTimeAdapter extends BaseFrameAdapter<FlashInfo.LightningTimeDetail> {
    public Context context;

    /**
     * Stays at -1 until setIsToday is called, so the first-row prefix does not apply before that.
     */
    private int isToday = -1;//-1为未设置
    /**
     * Defaults to 0, so the first row shows as selected until another position is set.
     */
    private int selectPosition;//选中position

    public OrderFlashTimeAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 初始化视图
     *
     * @param position
     * @param layoutInflater
     * @param parentView
     * @return
     */

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater layoutInflater, ViewGroup parentView) {
        return layoutInflater.inflate(R.layout.adapter_order_flash_time_list_item, null);
    }

    /**
     * Does not trigger a redraw itself, so the new value shows on the next notify, for example the
     * one from setSelectPosition.
     */
    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public void setSelectPosition(int position) {
        // The redraw clears the mark on the previously selected row and sets it on the new one.
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 根据数据 处理相关UI
     *
     * @param position
     * @param item
     * @param parentView
     */
    @Override
    public void onViewAttach(int position, @NonNull FlashInfo.LightningTimeDetail item, View parentView) {
        TextView textView = (TextView) parentView.findViewById(R.id.tv_flash_select_time_title);
        ImageView select_iv = (ImageView) parentView.findViewById(R.id.cb_flash_select_time);
        // Exactly one row, the one at selectPosition, gets the visible icon and accent color;
        // every other row is reset to hidden and primary color on each bind.
        boolean is_select = position == selectPosition;

        select_iv.setVisibility(is_select?View.VISIBLE :View.GONE);
        textView.setTextColor(context.getResources().getColor(is_select ? R.color.le_color_text_accent : R.color.le_color_text_primary));

        // Only row 0, and only when isToday is 0, shows "立即送达 " followed by its time_limit; every
        // other row shows time_limit alone.
        if(isToday==0&&position ==0){//是否今日
            textView.setText("立即送达 "+item.time_limit);
        }else{
            textView.setText(item.time_limit);
        }
    }
}

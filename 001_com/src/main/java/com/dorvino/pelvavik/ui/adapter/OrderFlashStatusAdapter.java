/*
 * Lists order transfer options as rows that each show a description and a check mark, with at most
 * one row checked.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.FlashInfo;

public class OrderFlashStatusAdapter extends BaseFrameAdapter<FlashInfo.LightningOrderTransferInfo> {
    public Context context;
    /**
     * Index of the checked row. It starts at 0, so the first row shows as checked until
     * setSelectPosition is called; -1 checks none.
     */
    private int selectPosition;


    public OrderFlashStatusAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Redraws every row so the old check mark clears and the new one appears.
     */
    public void setSelectPosition(int position){
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View onViewCreate(int i, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        return layoutInflater.inflate(R.layout.adapter_order_flash_status_list_item, null);
    }

    @Override
    public void onViewAttach(int i, @NonNull FlashInfo.LightningOrderTransferInfo lightningOrderTransferInfo, View convertView) {
        TextView statusTv = convertView.findViewById(R.id.tv_flash_select_status_title);
        TextView checkBx = convertView.findViewById(R.id.cb_flash_select_status);
        // After setSelectPosition(2), for example, only row 2 gets public_check_on and every other
        // row gets public_check_un.
        if (i == selectPosition && selectPosition != -1) {
            checkBx.setBackgroundResource(R.drawable.public_check_on);
        }else{
            checkBx.setBackgroundResource(R.drawable.public_check_un);
        }
        statusTv.setText(lightningOrderTransferInfo.transfer_type_desc);

    }
}

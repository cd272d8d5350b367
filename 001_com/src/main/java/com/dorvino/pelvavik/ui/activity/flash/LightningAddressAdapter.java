/*
 * Draws each delivery address as a list row whose colours, status text and edit icon depend on
 * lightning_info.lightning_status, and routes taps on it. Tapping a selectable row passes the
 * address to the registered OnSelectAddressListener. Tapping the edit icon opens the address
 * editor. The fromWebStore flag and the listener are read when a row is bound or clicked, so
 * changing the flag only affects rows bound after the change.
 */
package com.dorvino.pelvavik.ui.activity.flash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.address.AddressEditActivity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.LightingInfoVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LightningAddressAdapter extends BaseFrameAdapter<AddressVo> {

    /**
     * May stay null; the row click checks for null before calling it.
     */
    private OnSelectAddressListener mListener;

    /**
     * When true, status 2 is no longer styled as deliverable, so only status 1 is.
     */
    private boolean isFromWebStore = false;

    public LightningAddressAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int type, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_flash_address, parent, false);
    }

    public void setFromWebStore(boolean fromWebStore) {
        isFromWebStore = fromWebStore;
    }

    public void setOnSelectAddressListener(OnSelectAddressListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewAttach(int position, @NonNull final AddressVo item, View convertView) {
        // The first row gets rounded top corners and the others a plain white background. Both
        // cases must be set because row views are reused.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.shape_top_radius_10_solid_white);
        } else {
            convertView.setBackgroundResource(R.color.le_color_white);
        }

        TextView tvTip = ViewHolder.get(convertView, R.id.textView_tip);
        if (item.native_showTip) {
            ViewUtil.setViewVisibility(View.VISIBLE, tvTip);
        } else {
            ViewUtil.setViewVisibility(View.GONE, tvTip);
        }

        TextView tvUsername = ViewHolder.get(convertView, R.id.textView_username);
        tvUsername.setText(item.consignee);

        TextView tvPhone = ViewHolder.get(convertView, R.id.textView_user_phone);
        tvPhone.setText(item.mobile);

        TextView tvAddress = ViewHolder.get(convertView, R.id.textView_user_address);
        ImageView ivEdit = ViewHolder.get(convertView, R.id.imageView_edit);

        TextView tvStatus = ViewHolder.get(convertView, R.id.textView_lighting_status);

        // With no lightning_info, none of the styling below runs, so the row keeps the status
        // text, colours and edit icon from any earlier binding of the reused view.
        if (item.lightning_info != null) {
            // Example: status 2 with fromWebStore true gives isFlashAddress false, so the row
            // falls to the else branch and shows "不在配送范围" in hint colours. The same status with
            // fromWebStore false is styled as deliverable.
            boolean isFlashAddress = !isFromWebStore && item.lightning_info.lightning_status == 2;
            //状态1，或非网店来源时的状态2，按可配送地址展示；状态4展示接口返回的描述；其余为不在配送范围
            if (isFlashAddress || item.lightning_info.lightning_status == 1) {
                ivEdit.setImageDrawable(getContext().getResources().getDrawable(R.drawable.order_manage_edit));
                tvStatus.setText("");
                tvUsername.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                tvPhone.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                tvAddress.setTextColor(getContext().getResources().getColor(R.color.le_color_text_secondary));
            } else {
                // Status 4 shows the server's describe text in hint colours. It leaves the edit
                // icon as it was.
                if (item.lightning_info.lightning_status == 4) {
                    tvStatus.setText(item.lightning_info.describe);
                    tvUsername.setTextColor(getContext().getResources().getColor(R.color.le_color_text_hint));
                    tvPhone.setTextColor(getContext().getResources().getColor(R.color.le_color_text_hint));
                    tvAddress.setTextColor(getContext().getResources().getColor(R.color.le_color_text_hint));
                } else {
                    ivEdit.setImageDrawable(getContext().getResources().getDrawable(R.drawable.order_manage_edit_dis));
                    tvStatus.setText("不在配送范围");
                    tvUsername.setTextColor(getContext().getResources().getColor(R.color.le_color_text_hint));
                    tvPhone.setTextColor(getContext().getResources().getColor(R.color.le_color_text_hint));
                    tvAddress.setTextColor(getContext().getResources().getColor(R.color.le_color_text_hint));
                }
            }
        }
        String province = item.province;
        String city = item.city;
        String area = item.area;
        String add_detail = item.add_detail;
        // Only the detail line is shown; a null detail becomes an empty string so no stale text
        // remains.
        tvAddress.setText(item.add_detail != null ? item.add_detail : "");
        RelativeLayout itemLayout = ViewHolder.get(convertView, R.id.relativeLayout_item_layout);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {


                // Only a missing lightning_info or status 3 blocks selection. Any other status,
                // including rows styled as out of range, is passed to the listener.
                if (item.lightning_info == null || item.lightning_info.lightning_status == 3) {
                    ToastUtils.showMessage(getContext(), "该地址不在配送范围");
                } else {
                    if (mListener != null)
                        mListener.onSelected(item);
                }

                // Analytics click tracking, run after the selection logic whichever branch was
                // taken.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The editor opens for any delivery status, with the full address object.
                AddressEditActivity.invokeActivity(getContext(), item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Callback for a row the user chose; it receives the bound AddressVo.
     */
    public interface OnSelectAddressListener {
        void onSelected(AddressVo addressVo);
    }

}

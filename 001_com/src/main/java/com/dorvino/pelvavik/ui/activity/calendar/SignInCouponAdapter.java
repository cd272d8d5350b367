/*
 * Binds Coupon items into sign-in coupon rows: each row shows the formatted coupon value, its
 * condition text and a choose button. A click hands the row's coupon to the listener registered
 * through setOnChooseRedPackageListener; with none set, clicks are ignored.
 */
package com.dorvino.pelvavik.ui.activity.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.model.Coupon;

public class SignInCouponAdapter extends BaseRecyclerFrameAdapter<Coupon> {
    // 点击红包时的监听
    private OnChooseRedPackageListener mListener;

    /**
     * Package-private, so only classes in this package can create it.
     */
    SignInCouponAdapter(Context context) {
        super(context);

    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_sign_in_coupon, parent, false);
    }

    /**
     * May be called after rows are bound, because clicks read the field when they happen.
     */
    void setOnChooseRedPackageListener(OnChooseRedPackageListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewAttach(int position, @NonNull Coupon item, @NonNull BaseRecyclerViewHolder holder) {
        TextView textViewCouponPrice = holder.findViewById(R.id.textView_coupon_price);
        // The value is formatted with the "##0" pattern before PriceUtils turns it into a sized
        // span.
        textViewCouponPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(item.value, "##0"), 14, 28, 28));

        TextView textViewInfo = holder.findViewById(R.id.textView_info);
        textViewInfo.setText(item.condition);

        Button button = holder.findViewById(R.id.button_chose);
        // The lambda captures the row's own item, so each button reports the coupon it was bound
        // to.
        button.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onChecked(item);
            }
        });
    }

    // 选择红包时的回调
    public interface OnChooseRedPackageListener {
        /**
         * Receives the coupon whose choose button was tapped.
         */
        void onChecked(Coupon coupon);
    }

}

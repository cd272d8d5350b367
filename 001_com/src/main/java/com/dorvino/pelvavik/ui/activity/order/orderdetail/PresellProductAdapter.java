/*
 * Renders presale order rows from RefreshCartsInfo items, each with image, marketing title, specs,
 * price, an optional VIP cash-back line and a quantity in qty. The isBalance flag picks either a
 * read-only "xN" count or a minus/plus stepper. Stepper clicks change the item's qty in place,
 * re-evaluate both buttons through checkEnable against maxQuantity, and then call the
 * DataCountChangeListener. The listener gets a type code: 1 after a decrement and 2 after an
 * increment. Binding reads maxQuantity, so setMaxQuantity only reaches rows bound after it.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PresellProductAdapter extends BaseRecyclerFrameAdapter<RefreshCartsInfo> {

    private DataCountChangeListener dataCountChangeListener;
    /**
     * Default upper bound of 20; plus is disabled once qty reaches it.
     */
    private int maxQuantity = 20;
    /**
     * When true, rows show a fixed count and hide the stepper.
     */
    boolean isBalance;
    public PresellProductAdapter(Context context, boolean isBalance) {
        super(context);
        this.isBalance = isBalance;
    }

    /**
     * Plus is enabled only while qty is below maxQuantity and minus only while qty is above 1.
     * Example: qty 2 with a minus click gives 1, which disables minus.
     */
    private void checkEnable(final RefreshCartsInfo productBaseVo, final TextView tvMinus, final TextView tvPlus) {
        tvPlus.setEnabled(productBaseVo.qty < maxQuantity);
        tvMinus.setEnabled(productBaseVo.qty > 1);
    }

    @Override
    public View onViewCreate(int itemViewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_order_pre_full_product_item, parent, false);
    }

    public void setDataCountChangeListener(DataCountChangeListener dataCountChangeListener) {
        this.dataCountChangeListener = dataCountChangeListener;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public interface DataCountChangeListener {
        /**
         * type is 1 for a minus click and 2 for a plus click; qty has already changed when this
         * runs.
         */
        void onDataCountChanged(int type);
    }

    @Override
    public void onViewAttach(final int position, @NonNull final RefreshCartsInfo item, @NonNull BaseRecyclerViewHolder holder) {
        final RelativeLayout rl = (RelativeLayout) holder.findViewById(R.id.order_submit_product_item_layout);
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_order_submit_product_photo);
        TextView productName = (TextView) holder.findViewById(R.id.tv_order_submit_product_name);
        TextView specs = (TextView) holder.findViewById(R.id.tv_order_submit_product_desc);
        TextView price = (TextView) holder.findViewById(R.id.tv_order_submit_product_price);
        TextView productLimitCount = (TextView) holder.findViewById(R.id.tv_product_limit_count);
        TextView itemTextCount = (TextView) holder.findViewById(R.id.item_text_count);
        TextView productSvipPrice = (TextView) holder.findViewById(R.id.tv_order_submit_product_svip_price);

        LinearLayout llNumCount = (LinearLayout) holder.findViewById(R.id.ll_num_count);

        if (isBalance) {
            // INVISIBLE keeps the limit label's space in the layout, while GONE drops the stepper.
            productLimitCount.setVisibility(View.INVISIBLE);
            itemTextCount.setVisibility(View.VISIBLE);
            llNumCount.setVisibility(View.GONE);
        } else {
            productLimitCount.setVisibility(View.VISIBLE);
            itemTextCount.setVisibility(View.GONE);
            llNumCount.setVisibility(View.VISIBLE);
        }

        // The cash-back line appears only for non-empty text, and null counts as empty.
        productSvipPrice.setVisibility(TextUtils.isEmpty(item.vip_return_cash_info) ? View.GONE : View.VISIBLE);
        productSvipPrice.setText(item.vip_return_cash_info);

        rl.setBackgroundColor(getContext().getResources().getColor(R.color.le_color_bg_gray_light_1));

        // A placeholder image is given for the load.
        ImageHelper.with(getContext()).load(item.img, R.drawable.seat_goods462x462).into(imageView);
        productName.setText(item.marketing_title);
        SpecsUtils.setSpecs(item.sku_attribute_str, specs);
        price.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item.sale_price)));

        final TextView tvMinus = (TextView) holder.findViewById(R.id.button_minus);
        final TextView tvCount = (TextView) holder.findViewById(R.id.edit_count);
        final TextView tvPlus = (TextView) holder.findViewById(R.id.button_plus);
        // A product_status other than 0 locks both buttons at bind. With status 0, qty 20 and the
        // default max, minus is on and plus is off.
        tvMinus.setEnabled(0 == item.product_status ? item.qty > 1 : false);
        tvPlus.setEnabled(0 == item.product_status ? item.qty < this.maxQuantity : false);
        // Both count views are filled in either mode; only visibility differs.
        itemTextCount.setText("x" + item.qty);
        tvCount.setText(String.valueOf(item.qty));
        // The listener is rebound on each bind, so recycled holders use this item and these views.
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //更新item的 count ，和，UI

                item.qty--;
                // Shows the decremented qty.
                tvCount.setText(String.valueOf(item.qty));
                // Both buttons are re-evaluated from the new qty.
                checkEnable(item, tvMinus, tvPlus);
                if (dataCountChangeListener != null) {
                    // Code 1 marks a decrement.
                    dataCountChangeListener.onDataCountChanged(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //更新item的 count ，和，UI
                item.qty++;
                tvCount.setText(String.valueOf(item.qty));
                // From 19 with a max of 20, this disables plus.
                checkEnable(item, tvMinus, tvPlus);
                if (dataCountChangeListener != null) {
                    // Code 2 marks an increment.
                    dataCountChangeListener.onDataCountChanged(2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

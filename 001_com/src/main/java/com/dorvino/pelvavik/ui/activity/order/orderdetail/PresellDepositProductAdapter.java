/*
 * Renders the product rows of a presale order from ProductBaseVo items, each with image, title,
 * specs, price, an optional VIP cash-back line and a quantity. The deposit flag passed to the
 * constructor picks either a read-only "xN" count or a minus/plus stepper. Stepper clicks change
 * each item's quantity field in place, so the adapter's own data list carries the edited counts.
 * After each click, checkEnable re-evaluates both buttons against maxQuantity and the optional
 * DataCountChangeListener is notified. Binding reads maxQuantity, so a later setMaxQuantity call
 * only affects rows bound after it.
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
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PresellDepositProductAdapter extends BaseRecyclerFrameAdapter<ProductBaseVo> {

    private DataCountChangeListener dataCountChangeListener;
    /**
     * Upper bound for the plus button, 20 by default: a row at quantity 20 has plus disabled.
     */
    private int maxQuantity = 20;
    /**
     * When true, every row is read-only; see the visibility switch in onViewAttach.
     */
    boolean deposit;
    public PresellDepositProductAdapter(Context context, boolean deposit) {
        super(context);
        this.deposit = deposit;
    }

    /**
     * Plus is enabled only below maxQuantity and minus only above 1, so the buttons alone keep a
     * valid count inside 1..maxQuantity. Example: max 20, quantity 19, plus click gives 20, which
     * disables plus and leaves minus enabled.
     */
    private void checkEnable(final ProductBaseVo productBaseVo, final TextView tvMinus, final TextView tvPlus) {
        tvPlus.setEnabled(productBaseVo.quantity < maxQuantity);
        tvMinus.setEnabled(productBaseVo.quantity > 1);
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

    /**
     * Takes no arguments, so the owner must read the new quantities from the items themselves.
     */
    public interface DataCountChangeListener {
        void onChanged();
    }

    @Override
    public void onViewAttach(final int position, @NonNull final ProductBaseVo item, @NonNull BaseRecyclerViewHolder holder) {
        final RelativeLayout layout = (RelativeLayout) holder.findViewById(R.id.order_submit_product_item_layout);
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_order_submit_product_photo);
        TextView productName = (TextView) holder.findViewById(R.id.tv_order_submit_product_name);
        TextView specs = (TextView) holder.findViewById(R.id.tv_order_submit_product_desc);
        TextView price = (TextView) holder.findViewById(R.id.tv_order_submit_product_price);
        TextView productLimitCount = (TextView) holder.findViewById(R.id.tv_product_limit_count);
        TextView itemTextCount = (TextView) holder.findViewById(R.id.item_text_count);
        TextView productSvipPrice = (TextView) holder.findViewById(R.id.tv_order_submit_product_svip_price);

        LinearLayout llNumCount = (LinearLayout) holder.findViewById(R.id.ll_num_count);

        //定金时，是预售-定金+尾款 其中的尾款 不可以更改
        if (deposit) {
            // INVISIBLE still reserves the limit label's space in the row, while GONE removes the
            // stepper from the layout entirely.
            productLimitCount.setVisibility(View.INVISIBLE);
            itemTextCount.setVisibility(View.VISIBLE);
            llNumCount.setVisibility(View.GONE);
        } else {
            productLimitCount.setVisibility(View.VISIBLE);
            itemTextCount.setVisibility(View.GONE);
            llNumCount.setVisibility(View.VISIBLE);
        }

        // The cash-back line is shown only for non-empty text; TextUtils.isEmpty also treats null
        // as empty.
        productSvipPrice.setVisibility(TextUtils.isEmpty(item.vip_return_cash_info) ? View.GONE : View.VISIBLE);
        productSvipPrice.setText(item.vip_return_cash_info);

        layout.setBackgroundColor(getContext().getResources().getColor(R.color.le_color_bg_gray_light_1));

        ImageHelper.with(getContext()).load(item.image, R.drawable.seat_goods462x462).into(imageView);
        productName.setText(item.prod_title);
        SpecsUtils.setSpecs(item.sku_attribute_str, specs);
        price.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(item.sale_price)));

        final TextView tvMinus = (TextView) holder.findViewById(R.id.button_minus);
        final TextView tvCount = (TextView) holder.findViewById(R.id.edit_count);
        final TextView tvPlus = (TextView) holder.findViewById(R.id.button_plus);
        // Both buttons stay disabled unless product_status is 0. Example: status 0 with quantity 1
        // gives minus off and plus on, and status 1 gives both off.
        tvMinus.setEnabled(0 == item.product_status ? item.quantity > 1 : false);
        tvPlus.setEnabled(0 == item.product_status ? item.quantity < this.maxQuantity : false);
        // Both count views are always filled, because only their visibility depends on the mode.
        itemTextCount.setText("x" + item.quantity);
        tvCount.setText(String.valueOf(item.quantity));

        // The listener is replaced on each bind, so a recycled holder acts on its current item and
        // views, not on a previous one.
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //更新item的 count ，和，UI
                item.quantity--;
                // The field was already decremented, so the label shows the new value.
                tvCount.setText(String.valueOf(item.quantity));
                // Going from 2 to 1 disables minus here.
                checkEnable(item, tvMinus, tvPlus);
                if (dataCountChangeListener != null) {
                    // Runs after the item already holds the new quantity.
                    dataCountChangeListener.onChanged();
                }
                // Reports the click to Sensors Analytics auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //更新item的 count ，和，UI
                item.quantity++;
                tvCount.setText(String.valueOf(item.quantity));
                // Going from 19 to 20 with the default maximum disables plus here.
                checkEnable(item, tvMinus, tvPlus);
                if (dataCountChangeListener != null) {
                    dataCountChangeListener.onChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

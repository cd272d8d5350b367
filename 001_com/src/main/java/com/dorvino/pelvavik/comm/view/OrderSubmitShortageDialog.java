/*
 * Shows a dialog listing the products that block an order submission, with optional title, body
 * and button text, a close icon and a submit row. It does not close on outside touches. Callers
 * build it with the product list and an int type, then call the text setters and the listener
 * setter before showing it. onCreate reads the stored strings only once, so setters called after
 * the first show have no visible effect. The inner adapter lays out each row from the row's
 * cart_product_type and product_type and from the dialog-wide type.
 */
package com.dorvino.pelvavik.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderSubmitShortageDialog extends Dialog {

    private LinearLayout mLayoutSubmit;
    private ImageView mImageClose;
    private TextView messageTv;
    private TextView mTextContent;
    private TextView mTextSubmit;
    private ListView mListProduct;

    private String submitStr;
    private String messageStr;
    private String contentStr;
    private Context context;
    private OnOrderSubmitClickListener onOrderSubmitClickListener;

    /**
     * Products shown in the list; they are handed to the adapter once, in initData.
     */
    private List<OrderInvalidResponse.ErrorProduct> list;
    /**
     * Dialog-wide mode that the adapter reads for ordinary rows. Type 4 shows the
     * unsupported-delivery tag and type_desc in place of a price. Types 2 and 4 show the ordered
     * quantity rather than remaining stock.
     */
    private int type;

    public OrderSubmitShortageDialog(Context context, List<OrderInvalidResponse.ErrorProduct> list, int type) {
        super(context, R.style.OrderSubmitFlash);
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Each stored string replaces the layout's default text only when it is non-empty, so null or
     * an empty string keeps the XML text.
     */
    private void initData() {
        if (!TextUtils.isEmpty(messageStr)) {
            messageTv.setText(messageStr);
        }
        if (!TextUtils.isEmpty(contentStr)) {
            mTextContent.setText(contentStr);
        }
        if (!TextUtils.isEmpty(submitStr)) {
            mTextSubmit.setText(submitStr);
        }

        // A new adapter is built on every onCreate and filled with the list passed to the
        // constructor.
        ProductAdapter productAdapter = new ProductAdapter(context);
        mListProduct.setAdapter(productAdapter);
        productAdapter.addData(list);
    }

    /**
     * Both clicks are forwarded only when a listener is set. Neither handler dismisses the dialog,
     * so closing it is left to the listener.
     */
    private void initEvent() {
        mLayoutSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onOrderSubmitClickListener != null) {
                    onOrderSubmitClickListener.onClickSubmit();
                }
                // Click tracking runs after the listener, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onOrderSubmitClickListener != null) {
                    onOrderSubmitClickListener.onClickClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        mLayoutSubmit = (LinearLayout) findViewById(R.id.order_submit_layout);
        mImageClose = (ImageView) findViewById(R.id.close);
        messageTv = (TextView) findViewById(R.id.message);
        mTextContent = (TextView) findViewById(R.id.content);
        mListProduct = (ListView) findViewById(R.id.order_submit_product);
        mTextSubmit = (TextView) findViewById(R.id.order_submit_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in this order because views must be found before initData writes to them
        // and before initEvent attaches click handlers.
        setContentView(R.layout.dialog_order_submit_shortage_layout);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    /**
     * @param content 按钮文字
     */
    public void setSubmit(String content) {
        submitStr = content;
    }

    /**
     * @param content 标题
     */
    public void setMessage(String content) {
        messageStr = content;
    }

    /**
     * @param content 内容
     */
    public void setContent(String content) {
        contentStr = content;
    }

    public void setOrderSubmitCliickListener(OnOrderSubmitClickListener onOrderSubmitCliickListener) {
        this.onOrderSubmitClickListener = onOrderSubmitCliickListener;
    }

    public interface OnOrderSubmitClickListener {
        void onClickClose();

        void onClickSubmit();
    }

    /**
     * Binds one row per ErrorProduct. onViewCreate inflates a row view, and onViewAttach fills it
     * using children looked up through ViewHolder.get.
     */
    public class ProductAdapter extends BaseFrameAdapter<OrderInvalidResponse.ErrorProduct> {

        public ProductAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_order_submit_product_item, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull OrderInvalidResponse.ErrorProduct data, View attached) {
            RelativeLayout mLayout = ViewHolder.get(attached, R.id.order_submit_product_item_layout);
            ImageView productImage = ViewHolder.get(attached, R.id.iv_order_submit_product_photo);
            TextView productName = ViewHolder.get(attached, R.id.tv_order_submit_product_name);
            TextView productSpecs = ViewHolder.get(attached, R.id.tv_order_submit_product_desc);
            TextView productPrice = ViewHolder.get(attached, R.id.tv_order_submit_product_price);
            TextView productNum = ViewHolder.get(attached, R.id.tv_order_submit_product_quantity);
            LinearLayout productRemible = ViewHolder.get(attached, R.id.ll_order_submit_product_remarks);
            ImageView productVip = ViewHolder.get(attached, R.id.image_order_submit_product_vip);
            TextView productRank = ViewHolder.get(attached, R.id.tv_order_submit_product_status);

            // The remarks and VIP badge are hidden on every row, whatever the data holds.
            productRemible.setVisibility(View.GONE);
            productVip.setVisibility(View.GONE);

            ImageHelper.with(OrderSubmitShortageDialog.this.context).
                    load(data.image, R.drawable.seat_goods462x462)
                    .into(productImage);
            productName.setText(data.marketing_title);
            SpecsUtils.setSpecs(data.sku_attribute_str, productSpecs);

            // Rows with cart_product_type 1 show only the formatted sale price. Quantity and
            // status are hidden, and this branch sets no background.
            if (data.cart_product_type == 1) {
                productNum.setTextColor(getContext().getResources().getColor(R.color.le_color_text_tertiary));
                productNum.setVisibility(View.GONE);
                productRank.setVisibility(View.GONE);
                productPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(data.sale_price), 10, 12, 10));
            } else {
                //赠品、换购
                if (data.product_type == 1 || data.product_type == 6) {
                    // product_type 1 shows the first label and 6 shows the second, in place of a
                    // price. The status view is shown but emptied, and the quantity reads, for
                    // example, x2 when qty is 2.
                    productPrice.setText(data.product_type == 1 ? "赠品" : "换购");
                    productRank.setVisibility(View.VISIBLE);
                    productRank.setText("");
                    productNum.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                    productNum.setVisibility(View.VISIBLE);
                    productNum.setText("x" + data.qty);
                } else {
                    productNum.setTextColor(getContext().getResources().getColor(R.color.le_color_text_primary));
                    productNum.setVisibility(View.VISIBLE);

                    // For type 4 the status shows the unsupported-delivery text, and the price
                    // slot shows the server-supplied type_desc.
                    if (type == 4) {//不支持当前地区配送
                        productRank.setVisibility(View.VISIBLE);
                        productRank.setText("不支持配送");
                        productPrice.setText(data.type_desc);
                    } else {
                        productRank.setVisibility(View.GONE);
                        productPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(data.sale_price), 10, 12, 10));
                    }

                    // Types 2 and 4 show the ordered quantity. Every other type shows remaining
                    // stock, so stock 3 shows the remaining-3-items text.
                    if (type == 2 || type == 4) {
                        productNum.setText("x" + data.qty);
                    } else { //显示剩余库存
                        productNum.setText("剩余" + data.stock + "件");
                    }
                }
                // Every row that is not cart_product_type 1 gets the light gray background.
                mLayout.setBackgroundColor(OrderSubmitShortageDialog.this.context.getResources().getColor(R.color.le_color_bg_gray_light_1));
            }
        }
    }
}

/*
 * Shows a dialog, not closed by touching outside it, that summarises cart products earning
 * cashback, built from a CartRebateSkuNewDataResponse passed at construction. onCreate sets the
 * layout, then finds views, fills them from the response and wires the close button, in that
 * order, because filling and wiring use the views found first. For each shop group it inflates a
 * group view and, inside it, one row per product with image, title, specs, price, rebate and
 * quantity. The close button only notifies the listener set through setShoppingCartCliickListener.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.CartRebateSkuNewDataResponse;
import com.dorvino.pelvavik.model.response.DashGroupItemVo;
import com.dorvino.pelvavik.model.response.DashProduct;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;

public class ShoppingCartVipDialog extends Dialog {

    private TextView mDialogTitle;
    private TextView mDialogSubtitle;
    private ImageView mTextCancel;
    private LinearLayout mLayoutProduct;
    private TextView mTextMessage;

    private OnShoppingCartClickListener onShoppingCartClickListener;
    private Context context;
    private CartRebateSkuNewDataResponse response;

    public interface OnShoppingCartClickListener {
        void onClickCancel();
    }

    public ShoppingCartVipDialog(Context context, CartRebateSkuNewDataResponse response) {
        // Uses the OrderSubmitFlash style; the response is stored and read only when the dialog is
        // created.
        super(context, R.style.OrderSubmitFlash);
        this.context = context;
        this.response = response;
    }

    private void initView() {
        mDialogTitle = findViewById(R.id.textView_dialog_title);
        mDialogSubtitle = findViewById(R.id.textView_dialog_subtitle);
        mTextCancel = findViewById(R.id.cancel);
        mLayoutProduct = findViewById(R.id.ll_vip_dialog_product_list);
        mTextMessage = findViewById(R.id.tv_vip_dialog_message);
    }

    private void initData() {
        // With a null response nothing is filled and the views keep their layout defaults.
        if (response != null){
            mDialogSubtitle.setText("本单共有" + response.getProduct_size() + "件商品，参与超金返现");
            mDialogSubtitle.setVisibility(response.getProduct_size() == 0 ? View.GONE : View.VISIBLE);

            if (!TextUtils.isEmpty(response.getCashback_desc())) {
                // The cashback text is rendered as HTML, so markup in it becomes styled text.
                mTextMessage.setText(Html.fromHtml(response.getCashback_desc()));
            }
            mTextMessage.setVisibility(TextUtils.isEmpty(response.getCashback_desc()) ? View.GONE : View.VISIBLE);
            
            if (response.getGroup_list() != null && !response.getGroup_list().isEmpty()){
                mLayoutProduct.setVisibility(View.VISIBLE);
                // Old child views are removed before the groups are added, so the list holds only
                // the current groups.
                mLayoutProduct.removeAllViews();
                for (DashGroupItemVo item : response.getGroup_list()){
                    mLayoutProduct.addView(buildGroupItemView(item));
                }
            } else {
                mLayoutProduct.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only reaches the listener; the dialog does not dismiss itself here,
                // and with no listener set the button does nothing.
                if (onShoppingCartClickListener != null) {
                    onShoppingCartClickListener.onClickCancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shopping_cart_svip_layout);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private View buildGroupItemView(DashGroupItemVo item){
        // Inflated with no parent, so the view is attached only by the caller's addView.
        View view = ViewGroup.inflate(context, R.layout.adapter_cart_product_vip_group_item, null);
        TextView tv_name = view.findViewById(R.id.tv_group_name);
        // A group with an empty shop name shows no heading.
        if (TextUtils.isEmpty(item.getShop_name())){
            tv_name.setText("");
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText(item.getShop_name());
            tv_name.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_list = view.findViewById(R.id.ll_vip_product_list);
        // A null or empty product list leaves the group with just its heading.
        if (item.getCart_product_list() != null && !item.getCart_product_list().isEmpty()){
            for (DashProduct product : item.getCart_product_list()){
                ll_list.addView(buildProductItemView(product));
            }
        }
        return view;
    }

    private View buildProductItemView(DashProduct item){
        View itemView = ViewGroup.inflate(context, R.layout.adapter_cart_product_vip_item, null);
        ImageView img_photo = itemView.findViewById(R.id.iv_product_photo);
        // The title id comes from the library's R class rather than the app's.
        TextView tv_title = itemView.findViewById(library.liuyh.com.lelibrary.R.id.tv_product_name);
        TextView tv_desc = itemView.findViewById(R.id.tv_product_desc);
        TextView tv_price = itemView.findViewById(R.id.tv_product_price);
        TextView tv_svip_price = itemView.findViewById(R.id.tv_product_svip_price);
        TextView tv_quantity = itemView.findViewById(R.id.tv_product_quantity);

        ImageHelper.with(context).load(item.getImage(), R.drawable.seat_goods462x462).into(img_photo);
        tv_title.setText(item.getMarketing_title());
        SpecsUtils.setSpecs(item.getAttrs(), tv_desc);

        tv_price.setText(PriceUtils.getPrice(item.getSale_price()));
        // Rebate money and quantity are inserted as they are through %s; for example, a quantity
        // of 2 shows as ×2.
        tv_svip_price.setText(String.format("预计返现%s元", item.getRebate_money()));
        tv_quantity.setText(String.format("×%s", item.getQuantity()));
        return itemView;
    }


    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setShoppingCartCliickListener(OnShoppingCartClickListener listener) {
        this.onShoppingCartClickListener = listener;
    }
}

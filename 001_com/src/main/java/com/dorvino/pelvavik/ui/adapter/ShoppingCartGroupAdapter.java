/*
 * Fills the shopping cart's section headers and product rows on top of
 * BaseShoppingCartGroupAdapter, which supplies the grouped data in mDataCount, the check-state
 * constants and the status listener. For a header it shows the shop name, then derives the section
 * checkbox from the products in the header's group. The checkbox is enabled only if some product
 * can be chosen, is checked only if all are selected, and a tap flips every product in the group.
 * For a product row it puts an image badge before the title by product kind. When more than one
 * price is offered, it lets the user pick one in a dialog that writes the choice back into the
 * product and refreshes that row.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterUiHandler;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.model.PriceListVo;
import com.pelvavik.library.le_library.model.PriceVo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class ShoppingCartGroupAdapter extends BaseShoppingCartGroupAdapter implements ShoppingCartAdapterUiHandler {

    /**
     * Maps the two product-type constants to fixed section titles; it is filled once in the
     * constructor.
     */
    private SparseArray<String> sectionTitleMap = new SparseArray<String>();

    public ShoppingCartGroupAdapter(Context mContext) {
        super(mContext);
        sectionTitleMap.put(PRODUCT_TYPE_SELF, "星辰自营");
        sectionTitleMap.put(PRODUCT_TYPE_SEA, "全球购");
    }

    @Override
    public void onSectionViewAttach(View sectionView, final int position, final ShoppingCartProductSingleVo productSingleVo) {
        super.onSectionViewAttach(sectionView, position, productSingleVo);
        final CheckBox mChkSectionTitle = (CheckBox) ViewHolder.get(sectionView, R.id.checkbox_section_title);

        ViewHolder.get(sectionView, R.id.group_vip_check);
        ViewHolder.get(sectionView, R.id.cb_vip_all);
        ViewHolder.get(sectionView, R.id.tv_vip_all_title);
        ViewHolder.get(sectionView, R.id.space_section_top);
        TextView sectionPopShopName = (TextView) ViewHolder.get(sectionView, R.id.tv_section_pop_name);

        String shopName = productSingleVo.pop_shop_name;
        // Only POP sections link the shop name to the shop's home page; other sections clear the
        // listener so a recycled header does not keep a link to an earlier shop.
        if (productSingleVo.native_product_type == PRODUCT_TYPE_POP) {
            sectionPopShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    PopShopHomeActivity.jump(getContext(), String.valueOf(productSingleVo.pop_shop_id));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            sectionPopShopName.setOnClickListener(null);
        }


        // A POP section shows its name in the separate label and blanks the checkbox text, while
        // any other section shows the name on the checkbox itself; a header whose shop name fails
        // this check is hidden entirely.
        if (ObjectUtils.isNotNull(shopName)) {

            if (productSingleVo.native_product_type == PRODUCT_TYPE_POP) {
                sectionPopShopName.setText(productSingleVo.pop_shop_name);
                ViewUtil.setViewVisibility(View.VISIBLE, sectionPopShopName);
                mChkSectionTitle.setText("");
            } else {
                sectionPopShopName.setText("");
                ViewUtil.setViewVisibility(View.GONE, sectionPopShopName);
                mChkSectionTitle.setText(shopName);
            }
            ViewUtil.setViewVisibility(View.VISIBLE, sectionView);
        } else {
            ViewUtil.setViewVisibility(View.GONE, sectionView);
        }
        //判断是否是有商品可选的
        List<ShoppingCartProductSingleVo> productSingleVoList = mDataCount.get(productSingleVo.native_group_type);

        // With no products in the group the method stops here, and the checkbox keeps the state
        // and listener from its previous binding.
        if (productSingleVoList == null || productSingleVoList.isEmpty()) {
            return;
        }

        // All-selected stays true only if every product passes isProductSelect; the loop stops at
        // the first one that does not.
        boolean isAllSelect = true;
        for (int i = 0; i < productSingleVoList.size(); i++) {

            if (!isProductSelect(mDataCount.get(productSingleVo.native_group_type).get(i))) {
                isAllSelect = false;
                break;
            }

        }
        // The header can be ticked only if at least one product has product_status 0.
        boolean isSelectable = false;
        for (ShoppingCartProductSingleVo productSingleVo1 : productSingleVoList) {
            if (productSingleVo1.product_status == 0) {
                isSelectable = true;
                break;
            }
        }

        mChkSectionTitle.setEnabled(isSelectable);
        if (isSelectable) {
            boolean isChecked = productSingleVo.native_section_is_check == PRODUCT_CHECKED_TRUE;
            mChkSectionTitle.setChecked(isChecked);

            // The recomputed all-selected flag is stored on the group's first item and the box is
            // set again right after, so when this header's item is that first item the box
            // reflects it; e.g. two of three products selected writes PRODUCT_CHECKED_FALSE and
            // leaves the box unchecked.
            mDataCount.get(productSingleVo.native_group_type).get(0).native_section_is_check = isAllSelect ? PRODUCT_CHECKED_TRUE : PRODUCT_CHECKED_FALSE;


            mChkSectionTitle.setChecked(productSingleVo.native_section_is_check == PRODUCT_CHECKED_TRUE);
            mChkSectionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A tap flips the header flag and pushes the new value to every product in the
                    // group, then reports the cart's edit-selection state to the listener.
                    productSingleVo.native_section_is_check = productSingleVo.native_section_is_check == PRODUCT_CHECKED_TRUE ? PRODUCT_CHECKED_FALSE : PRODUCT_CHECKED_TRUE;
                    setItemChecked(mDataCount.get(productSingleVo.native_group_type), productSingleVo.native_section_is_check);
                    mCartStatusChangedListener.onEditSelect(isEditSelect());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // With nothing selectable the box is disabled and unchecked whatever the stored flag
            // says.
            mChkSectionTitle.setChecked(false);
        }


    }

    @Override
    public void onViewAttach(int position, @NonNull final ShoppingCartProductSingleVo productVo, View view) {

        super.onViewAttach(position, productVo, view);
        TextView titleTextView = (TextView) ViewHolder.get(view, R.id.textview_title);

        // The first matching branch wins: product type 6, then pelvavik_flash present with support
        // set, then haitao. In each, a placeholder character at the start of the text is covered
        // by an image span so the badge draws in its place.
        if (productVo.product_type == 6) {
            SpannableString ss = new SpannableString("换 " + productVo.marketing_title);
            ss.setSpan(new CenterAlignImageSpan(getContext(), R.drawable.order_goods_change), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTextView.setText(ss);
        } else if (productVo.pelvavik_flash != null && productVo.pelvavik_flash.support) {
            SpannableString ss = new SpannableString("闪 " + productVo.marketing_title);
            ss.setSpan(new CenterAlignImageSpan(getContext(),R.drawable.sign_speed_shop), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTextView.setText(ss);
        } else if (productVo.haitao) {

            // After the insert the text is a space, the placeholder, two spaces, then the title,
            // so the span over index 1 to 2 covers exactly the placeholder and leaves spaces on
            // both sides of the badge.
            SpannableStringBuilder spannable = new SpannableStringBuilder("  " + productVo.marketing_title);
            spannable.insert(0, " 海");
            spannable.setSpan(new CenterAlignImageSpan(getContext(), R.drawable.search_list_overseas), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTextView.setText(spannable);
        } else {
            titleTextView.setText(productVo.marketing_title);
        }

        TextView tvSelectPrice = (TextView) ViewHolder.get(view, R.id.tv_select_price);
        final PriceListVo price_list_vo = productVo.price_list_vo;
        if (price_list_vo != null) {
            final List<PriceVo> price_list = price_list_vo.price_list;
            // The price picker appears only with more than one price option; with one, none or no
            // price data it is hidden and its listener cleared, so a recycled row does not open a
            // stale dialog.
            if (price_list != null && !price_list.isEmpty()) {
                if(productVo.price_list_vo.price_list.size() > 1){
                    tvSelectPrice.setVisibility(View.VISIBLE);
                } else {
                    tvSelectPrice.setOnClickListener(null);
                    tvSelectPrice.setVisibility(View.GONE);
                    return;
                }
            } else {
                tvSelectPrice.setOnClickListener(null);
                tvSelectPrice.setVisibility(View.GONE);
                return;
            }

            // Shows the tag of the checked option; if several are checked, the last one wins.
            for (PriceVo priceVo : price_list) {
                if (priceVo.is_check) {
                    tvSelectPrice.setText(priceVo.tag);
                }
            }
            tvSelectPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A new dialog and new radio buttons are built on each tap, so the options are
                    // read fresh from price_list.
                    View dialogView = mInflater.inflate(R.layout.dialog_select_price, null, false);
                    TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
                    tv_dialog_title.setText(productVo.price_list_vo.title);
                    final AlertDialog centerDialog = DialogUtil.getDialog(getContext(), dialogView, DialogUtil.DialogGravity.CENTER);

                    RadioGroup rg_select_price_group = (RadioGroup) dialogView.findViewById(R.id.rg_select_price_group);

                    PriceVo priceVo;
                    for (int i = 0; i < price_list.size(); i++) {
                        final RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.view_select_price_item, rg_select_price_group, false);
                        // Button ids equal the list indexes 0, 1, 2 and so on, which the
                        // RadioGroup uses to track the checked button.
                        radioButton.setId(i);
                        // A final copy of the loop index lets the inner listener look up the
                        // chosen option.
                        final int index = i;
                        radioButton.setOnClickListener(new View.OnClickListener() {


                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                List<ShoppingCartProductSingleVo> priceProducts = new ArrayList<>();

                                // Choosing an option copies its price_type onto the product, marks
                                // the product checked and refreshes only that product through
                                // notifyAdapterItemChanged before closing the dialog.
                                productVo.price_type = price_list.get(index).price_type;
                                productVo.is_check = 1;
                                priceProducts.add(productVo);
                                notifyAdapterItemChanged(priceProducts, "action_none");
                                centerDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        priceVo = price_list.get(i);
                        // Options whose status is not 1 are shown but cannot be chosen.
                        radioButton.setEnabled(priceVo.status == 1);
                        radioButton.setChecked(priceVo.is_check);


                        // The label joins the explanation and the price with a full-width colon
                        // and yen sign, e.g. explanation "A" and price "9.90" give "A：￥9.90".
                        radioButton.setText(new Formatter().format("%s：￥%s", priceVo.price_explain, priceVo.price).toString());
                        rg_select_price_group.addView(radioButton);

                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvSelectPrice.setOnClickListener(null);
            tvSelectPrice.setVisibility(View.GONE);
        }
    }
}

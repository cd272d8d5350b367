/*
 * Shows a list of coupons handed in through setCouponsList and lets the user mark at most one as
 * selected. The list must be set before lazy creation builds the adapter, or a "no coupons"
 * message is shown instead. Row clicks flip isSelected directly on the Coupon objects in that same
 * list and re-bind the rows. An inner adapter draws each row, showing one of two amount layouts
 * depending on the coupon's type.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Deprecated
public class CouponsAvailableFragment extends BaseFragment implements FrameUiHelper.IUiErrorHandler {

    private ListView mListViewCoupons;
    private CouponsAvailableAdapter couponsAvailableAdapter;
    private List<Coupon> couponsDetails;
    /**
     * Argument key under which newInstance stores the title.
     */
    public static final String BUNDLE_TITLE = "title";

    public static CouponsAvailableFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        CouponsAvailableFragment fragment = new CouponsAvailableFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.coupons_available_layout;
    }


    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        // initData runs before initView because initView sets the adapter on the ListView that
        // initData looks up.
        navigationController.hideNavigation(false);
        initData();
        initView();

    }

    @Override
    public void onLazyOnResume(Context bindingActivity) {
        super.onLazyOnResume(bindingActivity);
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    public void initData() {
        mListViewCoupons = (ListView) findViewById(R.id.listview_coupons_available);
    }

    public void initView() {
        couponsAvailableAdapter = new CouponsAvailableAdapter(getActivity(), 0);
        mListViewCoupons.setAdapter(couponsAvailableAdapter);
        // Reads whatever list setCouponsList stored; a null or empty list shows the message view
        // instead of rows.
        if (couponsDetails != null && couponsDetails.size() > 0) {
            couponsAvailableAdapter.resetData(couponsDetails);
        } else {
            getDialogHUB().showMessageView("没有可用的优惠券", null);
        }

    }

    /**
     * Keeps the caller's list by reference, and the click handler later changes isSelected on its
     * elements.
     */
    public void setCouponsList(List<Coupon> couponsDetails) {
        this.couponsDetails = couponsDetails;
    }

    /***
     * 可用优惠券列表适配器
     */
    public class CouponsAvailableAdapter extends BasePagingFrameAdapter<Coupon> {

        public CouponsAvailableAdapter(Context context, int i) {
            super(context);
        }

        @Override
        public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.item_coupons_select_list_layout, viewGroup, false);
        }

        @Override
        public void onViewAttach(int position, final Coupon couponsDetail, View view) {

            final TextView textViewAmount = ViewHolder.get(view, R.id.textView_amount);
            final TextView textViewAmount2 = ViewHolder.get(view, R.id.textView_amount2);
            final TextView textViewDetail = ViewHolder.get(view, R.id.textView_detail);
            final TextView textViewTime = ViewHolder.get(view, R.id.textView_time);
            final TextView chooseText = ViewHolder.get(view, R.id.choose_text);
            final LinearLayout layout = ViewHolder.get(view, R.id.ll_choice_coupons);
            // Defaults applied first, then overridden for selected rows, because row views are
            // reused.
            layout.setBackgroundResource(R.drawable.order_coupon);
            chooseText.setTextColor(CouponsAvailableFragment.this.getResources().getColor(R.color.le_coupon_price_color));
            if (couponsDetail.isSelected) {
                chooseText.setTextColor(CouponsAvailableFragment.this.getResources().getColor(R.color.le_color_white));
            }


            // A new listener is bound on every attach, capturing this row's coupon.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Single-choice toggle by id. If A is selected and B is clicked, A becomes
                    // false and B true; clicking B again leaves none selected. Every id in the
                    // list must be non-null for equals.
                    for (Coupon coupon : couponsDetails) {
                        if (coupon.id.equals(couponsDetail.id)) {
                            coupon.isSelected = !coupon.isSelected;
                        } else {
                            coupon.isSelected = false;
                        }
                    }
                    // Re-binds all visible rows so backgrounds and text colors reflect the new
                    // selection.
                    CouponsAvailableAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            if (couponsDetail.isSelected) {
                layout.setBackgroundResource(R.drawable.order_coupon);
            } else {
                layout.setBackgroundResource(R.drawable.order_coupon_unselect);
            }

            // Type 1 shows the coupon_type1 block with the first amount view; any other type shows
            // coupon_type2 and the second.
            if (couponsDetail.type == 1) {
                View couponType1Select = ViewHolder.get(view, R.id.coupon_type1);
                couponType1Select.setVisibility(View.VISIBLE);
                View couponType2Select = ViewHolder.get(view, R.id.coupon_type2);
                couponType2Select.setVisibility(View.GONE);
                // Concatenating with an empty string turns value into text whatever its type.
                textViewAmount.setText("" + couponsDetail.value);
            } else {
                View couponType1Select = ViewHolder.get(view, R.id.coupon_type1);
                couponType1Select.setVisibility(View.GONE);
                View couponType2Select = ViewHolder.get(view, R.id.coupon_type2);
                couponType2Select.setVisibility(View.VISIBLE);
                textViewAmount2.setText("" + couponsDetail.value);
            }


            // Cleared before the conditional set; both an empty and a null prod_title, and
            // likewise time_range, leave the field blank.
            textViewDetail.setText("");
            if (!"".equals(couponsDetail.prod_title)) {
                String prodTitle = couponsDetail.prod_title;
                if (prodTitle != null) {
                    textViewDetail.setText(prodTitle);
                }
            }
            textViewTime.setText("");
            if (!"".equals(couponsDetail.time_range)) {
                String timeRange = couponsDetail.time_range;
                if (timeRange != null) {
                    textViewTime.setText(timeRange);
                }
            }
        }
    }


    /**
     * Image resource used by FrameUiHelper's error view for this fragment.
     */
    @Override
    public int onSetErrorViewImageRes() {
        return R.drawable.coupon;
    }


}

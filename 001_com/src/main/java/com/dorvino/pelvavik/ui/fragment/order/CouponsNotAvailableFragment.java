/*
 * Displays a caller-supplied list of coupons in a gray style without any network request. The
 * caller passes the list through setCouponsList, which takes effect only if called before
 * onLazyCreate runs initView, since initView is the one place the list is read. A missing or empty
 * list shows a message view instead of rows. Each row shows the coupon's value in one of two
 * layout blocks chosen by type. The error image for the IUiErrorHandler contract comes from
 * onSetErrorViewImageRes.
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

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.List;

/**
 * 优惠券 - 不可用
 */
@Deprecated
public class CouponsNotAvailableFragment extends BaseFragment implements FrameUiHelper.IUiErrorHandler {

    public static final String BUNDLE_TITLE = "title";
    private ListView mListViewCoupons;
    private CouponsNotAvailableAdapter couponsNotAvailableAdapter;
    /**
     * Held by reference from setCouponsList and read once, in initView.
     */
    private List<Coupon> couponsDetail;

    public static CouponsNotAvailableFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);

        CouponsNotAvailableFragment fragment = new CouponsNotAvailableFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public void initData() {
        // Runs before initView so that the adapter can be attached to this ListView.
        mListViewCoupons = (ListView) findViewById(R.id.listview_coupons_not_available);
    }

    public void initView() {
        couponsNotAvailableAdapter = new CouponsNotAvailableAdapter(getActivity());
        mListViewCoupons.setAdapter(couponsNotAvailableAdapter);

        // Null and empty lists both lead to the message view; rows are set only when at least one
        // coupon exists.
        if (couponsDetail != null && couponsDetail.size() > 0) {
            couponsNotAvailableAdapter.resetData(couponsDetail);
        } else {
            getDialogHUB().showMessageView("没有不可用的优惠券", null);
        }
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        navigationController.hideNavigation(false);
        // The views are looked up only after super.onLazyCreate has built the root view.
        initData();
        initView();
    }

    @Override
    public void onLazyOnResume(Context context) {
        super.onLazyOnResume(context);
    }

    public void setCouponsList(List<Coupon> couponsDetail) {
        // The adapter is not updated here, so a list set after initView has run is not displayed.
        this.couponsDetail = couponsDetail;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.coupons_not_available_layout;
    }

    @Override
    public int onSetErrorViewImageRes() {
        // Supplies the image resource asked for through IUiErrorHandler.
        return R.drawable.coupon;
    }

    /**
     * Only resetData from the paging base class is used; no paging listener is registered here.
     */
    public class CouponsNotAvailableAdapter extends BasePagingFrameAdapter<Coupon> {
        public CouponsNotAvailableAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            View mainView = inflater.inflate(R.layout.item_coupons_select_list_layout, parent, false);
            return mainView;
        }

        /**
         * Each bind recolors the card gray and rewrites or clears every text, since ListView
         * reuses row views.
         */
        @Override
        public void onViewAttach(int position, @NonNull Coupon couponsDetail, View contentView) {
            TextView textViewAmount = ViewHolder.get(contentView, R.id.textView_amount);
            TextView textViewAmount2 = ViewHolder.get(contentView, R.id.textView_amount2);
            TextView textViewDetail = ViewHolder.get(contentView, R.id.textView_detail);
            TextView textViewTime = ViewHolder.get(contentView, R.id.textView_time);

            TextView choose_text = ViewHolder.get(contentView, R.id.choose_text);
            choose_text.setTextColor(getResources().getColor(R.color.le_color_text_tertiary));

            LinearLayout linearlayoutCouponTop = ViewHolder.get(contentView, R.id.linearlayout_coupon_top);
            linearlayoutCouponTop.setBackgroundResource(R.drawable.order_coupon_gray);
            // The left and right divider lines are also set to gray, with the color read through
            // getContext() rather than the fragment's getResources().
            ViewHolder.get(contentView, R.id.view_coupon_left_line).setBackgroundColor(getContext().getResources().getColor(R.color.gray));
            ViewHolder.get(contentView, R.id.view_coupon_right_line).setBackgroundColor(getContext().getResources().getColor(R.color.gray));
            textViewAmount.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            textViewAmount2.setTextColor(getResources().getColor(R.color.le_color_text_gray));
            TextView priceIcon = ViewHolder.get(contentView, R.id.price_icon);
            priceIcon.setTextColor(getResources().getColor(R.color.le_color_text_gray));

            /*
             * 减价
             */
            if (couponsDetail.type == 1) {
                // Type 1 shows the coupon_type1 block with the value in textViewAmount. Any other
                // type shows coupon_type2 with the value in textViewAmount2, so only one of the
                // two figures is visible.
                ViewHolder.get(contentView, R.id.coupon_type1).setVisibility(View.VISIBLE);
                ViewHolder.get(contentView, R.id.coupon_type2).setVisibility(View.GONE);

                // Appending "" turns value into text whatever its field type.
                textViewAmount.setText((couponsDetail.value + ""));
            }
            /*
             * 折扣
             */
            else {
                ViewHolder.get(contentView, R.id.coupon_type1).setVisibility(View.GONE);
                ViewHolder.get(contentView, R.id.coupon_type2).setVisibility(View.VISIBLE);

                textViewAmount2.setText((couponsDetail.value + ""));
            }

            textViewDetail.setText("");
            // The title is shown only when it is non-null and non-empty; otherwise the cleared
            // text stays.
            if (!"".equals(couponsDetail.prod_title) && couponsDetail.prod_title != null) {
                textViewDetail.setText(couponsDetail.prod_title);
            }

            textViewTime.setText("");
            // time_range is shown unchanged; a null or empty range leaves the line blank after the
            // clear above.
            if (!"".equals(couponsDetail.time_range) && couponsDetail.time_range != null) {
                textViewTime.setText(couponsDetail.time_range);
            }
        }
    }
}

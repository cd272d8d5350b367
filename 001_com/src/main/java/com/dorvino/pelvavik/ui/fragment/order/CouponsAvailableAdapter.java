/*
 * Binds order-checkout coupons into list rows and turns a row choice into a bus event.
 * onViewAttach styles each row from the coupon's enabled flag, coupon_type, type,
 * coupon_value_type, exclusion and isSelected fields. Enabled coupons get yellow or red styling,
 * disabled ones are grayed and show their unusable reason. selectCoupon and selectFreeCoupon act
 * only on enabled coupons. They post the coupon on EVENT_ORDER_SEKECT_COUPON or
 * EVENT_ORDER_SEKECT_FREE_COUPON and then finish the host activity.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.model.Coupon;

public class CouponsAvailableAdapter extends BasePagingFrameAdapter<Coupon> {

    /**
     * These constants are compared against coupon_type as well as coupon_value_type in
     * onViewAttach.
     */
    private final static int COUPON_TYPE_FULL_REDUCE = 0;//优惠券类型:满减券
    private final static int COUPON_VALUE_TYPE_MONEY = 1;//折扣类型:直减
    private final static int COUPON_VALUE_TYPE_DISCOUNT = 2;//折扣类型:折扣


    public CouponsAvailableAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int i, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.item_coupons_select_list_layout, viewGroup, false);
    }

    //选择优惠券
    public void selectCoupon(int position) {
        // Disabled coupons are ignored, so tapping them neither posts an event nor closes the
        // screen.
        Coupon coupon = getItem(position);
        if (coupon.native_is_enable) {
            // The event carries the Coupon itself. The cast on the next line requires the
            // adapter's context to be an Activity.
            BusManager.getInstance().postEvent("EVENT_ORDER_SEKECT_COUPON", coupon);
            ((Activity) getContext()).finish();
        }
    }

    //选择免费优惠券
    public void selectFreeCoupon(int position) {
        Coupon coupon = getItem(position);
        if (coupon.native_is_enable) {
            // Same flow as selectCoupon but on a separate event, so listeners can tell free-coupon
            // picks apart.
            BusManager.getInstance().postEvent("EVENT_ORDER_SEKECT_FREE_COUPON", coupon);
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onViewAttach(int position, @NonNull Coupon coupon, View view) {
        final TextView priceIcon = ViewHolder.get(view, R.id.price_icon);
        final TextView textViewAmount = ViewHolder.get(view, R.id.textView_amount);
        final TextView description = ViewHolder.get(view, R.id.description);
        final TextView textViewDetail = ViewHolder.get(view, R.id.textView_detail);
        final TextView textViewCondition = ViewHolder.get(view, R.id.textview_condition);
        final TextView textViewTime = ViewHolder.get(view, R.id.textView_time);
        final TextView chooseText = ViewHolder.get(view, R.id.choose_text);
        final LinearLayout layout = ViewHolder.get(view, R.id.ll_choice_coupons);
        // Defaults for the choose text and row background are applied up front; the isSelected
        // checks further down override them.
        layout.setBackgroundResource(R.drawable.order_coupon);
        chooseText.setTextColor(getContext().getResources().getColor(R.color.le_coupon_price_color));

        final View bottomImage = ViewHolder.get(view, R.id.imageview_coupon_bottom);
        final TextView tvReason = ViewHolder.get(view, R.id.tv_reason);
        TextView pricePIcon = ViewHolder.get(view, R.id.price_icon);
        View couponTopView = ViewHolder.get(view, R.id.linearlayout_coupon_top);
        final TextView tvExclusion = ViewHolder.get(view, R.id.textView_exclusion_label);

        // Cleared before the conditional set because row views are reused, and a recycled row
        // would otherwise keep another coupon's text.
        description.setText("");
        if (!TextUtils.isEmpty(coupon.coupons_explain)) {
            if (coupon.coupon_type == COUPON_TYPE_FULL_REDUCE) {
                String explain = coupon.coupons_explain;
                description.setText(explain);
            }
        }

        // Enabled coupons get yellow or red styling; disabled ones take the gray branch below,
        // which also shows the unusable reason.
        if (coupon.native_is_enable) {
            //兑换券
            if (coupon.coupon_type == COUPON_VALUE_TYPE_DISCOUNT) {
                couponTopView.setBackgroundResource(R.drawable.order_coupon_yellow);
                textViewAmount.setTextColor(getContext().getResources().getColor(R.color.le_color_text_warn));
                pricePIcon.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                textViewCondition.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                ViewUtil.setViewVisibility(View.GONE, bottomImage);
            } else {
                // Exclusion shows the bottom strip and exclusion label with the reason text.
                // Without it both are hidden.
                if (coupon.exclusion) {
                    ViewUtil.setViewVisibility(View.VISIBLE, bottomImage, tvExclusion);
                    tvReason.setText(coupon.un_useable_reason);
                    bottomImage.setBackgroundResource(R.drawable.shape_coupon_bottom_bg_enable_use);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, bottomImage, tvExclusion);
                }
                couponTopView.setBackgroundResource(R.drawable.order_coupon_red);
                textViewAmount.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                description.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                pricePIcon.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
                textViewCondition.setTextColor(getContext().getResources().getColor(R.color.le_color_text_accent));
            }
        } else {
            // Disabled rows always show the bottom strip with the reason and hide the exclusion
            // label.
            bottomImage.setBackgroundResource(R.drawable.product_promotion_tag_gray_background);
            couponTopView.setBackgroundResource(R.drawable.order_coupon_gray);

            textViewAmount.setTextColor(getContext().getResources().getColor(R.color.le_color_text_gray));
            description.setTextColor(getContext().getResources().getColor(R.color.le_color_text_gray));
            pricePIcon.setTextColor(getContext().getResources().getColor(R.color.le_color_text_gray));
            textViewCondition.setTextColor(getContext().getResources().getColor(R.color.le_color_text_gray));
            ViewUtil.setViewVisibility(View.GONE, tvExclusion);
            ViewUtil.setViewVisibility(View.VISIBLE, bottomImage);
            tvReason.setText(coupon.un_useable_reason);
        }

        textViewCondition.setText(coupon.limited_amount);

        if (coupon.isSelected) {
            chooseText.setTextColor(getContext().getResources().getColor(R.color.le_color_white));
        }
        if (coupon.isSelected) {
            layout.setBackgroundResource(R.drawable.order_coupon);
        } else {
            layout.setBackgroundResource(R.drawable.order_coupon_unselect);
        }
        // Amount text: coupon_type 0 shows value and 1 shows a fixed label. Any other type,
        // including 2, shows a second fixed label.
        if (coupon.coupon_type == COUPON_TYPE_FULL_REDUCE) {
            //满减券
            textViewAmount.setText(coupon.value);
        } else if (coupon.coupon_type == COUPON_VALUE_TYPE_MONEY) {
            //包邮券
            textViewAmount.setText("包邮");
        } else {
            //兑换券
            textViewAmount.setText("兑换");
        }

        // Only type 1 can show the currency icon. Inside it, a coupon_type 0 coupon with value
        // type 2 hides the icon and replaces the amount text set above with sized spans.
        if (coupon.type == 1) {//仅满减券显示￥符号
            //折扣券
            if (coupon.coupon_type == COUPON_TYPE_FULL_REDUCE && coupon.coupon_value_type == COUPON_VALUE_TYPE_DISCOUNT) {
                //对￥符号进行隐藏
                ViewUtil.setViewVisibility(View.INVISIBLE, priceIcon);
                //VALUE部分分为两块处理：首个字符和其余部分，首个字符需要比其余部分大点
                SpannableString valueSpanString = new SpannableString(coupon.value);
                // Sizes are in dp (second argument true). For value "8.5", "8" is drawn at 31dp
                // and ".5" at 19dp. value needs at least one character, since this span covers
                // index 0 to 1.
                AbsoluteSizeSpan valueSizeSpan = new AbsoluteSizeSpan(31, true);
                valueSpanString.setSpan(valueSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeSpan valueSizeSpan2 = new AbsoluteSizeSpan(19, true);
                valueSpanString.setSpan(valueSizeSpan2, 1, coupon.value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textViewAmount.setText(valueSpanString);
            } else {
                ViewUtil.setViewVisibility(View.VISIBLE, priceIcon);
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
                textViewAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.pelvavik_size_66px));
            }
        } else {
            ViewUtil.setViewVisibility(View.INVISIBLE, priceIcon);
            // Non-type-1 coupons hide the currency icon and use the smaller text size.
            textViewAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.pelvavik_text_size_1));
        }
        // Cleared first for reused rows. Both an empty and a null prod_title leave the field
        // blank, and time_range below follows the same pattern.
        textViewDetail.setText("");
        if (!"".equals(coupon.prod_title)) {
            String prodTitle = coupon.prod_title;
            if (prodTitle != null) {
                textViewDetail.setText(prodTitle);
            }
        }
        textViewTime.setText("");
        if (!"".equals(coupon.time_range)) {
            String timeRange = coupon.time_range;
            if (timeRange != null) {
                textViewTime.setText(timeRange);
            }
        }
    }
}

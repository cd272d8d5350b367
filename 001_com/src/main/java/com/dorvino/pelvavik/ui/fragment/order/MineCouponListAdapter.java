/*
 * Binds CouponsDetail items to coupon rows for one page of the coupon screen, whose state
 * (useType) is fixed when the adapter is built. onViewAttach takes every visual choice from
 * useType and coupon_type through the private helpers: background, colours, amount size, button
 * label and button style. It then wires the use button to open a screen that depends on the coupon
 * type. Only the unused state gets coloured styling; any other useType is drawn in gray tones with
 * no button.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.NewExchangeProductActivity;
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.PromotionInfoVo;

import java.util.Formatter;

public class MineCouponListAdapter extends BasePagingFrameAdapter<CouponsDetail> {

    /**
     * coupon_type codes as sent in CouponsDetail; they select the background, colours, amount
     * size, button label and click target.
     */
    public static final int COUPON_TYPE_FULL_REDUCE = 0; // 满减

    public static final int COUPON_TYPE_FREE_POST = 1; // 免邮券

    public static final int COUPON_TYPE_EXCHANGE = 2;  // 兑换券
    private static final int COUPON_TPYE_MAKE_UP = 5;
    private static final int COUPON_TYPE_GIFT = 4;

    /**
     * coupon_value_type codes; they only change the layout for full-reduce coupons, where money
     * shows the price icon and discount uses the StringUtils spannable.
     */
    public static final int COUPON_VALUE_TYPE_MONEY = 1;

    public static final int COUPON_VALUE_TYPE_DISCOUNT = 2;
    /**
     * Compared only against CouponCenterFragment.TYPE_UNUSED, so the used and expired pages look
     * the same.
     */
    private int useType;

    MineCouponListAdapter(Context context, int useType) {
        super(context);
        this.useType = useType;
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_coupons_select_list_layout, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull final CouponsDetail item, View contentView) {
        // getCouponBackgroundResource gives yellow or red on the unused page by coupon type, and
        // gray otherwise.
        int headBgId = getCouponBackgroundResource(useType, item.coupon_type);
        ViewHolder.get(contentView, R.id.linearlayout_coupon_top).setBackgroundResource(headBgId);

        TextView price_icon = ViewHolder.get(contentView, R.id.price_icon);
        price_icon.setTextColor(getPriceIconColor(useType));
        // The price icon is shown only for full-reduce coupons valued in money; every other
        // combination hides it.
        int typeMoney = item.coupon_type == COUPON_TYPE_FULL_REDUCE && item.coupon_value_type == COUPON_VALUE_TYPE_MONEY ? View.VISIBLE : View.GONE;
        price_icon.setVisibility(typeMoney);

        TextView textView_amount = ViewHolder.get(contentView, R.id.textView_amount);
        textView_amount.setTextColor(getAmountTextColor(useType, item.coupon_type));
        textView_amount.setText(getAmountText(item.coupon_type, item.coupon_value_type, item.amount));

        TextView textView_detail = ViewHolder.get(contentView, R.id.textView_detail);

        TextView description = ViewHolder.get(contentView, R.id.description);
        description.setTextColor(getPriceIconColor(useType));
        textView_detail.setTextColor(getCouponDescColor(useType));
        if (!TextUtils.isEmpty(item.info)) {
            textView_detail.setText(item.info);
        } else {
            textView_detail.setText("");
        }


        description.setText("");
        // The text is cleared first so a reused row does not keep an earlier explanation; it is
        // filled only for coupon_type 0, the full-reduce code.
        if (!TextUtils.isEmpty(item.coupons_explain) && item.coupon_type == 0) {
            description.setText(item.coupons_explain);
        }

        TextView textView_time = ViewHolder.get(contentView, R.id.textView_time);
        textView_time.setTextColor(getLimitTimeColor(useType));
        // When either date is empty, the time text is cleared so a recycled row never keeps the
        // dates of an earlier item; the condition text below is cleared the same way.
        if (!TextUtils.isEmpty(item.start_date_time) && !TextUtils.isEmpty(item.end_date_time)) {
            // %1s and %2s are minimum field widths, not argument indexes, so non-empty dates print
            // unchanged and in order; start "A" and end "B" give "A-B".
            textView_time.setText(new Formatter().format("%1s-%2s", item.start_date_time, item.end_date_time).toString());
        } else {
            textView_time.setText("");
        }

        TextView textview_condition = ViewHolder.get(contentView, R.id.textview_condition);
        textview_condition.setTextColor(getConditionColor(useType));
        if (!TextUtils.isEmpty(item.condition)) {
            textview_condition.setText(item.condition);
        } else {
            textview_condition.setText("");
        }

        final Button button_use = ViewHolder.get(contentView, R.id.button_immediate_use);

        // Exchange coupons say change-product once a product has been added (is_added) and
        // exchange-now otherwise; all other types say use-now.
        if (item.coupon_type == COUPON_TYPE_EXCHANGE) {
            if (item.is_added) {
                button_use.setText("更换商品");
            } else {
                button_use.setText("立即兑换");
            }
        } else {
            button_use.setText("立即使用");
        }
        // The button appears only on the unused page, although its label, style and listener are
        // still set for every row.
        button_use.setVisibility(useType == CouponCenterFragment.TYPE_UNUSED ? View.VISIBLE : View.GONE);
        setButtonStyle(button_use, item.coupon_type);
        // A new listener is attached on each bind and replaces the old one, so a reused row always
        // acts on its current item.
        button_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MineCouponListAdapter.class);
                // Free-post coupons go through UrlParser to a fixed app route, exchange coupons
                // open NewExchangeProductActivity with the whole item, and every other type code
                // opens the promotion search with info, promotion_id and title copied into a
                // PromotionInfoVo.
                if (item.coupon_type == COUPON_TYPE_FREE_POST) { //免邮券
                    //免邮券跳转
                    UrlParser.getInstance().parser(getContext(), "pelvavik://action?action=gohome&where=3");
                } else if (item.coupon_type == COUPON_TYPE_EXCHANGE) { //兑换券
                    NewExchangeProductActivity.jump(getContext(), item);
                } else {
                    PromotionInfoVo promotionInfoVo = new PromotionInfoVo();
                    promotionInfoVo.content = item.info;
                    promotionInfoVo.promotion_id = item.promotion_id;
                    promotionInfoVo.title = item.title;
                    //满减券
                    SearchPromotionActivity.invokeActivity(getContext(), "商品促销", promotionInfoVo);
                }
            }
        });
    }

    /**
     * Sizes cover the whole string and are in dp because the second AbsoluteSizeSpan argument is
     * true. Full-reduce money "50" becomes 32dp, free-post and exchange 25dp, and other types fall
     * back to 32dp. Full-reduce discount returns the StringUtils spannable and skips the local
     * span.
     */
    private Spannable getAmountText(int couponType, int couponValuetype, String value) {
        Spannable spannable = new SpannableString(value);

        if (couponType == COUPON_TYPE_FULL_REDUCE && couponValuetype == COUPON_VALUE_TYPE_MONEY) {
            spannable.setSpan(new AbsoluteSizeSpan(32, true), 0, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (couponType == COUPON_TYPE_FULL_REDUCE && couponValuetype == COUPON_VALUE_TYPE_DISCOUNT) {
            return StringUtils.INSTANCE.getCouponSpannable(value);
        } else if (couponType == COUPON_TYPE_FREE_POST || couponType == COUPON_TYPE_EXCHANGE) {
            spannable.setSpan(new AbsoluteSizeSpan(25, true), 0, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannable.setSpan(new AbsoluteSizeSpan(32, true), 0, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    /**
     * Unused page: warn colour for exchange and free-post, primary colour for other types; every
     * other useType gets tertiary.
     */
    private int getAmountTextColor(int useType, int couponType) {
        if (useType == CouponCenterFragment.TYPE_UNUSED) {
            if (couponType == COUPON_TYPE_EXCHANGE || couponType == COUPON_TYPE_FREE_POST) {
                return getContext().getResources().getColor(R.color.le_color_text_warn);
            } else {
                return getContext().getResources().getColor(R.color.le_color_bg_primary);
            }
        }
        return getContext().getResources().getColor(R.color.le_color_text_tertiary);
    }

    private int getPriceIconColor(int useType) {
        if (useType == CouponCenterFragment.TYPE_UNUSED) {
            return getContext().getResources().getColor(R.color.le_color_bg_primary);
        }
        return getContext().getResources().getColor(R.color.le_color_text_tertiary);
    }

    private int getConditionColor(int useType) {
        if (useType == CouponCenterFragment.TYPE_UNUSED) {
            return getContext().getResources().getColor(R.color.le_color_bg_primary);
        }
        return getContext().getResources().getColor(R.color.le_color_text_tertiary);
    }

    private int getCouponDescColor(int useType) {
        if (useType == CouponCenterFragment.TYPE_UNUSED) {
            return getContext().getResources().getColor(R.color.le_color_text_primary);
        }
        return getContext().getResources().getColor(R.color.le_color_text_tertiary);
    }

    /**
     * Unlike the other colour helpers, unused rows use tertiary here and the other pages use hint.
     */
    private int getLimitTimeColor(int useType) {
        if (useType == CouponCenterFragment.TYPE_UNUSED) {
            return getContext().getResources().getColor(R.color.le_color_text_tertiary);
        }
        return getContext().getResources().getColor(R.color.le_color_text_hint);
    }

    private void setButtonStyle(Button button, int couponType) {
        // Style 0 (exchange, free-post) uses the yellow text and outline selectors, matching the
        // yellow background; style 1 uses the main selectors.
        int btnStyle = couponType == COUPON_TYPE_EXCHANGE || couponType == COUPON_TYPE_FREE_POST ? 0 : 1;
        int btnTextColorId = btnStyle != 0 ? R.drawable.selector_btn_text_main : R.drawable.selector_btn_text_yellow_white;
        int btnBgId = btnStyle != 0 ? R.drawable.selector_btn_circular_solid_main : R.drawable.selector_btn_circular_solid_yellow_empty;
        button.setTextColor(getContext().getResources().getColorStateList(btnTextColorId));
        button.setBackgroundResource(btnBgId);
    }

    /**
     * Applies the same exchange/free-post versus other split as getAmountTextColor, and any
     * useType other than unused falls through to gray.
     */
    private int getCouponBackgroundResource(int useType, int couponType) {
        if (useType == CouponCenterFragment.TYPE_UNUSED) {
            if (couponType == COUPON_TYPE_EXCHANGE || couponType == COUPON_TYPE_FREE_POST) {
                return R.drawable.order_coupon_yellow;
            } else {
                return R.drawable.order_coupon_red;
            }
        }

        return R.drawable.order_coupon_gray;

    }

}

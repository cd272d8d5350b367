/*
 * Binds Coupon items into grid cards for the exchange screen and runs the exchange flow for each
 * card. couponType, fixed at construction, picks the card background and whether the title shows.
 * Tapping a card's button opens a confirmation dialog. Confirming calls
 * CalendarOperation.getSignInCoupon, and on an OK response the adapter passes the new balance to
 * OnExchangeListener, records a tracking event using trackBalance and shows a toast. The host must
 * call setOnExchangeListener and setTrackBalance; with no listener, a successful exchange gives no
 * callback, tracking or toast.
 */
package com.dorvino.pelvavik.ui.activity.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.CalendarOperation;
import com.dorvino.pelvavik.comm.view.OrderSubmitAddressDialog;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.response.ExchangeCouponResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.Formatter;

public class WithdrawListAdapter extends BaseRecyclerFrameAdapter<Coupon> {

    /**
     * Expected to be TYPE_CASH_COUPON or TYPE_BRAND_COUPON; any other value leaves the card
     * background unset and shows the title like the brand type.
     */
    private int couponType;
    private OnExchangeListener listener;
    static final int TYPE_CASH_COUPON = 2;
    static final int TYPE_BRAND_COUPON = 3;

    /**
     * Receives the balance string from the exchange response after a successful exchange.
     */
    public interface OnExchangeListener {
        void onSuccess(String nowBalance);
    }

    /**
     * @param couponType 参考类型TYPE_CASH_COUPON，TYPE_BRAND_COUPON
     */
    WithdrawListAdapter(Context context, int couponType) {
        super(context);
        this.couponType = couponType;
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_withdraw_list, parent, false);
    }

    void setOnExchangeListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    /**
     * Balance as last set by the host, read only as the balance value in the tracking event;
     * nothing in this adapter updates it after an exchange.
     */
    private String trackBalance;

    void setTrackBalance(String nowBalance) {
        this.trackBalance = nowBalance;
    }

    @Override
    public void onViewAttach(int position, @NonNull final Coupon item, @NonNull BaseRecyclerViewHolder holder) {
        TextView startTimeWheel = (TextView) holder.findViewById(R.id.textView_exchange_start_time);
        // INVISIBLE rather than GONE, so cards without a limit time keep the same layout as those
        // with one.
        if (TextUtils.isEmpty(item.limit_time)) {
            ViewUtil.setViewVisibility(View.INVISIBLE, startTimeWheel);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, startTimeWheel);
            startTimeWheel.setText(item.limit_time);
        }
        RelativeLayout layout = (RelativeLayout) holder.findViewById(R.id.relativeLayout_coupon_layout);
        if (couponType == TYPE_CASH_COUPON) {
            layout.setBackgroundResource(R.drawable.sign_money_coupon_bg);
        } else if (couponType == TYPE_BRAND_COUPON) {
            layout.setBackgroundResource(R.drawable.sign_money_coupon_bg01);
        }

        ImageView imageViewBrand = (ImageView) holder.findViewById(R.id.imageView_brand_cover);
        //设置品牌logo
        if (TextUtils.isEmpty(item.logo_url)) {
            ViewUtil.setViewVisibility(View.GONE, imageViewBrand);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, imageViewBrand);
            Glide.with(getContext()).load(item.logo_url)
                    .transform(new GlideCircleTransform(getContext())).
                    into(imageViewBrand);
        }

        TextView textViewLimitCount = (TextView) holder.findViewById(R.id.textView_limit_count);
        textViewLimitCount.setText(item.limit_des);

        TextView textViewCondition = (TextView) holder.findViewById(R.id.textView_exchange_condition);
        textViewCondition.setText(item.condition);

        TextView textViewConponPrice = (TextView) holder.findViewById(R.id.textView_coupon_price);
        // The literal "包邮" is shown as plain text at 30dip. Any other info is formatted with the
        // "##0" pattern and the sizes 17, 38 and 38, then passed to trans2Span.
        if ("包邮".equals(item.info)) {
            textViewConponPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            textViewConponPrice.setText(item.info);
        } else {
            textViewConponPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(item.info, "##0"), 17, 38, 38));
        }

        TextView textViewInfo = (TextView) holder.findViewById(R.id.textView_info);
        // Cash cards hide the title but keep its space; brand cards show item.title.
        if (couponType == TYPE_CASH_COUPON) {
            textViewInfo.setVisibility(View.INVISIBLE);
        } else {
            textViewInfo.setVisibility(View.VISIBLE);
            textViewInfo.setText(item.title);
        }

        TextView exchangeButton = (TextView) holder.findViewById(R.id.textView_exchange_button);
        exchangeButton.setText(item.coupon_btn_desc);
        //兑换
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OrderSubmitAddressDialog dialog = new OrderSubmitAddressDialog(getContext());
                dialog.setLeftMessage("取消");
                dialog.setRightMessage("确定");

                // The "包邮" message leaves out the amount and the 元 unit. The "%1s" specifiers set
                // a minimum width of 1, not argument positions, so the arguments are used in
                // order.
                if ("包邮".equals(item.info)) {
                    Formatter formatter = new Formatter();
                    dialog.setMessage(formatter.format("确定兑换%1s%2s吗？", item.condition, item.title).toString());
                } else {
                    dialog.setMessage(new Formatter().format("确定兑换%1s元%2s%3s吗？", item.info, item.condition, item.title).toString());
                }
                dialog.setOrderSubmitCliickListener(new OrderSubmitAddressDialog.OnOrderSubmitClickListener() {
                    @Override
                    public void onClickAddress() {
                        dialog.dismiss();
                        // The transparent progress appears only when the adapter's context is a
                        // BaseActivity; the response handler dismisses it under the same check.
                        if (getContext() != null && (getContext() instanceof BaseActivity)) {
                            ((BaseActivity) getContext()).getDialogHUB().showTransparentProgress();
                        }
                        // This local variable shadows the couponType field. The request type comes
                        // only from limit_time: empty gives 2 and non-empty gives 3, whichever
                        // adapter the item is in. For example, a brand-grid item with no limit
                        // time still sends 2.
                        int couponType = TextUtils.isEmpty(item.limit_time) ? 2 : 3;
                        CalendarOperation.getSignInCoupon(getContext(), couponType,
                                item.coupon_id, new RequestListener() {
                                    @Override
                                    public void onHttpRequestComplete(@NonNull String output, @NonNull HttpContext httpContext) {
                                        super.onHttpRequestComplete(output, httpContext);
                                        // Stops processing when the context is gone before the
                                        // response arrives.
                                        if (getContext() == null) return;
                                        if (getContext() instanceof BaseActivity) {
                                            ((BaseActivity) getContext()).getDialogHUB().dismiss();
                                        }
                                        // Only the OK code is handled; other codes dismiss the
                                        // progress and show nothing further here.
                                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                                            ExchangeCouponResponse exchangeCouponResponse = (ExchangeCouponResponse) httpContext.
                                                    getResponseObject();
                                            if (listener != null) {
                                                listener.onSuccess(exchangeCouponResponse.balance);
                                                //签到提现
                                                AppTrackUtils.trackSignInCash(getContext(), item.info + item.title,
                                                        NumberUtil.str2Float(item.value),
                                                        NumberUtil.str2Float(trackBalance));

                                                ToastUtils.showMessage(getContext(), "兑换成功，请到我的优惠券查看");
                                            }
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onClickCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }
}

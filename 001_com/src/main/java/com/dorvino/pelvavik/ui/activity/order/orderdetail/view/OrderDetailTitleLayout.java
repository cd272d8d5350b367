/*
 * Draws the title of a presale order: a status text with a left icon, an optional tip line, and a
 * day/hour/minute/second countdown. restData first converts a positive status_code into
 * order_status, then uses order_status to choose the icon, the tip and countdown visibility, and
 * for statuses 1, 4 and 8 starts a one-second CountDownTimer that fills the countdown views and
 * hides them when it ends. The running timer is kept in a field so cancelTimer, destroy or its own
 * onFinish can stop it. updateTitleStatus can later overwrite the title as finished or cancelled
 * without new order data.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.model.response.PresellOrderResponse;
import com.dalsaza.libs.core.comm.view.ViewHelper;

import java.util.Formatter;

public class OrderDetailTitleLayout extends RelativeLayout {

    private TextView mOrderStatus;    //交易状态
    private TextView mOrderStatusTip;    //交易状态提示
    private TextView countDownEndTxt;
    private LinearLayout countdownLayout;    //倒计时
    private TextView countdownDay;    //天数
    private TextView countdownHour;    //小时
    private TextView countdownMinute;    //分钟
    private TextView countdownSecond;    //秒数

    private Context mContext;
    /**
     * The running countdown, or null when none has been started or it has been cancelled or
     * finished.
     */
    private CountDownTimer timer;

    public OrderDetailTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public OrderDetailTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderDetailTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initView(context);
    }

    /**
     * close_time is taken as the total countdown in milliseconds, ticking every 1000 ms. Each tick
     * converts the remaining time to whole seconds for DateUtils.secToTime; a result with more
     * than three entries is read as day, hour, minute, second, otherwise as hour, minute, second.
     */
    private void initCountdownLayout(final PresellOrderResponse order) {
        timer = new CountDownTimer(order.close_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String[] timers = DateUtils.secToTime(millisUntilFinished / 1000);
                if (timers.length > 3) {
                    // Shows both the day number and its label when the remaining time has a day
                    // part.
                    ViewHelper.get(mContext).id(R.id.textView_countdown_day,
                            R.id.textView_day_txt).setVisibility(View.VISIBLE);
                    countdownDay.setText(timers[0]);
                    countdownHour.setText(timers[1]);
                    countdownMinute.setText(timers[2]);
                    countdownSecond.setText(timers[3]);
                } else {
                    // Order status 4 keeps the day views as they are; other statuses hide them
                    // once the day part is gone.
                    if (4 != order.order_status) {
                        ViewHelper.get(mContext).id(R.id.textView_countdown_day, R.id.textView_day_txt)
                                .setVisibility(View.GONE);
                    }
                    countdownHour.setText(timers[0]);
                    countdownMinute.setText(timers[1]);
                    countdownSecond.setText(timers[2]);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field stops cancelTimer and destroy from acting on a timer that has
                // already run out.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                countdownLayout.setVisibility(GONE);
            }
        }.start();
    }

    /**
     * Both arguments are View visibility constants such as VISIBLE or GONE.
     */
    private void setTitleVisibility(int countdown, int tip) {
        countdownLayout.setVisibility(countdown);
        mOrderStatusTip.setVisibility(tip);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so they are set here to its
     * intrinsic minimum size; without it the icon would not appear.
     */
    public Drawable getLeftDrawable(int resId) {
        Resources res = getResources();
        Drawable drawable = res.getDrawable(resId);
        int minHeight = drawable.getMinimumHeight(); // 获取图标的最小高度
        int minWidth = drawable.getMinimumWidth(); // 获取图标的最小宽度
        drawable.setBounds(0, 0, minWidth, minHeight);

        return drawable;
    }

    public void initView(Context context) {
        this.mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot false returns the inflated root so it can be added explicitly by addView
        // below.
        View view = layoutInflater.inflate(R.layout.layout_presell_title, this, false);

        countDownEndTxt = (TextView) view.findViewById(R.id.textView_countdown_end_txt);

        mOrderStatus = (TextView) view.findViewById(R.id.textView_order_title_status);
        mOrderStatusTip = (TextView) view.findViewById(R.id.textView_order_title_desc);

        countdownLayout = (LinearLayout) view.findViewById(R.id.linearLayout_order_title_countdown);
        countdownDay = (TextView) view.findViewById(R.id.textView_countdown_day);
        countdownHour = (TextView) view.findViewById(R.id.textView_countdown_hour);
        countdownMinute = (TextView) view.findViewById(R.id.textView_countdown_minute);
        countdownSecond = (TextView) view.findViewById(R.id.textView_countdown_second);

        addView(view);
    }

    /**
     * Arguments accepted by updateTitleStatus.
     */
    public static final int TYPE_SUCCESS = 1;        //交易成功
    public static final int TYPE_CANCEL = 2;        //交易关闭

    /**
     * 预售状态码
     * 1 预售定金待支付
     * 2 预售定金在有效时间内没有支付自动取消
     * 3 预售定金已支付,尾款未发起支付
     * 4 预售定金已支付,尾款支付时间有效
     * 5 预售定金已支付,尾款已支付
     * 6  预售定金未支付,尾款支付过期
     * 7 商品已配送到自提点
     */
    public static final int PRE_ORDER_UN_PAID_DEPOSIT = 1; //预售定金待支付
    public static final int PRE_ORDER_UN_PAID_DEPOSIT_AUTO_CANCEL = 2; // 预售定金在有效时间内没有支付自动取消
    public static final int PRE_ORDER_PAID_DEPOSIT_TAIL_NOT_START = 3; // 预售定金已支付,尾款未发起支付
    public static final int PRE_ORDER_PAID_DEPOSIT_TAIL_VALIDITY_TIME = 4; // 预售定金已支付,尾款支付时间有效
    public static final int PRE_ORDER_PAID_DEPOSIT_PAID_TAIL = 5; // 预售定金已支付,尾款已支付
    public static final int PRE_ORDER_UN_PAID_DEPOSIT_TAIL_EXPIRE = 6; //预售定金未支付,尾款支付过期
    public static final int PRE_ORDER_PERFECT_FINISH = 7; // 订单完成，商品已配送到自提点(整单一次性活动)
    public static final int PRE_ORDER_UN_PAID = 8; //预售消费待支付

    // 预售状态码转换为订单状态
    private <T extends PresellOrderResponse> void changeStatusCode2OrderStatus(T order) {
        switch (order.status_code) {
            case PRE_ORDER_UN_PAID_DEPOSIT: {
                order.order_status = 1;
                break;
            }
            case PRE_ORDER_UN_PAID_DEPOSIT_AUTO_CANCEL: {
                order.order_status = 2;
                break;
            }
            case PRE_ORDER_PAID_DEPOSIT_TAIL_NOT_START: {
                order.order_status = 4;
                break;
            }
            case PRE_ORDER_PAID_DEPOSIT_TAIL_VALIDITY_TIME:
            case PRE_ORDER_PAID_DEPOSIT_PAID_TAIL: {
                order.order_status = 5;
                break;
            }
            case PRE_ORDER_UN_PAID_DEPOSIT_TAIL_EXPIRE: {
                order.order_status = 8;
                break;
            }
            case PRE_ORDER_PERFECT_FINISH: {
                order.order_status = 6;
                break;
            }
            case PRE_ORDER_UN_PAID: {
                order.order_status = 7;
                break;
            }
        }

    }

    public <T extends PresellOrderResponse> void restData(T order) {
        Drawable drawable;
        // A status_code of 0 or below means the response's own order_status is used as is.
        if (order.status_code > 0) {
            changeStatusCode2OrderStatus(order);
        }
        // Every branch assigns drawable, so it is always set when used below; default shares the
        // branch of status 7.
        switch (order.order_status) {
            case 5:    //5:待收货
                setTitleVisibility(GONE, VISIBLE);
                drawable = getLeftDrawable(R.drawable.userorder_icon_receive);
                break;
            case 6: //6:交易成功(预售异常)
            case 2:    //2:交易关闭
                setTitleVisibility(GONE, GONE);
                drawable = getLeftDrawable(R.drawable.userorder_icon_cancel);
                break;
            case 7: //7:已完成
            default:
                setTitleVisibility(GONE, GONE);
                drawable = getLeftDrawable(R.drawable.userorder_icon_finish);
                break;
            // Status 3 shows a tip with the balance payment start time instead of a countdown, or
            // an empty tip when no start time is given.
            case  3:
                setTitleVisibility(GONE, VISIBLE);
                drawable = getLeftDrawable(R.drawable.userorder_icon_pay);
                if (!TextUtils.isEmpty(order.start_time)) {
                    mOrderStatusTip.setText(new Formatter().format("%s开始支付尾款",
                            order.start_time)
                            .toString());
                } else {
                    mOrderStatusTip.setText("");
                }
                break;
            // Statuses 4, 8 and 1 start a new countdown from close_time and hide the tip line.
            case 4: //4:预定中
            case 8:
            case 1:  //1：待付款
                setTitleVisibility(VISIBLE, GONE);
                initCountdownLayout(order);
                drawable = getLeftDrawable(R.drawable.userorder_icon_pay);
                break;
        }

        // Only status 1 (awaiting payment) reads "后关闭" after the countdown; every other status
        // reads "后结束".
        if (1 == order.order_status) {
            this.countDownEndTxt.setText("后关闭");
        } else {
            this.countDownEndTxt.setText("后结束");

        }
        mOrderStatus.setText(order.status_desc);
        mOrderStatus.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Any value other than TYPE_SUCCESS or TYPE_CANCEL returns without changing the title. Both
     * cases hide the countdown layout and replace the icon and status text.
     */
    public void updateTitleStatus(int status) {
        Drawable drawable;
        switch (status) {
            default:
                return;
            case TYPE_SUCCESS:
                countdownLayout.setVisibility(GONE);
                drawable = getLeftDrawable(R.drawable.userorder_icon_finish);
                mOrderStatus.setCompoundDrawables(drawable, null, null, null);
                mOrderStatus.setText("已完成");
                break;
            case TYPE_CANCEL:
                countdownLayout.setVisibility(GONE);
                drawable = getLeftDrawable(R.drawable.userorder_icon_cancel);
                mOrderStatus.setText("已取消");
                mOrderStatus.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }
}

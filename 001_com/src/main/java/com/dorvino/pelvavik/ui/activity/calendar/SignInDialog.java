/*
 * Shows the sign-in result popup for the calendar screen and wires up its main button. Both public
 * entry points feed into showDialog. A success response picks one of five bottom layouts by its
 * sign_reward code (share, reminder, coupon choice, free-shipping coupon, doubled reward), while a
 * null response builds a share-only layout from plain share text. The listener from
 * getBottomButtonClick reads sign_reward again to decide whether to share to WeChat, turn on
 * sign-in reminders or open coupon selection, and passes network results to the optional
 * DialogCallback. The free-shipping layout runs the shared CountDownHelper timer, which
 * setOnDismissListener cancels.
 */
package com.dorvino.pelvavik.ui.activity.calendar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CountDownHelper;
import com.dorvino.pelvavik.comm.operation.CalendarOperation;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.model.SignVo;
import com.dorvino.pelvavik.model.response.SignInSuccessResponse;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.BigDecimalUtil;
import com.pelvavik.library.le_library.comm.utils.HtmlTagHandler;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.ShareBuilder;
import com.pelvavik.library.le_library.comm.utils.Type;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.WebViewShareVo;
import com.pelvavik.library.le_library.model.response.ExchangeCouponResponse;
import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * A popup that is reused across calls: each showDialog call clears and rebuilds the bottom area,
 * so one instance can show several results in turn.
 */
public class SignInDialog extends Dialog {
    private ImageView dialogTitle;
    private TextView dialogButton;
    private ImageView doubleIcon;
    private LinearLayout dialogBottomView;
    private TextView awardPrice;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Optional receiver for reminder and coupon results; it stays null unless setCallback is
     * called before the popup is shown.
     */
    private CalendarActivity.DialogCallback callback;
    /**
     * Records which entry point started a share: the main sign button, the doubled-reward popup or
     * the plain success popup.
     */
    private String sharePlace = "";


    public SignInDialog(Context context) {
        super(context, R.style.OrderSubmitFlash);
        mContext = context;
        // The inflater is cached here because every bottom layout builder inflates into
        // dialogBottomView with it.
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);
        // Touching outside the popup does not close it, so the close image below is the visible
        // way to dismiss it.
        setCanceledOnTouchOutside(false);
        awardPrice = findViewById(R.id.textView_bounty);
        dialogTitle = findViewById(R.id.imageView_title);
        //双倍签到图标
        doubleIcon = findViewById(R.id.imageView_double_icon);
        dialogButton = findViewById(R.id.textView_open_sign_remind);
        dialogBottomView = findViewById(R.id.linearLayout_bottom_view);
        //关闭按钮
        findViewById(R.id.imageView_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so that a caller can chain setCallback with one of the show methods.
     */
    public SignInDialog setCallback(CalendarActivity.DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 签到成功
     */
    public void showSignInSuccessDialog(SignInSuccessResponse data, WebViewShareVo shareVo) {
        // The response's own sign_reward code selects the layout, and share text is empty because
        // the response content is used instead.
        showDialog(data, data.sign_reward, "", shareVo, null);
    }

    /**
     * 去分享
     */
    public void showSignInShareDialog(String shareText, WebViewShareVo shareVo, List<String> shareDescList) {
        // Passing a null response and -1 sends showDialog into its share-only branch, where the
        // reward code is never read.
        showDialog(null, -1, shareText, shareVo, shareDescList);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Cancels the process-wide CountDownHelper timer as soon as a listener is registered, not
        // when the popup is later dismissed.
        CountDownHelper.INSTANCE.cancelTimer();
    }

    /**
     * 签到展示弹框
     *
     * @param signReward  0分享 1签到提醒  2选择红包  3免邮
     */
    private void showDialog(SignInSuccessResponse respose, int signReward, String shareText, WebViewShareVo shareVo, List<String> shareDescList) {
        // show() comes first because Dialog runs onCreate on the first show, and the view fields
        // used below are only assigned there.
        show();
        // The default list holds two HTML descriptions and is used only by the null-response
        // branch; the response branch reads share_des_list from the response.
        if (shareDescList == null || shareDescList.isEmpty()) {
            shareDescList = new ArrayList<>();
            shareDescList.add("<font color='#008270' size='16dp'><b>分享老用户</b></font><br><font color='#008270' size='12dp'><b>最高得3元奖励</b></font>");
            shareDescList.add("<font color='#008270' size='16dp'><b>邀请新用户</b></font><br><font color='#008270' size='12dp'><b>最高得10元奖励</b></font>");
        }
        RelativeLayout topView = findViewById(R.id.linearLayout_top_view);
        View topDecorate = findViewById(R.id.top_decorate);
        // The listener captures this call's response and share data, so a later showDialog call
        // replaces it with one for the new content.
        dialogButton.setOnClickListener(getBottomButtonClick(respose, shareVo));
        // Clears the previous bottom layout so that repeated calls do not stack views.
        dialogBottomView.removeAllViews();
        if (respose != null) {
            awardPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(respose.sign_balance), 21, 42, 42));
            // Each case sets the bottom background, toggles the header views and button, sets the
            // button text and adds its own bottom view; any code outside 0 to 4 leaves the bottom
            // area empty.
            switch (signReward) {
                case 0: //分享
                    dialogBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dialog_sign_in_bottom));
                    ViewUtil.setViewVisibility(View.GONE, doubleIcon);
                    ViewUtil.setViewVisibility(View.VISIBLE, topDecorate, dialogTitle, topView, dialogButton);
                    dialogButton.setText("分享得奖励");
                    dialogBottomView.addView(initSignNoneAwardView(respose));
                    sharePlace = "签到主按钮";
                    break;
                case 1: //签到提醒
                    dialogBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dialog_sign_in_bottom));
                    ViewUtil.setViewVisibility(View.GONE, doubleIcon);
                    ViewUtil.setViewVisibility(View.VISIBLE, topDecorate, dialogTitle, topView, dialogButton);
                    dialogButton.setText("开启签到提醒");
                    dialogBottomView.addView(initSignProgressView(respose));
                    break;
                case 2: //选择优惠券
                    dialogBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dialog_sign_in_bottom));
                    ViewUtil.setViewVisibility(View.VISIBLE, topDecorate, dialogTitle, topView);
                    // The coupon-choice case hides the main button, because a coupon is claimed by
                    // tapping it in the grid.
                    ViewUtil.setViewVisibility(View.GONE, doubleIcon, dialogButton);
                    dialogBottomView.addView(initSignChooseCouponView(respose));
                    break;
                case 3: //免邮券
                    dialogBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dialog_sign_in_bottom));
                    ViewUtil.setViewVisibility(View.GONE, doubleIcon);
                    ViewUtil.setViewVisibility(View.VISIBLE, topDecorate, dialogTitle, topView, dialogButton);
                    dialogButton.setText("立即使用");
                    dialogBottomView.addView(initFreeExpressCouponView(respose));
                    break;
                case 4: //翻倍
                    dialogBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_dialog_sign_in_bottom));
                    ViewUtil.setViewVisibility(View.VISIBLE, topDecorate, dialogTitle, topView, dialogButton, doubleIcon);
                    dialogButton.setText("分享继续得奖励金");
                    // The doubled case replaces the balance shown above with sign_balance
                    // multiplied by multiple, so the header shows the doubled amount while the
                    // bottom view shows the base amount.
                    BigDecimal doubleMoney = BigDecimalUtil.mul(respose.sign_balance, String.valueOf(respose.multiple));
                    awardPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(doubleMoney.toPlainString()), 21, 42, 42));
                    dialogBottomView.addView(initAwardDoubleView(respose));
                    sharePlace = "翻倍弹框";
                    break;
                default:
                    break;
            }
        } else {
            // Without a response, the header decoration is removed and the title is kept
            // invisible, so it still takes up its layout space.
            ViewUtil.setViewVisibility(View.GONE, topDecorate, topView);
            ViewUtil.setViewVisibility(View.INVISIBLE, dialogTitle);
            View bottomView = layoutInflater.inflate(R.layout.dialog_sign_in_none_award, dialogBottomView, false);
            LinearLayout linearLayoutShareDesc = (LinearLayout) bottomView.findViewById(R.id.linearLayout_share_desc);
            buildShareDescLayout(shareDescList, linearLayoutShareDesc);
            TextView textView = bottomView.findViewById(R.id.textView_content);
            if (!TextUtils.isEmpty(shareText)) {
                // Renaming every "font" substring to "bluefont" means Html.fromHtml no longer sees
                // a tag it knows, so those tags go to HtmlTagHandler; LinkMovementMethod makes
                // links in the text tappable.
                textView.setText(Html.fromHtml(shareText.replaceAll("font", "bluefont"), null, new HtmlTagHandler()));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            dialogBottomView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corners_solid_white_2));
            dialogBottomView.addView(bottomView);
            dialogButton.setText("分享得奖励");
            sharePlace = "签到成功弹框";
        }
    }

    /**
     * This listener is set only on dialogButton here, so the id switch always reaches the
     * textView_open_sign_remind case.
     */
    private View.OnClickListener getBottomButtonClick(SignInSuccessResponse respose, WebViewShareVo shareVo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (respose != null) {
                    switch (v.getId()) {
                        case R.id.textView_open_sign_remind:
                            // The action comes from the response's sign_reward, not from the
                            // showDialog argument; the two match because showSignInSuccessDialog
                            // passes the same value.
                            switch (respose.sign_reward) { //仅支持 0 1 3 4状态进入 主按钮跳转
                                case 0: //分享
                                case 4: //翻倍
                                    if (shareVo != null) {
                                        share(shareVo);
                                    }
                                    break;
                                case 1: //签到提醒
                                    // Turns on message receipt for reminders; the popup closes and
                                    // the callback gets true only when the server answers CODE_OK,
                                    // so on failure the popup stays open.
                                    CalendarOperation.updateMessageReceiveStatus(mContext, true, new RequestListener() {
                                        @Override
                                        public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                                            super.onHttpRequestComplete(content, httpContext);
                                            if (httpContext.code == LeConstant.CODE.CODE_OK) {
                                                dismiss();
                                                if (callback != null) {
                                                    callback.onRemindCallback(true);
                                                }
                                            }
                                        }
                                    });
                                    break;
                                case 3: //免邮
                                    // Free shipping opens coupon selection and closes the popup
                                    // straight away, without a network call.
                                    NavigationUtil.navigationTo(mContext, SelectCouponActivity.class);
                                    dismiss();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // In the share-only mode every tap shares, provided share data was given.
                    if (shareVo != null) {
                        share(shareVo);
                    }
                }
            }
        };
    }

    /**
     * Builds the share target URL and title, then shares to WeChat either at once with the
     * launcher icon or after the share image has downloaded.
     */
    private void share(WebViewShareVo shareVo) {
        ShareEntity shareEntity = new ShareEntity();
        String contentUrl;
        if (TextUtils.isEmpty(shareVo.url) || !shareVo.url.startsWith("http")) {
            contentUrl = "http://" + shareVo.url;
        } else {
            contentUrl = shareVo.url;
        }
        shareEntity.setContentUrl(contentUrl);
        // The shared title always starts with the configured share_active_prefix, followed by the
        // page title.
        String title = LeSettingInfo.get().setting.share_active_prefix + shareVo.title;
        shareEntity.setTitle(title);
        shareEntity.setContent(shareVo.content);
        // With no image URL, the app launcher icon is used as the thumbnail and sharing starts
        // right away.
        if (TextUtils.isEmpty(shareVo.img)) {
            new ShareBuilder.Builder(mContext).setType(Type.WEB).setTitle(title).setDescription(shareVo.content)
                    .setImage(R.mipmap.ic_launcher).setUrl(contentUrl).create().share(SHARE_MEDIA.WEIXIN);
        } else {
            final String finalContentUrl = contentUrl;
            // The image is fetched at 500 by 500 and sharing waits for the download callback,
            // which passes the bitmap on.
            ImageHelper.downloadFromUrl(mContext, shareVo.img, 500, 500, bitmap -> shareOnMainThread(title, shareVo, finalContentUrl, bitmap));
        }
    }

    private void shareOnMainThread(String title, WebViewShareVo shareVo, String url, Bitmap img) {
        // Moves the share onto the main thread so the share UI is started from the UI thread,
        // whichever thread delivers the downloaded bitmap.
        ThreadPoolUtil.runOnMainThread(() -> shareToWeixin(title, shareVo, img, url));
    }

    private void shareToWeixin(String title, WebViewShareVo shareVo, Bitmap img, String url) {
        new ShareBuilder.Builder(mContext).setType(Type.WEB).setTitle(title).setDescription(shareVo.content)
                .setImage(img).setUrl(url).create().share(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 生参加分享得赠品视图
     */
    private void buildShareDescLayout(List<String> descList, LinearLayout parentLayout) {
        // A null or empty list leaves the parent's existing children untouched, since
        // removeAllViews is only reached when there is something to add.
        if (descList != null && !descList.isEmpty()) {
            parentLayout.removeAllViews();
            // A single description fills the row alone with no spacer.
            if (descList.size() == 1) {
                parentLayout.addView(getTextView(descList.get(0).replaceAll("font", "bluefont")));
            } else {
                for (String desc : descList) {
                    parentLayout.addView(getTextView(desc.replaceAll("font", "bluefont")));
                }
                Space space = new Space(mContext);
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewUtil.dip2px(mContext, 20), 0));
                // The 20dp spacer goes in at index 1, between the first and second items: for two
                // descriptions the row becomes text, space, text, and for three it becomes text,
                // space, text, text.
                parentLayout.addView(space, 1);
            }
        }
    }

    private TextView getTextView(String text) {
        TextView textView = new TextView(mContext);
        // Zero width with weight 1 makes the items share the row width equally, each 66dp high.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewUtil.dip2px(mContext, 66));
        llp.weight = 1;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setBackgroundResource(R.drawable.sign_pop_pic_award);
        textView.setLineSpacing(4, 1.1f);
        textView.setLayoutParams(llp);
        textView.setTextColor(Color.parseColor("#008270"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, ViewUtil.dip2px(mContext, 11), 0, 0);
        // The caller has already renamed the font tags, so HtmlTagHandler receives them here.
        textView.setText(Html.fromHtml(text, null, new HtmlTagHandler()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * 分享得赠品弹框
     */
    private View initSignNoneAwardView(SignInSuccessResponse respose) {
        View parentView = layoutInflater.inflate(R.layout.dialog_sign_in_none_award, dialogBottomView, false);
        LinearLayout linearLayoutShareDesc = (LinearLayout) parentView.findViewById(R.id.linearLayout_share_desc);
        // The descriptions come from the response's share_des_list, not from the default list
        // built in showDialog.
        buildShareDescLayout(respose.share_des_list, linearLayoutShareDesc);
        TextView textView = parentView.findViewById(R.id.textView_content);
        if (!TextUtils.isEmpty(respose.content)) {
            textView.setText(Html.fromHtml(respose.content.replaceAll("font", "bluefont"), null, new HtmlTagHandler()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return parentView;
    }


    /**
     * 签到进度视图
     */
    private View initSignProgressView(SignInSuccessResponse respose) {
        // Shows the response content above a two-column grid of progress icons.
        View parentView = layoutInflater.inflate(R.layout.dialog_sign_in_progress, dialogBottomView, false);
        TextView textView = parentView.findViewById(R.id.textView_content);
        if (!TextUtils.isEmpty(respose.content)) {
            textView.setText(Html.fromHtml(respose.content.replaceAll("font", "bluefont"), null, new HtmlTagHandler()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        RecyclerView recyclerView = parentView.findViewById(R.id.recyclerView_progress);
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(goodsLayoutManager);
        BaseRecyclerFrameAdapter<SignVo> adapter = new SignInProgressAdapter(mContext);
        // The grid is filled from getSignVos rather than from the response.
        adapter.resetData(getSignVos());
        recyclerView.setAdapter(adapter);
        return parentView;
    }


    /**
     * 签到成功赠送优惠券视图
     */
    private View initSignChooseCouponView(SignInSuccessResponse respose) {
        // Shows up to the response's coupon_list in a three-column grid and claims the coupon the
        // user picks.
        View parentView = layoutInflater.inflate(R.layout.dialog_sign_in_choose_coupon, dialogBottomView, false);
        TextView textView = parentView.findViewById(R.id.textView_content);
        if (!TextUtils.isEmpty(respose.content)) {
            textView.setText(respose.content);
        } else {
            // Fallback text used when the response has no content.
            textView.setText("意外惊喜！获得三选一优惠券！");
        }
        RecyclerView recyclerView = parentView.findViewById(R.id.recyclerView_choose_coupon);
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(goodsLayoutManager);
        SignInCouponAdapter adapter = new SignInCouponAdapter(mContext);
        adapter.setOnChooseRedPackageListener(new SignInCouponAdapter.OnChooseRedPackageListener() {
            @Override
            public void onChecked(Coupon item) {
                if (item != null) {
                    // Claims the chosen coupon by its coupon_id with the fixed argument 1; nothing
                    // happens on the device until the server answers.
                    CalendarOperation.getSignInCoupon(mContext, 1, item.coupon_id, new RequestListener() {
                        @Override
                        public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                            super.onHttpRequestComplete(content, httpContext);
                            // Only a CODE_OK result shows the success toast and closes the popup;
                            // the callback gets the coupon only when coupon_info is present.
                            if (httpContext.code == LeConstant.CODE.CODE_OK) {
                                ExchangeCouponResponse response = (ExchangeCouponResponse) httpContext.getResponseObject();
                                if (response.coupon_info != null) {
                                    callback.onCouponCallback(response.coupon_info);
                                }
                                ToastUtils.showMessage(mContext, "领取成功");
                                dismiss();
                            }
                        }
                    });
                }
            }
        });
        // The adapter is attached before resetData, so the grid shows the coupon list as soon as
        // the data is set.
        recyclerView.setAdapter(adapter);
        adapter.resetData(respose.coupon_list);
        return parentView;
    }


    /**
     * 签到成功免邮券
     */
    private View initFreeExpressCouponView(SignInSuccessResponse respose) {
        // Shows the free-shipping coupon with a countdown taken from the coupon's count_down.
        View parentView = layoutInflater.inflate(R.layout.dialog_sign_in_free_express_coupon, dialogBottomView, false);
        TextView couponTime = parentView.findViewById(R.id.textView_coupon_time);
        TextView textView = parentView.findViewById(R.id.textView_content);
        if (!TextUtils.isEmpty(respose.content)) {
            textView.setText(respose.content);
        } else {
            textView.setText("意外惊喜！获得包邮券！");
        }
        Coupon info = respose.coupon_info;
        if (info != null) {
            // Starts the process-wide CountDownHelper timer; each tick rewrites couponTime, and
            // onFinish does nothing.
            CountDownHelper.INSTANCE.startTimer(info.count_down, new CountDownHelper.TimeCallBack() {
                @Override
                public void onTick(long l, long hour, long minute, long second, long msec) {
                    // Joins hour, minute, the second value formatted by DateUtils.unitFormat, and
                    // msec with colons; the %Ns specifiers only set a minimum width.
                    String time = new Formatter().format("%1s:%2s:%3s:%4s", hour, minute, DateUtils.unitFormat(second), msec).toString();
                    couponTime.setText(time);
                }

                @Override
                public void onFinish() {

                }
            });
            // Writes the coupon's start and end times as "start:end" right after the timer starts,
            // so the label shows whichever of this line or a tick wrote last.
            String time = new Formatter().format("%1s:%2s", info.starttime, info.endtime).toString();
            couponTime.setText(time);
        }
        return parentView;
    }

    /**
     * 签到成功奖励翻倍弹框
     */
    private View initAwardDoubleView(SignInSuccessResponse respose) {
        // Shows the base reward and its multiplier; showDialog has already put the multiplied
        // total in the header.
        View parentView = layoutInflater.inflate(R.layout.dialog_sign_in_award_double, dialogBottomView, false);
        TextView content = parentView.findViewById(R.id.textView_content);
        if (!TextUtils.isEmpty(respose.content)) {
            content.setText(respose.content);
        } else {
            content.setText("恭喜您！奖励金翻倍啦！");
        }
        TextView awardPrice = parentView.findViewById(R.id.textView_award_price);
        // This local awardPrice hides the field and labels the base sign_balance inside the bottom
        // view only.
        awardPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(respose.sign_balance), 12, 23, 23));
        TextView awardMultiple = parentView.findViewById(R.id.textView_award_multiple);
        // Only the first character gets the 40dp span and the rest get 24dp: for multiple 2, "2"
        // is large and the suffix character is small.
        SpannableString spannableString = new SpannableString(respose.multiple + "倍");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40, true);
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan restSizeSpan = new AbsoluteSizeSpan(24, true);
        spannableString.setSpan(restSizeSpan, 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        awardMultiple.setText(spannableString);
        return parentView;
    }

    /**
     * test
     */
    private List<SignVo> getSignVos() {
        // Always returns exactly two entries, the first with status "1" and the second with "0",
        // so the progress grid shows one on icon followed by one off icon.
        List<SignVo> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SignVo item = new SignVo();
            if (i == 0) {
                item.status = "1";
            } else {
                item.status = "0";
            }
            list.add(item);
        }
        return list;
    }


}

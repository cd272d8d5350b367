/*
 * Shows the member barcode screen. It sets the window to full brightness, then runs a 30-second
 * timer that posts to a main-thread handler, and each message redraws the barcode from a key
 * supplied by BarCodeHelper. One member-code request fills the rest of the page: profile values,
 * new-user gift lines, coupons, usage icons, cached ads, super gold member benefits and a renewal
 * banner. Each filler hides its own section when its data is absent. The netError flag is written
 * by the timestamp callback and read by the redraw to choose the default or the regular key;
 * onDestroy cancels the timer.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.model.response.MemberCodeResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.NewExchangeProductActivity;
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.BarCodeHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.ProtocolHeader;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.Formatter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * Screen state is small: the list view, the timer pair that drives redraws, and two flags that
 * steer what a tap on the reminder strip does.
 */
public class UserBarCodeActivity extends BaseActivity {

    private ListView listView;
    private LinearLayout headerLayout;
    /**
     * Created lazily by startTimer and set back to null by stopTimer, because a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer;
    /**
     * Each TimerTask instance can be scheduled only once, so stopTimer discards it and startTimer
     * builds a new one whenever the field is null.
     */
    private TimerTask task;
    /**
     * True when the last timestamp request came back without a protocol header or its context; it
     * makes the redraw use the default key and makes the next tap refetch the time.
     */
    private boolean netError;
    /**
     * Makes the first tap on the reminder strip always fetch the server time, even when netError
     * is false.
     */
    private boolean isFirstClick = true;

    @Override
    protected int onLayoutInflate() {
        return R.layout.layout_member_bar_code_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 255 maps to screenBrightness 1.0, the maximum, applied to this window only through its
        // layout params.
        setLight(this, 255);

        navigationController.setTitle("会员码");
        listView = findViewById(R.id.listview);
        findViewById(R.id.ll_remind_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap, or a tap after a failed fetch, requests the server timestamp. Any
                // other tap only restarts the timer, which redraws the barcode at once because the
                // delay is 0.
                if (isFirstClick || netError) {
                    isFirstClick = false;
                    requestTimestamp();
                } else {
                    // stopTimer must run before startTimer here, since scheduling the existing
                    // TimerTask again would throw IllegalStateException.
                    stopTimer();
                    startTimer();
                }
            }
        });

        // Both fields are still null at this point, so this schedules a fresh task. The first
        // redraw happens right away and does not wait for the member-code response.
        startTimer();
        // 获取会员码内容
        getMemberCode();

        // The recommendation list is built into its own RecyclerView and does not depend on the
        // member-code request.
        GuessLikeOperation.Builder builder = new GuessLikeOperation.Builder().setType(ProductRecommendProvider.TYPE_MEMBER_CODE);
        builder.build().initRecyclerView(getContext(), findViewById(R.id.listview_layout_rv));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no more redraw messages are posted to the handler once the screen
        // is destroyed.
        stopTimer();
    }

    /**
     * 设置屏幕亮度
     */
    private void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales 0..255 to the 0..1 range of screenBrightness; for example, 255 gives 1.0 and 128
        // gives about 0.502.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Posts with no body. Only the protocol header that arrives with the response is used, not the
     * response body.
     */
    private void requestTimestamp() {
        LeHttpHelper helper = new LeHttpHelper(this);
        helper.post(LeConstant.API.URL_BASE + "my/getAppInfo/", null, BaseResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                // Redraws pause while the request is in flight. The completion callback restarts
                // the timer with delay 0, so the next barcode is drawn after the stored time is
                // updated.
                stopTimer();
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();
                // The protocol header is read from the request params under "le_header"; when it
                // is absent, the request counts as a network error.
                ProtocolHeader protocolHeader = (ProtocolHeader) context.getParams().get("le_header");
                Context mContext = context.getContext().get();
                // Both the header and a live Context are needed to store the server time. If
                // either is missing, netError is set and the next redraw uses the default key.
                if (protocolHeader != null && mContext != null) {
                    BarCodeHelper.Companion.updateSeverTime(mContext, protocolHeader.time_stamp);
                    netError = false;
                } else {
                    netError = true;
                }
                // Restarts the timer in both the success and failure branches, so the barcode is
                // always redrawn straight after the request ends.
                startTimer();
            }
        });
    }

    /**
     * 开启时间 30s 刷新条形码展示
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's background thread. It only posts message 0, so
                    // the view work in onInitCodeLayout happens on the handler's thread.
                    mHandler.sendEmptyMessage(0x00);
                }
            };
        }
        // Delay 0 with a 30000 ms period gives one redraw at once and then one every 30 s. Callers
        // that already have a scheduled task must call stopTimer first.
        timer.schedule(task, 0, 30000);
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to that thread's looper. It ignores msg.what, and every message triggers a redraw.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onInitCodeLayout();
        }
    };

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        // Both objects are cancelled and set to null, so the null checks in startTimer rebuild
        // them on the next start.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * One request feeds every section below; the progress dialog stays up until the callback
     * dismisses it.
     */
    private void getMemberCode() {
        getDialogHUB().showProgress();

        UserOperation.getMemberCodeInfo(getContext(), new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String cmd, @NonNull HttpContext context) {
                super.onHttpRequestComplete(cmd, context);
                getDialogHUB().dismiss();
                MemberCodeResponse response = (MemberCodeResponse) context.getResponseObject();
                // A null response hides the same six sections that the setters would fill. When
                // the response is present, each setter decides for itself whether to show or hide
                // its section.
                if (response != null) {
                    setMemberCode(response);

                    setNewUserGift(response);

                    setCouponList(response);

                    setUseConfig(response);

                    setLookConfig(response);

                    setSuperGoldMember(response);

                    setLeCardDesc(response);
                } else {
                    findViewById(R.id.new_gift_layout).setVisibility(View.GONE);
                    findViewById(R.id.coupon_layout).setVisibility(View.GONE);
                    findViewById(R.id.use_layout).setVisibility(View.GONE);
                    findViewById(R.id.look_layout).setVisibility(View.GONE);
                    findViewById(R.id.gold_layout).setVisibility(View.GONE);
                    findViewById(R.id.rl_le_card_desc_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置会员信息
     *
     * @param response 返回会员信息
     */
    private void setMemberCode(@NotNull MemberCodeResponse response) {
        ((TextView) findViewById(R.id.credits)).setText(response.getPoints());
        ((TextView) findViewById(R.id.balance)).setText(response.getBalance());
        ((TextView) findViewById(R.id.back_balance)).setText(response.getBack_cash_balance());
        // The nickname is written only when it is non-empty; otherwise the view keeps whatever
        // text the layout gave it.
        if (!TextUtils.isEmpty(response.getNick_name()))
            ((TextView) findViewById(R.id.username)).setText(response.getNick_name());

        if (!TextUtils.isEmpty(response.getHead_img())) {
            ImageView mUserIcon = findViewById(R.id.user_icon);
            // Loads the avatar through a circular transform, using the default user picture as the
            // placeholder.
            ImageHelper.with(getContext())
                    .load(response.getHead_img(), R.drawable.index_baby_userpic)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(mUserIcon);
        }
    }

    /**
     * 设置新会员礼包信息
     */
    private void setNewUserGift(@NotNull MemberCodeResponse response) {
        // A null gift hides the whole gift section. A non-null gift with an empty description list
        // leaves all three text views at their layout text.
        MemberCodeResponse.NewUserGift newGift = response.is_new_user_gift();
        if (newGift != null) {
            TextView[] textViews = new TextView[]{
                    ((TextView) findViewById(R.id.new_user1)),
                    ((TextView) findViewById(R.id.new_user2)),
                    ((TextView) findViewById(R.id.new_user3))};
            List<MemberCodeResponse.NewUserGift.PlaceOrderDescVo> placeOrderDescVo = newGift.getPlace_order_desc_vo();
            if (placeOrderDescVo != null && placeOrderDescVo.size() > 0) {
                // Takes the smaller of the list size and 3, matching the three text views. Five
                // entries fill all three; two entries fill the first two and leave the third
                // untouched.
                int size = 3 > placeOrderDescVo.size() ? placeOrderDescVo.size() : 3;
                for (int i = 0; i < size; i++) {
                    textViews[i].setText(placeOrderDescVo.get(i).getDesc());
                }
            }
        } else {
            findViewById(R.id.new_gift_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 设置优惠券列表
     */
    private void setCouponList(@NotNull MemberCodeResponse response) {
        MemberCodeResponse.CouponsList couponsList = response.getCoupons_list();
        if (couponsList != null) {
            final TextView header = findViewById(R.id.coupon_header);
            // Folds a null or empty name into "", so one emptiness check covers both cases below.
            String name = "";
            if (!TextUtils.isEmpty(couponsList.getName())) {
                name = couponsList.getName();
            }
            // With name "Coupons" and a count of 4, the header reads "Coupons（4）". A null or zero
            // count shows the name alone, and an empty name hides the header whatever the count.
            if (!TextUtils.isEmpty(name)
                    && couponsList.getCoupon_num() != null
                    && couponsList.getCoupon_num() > 0) {
                header.setText(name + "（" + couponsList.getCoupon_num() + "）");
            } else if (!TextUtils.isEmpty(name)) {
                header.setText(name);
            } else {
                header.setVisibility(View.GONE);
            }

            final RecyclerView recyclerView = findViewById(R.id.coupon_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);


            // PagerSnapHelper makes each fling settle on a single coupon card.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            // Padding
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every card except the last gets a 5 dp right gap, and the last gets 0. This
                    // reads the adapter at layout time, after setAdapter below has run.
                    outRect.set(0, 0, parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? ViewUtil.dip2px(getContext(), 0) : ViewUtil.dip2px(getContext(), 5), 0);
                }
            });
            CouponRecyclerAdapter adapter = new CouponRecyclerAdapter(getContext());
            recyclerView.setAdapter(adapter);

            // An empty or null detail list hides only the recycler; the header set above stays
            // visible.
            if (couponsList.getDetail_list() != null && couponsList.getDetail_list().size() > 0) {
                adapter.resetData(couponsList.getDetail_list());
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.coupon_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 设置使用说明
     */
    private void setUseConfig(@NotNull MemberCodeResponse response) {
        if (response.getUse_config() != null) {
            MemberCodeResponse.UseConfig useConfig = response.getUse_config();
            if (!TextUtils.isEmpty(useConfig.getTitle())) {
                ((TextView) findViewById(R.id.use_header)).setText(useConfig.getTitle());
            }
            // The icon list goes straight into the adapter below, and the decoration puts a 10 dp
            // left gap before every icon except the first.
            final List<MemberCodeResponse.UseConfig.UserCodeIconUseConfig> list = response.getUse_config().getUser_code_icon_use_configs();
            final int space = ViewUtil.dip2px(getContext(), 10);
            RecyclerView recyclerView = findViewById(R.id.use_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Padding
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(parent.getChildLayoutPosition(view) == 0 ? 0 : space, 0, 0, 0);
                }
            });

            // Splits the screen width, minus 48 dp, into three equal columns. On a 1080 px screen
            // at density 3, 48 dp is 144 px, so each image is (1080 - 144) / 3 = 312 px wide.
            final int imageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16 * 3)) / 3;
            BaseQuickAdapter<MemberCodeResponse.UseConfig.UserCodeIconUseConfig, BaseViewHolder> adapter = new BaseQuickAdapter<MemberCodeResponse.UseConfig.UserCodeIconUseConfig, BaseViewHolder>(R.layout.adapter_user_bar_use, list) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, final MemberCodeResponse.UseConfig.UserCodeIconUseConfig item) {
                    ImageView iv = helper.getView(R.id.use_image);
                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                    layoutParams.width = imageWidth;
                    iv.setLayoutParams(layoutParams);
                    // Each icon loads its image with a placeholder, and a tap opens the item's
                    // link in the web view.
                    ImageHelper.with(UserBarCodeActivity.this.getContext()).load(item.getImg_url(), R.drawable.seat_adv288x231).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.pushBusUrl(UserBarCodeActivity.this.getContext(), item.getLink());
                        }
                    });

                }
            };
            recyclerView.setAdapter(adapter);

        } else {
            findViewById(R.id.use_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 逛逛看信息
     */
    private void setLookConfig(@NotNull MemberCodeResponse response) {
        if (response.getLook_config() != null) {
            MemberCodeResponse.LookConfig lookConfig = response.getLook_config();
            if (!TextUtils.isEmpty(lookConfig.getTitle())) {
                ((TextView) findViewById(R.id.look_header)).setText(lookConfig.getTitle());
            }
            final RecyclerView recyclerView = findViewById(R.id.look_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Padding
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Same spacing as the coupon row: 5 dp after each card and none after the
                    // last.
                    outRect.set(0, 0, parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1 ? ViewUtil.dip2px(getContext(), 0) : ViewUtil.dip2px(getContext(), 5), 0);
                }
            });
            LookRecyclerAdapter adapter = new LookRecyclerAdapter(getContext());
            recyclerView.setAdapter(adapter);

            // The ads come from the local ad cache under the "0" entry, not from the member-code
            // response. A missing or empty list leaves the adapter empty while the section stays
            // visible.
            List<O2OAdInfoVo> ads = AdOperation.getO2oAdListCache(this, "10012002").get("0");
            if (ads != null && !ads.isEmpty()) {
                adapter.resetData(ads);
            }
        } else {
            findViewById(R.id.look_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 超级会员
     */
    private void setSuperGoldMember(@NotNull MemberCodeResponse response) {
        if (response.getSuper_gold_member() != null) {
            final MemberCodeResponse.SuperGoldMember goldMember = response.getSuper_gold_member();
            // A null count is replaced with 0 on the response object itself, so the header starts
            // with "0" and not "null".
            if (goldMember.getNum_people() == null) goldMember.setNum_people(0);
            // The digit count decides how many leading characters get the accent color; a count of
            // 1234 colors the first four characters.
            int length = String.valueOf(goldMember.getNum_people()).length();
            // The header is built as count, then title, then name, which is why the colored span
            // always starts at index 0.
            String hold = goldMember.getNum_people() + goldMember.getTitle() + goldMember.getName();
            TextView header = findViewById(R.id.gold_header);
            header.setText(SpannableUtil.setTextColor(getContext(), hold, 0, length, R.color.le_color_text_accent));

            final RecyclerView recyclerView = findViewById(R.id.gold_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildLayoutPosition(view);
                    int last = parent.getAdapter().getItemCount() - 1;
                    int left = 0;
                    int right = 0;
                    // The first card gets 10 dp left and 14 dp right, middle cards get 14 dp
                    // right, and the last gets 10 dp right. With a single card, position 0 equals
                    // last and the first branch wins.
                    if (position == 0) {
                        left = ViewUtil.dip2px(getContext(), 10);
                        right = ViewUtil.dip2px(getContext(), 14);
                    } else if (position == last) {
                        right = ViewUtil.dip2px(getContext(), 10);
                    } else {
                        right = ViewUtil.dip2px(getContext(), 14);
                    }
                    outRect.set(left, 0, right, 0);
                }
            });

            GoldRecyclerAdapter adapter = new GoldRecyclerAdapter(getContext());
            recyclerView.setAdapter(adapter);

            if (goldMember.getEquity_descs() != null && goldMember.getEquity_descs().size() > 0) {
                adapter.resetData(goldMember.getEquity_descs());
            }
            ((TextView) findViewById(R.id.price)).setText(goldMember.getPrice());
            ((TextView) findViewById(R.id.desc)).setText(goldMember.getDesc());

            // One listener serves both the join button and the more-equities link. It records the
            // click for tracking and then opens the member's link.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppTrackUtils.trackJoyCardClick(getActivity(), "会员码");
                    WebViewActivity.pushBusUrl(getContext(), goldMember.getLink());
                }
            };

            findViewById(R.id.button_layout).setOnClickListener(clickListener);
            findViewById(R.id.more_equities).setOnClickListener(clickListener);

        } else {
            findViewById(R.id.gold_layout).setVisibility(View.GONE);
        }
    }


    private void onInitCodeLayout() {
        // The reminder strip is shown only while BarCodeHelper reports that the server time update
        // has not succeeded.
        boolean success = BarCodeHelper.Companion.isServerUpdateSuccess();
        findViewById(R.id.ll_remind_layout).setVisibility(success ? View.GONE : View.VISIBLE);

        ImageView codeImage = findViewById(R.id.iv_code_image);
        try {
            String code;
            // After a failed timestamp fetch the default key is encoded; otherwise the regular key
            // is used.
            if (netError) {
                code = BarCodeHelper.Companion.getDefaultEncryptKey(this);
            } else {
                code = BarCodeHelper.Companion.getEncryptKey(this);
            }

            findViewById(R.id.tv_error_layout).setVisibility(View.GONE);
            codeImage.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tv_code)).setText(hidePartCode(code));

            // The barcode is 884/1080 of the window width, with height in the ratio 223:849. A
            // 1080 px window gives 884 px by 232 px, and a 720 px window gives 589 px by 154 px.
            // Multiplying before dividing keeps the integer truncation to a single step.
            int width = 884 * DeviceUtil.getWindowWidth(this) / 1080;
            int barHeight = width * 223 / 849;

            codeImage.setImageBitmap(QrCodeUtils.createOneDCode(code, width, barHeight));
        } catch (Exception e) {
            findViewById(R.id.tv_error_layout).setVisibility(View.VISIBLE);
            codeImage.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_code)).setText("");
        }
    }


    // 只显示条形码首尾各两位
    private String hidePartCode(String code) {
        // Keeps the first two and last two characters and puts exactly six asterisks between them,
        // whatever the length; "1234567890" becomes "12******90". Codes of four or fewer
        // characters are returned whole.
        if (TextUtils.isEmpty(code)) return "";
        int length = code.length();
        if (length > 4) {
            return code.substring(0, 2) + "******" + code.substring(length - 2);
        }
        return code;
    }

    /**
     * Each row shows the two text lines of one gold member benefit.
     */
    class GoldRecyclerAdapter extends BaseRecyclerFrameAdapter<MemberCodeResponse.SuperGoldMember.DescriptionVo> {

        public GoldRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int i, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.adapter_memeber_code_gold, viewGroup, false);
        }

        @Override
        public void onViewAttach(int i, @NonNull MemberCodeResponse.SuperGoldMember.DescriptionVo data, @NonNull BaseRecyclerViewHolder baseRecyclerViewHolder) {
            ((TextView) baseRecyclerViewHolder.findViewById(R.id.top)).setText(data.getDesc_up());
            ((TextView) baseRecyclerViewHolder.findViewById(R.id.bottom)).setText(data.getDesc_down());
        }
    }

    class LookRecyclerAdapter extends BaseRecyclerFrameAdapter<O2OAdInfoVo> {

        public LookRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int i, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.adapter_member_code_activity, viewGroup, false);
        }

        @Override
        public void onViewAttach(int i, @NonNull final O2OAdInfoVo data, @NonNull BaseRecyclerViewHolder baseRecyclerViewHolder) {
            RoundAngleImageView image = ((RoundAngleImageView) baseRecyclerViewHolder.findViewById(R.id.image));
            // All four corners are rounded by the same 8 dp before the ad image loads into the
            // view.
            image.leftTopRadius = ViewUtil.dip2px(getContext(), 8);
            image.rightTopRadius = ViewUtil.dip2px(getContext(), 8);
            image.leftBottomRadius = ViewUtil.dip2px(getContext(), 8);
            image.rightBottomRadius = ViewUtil.dip2px(getContext(), 8);
            ImageHelper.with(getContext()).load(data.url, R.drawable.seat_adv1026x288).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.pushBusUrl(getContext(), data.link);
                }
            });
        }
    }

    class CouponRecyclerAdapter extends BaseRecyclerFrameAdapter<CouponsDetail> {

        public CouponRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int i, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.adapter_member_code_coupon, viewGroup, false);
        }

        @Override
        public void onViewAttach(int i, @NonNull final CouponsDetail data,
                                 @NonNull BaseRecyclerViewHolder baseRecyclerViewHolder) {
            TextView coupon = (TextView) baseRecyclerViewHolder.findViewById(R.id.coupon);
            TextView title = (TextView) baseRecyclerViewHolder.findViewById(R.id.title);
            TextView time = (TextView) baseRecyclerViewHolder.findViewById(R.id.time);
            StringUtils instance = StringUtils.INSTANCE;
            TextView use = (TextView) baseRecyclerViewHolder.findViewById(R.id.use);

            // For type 0, a value type of 2 uses the shared coupon span, and other value types
            // show "¥" plus the amount with the symbol set to font size 15. All other types show
            // the bare amount at size 25.
            if (data.coupon_type == 0) {
                if (data.coupon_value_type == 2) {
                    coupon.setText(instance.getCouponSpannable(data.amount));
                } else {
                    coupon.setText(SpannableUtil.setTextFont("¥" + data.amount, 0, 1, 15));
                }
            } else {
                coupon.setText(SpannableUtil.setTextFont(data.amount, 25));
            }
            if (!TextUtils.isEmpty(data.info)) {
                title.setText(data.info);
            }
            // The date range is written only when both ends are present. In the pattern, "%1s" is
            // a minimum width of 1, not an argument index, so the two dates are used in order.
            if (!TextUtils.isEmpty(data.start_date_time) && !TextUtils.isEmpty(data.end_date_time)) {
                time.setText(new Formatter().format("%1s-%2s",
                        DateUtils.getYMDByString(data.start_date_time, "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.getYMDByString(data.end_date_time, "yyyy-MM-dd HH:mm:ss")
                ).toString());
            }
            // Type 2 coupons show an exchange label, or a change-product label once is_added is
            // set. Every other type shows the use-now label.
            if (data.coupon_type == 2) {
                if (data.is_added) {
                    use.setText("更换商品");
                } else {
                    use.setText("立即兑换");
                }
            } else {
                use.setText("立即使用");
            }
            use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the app URL that goes home, and type 2 opens the
                    // exchange-product screen with this coupon. Any other type builds a
                    // PromotionInfoVo from the coupon and opens search with it.
                    if (data.coupon_type == 1) {
                        UrlParser.getInstance().parser(getContext(), "pelvavik://action?action=gohome&where=3");
                    } else if (data.coupon_type == 2) {
                        NewExchangeProductActivity.jump(getContext(), data);
                    } else {
                        PromotionInfoVo info = new PromotionInfoVo();
                        info.content = data.info;
                        info.promotion_id = data.promotion_id;
                        info.title = data.title;
                        OldSearchActivity.invokeActivity(getContext(), info, null, null);
                    }
                }
            });
        }
    }

    /**
     * 乐卡续费说明
     */
    private void setLeCardDesc(@NotNull MemberCodeResponse response) {
        RelativeLayout leCardDescLayout = findViewById(R.id.rl_le_card_desc_layout);
        TextView leCardDesc = findViewById(R.id.tv_le_card_desc);

        String renewalCardStr = response.getRenewal_card_str();
        // An empty renewal string hides the banner. Otherwise the text is shown, and a tap opens
        // the VIP info URL from the global settings.
        if (TextUtils.isEmpty(renewalCardStr)) {
            leCardDescLayout.setVisibility(View.GONE);
        } else {
            leCardDesc.setText(renewalCardStr);
            leCardDescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.pushBusUrl(getActivity(), LeSettingInfo.get().setting.le_vip_info_url);
                }
            });
        }

    }
}

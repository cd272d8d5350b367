/*
 * Drives the sign-in exchange screen. onCreate builds the cash-coupon grid and then posts one
 * request to sign/getCash. The response fills that grid, puts either a plain title or a
 * brand-coupon grid in its header, and sets the balance, the broadcast flipper and the progress
 * text. Both grids share one callback design: a successful exchange in either adapter rewrites the
 * balance text and puts the new balance into the activity result. initRecyclerView must run before
 * the request, because the response handler uses mAdapter without a null check.
 */
package com.dorvino.pelvavik.ui.activity.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.BroadCastInfoVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.response.WithdrawDetailResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.List;

/**
 * Every field below stays unset until onCreate runs; mBrandAdapter stays null unless a response
 * carries a non-empty brand list.
 */
public class SignInWithdrawActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView balance;
    /**
     * Grid of cash coupons (TYPE_CASH_COUPON), created in initRecyclerView and refilled from
     * coupon_list on each successful response.
     */
    private WithdrawListAdapter mAdapter;
    /**
     * 品牌券adapter
     */
    private WithdrawListAdapter mBrandAdapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_sign_in_withdraw;
    }

    /**
     * Returns a new listener on each call, so each adapter gets its own instance. onSuccess writes
     * the new balance into this activity's own launch intent under "INTENT_VALUE_FOR_RESULT" and
     * sets RESULT_OK, so the caller sees the latest balance when the screen finishes; later
     * exchanges overwrite the earlier value.
     */
    private WithdrawListAdapter.OnExchangeListener getExchangeCouponListener() {
        return new WithdrawListAdapter.OnExchangeListener() {
            @Override
            public void onSuccess(String nowBalance) {
                //更新余额
                Intent intent = getIntent();
                intent.putExtra("INTENT_VALUE_FOR_RESULT", nowBalance);
                setResult(RESULT_OK, intent);
                setBalanceText(nowBalance);
            }
        };
    }

    /**
     * Used only when the response has brand coupons. Besides returning the header view, it creates
     * mBrandAdapter as a side effect, and the request callback then fills it, so this method must
     * be called before mBrandAdapter.resetData.
     */
    private View getHeaderView(WithdrawDetailResponse result) {

        View headView = LayoutInflater.from(this).inflate(R.layout.header_sign_in_withdraw, null, false);
        TextView textViewMainTitle = (TextView) headView.findViewById(R.id.textView_main_title);
        textViewMainTitle.setText(result.brand_main_title);

        TextView textViewDesc = (TextView) headView.findViewById(R.id.textView_sub_title);
        // A null or empty subtitle removes the view from layout (GONE) instead of leaving a blank
        // line.
        if (TextUtils.isEmpty(result.brand_sub_title)) {
            textViewDesc.setVisibility(View.GONE);
        } else {
            textViewDesc.setVisibility(View.VISIBLE);
            textViewDesc.setText(result.brand_sub_title);
        }
        //品牌券recyclerview
        RecyclerView mRecyclerView = (RecyclerView) headView.findViewById(R.id.recyclerView_brand_coupon);
        mRecyclerView.setHasFixedSize(true);
        // Turned off so this inner grid, which lives inside the outer list's header, does not take
        // part in nested scrolling with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mBrandAdapter = new WithdrawListAdapter(this, WithdrawListAdapter.TYPE_BRAND_COUPON);
        mBrandAdapter.setHorizontalSpacing(getSpace());
        mBrandAdapter.setVerticalSpacing(getSpace());
        mBrandAdapter.setOnExchangeListener(getExchangeCouponListener());
        mRecyclerView.setAdapter(mBrandAdapter);

        return headView;
    }

    /**
     * One dip converted to pixels, used for both horizontal and vertical item spacing in both
     * grids.
     */
    private float getSpace() {
        return ViewUtil.dip2px(this, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("签到兑换");
        navigationController.setRightButton("我的优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(SelectCouponActivity.class);
            }
        });

        // The progress indicator stays up until the request callback dismisses it, on success or
        // failure.
        getDialogHUB().showProgress();
        progressBar = (ProgressBar) findViewById(R.id.progressBar_exchange);

        String action = getIntent().getStringExtra("intent_action");
        // An "intent_action" extra of "1" opens the award-detail dialog as soon as the screen
        // opens; the detail icon opens the same dialog on tap.
        if (TextUtils.equals(action, "1")) {
            new AwardDetailDialog(getContext()).show();
        }
        balance = (TextView) findViewById(R.id.textView_withdraw_balance);
        findViewById(R.id.imageView_look_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AwardDetailDialog(getContext()).show();
            }
        });
        // Must come before requestWithdrawInfo, because the response handler dereferences
        // mAdapter.
        initRecyclerView();
        requestWithdrawInfo();
    }

    private void initRecyclerView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_withdraw_list);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new WithdrawListAdapter(this, WithdrawListAdapter.TYPE_CASH_COUPON);
        mAdapter.setOnExchangeListener(getExchangeCouponListener());
        mAdapter.setHorizontalSpacing(getSpace());
        mAdapter.setVerticalSpacing(getSpace());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Adds one full-size, vertically centred TextView per broadcast entry and then starts
     * automatic cycling between them.
     */
    private void initViewFlipper(List<BroadCastInfoVo> ruleVos) {
        ViewFlipper mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        for (BroadCastInfoVo ruleVo : ruleVos) {
            TextView view = new TextView(this);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(getResources().getColor(R.color.le_color_text_primary));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.52f);
            view.setText(ruleVo.content);
            mViewFlipper.addView(view);
        }
        mViewFlipper.startFlipping();
    }

    /**
     * 请求签到提现的信息
     */
    private void requestWithdrawInfo() {
        // Posts an empty BaseRequest; the failure path calls this method again from the error
        // view's click handler.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);

        BaseRequest request = new BaseRequest();
        httpHelper.post(LeConstant.UrlConstant.PHP_URL_BASE + "sign/getCash", request, WithdrawDetailResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String output, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(output, httpContext);
                getDialogHUB().dismiss();

                // Everything below runs only on the OK code; any other code shows the retry view
                // instead.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    final WithdrawDetailResponse response = (WithdrawDetailResponse) httpContext.getResponseObject();
                    //refresh
                    mAdapter.resetData(response.coupon_list);
                    List<Coupon> brand_list = response.brand_list;
                    // With no brand coupons, the header is a plain bold title strip 42dp high with
                    // a 10dp top margin in place of the brand grid.
                    if (brand_list == null || brand_list.isEmpty()) {
                        TextView headerView = new TextView(getActivity());

                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getActivity(), 42));
                        params.setMargins(0, ViewUtil.dip2px(getActivity(), 10), 0, 0);
                        headerView.setLayoutParams(params);

                        headerView.setBackgroundColor(Color.parseColor("#ffffff"));
                        headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.28f);
                        headerView.setText("通用券");
                        headerView.setGravity(Gravity.CENTER);
                        headerView.getPaint().setFakeBoldText(true);
                        mAdapter.addHeaderView(headerView);
                    } else {
                        mAdapter.addHeaderView(getHeaderView(response));
                        //更新品牌券
                        if (mBrandAdapter != null) {
                            mBrandAdapter.resetData(response.brand_list);
                        }
                    }
                    // Gives the adapter the balance as loaded, which it reports when tracking an
                    // exchange.
                    mAdapter.setTrackBalance(response.balance);
                    //更新余额
                    setBalanceText(response.balance);

                    List<BroadCastInfoVo> broadcast_list = response.broadcast_list;
                    // The flipper is built only when there is at least one broadcast entry.
                    if (broadcast_list != null && !broadcast_list.isEmpty()) {
                        initViewFlipper(response.broadcast_list);
                    }

                    // The bar and the text both show 100 minus coupon_progress. For example,
                    // coupon_progress 30 gives a bar value of 70 and the text "今日已抢70%，赶紧来兑换吧！".
                    // The spans then colour characters 0–4 (the four-character prefix) #333333,
                    // characters 4–7 ("70%") #ff5000, and the rest #333333 again.
                    progressBar.setProgress(100 - response.coupon_progress);
                    String progressText = "今日已抢" + (100 - response.coupon_progress) + "%，赶紧来兑换吧！";
                    SpannableString spannableString = new SpannableString(progressText);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, "今日已抢".length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5000")), "今日已抢".length(),
                            "今日已抢".length() + ((100 - response.coupon_progress) + "%").length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                            "今日已抢".length() + ((100 - response.coupon_progress) + "%").length(),
                            spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((TextView) findViewById(R.id.textView_progress_text)).setText(spannableString);
                } else {
                    // The error view's click re-runs the whole request, which shows no new
                    // progress dialog because showProgress is called only in onCreate.
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWithdrawInfo();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the whole balance string at an absolute size of 28 in dip units (the true flag), with
     * no other styling.
     */
    private void setBalanceText(String nowBalance) {
        SpannableString spannableString = new SpannableString(nowBalance);
        spannableString.setSpan(new AbsoluteSizeSpan(28, true), 0, nowBalance.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        balance.setText(spannableString);
    }

}

/*
 * Shows the free coupons a user can claim, with two header rows and a floating shortcut to a
 * coupon list. onCreate runs initView, which creates the views, headers and adapter; then
 * initData, which requests the list, sets up the share button and reads intentType; then
 * initListener. initListener must come last because it dereferences the adapter and views that
 * initView creates. The list response fills the adapter and stores the share fields that the share
 * button reads later. A successful claim replaces the adapter rows with the list the server
 * returns, and callers start the screen through pushActivity with an intentType extra.
 */
package com.dorvino.pelvavik.ui.activity.user.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CouponHelper;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.request.ReceiveCouponRequest;
import com.dorvino.pelvavik.model.response.ReceiveCouponResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.adapter.ReceiveCouponAdapter;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.view.ShareDialog;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReceiveCouponActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layoutGotoCouponList;
    private ListView couponList;
    private LinearLayout layoutHeaderGotoCouponList;
    private ImageView ImageCouponInvite;
    private ImageView ImageCouponSign;
    private ImageView ImageCouponIntegral;
    private ReceiveCouponAdapter adapter;

    /**
     * The share fields stay null until a list response carries share_vo, so the share button does
     * nothing before then.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    /**
     * Read from the launching intent; -1 makes both coupon-list shortcuts close this screen
     * instead of opening the selection screen.
     */
    private int intentType;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_receive_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, since both use the adapter and list
        // it creates.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        requestReceiveCouponList();

        navigationController.setTitle("领券中心");
        navigationController.setRightButton(R.drawable.navbar_share, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // shareUrl is empty until the list response arrives, so a tap before then only
                // records the click.
                if (!TextUtils.isEmpty(shareUrl)) {
                    ShareDialog.LeMinObject minObject = new ShareDialog.LeMinObject();
                    // The share also carries a mini-program target: the configured program
                    // username plus a fixed coupon-center page path.
                    minObject.username = LeSettingInfo.get().setting.wx_program_username;
                    minObject.path = "pages/userCenter/couponCenter/main";
                    ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, getActivity(), shareTitle, shareContent, shareImg, shareUrl, null, minObject, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Adds 9dp of right padding so the share icon is not flush against the edge of the bar.
        navigationController.getRightView().findViewById(R.id.navigation_image_layout).setPadding(0, 0, ViewUtil.dip2px(this, 9), 0);
        // getExtras() returns null unless the intent carries extras, which pushActivity always
        // adds; a missing key yields 0.
        intentType = getIntent().getExtras().getInt("intentType");
    }

    private void initListener() {
        couponList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the two header views, so the shortcut shows only once
                // the first header has scrolled past the top. For example, at the top the index is
                // 0 and the shortcut stays hidden.
                if(firstVisibleItem > 0){
                    ViewUtil.setViewVisibility(View.VISIBLE, layoutGotoCouponList);
                }else{
                    ViewUtil.setViewVisibility(View.GONE, layoutGotoCouponList);
                }
            }
        });
        // "Go use" hands the coupon to CouponHelper with this screen's source label; "receive"
        // sends the claim request.
        adapter.setCouponListener(new ReceiveCouponAdapter.CouponListener() {
            @Override
            public void GotoUseClick(ReceiveCouponResponse.CouponVo couponVo, int pos) {
                CouponHelper.INSTANCE.jump(getContext(), "领券中心", couponVo);
            }
            @Override
            public void ReceiveClick(ReceiveCouponResponse.CouponVo couponVo, int pos) {
                requestReceiveCoupon(couponVo, pos);
            }
        });
        // All five views share this activity's onClick, which switches on the view id.
        ImageCouponInvite.setOnClickListener(this);
        ImageCouponSign.setOnClickListener(this);
        ImageCouponIntegral.setOnClickListener(this);
        layoutGotoCouponList.setOnClickListener(this);
        layoutHeaderGotoCouponList.setOnClickListener(this);
    }

    private void initView() {
        layoutGotoCouponList = (LinearLayout) findViewById(R.id.layout_goto_coupon_list);
        couponList = (ListView) findViewById(R.id.receive_coupon_listview);

        // The headers are added before setAdapter, which older ListView versions require.
        View headerOne = getLayoutInflater().inflate(R.layout.adapter_receive_coupon_header_one, null);
        ImageCouponInvite = (ImageView) headerOne.findViewById(R.id.coupon_receive_invite);
        ImageCouponSign = (ImageView) headerOne.findViewById(R.id.coupon_receive_sign);
        ImageCouponIntegral = (ImageView) headerOne.findViewById(R.id.coupon_receive_integral);
        couponList.addHeaderView(headerOne);

        View headerTwo = getLayoutInflater().inflate(R.layout.adapter_receive_coupon_header_two, null);
        layoutHeaderGotoCouponList = (LinearLayout) headerTwo.findViewById(R.id.layout_header_goto_coupon_list);
        couponList.addHeaderView(headerTwo);

        adapter = new ReceiveCouponAdapter(this);
        couponList.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_receive_invite:
                // The invite image opens a fixed web page through the bus-URL variant of
                // WebViewActivity.
                WebViewActivity.pushBusUrl(this, "https://webapi.shop.example/topic/20211029/777.html");
                break;
            case R.id.coupon_receive_sign:
                // Sign-in records a tracking event before opening the sign-in URL held in the app
                // settings.
                AppTrackUtils.tracknewSignInButtonClick(getActivity(), "领券中心位");
                WebViewActivity.push(getActivity(), LeSettingInfo.get().setting.le_sign_url, false,false);
                break;
            case R.id.coupon_receive_integral:
                WebViewActivity.push(getActivity(), LeSettingInfo.get().setting.points_mall, true);
                break;
            case R.id.layout_header_goto_coupon_list:
            case R.id.layout_goto_coupon_list:
                // Both shortcuts act alike: -1 returns to whatever started this screen; any other
                // value asks for login first and opens SelectCouponActivity only once
                // checkAndLogin passes.
                if(intentType == -1){
                    finish();
                }else{
                    if(UserOperation.checkAndLogin(this)){
                        pushActivity(SelectCouponActivity.class);
                    }
                }
                break;
        }
        // Click tracking runs for every view, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public static void pushActivity(Context context, int intentType) {
        BaseActivity activity = (BaseActivity) context;
        Intent intent = new Intent(context, ReceiveCouponActivity.class);
        intent.putExtra("intentType", intentType);
        activity.pushActivity(intent);
    }

    /**
     * 领取优惠券
     */
    private void requestReceiveCoupon(final ReceiveCouponResponse.CouponVo couponVo, final int pos){
        // The progress overlay stays up until the completion callback dismisses it.
        getDialogHUB().showTransparentProgress();

        ReceiveCouponRequest request = new ReceiveCouponRequest();
        // Only the tapped coupon's type and num_cost identify it to the server.
        request.type = couponVo.type;
        request.num_cost = couponVo.num_cost;

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");

        new LeHttpHelper(this, options)
                .post(LeConstant.API.URL_BASE + "coupons/getFreeCoupons/", request, ReceiveCouponResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
                super.onHttpRequestComplete(result, context);
                // On code 0 the response holds the refreshed coupon list, and resetData swaps it
                // in so the claimed row updates.
                if(context.code == 0){
                    ReceiveCouponResponse response = (ReceiveCouponResponse) context.getResponseObject();
                    adapter.resetData(response.receive_coupon_vo);

                    // Numeric coupon fields are joined with "" to pass them as strings to the
                    // tracker.
                    AppTrackUtils.INSTANCE.trackGetCoupon(getContext(), "领券中心", couponVo.num_cost+"", couponVo.info,couponVo.type+"", couponVo.promotion_id+"");
                }
                // Dismissal runs whatever the code, so a completed request with a failure code
                // still clears the overlay.
                getDialogHUB().dismiss();
            }
        });
    }

    /**
     * 优惠券列表
     */
    private void requestReceiveCouponList(){
        // Sent once from initData; it carries no parameters beyond the base request.
        getDialogHUB().showTransparentProgress();

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");

        new LeHttpHelper(this, options)
                .post(LeConstant.API.URL_BASE + "coupons/getFreeCouponsList/", new BaseRequest(), ReceiveCouponResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext context) {
                super.onHttpRequestComplete(result, context);
                if(context.code == 0){
                    ReceiveCouponResponse response = (ReceiveCouponResponse) context.getResponseObject();
                    // addData appends rather than replaces; this is safe because the list starts
                    // empty and this request runs once.
                    adapter.addData(response.receive_coupon_vo);

                    // The share fields are overwritten only when the response includes share_vo;
                    // otherwise they keep their earlier values.
                    if(response.share_vo != null){//存在分享
                        shareUrl = response.share_vo.url;
                        shareTitle = response.share_vo.title;
                        shareContent = response.share_vo.content;
                        shareImg = response.share_vo.img;
                    }
                }
                getDialogHUB().dismiss();
            }
        });
    }
}

/*
 * Shows a merchant's detail screen: on each resume it posts the shop id to the merchant
 * description endpoint and, on success, fills the banner, basic info, group-buy and feature lists,
 * comment section and title-bar actions from that one response. The shop id arrives as a string
 * extra and is parsed once in onCreate. productTitle and productImage are filled from the response
 * and later passed to the evaluation and comment-list screens. When the response carries an active
 * booking, booking buttons are set up, and a tap on them checks login and then fetches booking
 * info before opening the booking screen. A single onClick dispatches by view id for every view
 * that registers this activity, and a bus subscription to evaluation success reloads only the
 * comment section.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.constant.O2oEvaluationConstant;
import com.dorvino.pelvavik.o2o.comm.operation.CommentOperation;
import com.dorvino.pelvavik.o2o.comm.operation.FeatureOperation;
import com.dorvino.pelvavik.o2o.comm.operation.MerchantOperation;
import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.MerchantBookingVo;
import com.dorvino.pelvavik.o2o.model.ProductVo;
import com.dorvino.pelvavik.o2o.model.SpecialItemBean;
import com.dorvino.pelvavik.o2o.model.request.CommentLikeRequest;
import com.dorvino.pelvavik.o2o.model.request.MerchantCommentListRequest;
import com.dorvino.pelvavik.o2o.model.request.MerchantDetailRequest;
import com.dorvino.pelvavik.o2o.model.response.CommentListResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingInfoResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantDetailResponse;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oCommentListActivity;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oEvaluationActivity;
import com.dorvino.pelvavik.o2o.ui.activity.product.O2oProductDetailActivity;
import com.dorvino.pelvavik.o2o.ui.activity.product.O2oProductsListActivity;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oFeatureAdapter;
import com.dorvino.pelvavik.o2o.ui.adapter.TenantDetailGroupAdapter;
import com.dorvino.pelvavik.o2o.ui.adapter.TenantDetailImageAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkImageHolderView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the phone icon, group-buy header, feature header, merchant info
 * row and title-bar icons, and as a bus observer for evaluation results.
 */
public class MerchantDetailActivity extends BaseActivity implements OnClickListener, BusEventObserver {
    /**
     * Set from the detail response in doInitEvaluationInfo. Read at click time, not at setup time,
     * by the evaluation and comment-list launchers, so both stay null until a detail response has
     * arrived.
     */
    private String productTitle, productImage;

    @Override
    public String getCustomPageTopic() {
        return "O2O商户详情";
    }

    public static final String INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle";
    public static final String INTENT_TENANT_OBJECT_BUNDLE = "INTENT_TENANT_OBJECT_BUNDLE";
    /**
     * Stays 0 unless the intent extra is all digits. Every request and navigation on this screen
     * sends this value.
     */
    private int shopId;

    /**
     * Stores the id as a String extra, which is the form onCreate expects when it reads the extra
     * back with getStringExtra.
     */
    public static void invokeActivity(Context activity, int shopId) {
        Intent intent = new Intent(activity, MerchantDetailActivity.class);
        intent.putExtra(INTENT_TENANT_ID_BUNDLE, shopId + "");
        NavigationUtil.navigationTo(activity, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_merchant_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String extras = getIntent().getStringExtra(INTENT_TENANT_ID_BUNDLE);
        // Only an all-digit string is parsed. For example, "42" gives 42, while "", "-3" or "abc"
        // leave shopId at 0.
        if (extras.matches("[0-9]+")) {
            shopId = Integer.parseInt(extras);
        }
        // 设置标题栏右端内容
        navigationController.setRightButton(initNavigation());
        ViewUtil.swapView(findViewById(R.id.view_divider_line), findViewById(R.id.gv_tenant_images));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate refreshes the whole page when the user
        // returns from booking, evaluation or report screens.
        requestDetail();
    }

    private View initNavigation() {
        // Inflated with a null parent, so its layout params come from the navigation controller
        // that receives it.
        return LayoutInflater.from(this).inflate(R.layout.layout_o2o_merchant_right_title_view, null);
    }

    /**
     * Runs only for a non-null response. doInitEvaluationInfo must run before any comment or
     * evaluation launcher is tapped, because those launchers read the productTitle and
     * productImage fields it sets.
     */
    private void dynamicInfo(MerchantDetailResponse object) {

        if (null != object) {

            // banner 数据
            doInitBanner(object);

            // 店铺信息
            doInitMerchantInfoUi();

            // 店铺基本信息
            doInitBasicInfo(object);
            // 评论圈子
            doInitEvaluationInfo(object);

            // 团购
            doInitGroupUi(object);

            // 推荐列表
            doInitFeature(object);

            // 评论列表
            doInitCommentUi(object.comment_total, object.comments);

            // 顶部标题栏
            doInitNavigation(object);
        }
    }

    /**
     * @category 初始化按钮
     */
    private void onBooking(MerchantDetailResponse object) {

        // The caller guarantees shop_booking is non-null and is_booking() is 1 before calling this
        // method, so the object is dereferenced without checks.
        MerchantBookingVo booking = object.shop_booking;
        int shop_id = object.shop_id;
        // A non-null booking id is what marks the user as already subscribed.
        boolean isSubscribe = booking.getBooking_id() != null;

        View singleButtonGroup = findViewById(R.id.group_single_button);  //按钮组
        View bookingSuccessLayout = findViewById(R.id.booking_success_layout); //预约成功
        View multiButtonGroup = findViewById(R.id.group_mut_button);
        TextView buttonLeftTv = (TextView) findViewById(R.id.tv_button_left_message);
        TextView bookingInfo = (TextView) findViewById(R.id.booking_info);

        // An empty booking code means no confirmed booking exists, so the button groups are shown.
        // A non-empty code shows the confirmation text and success layout instead.
        if (TextUtils.isEmpty(booking.getCode())) {
            if (isSubscribe) {
                buttonLeftTv.setText(booking.getBooking_title());
                ViewUtil.swapView(singleButtonGroup, multiButtonGroup);
            } else {
                ViewUtil.swapView(multiButtonGroup, singleButtonGroup);
            }
        } else {
            bookingInfo.setVisibility(View.VISIBLE);
            String message = "";
            // The time prefix is dropped when the time is empty. A time of "10:00" with code "A1"
            // gives "您已预约：10:00，预约码：A1", and an empty time gives just "预约码：A1".
            message = TextUtils.isEmpty(booking.getBooking_time()) ? "" : ("您已预约：" + booking.getBooking_time() + "，");
            message += "预约码：" + booking.getCode();
            bookingInfo.setText(message);

            bookingSuccessLayout.setVisibility(View.VISIBLE);
            View successLayout = findViewById(R.id.booking_success_layout);
            // Registering a listener, even an empty one, makes the layout clickable, so taps on it
            // are consumed here.
            successLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        // Both submit buttons share this listener. A logged-in user goes on to fetch booking info,
        // and anyone else is sent to the login flow.
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TokenOperation.isLogin(MerchantDetailActivity.this)) {
                    newFunction();
                } else {
                    BaseService.get(UserService.class).getService().login(getActivity());
                }
            }
        };
        findViewById(R.id.bt_submit).setOnClickListener(clickListener);
        findViewById(R.id.bt_submit2).setOnClickListener(clickListener);
    }


    /**
     * @MethodName 查询用户的预约信息
     */
    private void getBookingInfo() {
        // The progress overlay is dismissed in the completion callback whatever the result code,
        // so a failed request still clears it.
        getDialogHUB().showTransparentProgress();
        MerchantOperation.getBookingInfo(this, shopId, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String response, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(response, httpContext);
                getDialogHUB().dismiss();
                // Only code 0 with a non-null parsed response opens the booking screen. Any other
                // outcome leaves the user on this page with no message.
                if (httpContext.code == 0) {
                    MerchantBookingInfoResponse result = (MerchantBookingInfoResponse) httpContext.getResponseObject();
                    if (null != result) {
                        MerchantBookingActivity.invokeActivity(MerchantDetailActivity.this, shopId, result);
                    }
                }
            }
        });
    }

    /**
     * @MethodName 商户预约
     */
    private void newFunction() {
        // Booking now goes through the booking-info request and a separate booking screen. The
        // bottom-sheet flow in oldFunction is not reached from this method.
        getBookingInfo();
    }

    /**
     * @MethodName 商户预约
     */
    public void oldFunction(final boolean isSubscribe, final MerchantBookingVo booking) {

        // The dialog's own button groups are toggled from isSubscribe, and its title group is
        // shown only for an existing subscription. booking must be non-null because its title,
        // description and mobile fill the fields.
        View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.activity_merchant_subscribe_dialog, null);
        final Dialog dialog = DialogBuilder.buildDialogFromBottom(this.getActivity(), v);

        View groupTitleView = v.findViewById(R.id.group_title);
        View singleButtonGroup = v.findViewById(R.id.group_single_button);  //按钮组
        View multiButtonGroup = v.findViewById(R.id.group_mut_button);
        TextView buttonLeftTv = (TextView) v.findViewById(R.id.tv_button_left_message);

        if (isSubscribe) {
            buttonLeftTv.setText(booking.getBooking_title());
            ViewUtil.setViewVisibility(View.VISIBLE, groupTitleView);
            ViewUtil.swapView(singleButtonGroup, multiButtonGroup);
        } else {
            ViewUtil.setViewVisibility(View.GONE, groupTitleView);
            ViewUtil.swapView(multiButtonGroup, singleButtonGroup);
        }

        TextView tittleTv = (TextView) v.findViewById(R.id.tv_title);
        TextView descTv = (TextView) v.findViewById(R.id.tv_desc);
        final EditText mobileEditText = (EditText) v.findViewById(R.id.et_mobile);

        tittleTv.setText(booking.getBooking_title());
        descTv.setText(booking.getBooking_desc());
        mobileEditText.setText(booking.getMobile());

        OnClickListener clickListener = new OnClickListener() {
            public void onClick(View v) {
                // Writes the edited mobile number back into the caller's booking object before it
                // is submitted.
                booking.setMobile(ViewUtil.getText(mobileEditText));

                MerchantOperation.submitBooking(getActivity(), shopId, booking, new RequestListener() {

                    @Override
                    public void onHttpRequestBegin(@NonNull String tag) {
                        super.onHttpRequestBegin(tag);
                        getDialogHUB().showTransparentProgress();
                    }

                    @Override
                    public void onHttpRequestComplete(@NonNull String response, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(response, httpContext);
                        getDialogHUB().dismiss();
                        MerchantBookingResponse result = (MerchantBookingResponse) httpContext.getResponseObject();
                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                            MerchantBookingSuccessActivity.Companion.push(getActivity(), shopId, result);
                        }
                    }
                });

                // The dialog closes as soon as the request is issued, without waiting for the
                // response. The result is shown only through the success screen on CODE_OK.
                dialog.dismiss();
            }
        };
        v.findViewById(R.id.bt_submit).setOnClickListener(clickListener);
        v.findViewById(R.id.bt_submit2).setOnClickListener(clickListener);
    }

    /**
     * @param total
     * @param objects
     * @MethodName 初始化评论
     */
    private void doInitCommentUi(int total, List<CommentVo> objects) {
        // The empty-state tap opens the write-evaluation screen and the "more" tap opens the full
        // comment list. Both read productImage and productTitle at tap time.
        CommentOperation.OnclickCommentListener listener = new CommentOperation.OnclickCommentListener() {
            @Override
            public void onClickEmpty() {
                O2oEvaluationActivity.invokeActivity(MerchantDetailActivity.this, shopId, productImage, productTitle);
            }

            @Override
            public void onClickMore() {
                O2oCommentListActivity.invokeActivity(MerchantDetailActivity.this, shopId, productImage, productTitle);
            }
        };
        // Built with the shop id and -1 and handed to the shared comment layout helper, together
        // with this activity as both context and host.
        CommentLikeRequest request = new CommentLikeRequest(shopId, -1);
        CommentOperation.doInitCommentLayout(this, this, total, objects, listener, request);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tenant_phone) {
            // The tag holds the contact number set in doInitBasicInfo.
            DeviceUtil.call(this, (String) v.getTag());
        } else if (v.getId() == R.id.rl_tenant_group_layout) {
            O2oProductsListActivity.invokeActivity(this, shopId);
        } else if (v.getId() == R.id.iv_tenant_comment_view) {
            O2oEvaluationActivity.invokeActivity(this, shopId, productImage, productTitle);
        } else if (v.getId() == R.id.iv_tenant_report_view) {
            if (!TokenOperation.isLogin(this)) {
                // Reporting needs a logged-in user, so a logged-out tap opens the login screen
                // through the URL router instead.
                UrlParser.getInstance().parser(this, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.user.LoginActivity");
            } else {
                MerchantReportActivity.invokeActivity(this, shopId, "");
            }
        } else if (v.getId() == R.id.iv_tenant_share_view) {
            Object tag = v.getTag();
            // A tag exists only when the response had a share object. Without one, the instanceof
            // check makes the tap do nothing.
            if (tag instanceof String) {
                UrlParser.getInstance().parser(this, (String) tag);
            }
        } else if (v.getId() == R.id.ll_merchant_info_layout) {
            MerchantInfoActivity.invoke(this, shopId);
        } else if (v.getId() == R.id.rl_feature_layout) {
            // 跳转新界面
            Intent intent = new Intent();
            // Uses the same key string as INTENT_TENANT_ID_BUNDLE but stores the id as an int, not
            // as the String that invokeActivity uses.
            intent.putExtra("intent_tenant_id_bundle", shopId);
            pushActivity(FeatureListActivity.class, intent);
        }
    }

    private void doInitMerchantInfoUi() {
        ViewHelper.get(this)
                .id(R.id.ll_merchant_info_layout)
                .listener(this);
    }

    private void doInitSimpleUi(MerchantDetailResponse tenantDetailVo) {
    }


    private void requestCommentList() {
        MerchantCommentListRequest request = new MerchantCommentListRequest(shopId, -1);
        // Asks for a comment list with arguments 1 and 2 and rebuilds the comment section from the
        // returned count and comments on code 0. Failures are ignored, so the previous comments
        // stay on screen.
        CommentOperation.requestCommentList(MerchantDetailActivity.this, 1, 2, request, new OperationHandler<HttpContext>() {
            @Override
            public void onCallback(HttpContext result) {
                if (result.code == 0) {
                    CommentListResponse data = (CommentListResponse) result.getResponseObject();
                    doInitCommentUi(data.count, data.comments);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void requestDetail() {
        getDialogHUB().showProgress();
        // The endpoint is the O2O base URL plus a fixed path. It is posted with a
        // MerchantDetailRequest carrying only shopId.
        String url = LeConstant.API.URL_BASE_O2O + "merchant/getMerchantDesc";
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        new LeHttpHelper(this, options)
                .post(url, new MerchantDetailRequest(shopId), MerchantDetailResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(response, httpContext);
                        getDialogHUB().dismiss();
                        MerchantDetailResponse object = null;
                        // A non-zero code leaves object null, which falls through to the error
                        // view below.
                        if (httpContext.code == 0) {
                            object = (MerchantDetailResponse) httpContext.getResponseObject();
                            // 判断后续按钮状态,（预约）
                            MerchantBookingVo shop_booking = null != object ? object.shop_booking : null;
                            // Despite its name, isBooking is false only when shop_booking exists
                            // and is_booking() returns 1. That is the one case in which onBooking
                            // sets up the booking buttons, and it happens before the rest of the
                            // page is filled.
                            boolean isBooking = (null == shop_booking) || (1 != shop_booking.is_booking());
                            if (!isBooking) {
                                onBooking(object);
                            }

                        }
                        if (null != object) {
                            dynamicInfo(object);
                        } else {
                            // A missing or failed response replaces the page with the error view.
                            error();
                        }
                    }
                });
    }

    /**
     * 数据错误页面
     */
    private void error() {
        // The error view's retry runs the full detail request again, including its progress
        // overlay.
        getDialogHUB().showNotErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDetail();
            }
        });
    }

    /**
     * @param object
     * @MethodName 顶部标题栏
     */
    private void doInitNavigation(MerchantDetailResponse object) {
        View view = navigationController.getRightView();
        // The share icon gets a listener and a URL tag only when the response includes a share
        // object. Otherwise taps on it are not handled by this activity.
        if (null != object.share) {
            View shareView = view.findViewById(R.id.iv_tenant_share_view);
            shareView.setOnClickListener(this);
            shareView.setTag(object.share.toUrl());
        }
        view.findViewById(R.id.iv_tenant_comment_view).setOnClickListener(this);
        view.findViewById(R.id.iv_tenant_report_view).setOnClickListener(this);

        // Subscribes to evaluation-success events so a new evaluation can refresh the comment
        // list. The subscription is removed in onDestroy.
        BusManager.getInstance().register("EVENT_O2O_EVALUATION_SUCCESS", this);
    }

    /**
     * @param object
     * @Description 推荐列表
     */
    private void doInitFeature(MerchantDetailResponse object) {
        ViewHelper.get(this).id(R.id.rl_feature_layout).listener(this);
        // The section and its count are shown only when special_count is positive. A count of 3
        // shows "(3个)", and a count of 0 hides both views.
        ViewHelper.get(this)
                .id(R.id.ll_feature_layout)
                .setVisibility(object.special_count > 0 ? View.VISIBLE : View.GONE);

        ViewHelper.get(this)
                .id(R.id.tv_feature_count)
                .setVisibility(object.special_count > 0 ? View.VISIBLE : View.GONE)
                .text("(" + object.special_count + "个)");

        ListView lv = (ListView) findViewById(R.id.lv_feature);
        lv.setFocusable(false);
        final BasePagingFrameAdapter<SpecialItemBean> adapter = new O2oFeatureAdapter(this, shopId);
        // The list gets an adapter only when special_products is present. The products are first
        // turned into grid rows by FeatureOperation.list2grid.
        if (null != object.special_products) {
            adapter.resetData(new FeatureOperation().list2grid(object.special_products));
            lv.setAdapter(adapter);
        }
    }


    /**
     * @MethodName 初始化团购
     */
    private void doInitGroupUi(MerchantDetailResponse object) {
        // Visibility follows product_count, not the size of the products list, so a positive count
        // with a null list shows the header with an empty list.
        ViewHelper.get(this)
                .id(R.id.ll_tenant_group_layout)
                .setVisibility(object.product_count > 0 ? View.VISIBLE : View.GONE);

        ViewHelper.get(this).id(R.id.rl_tenant_group_layout).listener(this);
        ViewHelper.get(this)
                .id(R.id.tv_tenant_group_count)
                .setVisibility(object.product_count > 0 ? View.VISIBLE : View.GONE)
                .text("(" + object.product_count + "个)");

        ListView lv = (ListView) findViewById(R.id.lv_tenant_group);
        lv.setFocusable(false);
        // 最多显示前2个团购
        BaseFrameAdapter<ProductVo> adapter = new TenantDetailGroupAdapter(this);
        List<ProductVo> groupList = object.products;
        if (null != groupList) {
            ArrayList<ProductVo> temp = new ArrayList<ProductVo>();
            int count = groupList.size();
            // Copies at most the first two products. A list of 5 yields items 0 and 1, and a list
            // of 1 yields one item.
            for (int i = 0; i < count && i < 2; i++) {
                temp.add(groupList.get(i));
            }
            adapter.resetData(temp);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked ProductVo comes from the adapter through the parent, and its
                    // product_id opens that product's detail screen.
                    ProductVo product = (ProductVo) parent.getItemAtPosition(position);
                    O2oProductDetailActivity.invokeActivity(MerchantDetailActivity.this, shopId, product.product_id);
                }
            });
        }
    }

    /**
     * @param object
     * @MethodName 初始化店铺基本信息
     */
    private void doInitBasicInfo(MerchantDetailResponse object) {
        ViewHelper.get(this).id(R.id.tv_tenant_name).text(object.shop_name);
        String averagePrice = "";
        // The price prefix is added only when average_price is non-empty. "88", "人" and category
        // "火锅" give "88/人 火锅", and an empty price gives just "火锅".
        if(!TextUtils.isEmpty(object.average_price)){
            averagePrice = object.average_price + "/" + object.unit+" ";
        }
        ViewHelper.get(this).id(R.id.tv_tenant_average_price).text(averagePrice + object.least_category);
        ViewHelper.get(this).id(R.id.tv_product_tenant_address).text(object.address);
        // The contact number is stored as the view's tag, and onClick later reads it from there to
        // place the call.
        ViewHelper.get(this).id(R.id.iv_tenant_phone).setTag(object.contact_number).listener(this);
        ViewHelper.get(this).id(R.id.view_tenant_rating);
        ((RatingBar) findViewById(R.id.view_tenant_rating)).setRating(object.point / 2f);
    }

    /**
     * 名字逻辑：评论圈子
     *
     * @param object
     */
    private void doInitEvaluationInfo(MerchantDetailResponse object) {
        if (object == null) {
            return;
        }
        // These values feed the evaluation and comment-list launchers. When images is empty,
        // productImage keeps its previous value, which starts as null.
        productTitle = object.shop_name;
        List<ImageVo> image = object.images;
        if (image != null && image.size() > 0) {
            // Only the first image's url is used as the representative image.
            productImage = object.images.get(0).url;
        }
    }

    /**
     * @param object
     * @MethodName 初始化轮播图片
     */
    private void doInitBanner(MerchantDetailResponse object) {
        List<ImageVo> images = object.flex_slider;
        // With no slider images the banner is left as the layout defines it, and the counter view
        // keeps its layout visibility.
        if (null != images && images.size() >= 1) {
            final ArrayList<String> imageUrls = new ArrayList<String>();
            for (ImageVo vo : images) {
                imageUrls.add(vo.url);
            }
            final int size = imageUrls.size();
            ConvenientBanner cb = (ConvenientBanner) findViewById(R.id.view_cb_banner);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) cb.getLayoutParams();
            WindowManager wm = this.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // The banner fills the screen width and keeps a 1080:432 ratio with integer division.
            // A width of 1080 gives a height of 432, and 720 gives 288.
            para.width = metrics.widthPixels;
            para.height = para.width * 432 / 1080;
            cb.setLayoutParams(para);
            cb.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView(R.drawable.seat_pic1080x432);
                            }
                        }, imageUrls
            );
            // The counter starts at "1/size" and is updated on each page change to the 1-based
            // position, for example "2/5".
            ViewHelper.get(this).id(R.id.tv_tenant_image_count).text("1/" + size).setVisibility(View.VISIBLE);

            cb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    ViewHelper.get(MerchantDetailActivity.this)
                            .id(R.id.tv_tenant_image_count)
                            .text((position + 1) + "/" + size);
                }
            }).startTurning(3000);

            cb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the banner opens the merchant info screen, the same destination as
                    // the info row.
                    MerchantInfoActivity.invoke(MerchantDetailActivity.this, shopId);
                }
            });
        }
    }

    /**
     * 店铺图片数据
     *
     * @param images
     */
    private void doInitShopImage(List<ImageVo> images) {
        // A null list becomes an empty list. An empty list then receives three blank ImageVo
        // entries, so the grid always shows at least three cells.
        if (images == null) {
            images = new ArrayList<ImageVo>();
        }
        int count = images.size();
        if (count < 1) {
            for (int i = 0; i < 3; i++) {
                images.add(new ImageVo());
            }
        }
        // The images are copied into a separate list so the adapter is given its own list rather
        // than the one passed in.
        final List<ImageVo> shopVos = new ArrayList<ImageVo>();
        for (int i = 0; i < images.size(); i++) {
            shopVos.add(images.get(i));
        }
        GridView gv = (GridView) findViewById(R.id.gv_tenant_images);
        BaseFrameAdapter adapter = new TenantDetailImageAdapter(this);
        gv.setAdapter(adapter);
        adapter.resetData(shopVos);
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any image cell opens the merchant info screen, whatever its position.
                MerchantInfoActivity.invoke(MerchantDetailActivity.this, shopId);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription that doInitNavigation registered, so the bus stops calling a
        // destroyed activity.
        BusManager.getInstance().unRegister("EVENT_O2O_EVALUATION_SUCCESS", this);
    }

    @Override
    public void onBusEvent(String flag, Object arg) {
        if (flag.equals("EVENT_O2O_EVALUATION_SUCCESS")) {
            // Only an Integer argument equal to the shop-success constant triggers a refresh, and
            // only the comment section is reloaded, not the whole page.
            if (arg instanceof Integer && ((Integer) arg) == O2oEvaluationConstant.O2O_EVALUATION_SHOP_SUCCESS) {
                requestCommentList();
            }
        }
    }
}

/*
 * Shows one order's details and the actions the user can take on it. onCreate reads the order id,
 * serial number, pay flag and source from the launching Intent and posts one detail request. On
 * success, doInitUi builds a ListView header from the OrderDetailResponse through a fixed chain of
 * doInit* builders, then pages "guess you like" recommendations below it. The builders leave
 * shared state for later clicks to read: confirmOrder, productList, mPayMentDetailList,
 * isSerialOrder, the two return flags and the countdown timer. Bus events registered in onCreate
 * and removed in onDestroy feed a chosen product or order into an open chat, and close the screen
 * after an after-sale request succeeds.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.config.UdeskConfig;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.comm.view.FloatDragView;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.SensorsOrderProductVo;
import com.dorvino.pelvavik.model.SensorsOrderVo;
import com.dorvino.pelvavik.model.request.CheckOrderStatusRequest;
import com.dorvino.pelvavik.model.request.GetOrderDetailRequest;
import com.dorvino.pelvavik.model.request.OrderInvoiceRequest;
import com.dorvino.pelvavik.model.request.SendRedenvelopesRequest;
import com.dorvino.pelvavik.model.response.OrderDetailResponse;
import com.dorvino.pelvavik.model.response.OrderInvoiceResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.ExpressDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.ExpressPackageListActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.SubmitOrderOther;
import com.dorvino.pelvavik.ui.activity.product.IMManager;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterEditActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.adapter.PopProductAdapter;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dorvino.pelvavik.xiaoneng.model.SendOrderVo;
import com.google.zxing.WriterException;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ExpressTraceInfo;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ProductLabel;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.ShareVo;
import com.pelvavik.library.le_library.model.ShipInfo;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 订单详情(老版本)
 *
 */
@Deprecated
public class OrderDetailActivityBackup extends BaseActivity implements View.OnClickListener, BusEventObserver {
    /**
     * Values of FlashInfo.status_type. "1" and "2" are also parsed to int and sent as the
     * requested change in requestCheckStatus, and "1" is the fallback key for returnStatusTxt when
     * no type is set.
     */
    private static final String FLASH_FORWARD_SUCCESS = "1";// 转发
    private static final String FLASH_ORDER_CANCEL = "2";// 取消
    private static final String FLASH_FORWARD_FAILED = "3";// 快递

    /**
     * Intent extra keys written by instance() and read back in onCreate; both sides must use these
     * constants so the values survive the trip.
     */
    public static final String INTENT_ORDER_ID = "bundle_order_id";
    public static final String INTENT_SERIAL_NUM = "bundle_serial_num";
    public static final String INTENT_IS_PAY = "bundle_is_pay";
    public static final String INTENT_ORDER_SOURCE = "bundle_source";

    /**
     * Codes found in response.operations. doInitOperationLayout turns each into a button tagged
     * with its code, and buildOnClickListener switches on that tag. SHIP_INFO and unknown codes
     * produce no button.
     */
    public static final String ORDER_OPERATION_PAY = "0001";// 支付
    public static final String ORDER_OPERATION_CANCEL = "0002";// 取消订单
    public static final String ORDER_OPERATION_SHIP_INFO = "0003";// 查看物流
    public static final String ORDER_OPERATION_BUY_AGAIN = "0004";// 再次购买
    public static final String ORDER_OPERATION_GO_EVALUATE = "0005";// 去评价
    public static final String ORDER_OPERATION_RETURN_GOODS = "0006";// 申请售后
    public static final String ORDER_OPERATION_AFFIRM_GOODS = "0007";// 确认收货
    public static final String ORDER_OPERATION_CHEECK_CODE = "0008";// 查看验证码
    public static final String ORDER_OPERATION_BULK_RETURN = "0010";// 批量退货
    /**
     * Compared as strings against response.order_status. "1" (unpaid) starts the payment countdown
     * and hides barcode and pickup code; "5" (cancelled) hides them too; "3" and "4" share the
     * finished icon.
     */
    public static final String ORDER_STATUS_PAY = "1";// 代付款
    public static final String ORDER_STATUS_RECEIVE = "2";// 代收货
    public static final String ORDER_STATUS_RECEIVED = "3";// 已收货
    public static final String ORDER_STATUS_EVALUATE = "4";// 待评价
    public static final String ORDER_STATUS_CANCEL = "5";// 已取消

    /**
     * Values of response.order_type. They decide which contact fields fill the address block,
     * whether a barcode or pickup code is drawn, which logistics source is read and whether the
     * pay-type row is shown.
     */
    public static final int ORDER_TYPE_ONLINE_COMMON = 0;
    public static final int ORDER_TYPE_ONLINE_STORE_PICK_UP = 1;
    public static final int ORDER_TYPE_OFFLINE = 2;
    public static final int ORDER_TYPE_PRESELL = 3;
    public static final int ORDER_TYPE_SCAN_CODE = 4;
    public static final int ORDER_TYPE_FLASH_CODE = 5;
    public static final int ORDER_TYPE_STORE_CODE = 6;

    /**
     * Values of OrderDetailProductVo.product_type read by getProductNameLeftDrawable; type 6 is
     * matched there as a bare literal and shares the make-up icon.
     */
    public static final int PRODUCT_TYPE_PRICE_MAKE_UP = 3;       //差价商品.
    public static final int PRODUCT_TYPE_GIFT = 1;       //赠品商品.
    public static final int PRODUCT_TYPE_FREE = 2;       //试用商品.

    /**
     * Both flags are filled by doInitData from the response. checkReturn reads the pair: both true
     * opens a store-or-online choice, exactly one true gives a toast or the online editor, both
     * false does nothing.
     */
    private boolean isOnlineReturn;// 是否可以线上自助退货
    private boolean isStoreReturn;// 是否可以去原门店退货

    /**
     * Copied from the response in requestOrderInfo so return flows can later look up the entry
     * whose code is "productTotal" and pass its value to the after-sale editor.
     */
    private List<OrderDetailResponse.PaymentDetail> mPayMentDetailList;// 结算清单明细

    /**
     * Created only by initCountDownLayout for unpaid orders. onDestroy cancels it and clears the
     * field so ticks stop writing into views of a finished activity.
     */
    CountDownTimer timer;
    /**
     * Assigned in doInitExpressLayout before any countdown can start, because the timer's onFinish
     * and doInitFlashStatusLayout both use it.
     */
    private LinearLayout countDownLayout;
    /**
     * Assigned only for flash orders in doInitFlashStatusLayout. requestCheckStatus later hides
     * checkStatusBtn and rewrites flashOperationDesc after a successful change.
     */
    TextView flashOperationDesc, checkStatusBtn;
    /**
     * Shared order state: the Intent values from onCreate, then order_status and receive_status
     * from the response, payable_amount from doInitPayInfoLayout and is_haitao from
     * doInitInvoiceLayout. Click handlers and startActionOrder read it instead of the response.
     */
    ConfirmOrder confirmOrder = new ConfirmOrder();
    /**
     * Bottom sheet for the flash-order choice. popFlashOperationDialog creates it on the first
     * call and reuses it after that; requestCheckStatus dismisses it once the request completes,
     * on success or failure.
     */
    Dialog dialog;

    /**
     * Set by doInitExpressLayout when the response holds more than one sub-order. It switches the
     * title, the copied number and the id sent by startActionOrder from the order id to the serial
     * number.
     */
    private boolean isSerialOrder;

    /**
     * Built in onCreate. Its send callback stores the chat view mode in mUdeskViewMode, which
     * stays null until a chat session reports one; onBusEvent drops chat events while it is null.
     */
    private IMManager mImManager;
    private UdeskViewMode mUdeskViewMode;

    /**
     * Set at the end of doInitExpressLayout: the store-pickup label when pickup code boxes are
     * drawn, otherwise the express-delivery label.
     */
    String orderType;

    /**
     * Created in onCreate and kept public; doInitUi hands it the return-goods container and
     * response.order_return_list through initSvip.
     */
    public SubmitOrderOther submitOrderOther;
    /**
     * Ends up holding the order_products list from doInitProductLayout, or, when pop shops exist,
     * the flattened pop-shop products that doInitPopProductLayout puts in its place. The
     * customer-service click sends this list to the chat.
     */
    List<OrderDetailProductVo> productList;
    /**
     * cartType comes from dealCartType; freightType is parsed from the response or defaults to 1;
     * shopId is the oto_detail shop id or 0 when there is no oto_detail.
     */
    int cartType;
    int freightType;
    int shopId;
    /**
     * Recommendation adapter set on the ListView after the header; its paging callback appends
     * product pages to it.
     */
    private ProductRecommendAdapter mAdapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_detail_layout;
    }

    /**
     * Order of steps: bus keys and the chat callback are registered first, then the extras are
     * copied into confirmOrder, then the screen either shows an error view or requests the order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("订单详情");
        BusManager.getDefault().register(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);
        BusManager.getDefault().register("intent_order", this);
        mImManager = new IMManager(this);
        mImManager.setCallback(new IMManager.SendCallBack() {
            @Override
            public void onSend(@NotNull UdeskViewMode mode) {
                mUdeskViewMode = mode;
            }
        });
        submitOrderOther = new SubmitOrderOther(this);
        Intent intent = getIntent();
        // Missing extras fall back to isPay false, orderId 0 and source 0; a missing serial number
        // reads as null.
        boolean isPay = intent.getBooleanExtra(INTENT_IS_PAY, false);
        int orderId = intent.getIntExtra(INTENT_ORDER_ID, 0);
        int orderSource = intent.getIntExtra(INTENT_ORDER_SOURCE, 0);//订单来源
        String serialNum = getIntent().getStringExtra(INTENT_SERIAL_NUM);

        confirmOrder.isPay = isPay;
        confirmOrder.order_id = orderId;
        confirmOrder.serial_num = serialNum;
        confirmOrder.order_source = orderSource;

        // 退货成功后
        BusManager.getDefault().register("EVENT_KEY_SALE_AFTER_SUCCESS", this);

        // 入口参数不合法时显示错误页
        boolean isOldOrder = (isPay && orderId == 0) || (!isPay && TextUtils.isEmpty(serialNum));
        // Entry values are rejected only when the source is 1. For example, isPay true with
        // orderId 0 and source 1 shows the error page, whose tap finishes the activity. The same
        // values with source 0 still go on to request the order.
        boolean mIsOld = isOldOrder && 1 == orderSource;
        if (mIsOld) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // This early return skips initTestAB and the request, so no customer-service button is
            // added and nothing loads. The bus registrations stay in place until onDestroy removes
            // them.
            return;
        }

        // The customer-service button is placed before the request so it is present while the
        // order loads.
        initTestAB();
        requestOrderInfo(isPay, String.valueOf(orderId), serialNum, orderSource);

    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors onCreate: cancel the countdown, remove all three bus registrations, and
        // clear the chat product data that the customer-service click may have stored.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        BusManager.getDefault().unRegister(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);
        BusManager.getDefault().unRegister("intent_order", this);
        ProductOperation.getInstance().clearChatProductData(this);
        BusManager.getDefault().unRegister("EVENT_KEY_SALE_AFTER_SUCCESS", this);
    }

    /**
     * Reads the A/B flag "hasContactIcon". True shows the layout's left button, false puts an icon
     * in the navigation bar; both get the same click listener from
     * setCustomerServiceClickListener.
     */
    private void initTestAB() {
        boolean newVersion = TestABUtil.getTestInBooleanFlag(this, "hasContactIcon");
        if (newVersion) {
            setCustomerServiceButton();
        } else {
            setRightButton();
        }
    }

    /**
     * 请求订单数据
     *
     * @param isPay        用于区分传入的数据是订单id还是流水号
     * @param orderId      订单id
     * @param serialNum    流水号
     * @param mOrderSource 订单来源
     */
    private void requestOrderInfo(boolean isPay, final String orderId, final String serialNum, final int mOrderSource) {
        // Picks endpoint and key field. isPay true with source 2 posts serial_num to
        // getMyOrderInfo; isPay true with any other source posts order_id there; isPay false posts
        // serial_num to the serial endpoint built by UrlProvider. Example: isPay true, orderId 42,
        // source 0 sends order_id "42".
        GetOrderDetailRequest reqBean = new GetOrderDetailRequest();
        // 网络请求地址
        String url;

        if (isPay) {//显示传入的订单
            url = LeConstant.API.URL_BASE + "myorder/getMyOrderInfo/";
            if (mOrderSource == 2) {
                reqBean.serial_num = serialNum;
            } else {
                reqBean.order_id = orderId;
            }
        } else {//显示传入流水字段的订单
            url = UrlProvider.Companion.getB2cUrl("myorder/getMySerialOrderInfo/");
            reqBean.serial_num = serialNum;
        }


        // 网络请求
        LeHttpHelper leHttpHelper = new LeHttpHelper(this);
        // A progress HUD is shown when the request begins and dismissed on completion before the
        // result is inspected.
        leHttpHelper.post(url, reqBean, OrderDetailResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String jsonResponse, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonResponse, context);
                getDialogHUB().dismiss();
                OrderDetailResponse data = (OrderDetailResponse) context.getResponseObject();
                // The result is used only when the code is CODE_OK and a parsed object exists.
                // Either failure shows an error view whose tap re-sends the request with the same
                // arguments, so a retry goes to the same endpoint.
                if (LeConstant.CODE.CODE_OK == context.code) {
                    if (data == null) {
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                requestOrderInfo(isPay, orderId, serialNum, mOrderSource);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        // These go into confirmOrder before the UI is built so the return dialog
                        // and flash handlers can read them without the response.
                        confirmOrder.order_status = data.order_status;
                        confirmOrder.receive_status = data.receive_status;
                        mPayMentDetailList = data.payment_details;
                        // freight_type is parsed by getFreightType only when non-empty; an empty
                        // or null value yields 1.
                        freightType = !TextUtils.isEmpty(data.freight_type) ? data.getFreightType() : 1;
                        shopId = data.oto_detail != null ? data.oto_detail.shop_id : 0;
                        doInitUi(data);
                    }
                } else {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestOrderInfo(isPay, orderId, serialNum, mOrderSource);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the header once per successful load, and the call order matters. doInitExpressLayout
     * sets isSerialOrder and countDownLayout. doInitProductLayout runs before
     * doInitPopProductLayout, which may replace productList. doInitPayInfoLayout stores
     * payable_amount before startActionOrder reads it. doInitData sets the return flags that later
     * clicks rely on.
     */
    private void doInitUi(final OrderDetailResponse resInfo) {

        final ListView mListView = (ListView) findViewById(R.id.listview_order_detail_layout);

        // Inflated with the list as parent but not attached, so the list's layout params apply;
        // addHeaderView attaches it further down.
        View headerView = LayoutInflater.from(OrderDetailActivityBackup.this).inflate(R.layout.header_order_detail, mListView, false);
        ((TextView) headerView.findViewById(R.id.tv_like_list)).setText("猜你喜欢");
        final View view = headerView;

        // 初始化浮动拖动图标Layout.
        doInitFloatDragLayout(resInfo);

        // 初始化物流信息所属的Layout.
        doInitExpressLayout(resInfo, view);

        //初始化可以点击验证码的所属Layout
        doInitBarCodeLayout(resInfo, view);

        // 初始化物流信息所属的Layout.
        doInitLogisticsLayout(resInfo, view);

        // 初始化商品Layout.
        doInitProductLayout(resInfo, view);

        // 初始化pop商品Layout.
        doInitPopProductLayout(resInfo, view);

        // 初始化发票所属的Layout.
        doInitInvoiceLayout(resInfo, view);

        // 初始化支付方式所属的Layout.
        doInitPayInfoLayout(resInfo, view);

        //初始化操作里面的按钮.
        doInitOperationLayout(resInfo);

        //初始化状态
        doInitData(resInfo);
        //自动触发
        startActionOrder();
        //初始化cart
        dealCartType(resInfo);
        // Gives the return-goods area of the header and the response's order_return_list to
        // SubmitOrderOther, which fills that area.
        submitOrderOther.initSvip(view.findViewById(R.id.ll_return_goods), resInfo.order_return_list);
        // The header goes in before setAdapter, so it sits above the recommendations; some
        // platform versions reject headers added after an adapter is set.
        mListView.addHeaderView(view);

        //猜你喜欢
        mAdapter = new ProductRecommendAdapter(this) {
            @NotNull
            @Override
            public String getSceneFrom() {
                return ProductRecommendProvider.TYPE_ORDER_DETAIL;
            }
        };
        // Paging starts at page 1. For each page the adapter asks for, requestGuessLike fetches
        // products: is_end marks the last page, otherwise more may follow, and the items are
        // appended either way. On failure tapNextPage lets the user trigger the same page again.
        mAdapter.setStartPage(1);
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<List<ProductBaseVo>>() {

            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<List<ProductBaseVo>> sender, int page) {
                ProductRecommendProvider.requestGuessLike(getContext(), ProductRecommendProvider.TYPE_ORDER_DETAIL, page, new ProductRecommendProvider.ProductRecommendCallback() {
                    @Override
                    public void onDataChanged(@NotNull ProductRecommendProvider.ProductRecommendDoubleVo vo) {
                        if (vo.is_end) {
                            mAdapter.noMorePage();
                        } else {
                            mAdapter.mayHaveNextPage();
                        }
                        mAdapter.addData(vo.getProduct_list());
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {
                        mAdapter.tapNextPage();
                    }
                });
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * Adds a draggable share button only when share_vo exists and is enabled. A tap first posts
     * the red-envelope request if a serial number is known, then opens the share dialog with the
     * share_vo title, content, image and link.
     */
    private void doInitFloatDragLayout(OrderDetailResponse resInfo) {
        final ShareVo shareVo = resInfo.share_vo;
        if (null == shareVo || !shareVo.enable) {
            return;
        }
        RelativeLayout dragLayout = (RelativeLayout) findViewById(R.id.relativelayout_root_button);
        FloatDragView.addFloatDragView(this, dragLayout, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (!TextUtils.isEmpty(confirmOrder.serial_num)) {
                    requestSendRedEnvelopes();  // 发出红包Http请求
                }

                String shareFromWhere = ShareUtils.SHARE_SOURCE_WEB;
                ShareUtils.displayShareDialog(shareFromWhere, OrderDetailActivityBackup.this, shareVo.share_title, shareVo.share_content, shareVo.share_image_url, shareVo.share_link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Hides the barcode when any condition holds: no detail_sn, an order type other than store
     * pickup or scan-code, or a status of cancelled or unpaid. Otherwise it draws a 283x82 dp
     * one-dimensional code. Pickup orders encode the order id, for example 12345 becomes the code
     * "12345"; scan-code orders encode oto_detail.detail_sn.
     */
    private void doInitBarCodeLayout(OrderDetailResponse response, View view) {

        final LinearLayout codeLayout = (LinearLayout) view.findViewById(R.id.ll_barcode_layout);

        boolean noDetailSn = response.oto_detail == null || TextUtils.isEmpty(response.oto_detail.detail_sn);// true时不显示
        int order_type = response.order_type;
        boolean notPickUpOrScan = !(ORDER_TYPE_ONLINE_STORE_PICK_UP == order_type || ORDER_TYPE_SCAN_CODE == order_type);// 非门店自提、扫码订单  true时不显示

        boolean cancelledOrUnpaid = TextUtils.equals(response.order_status, ORDER_STATUS_CANCEL) || TextUtils.equals(response.order_status, ORDER_STATUS_PAY);  // true时不显示

        boolean is_visibility = noDetailSn || notPickUpOrScan || cancelledOrUnpaid;

        if (is_visibility) {
            codeLayout.setVisibility(View.GONE);
            return;
        } else {
            // An order opened with no id (order_id 0, the Intent default) also hides the layout,
            // since a pickup code would otherwise encode "0".
            if (confirmOrder.order_id == 0) {
                codeLayout.setVisibility(View.GONE);
                return;
            }
        }

        TextView bar_code_tips = (TextView) view.findViewById(R.id.bar_code_tips);
        if (ORDER_TYPE_ONLINE_STORE_PICK_UP == response.order_type) {
            bar_code_tips.setText("可以展示给导购~验证条形码~不再排队！");
        } else {
            bar_code_tips.setText("请向工作人员出示此码，检验后即可离店");
        }
        ImageView bar_code = (ImageView) view.findViewById(R.id.bar_code);

        bar_code.measure(0, 0);

        try {

            int bar_code_width = ViewUtil.dip2px(view.getContext(), 283);
            int bar_code_height = ViewUtil.dip2px(view.getContext(), 82);
            bar_code.setImageBitmap(QrCodeUtils.createOneDCode(
                    ORDER_TYPE_ONLINE_STORE_PICK_UP == response.order_type ? String.valueOf(confirmOrder.order_id) : response.oto_detail.detail_sn, bar_code_width, bar_code_height));
        } catch (WriterException e) {
            codeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early when there are no pop shops, which leaves productList as doInitProductLayout
     * set it. Otherwise productList becomes every shop's order_products in shop order, and a
     * RecyclerView shows the shops. Its callbacks open product detail, show the after-sale chat
     * dialog or route returns through checkReturn.
     */
    private void doInitPopProductLayout(final OrderDetailResponse response, final View view) {

        final List<PopShopVo> shops = response.pop_shop_list;

        if (shops == null || shops.isEmpty()) {
            return;
        }
        productList = new ArrayList<>();
        for (PopShopVo item : response.pop_shop_list) {
            productList.addAll(item.order_products);
        }

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(OrderDetailActivityBackup.this);
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling is off because this RecyclerView sits inside the ListView header, so
        // the ListView scrolls the whole page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        PopProductAdapter mAdapter = new PopProductAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.resetData(response.pop_shop_list);
        mAdapter.setOnProductOperationListener(new PopProductAdapter.OnProductOperationListener() {
            @Override
            public void onShowXNDialog() {
                showXNDialog();
            }

            @Override
            public void onClick(String productSku) {
                // Source 2 orders never open product detail. For other sources, a response with
                // is_first_shop_last_goods equal to 1 opens the product in store-page mode under
                // response.shop_id.
                if (confirmOrder.order_source == 2) {
                    return;
                }
                ProductLauncherVo productLauncher = new ProductLauncherVo(productSku);
                productLauncher.fromModule = "订单详情";
                Integer is_first_shop_last_goods = response.is_first_shop_last_goods;
                if (is_first_shop_last_goods != null && is_first_shop_last_goods == 1) {
                    productLauncher.pagerType = "store_pager";
                    productLauncher.shopVo = new QrShopVo(response.shop_id, null, null, null, null, null);
                }
                ProductDetailActivity.invokeActivity(getContext(), productLauncher);
            }

            @Override
            public void onCheckReturn(ArrayList<OrderDetailProductVo> productId, boolean all) {
                checkReturn(productId, response, all);
            }
        });
    }

    /**
     * Shows the optional ext_desc source row. When is_first_shop_last_goods is 1 that row is bold,
     * shows store and arrow icons and opens the store home page; otherwise icons are cleared and
     * the text is normal. Then it draws one row per non-null product, and hides the block when the
     * list is null or empty.
     */
    private void doInitProductLayout(final OrderDetailResponse response, View view) {
        if (response != null) {
            TextView tvFrom = (TextView) view.findViewById(R.id.textview_from);
            productList = response.order_products;
            view.findViewById(R.id.linearlayout_from).setVisibility(!TextUtils.isEmpty(response.ext_desc) ? View.VISIBLE : View.GONE);
            tvFrom.setText(response.ext_desc);
            Integer is_first_shop_last_goods = response.is_first_shop_last_goods;
            if (is_first_shop_last_goods != null && is_first_shop_last_goods == 1) {
                tvFrom.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFrom.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.store_link_icon_order), null,
                        getContext().getResources().getDrawable(R.drawable.public_arrow_right), null);
                tvFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        StoreHomeActivity.Companion.invokeActivity(getContext(), response.shop_id, "订单详情页");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                tvFrom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvFrom.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        LinearLayout llProductInfo = (LinearLayout) view.findViewById(R.id.layout_order_detail_product_info);
        if (productList == null || productList.size() < 1) {
            llProductInfo.setVisibility(View.GONE);
            return;
        }
        // Only the first product's first label is shown, and only when it exists and has a
        // non-empty name; every other label is ignored.
        List<ProductLabel> labels = productList.get(0).product_labels;
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label_tag);
        if (labels != null && labels.size() >= 1 && labels.get(0) != null && !TextUtils.isEmpty(labels.get(0).name)) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(labels.get(0).name);
        } else {
            tvLabel.setVisibility(View.GONE);
        }
        llProductInfo.setVisibility(View.VISIBLE);
        LinearLayout llProductList = (LinearLayout) view.findViewById(R.id.layout_order_detail_product_list);
        // Old rows are removed first so a second call does not stack rows twice.
        if (llProductList.getChildCount() > 0) {
            llProductList.removeAllViews();
        }
        for (int i = 0; i < productList.size(); i++) {
            OrderDetailProductVo item = productList.get(i);
            if (item != null) {
                llProductList.addView(buildProductItem(item, response));
            }
        }
    }

    /**
     * Store-pickup orders, and scan-code orders with is_oto set, leave the logistics row
     * untouched. Flash orders turn their express entries into a ShipInfo; other orders use
     * ship_infos. The row shows one trace line and its time, and a tap opens trace detail or a
     * package list.
     */
    private void doInitLogisticsLayout(OrderDetailResponse response, View view) {
        if (response == null) {
            return;
        }
        int order_type = response.order_type;
        if (ORDER_TYPE_ONLINE_STORE_PICK_UP == order_type) {
            return;
        }
        if (ORDER_TYPE_SCAN_CODE == order_type && response.is_oto) {
            return;
        }

        RelativeLayout rlLogistics = (RelativeLayout) view.findViewById(R.id.relativelayout_logistics_detail);
        TextView tvTraces = (TextView) view.findViewById(R.id.textview_list_logistics_detail_traces);
        TextView tvTracesTime = (TextView) view.findViewById(R.id.textview_list_logistics_detail_time);
        String tracesTime = "";
        List<OrderDetailResponse.ExpressInfo> expressInfos = null;

        ShipInfo realShipInfo = null;
        //闪送订单物流数据
        if (ORDER_TYPE_FLASH_CODE == response.order_type) {
            OrderDetailResponse.ExpressInfo expressInfo = response.pelvavik_flash_express;
            if (expressInfo != null) {
                expressInfos = expressInfo.express_info;

                if (expressInfos == null || expressInfos.size() < 1) {
                    rlLogistics.setVisibility(View.GONE);
                    return;
                }
                rlLogistics.setVisibility(View.VISIBLE);

                realShipInfo = new ShipInfo();
                realShipInfo.expresstraces = new ArrayList<ExpressTraceInfo>();
                for (int i = 0; i < expressInfos.size(); i++) {
                    ExpressTraceInfo traceInfo = new ExpressTraceInfo();
                    traceInfo.ope_remark = expressInfos.get(i).desc;
                    traceInfo.ope_time = expressInfos.get(i).time;
                    traceInfo.mobile = expressInfos.get(i).mobile;
                    realShipInfo.expresstraces.add(traceInfo);
                }
                OrderDetailResponse.ExpressInfo info = response.pelvavik_flash_express;
                tracesTime = info.time;
                tvTraces.setText(info.desc);
            } else {
                rlLogistics.setVisibility(View.GONE);
            }

            final ShipInfo finalRealShipInfo = realShipInfo;

            rlLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ExpressDetailActivity.jump(OrderDetailActivityBackup.this, "订单追踪", finalRealShipInfo);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (response.ship_infos == null || response.ship_infos.size() < 1) {
            rlLogistics.setVisibility(View.GONE);
            return;
        } else {
            // Only the first package's traces feed the summary time. A null first package or an
            // empty trace list hides the row.
            final List<ShipInfo> shipInfos = response.ship_infos;
            realShipInfo = shipInfos.get(0);
            if (realShipInfo == null) {
                rlLogistics.setVisibility(View.GONE);
                return;
            }
            List<ExpressTraceInfo> realExpressInfos = realShipInfo.expresstraces;
            if (realExpressInfos == null || realExpressInfos.size() == 0) {
                rlLogistics.setVisibility(View.GONE);
                return;
            }
            rlLogistics.setVisibility(View.VISIBLE);

            tracesTime = realExpressInfos.get(0).ope_time;
            if (response.ship_infos.size() == 1) {
                tvTraces.setText(realExpressInfos.get(0).ope_remark);
            } else {
                // Builds a count sentence with three colour spans. The prefix before the number is
                // 10 chars: nine Chinese characters plus a space. Example with 3 packages: chars
                // 0-10 grey, char 10 ("3") orange, the rest grey; with 12 packages the orange span
                // covers 10-12.
                String strText = "该订单已经被分拆为 " + "%d" + " 个包裹，点击可查看物流详情";
                String amount = new Formatter().format(strText, response.ship_infos.size()).toString();
                SpannableString newText = new SpannableString(amount);
                newText.setSpan(new ForegroundColorSpan(Color.parseColor(
                        "#333333")), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newText.setSpan(new ForegroundColorSpan(Color.parseColor(
                        "#ff5000")), 10, 10 + String.valueOf(response.ship_infos.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newText.setSpan(new ForegroundColorSpan(Color.parseColor(
                        "#333333")), 10 + String.valueOf(response.ship_infos.size()).length(), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTraces.setText(newText);
            }

            final ShipInfo finalRealShipInfo = realShipInfo;
            rlLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The choice is made at tap time: more than one package opens the package
                    // list, exactly one opens that package's trace detail.
                    if (shipInfos.size() > 1) {
                        ExpressPackageListActivity.jump(getContext(), shipInfos);
                    } else {
                        ExpressDetailActivity.jump(OrderDetailActivityBackup.this, "订单追踪", finalRealShipInfo);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // tracesTime keeps its empty default when a flash order has no express info, so the time
        // view is cleared.
        tvTracesTime.setText(tracesTime);
    }

    /**
     * Source 2 orders hide the pay type, invoice and submit time. Otherwise scan-code orders hide
     * only the pay type, and other types show order_paid_way or a default label. invoice_type
     * picks the invoice text: 0 none, 1 paper, 2 electronic with an optional download, and
     * anything else hides the invoice layout.
     */
    private void doInitInvoiceLayout(OrderDetailResponse response, View view) {

        RelativeLayout rlPayType = (RelativeLayout) view.findViewById(R.id.relativelayout_pay_type);
        LinearLayout llInvoice = (LinearLayout) view.findViewById(R.id.linearLayout_invoice_layout);
        TextView tvSubmitTime = (TextView) view.findViewById(R.id.tv_order_detail_submit_time);
        TextView tvPayMethod = (TextView) view.findViewById(R.id.textview_order_detail_pay_method);

        if (confirmOrder.order_source == 2) {
            ViewUtil.setViewVisibility(View.GONE, rlPayType, llInvoice, tvSubmitTime);
        } else {

            ViewUtil.setViewVisibility(View.VISIBLE, rlPayType, llInvoice, tvSubmitTime);

            int type = response.order_type;
            if (ORDER_TYPE_SCAN_CODE == type) {
                rlPayType.setVisibility(View.GONE);
            } else {
                rlPayType.setVisibility(View.VISIBLE);
                tvPayMethod.setText(TextUtils.isEmpty(response.order_paid_way) ? "网上支付" : response.order_paid_way);
            }

            int invoiceType = response.invoice_type;
            LinearLayout llInvoiceDetail = (LinearLayout) view.findViewById(R.id.ll_invoice_detail);
            TextView tvDownload = (TextView) view.findViewById(R.id.tv_download);
            TextView tvInvoice = (TextView) view.findViewById(R.id.textview_order_detail_invoice_info);

            switch (invoiceType) {
                case 0: // 不开发票
                    String ext_type = response.ext_type;
                    // The H/G test here is case-sensitive, while dealCartType upper-cases ext_type
                    // first, so "h" counts as sea cart there but not as is_haitao here. is_haitao
                    // is only written when invoice_type is 0.
                    boolean is_haitao = ext_type != null && ("H".equals(response.ext_type) || "G".equals(response.ext_type));
                    confirmOrder.is_haitao = is_haitao;
                    if (is_haitao) {
                        tvInvoice.setText("海淘商品不支持开具发票");
                        ViewUtil.setViewVisibility(View.GONE, llInvoiceDetail, tvDownload);
                    } else {
                        if (ORDER_TYPE_SCAN_CODE == response.order_type) {
                            tvInvoice.setText("如需纸质发票，请联系门店工作人员");
                            ViewUtil.setViewVisibility(View.GONE, llInvoiceDetail, tvDownload);
                        } else {
                            tvInvoice.setText("不开发票");
                            ViewUtil.setViewVisibility(View.GONE, llInvoiceDetail, tvDownload);
                        }
                    }
                    break;
                case 1:// 纸质发票
                    tvInvoice.setText("纸质发票");
                    tvDownload.setVisibility(View.GONE);
                    initInvoiceInfo(response, view);
                    break;
                case 2:
                    llInvoiceDetail.setVisibility(View.VISIBLE);// 电子发票
                    tvInvoice.setText("电子发票");

                    // Status "1" (unpaid) and "5" (cancelled) hide the download link. Setting the
                    // listener to null unhooks the activity's onClick, which handles tv_download.
                    boolean exitDownload = "1".equals(response.order_status) || "5".equals(response.order_status);// 待支付和已取消时不显示下载
                    tvDownload.setVisibility(exitDownload ? View.GONE : View.VISIBLE);
                    tvDownload.setOnClickListener(exitDownload ? null : this);
                    initInvoiceInfo(response, view);
                    break;

                default:
                    view.findViewById(R.id.invoice_layout).setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Sets the header title, the status line and the contact block. With more than one sub-order
     * the title shows the serial number; otherwise it shows the order number, which is the serial
     * number for source 2 and the order id for others. order_type then picks the contact source,
     * and ORDER_TYPE_STORE_CODE, which has no case, leaves name, phone and address empty.
     */
    private void doInitExpressLayout(OrderDetailResponse orderInfo, View view) {
        TextView titleName = (TextView) view.findViewById(R.id.tv_order_detail_title_name);
        List<OrderDetailResponse.Orders> orders = orderInfo.orders;
        if (orders != null && orders.size() > 1) {
            isSerialOrder = true;
            titleName.setText(new Formatter().format("流水号：%s", confirmOrder.serial_num).toString());
        } else {

            StringBuilder mOrderStringBuilder = new StringBuilder();
            mOrderStringBuilder.append("订单编号：");
            if (confirmOrder.order_source == 2) {
                mOrderStringBuilder.append(confirmOrder.serial_num);
            } else {
                mOrderStringBuilder.append(confirmOrder.order_id);
            }

            titleName.setText(mOrderStringBuilder.toString());
        }

        TextView status = (TextView) view.findViewById(R.id.tv_order_detail_express_status);
        countDownLayout = (LinearLayout) view.findViewById(R.id.layout_countdown);

        String Name = "", Phone = "", Address = "";
        String order_describe = "";
        switch (orderInfo.order_type) {
            case ORDER_TYPE_ONLINE_STORE_PICK_UP:
                status.setText("门店自提");
                // The text and icon set here for store pickup are both replaced further down by
                // status_desc and the status-based icon.
                status.setCompoundDrawables(getLeftDrawable(R.drawable.userorder_icon_store), null, null, null);
                View mRelativeShopInfo = view.findViewById(R.id.include_order_detail_shop_info);
                mRelativeShopInfo.setVisibility(View.GONE);
                // Unpaid pickup orders start the payment countdown. detail_sn is kept as
                // order_describe, which is later drawn as the pickup code.
                if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_PAY.equals(orderInfo.order_status)) {
                    countDownLayout.setVisibility(View.VISIBLE);
                    initCountDownLayout(orderInfo);
                }
                OrderDetailResponse.O2oDetail o2oInfo = orderInfo.oto_detail;
                if (o2oInfo != null) {
                    Name = o2oInfo.shop_name;
                    Phone = o2oInfo.phone;
                    Address = o2oInfo.address;
                    order_describe = o2oInfo.detail_sn;
                }
                break;
            case ORDER_TYPE_OFFLINE:
                Name = orderInfo.shop_name;
                Phone = orderInfo.shop_phone;
                Address = orderInfo.shop_address;
                break;
            // Presell, scan-code and common orders show receiver details. The shop row appears
            // only when oto_detail and shop_name are both present; with is_oto set, the oto shop
            // contact replaces the receiver address. Otherwise only the shop name is shown.
            case ORDER_TYPE_PRESELL:
            case ORDER_TYPE_SCAN_CODE:
            case ORDER_TYPE_ONLINE_COMMON:
                Name = orderInfo.order_receiver_name;
                Phone = orderInfo.mobile;
                Address = orderInfo.order_receiver_address;
                TextView shopName = (TextView) view.findViewById(R.id.tv_order_detail_shop);
                TextView shopAddress = (TextView) view.findViewById(R.id.tv_order_detail_shop_address);
                TextView shopMobile = (TextView) view.findViewById(R.id.tv_order_detail_shop_mobile);
                if (orderInfo.oto_detail != null && !TextUtils.isEmpty(orderInfo.shop_name)) {
                    view.findViewById(R.id.relativelayout_shop_info_layout).setVisibility(View.VISIBLE);
                    if (orderInfo.is_oto) {// 门店试用
                        view.findViewById(R.id.relativelayout_address_info).setVisibility(View.GONE);
                        o2oInfo = orderInfo.oto_detail;
                        String name = o2oInfo.shop_name;
                        String phone = o2oInfo.phone;
                        String address = o2oInfo.address;
                        shopName.setText(name);
                        shopMobile.setText(phone);
                        shopAddress.setText(address);
                    } else {
                        shopName.setText(orderInfo.shop_name);
                        shopAddress.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_PAY.equals(orderInfo.order_status)) {
                    countDownLayout.setVisibility(View.VISIBLE);
                    initCountDownLayout(orderInfo);
                } else {
                    countDownLayout.setVisibility(View.GONE);
                }
                break;
            // Flash orders show receiver details and leave status panels, and possibly the
            // countdown, to doInitFlashStatusLayout.
            case ORDER_TYPE_FLASH_CODE://快速下单
                Name = orderInfo.order_receiver_name;
                Phone = orderInfo.mobile;
                Address = orderInfo.order_receiver_address;
                doInitFlashStatusLayout(orderInfo, view);
                break;
        }
        Drawable drawable;

        // Icon by status: "1" pay, "2" receive, "3" and "4" finished, "5" cancel; an empty or
        // unknown status also gets the finished icon.
        if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_PAY.equals(orderInfo.order_status)) {
            drawable = getLeftDrawable(R.drawable.userorder_icon_pay);
        } else if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_RECEIVE.equals(orderInfo.order_status)) {
            drawable = getLeftDrawable(R.drawable.userorder_icon_receive);
        } else if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_RECEIVED.equals(orderInfo.order_status)) {
            drawable = getLeftDrawable(R.drawable.userorder_icon_finish);
        } else if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_EVALUATE.equals(orderInfo.order_status)) {
            drawable = getLeftDrawable(R.drawable.userorder_icon_finish);
        } else if (!TextUtils.isEmpty(orderInfo.order_status) && ORDER_STATUS_CANCEL.equals(orderInfo.order_status)) {
            drawable = getLeftDrawable(R.drawable.userorder_icon_cancel);
        } else {
            drawable = getLeftDrawable(R.drawable.userorder_icon_finish);
        }
        status.setCompoundDrawables(drawable, null, null, null);
        status.setText(orderInfo.status_desc);
        TextView name = (TextView) view.findViewById(R.id.tv_order_detail_name);
        name.setText(Name);
        TextView phone = (TextView) view.findViewById(R.id.tv_order_detail_phone);
        phone.setText(Phone);
        TextView address = (TextView) view.findViewById(R.id.tv_order_detail_address);
        address.setText(Address);
        TextView orderValidTimeTV = (TextView) view.findViewById(R.id.tv_order_valid_time);
        if (orderInfo.oto_detail != null) {
            if (orderInfo.oto_detail.work_time != null) {
                orderValidTimeTV.setText("可提货时间: " + orderInfo.oto_detail.work_time);
            }
        }
        TextView orderDiscrimination = (TextView) view.findViewById(R.id.tv_order_detail_describe);
        // A non-empty order_valid_time changes the status text to the pickup label whatever the
        // order type, and shows the time followed by a pickup suffix.
        if (!TextUtils.isEmpty(orderInfo.order_valid_time)) {
            status.setText("门店自提 ");
            orderDiscrimination.setText(orderInfo.order_valid_time + "前自提");
        }
        LinearLayout orderLayout = (LinearLayout) view.findViewById(R.id.ll_order_code);
        // self is true for any status except cancelled or unpaid. Pickup code boxes are drawn only
        // for type 1 with a non-empty code: one 12x19 dp box per character with a 2 dp left gap.
        // Example: a code "A7K2" gives four boxes.
        boolean self = !(TextUtils.equals(orderInfo.order_status, ORDER_STATUS_CANCEL) || TextUtils.equals(orderInfo.order_status,
                ORDER_STATUS_PAY));

        if (self && !TextUtils.isEmpty(order_describe) && 1 == orderInfo.order_type) {
            orderType = "门店自提";
            orderLayout.setVisibility(View.VISIBLE);
            int height = ViewUtil.dip2px(view.getContext(), 19);
            int width = ViewUtil.dip2px(view.getContext(), 12);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
            layout.leftMargin = ViewUtil.dip2px(view.getContext(), 2);
            char[] tmp = order_describe.toCharArray();
            for (int i = 0; i < tmp.length; i++) {
                TextView textView = new TextView(view.getContext());
                textView.setText(String.valueOf(tmp[i]));
                textView.setLayoutParams(layout);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_write_frame);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.4f);
                orderLayout.addView(textView);
            }
        } else {
            orderType = "快递配送";
            orderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化闪送订单状态
     */
    private void doInitFlashStatusLayout(OrderDetailResponse orderInfo, View view) {
        // Decides between the normal status title and the flash panel. Unpaid starts the
        // countdown. Awaiting receipt with flash status 0 shows the panel and the check-status
        // button. Cancelled with status 0 and a status_type shows the panel with a fixed outcome.
        // Every other case shows the title and hides the panel.
        FlashInfo flashInfo = orderInfo.pelvavik_flash;
        TextView tvFlashDesc = (TextView) view.findViewById(R.id.tv_flash_desc);
        flashOperationDesc = (TextView) view.findViewById(R.id.tv_flash_operation_desc);
        checkStatusBtn = (TextView) view.findViewById(R.id.textView_check_express);
        TextView tvFlashStatus = (TextView) view.findViewById(R.id.tv_flash_status);
        checkStatusBtn.setOnClickListener(this);
        RelativeLayout rlStatusTitle = (RelativeLayout) view.findViewById(R.id.rl_order_status_title);
        RelativeLayout rlFlash = (RelativeLayout) view.findViewById(R.id.relativeLayout_flash_layout);

        if (ORDER_STATUS_PAY.equals(orderInfo.order_status)) {
            countDownLayout.setVisibility(View.VISIBLE);
            initCountDownLayout(orderInfo);
            tvFlashDesc.setVisibility(View.GONE);
        } else if (ORDER_STATUS_RECEIVE.equals(orderInfo.order_status)) {
            if (flashInfo != null) {
                if (flashInfo.status == 0) {
                    rlStatusTitle.setVisibility(View.GONE);
                    rlFlash.setVisibility(View.VISIBLE);
                    // With changed_flg set, the outcome is final: cancel and forward-failed types
                    // get their own status text and the server desc, and the check button is
                    // hidden.
                    if (flashInfo.changed_flg) {
                        if (FLASH_ORDER_CANCEL.equals(flashInfo.status_type)) {
                            tvFlashStatus.setText("骑手未接单，已取消");
                            flashOperationDesc.setVisibility(View.VISIBLE);
                            flashOperationDesc.setText(flashInfo.desc);
                        } else if (FLASH_FORWARD_FAILED.equals(flashInfo.status_type)) {
                            tvFlashStatus.setText("骑手未接单，快递转发失败");
                            flashOperationDesc.setText(flashInfo.desc);
                        }
                        checkStatusBtn.setVisibility(View.GONE);
                    } else {
                        // Not yet changed: the check button appears only while no status_type is
                        // chosen. With send_mt_flg 0 the server desc is shown; otherwise the
                        // 30-minute hint for the chosen type is shown, defaulting to forward.
                        checkStatusBtn.setVisibility(TextUtils.isEmpty(flashInfo.status_type) ? View.VISIBLE : View.GONE);
                        if (flashInfo.send_mt_flg == 0) {
                            flashOperationDesc.setText(flashInfo.desc);
                        } else {
                            flashOperationDesc.setText(returnStatusTxt(!TextUtils.isEmpty(flashInfo.status_type) ? flashInfo.status_type : FLASH_FORWARD_SUCCESS));
                        }
                    }
                } else {
                    rlStatusTitle.setVisibility(View.VISIBLE);
                    rlFlash.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(orderInfo.pelvavik_flash.desc)) {
                        tvFlashDesc.setVisibility(View.VISIBLE);
                        tvFlashDesc.setText(orderInfo.pelvavik_flash.desc);
                    } else {
                        tvFlashDesc.setVisibility(View.GONE);
                    }
                }
            } else {
                rlStatusTitle.setVisibility(View.VISIBLE);
                rlFlash.setVisibility(View.GONE);
            }
        } else if (ORDER_STATUS_CANCEL.equals(orderInfo.order_status) && flashInfo != null && flashInfo.status == 0) {
            // For cancelled orders a missing status_type falls back to the normal title and stops
            // here, leaving the panel hidden.
            if (orderInfo.pelvavik_flash == null || TextUtils.isEmpty(orderInfo.pelvavik_flash.status_type)) {
                rlStatusTitle.setVisibility(View.VISIBLE);
                rlFlash.setVisibility(View.GONE);
                return;
            }
            rlStatusTitle.setVisibility(View.GONE);
            rlFlash.setVisibility(View.VISIBLE);
            tvFlashDesc.setVisibility(View.GONE);
            checkStatusBtn.setVisibility(View.GONE);
            Integer flashStatus = flashInfo.status;
            if (flashStatus != null && flashStatus == 0) {
                String statusText = "骑手未接单，快递转发失败";
                int descVisibility = View.VISIBLE;
                // Type "1" shows the forwarded text and hides the desc; "2" and "3" show the
                // server desc; any other type clears the status text and hides the desc.
                switch (flashInfo.status_type) {
                    case FLASH_FORWARD_SUCCESS:
                        statusText = "骑手未接单，已转发快递";
                        descVisibility = View.GONE;
                        break;
                    case FLASH_ORDER_CANCEL:
                        flashOperationDesc.setText(flashInfo.desc);
                        statusText = "骑手未接单，已取消";
                        break;
                    case FLASH_FORWARD_FAILED:
                        flashOperationDesc.setText(flashInfo.desc);
                        break;
                    default:
                        statusText = "";
                        descVisibility = View.GONE;
                        break;
                }
                tvFlashStatus.setText(statusText);
                flashOperationDesc.setVisibility(descVisibility);
            }
        } else {
            rlStatusTitle.setVisibility(View.VISIBLE);
            rlFlash.setVisibility(View.GONE);
            tvFlashDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Get the drawable from resource
     *
     * @param resId
     **/
    final Drawable getLeftDrawable(int resId) {
        // setBounds is needed because setCompoundDrawables draws with the drawable's current
        // bounds; unlike the WithIntrinsicBounds variant, it would draw nothing with empty bounds.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    public void initCountDownLayout(OrderDetailResponse orderInfo) {
        // left_pay_time is passed as the timer's duration in milliseconds, with a tick every 1000
        // ms. Each tick divides by 1000 for whole seconds, e.g. 3,725,400 ms becomes 3725, and
        // puts secToTime's first three strings into the hour, minute and second views. At the end
        // the countdown is hidden and the timeout text is shown.
        long mSeconds = orderInfo.left_pay_time;
        timer = new CountDownTimer(mSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String[] timeStr = DateUtils.secToTime(millisUntilFinished / 1000);
                ViewHelper.get(OrderDetailActivityBackup.this).id(R.id.textview_hour).text(timeStr[0]);
                ViewHelper.get(OrderDetailActivityBackup.this).id(R.id.textview_minute).text(timeStr[1]);
                ViewHelper.get(OrderDetailActivityBackup.this).id(R.id.textview_second).text(timeStr[2]);
            }

            @Override
            public void onFinish() {
                countDownLayout.setVisibility(View.GONE);
                ViewHelper.get(OrderDetailActivityBackup.this).id(R.id.textview_pay_timeout).setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Turns each invoice field into a label plus value; a null or empty value becomes "". Phone
     * and bank get a trailing space when present. Tax number, phone, address, bank and account
     * rows are hidden when empty, while the header and content rows always show their labels.
     */
    public void initInvoiceInfo(OrderDetailResponse orderInfo, View view) {

        String invoice_header = orderInfo.invoice_title;
        String invoice_type = orderInfo.invoice_content;
        String invoice_num = orderInfo.invoice_num;
        String invoice_tel = orderInfo.invoice_telephone;
        String invoice_addr = orderInfo.invoice_address;
        String invoice_account_bank = orderInfo.invoice_bank;
        String invoice_account_num = orderInfo.invoice_bank_account;

        invoice_header = TextUtils.isEmpty(invoice_header) ? "" : invoice_header;
        invoice_type = TextUtils.isEmpty(invoice_type) ? "" : invoice_type;
        invoice_num = TextUtils.isEmpty(invoice_num) ? "" : invoice_num;
        invoice_tel = TextUtils.isEmpty(invoice_tel) ? "" : invoice_tel + " ";
        invoice_addr = TextUtils.isEmpty(invoice_addr) ? "" : invoice_addr;
        invoice_account_bank = TextUtils.isEmpty(invoice_account_bank) ? "" : invoice_account_bank + " ";
        invoice_account_num = TextUtils.isEmpty(invoice_account_num) ? "" : invoice_account_num;

        TextView tvHeader = (TextView) view.findViewById(R.id.tv_order_invoice_header);
        TextView tvInvoiceType = (TextView) view.findViewById(R.id.tv_order_invoice_type);
        TextView tvInvoiceNum = (TextView) view.findViewById(R.id.tv_order_invoice_number);
        TextView tvPhoneNum = (TextView) view.findViewById(R.id.tv_phone_num);
        TextView tvInvocieAddr = (TextView) view.findViewById(R.id.tv_order_invoice_addr);
        TextView tvbank = (TextView) view.findViewById(R.id.tv_order_invoice_account);
        TextView tvbankAcount = (TextView) view.findViewById(R.id.tv_invocie_account_num);

        tvHeader.setText("发票抬头：" + invoice_header);
        tvInvoiceType.setText("发票内容：" + invoice_type);
        tvInvoiceNum.setText("纳税人识别号：" + invoice_num);
        tvInvoiceNum.setVisibility(TextUtils.isEmpty(invoice_num) ? View.GONE : View.VISIBLE);
        tvPhoneNum.setText("电话：" + invoice_tel);
        tvPhoneNum.setVisibility(TextUtils.isEmpty(invoice_tel) ? View.GONE : View.VISIBLE);
        tvInvocieAddr.setText("地址：" + invoice_addr);
        tvInvocieAddr.setVisibility(TextUtils.isEmpty(invoice_addr) ? View.GONE : View.VISIBLE);
        tvbank.setText("开户银行：" + invoice_account_bank);
        tvbank.setVisibility(TextUtils.isEmpty(invoice_account_bank) ? View.GONE : View.VISIBLE);
        tvbankAcount.setText("银行账号: " + invoice_account_num);
        tvbankAcount.setVisibility(TextUtils.isEmpty(invoice_account_num) ? View.GONE : View.VISIBLE);
    }

    private void doInitPayInfoLayout(OrderDetailResponse response, View view) {

        TextView tvSubmitTime = (TextView) view.findViewById(R.id.tv_order_detail_submit_time);
        TextView payDesc = (TextView) view.findViewById(R.id.textview_order_detail_pay_desc);
        TextView tvPrice = (TextView) view.findViewById(R.id.textview_order_detail_order_price);
        View btCopy = view.findViewById(R.id.button_copy_order_no);
        // The copy button uses the activity's onClick, which picks serial number or order id from
        // confirmOrder.
        btCopy.setOnClickListener(this);

        if (!TextUtils.isEmpty(response.order_submit_time)) {
            view.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
            tvSubmitTime.setText("下单时间：" + response.order_submit_time);
        }
        List<OrderDetailResponse.PaymentDetail> priceDetailList = response.payment_details;
        int size = priceDetailList != null ? priceDetailList.size() : 0;
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout_order_detail_settlement_list);
        if (priceDetailList == null || size < 1) {
            mLayout.setVisibility(View.GONE);
        } else {
            // The first payment entry fills the headline name and price, and its value is stored
            // as payable_amount for startActionOrder. Entries from index 1 become rows unless
            // their code is "total". Example: entries A, B and C put A in the headline and B and C
            // in rows; a single entry hides the row block.
            OrderDetailResponse.PaymentDetail detailVo = priceDetailList.get(0);
            if (detailVo != null) {
                confirmOrder.payable_amount = detailVo.value;//总额
                payDesc.setText(detailVo.name);
                tvPrice.setText(PriceUtils.getPrice(detailVo.value));
            }
            if (size > 1) {
                mLayout.setVisibility(View.VISIBLE);
                if (mLayout.getChildCount() > 0) {
                    mLayout.removeAllViews();
                }
                for (int i = 1; i < size; i++) {
                    OrderDetailResponse.PaymentDetail paymentDetail = priceDetailList.get(i);
                    if (!"total".equals(paymentDetail.code)) {
                        View settlementRowView = LayoutInflater.from(view.getContext()).inflate(R.layout.adapter_order_detail_settlement_list, null);
                        TextView textviewOrderDetailSettelementName = (TextView) settlementRowView.findViewById(R.id.textview_order_detail_settelement_name);
                        TextView textviewOrderDetailSettlementValue = (TextView) settlementRowView.findViewById(R.id.textview_order_detail_settlement_value);
                        textviewOrderDetailSettelementName.setText(paymentDetail.name);
                        textviewOrderDetailSettlementValue.setText(PriceUtils.getPrice(paymentDetail.value));
                        mLayout.addView(settlementRowView);
                    }
                }
            } else {
                mLayout.setVisibility(View.GONE);
            }
        }
        // Source 2 orders with order_total_fee show that fee as the headline price, while
        // payable_amount keeps the first entry's value.
        if (response.order_source == 2
                && !TextUtils.isEmpty(response.order_total_fee)) {
            tvPrice.setText(PriceUtils.getPrice(response.order_total_fee));//实付款
        }
    }

    @Override
    public void onBusEvent(String name, Object busData) {
        // After-sale success closes this screen. A product pick arrives as String[] title, sku,
        // price, image, in that order, and is sent as a product card. An order pick is sent as a
        // text summary followed by a custom order message. Both chat events are dropped while no
        // chat view mode or data is present.
        if ("EVENT_KEY_SALE_AFTER_SUCCESS".equals(name)) {
            finish();
        } else if (ProductSearchActivity.RESULT_SELECT_PRODUCT.equals(name)) {//ud商品查询
            if (mUdeskViewMode == null || busData == null) {
                return;
            }
            String[] p = (String[]) busData;
            if (p.length > 0) {
                SendGoodsVo sendGoodsVo = new SendGoodsVo();
                sendGoodsVo.goodsTitle = p[0];
                sendGoodsVo.sku = p[1];
                sendGoodsVo.goodsPrice = p[2];
                sendGoodsVo.img_url = p[3];
                mUdeskViewMode.sendProductMessage(mImManager.createProduct(sendGoodsVo));
            }
        } else if ("intent_order".equals(name)) {//订单发送
            if (mUdeskViewMode == null || busData == null) {
                return;
            }
            OrderDefaultItemVo Obj = (OrderDefaultItemVo) busData;
            String submitTime;
            // A submit_time that parses as a long is formatted with DateUtils.getDateString using
            // the pattern yyyy-MM-dd; any other text is sent as it is.
            if (NumberUtil.isValidLong(Obj.submit_time)) {
                submitTime = DateUtils.getDateString(Long.parseLong(Obj.submit_time), "yyyy-MM-dd");
            } else {
                submitTime = Obj.submit_time;
            }
            mUdeskViewMode.sendTxtMessage("订单号：" + Obj.order_id + "\n下单时间：" + submitTime + "\n订单金额：" + Obj.orders_total_fee);
            mImManager.sendCustomerOrder(Obj);
        }
    }

    /**
     * 激活小能订单
     */
    private void startActionOrder() {
        // Sends the order to XNHelper. The id is the serial number for multi-order responses and
        // the order id otherwise, and the price is payable_amount, so this must run after
        // doInitPayInfoLayout. The page link is built from the order id and the serial number.
        SendOrderVo orderVo = new SendOrderVo();
        if (isSerialOrder) {
            orderVo.orderId = confirmOrder.serial_num;
        } else {
            orderVo.orderId = confirmOrder.order_id + "";
        }
        orderVo.orderPrice = confirmOrder.payable_amount;
        orderVo.title = "订单详情";
        orderVo.url = "https://m.shop.example/user/order/order_id/" + confirmOrder.order_id + "/serial_id/" + confirmOrder.serial_num;
        XNHelper.getInstance().startAction_order(orderVo);
    }

    /**
     * 发送红包
     */
    private void requestSendRedEnvelopes() {
        // Posts the order's serial number; the completion handler does only what the base listener
        // does, so the result is not shown.
        SendRedenvelopesRequest reqBean = new SendRedenvelopesRequest();
        reqBean.serial_num = confirmOrder.serial_num;
        LeHttpHelper leHttpHelper = new LeHttpHelper(this);
        leHttpHelper.post(LeConstant.API.URL_BASE + "/orderPaySuccess/sendRedenvelopes/", reqBean, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String jsonResponse, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonResponse, context);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The activity is the listener for three views: the copy button, the flash check button
        // and the invoice download link. Copy uses the serial number for multi-order responses or
        // source 2, and the order id otherwise.
        int id = v.getId();
        if (R.id.button_copy_order_no == id) {
            if (isSerialOrder) {
                putTextIntoClip(confirmOrder.serial_num);
            } else {
                if (2 == confirmOrder.order_source) {
                    putTextIntoClip(confirmOrder.serial_num);
                } else {
                    putTextIntoClip(String.valueOf(confirmOrder.order_id));
                }
            }
        } else if (R.id.textView_check_express == id) {//快速下单操作
            popFlashOperationDialog();
        } else if (R.id.tv_download == id) {//电子发票下载
            // Loads the electronic invoice for the order id behind a transparent progress HUD.
            // With CODE_OK the pdf_url opens in WebViewActivity; any other code just dismisses the
            // HUD.
            OrderInvoiceRequest requestReqBean = new OrderInvoiceRequest();
            requestReqBean.order_id = confirmOrder.order_id;
            LeHttpHelper leHttpHelper = new LeHttpHelper(this);
            leHttpHelper.post(LeConstant.API.URL_BASE + "invoice/loadInvoice/", requestReqBean, OrderInvoiceResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestBegin(@NonNull String url) {
                    super.onHttpRequestBegin(url);
                    getDialogHUB().showTransparentProgress();
                }

                @Override
                public void onHttpRequestComplete(@NonNull String jsonResponse, @NonNull HttpContext context) {
                    super.onHttpRequestComplete(jsonResponse, context);
                    getDialogHUB().dismiss();
                    if (LeConstant.CODE.CODE_OK == context.code) {
                        OrderInvoiceResponse invoiceVo = (OrderInvoiceResponse) context.getResponseObject();
                        WebViewActivity.push(getActivity(), invoiceVo.pdf_url, true);
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void popFlashOperationDialog() {
        View view = View.inflate(this, R.layout.dialog_check_flash_opreation, null);
        // Each choice shows a progress HUD and asks the server to change the flash order: "1"
        // forwards to express delivery, "2" cancels. The null check passes once the dialog field
        // has been assigned on the first open.
        view.findViewById(R.id.radioButton_forward_express).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (dialog != null) {
                    getDialogHUB().showTransparentProgress();
                    requestCheckStatus(String.valueOf(confirmOrder.order_id), Integer.valueOf(FLASH_FORWARD_SUCCESS));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.radioButton_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (dialog != null) {
                    getDialogHUB().showTransparentProgress();
                    requestCheckStatus(String.valueOf(confirmOrder.order_id), Integer.valueOf(FLASH_ORDER_CANCEL));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The first call builds the bottom dialog from this view; later calls only show the
        // existing dialog again.
        if (dialog == null) {
            dialog = DialogUtil.getDialog(this, view, DialogUtil.DialogGravity.BOOTOM);
        } else {
            dialog.show();
        }
    }

    /**
     * 闪送订单转发快递或取消订单
     */
    private void requestCheckStatus(String order_id, final int orderStatus) {
        // Posts the order id and the requested type. On any completion both the HUD and the dialog
        // are dismissed. On CODE_OK the check button is hidden and the hint for the type is shown,
        // e.g. type 2 gives the cancel-in-30-minutes text.
        LeHttpHelper leHttpHelper = new LeHttpHelper(this);
        CheckOrderStatusRequest reqBean = new CheckOrderStatusRequest();
        reqBean.order_id = order_id;
        reqBean.order_status = orderStatus;
        leHttpHelper.post(UrlProvider.Companion.getB2cUrl("mtOrder/changeMtOrderType"), reqBean, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String jsonResponse, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonResponse, context);
                getDialogHUB().dismiss();
                dialog.dismiss();
                if (context.code == LeConstant.CODE.CODE_OK) {
                    checkStatusBtn.setVisibility(View.GONE);
                    flashOperationDesc.setText(returnStatusTxt(String.valueOf(orderStatus)));
                }
            }
        });
    }

    private String returnStatusTxt(String status) {
        // "1" and any unmatched status give the forward hint; only "2" gives the cancel hint.
        switch (status) {
            case FLASH_FORWARD_SUCCESS:
                return "30分钟后如无骑手接单将为您转发快递";
            case FLASH_ORDER_CANCEL:
                return "30分钟后如无骑手接单将为您取消订单";
        }
        return "30分钟后如无骑手接单将为您转发快递";
    }

    private void doInitOperationLayout(OrderDetailResponse response) {
        // Normal path: buttons come from response.operations.
        doInitOperationLayout(response, false);
    }


    final void onInitOperationLayout(OrderDetailResponse response) {
        // Alternate path: ignores response.operations and shows only a buy-again button.
        doInitOperationLayout(response, true);
    }

    private void doInitOperationLayout(OrderDetailResponse response, boolean initView) {
        // Rebuilds the bottom action bar, hiding it when the list is null or empty. Pay, buy
        // again, evaluate, after-sale, confirm receipt and check code use the orange style; cancel
        // and bulk return use the black style. Each button carries its code as a tag for the
        // shared listener.
        List<String> operations = initView ? new ArrayList<String>() : response.operations;
        if (initView) {
            operations.add(ORDER_OPERATION_BUY_AGAIN);
        }
        LinearLayout operationLayout = (LinearLayout) findViewById(R.id.ll_operation_layout);

        if (operations == null || operations.size() < 1) {
            operationLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
            if (operationLayout.getChildCount() > 0) {
                operationLayout.removeAllViews();
            }
            View.OnClickListener clickListener = buildOnClickListener(response);
            Button operationView;
            for (String operation : operations) {
                switch (operation) {
                    case ORDER_OPERATION_PAY:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);

                        operationView.setText("去支付");
                        break;
                    case ORDER_OPERATION_CANCEL:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_black_button, null);

                        operationView.setText("取消订单");
                        break;
                    case ORDER_OPERATION_SHIP_INFO:
                        operationView = null;
                        break;
                    case ORDER_OPERATION_BUY_AGAIN:

                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);

                        operationView.setText("再次购买");
                        break;
                    case ORDER_OPERATION_GO_EVALUATE:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);

                        operationView.setText("去评价");
                        break;
                    case ORDER_OPERATION_RETURN_GOODS:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);

                        operationView.setText("申请售后");

                        break;
                    case ORDER_OPERATION_AFFIRM_GOODS:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);

                        operationView.setText("确认收货");
                        break;
                    case ORDER_OPERATION_CHEECK_CODE:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);

                        operationView.setText("查看检验码");
                        break;
                    case ORDER_OPERATION_BULK_RETURN:
                        operationView = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_black_button, null);

                        operationView.setText("批量退货");
                        break;
                    default:
                        operationView = null;
                        break;
                }
                if (operationView != null) {
                    operationView.setTag(operation);
                    operationView.setOnClickListener(clickListener);
                    operationLayout.addView(operationView);
                }
            }
        }
    }

    private void dealCartType(OrderDetailResponse response) {
        // Leaves cartType at its current value when the response or ext_type is empty. Otherwise
        // it upper-cases ext_type, so "h" and "H" both mean sea cart, and every other value means
        // self-operated cart.
        if (response == null) {
            return;
        }
        String ext_type = response.ext_type;
        if (TextUtils.isEmpty(ext_type)) {
            return;
        }
        ext_type = ext_type.toUpperCase();
        if ("H".equals(ext_type) || "G".equals(ext_type)) {
            cartType = BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SEA;
        } else {
            cartType = BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF;
        }
    }

    private View buildProductItem(final OrderDetailProductVo item, final OrderDetailResponse response) {
        // Builds one product row: image with placeholder, a type icon before the name with 7.2 dp
        // padding, quantity as "x" plus count, an svip line when present and a remark row when
        // present. Specs are set only when stylecode is non-empty. Price is original_price when
        // set, otherwise sale_price.
        View itemView = LayoutInflater.from(OrderDetailActivityBackup.this).inflate(R.layout.adapter_order_detail_product_item, null);
        final OrderDetailProductVo productVo = item;
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview_order_detail_product_item);
        TextView textViewName = (TextView) itemView.findViewById(R.id.textview_order_detail_product_name);
        TextView textViewDesc = (TextView) itemView.findViewById(R.id.textview_order_detail_product_desc);
        TextView textViewQuantity = (TextView) itemView.findViewById(R.id.textview_order_detail_product_quantity);
        TextView textViewPricePer = (TextView) itemView.findViewById(R.id.textview_order_detail_product_price);

        TextView textRemark = (TextView) itemView.findViewById(R.id.textView_remark); //退货理由
        TextView tvSvip = (TextView) ViewHolder.get(itemView, R.id.tv_order_submit_product_svip_price);//svip加代金券价格

        ImageHelper.with(this).load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods462x462).into(imageView);
        Drawable drawable = getProductNameLeftDrawable(item.product_type);
        textViewName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textViewName.setCompoundDrawablePadding(ViewUtil.dip2px(this, 7.2f));
        textViewName.setText(item.marketing_title);
        textViewQuantity.setText("x" + item.quantity);
        final String stylecode = item.stylecode;

        //svip加代金券价格
        tvSvip.setVisibility(TextUtils.isEmpty(item.vip_return_cash_info) ? View.GONE : View.VISIBLE);
        tvSvip.setText(item.vip_return_cash_info);

        if (TextUtils.isEmpty(item.remark)) {
            itemView.findViewById(R.id.linearLayout_remark).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.linearLayout_remark).setVisibility(View.VISIBLE);
            textRemark.setText(item.remark);
        }

        if (!TextUtils.isEmpty(stylecode)) {
            SpecsUtils.setSpecs(item.sku_attribute_str, textViewDesc);
        }

        // 售后 --------
        textViewPricePer.setText(PriceUtils.getPrice(TextUtils.isEmpty(item.original_price) ? item.sale_price : item.original_price));

        Button btnAfterService = (Button) itemView.findViewById(R.id.bt_after_service);
        // After-sale button for returnable items. With the global return_switch on, it sends just
        // this product to checkReturn as a single-item return; with it off, it offers the
        // after-sale chat dialog instead.
        if (item.aftermarket) {
            btnAfterService.setVisibility(View.VISIBLE);
            btnAfterService.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (LeSettingInfo.get().setting.return_switch) {
                        ArrayList<OrderDetailProductVo> productLayout = new ArrayList<OrderDetailProductVo>();
                        productLayout.add(productVo);
                        checkReturn(productLayout, response, false);
                    } else {
                        showXNDialog();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            btnAfterService.setVisibility(View.GONE);
        }

        final String sku = item.sku;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Row taps open product detail except for source 2 orders, in store-page mode when
                // is_first_shop_last_goods is 1.
                if (confirmOrder.order_source != 2) {
                    ProductLauncherVo productLauncher = new ProductLauncherVo(sku);
                    productLauncher.fromModule = "订单详情";
                    Integer is_first_shop_last_goods = response.is_first_shop_last_goods;
                    if (is_first_shop_last_goods != null && is_first_shop_last_goods == 1) {
                        productLauncher.pagerType = "store_pager";
                        productLauncher.shopVo = new QrShopVo(response.shop_id, null, null, null, null, null);
                    }
                    ProductDetailActivity.invokeActivity(getContext(), productLauncher);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return itemView;
    }

    /**
     * 根据不同的产品类型,获取不同的图片.
     *
     * @param type
     * @return
     */
    private Drawable getProductNameLeftDrawable(int type) {
        // Gift gets the gift icon, make-up and type 6 get the change icon; free and any other type
        // return null, which clears the name's left icon.
        Drawable drawable = null;
        switch (type) {
            case PRODUCT_TYPE_GIFT:
                drawable = getResources().getDrawable(R.drawable.order_goods_gift);
                break;
            case PRODUCT_TYPE_FREE:
                drawable = null;
                break;
            case PRODUCT_TYPE_PRICE_MAKE_UP:
            case 6:
                drawable = getResources().getDrawable(R.drawable.order_goods_change);
                break;
            default:
                break;
        }

        return drawable;
    }

    /**
     * build & set listener
     *
     * @param orderInfo
     * @return
     */
    private View.OnClickListener buildOnClickListener(final OrderDetailResponse orderInfo) {
        // One listener is shared by every operation button and reads the code from the view tag.
        // Return and bulk return both go through checkReturn with all set to false. Every other
        // code goes to a new OrderDetailActionListener built with this activity and the response.
        final OrderDetailResponse mDetailVo = orderInfo;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String operation = (String) v.getTag();
                switch (operation) {
                    case ORDER_OPERATION_RETURN_GOODS:
                    case ORDER_OPERATION_BULK_RETURN: {   //不管是商品维度还是订单维度在这里统一处理
                        List<OrderDetailProductVo> list = new ArrayList<>();

                        List<PopShopVo> pop_shop_list = mDetailVo.pop_shop_list;
                        // Without pop shops only the first order product is passed. With pop shops
                        // the first product of each shop comes first, then all order_products.
                        // Example: shops with 3 and 2 products plus 1 order product give a list of
                        // 3.
                        if (pop_shop_list == null || pop_shop_list.size() < 1) {
                            list.add(orderInfo.order_products.get(0));
                        } else {
                            for (PopShopVo popShopVo : pop_shop_list) {
                                for (OrderDetailProductVo productVo : popShopVo.order_products) {
                                    list.add(productVo);
                                    break;
                                }
                            }
                            List<OrderDetailProductVo> product_list = mDetailVo.order_products;
                            for (OrderDetailProductVo productVo : product_list) {
                                list.add(productVo);
                            }
                        }
                        checkReturn((ArrayList<OrderDetailProductVo>) list, mDetailVo, false);

                    }
                    break;
                    default:
                        new OrderDetailActionListener(OrderDetailActivityBackup.this, orderInfo).onClick(v);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        return listener;
    }

    final void setOrderInfoIntentBundle(Intent intent, List<OrderDetailProductVo> items, String id, String orderType) {
        // Wraps the order id, type and each product's sku and quantity in a SensorsOrderVo under
        // the key INTENT_SENSORS_ORDER_BUNDLE. putExtra accepting it means SensorsOrderVo is
        // Serializable or Parcelable.
        List<SensorsOrderProductVo> newItems = transformProductList(items);
        SensorsOrderVo order = new SensorsOrderVo();
        order.orderID = id;
        order.orderType = orderType;
        order.products = newItems;
        intent.putExtra("INTENT_SENSORS_ORDER_BUNDLE", order);
    }

    private List<SensorsOrderProductVo> transformProductList(List<OrderDetailProductVo> items) {
        // A null list yields an empty list, so callers always get a non-null result.
        List<SensorsOrderProductVo> newItems = new ArrayList<>();
        if (null != items) {
            for (OrderDetailProductVo item : items) {
                newItems.add(new SensorsOrderProductVo(item.sku, item.quantity));
            }
        }
        return newItems;
    }

    public void putTextIntoClip(String content) {

        // Writes plain text through the android.content ClipboardManager, then shows a copied
        // toast.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(content);
        ToastUtils.showMessage(OrderDetailActivityBackup.this, "已复制到剪切板");
    }

    //根据可退货方式处理退货
    final void checkReturn(ArrayList<OrderDetailProductVo> productId, OrderDetailResponse orderInfo, boolean all) {
        // Routes a return by the two flags from doInitData. Online-only returns look up the
        // productTotal payment entry ("0.00" if absent), use return type 2 for a whole-order
        // return or 1 otherwise, and open the after-sale editor with the response's status fields.
        if (isStoreReturn && isOnlineReturn) {
            popReturnGoodsDialog(productId, all);
        } else if (isStoreReturn != isOnlineReturn) {
            if (isStoreReturn) {
                ToastUtils.showMessage(this, "请到原购买门店退货");
            } else {
                String productTotal = "0.00";
                if (null != mPayMentDetailList) {
                    for (OrderDetailResponse.PaymentDetail detailVo : mPayMentDetailList) {//结算清单明细
                        String code = detailVo.code;
                        if ("productTotal".equals(code)) {
                            productTotal = detailVo.value;
                            break;
                        }
                    }
                }
                int returnType = all ? 2 : 1;
                if (!all) {
                    String sku = productId.get(0).sku;
                }
                SaleAfterEditActivity.push(getActivity(), orderInfo.order_status, returnType, String.valueOf(confirmOrder.order_id), productId, orderInfo.receive_status, productTotal);
            }
        }
    }

    private void popReturnGoodsDialog(final List<OrderDetailProductVo> productId, final boolean all) {

        // Bottom menu with two entries. Position 0 only describes returning at the original store
        // and hides its button. Position 1 shows a button that closes the menu and opens the
        // after-sale editor with the same productTotal and return-type rules as checkReturn.
        String[] items = new String[]{"门店急速退货", "线上自助退货"};
        DialogViewHelper.INSTANCE.buildMenuDialogFromBottom(this, "", items, 0.0f, new DialogViewHelper.DialogBuilderInterface<String>() {

            @NotNull
            @Override
            public View onDialogItemCreate(int position, @NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
                return inflater.inflate(R.layout.dialog_return_goods_bottom_item, null);
            }

            @Override
            public View onLineDraw() {
                View view = new View(OrderDetailActivityBackup.this);
                view.setBackgroundResource(R.color.le_color_line);

                // Divider drawn between menu items: full width, 1 px high, inset 10 dp on the
                // left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = ViewUtil.dip2px(OrderDetailActivityBackup.this, 10.0f);

                view.setLayoutParams(params);
                return view;
            }

            @Override
            public void onDialogItemDraw(@NotNull final Dialog dialog, int position, String item, @NotNull View contentView) {
                TextView returnType = (TextView) contentView.findViewById(R.id.textview_return_tpye);
                TextView returnInfo = (TextView) contentView.findViewById(R.id.textview_return_info);
                final Button returnButton = (Button) contentView.findViewById(R.id.button_return_online);

                Drawable drawable;
                if (position == 0) {// 门店急速退货
                    drawable = getResources().getDrawable(R.drawable.userorder_return_store);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    returnType.setCompoundDrawables(drawable, null, null, null);
                    returnType.setText("门店急速退货");
                    returnInfo.setText("带着商品到原门店，现场办理退货");
                    returnButton.setVisibility(View.GONE);
                } else {
                    drawable = getResources().getDrawable(R.drawable.userorder_return_online);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    returnType.setCompoundDrawables(drawable, null, null, null);
                    returnType.setText("线上自助退货");
                    returnInfo.setText("线上申请，进度实时查询，预计2-7天完成");
                    returnButton.setVisibility(View.VISIBLE);

                    returnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dialog.dismiss();
                            String mProductTotal = "0.00";
                            if (null != mPayMentDetailList) {
                                for (OrderDetailResponse.PaymentDetail detailVo : mPayMentDetailList) {//结算清单明细
                                    String code = detailVo.code;
                                    if ("productTotal".equals(code)) {
                                        mProductTotal = detailVo.value;
                                        break;
                                    }
                                }
                            }
                            int returnType = all ? 2 : 1;

                            if (!all) {
                                String mSKU = productId.get(0).sku;
                            }

                            // The status values come from confirmOrder, which requestOrderInfo
                            // copied from the same response, so they match what checkReturn
                            // passes.
                            SaleAfterEditActivity.push(getActivity(), confirmOrder.order_status, returnType, String.valueOf(confirmOrder.order_id),
                                    (ArrayList<OrderDetailProductVo>) productId, confirmOrder.receive_status, mProductTotal);

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }


            }

            @Override
            public void onTapClosed() {

            }
        }).show();
    }

    final void showXNDialog() {
        // Asks before opening after-sale chat. Continue closes the dialog and starts an XNHelper
        // chat with the talk id for "after_sale"; cancel only closes it.
        final AlertDialog dialog = DialogBuilder.buildAlertDialog(this, "",
                "您可以咨询在线客服申请退货，是否继续？").create();
        dialog.setButton(Dialog.BUTTON_POSITIVE, "继续", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                XNHelper.getInstance().startChat(OrderDetailActivityBackup.this, XNKFService.Companion.getTalkId("after_sale"), "退货", null);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog.setButton(Dialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.show();
    }

    private void doInitData(final OrderDetailResponse data) {
        // Copies both refund flags from the response; checkReturn and the return dialog depend on
        // them.
        isStoreReturn = data.can_refund_by_store;
        isOnlineReturn = data.can_refund_online;
    }


    private void setCustomerServiceButton() {
        // Reveals the left button already in the layout instead of creating a view.
        Button mLeftButton = (Button) findViewById(R.id.btn_leftbutton);
        mLeftButton.setVisibility(View.VISIBLE);
        setCustomerServiceClickListener(mLeftButton);
    }

    private void setCustomerServiceClickListener(View customServiceButton) {
        // Logged-out users are sent to the login screen. Otherwise the A/B hit is recorded, a chat
        // opens with the user id, and a snapshot of productList (sku, price, title, image URL) is
        // stored as chat product data. An empty list is used when productList is null, and
        // onDestroy clears the stored data.
        customServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                boolean isLogin = TokenOperation.isLogin(getActivity());
                if (!isLogin) {
                    pushActivity(LoginActivity.class);
                } else {
                    TestABUtil.setTestInTrack(OrderDetailActivityBackup.this, "serviceContact_num");

                    // 进入聊天界面，并设置聊天对应的商品数据
                    UdeskConfig.Builder builder = mImManager.makeBuilder();
                    UdeskSDKManager.getInstance().entryChat(getContext(), builder.build(), TokenOperation.getUserId(getContext()));
                    ArrayList<ProductBaseVo> mData = new ArrayList<ProductBaseVo>();
                    for (OrderDetailProductVo itemVo : productList != null ? productList : new ArrayList<OrderDetailProductVo>()) {
                        ProductBaseVo info = new ProductBaseVo();
                        info.sku = itemVo.sku;
                        info.sale_price = itemVo.sale_price;
                        info.prod_title = itemVo.marketing_title;
                        info.image_url = ImageUrlUtils.getImageUrl(itemVo.le_image);
                        mData.add(info);
                    }
                    ProductOperation.getInstance().setChatProductData(OrderDetailActivityBackup.this, mData);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setRightButton() {
        // Adds a 23 dp service icon as the navigation bar's right button and gives it a 9 dp right
        // margin. The cast assumes the right view sits in a RelativeLayout.
        ImageView customServiceButton = new ImageView(this);
        customServiceButton.setLayoutParams(new ViewGroup.LayoutParams(ViewUtil.dip2px(this, 23), ViewUtil.dip2px(this, 23)));
        customServiceButton.setBackgroundResource(R.drawable.navbar_kefu);
        setCustomerServiceClickListener(customServiceButton);

        navigationController.setRightButton(customServiceButton);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationController.getRightView().getLayoutParams();
        layoutParams.setMargins(0, 0, ViewUtil.dip2px(this, 9), 0);
        navigationController.getRightView().setLayoutParams(layoutParams);
    }

    /**
     * Static launcher that writes the four extras read by onCreate; the values that onCreate
     * rejects or falls back on are its caller's concern.
     */
    public static void instance(Context context, int orderId, String serialNum, Boolean isPay, int orderSource) {

        Intent intent = new Intent();
        intent.putExtra(INTENT_ORDER_ID, orderId);
        intent.putExtra(INTENT_SERIAL_NUM, serialNum);
        intent.putExtra(INTENT_IS_PAY, isPay);
        intent.putExtra(INTENT_ORDER_SOURCE, orderSource);
        NavigationUtil.navigationTo(context, OrderDetailActivityBackup.class, intent);
    }

}

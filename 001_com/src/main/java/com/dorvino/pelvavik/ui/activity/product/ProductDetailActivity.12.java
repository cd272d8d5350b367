package com.dorvino.pelvavik.ui.activity.product;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.LogUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CountDownHelper;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.operation.SearchOperation;
import com.dorvino.pelvavik.model.request.SearchAliyunRequest;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.NumEditView;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.InstalmentVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.StockAddressVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler,
        IStockAddressView {

    private ProductDataManager dao;//数据处理
    private ProductLauncherHelper launchHelper;//启动类

    private long page_stay_time;//AliYun商品详情页 停留时间
    private long reach_time;//AliYun商品详情页 进入时间
    String sku;//商品sku

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_detail_layout;
    }

    long start;


    public static void invokeActivity(Context context, String sku) {
        ProductLauncherVo productLauncherVo = new ProductLauncherVo(sku);
        invokeActivity(context, productLauncherVo);
    }

    public static void invokeActivity(Context context, String sku, String staffId) {
        ProductLauncherVo productLauncherVo = new ProductLauncherVo(sku);
        productLauncherVo.staffId = staffId;
        invokeActivity(context, productLauncherVo);
    }

    /**
     * 保存商品详情信息
     */

    private void saveProductOriginVo(String fromModle, String pageSource) {
        // vo is dereferenced below without a check, so this must only run after the sku info has
        // loaded.
        SkuInfoVo vo = getSkuInfoBySku();
        int month_sales = 0;//月销量
        String prod_id;
        String product_name;//商品名称
        float original_price = 0;//原价
        float selling_price = 0;//售价
        String brand_id;//品牌id
        String brand_name;//品牌名称
        String category_name;//品类 名称
        String category_id;//品类 id
        String category_second_name;//二级品类名称
        String category_second_id;//二级品类id
        String category_third_name;//三级品类名称
        String category_third_id;//三级品类id
        String scene_type = launchHelper.getGrandScene();
        String request_id = launchHelper.getGrandRequestId();
        String keyword = launchHelper.getKeyword();
        Integer search_tag = launchHelper.getSearchTypeId();
        String utmsource = launchHelper.getUtmSource();//渠道来源

        String share_id = null;
        String staff_id = null;
        String profits_ratio = null;
        String profits_cash = null;
        String time_interval = "";//时间间隔
        String interval_status = "";//当前状态点

        SensorsOriginVo sensors = launchHelper.getSensors();
        // Share and profit fields stay null, and the interval fields stay empty, when the launcher
        // carries no sensors data.
        if (sensors != null) {
            staff_id = sensors.staff_id; // 作者ID
            share_id = sensors.share_id; // 分享ID
            profits_ratio = sensors.profitsRatio; // 分成比例
            profits_cash = sensors.profitsCash; // 分成金额
            time_interval = sensors.timeInterval; // 时间区间
            interval_status = sensors.intervalStatus; // 区间状态
        }
        prod_id = sku;
        product_name = vo.marketing_title;
        // Prices go through parseFloat before tracking.
        original_price = parseFloat(vo.list_price);
        selling_price = parseFloat(vo.sale_price);

        brand_id = vo.mfct_id;
        brand_name = vo.mfct_name;

        Map<String, String> cateMap = vo.product_ctgy_info;
        // Without a category map all six category fields are sent as empty strings, not null.
        if (cateMap != null) {
            category_name = cateMap.get("category_prod_name_v2");
            category_id = cateMap.get("category_prod_value_v2");
            category_second_name = cateMap.get("category_prod_name_v4");
            category_second_id = cateMap.get("category_prod_value_v4");
            category_third_name = cateMap.get("category_prod_name_v6");
            category_third_id = cateMap.get("category_prod_value_v6");
        } else {
            category_name = "";
            category_id = "";
            category_second_name = "";
            category_second_id = "";
            category_third_name = "";
            category_third_id = "";
        }

        // A missing or non-numeric selling_quantity leaves month sales at 0 and does not abort the
        // save.
        try {
            Integer monthSales = Integer.valueOf(vo.selling_quantity);
            month_sales = monthSales;
        } catch (Exception e) {
        }
        String issPageSource;
        // An explicit fromModle wins; an empty or null one falls back to the module stored by the
        // launcher.
        issPageSource = TextUtils.isEmpty(fromModle) ? launchHelper.getFromModule() : fromModle;

        String fromTag = launchHelper.getFromTag();
        String fromSubTag = launchHelper.getFromSubTag();
        // Any utm source overrides the entry source, whatever fromModle or the launcher held.
        issPageSource = !TextUtils.isEmpty(utmsource) ? "下载app" : issPageSource;

        NumEditView view_count_layout = findViewById(R.id.view_count_layout);
        int count = view_count_layout.getCurrentCount();

        AppTrackUtils.saveProduct(getContext(),
                sku,/** 当前页面*/
                issPageSource,/** 入口来源 */
                fromTag,/** 入口标识*/
                fromSubTag,/** 入口标识2*/
                prod_id,/** 商品id */
                product_name,/** 商品名称 */
                original_price,/** 原价  */
                selling_price,/** 售价  */
                month_sales,/** 月销量 */
                brand_id,/** 品牌id  */
                brand_name,/** 品牌名称  */
                category_name,/** 品类 名称 */
                category_id,/** 品类 id */
                category_second_name,/** 二级品类 名称 */
                category_second_id,/** 二级品类 id */
                category_third_name,/** 三级品类 名称 */
                category_third_id,/** 三级品类 id*/
                scene_type,/** 渠道  */
                request_id,/** request_id  */
                keyword,/** keyword*/
                search_tag,/** search_tag */
                staff_id, // 作者id
                share_id, // 分享id
                profits_ratio, // 分成比例
                profits_cash, // 分成金额
                time_interval, // 时间区间
                interval_status, //区间状态
                utmsource, // 渠道来源
                pageSource,
                count, 0
        );
    }


    /**
     * sensors must not be null; its source, tag, scene and request id are copied into the launcher
     * and the object itself is kept for later tracking.
     */
    public static void invokeActivity(Context context, String sku, SensorsOriginVo sensors) {
        ProductLauncherVo productLauncherVo = new ProductLauncherVo(sku);
        productLauncherVo.fromModule = sensors.fromModule; // 维护来源模块
        productLauncherVo.fromTag = sensors.fromTag; // 维护标签
        productLauncherVo.fromSubTag = sensors.fromSubTag; // 维护二级标签
        productLauncherVo.sceneType = sensors.sceneType; // 维护渠道
        productLauncherVo.requestId = sensors.requestId; // 维护唯一标识ID

        productLauncherVo.sensors = sensors;
        invokeActivity(context, productLauncherVo);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears chat product data and unregisters every bus event this page listens to, so no
        // callbacks reach the destroyed activity.
        ProductOperation.getInstance().clearChatProductData(this);
        BusManager.getDefault().unRegister("EVENT_SCROLL_TO_TOP", this);//回到顶部
        BusManager.getDefault().unRegister("EVENT_REFRESH_ATTENTION", this);//更新关注
        BusManager.getDefault().unRegister(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);//选择商品
        BusManager.getDefault().unRegister("intent_order", this);
        BusManager.getInstance().unRegister("EVENT_SHOPPINGCART_COUNT_CHANGED", observer);
        BusManager.getDefault().unRegister("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", observer);
        // Video banners are told to release their player only when this page showed a video.
        if (isVideo) {
            BusManager.getDefault().postEvent("PRODUCT_BANNER_VIDEO_DESTROY", 0);
        }
        if (dao != null) {
            dao.getDataDao().clear();
        }
        CountDownHelper.INSTANCE.cancelTimer();
    }

    private boolean isVideo;
    private boolean isShareClick = false;

    @Override
    protected void onPause() {
        super.onPause();
        // The posted value is 1 when the pause came from a share click and 0 otherwise; the flag
        // is reset so the next pause starts from 0.
        if (isVideo) {
            int allowToOther = 0;
            if (isShareClick) {
                allowToOther = 1;
            }
            BusManager.getDefault().postEvent("PRODUCT_ACTIVITY_VIDEO_PAUSE", allowToOther);
            isShareClick = false;
        }
    }
    /*********************************** status **********************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Only the fine location result is passed on; other permissions in the same request
            // are ignored.
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionManager.isDenied(grantResults[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Store pages fetch their own shop cart count and register no cart observer; other pages
        // listen on the flash-sale or regular cart event, matching the two unregisters in
        // onDestroy.
        if (launchHelper.isStorePager()) {
            if (launchHelper.getShopVo() != null) {
                getWebStoreCartCount(launchHelper.getShopVo().getShop_id() + "");
            }
        } else {
            if (launchHelper.isFlashPager()) {
                BusManager.getDefault().register("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", observer);
            } else {
                BusManager.getDefault().register("EVENT_SHOPPINGCART_COUNT_CHANGED", observer);
            }
            doInitShoppingCartCount();//正常页面的购物车
        }

        // Runs once when the main queue first goes idle after resume and logs render time since
        // start; returning false removes the handler after that single call.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtils.d("---------ProductDetail",
                        "onRender cost:" + (System.currentTimeMillis() - start));
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        FeedbackOperation.Companion.getInstance().free();

        // Only pages opened from an aliyun search, and not flash-sale pages, report stay time.
        if (launchHelper.isFromSearch() && !launchHelper.isFlashPager() && "aliyun".equals(launchHelper.getGrandScene())) {
            // The request needs prod_id, so without loaded sku info no timing is sent and the
            // timestamps are kept.
            if (getSkuInfoBySku() == null || getSkuInfoBySku().prod_id == null)
                return;

            // 上传AliYun 进、出 统计时间
            page_stay_time = System.currentTimeMillis() - reach_time;
            // 发送AliYun 商品详情页 时间统计
            SearchAliyunRequest request = new SearchAliyunRequest();
            request.sku = launchHelper.getSku();
            request.page_stay_time = page_stay_time;
            request.reach_time = reach_time;
            request.request_id = launchHelper.getGrandRequestId();
            request.product_id = getSkuInfoBySku().prod_id.toString();
            // Skips the upload when either value is zero; zero means the entry time was never
            // recorded or a previous report already succeeded and cleared it.
            if ((reach_time != 0 && page_stay_time != 0))
                SearchOperation.INSTANCE.aliYunStatisticalTime(getContext(), request, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(result, httpContext);
                        BaseResponse response = (BaseResponse) httpContext.getResponseObject();
                        if ((response == null || httpContext.code != 0))
                            return;

                        // Resets both timestamps only after a response with code 0, so a failed
                        // upload leaves them set and the next onStop with nonzero values sends the
                        // report again.
                        page_stay_time = reach_time = 0;
                    }
                });
        }
    }

    @Override
    public void onUserLogin() {
        //登录后重新刷新
        requestRefreshAllData();
    }

    @Override
    public void showLoading() {
        getDialogHUB().showTransparentProgress();//请求数据
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public String getCustomPageTopic() {
        return "商品详情页";
    }

    @Override
    public void loadContentList(@Nullable List<StockAddressVo> data) {

    }

    @Override
    public void loadSearchAddressResult(@Nullable List<Tip> data) {

    }

    class PromotionGiftAdapter extends BaseFrameAdapter<ProductBaseVo> {

        public PromotionGiftAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Caps the gift list at three rows: with 0 to 2 items it defers to the base count, and
            // with 3 or more it always reports 3, so extra gifts are never shown.
            return getData().size() < 3 ? super.getCount() : 3;
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_promotion_gift, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull ProductBaseVo vo, View convertView) {
            convertView.findViewById(R.id.rl_single_product).setVisibility(View.VISIBLE);
            ImageView ivGiftCover = ViewHolder.get(convertView, R.id.iv_gift_cover);
            ImageHelper.with(getContext())
                    .load(vo.image, R.drawable.seat_goods231x231)
                    .into(ivGiftCover);

            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_gift_name);
            tvTitle.setText(vo.marketing_title);

            TextView tvNum = ViewHolder.get(convertView, R.id.tv_gift_num);
            // A quantity of 0 hides the count instead of showing "x0"; other values show as "x"
            // plus the number, e.g. "x2".
            if (vo.quantity == 0) {
                ViewUtil.setViewVisibility(View.GONE, tvNum);
            } else {
                Formatter builder = new Formatter().format("x%d", vo.quantity);
                tvNum.setText(builder.toString());
                ViewUtil.setViewVisibility(View.VISIBLE, tvNum);
            }
        }

    }

    private InstalmentVo huaBeiVo;

    private class HuaBeiAdapter extends BaseFrameAdapter<InstalmentVo> {
        public HuaBeiAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_instalment_layout, parent, false);
        }

        @Override
        public void onViewAttach(final int position, @NonNull final InstalmentVo item, final View convertView) {
            TextView tvTitle = convertView.findViewById(R.id.tv_item_title);
            TextView tvContent = convertView.findViewById(R.id.tv_item_content);
            RadioButton rbCheckBox = convertView.findViewById(R.id.rb_check_box);
            // Title shows the per-period amount with principal and fee, then the number of
            // periods, e.g. a price of 100.00 over 3 periods becomes "100.00x3期" if getPrice
            // returns "100.00".
            Formatter builderTitle = new Formatter().format("%1sx%2d期", PriceUtils.getPrice(item.prin_and_fee), item.periods);
            String title = builderTitle.toString();
            Formatter builderContent = new Formatter().format("含手续费%s/期", PriceUtils.getPrice(item.each_fee));
            String content = builderContent.toString();

            tvTitle.setText(title);
            tvContent.setText(content);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    // Keeps exactly one instalment option checked: the clicked position becomes
                    // true and every other item false before the list is redrawn.
                    for (int i = 0; i < getData().size(); i++) {
                        InstalmentVo data = getData().get(i);
                        data.native_is_checked = i == position ? true : false;
                    }
                    // Remembers the chosen plan for later use; it stays null until the user clicks
                    // an option.
                    huaBeiVo = item;
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            // The radio button and the whole row share one listener, so tapping either selects the
            // plan.
            rbCheckBox.setOnClickListener(onClickListener);
            convertView.setOnClickListener(onClickListener);
            // The checked state is applied on every bind because convertView is reused and would
            // otherwise keep the state of an earlier row.
            rbCheckBox.setChecked(item.native_is_checked);
        }
    }
}

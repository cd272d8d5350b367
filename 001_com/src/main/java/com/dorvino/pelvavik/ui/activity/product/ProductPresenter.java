/*
 * Drives the product detail screen. executeGetProductDetailInfo fetches the product for the
 * current sku, fills the view through ProductControl, and loads sku and colour data into the
 * ProductStandardDao. It then requests group info and recommendations. setSku and initHttpRequest
 * must run first, because every request reads sku and context and the standard dialog uses the
 * cache that setSku creates. detailVo, isHt and isTextiles are assigned only in the detail
 * callback, and the review and follow handlers read detailVo directly, so they require a completed
 * fetch. Bus events for the area choice and the colour/size choice update the saved address, the
 * cache and the view, and unRegisterObserver drops both subscriptions.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.dao.ProductStandardDao;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.dorvino.pelvavik.comm.operation.BaseRequestOperation;
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.ShareDialog;
import com.dorvino.pelvavik.config.Constant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.dorvino.pelvavik.model.ChooseAreaInfo;
import com.dorvino.pelvavik.model.ProductDetailBaseVo;
import com.dorvino.pelvavik.model.ProductImageDetailVo;
import com.dorvino.pelvavik.model.ProductStandardMapVo;
import com.dorvino.pelvavik.model.ProductStandardVo;
import com.dorvino.pelvavik.model.Sku9InfoVo;
import com.dorvino.pelvavik.model.request.ProductBySkuRequest;
import com.dorvino.pelvavik.model.request.ProductRecommendRequest;
import com.dorvino.pelvavik.model.response.BaseResponse;
import com.dorvino.pelvavik.model.response.ProductDetailsResponse;
import com.dorvino.pelvavik.model.response.ProductGetSkuInfoResponse;
import com.dorvino.pelvavik.model.response.ProductRecommendResponse;
import com.dorvino.pelvavik.model.share.ShareEntity;
import com.dorvino.pelvavik.ui.fragment.product.ProductImageTxtFragment;
import com.dorvino.pelvavik.ui.fragment.product.ProductServiceFragment;
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardFragment;
import com.google.gson.reflect.TypeToken;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页 Presenter
 */
public class ProductPresenter implements BusEventObserver {
    /**
     * Set by initHttpRequest. It is used for every request, for preference access and for the
     * share dialog, where it is cast to Activity.
     */
    private Context context;

    private ProductControl mProductControl;
    /**
     * Filled from the responses with sku, colour and group data, and handed to the standard dialog
     * with the cache.
     */
    private ProductStandardDao dao;
    /**
     * Copied from vo.is_ht. It is passed to the address and dialog callbacks, sent as 1 or 0 in
     * the cart request, and picks the share URL prefix.
     */
    private boolean isHt;
    private ProductDetailBaseVo detailVo;
    /**
     * Holds the value doSwitchSizeUi returned, not the raw is_textiles flag. When true, submit
     * opens the standard dialog and colour/size events are subscribed.
     */
    private boolean isTextiles;
    private String sku;
    /**
     * True until the standard dialog has been shown once; executeShowStandardDialog passes it and
     * then clears it.
     */
    private boolean isFirst = true;
    /**
     * Created by setSku for the page sku. It is replaced as a whole by the ProductStandardCache
     * carried in a choose-standard bus event.
     */
    private ProductStandardCache cache;


    /**
     * Tab fragments are built lazily on first selection and reused afterwards, so their arguments
     * reflect detailVo as it stood at that first selection.
     */
    private ProductImageTxtFragment imgTxtFragment;
    private ProductStandardFragment standardFragment;
    private ProductServiceFragment serviceFragment;

    /**
     * The dao exists from construction, but the cache stays null until setSku runs.
     */
    public ProductPresenter(ProductControl control) {
        this.mProductControl = control;
        dao = new ProductStandardDao();
    }

    /**
     * Each call starts a fresh cache, which discards any earlier colour/size selection.
     */
    public void setSku(String sku) {
        this.sku = sku;
        cache = new ProductStandardCache(sku);
    }

    /**
     * Only stores the context; executeShareProduct casts it to Activity.
     */
    public void initHttpRequest(Context context) {
        this.context = context;
    }

    /**
     * 获取商品信息接口，用于获取Banner、显示数据等
     */
    public void executeGetProductDetailInfo() {
        // All three requests in this class set request type "get" on the options passed to doPost.
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper mHttp = new LeHttpHelper(context, options);
        mHttp.doPost(Constant.Interface.URL_PRODUCT_GET_PRODUCT, new ProductBySkuRequest(sku), ProductDetailsResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductDetailsResponse data = (ProductDetailsResponse) httpContext.getResponseObject();
                // The failure flag is reported before the body check, so a zero res_code with a
                // null body shows no failure but still stops here.
                mProductControl.isFetchFail(data == null || data.header.res_code != 0);
                if (data == null || data.header.res_code != 0 || data.body == null) {
                    return;
                }
                ProductDetailBaseVo vo = data.body;
                // Kept for later clicks: review, follow, tab fragments and the stock check below.
                detailVo = vo;

                isHt = vo.is_ht;

                // 1.设置基本信息
                mProductControl.doInitBasicInfo(vo.marketing_title, vo.promotion_desc, vo.sale_price, vo.list_price, vo.discount, vo.min_quantity);
                // 2.计算税
                String format = percentFormat(parseFloat(vo.tax_rate));
                // Empty or "null" strings parse as 0. Example: tax_rate "0.119" and sale_price
                // "100" give "11.90%" and "￥11.90".
                String tax = "￥" + decimalFormat(parseFloat(vo.sale_price) * parseFloat(vo.tax_rate));
                // 3.切换保税/海淘界面
                mProductControl.doSwitchHaiTaoUi(vo.is_ht, format, tax, vo.nation);
                // 4.省市显示问题
                String address = getAddress();
                // getAddress prefers the saved area list, falls back to the location helper, and
                // may return "".
                mProductControl.doInitAddress(address, isHt);
                // 5.是否收藏
                mProductControl.doSwitchFollow(vo.is_focus);
                // 计算sku值
                dao.transformSkuInfo(vo);
                // 获取是否有颜色、尺寸从而确定样式
                List<ProductStandardMapVo> groupVos = vo.image_colors;
                // When image_colors is non-empty, the dao also receives the colour groups, and the
                // banner shows the images for the colour mark of the page sku.
                if (groupVos != null && groupVos.size() > 0) {
                    // 灌入基础信息
                    dao.transformBasicInfo(groupVos);
                    // 获取当前颜色的图片
                    Sku9InfoVo sku9InfoVo = dao.fetchSku9Info(dao.getColorMark(sku));
                    // The banner is left unchanged when that colour has no images.
                    if (sku9InfoVo != null && sku9InfoVo.images != null && sku9InfoVo.images.length > 0) {
                        mProductControl.doInitBanner(Arrays.asList(sku9InfoVo.images));
                    }
                    // groupVos is known to be non-empty here, so only vo.is_textiles decides the
                    // request; the view's reply becomes isTextiles.
                    isTextiles = mProductControl.doSwitchSizeUi(vo.is_textiles && groupVos.size() > 0);
                } else {
                    // Without colour data the size UI is always requested off.
                    isTextiles = mProductControl.doSwitchSizeUi(false);
                }

                // Colour/size events are subscribed only for textile products, while area events
                // are subscribed for every product.
                if (isTextiles) {
                    // 注册监听器
                    BusManager.getInstance().register("EVENT_PRODUCT_CHOOSE_STANDARD", ProductPresenter.this);
                }
                // 注册监听器
                BusManager.getInstance().register("EVENT_CHOOSE_AREA_RESULT", ProductPresenter.this);

                // 评论
                mProductControl.doInitReview(vo.review_count, vo.review_list);

                // Textile products fetch group data into the dao for the dialog. Otherwise the
                // button becomes clickable when stock is non-empty and not "0".
                if (isTextiles) {
                    // 获取组合商品
                    getGroupProduct();
                } else {
                    // 更新按钮状态
                    mProductControl.doInitSubmitButtonStatus(!TextUtils.isEmpty(detailVo.stock) && !detailVo.stock.equals("0"));
                }

                // 获取相关推荐
                getRemindProduct();

            }
        });
    }

    /**
     * 获取相关推荐
     */
    private void getRemindProduct() {
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        options.toastDisplay(false);
        LeHttpHelper mHttp = new LeHttpHelper(context, options);
        ProductRecommendRequest request = new ProductRecommendRequest(sku);
        mHttp.doPost(Constant.Interface.URL_PRODUCT_GET_RECOMMEND, request, ProductRecommendResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductRecommendResponse data = (ProductRecommendResponse) httpContext.getResponseObject();
                // Only a null response is skipped; the body is forwarded whatever res_code says.
                if (data == null) {
                    return;
                }
                mProductControl.doInitRemind(data.body);
            }
        });
    }

    /**
     * 获取组图
     */
    private void getGroupProduct() {
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        options.toastDisplay(false);
        LeHttpHelper mHttp = new LeHttpHelper(context, options);
        mHttp.doPost(Constant.Interface.URL_PRODUCT_GET_RELATED_INFO, new ProductBySkuRequest(sku), ProductGetSkuInfoResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductGetSkuInfoResponse data = (ProductGetSkuInfoResponse) httpContext.getResponseObject();
                // A non-zero res_code or a null map leaves the dao's group data unchanged.
                if (data == null || data.header.res_code != 0) {
                    return;
                }
                Map<String, ProductDetailBaseVo> vos = data.body;

                if (vos == null) {
                    return;
                }
                dao.transformGroupInfo(vos);
            }
        });
    }

    /**
     * isFirst is true only on the first call for this presenter.
     */
    public void executeShowStandardDialog() {
        mProductControl.doShowStandardDialog(dao, cache, isFirst, isHt);
        isFirst = false;
    }

    public void executeShowAddressDialog() {
        // Logs the click, then offers whatever area list getProviderAddress parsed from storage.
        CollectionHelper.get().countClick(context, "产品详情页", "选择地区");
        mProductControl.doShowAddressDialog(getProviderAddress());
    }

    public void executeReviewOnclick() {
        mProductControl.doSkipReviewActivity(detailVo.prod_id);
    }

    /**
     * 按钮点击
     */
    public void executeOnSubmitClick() {
        // Textile products go through the standard dialog so a colour and size are picked first;
        // other products go straight to the cart.
        if (isTextiles) {
            // 1.属于纺织品
            executeShowStandardDialog();
        } else {
            String minQuantity = "1";
            ProductDetailBaseVo skuInfoVo = dao.fetchSkuInfo(sku);
            if (skuInfoVo != null) {
                minQuantity = skuInfoVo.min_quantity;
            }
            int num = 1;
            // Quantity starts at 1 and takes the sku's min_quantity when present, so "3" posts 3
            // items; Integer.parseInt throws on non-numeric text.
            if (!TextUtils.isEmpty(minQuantity)) {
                num = Integer.parseInt(minQuantity);
            }
            CollectionHelper.get().countClick(context, "产品详情页", skuInfoVo == null ? "" : skuInfoVo.marketing_title, skuInfoVo == null ? "" : ("&id=" + skuInfoVo.prod_id), "addcart");
            // The transparent dialog stays up until the cart callback calls dismissDialog.
            mProductControl.doShowTransparentDialog();
            ShoppingCartOperation.getInstance().postShoppingCart(context, sku, num, 1, isHt ? 1 : 0, new BaseRequestOperation.OperationListener<BaseResponse>() {
                @Override
                public void onCallBack(BaseResponse baseResponse) {
                    mProductControl.dismissDialog();
                }
            });
        }
    }

    /**
     * isSelected is the current followed state. The shown follow state is changed only from the
     * success listeners below.
     */
    public void executeOnFollowClick(boolean isSelected) {
        ProductDetailBaseVo skuInfoVo = dao.fetchSkuInfo(sku);
        CollectionHelper.get().countClick(context, "产品详情页", skuInfoVo == null ? "" : skuInfoVo.marketing_title, skuInfoVo == null ? "" : ("&id=" + skuInfoVo.prod_id), "favourite");

        if (isSelected) {
            // 1已收藏
            // 取消
            ProductAttentionOperation.RemoveFavorite(context, detailVo.prod_id, new ProductAttentionOperation.RemoveAttentionListener() {

                @Override
                public void onSuccessListener() {
                    mProductControl.doSwitchFollow(false);
                }
            });
        } else {
            // 2未收藏
            // 收藏
            ProductAttentionOperation.AddFavorite(context, detailVo.prod_id, detailVo.list_price, new ProductAttentionOperation.AddAttentionListener() {

                @Override
                public void onSuccessListener() {
                    mProductControl.doSwitchFollow(true);
                }
            });
        }
    }

    /**
     * 转化fragment
     */
    public void replaceFragment(int id) {
        switch (id) {
            // 图文详情
            case R.id.ll_product_img_text:
                // Arguments are attached only when the fragment is first built and detailVo
                // already holds image details.
                if (imgTxtFragment == null) {
                    imgTxtFragment = new ProductImageTxtFragment();
                    if (detailVo != null && detailVo.product_images_detail != null) {
                        ProductImageDetailVo imgTxtVos = detailVo.product_images_detail;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ss", imgTxtVos);
                        imgTxtFragment.setArguments(bundle);
                    }
                }
                mProductControl.replaceFragment(imgTxtFragment);
                break;
            // 规格参数
            case R.id.ll_product_standard:
                CollectionHelper.get().countClick(context, "产品详情页", "规格参数");
                if (standardFragment == null) {
                    standardFragment = new ProductStandardFragment();
                    if (detailVo != null && detailVo.standards != null) {
                        Map<String, String> map = detailVo.standards;
                        ArrayList<ProductStandardVo> productStandardVos = new ArrayList<ProductStandardVo>();
                        // 将接口获取到的规格参数转化为传递值
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                                continue;
                            }
                            productStandardVos.add(new ProductStandardVo(key, value));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ss", productStandardVos);
                        standardFragment.setArguments(bundle);
                    }
                }
                mProductControl.replaceFragment(standardFragment);
                break;
            // 售后服务
            case R.id.ll_product_service:
                CollectionHelper.get().countClick(context, "产品详情页", "售后服务");
                if (serviceFragment == null) {
                    // The service fragment is given no arguments.
                    serviceFragment = new ProductServiceFragment();
                }
                mProductControl.replaceFragment(serviceFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 从settings缓存中获取运费信息
     */
    public String getLeSettingPostage(String address) {
        // Looks up postage by the first two characters of address, such as "广东" for "广东省 深圳市 南山区",
        // and falls back to the "其他" entry. It returns "" when ship_desc is null and can return
        // null when neither key matches. substring throws if address is shorter than two
        // characters.
        String postage = "";
        HashMap<String, String> shipDesc = LeSettingInfo.get().setting.ship_desc;
        if (shipDesc != null) {
            postage = shipDesc.get(address.substring(0, 2));
            if (TextUtils.isEmpty(postage)) {
                postage = shipDesc.get("其他");
            }
        }
        return postage;
    }

    /**
     * 分享商品
     */
    public void executeShareProduct() {
        // 获取显示的商品信息
        ProductDetailBaseVo skuInfoVo = dao.fetchSkuInfo(sku);
        // Both the sku info and the colour images for the page sku are required; if either is
        // missing, no dialog is shown.
        Sku9InfoVo sku9InfoVo = dao.fetchSku9Info(dao.getColorMark(sku));
        if (skuInfoVo == null || sku9InfoVo == null) {
            return;
        }
        // Requires context to be an Activity.
        ShareDialog shareDialog = new ShareDialog((Activity) context);

        ShareEntity share = new ShareEntity();
        share.setTitle(skuInfoVo.marketing_title);
        share.setContent("妈妈们都说乐友这个商品好，正品有保障，赶紧囤一个吧");
        String pshare = LeSettingInfo.get().setting.product_share_url;
        String hshare = LeSettingInfo.get().setting.haitao_share_url;
        // The URL is hshare when isHt and pshare otherwise, followed by the cache's sku, which can
        // be the chosen colour/size sku rather than the page sku.
        share.setContentUrl((isHt ? hshare : pshare) + cache.getSku());
        share.setImage(new UMImage(context, sku9InfoVo.main_image));
        shareDialog.setDate(share);
        shareDialog.show();
    }

    /**
     * 获取address
     */
    private String getAddress() {
        // Reads saved entries 0, 1 and 2 as province, city and street, and uses them only if all
        // three are non-empty. Otherwise it joins the location helper's values, and it returns ""
        // when neither source exists.
        String address = "";
        List<ChooseAreaInfo> mResult = getProviderAddress();
        if (mResult != null) {
            String province = mResult.get(0).chooseValue;
            String city = mResult.get(1).chooseValue;
            String street = mResult.get(2).chooseValue;
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(street)) {
                address = province + " " + city + " " + street;
                return address;
            }
        }

        LocationHelper.LocationVo locObj = LocationHelper.getInstance().locationObject;
        if (locObj != null) {
            address = locObj.province + " " + locObj.city + " " + locObj.street;
        }
        return address;
    }

    /**
     * 获取最后选择的地区
     */
    private List<ChooseAreaInfo> getProviderAddress() {
        // The area is stored per user token under "address", the same slot onBusEvent writes.
        String json = new SharedPreferencesProvider().getProvider(context, UserOperation.getToken(context)).getCache("address");
        List<ChooseAreaInfo> info = GsonHelper.build().fromJson(json, new TypeToken<List<ChooseAreaInfo>>() {
        }.getType());
        return info;
    }

    /* ---------------------------------------------------------------------------------*/

    private float parseFloat(String value) {
        // Empty text and the literal "null" become 0; other non-numeric text throws
        // NumberFormatException.
        return TextUtils.isEmpty(value) || "null".equals(value) ? 0 : (float) Float.parseFloat(value);
    }

    private String decimalFormat(float value) {
        // Always two decimals and at least one integer digit: 0.5f gives "0.50", 1234.5f gives
        // "1234.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(value);
    }

    private String percentFormat(float value) {
        // 获取格式化对象
        NumberFormat nt = NumberFormat.getPercentInstance();
        // 设置百分数精确度2即保留两位小数
        nt.setMaximumFractionDigits(2);
        nt.setMinimumFractionDigits(2);
        // 最后格式化并输出
        return nt.format(value);
    }

    /* ---------------------------------------------------------------------------------*/

    public void unRegisterObserver() {
        // Both events are unregistered, including the standard event, which is never registered
        // for non-textile products.
        BusManager.getInstance().unRegister("EVENT_PRODUCT_CHOOSE_STANDARD", this);
        BusManager.getInstance().unRegister("EVENT_CHOOSE_AREA_RESULT", this);
    }

    @Override
    public void onBusEvent(String action, Object message) {
        // The message is cast unchecked and indexes 0 to 2 are read, so it must hold at least
        // three entries; the text is joined the same way as in getAddress.
        if (action.equals("EVENT_CHOOSE_AREA_RESULT")) {
            List<ChooseAreaInfo> mResult = (List<ChooseAreaInfo>) message;
            String province = mResult.get(0).chooseValue;
            String city = mResult.get(1).chooseValue;
            String street = mResult.get(2).chooseValue;
            String address = province + " " + city + " " + street;
            // 1.保存
            String json = GsonHelper.build().toJson(mResult);
            // Saved before the view update, so a later getAddress or address dialog sees this
            // choice.
            new SharedPreferencesProvider().getProvider(context, UserOperation.getToken(context)).putCache("address", json);

            // 2.更新UI
            mProductControl.doInitAddress(address, isHt);
        } else if (action.equals("EVENT_PRODUCT_CHOOSE_STANDARD")) {
            // Messages of any other type are ignored. The received cache replaces the field, so
            // later dialogs and shares use this selection.
            if (message instanceof ProductStandardCache) {
                cache = (ProductStandardCache) message;

                mProductControl.updateSizeLayout(cache.getLayoutDescribe());

                // 更新图片
                Sku9InfoVo sku9InfoVo = dao.fetchSku9Info(cache.getColorMark());
                if (sku9InfoVo != null && sku9InfoVo.images != null) {
                    mProductControl.doInitBanner(Arrays.asList(sku9InfoVo.images));
                }
                // 双选时更新价格等基本信息
                if (cache.isBothChecked()) {
                    ProductDetailBaseVo skuInfoVo = dao.fetchSkuInfo(cache.getSku());
                    if (skuInfoVo != null) {
                        mProductControl.doInitBasicInfo(skuInfoVo.marketing_title, "", skuInfoVo.sale_price, skuInfoVo.list_price, "", skuInfoVo.min_quantity);
                    }
                }
            }
        }
    }

}

package com.dorvino.pelvavik.ui.activity.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation;
import com.dorvino.pelvavik.model.DistributionShareVo;
import com.dorvino.pelvavik.model.ProductAddressVo;
import com.dorvino.pelvavik.model.request.ProductFlashFreightRequest;
import com.dorvino.pelvavik.model.request.ProductSingleOrGroupRequest;
import com.dorvino.pelvavik.model.response.ProductFlashFreightResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.other.ActionCodeItemView;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.dorvino.pelvavik.ui.frame.InfoVo;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils;
import com.pelvavik.library.le_library.comm.utils.SavePhoto;
import com.pelvavik.library.le_library.comm.utils.ShareBuilder;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.pelvavik.library.le_library.comm.utils.Type;
import com.pelvavik.library.le_library.comm.view.BottomDialog;
import com.pelvavik.library.le_library.comm.view.InterceptTouchRefreshLayout;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ProductSkillVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.prileza.entity.SHARE_MEDIA;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 商品详情  activity
 */

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener,
        UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {

    private ProductDataManager dao;
    private ProductLauncherHelper launchHelper;
    String sku;

    private boolean isStaticBack = false;//新静态接口返回标记
    private boolean isPairBack = false;

    private InterceptTouchRefreshLayout refreshView;

    private void requestRefreshAllData() {
        // Marks the refresh as begun before the requests go out, so the launch helper can track
        // which of the responses it is waiting for.
        launchHelper.requestRefreshBegin();
        requestAllData();
    }

    private void requestStaticInfo() {
        // The flag is cleared on every request, so a failed or sold-out reply never leaves it true
        // from an earlier load. It only becomes true once a reply with code 0 arrives.
        isStaticBack = false;
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductSingleOrGroupRequest requestVo = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(requestVo);
        httpHelper.post(LeConstant.API.URL_BASE + "lyproduct/getProductStaticInfo/", requestVo, SkuInfoVo.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(String createUrl) {
                super.onHttpRequestBegin(createUrl);
            }

            @Override
            public void onHttpRequestComplete(@NonNull String createUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(createUrl, context);

                // The pull-to-refresh indicator is stopped before any branch returns, so it never
                // spins on after a sold-out or failed reply.
                refreshView.stopRefresh(true);
                int code = context.code;

                // Code 1002 shows the sold-out layout instead of the detail page. The translucent
                // toolbar is made fully opaque here because the page below it never scrolls in to
                // fade it.
                if (code == 1002) {
                    findViewById(R.id.toolbar_translucent_layout).setAlpha(1f);
                    doInitSoldOutLayout();
                    return;
                } else if (code != 0) {//未获取到 请求
                    error();
                    return;
                }
                //请求完成
                isStaticBack = true;
                launchHelper.requestStaticComplete();

                final SkuInfoVo skuInfoVo = (SkuInfoVo) context.getResponseObject();
                // The action-code view is optional. Any failure while building it, including an
                // exception from the JSON calls, is swallowed so that the rest of the page still
                // renders.
                try {
                    ActionCodeVo act_code_app_res_vo = skuInfoVo.act_code_app_res_vo;
                    // Defaults to 0 when the vo or its code type is missing. Anything other than
                    // 1, including this default, is reported as the group QR code type.
                    int codeType = 0;
                    if (act_code_app_res_vo != null && act_code_app_res_vo.getCode_type() != null) {
                        codeType = act_code_app_res_vo.getCode_type();
                    }
                    //初始化 行为码 view;
                    ActionCodeItemView actionCodeItemView=new ActionCodeItemView(getContext(), findViewById(R.id.iv_action_code));
                    actionCodeItemView.initView(act_code_app_res_vo,new JSONObject()
                            .putOpt("entryFrom", launchHelper.isStorePager()?"线上门店":"线上商城")
                            .putOpt("entryFirFrom","")
                            .putOpt("entrySecFrom","商品详情页")
                            .putOpt("entryThrFrom","普通商品")
                            .putOpt("entryForFrom",skuInfoVo.spu)
                            .putOpt("codeType",codeType==1?"加好友二维码":"入群二维码"));
                } catch (Exception ignored) {}

                // The sku data has to be transformed into the data manager before the dynamic info
                // and the init calls below run, because those read it back from the manager.
                dao.transformSingleInfo(sku, skuInfoVo);
                dao.transformSimpleUnit(skuInfoVo.sku_attribute_big_list);//具体尺码选择业务

                dynamicInfo();
                doInitVideoLayout();

                // The banner is only built here if the paired request has already come back.
                // Whichever of the two replies arrives later is the one that draws it.
                if (isPairBack) {
                    doInitBanner(sku);
                }

                doInitSizeUi();
                doInitProductSelector();
                initSendGoodsVo();
                saveProductOriginVo();

                onBrowseEvent();
                Map<String, Map<String, String>> sku_attribute_map = skuInfoVo.sku_attribute_map;
                // Group products are only requested when the attribute map holds more than one
                // entry. A null, empty or single-entry map keeps the page as a single product.
                if (sku_attribute_map != null && !sku_attribute_map.isEmpty()) {
                    if (sku_attribute_map.size() != 1) {
                        requestGroupProduct();
                    }
                }

            }
        });
    }


    private void resetCardNum(String num) {
        TextView tv_cart_quantity = findViewById(R.id.tv_cart_quantity);
        // The badge is hidden for a null, empty or "0" count but keeps its space (INVISIBLE), so
        // the layout does not shift when the count changes.
        ViewUtil.setViewVisibility(TextUtils.isEmpty(num) || num.equals("0") ? View.INVISIBLE : View.VISIBLE, tv_cart_quantity);
        tv_cart_quantity.setText(num);
    }


    private void saveProductOriginVo() {
        saveProductOriginVo(null, "立即购买");
    }

    private void setRequestFlashList() {
        // The progress HUD is shown before the request and is dismissed in the completion callback
        // whatever the result code is. A non-zero code just leaves the postage layout closed.
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        // Toasts are turned off for this request, so a failure stays silent apart from the HUD
        // closing.
        options.toastDisplay(false);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductFlashFreightRequest requestVo = new ProductFlashFreightRequest();
        ProductAddressVo product_address = getSkuInfoBySku().support_distr_address;
        requestVo.sku = sku;
        // Without an address or support info, the request keeps its own default values. Null
        // support flags are sent as 0.
        if (product_address != null && product_address.support_address != null) {
            requestVo.address_id = product_address.address_id != null ? product_address.address_id : requestVo.address_id;
            requestVo.express_support = product_address.support_address.express_support == null ? 0 : product_address.support_address.express_support;
            requestVo.lightning_support = product_address.support_address.lightning_support == null ? 0 : product_address.support_address.lightning_support;

        }
        httpHelper.post(LeConstant.API.URL_BASE + "lyproduct/freightDescription/", requestVo, ProductFlashFreightResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String createUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(createUrl, context);
                if (context.code == 0) {
                    ProductFlashFreightResponse responseVo = (ProductFlashFreightResponse) context.getResponseObject();
                    openPostageLayout(responseVo.freight_list);
                }
                getDialogHUB().dismiss();

            }
        });

    }

    private void setSvipPrice(SkuInfoVo skuInfoBySku) {
        ViewHelper.get(getContext())
                .id(R.id.ll_exclusive_price_layout)
                .setVisibility(TextUtils.isEmpty(skuInfoBySku.vip_price)? View.GONE: View.VISIBLE);
        ViewHelper.get(getContext())
                .id(R.id.tv_exclusive_price)
                .text(skuInfoBySku.vip_price);
        ViewHelper.get(getContext())
                .id(R.id.ll_community_price_layout)
                .setVisibility(skuInfoBySku.community_price!=null? View.VISIBLE: View.GONE);
        ViewHelper.get(getContext())
                .id(R.id.tv_community_price)
                .text(skuInfoBySku.community_price+"");
    }


    /**
     * 分享  弹框
     *
     */
    final void share(Integer staffId, int type) {


        UserVo userVo = TokenOperation.getUser(getContext());
        String userName = null;
        String avatars = null;
        int shareStaffId = 0;

        if (userVo != null) {
            avatars = userVo.avatar;
            userName = userVo.nickname;
            // A non-zero staffId passed in wins over the logged-in user's own staff id. With no
            // logged-in user, the share carries no staff id, avatar or name.
            if (staffId != null && staffId != 0) {
                shareStaffId = staffId;
            } else {
                shareStaffId = userVo.staff_id;
            }
        }

        Sku9InfoVo sku9Vo = getSku9InfoBySku(sku);
        String product_img = null;
        if (sku9Vo != null) {
            product_img = sku9Vo.main_image;
        }
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        // The value passed to InfoVo in the product name slot is the sku's price field.
        String product_name = skuInfoVo.price;
        String product_title = skuInfoVo.marketing_title;
        // Example of the built link: base?sku=123&utm_source=pelvavik_app, then &staff_id=45 when the
        // staff id is non-zero, then &shareFromModule=..., and then &channel=store and
        // &shop_id=... when they apply.
        String shareUrl = LeSettingInfo.get().setting.sku_qrcode_url + "?sku=" + sku + "&utm_source=pelvavik_app";

        if (shareStaffId != 0) {
            shareUrl += "&staff_id=" + shareStaffId;
        }
        shareUrl += "&shareFromModule=" + launchHelper.getFromModule();
        if (launchHelper.isStorePager()) {
            shareUrl = shareUrl + "&channel=store";
        }
        QrShopVo qrShopVo = launchHelper.getShopVo();
        if (qrShopVo != null) {
            shareUrl = shareUrl + "&shop_id=" + qrShopVo.getShop_id();
        }


        Boolean is_ht = skuInfoVo.is_ht;
        // A null is_ht counts as false, so those products get the ordinary product share url.
        String product_url = is_ht != null && is_ht ? LeSettingInfo.get().setting.haitao_share_url : LeSettingInfo.get().setting.product_share_url;

        String productShareUrl = product_url + sku;

        String from_type = "";
        String price = "";
        String createTime = "";
        String saleImages = "";
        ProductSkillVo product_skill = skuInfoVo.product_skill;
        if (product_skill != null) {
            // If a skill vo is present, it decides the share type on its own. A status other than
            // 0 or 1 leaves from_type empty and does not fall through to the special, presale or
            // promotion checks.
            if (product_skill.skill_status == 1 || product_skill.skill_status == 0) {
                from_type = "FROM_TYPE_PRODUCT_SECKILL";
                price = product_skill.skill_price;
            }
        } else if (skuInfoVo.special_tag!=null && skuInfoVo.special_tag) {
            from_type = "FROM_TYPE_PRODUCT_SPECIAL_OFFER";
            price = skuInfoVo.sale_price;
        } else if (skuInfoVo.presell != null && "1".equals(skuInfoVo.presell.status)) {
            from_type = "FROM_TYPE_PRODUCT_ADVANCE_SALE";
            price = skuInfoVo.presell.presell_price;
            createTime = skuInfoVo.presell.pre_share_info;
        } else {
            if (!TextUtils.isEmpty(skuInfoVo.sale_image_url)) {
                from_type = "FROM_TYPE_PRODUCT_PROMOTION";
                saleImages = skuInfoVo.sale_image_url;
            }
        }
        ProductBaseVo mBaseVo = skuInfoVo;

        InfoVo vo = new InfoVo(product_img, product_title, "", product_name, avatars, userName
                , shareUrl, productShareUrl
                , shareStaffId != 0 ? shareStaffId + "" : null, price, createTime, saleImages, "",
                skuInfoVo.price_type, skuInfoVo.price_type_cn);
        vo.setVip_price(mBaseVo.vip_price);
        vo.setOrigin_price(mBaseVo.list_price);

        ShareUtils.showShareDialog(getSupportFragmentManager(), vo, from_type, type, new com.dorvino.pelvavik.ui.frame.Callback() {
            @Override
            public void callback(@NotNull String shareTypeStr) {
                // Each completed share triggers the share reward operation, and then the tracking
                // call.
                SignMoneyOperation.do2Money(getContext(), SignMoneyOperation.INSTANCE.getTYPE_DO_SHARE());

                QrShopVo qrShopVo = launchHelper.getShopVo();
                // Shop id and shop name are only tracked for store pages that have a shop vo. For
                // mall pages, both are sent as null.
                AppTrackUtils.trackShare(getContext(), sku, launchHelper.isStorePager() ? "线上门店" : "普通商城", shareTypeStr, vo.getStaffId(), launchHelper.isStorePager() && qrShopVo != null && qrShopVo.getShop_id() != null ? qrShopVo.getShop_id().toString() : null, launchHelper.isStorePager() && qrShopVo != null ? qrShopVo.getShop_name() : null);
            }
        });

    }

    private void showChangeShopDialog(LocalInfo localInfo) {
        // The dialog is not shown at all unless both the alert flag and the shop name are present.
        if (localInfo.getAlert_flag() == null || localInfo.getShop_name() == null) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_product_change_shop, null, false);

        final AlertDialog alertDialog = DialogUtil.getDialog(this, dialogView, DialogUtil.DialogGravity.CENTER);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog also closes the progress HUD, so the HUD never outlives the
                // prompt, whichever way the dialog is dismissed.
                getDialogHUB().dismiss();
            }
        });
        dialogView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        TextView tvContent = dialogView.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content);
        tvContent.setText(StringUtils.getChangeShopSpan(this, localInfo.getAlert_flag(), localInfo.getShop_name()));

        dialogView.findViewById(R.id.tv_yes).setOnClickListener(v -> dismissAndRequestStockAddress(localInfo, alertDialog, v));

        alertDialog.show();
    }

    private void showDistributionImageDialog(DistributionShareVo distributionShareVo, int type) {
        BottomDialog dialog = new BottomDialog(this);
        dialog.show(new BottomDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_product_distribution_share_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View contentView) {
                final View rootView = contentView.findViewById(R.id.rl_share_layout);
                final TextView tvSaveAndShare = contentView.findViewById(R.id.tv_save_and_share);
                if (type == 1) {
                    tvSaveAndShare.setText("保存并分享");
                } else {
                    tvSaveAndShare.setText("分享到朋友圈");
                }

                contentView.findViewById(R.id.tv_save_and_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The dialog is dismissed first, but rootView is still captured
                            // afterwards. Any exception during capture or sharing falls through to
                            // the retry toast.
                            dialog.dismiss();
                            Bitmap bitmap = ImageUtils.view2Bitmap(rootView);
                            if (type == 1) {
                                //保存
                                final SavePhoto savePhoto = new SavePhoto(ProductDetailActivity.this);
                                // The save runs only after storage permission is granted. The
                                // share below is started right away, without waiting for the
                                // permission result, and nothing happens if permission is denied.
                                XXPermissions.with(getContext()).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        savePhoto.saveBitmap(bitmap);
                                        ToastUtils.showMessage(getContext(), "图片保存成功");
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {

                                    }
                                });


                                //去分享
                                ShareBuilder shareBuilder = new ShareBuilder.Builder(ProductDetailActivity.this).setType(Type.IMAGE).setImage(bitmap).create();
                                shareBuilder.share(SHARE_MEDIA.WEIXIN);

                                UserVo user = TokenOperation.getUser(getContext());
                                String staffId = null;
                                String staffName = null;
                                if (user != null) {
                                    // The value tracked as the staff name is the user's user_id.
                                    staffName = user.user_id;
                                }

                                Integer staffIdInt = distributionShareVo.getStaff_id();
                                // A staff id of 0 is treated the same as a missing one.
                                if (staffIdInt != null && staffIdInt != 0) {
                                    staffId = staffIdInt + "";
                                }

                                AppTrackUtils.trackShareProduct(getContext(), sku, "图文分享", staffId, staffName);


                            } else {
                                ShareBuilder shareBuilder = new ShareBuilder.Builder(ProductDetailActivity.this).setType(Type.IMAGE).setImage(bitmap).create();
                                shareBuilder.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }


                        } catch (Exception e) {
                            ToastUtils.showMessage(getContext(), "稍后再试");
                        }


                    }
                });


                Sku9InfoVo sku9Vo = getSku9InfoBySku(sku);
                ImageView iv_info_1 = contentView.findViewById(R.id.iv_share_image);
                if (sku9Vo != null) {
                    ImageHelper.with(getContext()).load(sku9Vo.main_image, R.drawable.bg_logo_place_holder).into(iv_info_1);
                }
                ImageView ivLogo = contentView.findViewById(R.id.iv_logo);
                ShareUtils.setActiveImage(getContext(), ivLogo);


                ProductBaseVo skuInfoVo = getSkuInfoBySku();

                TextView tv_info_1 = contentView.findViewById(R.id.tv_share_price);
                TextView tv_info_2 = contentView.findViewById(R.id.tv_share_product_title);
                tv_info_1.setText(PriceUtils.trans2Span(PriceUtils.getPrice(skuInfoVo.sale_price), 12, 16, 12));
                tv_info_2.setText(skuInfoVo.marketing_title);

                UserVo user = TokenOperation.getUser(getContext());
                if (user != null) {
                    ImageView ivHead = contentView.findViewById(R.id.iv_share_avatar);
                    ImageHelper.with(getContext()).load(user.avatar, R.drawable.small_head_no).into(ivHead);

                    TextView tv_info_5 = contentView.findViewById(R.id.tv_share_name);
                    tv_info_5.setText(user.nickname);
                }


                try {
                    String str = distributionShareVo.getShare_url();
                    if (str != null) {
                        // Only the query part of the share url is kept and put on the configured
                        // QR base url. A url without exactly one "?" gets no QR code.
                        String[] split = str.split("\\?");
                        if (split.length == 2) {
                            String shareUrl = LeSettingInfo.get().setting.sku_qrcode_url + "?" + split[1];

                            Integer staffId = distributionShareVo.getStaff_id();
                            if (staffId != null && staffId != 0) {
                                shareUrl += ("&staff_id=" + staffId);
                            }

                            ImageView ivQr = contentView.findViewById(R.id.iv_qr);
                            // The QR bitmap is made at 67.2dp, converted to pixels, so that it
                            // matches the image view size on any screen density.
                            int size = SizeUtils.dp2px(67.2f);
                            ivQr.setImageBitmap(QrCodeUtils.createTwoDCode(shareUrl, size, size, true));
                        }
                    }


                } catch (Exception e) {
                    // If the QR code cannot be built, the QR slot is left empty and the rest of
                    // the share card is still shown.
                    e.printStackTrace();
                }

            }
        });
    }
}

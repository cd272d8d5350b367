/*
 * Turns bus URLs that carry an action parameter into app behaviour: page jumps, login and logout,
 * toasts and dialogs, social sharing, mini-program launches, quick purchase, add to cart, address
 * picking, calendar reminders and sign-in invitations. The bus framework learns the handled key
 * from filterWhat, then calls onAction with the parsed parameters. onAction compares the action
 * value against fixed strings in one if-else chain, so at most one branch runs, and an empty or
 * unknown value does nothing. Several branches finish their work asynchronously, in an
 * image-download, HTTP or calendar callback. Two branches hand a nested URL back to UrlParser, so
 * the bus can run again.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.comm.helper.AddressHelper;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.operation.XBOperation;
import com.dorvino.pelvavik.model.response.XBAuthorizationResponse;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.homepage.HomePreviewActivity;
import com.dorvino.pelvavik.ui.activity.homepage.HomePreviewFragment;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitActivity;
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.activity.user.UserIntegralActivity;
import com.dorvino.pelvavik.ui.fragment.product.IProductLightningCallback;
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardHelper;
import com.dorvino.pelvavik.ui.frame.InfoVo;
import com.google.gson.reflect.TypeToken;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.CalendarUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ShareBuilder;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.utils.Type;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;
import com.prileza.UMShareUtils;
import com.prileza.entity.SHARE_MEDIA;
import com.prileza.entity.ShareEntity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ActionFilter extends BusBaseFilter {
    /**
     * The flag value for true. fast_buy compares use_vip against it, so only the exact string "1"
     * selects the member price.
     */
    public String BOOL_TRUE = "1";
    public String BOOL_FALSE = "0";

    /**
     * Declares the single parameter key this filter claims. onAction reads the same key to choose
     * its branch.
     */
    @Override
    public String[] filterWhat() {
        return new String[]{"action"};
    }

    /**
     * Every branch reads its inputs from params by key and never from data. A missing key reaches
     * each branch as null.
     */
    @Override
    public void onAction(final Context context, final HashMap<String, String> params, HashMap<String, Object> data) {
        String action_value = params.get("action");

        // A missing or empty action stops here, before any branch is compared.
        if (TextUtils.isEmpty(action_value))
            return;

        if ("open".equals(action_value)) {//1：相当于slide
            String action_open = params.get("open");
            if ("coupon".equals(action_open)) {// 选择优惠券

                Intent intent = new Intent(context, SelectCouponActivity.class);
                intent.putExtra("jump_coupon", "mine");
                // checkLoginAndIntent is handed the prepared intent rather than starting it
                // directly, so the coupon page is launched through the login check.
                UserOperation.checkLoginAndIntent(context, intent);

            } else if ("point".equals(action_open)) {// 积分商城

                Intent intent = new Intent(context, UserIntegralActivity.class);
                UserOperation.checkLoginAndIntent(context, intent);
            }
        } else if ("loginAndOpen".equals(action_value)) {//2：需要登录，如果未登录则跳登录页，登陆后跳转
            // Here open holds a fully qualified activity class name, not a URL.
            String clsName = params.get("open");

            if (TextUtils.isEmpty(clsName)) {
                return;
            }

            final Intent intent = new Intent();
            // The explicit component must exist before resolveActivityInfo below can look it up in
            // the package manager.
            intent.setClassName(context, clsName);
            // 只打开本应用自己声明的页面
            if (!clsName.startsWith(context.getPackageName() + ".") || intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
                return;
            }

            // Copies every remaining URL parameter into the intent as a string extra, so the
            // target activity receives them under their original names.
            ArrayUtil.arrayMap(params, new ArrayUtil.MapHandler<String, String>() {
                @Override
                public void onNext(String key, String value) {
                    // The routing keys are skipped so they don't leak into the target page. The
                    // action key itself is still copied, because only a key literally named
                    // loginAndOpen is excluded.
                    if (!"loginAndOpen".equals(key) && !"open".equals(key)) {
                        intent.putExtra(key, value);
                    }
                }
            });

            UserOperation.checkLoginAndIntent(context, intent);


        } else if ("logout".equals(action_value)) {//3：退出登录 推出应用所有登录用信息及状态信息
            UserOperation.loginOut(context);

        } else if ("toast".equals(action_value)) {//4：toast
            String message = params.get("message");
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else if ("dialog".equals(action_value)) {//5：弹窗
            String title = params.get("title");
            String message = params.get("message");
            String button = params.get("button");
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(context, title, message);
            // A null listener lets the single button simply dismiss the dialog.
            builder.setPositiveButton(button, null);
            builder.show();

        } else if ("finish_self".equals(action_value)) {//6：关闭自己
            // The instanceof check means a non-Activity context makes this action a no-op.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

        } else if ("share".equals(action_value)) {//7：分享
            //type 分享渠道。QZone：QQ空间，WXCircle：微信朋友圈，WXFriends：微信好友，QQFirend ：QQ好友，WB：微博，Copy：复制链接
            String pageUrl = params.get("params");//标签类型（h5）
            String img = params.get("img");//图片地址（http://xxx）
            String title = params.get("title");//分享标题
            String content = params.get("content");//分享内容

            // msg_type takes precedence. type is used only when msg_type is null or empty, for
            // example msg_type="" and type="WB" shares to Weibo.
            String msg_type = params.get("msg_type");//分享渠道
            final String finalShareType;
            if (TextUtils.isEmpty(msg_type)) {//为null的话，取type字段
                finalShareType = params.get("type");
            } else {
                finalShareType = msg_type;
            }

            final ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(title);
            shareEntity.setContent(content);
            // The page address goes through UrlUtil.url before it is stored as the share link.
            shareEntity.setContentUrl(UrlUtil.url(pageUrl));


            // The share is deferred until the image is fetched at 500x500, so the channel dispatch
            // below runs inside the download callback and not in onAction.
            ImageHelper.downloadFromUrl(context, img, 500, 500, new ImageHelper.ImageDownloadCallback() {
                @Override
                public void onImageDownload(Bitmap bitmap) {
                    shareEntity.setImage(bitmap);
                    // The five social channels differ only in the SHARE_MEDIA target. Each one
                    // also attaches the configured mini-program path, and an unrecognised type
                    // downloads the image but shares nothing.
                    if ("WXFriends".equals(finalShareType)) {//微信好友
                        UMShareUtils.get().init((Activity) context)
                                .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)//分享给微信小程序
                                .setShareData(shareEntity)
                                .share(SHARE_MEDIA.WEIXIN);
                    } else if ("WB".equals(finalShareType)) {//微博
                        UMShareUtils.get().init((Activity) context)
                                .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)//分享给微信小程序
                                .setShareData(shareEntity)
                                .share(SHARE_MEDIA.SINA);
                    } else if ("WXCircle".equals(finalShareType)) {//朋友圈
                        UMShareUtils.get().init((Activity) context)
                                .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)//分享给微信小程序
                                .setShareData(shareEntity)
                                .share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if ("QZone".equals(finalShareType)) {//qq空间
                        UMShareUtils.get().init((Activity) context)
                                .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)//分享给微信小程序
                                .setShareData(shareEntity)
                                .share(SHARE_MEDIA.QZONE);
                    } else if ("QQFirend".equals(finalShareType)) {//qq好友
                        UMShareUtils.get().init((Activity) context)
                                .setWxProgramPath(LeSettingInfo.get().setting.wx_program_propath)//分享给微信小程序
                                .setShareData(shareEntity)
                                .share(SHARE_MEDIA.QQ);
                    } else if ("Copy".equals(finalShareType)) {//复制链接
                        // The clipboard text is the content followed directly by the link, with no
                        // separator. Content "Hi" and link "u" give "Hi" + "u" = "Hiu".
                        String shareStr = shareEntity.getContent() + shareEntity.getContentUrl();
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareStr);
                        ToastUtils.showMessage(context, "复制成功");
                    }
                }
            });

        } else if ("openShare".equals(action_value)) { //弹出分享窗口
            String url = params.get("params");//标签类型（h5）
            String img = params.get("img");//图片地址（http://xxx）
            String title = params.get("title");//分享标题
            String content = params.get("content");//分享内容

            // The success callback is empty, so this branch only shows the share dialog and
            // ignores its result.
            ShareUtils.OnShareListener shareListener = new ShareUtils.OnShareListener() {
                @Override
                public void onSuccess(String shareType) {

                }
            };

            // All share fields are passed through as raw strings; the dialog itself handles the
            // image and the URL.
            ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, context, title, content, img, url, shareListener);
        } else if ("gohome".equals(action_value)) {//8：回到首页
            // where is the zero-based or one-based tab index parsed by Integer.valueOf. A missing
            // or non-numeric value throws, the catch below swallows it, and the branch does
            // nothing.
            String where = params.get("where");//表示回到首页的第几个tab
            try {

                // The application's own pushToHomePage is preferred. The fallback restarts
                // MainActivity with CLEAR_TOP and puts the tab index in an extra.
                if (((Activity) context).getApplication() instanceof LeApplication) {
                    ((LeApplication) ((Activity) context).getApplication()).pushToHomePage(context, Integer.valueOf(where));
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("native_bundle_homepage_index", Integer.valueOf(where));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NavigationUtil.navigationTo(context, intent);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("finishAndOpen".equals(action_value)) {//9：关闭自己后，打开指定的url
            String open = params.get("open");
            ((Activity) context).finish();//关闭自己
            UrlParser.getInstance().parser(context, open);

        } else if ("searchPromotion".equals(action_value)) {//10：跳到搜索页
            PromotionInfoVo promotionInfoVo = new PromotionInfoVo();
            promotionInfoVo.title = params.get("title");//标题
            promotionInfoVo.content = params.get("content");//搜索关键词
            promotionInfoVo.promotion_id = Integer.parseInt(params.get("promotion_id"));//搜索促销id
            // The sort is fixed at 0. Only title, keyword and promotion id come from the URL.
            promotionInfoVo.sort = 0;//排序
            OldSearchActivity.invokeActivity(context, promotionInfoVo, null, null);

        } else if ("wx_program".equals(action_value)) {//11:分享微信小程序

            final ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(params.get("title"));
            shareEntity.setContent(params.get("content"));

            String userName = params.get("username");
            // When the URL gives no mini-program user name, the configured one is used, so a
            // caller can target another mini-program or fall back to the default.
            if (TextUtils.isEmpty(userName)) {//如果没传username过来，则使用配置中的小程序
                shareEntity.setUserName(LeSettingInfo.get().setting.wx_program_username);
            } else {
                shareEntity.setUserName(userName);

            }
            // The content URL is the web page the mini-program opens after launch, not the address
            // of the mini-program itself.
            shareEntity.setContentUrl(params.get("url"));//跳转到小程序后再跳转到实际的h5
            String imagUrl = params.get("img");

            ImageHelper.downloadFromUrl(context, imagUrl, 500, 500, new ImageHelper.ImageDownloadCallback() {
                @Override
                public void onImageDownload(Bitmap bitmap) {
                    shareEntity.setImage(bitmap);

                    // path is read inside the callback. That works because params is final and the
                    // map is captured by the anonymous class.
                    String path = params.get("path");
                    // isMin(true) makes the helper send a mini-program card instead of an ordinary
                    // web share, using the given path as the card target.
                    UMShareUtils.get().init((Activity) context)
                            .isMin(true)//是小程序
                            .setWxProgramPath(path)
                            .setShareData(shareEntity)
                            .share(SHARE_MEDIA.WEIXIN);

                }
            });
        } else if ("open_wx_program".equals(action_value)) {//12：打开微信小程序

            /**
             * 1、标志 ab跳转客服小程序
             * 2、也可自定义（不推荐）
             *
             * <p>
             * 打开自定义微信小程序,直接传进来
             */

            String userName = null;
            String path = null;//以下两个字段都不为空时，才打开微信小程序

            // A non-empty program key overrides username and path. Only the value "ab" fills them
            // in with fixed values; any other program value leaves both null, so nothing is
            // launched.
            String program = params.get("program");
            if (TextUtils.isEmpty(program)) {
                userName = params.get("username");//传入打开的小程序id
                path = params.get("path");//小程序地址 如：pages/index/index
            } else {
                if ("ab".equals(program)) {
                    userName = "gh_placeholder_id";//微信小程序id，这里是传入客服的固定ID
                    path = "pages/serviceAbout/home/home?channelId=CH10000546";//微信小程序路径
                }
            }

            // Both values are required. For example, username given but path missing skips the
            // launch silently.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path)) {
                // The API object is created and registered with the same app id on every call,
                // before sendReq.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_APP_ID");

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                // The mini-program build type comes from the build constant, not from the URL.
                req.miniprogramType = LeConstant.BuildType.wx_program_type;
                // 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }

        } else if ("open_alipay_program".equals(action_value)) {//13：打开支付宝小程序

            String path = params.get("path");

            try {
                // path is parsed as an intent-scheme URI, so the URL itself can carry the action,
                // data and extras of the intent.
                Intent intent = Intent.parseUri(path, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector and adding BROWSABLE forces implicit
                // resolution, limited to activities that accept browsable intents.
                intent.setComponent(null);
                intent.setSelector(null);
                // Any URI-permission grant flags parsed from the URI are masked out, so the
                // started activity gets no read, write, persistable or prefix grants through this
                // intent.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // A parse failure, or no activity able to handle the intent, ends in the empty
                // catch, so this action fails without feedback.
                context.startActivity(intent);
            } catch (Exception e) {

            }

        } else if ("fast_buy".equals(action_value)) {//14：快速购买流程

            String useVip = params.get("use_vip");//是否使用会员价购买 1:是，0:否
            String gson = params.get("skus");//商品信息:skus：[{"quantity": 1,"sku_id": "SKU1000000405","sku_prop_ids": "SP10000203,SP10003901"}]

            try {
                // skus is a JSON array, as in the example above, parsed into the cart item list.
                // Malformed JSON throws into the catch below, which shows the exception message as
                // a toast.
                List<RefreshCartsInfo> skusVo = GsonHelper.build().fromJson(gson, new TypeToken<ArrayList<RefreshCartsInfo>>() {
                }.getType());

                // use_vip "1" gives a member-price order and any other value, including a missing
                // one, gives the normal price. The remaining constructor arguments are fixed at 1
                // and 0.
                OrderSubmitVo orderSubmitVo = new OrderSubmitVo(BOOL_TRUE.equals(useVip), 1, 0, skusVo);
                orderSubmitVo.isIgnoreGiftStock = false;
                // The order is built from the URL's items alone rather than from the shopping
                // cart.
                orderSubmitVo.igone_shoppingcart = true;
                OrderSubmitActivity.pushActivity(context, orderSubmitVo);

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage(context, e.getMessage());
            }

        } else if ("addCart".equals(action_value)) {//15：加入购物车

            final String sku = params.get("sku");
            String quantity = params.get("quantity");//购买数量

            String cart_source_str = params.get("cart_source");//购物车来源
            // cart_source defaults to 1. A missing value makes parseInt throw
            // NumberFormatException, as does a non-numeric one such as "abc", and the catch keeps
            // 1; "3" gives 3.
            int cart_source = 1;
            try {
                cart_source = Integer.parseInt(cart_source_str);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a success toast is wired in. With the first argument null, no other cart
            // operation callback is registered here.
            ProductStandardHelper productStandardHelper = new ProductStandardHelper(context).setShoppingCartOperation(null, new IProductLightningCallback() {
                @Override
                public void submitCartSuccessCallback() {
                    ToastUtils.showMessage(context, "加入购物车成功");
                }
            });
            // Only sku and cart_source come from the URL. The coupon is null, spike promotion and
            // points are 0, the last argument is -1, and quantity is read above but not passed.
            productStandardHelper.doSubmitClick(sku, null/*coupon_id*/, 0/*spike_promotion*/, cart_source/*cartSource*/, 0/*tryUsePointValue*/, -1);

        } else if ("select_address".equals(action_value)) {//16：打开地址选择器

            String name = params.get("name");
            String certificateNum = params.get("certificate_num");
            String mobile = params.get("mobile");
            String code = params.get("code");
            String gestationPeriod = params.get("gestation_period");

            // The fields sent by the web page are wrapped so the address picker can prefill or
            // check them against the chosen address.
            X5WebViewFragment.H5AddressObject address = new X5WebViewFragment.H5AddressObject(name, certificateNum, mobile, code, gestationPeriod);
            // The result returns under the web view's request code with source "web", so it goes
            // back to the page that asked for it.
            AddressHelper.selectAddress(context, X5WebViewFragment.REQUEST_CODE_SELECT_ADDRESS, "web", null, address);

        } else if ("xingbei".equals(action_value)) {//17：进入星倍试养
            // The authorization request is sent only when checkAndLogin returns true.
            if (UserOperation.checkAndLogin(context)) {
                XBOperation.INSTANCE.requestAuthorization(context, new RequestListener() {

                    @Override
                    public void onHttpRequestComplete(@NonNull String request, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(request, httpContext);
                        // The response is cast before the code check. Only code 0 continues, and
                        // then the returned data is parsed as another bus URL.
                        XBAuthorizationResponse response = (XBAuthorizationResponse) httpContext.getResponseObject();
                        if (httpContext.code == 0) {
                            // 取得授权码后进行页面跳转
                            UrlParser.getInstance().parser(context, response.getData());
                        }
                    }
                });
            }
        } else if ("search_store".equals(action_value)) {//18：搜索附近门店
            StoreOperation.INSTANCE.requestStoreId(context);
        } else if ("HomePreview".equals(action_value)) {//19：类目预览
            String category = params.get("category");
            Intent intent = new Intent();
            // The category is passed under the key that HomePreviewFragment declares, so the
            // fragment reads it back with the same constant.
            intent.putExtra(HomePreviewFragment.Companion.getINTENT_HOME_PREVIEW_CATEGORY_ID(), category);
            NavigationUtil.navigationTo(context, HomePreviewActivity.class, intent);
        } else if ("calendar_remind".equals(action_value)) {//20：是否开启日历提醒
            // status is passed on as a string. A missing value becomes "0" before the calendar
            // call.
            String type = params.get("status");
            if (type==null){
                type="0";
            }
            final String finalType = type;
            CalendarUtil.INSTANCE.operateCalendar(context, type, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean success) {
                    if (success) {
                        // The event fires only after the calendar operation succeeds, and it
                        // carries the same status string that was applied.
                        BusManager.getDefault().postEvent("EVENT_SIGN_REMIND_URL", finalType);
                    }
                    return null;
                }
            });
        } else if ("invite_friends".equals(action_value)) {//21：分享签到邀请
            // The invitation always uses this fixed image, whatever the URL carries.
            String defaultImg = "https://images.example/mini_app_images/images/sign_share_pic.png";
            ImageHelper.downloadFromUrl(context, defaultImg, new ImageHelper.ImageDownloadCallback() {
                @Override
                public void onImageDownload(Bitmap bitmap) {
                    try {
                        String url = LeSettingInfo.INSTANCE.setting.le_sign_url;
                        // Each query parameter is joined with "?" or "&" depending on whether the
                        // URL already has a query. With le_sign_url "h/sign", group "g1" and
                        // activity "a2", the result is
                        // "h/sign?shareinvit_groupid=g1&sign_activity_id=a2".
                        boolean currentWithQustion = url.contains("?");
                        String suffix = currentWithQustion ? "&" : "?";
                        String shareInviteGroupid = params.get("shareinvit_groupid");
                        if (!TextUtils.isEmpty(shareInviteGroupid)) {
                            String groupId = "shareinvit_groupid=" + shareInviteGroupid;
                            url = url + suffix + groupId;
                        }
                        // The separator is computed again because the group parameter may have
                        // just added the first "?".
                        suffix = url.contains("?") ? "&" : "?";
                        String signActivityID = params.get("signActivityID");
                        if (!TextUtils.isEmpty(signActivityID)) {
                            String  activityId = "sign_activity_id=" + signActivityID;
                            url = url + suffix + activityId;
                        }
                        // The whole sign URL is UTF-8 encoded and appended to the configured
                        // web-view page path, so the mini-program can open it as one parameter.
                        String path = LeSettingInfo.get().setting.wx_program_webview_path + URLEncoder.encode(url, "utf-8");
                        ShareBuilder.Builder builder = new ShareBuilder.Builder(context);
                        // The share is sent as a mini-program card (Type.MIN). Any exception,
                        // including an encoding failure, is swallowed and nothing is shared.
                        builder.setUrl(url).setUserName(LeSettingInfo.get().setting.wx_program_username)
                                .setTitle("签到领现金  快来领钱吧")
                                .setDescription("连签7天便可抽取大奖哦")
                                .setImage(bitmap)
                                .setPath(path)
                                .setType(Type.MIN).create().share();
                    } catch (Exception e) {
                    }
                }
            });
        } else if ("share_sign".equals(action_value)) {//签到邀请公众号邀请好友
            // A FragmentActivity is required because the dialog is shown through its support
            // fragment manager. Any other context makes this action a no-op.
            if (context instanceof FragmentActivity) {
                String url = LeSettingInfo.INSTANCE.setting.le_sign_url;

                InfoVo info = new InfoVo();
                info.setTitle("小店签到送红包啦～\n" +
                        "签到获得的红包可用于下单抵现、兑换实物奖品、兑换优惠券、连签可参与抽奖。快来扫码参与吧～");
                info.setImg("https://images.example/mini_app_images/images/sign_share_pic.png");
                // The QR code and the link both point at the same configured sign URL.
                info.setQrUrl(url);
                info.setUrl(url);
                info.setNative_slogan("父母无忧育儿，孩子健康成长");
                ShareUtils.showShareDialogWithToken(context, ((FragmentActivity) context).getSupportFragmentManager(), info, "FROM_TYPE_SIGN");
            }
        } else if ("exchange_pay".equals(action_value)) {
            // The whole parameter map goes to FilterHelper, which builds the order submission from
            // it.
            FilterHelper.INSTANCE.pushOrderSubmitActivity(context, params);//跳转到订单提交页
        }
    }
}

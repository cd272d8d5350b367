package com.dorvino.pelvavik.comm.helper;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;

/**
 * 首页弹窗广告：已缓存的首页广告（类型 7）以弹窗显示，点图打开广告链接。进入首页时每次启动只弹一次；
 * 注册成功回到首页时再弹一次。
 */
public class AdHomeHelper {
    private static final AdHomeHelper INSTANCE = new AdHomeHelper();
    private boolean shown;
    private Dialog dialog;

    public static AdHomeHelper get() {
        return INSTANCE;
    }

    public void showAd(Activity activity) {
        if (!shown) show(activity);
    }

    public void showRegisterAd(Activity activity) {
        show(activity);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    private void show(final Activity activity) {
        final O2OAdInfoVo ad = AdOperation.getO2oAdsCache(activity, O2OAdInfoVo.O2O_AD_TYPE_7).get("0");
        if (ad == null || TextUtils.isEmpty(ad.url) || activity.isFinishing()) return;
        shown = true;
        dismiss();
        dialog = new LeDialog.Builder(activity).show(new LeDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                FrameLayout root = new FrameLayout(activity);
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                int width = ViewUtil.dip2px(activity, 280);
                root.addView(image, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
                TextView close = new TextView(activity);
                close.setText("×");
                close.setTextSize(24);
                root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                return root;
            }

            @Override
            public void onViewDraw(final Dialog d, View view) {
                ImageView image = (ImageView) ((FrameLayout) view).getChildAt(0);
                ImageHelper.with(activity).load(ad.url, 0).into(image);
                image.setOnClickListener(v -> {
                    d.dismiss();
                    if (!TextUtils.isEmpty(ad.link)) {
                        AppTrackUtils.trackAdClick(activity, "首页弹窗", ad.link, "");
                        UrlParser.getInstance().parser(activity, ad.link);
                    }
                });
                ((FrameLayout) view).getChildAt(1).setOnClickListener(v -> d.dismiss());
                AppTrackUtils.trackAdShow(activity, "首页弹窗", ad.link, "");
            }
        });
    }
}

/*
 * Sends a mini-program share for the current product, then records a tracking event. The web URL
 * is a share base chosen by the sku's is_ht flag, followed by the sku. The path is the
 * distribution share URL, plus an optional staff id. The title uses the logged-in nickname.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.text.TextUtils;

import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.ShareBuilder;
import com.pelvavik.library.le_library.comm.utils.Type;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.UserVo;

class DistributionShareItemRunnable implements Runnable {
    final DistributionShareItemClickListener listener;

    DistributionShareItemRunnable(DistributionShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final SkuInfoVo skuInfoVo = listener.builder.activity.getSkuInfoBySku();
        // is_ht is boxed, so null counts as false and picks product_share_url; for example, sku
        // 123 with is_ht true gives haitao_share_url followed by 123.
        String url = (skuInfoVo.is_ht != null && skuInfoVo.is_ht ? LeSettingInfo.get().setting.haitao_share_url : LeSettingInfo.get().setting.product_share_url) + listener.builder.activity.sku;
        String subPath = listener.builder.distributionVo.getShare_url();
        Integer staff_id = listener.builder.distributionVo.getStaff_id();
        // A null or zero staff id adds nothing; staff id 7 appends &staff_id=7.
        if (staff_id != null && staff_id != 0) {
            subPath += "&staff_id=" + staff_id;
        }
        String path = subPath;
        UserVo userVo = TokenOperation.getUser(listener.builder.activity.getContext());
        String user_id = null;
        String user_name = "";
        if (userVo != null) {
            user_name = userVo.nickname;
            user_id = userVo.user_id;
        }
        // Covers both a missing user and an empty nickname with a fixed friend label.
        if (TextUtils.isEmpty(user_name)) user_name = "您的好友";
        new ShareBuilder.Builder(listener.builder.activity.getContext())
                .setType(Type.MIN)
                .setUserName(LeSettingInfo.get().setting.wx_program_username)
                .setTitle(user_name + "给您推荐了一个好物~快打开看看吧")
                .setDescription(skuInfoVo.marketing_title)
                .setPath(path)
                .setImage(listener.shareImage)
                .setUrl(url)
                .create().share();
        // The staff id is passed as text only when it is nonzero, matching the path rule; user_id
        // stays null when no user is logged in.
        AppTrackUtils.trackShareProduct(listener.builder.activity.getContext(), listener.builder.activity.sku, "微信", staff_id == null || staff_id == 0 ? null : "" + staff_id, user_id);
    }
}

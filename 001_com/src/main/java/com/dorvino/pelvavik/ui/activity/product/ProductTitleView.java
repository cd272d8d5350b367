package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.ViewHelper;

/**
 * 商品详情标题：起售数量不为1时在标题前加"【N件起售】"。
 */
public class ProductTitleView {

    public void doInitView(Context context, SkuInfoVo vo) {
        String title = vo.marketing_title == null ? "" : vo.marketing_title;
        if (!TextUtils.isEmpty(vo.min_quantity) && !"1".equals(vo.min_quantity)) {
            String minQuantity = "【" + vo.min_quantity + "件起售】";
            ViewHelper.get(context).id(R.id.tv_product_title).text(Html.fromHtml("<font color=\"#ffb000\">" + minQuantity + "</font>" + TextUtils.htmlEncode(title)));
        } else {
            ViewHelper.get(context).id(R.id.tv_product_title).text(title);
        }
    }
}

/*
 * When the dialog's rule link is tapped, opens the product share rule page in the app's web view,
 * using the URL held in the shared settings; the dialog stays open.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.view.View;

import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.pelvavik.library.le_library.config.LeSettingInfo;

class DistributionRuleClickListener implements View.OnClickListener {
    final DistributionDialogBuilder builder;

    DistributionRuleClickListener(DistributionDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity.pushBusUrl(builder.activity.getContext(), LeSettingInfo.get().setting.app_product_share_rule_url);
    }
}

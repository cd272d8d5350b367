package com.quanotor.author;

import android.app.Activity;
import android.widget.Toast;

/**
 * 京东支付：用订单与签名信息拉起京东支付客户端。
 * The JD pay client is not part of this build, so no payment is made: the user is told and the
 * order stays unpaid.
 */
public class JDPayAuthor {

    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        if (activity == null || activity.isFinishing()) return;
        Toast.makeText(activity, "京东支付不可用，订单未支付", Toast.LENGTH_SHORT).show();
    }
}

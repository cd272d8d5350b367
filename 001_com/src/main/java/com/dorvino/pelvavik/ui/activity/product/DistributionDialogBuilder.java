/*
 * Fills the commission-share bottom dialog. onViewCreate inflates the layout, and onViewDraw binds
 * the DistributionShareVo figures and gives each control its own listener class. Every listener
 * keeps this builder so it can reach the product activity and the share data. Listeners that also
 * receive the dialog dismiss it before or while acting. The share image is resolved once, while
 * drawing, so the item share uses the image of the activity's sku at that moment.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.DistributionShareVo;
import com.pelvavik.library.le_library.comm.view.BottomDialog;

class DistributionDialogBuilder implements BottomDialog.UiBuilder {

    final ProductDetailActivity activity;
    final DistributionShareVo distributionVo;

    DistributionDialogBuilder(ProductDetailActivity activity, DistributionShareVo param) {
        this.activity = activity;
        this.distributionVo = param;
    }

    /**
     * Writes the three fixed rule paragraphs, each as a bold dark label span followed by plain
     * text.
     */
    private void initRule(View root) {
        SpanUtils.with((TextView) root.findViewById(R.id.tv_rule_1))
                .append("计算规则: ").setBold().setForegroundColor(Color.parseColor("#333333"))
                .append("分享赚佣金等于分享赚商品的实际支付金额乘以" + "下单时的佣金比例；")
                .create();
        SpanUtils.with((TextView) root.findViewById(R.id.tv_rule_2))
                .append("提现规则: ").setBold().setForegroundColor(Color.parseColor("#333333"))
                .append("在您根据相关规则向我们及佣金提现至您的账户，但提现所涉及的手续费用以及个人所得税，均由您个人承担；")
                .create();
        SpanUtils.with((TextView) root.findViewById(R.id.tv_rule_3))
                .append("同意分享: ").setBold().setForegroundColor(Color.parseColor("#333333"))
                .append("您继续分享商品的行为视为您已知悉并同意上述全部内容。")
                .create();
    }

    @Override
    public View onViewCreate(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_product_distribution_layout, null);
    }

    @Override
    public void onViewDraw(final Dialog dialog, View root) {
        // Concatenating with an empty string turns each value into text; for example, a rate of 5
        // is shown as 5 followed by the percent span.
        String commission_radio = distributionVo.getCommission_rate() + "";
        String commission_max = distributionVo.getCommission_money() + "";
        String end_time = distributionVo.getEnd_date();
        initRule(root);

        TextView tvRadio = (TextView) root.findViewById(R.id.tv_commission_radio);
        TextView tvMax = (TextView) root.findViewById(R.id.tv_commission_max);

        // Only the value span is bold and enlarged to 16.32dp in pixels; the suffix span keeps the
        // default size but shares the orange colour.
        SpanUtils.with(tvRadio).append("返利比例: ")
                .append(commission_radio).setBold().setFontSize(SizeUtils.dp2px(16.32f)).setForegroundColor(Color.parseColor("#ff5000"))
                .append("%").setForegroundColor(Color.parseColor("#ff5000")).create();

        SpanUtils.with(tvMax).append("预计返现: ")
                .append(commission_max).setBold().setFontSize(SizeUtils.dp2px(16.32f)).setForegroundColor(Color.parseColor("#ff5000"))
                .append("元").setForegroundColor(Color.parseColor("#ff5000")).create();

        ((TextView) root.findViewById(R.id.tv_end_time)).setText("活动截止日期: " + end_time);
        // Cancel only closes the dialog, the rule link leaves it open, and the three share actions
        // each dismiss it and run their work after a delay.
        root.findViewById(R.id.iv_cancel).setOnClickListener(new DistributionCancelClickListener(this, dialog));
        root.findViewById(R.id.tv_detail_rule).setOnClickListener(new DistributionRuleClickListener(this));
        root.findViewById(R.id.tv_share_detail).setOnClickListener(new DistributionShareDetailClickListener(this, dialog));
        root.findViewById(R.id.tv_share_wx_circle).setOnClickListener(new DistributionShareWxCircleClickListener(this, dialog));
        // Resolves the sku info for the current sku and its share image now, before any tap.
        String shareImage = activity.getShareImage(activity.getSku9InfoBySku(activity.sku));
        root.findViewById(R.id.tv_share_item).setOnClickListener(new DistributionShareItemClickListener(this, shareImage, dialog));
    }
}

/*
 * Binds each settlement line of the order submit screen, a name and value pair, into a row with
 * two texts. The row whose name matches the "商品合计" literal and has a tips_message gets a tip icon.
 * Depending on tips_type, that row also opens a price-explanation dialog on tap, on bind, or both,
 * and the shared buildLeDialog field tracks that dialog. The "运费" row whose value parses above
 * zero gets its own tip icon. Tapping it hands freightList, set beforehand through setFreightList,
 * to a SubmitOrderView built once in the constructor.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.FreightVo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.ui.activity.order.submit.SubmitOrderView;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderSubmitSettlementAdapter extends BaseFrameAdapter<RefreshOrderInfo.KeyValue> {
    /**
     * Null until setFreightList is called; while it is null, tapping the freight row only records
     * the click.
     */
    private List<FreightVo> freightList;
    private SubmitOrderView submitOrderView;

    public Context context;

    public OrderSubmitSettlementAdapter(Context context) {
        super(context);
        this.context = context;
        // Created once per adapter and reused by every freight-row click.
        submitOrderView = new SubmitOrderView(context);
    }


    @Override
    public View onViewCreate(int type, @NonNull LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.adapter_settlement_item_layout, root, false);
    }
    public void setFreightList(List<FreightVo> freightList) {
        this.freightList = freightList;
    }

    /**
     * Matches the first unsigned decimal number in a value string, such as 12 or 12.50; a sign or
     * thousands separator is not part of the match, so "1,200" yields 1.
     */
    Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");

    @Override
    public void onViewAttach(int position, @NonNull RefreshOrderInfo.KeyValue info, View convertView) {
        final RefreshOrderInfo.KeyValue item = info;

        TextView moneyTitle = ViewHolder.get(convertView, R.id.settlement_name);
        TextView money = ViewHolder.get(convertView, R.id.settlement_money);

        moneyTitle.setText(info.name);
        money.setText(info.value);

        // The test is whether the literal contains the name, not the reverse, so a name equal to
        // the literal or to any part of it takes this branch.
        if ("商品合计".contains(item.name) && !TextUtils.isEmpty(item.tips_message)) {
            // tips_type 2 opens the dialog as soon as the row is bound, unless the dialog from an
            // earlier call is still showing; the check keeps repeated binds from stacking dialogs.
            if (item.tips_type != null && item.tips_type == 2) {
                if (buildLeDialog == null || !buildLeDialog.isShowing()) {
                    showLimitDialog(item.tips_message);
                }
            }

            Drawable drawable = context.getResources().getDrawable(R.drawable.public_tip_black);
            // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws nothing without them.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            moneyTitle.setCompoundDrawables(null, null, drawable, null);
            moneyTitle.setCompoundDrawablePadding(ViewUtil.dip2px(context, 5));

            // Any non-null, non-zero tips_type makes the title tappable; null or 0 keeps the icon
            // but clears any listener a recycled row may still hold.
            if (item.tips_type != null && item.tips_type != 0) {
                moneyTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                            showLimitDialog(item.tips_message);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // 无数值，则不显示弹框提示
                moneyTitle.setOnClickListener(null);
            }

        }else {
            // Removes the tip icon a recycled row may still show from an earlier goods-total
            // binding.
            moneyTitle.setCompoundDrawables(null,null,null,null);
        }


        // Runs for every row, so rows that are not freight get their freight icon and row click
        // reset.
        dealFreight(convertView,item.name,item.value);

    }

    /**
     * Shows the tip icon and attaches a whole-row click only for the freight row with a positive
     * amount; every other row hides the icon and drops the row listener, so recycled views do not
     * keep a stale click.
     */
    private void dealFreight(View convertView, String name, String value) {
        View ivTip = ViewHolder.get(convertView,R.id.iv_tip);
        if("运费".contains(name)&&compare(value)){
            ivTip.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (freightList!=null){
                        submitOrderView.openFreightLayout(freightList);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            ivTip.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        }
    }
    /**
     * Example: "¥12.50" yields "12.50" and 12.5, so true; "¥0.00" gives 0.0 and "free" gives the
     * "0" fallback, both false.
     */
    private boolean compare(String value) {
        String s = matcherFloat(value);
        float v = Float.valueOf(s) - 0f;
        return v>0;
    }

    /**
     * Returns the first match of pattern, or "0" when value has no digits, so Float.valueOf always
     * receives a parsable number.
     */
    private String matcherFloat(String value) {

        Matcher m = pattern.matcher(value);
        if (m.find()) {

            return m.group();
        }

        return  "0";
    }

    private void openFreightLayout() {
    }

    /**
     * Holds the last dialog built; onViewAttach reads it so it does not auto-open a second dialog
     * while one is showing.
     */
    private Dialog buildLeDialog;

    /**
     * Builds a new dialog on every call, replaces buildLeDialog with it and shows it; the margins
     * are given in dp and converted to pixels for the current context.
     */
    private void showLimitDialog(String msg) {

        final DialogViewHelper.DialogViewBuilder builder = new DialogViewHelper.DialogViewBuilder();
        builder.setNoBtn("确定");
        builder.setTitle("价格说明");

        builder.setHideCloseBtn(true);
        builder.setMarginTop(ViewUtil.dip2px(getContext(), 5));
        builder.setMarginLeft(ViewUtil.dip2px(getContext(), 30));
        builder.setMarginRight(ViewUtil.dip2px(getContext(), 30));
        builder.setAnimation(0);
        builder.setMessage(msg);

        buildLeDialog = DialogViewHelper.buildLeDialog(getContext(), builder);
        builder.setNoListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (buildLeDialog.isShowing()) {
                    buildLeDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        if (!buildLeDialog.isShowing()) {
            buildLeDialog.show();
        }
    }

}

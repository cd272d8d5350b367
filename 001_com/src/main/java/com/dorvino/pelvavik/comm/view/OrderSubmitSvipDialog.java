/*
 * Shows a single-button dialog with an optional title, an HTML-formatted message and a cancel
 * label, and reports the button tap to a listener. The setters only store strings, and onCreate
 * applies them once. They must therefore be called before the dialog is first shown. Outside
 * touches do not close the dialog.
 */
package com.dorvino.pelvavik.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderSubmitSvipDialog extends Dialog {


    private TextView mTextCancel;
    private TextView mTextMessage;
    private TextView mDialogTitle;

    private String cancelMessage;
    private String messageStr;
    private String titleMessage;


    private OnOrderSubmitClickListener onOrderSubmitClickListener;


    public OrderSubmitSvipDialog(Context context) {
        super(context, R.style.OrderSubmitFlash);
    }

    /**
     * A null message or cancel label keeps the layout text, but an empty string still overwrites
     * it. The title view is hidden when the title is null or empty and shown otherwise.
     */
    private void initData() {
        if (messageStr!=null) {
            // Html.fromHtml turns markup in the message into styled text, so bold tags become bold
            // text rather than literal characters.
            mTextMessage.setText(Html.fromHtml(messageStr));
        }

        if (cancelMessage!=null){
            mTextCancel.setText(cancelMessage);
        }

        if(TextUtils.isEmpty(titleMessage)){
            mDialogTitle.setVisibility(View.GONE);
        } else {
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(titleMessage);

        }

    }

    /**
     * Only the cancel view is wired. Its handler calls the listener if one is set and never
     * dismisses the dialog itself.
     */
    private void initEvent() {
        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onOrderSubmitClickListener != null) {
                    onOrderSubmitClickListener.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        mTextMessage = (TextView) findViewById(R.id.message);
        mTextCancel = (TextView) findViewById(R.id.cancel);
        mDialogTitle = (TextView) findViewById(R.id.textView_dialog_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View lookup must come before initData and initEvent, because both use the views it
        // finds.
        setContentView(R.layout.dialog_order_submit_svip_layout);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    /**
     * @param content 按钮文字
     */

    public void setCancleMessage(String content) {
        cancelMessage = content;
    }

    /**
     * @param content 内容（HTML）
     */
    public void setMessage(String content) {
        messageStr = content;
    }

    /**
     * @param content 标题
     */
    public void setTitleMessage(String content){
        this.titleMessage=content;
    }

    public void setOrderSubmitCliickListener(OnOrderSubmitClickListener onOrderSubmitCliickListener) {
        this.onOrderSubmitClickListener = onOrderSubmitCliickListener;
    }

    public interface OnOrderSubmitClickListener {
        void onClickCancel();
    }

}

/*
 * Shows a fixed-layout confirmation dialog with an optional title, an HTML-formatted message and
 * two text buttons, and reports which button was tapped. Callers set the strings and the listener
 * first. onCreate then finds the views, copies the stored strings into them and wires the clicks.
 * Each click goes to the listener and then to the analytics click tracker. The dialog never
 * dismisses itself, so the listener decides what happens next.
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

public class OrderSubmitAddressDialog extends Dialog {

    /**
     * These strings are read only in initData during onCreate, so setting them after the dialog
     * has been created does not change what is shown.
     */
    private String messageStr;
    private String titleMessage;
    private String leftMessage;
    private String rightMessage;

    private TextView mTextMessage;
    private TextView mTextCancel;
    private TextView mTextAddress;
    private TextView mDialogTitle;


    /**
     * May stay null; clicks are then only tracked and otherwise ignored.
     */
    private OnOrderSubmitClickListener onOrderSubmitClickListener;

    public interface OnOrderSubmitClickListener{
        void onClickAddress();

        void onClickCancel();
    }

    public OrderSubmitAddressDialog(Context context) {
        super(context, R.style.OrderSubmitFlash);
    }

    private void initData(){
        if(messageStr!=null){
            // The message is parsed as HTML, so markup in it is rendered rather than shown as
            // literal text.
            mTextMessage.setText(Html.fromHtml(messageStr));
        }
        // A null label keeps whatever text the layout defines for that button.
        if(leftMessage!=null) {
            mTextCancel.setText(leftMessage);
        }
        if(rightMessage!=null){
            mTextAddress.setText(rightMessage);
        }

        // Both null and empty titles hide the title view with GONE, so it takes up no space.
        if(TextUtils.isEmpty(titleMessage)){
            mDialogTitle.setVisibility(View.GONE);
        }else{
            mDialogTitle.setVisibility(View.VISIBLE);
            mDialogTitle.setText(titleMessage);
        }
    }

    private void initEvent(){
        mTextAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(onOrderSubmitClickListener!=null){
                    onOrderSubmitClickListener.onClickAddress();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(onOrderSubmitClickListener!=null){
                    onOrderSubmitClickListener.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(){

        mTextMessage = (TextView) findViewById(R.id.message);
        mTextCancel = (TextView) findViewById(R.id.cancel);
        mTextAddress = (TextView) findViewById(R.id.address);
        mDialogTitle = (TextView) findViewById(R.id.textView_dialog_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_submit_address_layout);
        // Outside taps cannot close the dialog; cancelability by other means is left unchanged.
        setCanceledOnTouchOutside(false);
        // initView must run first because initData and initEvent dereference the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    public void setOrderSubmitCliickListener(OnOrderSubmitClickListener onOrderSubmitClickListener){
        this.onOrderSubmitClickListener = onOrderSubmitClickListener;
    }

    public void setMessage(String message){
        this.messageStr = message;
    }

    public void setLeftMessage(String leftMessage) {
        this.leftMessage = leftMessage;
    }

    public void setRightMessage(String rightMessage) {
        this.rightMessage = rightMessage;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }
}

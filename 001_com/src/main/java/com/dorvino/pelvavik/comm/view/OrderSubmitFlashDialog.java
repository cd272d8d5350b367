/*
 * Shows a dialog offering express, store and address choices plus a close icon and an optional
 * plain-text message, and forwards each tap to one listener. The message and listener are stored
 * by setters and applied in onCreate, which looks up the views before filling and wiring them.
 * setButtonViewShow instead changes visibility directly and only takes effect once onCreate has
 * found the layouts. Each tap calls the listener if one is present, then reports the click to the
 * analytics tracker. The dialog does not dismiss itself.
 */
package com.dorvino.pelvavik.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderSubmitFlashDialog extends Dialog {

    /**
     * These stay null until initView runs in onCreate, and setButtonViewShow relies on that null
     * state to skip calls made too early.
     */
    private LinearLayout mLayoutExpress;
    private LinearLayout mLayoutStore;
    private LinearLayout mLayoutAddress;
    private ImageView mImageClose;
    private TextView messageTv;

    /**
     * Read only once, by initData, so it must be set before the dialog is first created.
     */
    private String messageStr;

    private OnOrderSubmitClickListener onOrderSubmitClickListener;

    public interface OnOrderSubmitClickListener{
        void onClickExprees();

        void onClickStore();

        void onClickAddress();

        void onClickClose();
    }

    public OrderSubmitFlashDialog(Context context) {
        super(context, R.style.OrderSubmitFlash);
    }

    private void initData(){
        if(messageStr!=null){
            // Set as plain text, unlike the HTML message of the address dialog.
            messageTv.setText(messageStr);
        }
    }

    private void initEvent(){
        mLayoutExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               // With no listener set, taps on any of the four controls are only tracked.
               if(onOrderSubmitClickListener!=null){
                   onOrderSubmitClickListener.onClickExprees();
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLayoutStore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(onOrderSubmitClickListener!=null){
                    onOrderSubmitClickListener.onClickStore();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLayoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(onOrderSubmitClickListener!=null){
                    onOrderSubmitClickListener.onClickAddress();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(onOrderSubmitClickListener!=null){
                    onOrderSubmitClickListener.onClickClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(){
        mLayoutExpress = (LinearLayout) findViewById(R.id.order_express_layout);
        mLayoutStore = (LinearLayout) findViewById(R.id.order_store_layout);
        mLayoutAddress = (LinearLayout)findViewById(R.id.order_address_layout);

        mImageClose = (ImageView) findViewById(R.id.close);
        messageTv = (TextView) findViewById(R.id.message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_submit_flash_layout);
        // Taps outside the dialog do not close it; other cancel behavior is unchanged.
        setCanceledOnTouchOutside(false);
        // initView must come before initData and initEvent, which would otherwise dereference null
        // views.
        initView();
        initData();
        initEvent();
    }

    /**
     * 设置地址按钮显示，否则只显示快递按钮
     * @param isAddress true 时只显示地址按钮
     */
    public void setButtonViewShow(boolean isAddress){

        // Before onCreate the layouts are still null, so a call made then has no effect and is not
        // replayed later.
        if(mLayoutExpress!=null&&mLayoutStore!=null&&mLayoutAddress!=null){

            // Example: true leaves only the address row visible, and false leaves only the express
            // row. The store row is hidden in both branches.
            if(isAddress){
                mLayoutExpress.setVisibility(View.GONE);
                mLayoutStore.setVisibility(View.GONE);
                mLayoutAddress.setVisibility(View.VISIBLE);
            }else{
                mLayoutExpress.setVisibility(View.VISIBLE);
                mLayoutStore.setVisibility(View.GONE);
                mLayoutAddress.setVisibility(View.GONE);
            }
        }
    }


    public void setOrderSubmitCliickListener(OnOrderSubmitClickListener onOrderSubmitClickListener){
            this.onOrderSubmitClickListener = onOrderSubmitClickListener;
    }

    public void setMessage(String message){
        this.messageStr = message;
    }
}

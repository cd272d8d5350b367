/*
 * Base for IM screens: onCreate initialises the IM helper and attaches a connection listener,
 * onResume subscribes to IM_STATUS bus events and checks the IM login, onPause unsubscribes and
 * onDestroy detaches the listener. Each IM_STATUS event is unboxed to an int for
 * onIMStatusChanged, a no-op hook subclasses override.
 */
package com.dorvino.pelvavik.ui.activity;

import android.os.Bundle;

import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.service.ThirdPlugService;
import com.hyphenate.chat.EMClient;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.pelvavik.im_library.comm.helper.IMHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.core.BaseHttpActivity;

/**
 * 涉及即时通信处理方式，与正常APP的BaseHttpActivity区分开
 */
public abstract class IMBaseActivity extends BaseHttpActivity implements BusEventObserver {


    private ThirdPlugService.ImConnectionListener imConnectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imConnectionListener = new ThirdPlugService.ImConnectionListener(this);

        IMHelper.getInstance().init(this, LeConstant.KEYS.HX_APP_KEY, false);
        //注册IM监听

        EMClient.getInstance().addConnectionListener(imConnectionListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消IM监听
        if (imConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(imConnectionListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusManager.getInstance().unRegister("IM_STATUS", this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so status events reach the activity only while it
        // is in the foreground.
        BusManager.getInstance().register("IM_STATUS", this);

        UserOperation.checkAndLoginIm(this);

    }

    @Override
    public void onBusEvent(String tag, Object object) {

        //im状态状态回调;
        if ("IM_STATUS".equals(tag)) {
            // The payload must be an Integer; another type throws ClassCastException and null
            // throws on unboxing.
            onIMStatusChanged((Integer) object);
        }
    }

    protected void onIMStatusChanged(int status) {
        //监听 im状态改变（连接、断开）子类处理
    }
}

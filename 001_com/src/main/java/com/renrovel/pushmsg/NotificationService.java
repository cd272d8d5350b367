/*
 * Android Service that starts MonitorAppPushTask once per instance, after registering itself in
 * Constant. It also receives the PendingIntents built by SZPushMsgListener. When an intent carries
 * a "ticker" extra, the service rebuilds a PushMessage from the extras and hands it to the
 * notification click listener.
 */
package com.renrovel.pushmsg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrovel.util.Constant;

public class NotificationService extends Service {
	
	/**
	 * Null until the first start command; the check below keeps repeated start commands from
	 * launching a second task.
	 */
	private MonitorAppPushTask monitorAppPushTask = null;
	
	@Override  
    public void onCreate() {  
        super.onCreate();  
    }  
	  
    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    }  
   
    @SuppressWarnings("deprecation")
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	if (monitorAppPushTask == null) {
    		// Must run before the task starts, because push handling reads Constant.getService to
    		// write history and post notifications.
    		Constant.setService(NotificationService.this);
        	monitorAppPushTask = new MonitorAppPushTask();
            monitorAppPushTask.start();
    	}
    	if (intent != null) {
    		// A "ticker" extra marks a notification tap; the plain start from startAppPushMsg has
    		// no extras.
    		if (intent.getStringExtra("ticker") != null) {
    			PushMessage msg = new PushMessage();
    			// Missing extras fall back to -1 for taskId and false for isProdRecommend.
    			msg.id = intent.getLongExtra("taskId", -1);
    			msg.ticker = intent.getStringExtra("ticker");
    			msg.title = intent.getStringExtra("title");
    			msg.message = intent.getStringExtra("message");
    			msg.extMsg = intent.getStringExtra("extMsg");
    			msg.largeicon = intent.getStringExtra("largeicon");
    			msg.smallicon = intent.getStringExtra("smallicon");
    			msg.isProdRecommend = intent.getBooleanExtra("isProdRecommend", false);
    			msg.pushInfo = intent.getStringExtra("pushInfo");
    			
    			// 点击通知事件
                if (SZ_AppPushMsg.getNotificationClickListener() != null) {
                	SZ_AppPushMsg.getNotificationClickListener().processPushedMessage(msg);
                }
    		}
    	}
    	// START_STICKY is passed in the flags slot; the value returned is whatever the base
    	// Service returns.
    	return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
     
    @Override  
    public void onDestroy() {
        super.onDestroy();
        // 发送空Action的广播
        Intent intent = new Intent();   
        intent.setAction("");  
        sendBroadcast(intent);
    }
    
    
}

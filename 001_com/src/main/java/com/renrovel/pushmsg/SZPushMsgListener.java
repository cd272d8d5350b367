/*
 * Default push listener that turns a PushMessage into a system notification. The largeicon and
 * smallicon strings have the form class.field and are resolved by reflection to int resource ids.
 * A notification is built only when both ids resolve to values of zero or more. Its tap intent
 * targets NotificationService with every field as an extra, so a tap goes back through
 * NotificationService.onStartCommand to the click listener.
 */
package com.renrovel.pushmsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.renrovel.util.Constant;
import com.renrovel.util.LogUtil;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class SZPushMsgListener implements PushMsgListener {
	
	/** 显示的通知id */
	private static int notificationId = 1880000;

	@Override
	public void processPushedMessage(PushMessage pushMessage) {
    	// -1 means unresolved; the check below needs both ids at zero or above.
    	int logoResId = -1;
    	int smallIconResId = -1;
    	
    	try {
	    	// A length above 1 rules out empty and single-character names.
	    	if (pushMessage.largeicon != null && pushMessage.largeicon.length() > 1) {
		    	/** 解析logo图片的变量等 */
				String logoClazz = pushMessage.largeicon.substring(0, pushMessage.largeicon.lastIndexOf('.'));
				String logoFieldName = pushMessage.largeicon.substring(pushMessage.largeicon.lastIndexOf('.') + 1);
				Field[] logoFields = Class.forName(logoClazz).getDeclaredFields();
				for (int i =0; i < logoFields.length; i++) {
					Field logoField = logoFields[i];
					if (logoField.getName().equals(logoFieldName.trim())) {
						// Reads the int value of the matching field; the loop keeps scanning after
						// a match.
						logoResId = logoField.getInt(logoFieldName);
					}
		    	}
	    	} else {
	    		logoResId = -1;
	    	}
	    	if (pushMessage.smallicon != null && pushMessage.smallicon.length() > 1) {
				/** 解析icon图片的变量等 */
				String smallIconClazz = pushMessage.smallicon.substring(0, pushMessage.smallicon.lastIndexOf('.'));
				String smallIconFieldName = pushMessage.smallicon.substring(pushMessage.smallicon.lastIndexOf('.') + 1);
				Field[] smallIconFields = Class.forName(smallIconClazz).getDeclaredFields();
				for (int j =0; j < smallIconFields.length; j++) {
					Field smallIconField = smallIconFields[j];
					if (smallIconField.getName().equals(smallIconFieldName.trim())) {
						smallIconResId = smallIconField.getInt(smallIconFieldName);
					}
				}
	    	} else {
	    		smallIconResId = -1;
	    	}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	if (logoResId >= 0 && smallIconResId >= 0) {
    		BitmapDrawable logoDrawable;
        	Bitmap logoBitmap = null;
        	// An id of 0 skips the bitmap and leaves the large icon null; a positive id must name
        	// a bitmap drawable for the cast to succeed.
        	if (logoResId > 0) {
        		logoDrawable = (BitmapDrawable) Constant.getService().getResources().getDrawable(logoResId);
            	logoBitmap = logoDrawable.getBitmap();
        	}
        	
	    	Notification.Builder builder = new Notification.Builder(Constant.getService());
			builder.setContentTitle(pushMessage.title)
					.setContentText(pushMessage.message)
					.setTicker(pushMessage.ticker)
					.setLargeIcon(logoBitmap)
					.setSmallIcon(smallIconResId)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL);
			
			Intent intent = new Intent(Constant.getContext(), NotificationService.class);
			intent.putExtra("taskId", pushMessage.id);  
			intent.putExtra("ticker", pushMessage.ticker);
			intent.putExtra("title", pushMessage.title);
			intent.putExtra("message", pushMessage.message);
			intent.putExtra("extMsg", pushMessage.extMsg);
			intent.putExtra("largeicon", pushMessage.largeicon);
			intent.putExtra("smallicon", pushMessage.smallicon);
			intent.putExtra("isProdRecommend", pushMessage.isProdRecommend);
			intent.putExtra("pushInfo", pushMessage.pushInfo);
			
			PendingIntent pendingIntent = PendingIntent.getService(Constant.getContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			
			android.app.Notification notification = builder.build();
			// Assigns rather than ORs, so FLAG_AUTO_CANCEL replaces any flags the builder set, and
			// a tap dismisses the notification.
			notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) Constant.getService().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify("noti_" + notificationId, notificationId, notification);
			
			notificationId++;
    	} else {
    		// Logged when either icon name is missing or cannot be resolved; nothing is shown in
    		// that case.
    		LogUtil.log("e", "您尚未将通知的图片资源的变量名称传给SiteApp系统（格式如：com.renrovel.sctest.R$drawable.icon）");
    	}
	}

}

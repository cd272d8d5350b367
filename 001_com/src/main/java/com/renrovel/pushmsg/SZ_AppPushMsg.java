/*
 * Static entry point for the push feature. startAppPushMsg checks that app-open tracking has run,
 * trims the push history file and starts NotificationService, which launches the socket task. The
 * class holds static state that KeepSocketThread reads: the message listener (SZPushMsgListener by
 * default), the click listener and memberOzsru. sendOzsruToPushServer and clearOzsruToPushServer
 * each open a short-lived socket to the command port on a new thread to send one command.
 */
package com.renrovel.pushmsg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renrovel.apptrack.SZ_AppTrack;
import com.renrovel.util.Constant;
import com.renrovel.util.DigestEncode;
import com.renrovel.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SZ_AppPushMsg {
	
	/**
	 * Set after the first trim attempt that throws nothing, even when the file or context is
	 * absent; after an exception it stays false, so the next call retries.
	 */
	private static boolean isInited = false;
	/** 常驻线程 */
    private static KeepSocketThread keepSocketThread = null;
    /** 推送消息监听 */
    private static PushMsgListener pushMsgListener = new SZPushMsgListener();
    /** 通知消息点击事件 */
    private static PushMsgListener notificationClickListener = null;
    /** 当前用户所属的ozsru */
    public static String memberOzsru = null;
    
	private SZ_AppPushMsg() {

	}
	
	/**
     * 启动应用的推送功能（必须放到countAppOpen之后来执行）
     * @param application 应用的Application
     */
    public static void startAppPushMsg(Application application) {
    	// 判断前面是否有SZ_AppTrack.OPEN_TIME
    	if (SZ_AppTrack.OPEN_TIME == 0) {
    		LogUtil.log("e", "Please init SZ_AppTrack with the method \"countAppOpen\"");
            throw new RuntimeException();
    	}
    	// History is trimmed before the service that appends to it is started.
    	initPushHistory(application);
    	
    	Intent serviceIntent = new Intent(application, NotificationService.class);
    	application.getApplicationContext().startService(serviceIntent);
    }
    
	public static void initPushHistory(Application application) {
		try {
			if (!isInited) {
				Context context = application.getApplicationContext();
				if (context != null) {
	    			File pushTaskHistoryFile = context.getFileStreamPath("pushTaskHistory_SZ.txt");
	    			if (pushTaskHistoryFile.exists()) {
	    				/** 历史任务id */
		    			String line;
		    			BufferedReader br = new BufferedReader(new FileReader(pushTaskHistoryFile));
		    			List<String> taskIdList = new ArrayList<String>();
		    			// Reading stops at the first empty line as well as at end of file, so
		    			// lines after a blank line are dropped if the file is rewritten.
		    			while ((line = br.readLine()) != null && line.length() > 0) {
		    				taskIdList.add(line);
		    			}
		    			br.close();

		    			if (taskIdList.size() > 10) {
		    				StringBuffer sb = new StringBuffer();
		    				for (int i = taskIdList.size() - 10; i < taskIdList.size(); i++) {
		    					sb.append(taskIdList.get(i) + "\n");
		    				}
		    				// FileWriter without append truncates the file, so it ends up holding
		    				// exactly those 10 lines.
		    				BufferedWriter bw = new BufferedWriter(new FileWriter(pushTaskHistoryFile));
		    				bw.write(sb.toString());
		    				bw.flush();
		    				bw.close();
		    			}
	    			}
				}
			}
			isInited = true;
		} catch (Exception ex) {
			LogUtil.log("e", ex.getMessage());
			StackTraceElement[] stackTrace = ex.getStackTrace();
			for(int i = 0; i < stackTrace.length; i++) {
        		LogUtil.log("e", "\tat " + stackTrace[i].toString() +"\r\n");
        	}
		}
	}
	
	/**
     * 向推送平台发送用户的账号id
     * @param ozsru 
     */
    public static void sendOzsruToPushServer(final String ozsru) {
    	// Stored before the send so KeepSocketThread can resend it on CONNECTED even if this send
    	// fails. The network work runs on a new thread because Android rejects socket I/O on the
    	// main thread.
    	memberOzsru = ozsru;
    	try {
    		new Thread() {
    			@Override
    			public void run() {
    				Socket socket = null;
    				try 
    				{
    					// Uses the separate command port, not the push port, and the connection
    					// lasts for one write only.
    					socket = new Socket(Constant.getServerAddr(), Constant.getServerCmPort());
    					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
    					if (bw != null) {
    						// Command format: "setmu_&_<companyId>_&_<encoded
    						// ozsru>_&_<visitorId>" with no newline; closing the socket in finally
    						// ends the message.
    						bw.write("setmu_&_" + SZ_AppTrack.getCompanyId() + "_&_" + DigestEncode.encodeStr(ozsru) + "_&_" + Constant.getPushVisitorid());
    						bw.flush();
    					}
    				} 
    				catch (Exception e) 
    				{
    					e.printStackTrace();
    				}
    				finally
    				{
    					if (socket != null)
    					{
    						try
    						{
    							socket.close();
    						}
    						catch (IOException ie)
    						{
    							ie.printStackTrace();
    						}
    					}
    				}
    			}
    		}.start();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
    /**
     * 向推送平台发送用户的clearOzsru
     */
    public static void clearOzsruToPushServer() {
    	// Cleared so a later CONNECTED no longer triggers a resend.
    	memberOzsru = null;
    	try {
    		new Thread() {
    			@Override
    			public void run() {
    				Socket socket = null;
    				try 
    				{
    					socket = new Socket(Constant.getServerAddr(), Constant.getServerCmPort());
    					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
    					if (bw != null) {
    						// Command format: "clearmu_&_<companyId>_&_<visitorId>".
    						bw.write("clearmu_&_" + SZ_AppTrack.getCompanyId() + "_&_" + Constant.getPushVisitorid());
    						bw.flush();
    					}
    				} 
    				catch (Exception e) 
    				{
    					e.printStackTrace();
    				}
    				finally
    				{
    					if (socket != null)
    					{
    						try
    						{
    							socket.close();
    						}
    						catch (IOException ie)
    						{
    							ie.printStackTrace();
    						}
    					}
    				}
    			}
    		}.start();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	/**
	 * Only stores the reference; nothing in this class starts or stops the thread.
	 */
	public static void setKeepSocketThread(KeepSocketThread keepSocketThread) {
		SZ_AppPushMsg.keepSocketThread = keepSocketThread;
	}
	public static KeepSocketThread getKeepSocketThread() {
		return keepSocketThread;
	}
	public static void setPushMsgListener(PushMsgListener pushMsgListener) {
		SZ_AppPushMsg.pushMsgListener = pushMsgListener;
	}
	public static PushMsgListener getPushMsgListener() {
		return pushMsgListener;
	}
	public static void setNotificationClickListener(PushMsgListener notificationClickListener) {
		SZ_AppPushMsg.notificationClickListener = notificationClickListener;
	}
	public static PushMsgListener getNotificationClickListener() {
		return notificationClickListener;
	}
    
}

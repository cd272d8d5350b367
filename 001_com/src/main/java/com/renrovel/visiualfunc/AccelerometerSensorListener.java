package com.renrovel.visiualfunc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovel.util.Constant;
import com.renrovel.util.DigestEncode;
import com.renrovel.util.LogUtil;
import com.renrovel.util.ViewUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccelerometerSensorListener implements SensorEventListener {
	
	public  String serveraddress = "http://192.168.12.32:8383/siteapp";
	public  String sessionId; 
	public  String compId;
	public  String otherParams;
	
	
	
	private final int SENSOR_SHAKE = 40;
	private static int statusHeight = 0;
	private long lastUpdatePicSecondTime =0; 
	private Vibrator vibrator;
	private long firstShakeTime = 0;
	private int shakeTimes = 0;
	public AccelerometerSensorListener() {

	}
	public AccelerometerSensorListener(String sessionId, String compId, String otherParams, String serveraddress) {
		this.sessionId= sessionId;
		this.compId= compId;
		this.otherParams= otherParams;
		this.serveraddress= serveraddress;	
	}
	 

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		synchronized (this) {  
			float x = sensorEvent.values[0];  
			float y = sensorEvent.values[1];  
			float z = sensorEvent.values[2];  
			// Any axis beyond 17 m/s² counts as one shake event.
			if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
				if (vibrator == null){
					vibrator = (Vibrator) Constant.getContext().getSystemService(Context.VIBRATOR_SERVICE);
				}
				Message msg = new Message();  
				msg.what = SENSOR_SHAKE;  
				// 三次摇晃须在一秒内完成
				long currTime =  System.currentTimeMillis();
				
				// A window older than one second is dropped before the new event is counted.
				if ( currTime -  firstShakeTime > 1000) {
					shakeTimes = 0;
					firstShakeTime = 0;
				}
				
				if ( firstShakeTime ==  0 || currTime -  firstShakeTime < 1000){
					shakeTimes++;
					if (firstShakeTime ==  0){
						firstShakeTime = currTime;
					}
				}

				// Three shakes within one second start a screenshot, but at most one every more
				// than four seconds; the vibrator call needs the VIBRATE permission.
				if ( shakeTimes >= 3 ){
					long lastUpdateSceonds = System.currentTimeMillis()/1000;  
					if ((lastUpdateSceonds - lastUpdatePicSecondTime) > 4 ) {
						vibrator.vibrate(200);		
						shakeTimes = 0;
						firstShakeTime = 0;
						lastUpdatePicSecondTime = lastUpdateSceonds;
						handler.sendMessage(msg);
					}
				}
				
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {



	}

	
	 /**
	  * Created on the thread that builds the listener, so the screenshot runs on that thread's
	  * looper, which is needed for view access.
	  */
	 private Handler handler = new Handler(){  
	        @Override  
	        public void handleMessage(Message msg) {  
	            super.handleMessage(msg);  
	            switch(msg.what){  
	                case SENSOR_SHAKE:  
	                    Toast.makeText(Constant.getContext(), "检测到摇晃，执行截图！", Toast.LENGTH_SHORT).show();  
	                    LogUtil.log("i","检测到摇晃，执行截图！");
	                    screenShot();
	                    break;  
	            }  
	        }  
	  
	    };  
	
	
	/**
	 * 获取状态栏高度；
	 * @param context
	 * @return
	 */
	public static int getStatusHeight(Context context) {

		int statusHeight = -1;
		try {
			// Reads the hidden status_bar_height resource by reflection; -1 if it is unavailable.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
	
	
	/**
	 * 截图
	 */
	@SuppressWarnings("deprecation")
	private void screenShot() {		
		
		
		Activity activity = SZ_ActivityManager.getCurrentActivity();		
		View dView = activity.getWindow().getDecorView();
		final List<ClickObjectInfo> visualObjInfoList  = new ArrayList<ClickObjectInfo>();
		final String preActivityName = activity.getClass().getName();
		
		// Screen size and status bar height are refreshed before views are measured.
		initScreenInfos();
		
		getWindowViewLocations(dView,visualObjInfoList,preActivityName,"");
		
		dView.setDrawingCacheEnabled(true);
		// The cache is destroyed first so the bitmap shows the current screen, not an older
		// capture.
		dView.destroyDrawingCache();  
		dView.buildDrawingCache();
		
		final  Bitmap bmp = dView.getDrawingCache();
		
		if (bmp != null) {
			try {
				new Thread(new Runnable(){

					@Override
					public void run() {
						
						List<PostParameter> parList = new ArrayList<PostParameter>();
						
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The image is encoded as PNG although the upload names it .jpg and
						// image/jpeg.
						bmp.compress(Bitmap.CompressFormat.PNG,100,baos);
						ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
						parList.add(new PostParameter("snapshot",is,null,System.currentTimeMillis()+".jpg","image/jpeg"));

						parList.add(new PostParameter("sessionId", sessionId));
						parList.add(new PostParameter("compId", compId));
						parList.add(new PostParameter("mobiletype", "2"));
						parList.add(new PostParameter("classname", preActivityName));								
						// Per-object fields are numbered 0..frameObjNum-1 so the server can pair
						// them by index.
						parList.add(new PostParameter("frameObjNum", visualObjInfoList.size() + ""));	
						for (int i = 0; i < visualObjInfoList.size();i++) {
							ClickObjectInfo obj = visualObjInfoList.get(i);					
							parList.add(new PostParameter("objkey"   +   i , obj.key ));	
							parList.add(new PostParameter("objtag"   +   i , obj.tag ));	
							parList.add(new PostParameter("objtext"  +   i , obj.text));	
							parList.add(new PostParameter("objxpath" +   i , obj.xpath));	
							parList.add(new PostParameter("objX"     +   i , obj.x+""));	
							parList.add(new PostParameter("objY"     +   i , obj.y+""));	
							parList.add(new PostParameter("objW"     +   i , obj.width+""));	
							parList.add(new PostParameter("objH"     +   i , obj.height+""));						
						}
						
						UploadVisiualData.uploadFile(serveraddress + "/snapshot", parList);						
					}
				}).start();																
			} catch (Exception e) {
				e.printStackTrace();
			}

		}		
	}
	
	
	public static void initScreenInfos(){
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager)Constant.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display =  wm.getDefaultDisplay();
		display.getMetrics(metric);
		Constant.screenWidth = metric.widthPixels;
		Constant.screenHeight = metric.heightPixels;	
		statusHeight = AccelerometerSensorListener.getStatusHeight(Constant.getContext());
	}
	
	public static void getWindowViewLocations(View view,List<ClickObjectInfo>  visualObjInfoList,String preActivityNameMd5 ,String viewXPathStr )
	{
	    if( view instanceof ViewGroup )
	    {
	      ViewGroup vg = (ViewGroup)view;
	      int vgCount = vg.getChildCount();
	      
	      //记录Item的个数
	      Map<String,Integer> childclasNameCounts = new HashMap<String,Integer>();
	      
	      for( int i = 0; i < vgCount; i++ )
	      {
	        View subViewInView = vg.getChildAt(i);
	        
	        if (!ViewUtil.canViewReceivePointerEvents(subViewInView)) {
				continue;
			}
	        
	        String childClassName = subViewInView.getClass().getName();
	        
	        // The first child of a class gets index 0, the next 1, and so on, so xpaths stay
	        // stable for identical siblings.
	        int countInNextLevel = 0;
	        if (childclasNameCounts.containsKey(childClassName)){
        		countInNextLevel =childclasNameCounts.get(childClassName) +1;
	        }
	        childclasNameCounts.put(childClassName, countInNextLevel);
	        
	        // WebViews are not walked into; they are handled as leaf views.
	        if ( subViewInView instanceof ViewGroup && !(subViewInView instanceof WebView)) {
	        	

				String xpathInLevel = "";	        	
				if ("".equals(viewXPathStr)){
					xpathInLevel = viewXPathStr+childClassName+"["+countInNextLevel+ "]";                        
				}else {
					xpathInLevel = viewXPathStr + "--"+childClassName+"["+countInNextLevel+ "]";				
				}
				getWindowViewLocations(subViewInView,visualObjInfoList,preActivityNameMd5,xpathInLevel);
	           
			}else {
				
				// Leaves are recorded only under a path containing SZFrameLayout.
				if (viewXPathStr.contains("SZFrameLayout")){
		            //只获取SZFrameLayout包裹的View;
					
			        Rect frame = new Rect();
			        //getGlobalVisibleRect将该view的坐标值存入frame中
			        subViewInView.getGlobalVisibleRect(frame);
			        
			        ClickObjectInfo klickObjectInfo= new ClickObjectInfo();
	        		// centerX minus half the width is the left edge, in screen coordinates.
	        		klickObjectInfo.x = (frame.centerX() - frame.width()/2);
	        		klickObjectInfo.y = (frame.centerY() - frame.height()/2);
					klickObjectInfo.width = frame.width();
					klickObjectInfo.height = frame.height();
							
					// Views with no visible area are skipped.
					if (klickObjectInfo.width > 0 && klickObjectInfo.height > 0) {

				        String xpathInLevel = viewXPathStr + "--" + childClassName+"[" + countInNextLevel + "]";				
	        			String noContentFrameXPathString =xpathInLevel;
	        			
	        			int startindex = noContentFrameXPathString.indexOf("ContentFrameLayout");
	        			// Everything before the segment holding ContentFrameLayout is cut off, so
	        			// keys do not depend on outer decor views. An index of 0 cannot be cut, so
	        			// it is left as is.
	        			if (startindex > 0) { //如果有"ContentFrameLayout",去掉前面一段	 	        				
	        				String preXPathstr = noContentFrameXPathString.substring(0,startindex);
	        				int cutindex = preXPathstr.lastIndexOf("--") + 2;
	        				noContentFrameXPathString = noContentFrameXPathString.substring(cutindex);
	        			}       			
	        			// The key is the MD5 of the activity name plus the trimmed xpath, so the
	        			// same layout path yields the same key on each upload.
	        			noContentFrameXPathString = preActivityNameMd5 + "--" +noContentFrameXPathString;
	        			klickObjectInfo.key = DigestEncode.MD5(noContentFrameXPathString);
	        			
	        			
	        			klickObjectInfo.xpath = noContentFrameXPathString;
	        			
	        			klickObjectInfo.tag = subViewInView.getClass().getSimpleName();
	        			if(subViewInView instanceof TextView && !(subViewInView instanceof EditText)){
	        				TextView tv = (TextView)subViewInView;
	        				if (tv.getText() != null) {
	        					klickObjectInfo.text = tv.getText().toString();
	        					
	        					// Text is cut to 50 characters to keep the upload small.
	        					if (klickObjectInfo.text.length() > 50) {
	        						klickObjectInfo.text = klickObjectInfo.text.substring(0,50);
								}
	        				}								
	        			}					
	        			visualObjInfoList.add(klickObjectInfo);																
					}
				}      			        			
			}
	      }
	    }
	}
}

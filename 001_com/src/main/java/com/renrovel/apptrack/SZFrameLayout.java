package com.renrovel.apptrack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrovel.util.Constant;
import com.renrovel.util.DigestEncode;
import com.renrovel.util.ViewUtil;
import com.renrovel.visiualfunc.CustomCircleView;
import com.renrovel.visiualfunc.StartPhoneCustom;

import java.util.HashMap;
import java.util.Map;

/**
 * Root wrapper that watches touches to record automatic clicks for resumedActivity and never
 * consumes them.
 */
public class SZFrameLayout extends FrameLayout {
	private Activity resumedActivity = null;
	
	private long touchViewHashCode = -1;
	
	public SZFrameLayout(Activity activity) {
		super(activity);

		resumedActivity = activity;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While on-device customisation is on, any touch first removes the overlay layers that are
		// showing.
		if (StartPhoneCustom.isMobileCustomEnabled) {
			WindowManager windowManager = (WindowManager) Constant.getContext().getSystemService(Context.WINDOW_SERVICE);
			if (CustomCircleView.isRectOnClickObjViewAdded) {
				CustomCircleView.hideRectOnClickObjView(windowManager);
			}
			if (CustomCircleView.isHeatMapLayoutAdded) {
				CustomCircleView.hideHeatLayout(windowManager);
			}
			if (CustomCircleView.isClickObjCustomLayoutAdded) {
				CustomCircleView.hideCustomClickObjLayout(windowManager);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 拦截MotionEvent事件
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		
		String reportTitle = null;
		StringBuffer targetViewClassNode = new StringBuffer();
		View eventSrcView = findEventSrcView(ev, this, targetViewClassNode, 0);
		
		// A click counts only when DOWN and UP resolve to the same view, compared by hashCode; a
		// MOVE onto another view resets the state to -1.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchViewHashCode = -1;
			if (eventSrcView != null) {
				touchViewHashCode = eventSrcView.hashCode();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The report is skipped if UP lands off any view or on a different view than DOWN.
			if (eventSrcView == null || touchViewHashCode != eventSrcView.hashCode()) {
				break;
			}
			String tagOrId = getClickObjTagOrId(eventSrcView);
			String text = "-";
			if (eventSrcView instanceof TextView) {
				TextView textView = (TextView) eventSrcView;
				if (textView.getText() != null) {
					text = textView.getText().toString();
					// The text is cut to 50 chars, for example 80 chars gives the first 50.
					if (text.length() > 50) {
						text = text.substring(0, 50);
					}
				}
			}
			
			// Format: tag*class*rawX*rawY*-*-, where tag and class are encoded with DigestEncode.
			StringBuffer endBrowseBuffer = new StringBuffer();
			endBrowseBuffer.append(DigestEncode.encodeStr(tagOrId)); //tagOrId
			endBrowseBuffer.append("*");
			endBrowseBuffer.append(DigestEncode.encodeStr(eventSrcView.getClass().getSimpleName())); //点击View的类名
			endBrowseBuffer.append("*");
			//点击位置
			endBrowseBuffer.append((int)ev.getRawX());
			endBrowseBuffer.append("*");
			endBrowseBuffer.append((int)ev.getRawY());
			endBrowseBuffer.append("*");
			endBrowseBuffer.append("-*");
			endBrowseBuffer.append("-");
			
			// The key comes from the activity class name plus the view path from findEventSrcView,
			// so the same view position gives the same key.
			String objKey = DigestEncode.MD5(resumedActivity.getClass().getName() + targetViewClassNode);
			
			String resumedActivityClassName = resumedActivity.getClass().getName();
			String closingDate = resumedActivity.getClass().getSimpleName();
			if (SZ_AppTrack.activityTitleMap.containsKey(resumedActivityClassName)) {
				reportTitle = SZ_AppTrack.activityTitleMap.get(resumedActivityClassName);
			} else {
				reportTitle = "";
			}
			
			if (SZ_AppTrack.activityTopicMap.containsKey(resumedActivityClassName)) {
				closingDate = SZ_AppTrack.activityTopicMap.get(resumedActivityClassName);
			}
			
			// The stored per-activity map is changed in place, so these keys persist across
			// clicks.
			Map<String, String> tmpUserCustomTagMap = SZ_AppTrack.activityPageOzprmMap.get(resumedActivityClassName);
			if (tmpUserCustomTagMap == null) {
				tmpUserCustomTagMap = new HashMap<String, String>();
			}
			tmpUserCustomTagMap.put("oatitle", reportTitle);
			
			//设置OzFILTER
			if (SZ_AppTrack.ozManualActivitySet.contains(resumedActivityClassName)) {
				tmpUserCustomTagMap.put("ozfilter", "1");
			}
			tmpUserCustomTagMap.put("ozobjkey", objKey);
			tmpUserCustomTagMap.put("ozobjtext", text);
			tmpUserCustomTagMap.put("ozauto", SZ_AppTrack.AUTO_FLAG_STR);
			tmpUserCustomTagMap.put("ozreqmod", "auto");
			
			SZ_AppTrack.countClick(closingDate, endBrowseBuffer.toString(), tmpUserCustomTagMap);
			break;
		case MotionEvent.ACTION_MOVE:
			if (eventSrcView == null) 
			{
				touchViewHashCode = -1;
			}
			else
			{
				if (touchViewHashCode != eventSrcView.hashCode())
				{
					touchViewHashCode = -1;
				}
			}
			break;
		default:
			break;
		}
		
		// Defers to FrameLayout, so tracking never steals events from children.
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * 查找在View中包含MotionEvent发生的事件View
	 * @param ev 点击事件
	 * @param view 父容器View对象
	 * @param resultViewNodeBuffer 父容器视图对象集合
	 * @param level 层级
	 * @return 查找到的合适事件发生的View，没有则返回null
	 */
	private View findEventSrcView(MotionEvent ev, View view, StringBuffer resultViewNodeBuffer, int level) {
		// Appends "--class[level]" for every node visited, including branches that return null.
		resultViewNodeBuffer.append("--" + view.getClass().getName() + "[" + level + "]");

		String curVClassName = view.getClass().getSimpleName();
		if (SZ_AppTrack.ozMonitorViewClasses.contains(curVClassName) && ViewUtil.canViewReceivePointerEvents(view)) {
			return view;
		}

		if (view instanceof ViewGroup) {
        	ViewGroup group = (ViewGroup)view;
        	
        	int childCount = group.getChildCount();
        	Map<String, Integer> levelMap = new HashMap<String, Integer>();
        	
        	// Goes from the last child to the first so the topmost drawn child wins; level counts
        	// repeats of the same class name among children.
        	for (int i = childCount - 1; i >= 0; i--) {
        		View child = group.getChildAt(i);

        		if (ViewUtil.canViewReceivePointerEvents(child)) {
					String childViewClassName = child.getClass().getName();
					int childViewClassOccurrence = 0;
					if (levelMap.containsKey(childViewClassName)) {
						childViewClassOccurrence = levelMap.get(childViewClassName) + 1;
					}
					levelMap.put(childViewClassName, childViewClassOccurrence);

					//如果遇到SZFrameLayout则跳过此Layout
					if (child instanceof SZFrameLayout) {
						continue;
					}
					if (isEventInView(ev, child)) {
						View targetView = findEventSrcView(ev, child, resultViewNodeBuffer, childViewClassOccurrence);
						if (targetView != null) { //找到最上层的目标View直接返回，否则父容器层的内容也会被点击
							return targetView;
						}
					}
				}
			}
        }
        else {
        	if (isEventInView(ev, view) && ViewUtil.canViewReceivePointerEvents(view)) {
				return view;
        	}
        }

		return null;
	}

	/**
	 * 判断点击事件MotionEvent与View的窗口边界
	 * @param ev 点击事件
	 * @param view 要判断的view对象
	 * @return true：在窗口边界内， false：不在窗口边界内
	 */
	private boolean isEventInView(MotionEvent ev, View view) {
		Rect frame = new Rect();
	    if (view.getGlobalVisibleRect(frame)) {
	    	RectF rectF = new RectF(frame);
	    	if (rectF.contains(ev.getRawX(), ev.getRawY())) {
	    		return true;
	    	}
	    }
		return false;
	}
	
	/**
	 * Order of choice is the TAG_ID tag, then the plain tag, then the id if it is not negative,
	 * else "-"; the result is cut to 50 chars.
	 */
	private String getClickObjTagOrId(View clickObjView) {
		String tagOrId = "-";
		if (clickObjView.getTag(SZ_AppTrack.TAG_ID) != null) {
			tagOrId = clickObjView.getTag(SZ_AppTrack.TAG_ID).toString();
		} else if (clickObjView.getTag() != null){
			tagOrId = clickObjView.getTag().toString();
		} else if (clickObjView.getId() > -1) {
			tagOrId = clickObjView.getId() + "";
		}
		if (tagOrId.length() > 50) {
            tagOrId = tagOrId.substring(0, 50);
        }
		// An empty tag string becomes "-" so the field is never blank.
		if (tagOrId.length() == 0) {
			tagOrId = "-";
		}
		return tagOrId;
	}
}

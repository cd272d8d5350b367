/*
 * Runs a draggable red floating ball as an overlay window and uses it to inspect the current
 * activity's views. On touch-down it rebuilds viewObjectInfos from the current activity and starts
 * a background request for click counts. While dragging, it moves the ball, outlines the view
 * under the finger, and after the first move past 10 pixels adds a full-screen layer marking the
 * configured views. On release that layer is removed, and a short tap opens either the detail
 * panel for the view under the ball or a dialog offering the heat map. The overlay views, their
 * layout params and their added-flags are static fields shared with the other overlay classes, so
 * each show and hide pair must keep its flag in step with the window manager.
 */
package com.renrovel.visiualfunc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renrovel.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class CustomCircleView extends View {

    /**
     * Window layout of the floating ball. Its x and y are rewritten on every move, and the same
     * object is reused whenever the ball is re-added.
     */
    public static WindowManager.LayoutParams customCircleParams = new WindowManager.LayoutParams();
    public static CustomCircleView customCircleView;
    /**
     * Taken from the context in Constant when the view is constructed, and used for every add,
     * update and remove this instance makes.
     */
    private WindowManager windowManager = (WindowManager) Constant.getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * True while customCircleView is in the window manager, so the show and hide methods add or
     * remove it at most once.
     */
    public static boolean isCustomCircleViewAdded = false;

    /**
     * Full-screen detail panel for the tapped view, with its reusable params and added-flag.
     */
    public static ClickObjCustomLayout clickObjCustomLayout;
    public static WindowManager.LayoutParams clickObjCustomLayoutParams = new WindowManager.LayoutParams();
    public static boolean isClickObjCustomLayoutAdded = false;

    /**
     * Outline window that follows the finger over one view at a time during a drag.
     */
    public static View rectOnClickObjView;
    public static WindowManager.LayoutParams rectOnClickObjViewParams = new WindowManager.LayoutParams();
    public static boolean isRectOnClickObjViewAdded = false;

    /**
     * Heat map container, with its params and added-flag.
     */
    public static boolean isHeatMapLayoutAdded = false;
    public static WindowManager.LayoutParams heatMapParams = new WindowManager.LayoutParams();
    public static HeatRectOnObjLayout heatRectOnObjLayout;


    /**
     * Full-screen layers added during a drag. Each one is removed and the list cleared on
     * touch-up.
     */
    public static List<RectOnCustomedObjView> customedClickObjRects = new ArrayList<>();

    /**
     * Heat map views and the close button, which are added as separate windows. hideHeatLayout
     * removes them all.
     */
    public static List<View> clkHeatOnClickObjViews = new ArrayList<>();



    /**
     * Status bar height in pixels, read on each touch-down. It is subtracted when raw screen Y is
     * turned into window Y.
     */
    private int statusHeight;

    private Context context;
    /**
     * Finger position inside the ball at touch-down. It is used as the offset, so the ball keeps
     * the same grip point while dragged.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * 存储当前activity 的控件信息
     */
    public static List<ClickObjectInfo> viewObjectInfos = new ArrayList<>();

    /**
     * Only this constructor stores the context that onTouchEvent passes to getStatusHeight.
     * createFloatView uses this constructor.
     */
    public CustomCircleView(Context context) {
        this(context,null);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the measured area with a solid red disc: a 360-degree arc drawn with useCenter. At the
     * 140x140 size set by createFloatView, this gives a 140-pixel ball.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        canvas.drawArc(0, 0, width, height, 0, 360, true, paint);
    }

    /**
     * Touch-down time, the raw position at touch-down and the raw position of the latest event.
     * touch-up compares them to tell a tap from a drag.
     */
    private long mLastTime;
    private long mCurrentTime;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;

    /**
     * 获取status bar高度
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {
        // Loads the internal dimen class by reflection, reads its status_bar_height field as a
        // resource id and resolves that id to pixels. Any failure is printed and -1 is returned,
        // which makes the ball's window Y one pixel larger than the raw position minus the grip
        // offset.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Set on touch-down and cleared after the first move beyond 10 pixels, so the configured-view
     * layer is added once per gesture.
     */
    private boolean drawRectOnCustomedViews = false;

    /**
     * Drives the gesture: touch-down snapshots the screen, move drags and highlights, and touch-up
     * decides whether the gesture was a tap. The method returns false in every case.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Read here so the drag offsets in updateViewPosition use the current bar height.
                statusHeight = getStatusHeight(context);
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mStartX = event.getRawX() ;
                mStartY = event.getRawY() ;
                mLastTime = System.currentTimeMillis();

                /**
                 * 获取当前屏幕的所有点击信息
                 */
                initViewsInCurrentActivity();
                drawRectOnCustomedViews = true;
                break;

            case MotionEvent.ACTION_MOVE:
                mLastX = event.getRawX() ;
                mLastY = event.getRawY() ;
                // Movement on either axis over 10 pixels counts as a drag. For example, a start at
                // (100, 200) and a move to (105, 212) passes on Y, since 12 > 10.
                if ((Math.abs(mStartX - mLastX) > 10 || Math.abs(mStartY - mLastY) > 10) && drawRectOnCustomedViews) {

                    /**
                     * 绘制所有自定义点击控件rect
                     */
                    showRectOnCustomedClickObjView();
                    drawRectOnCustomedViews = false;
                }

                // The ball follows the finger first, and then the hit test runs on the same raw
                // point.
                updateViewPosition(event);

                drawRectOnCurrentView(event);

                break;
            // The drag layers are removed before the tap test, so they go away whether or not the
            // gesture counts as a tap.
            case MotionEvent.ACTION_UP:
                //移除全部自定义view
                removeRectOnCustomedClickObjView(windowManager);

                mLastX = event.getRawX() ;
                mLastY = event.getRawY() ;
                mCurrentTime = System.currentTimeMillis();
                // A tap needs under 800 ms and under 10 pixels on both axes from the touch-down
                // position. A 500 ms press ending 4 pixels away qualifies; one ending exactly 10
                // pixels away does not, because the bound is strict.
                if (mCurrentTime - mLastTime < 800 && Math.abs(mStartX - mLastX) < 10 && Math.abs(mStartY - mLastY) < 10) {

                    // hideAllCustomViews runs before either branch below opens its window.
                    StartPhoneCustom.hideAllCustomViews(windowManager);

                    // touchOnObjectInfo is only updated on move events. A tap with no move events
                    // therefore keeps the view found in the previous gesture.
                    if (touchOnObjectInfo != null) {
                        showClickObjCustomLayout(windowManager);
                    } else {
                        // The dialog is built on the current activity rather than on the overlay
                        // context.
                        new AlertDialog.Builder(SZ_ActivityManager.getCurrentActivity()).setTitle("开启热图").setMessage("确认开启吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming shows the heat map for the snapshot taken at
                                        // touch-down.
                                        showHeatLayout(viewObjectInfos, windowManager);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling re-adds the floating ball through
                                // showCustomCircleView.
                                showCustomCircleView(windowManager);
                            }
                        }).show();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 获取当前页面的所有view控件信息，加入viewObjectInfos中
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initViewsInCurrentActivity() {
        // Clears the list first, then has AccelerometerSensorListener walk the decor view and fill
        // viewObjectInfos under the activity's class name. Click counts are then requested on a
        // new thread so the touch handler does not wait for them. A current activity must already
        // be set in SZ_ActivityManager, since its window is read straight away.
        viewObjectInfos.clear();
        final Activity currentActivity = SZ_ActivityManager.getCurrentActivity();
        View decorView = currentActivity.getWindow().getDecorView();
        String className = currentActivity.getClass().getName();
        AccelerometerSensorListener.initScreenInfos();
        //加载所有控件信息
        AccelerometerSensorListener.getWindowViewLocations(decorView,viewObjectInfos,className,"");

        //获取当前页面控件的点击量计数
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartPhoneCustom.requestActivityObjClicksum(currentActivity);
            }
        }).start();
    }
    /**
     * 在当前触摸的控件上绘制rect
     * @param event
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void drawRectOnCurrentView(MotionEvent event) {
        // Compares the hit before and after the test by reference. The outline moves only when the
        // finger enters a different view, and it is removed when the finger is over no view.
        ClickObjectInfo lastObjectInfo = touchOnObjectInfo;
        findTouchOnObject(event);
        if (touchOnObjectInfo != null) {
            if (touchOnObjectInfo != lastObjectInfo) {

                showRectOnClickObjView(windowManager, touchOnObjectInfo);
            }
        } else {
            hideRectOnClickObjView(windowManager);
        }
    }

    /**
     * View under the finger from the latest hit test. It is static so showClickObjCustomLayout can
     * read it.
     */
    public static ClickObjectInfo touchOnObjectInfo;
    /**
     * 获取当前触摸位置的对象信息
     * @param event
     */
    private void findTouchOnObject(MotionEvent event) {
        // Takes the first entry, in list order, whose bounds strictly contain the raw point, so
        // edges do not count. A view at x=0 with width 100 matches rawX 50 but not 0 or 100. The
        // field stays null when nothing matches.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        touchOnObjectInfo = null;
        for (ClickObjectInfo infoPos : viewObjectInfos) {
            if (rawX > infoPos.x && rawX < (infoPos.x+infoPos.width) && rawY > infoPos.y && rawY < (infoPos.y + infoPos.height)) {
                touchOnObjectInfo = infoPos;
                break;
            }
        }
    }

    /**
     * 更新浮动球位置
     * @param event
     */
    private void updateViewPosition(MotionEvent event) {
        // Window position is the raw point minus the grip offset, with the status bar also removed
        // from Y. For example, raw (300, 500), grip (70, 70) and a 60-pixel bar give x=230, y=370.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        customCircleParams.x = (int) (rawX - mTouchStartX);
        customCircleParams.y = (int) (rawY - statusHeight - mTouchStartY);
        windowManager.updateViewLayout(this, customCircleParams);
    }



    /**
     * Adds the ball as a non-focusable 140x140 window at the top-left corner. On Android 6.0 and
     * later it first opens the overlay-permission settings if the permission is missing, but it
     * goes on to add the view without waiting for the result. Each call replaces customCircleView
     * with a new instance.
     */
    public static void createFloatView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(Constant.getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Constant.getContext().startActivity(intent);
            }
        }

        WindowManager windowManager = (WindowManager) Constant.getContext().getSystemService(Context.WINDOW_SERVICE);
        customCircleParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        customCircleParams.format = PixelFormat.RGBA_8888;
        customCircleParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        customCircleParams.gravity = Gravity.LEFT | Gravity.TOP;
        customCircleParams.x = 0;
        customCircleParams.y = 0;
        customCircleParams.width = 140;
        customCircleParams.height = 140;
        customCircleView = new CustomCircleView(Constant.getContext());
        customCircleView.setAlpha(0.8f);
        windowManager.addView(customCircleView, customCircleParams);
        isCustomCircleViewAdded = true;
    }

    /**
     * Re-adds the existing ball only if it was created and is not already added, so a second call
     * does nothing.
     */
    public static void showCustomCircleView(WindowManager windowManager) {
        if (!isCustomCircleViewAdded && customCircleView != null && customCircleParams != null) {
            windowManager.addView(customCircleView, customCircleParams);
            isCustomCircleViewAdded = true;
        }
    }

    /**
     * Places the shared outline window over the given view's bounds, moving Y up by the status bar
     * height because the stored coordinates are raw screen values.
     */
    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showRectOnClickObjView(WindowManager windowManager, ClickObjectInfo touchOnObjectInfo) {

        rectOnClickObjViewParams.type =  WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        rectOnClickObjViewParams.format = PixelFormat.RGBA_8888;
        rectOnClickObjViewParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        rectOnClickObjViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        rectOnClickObjViewParams.x = (int) touchOnObjectInfo.x;
        rectOnClickObjViewParams.y = (int) touchOnObjectInfo.y - AccelerometerSensorListener.getStatusHeight(Constant.getContext());
        rectOnClickObjViewParams.width = touchOnObjectInfo.width;
        rectOnClickObjViewParams.height = touchOnObjectInfo.height;

        // On first use the outline is created with a white fill, an 8-pixel red border and half
        // alpha, then added.
        if(rectOnClickObjView == null){
            rectOnClickObjView = new RectOnCustomedObjView(Constant.getContext());
            rectOnClickObjView.setEnabled(false);
            GradientDrawable shape =  new GradientDrawable();
            shape.setColor(Color.WHITE);

            shape.setCornerRadius(8);
            shape.setStroke(8,Color.RED);
            rectOnClickObjView.setBackground(shape);

            rectOnClickObjView.setAlpha(0.5f);
            windowManager.addView(rectOnClickObjView,rectOnClickObjViewParams);
            isRectOnClickObjViewAdded = true;
        }

        // Re-adds the outline after hideRectOnClickObjView has removed it. The final
        // updateViewLayout then applies the new bounds in every case.
        if (!isRectOnClickObjViewAdded) {
            windowManager.addView(rectOnClickObjView,rectOnClickObjViewParams);
            isRectOnClickObjViewAdded = true;
        }
        windowManager.updateViewLayout(rectOnClickObjView, rectOnClickObjViewParams);
    }

    /**
     * Each call adds a new full-screen layer. The layer draws its outlines itself from
     * viewObjectInfos, so no bounds are passed to it.
     */
    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showRectOnCustomedClickObjView() {
        WindowManager windowManager = (WindowManager) Constant.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams clickRectParams = new WindowManager.LayoutParams();
        clickRectParams.type =  WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        clickRectParams.format = PixelFormat.RGBA_8888;
        clickRectParams.flags = (
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        clickRectParams.gravity = Gravity.LEFT | Gravity.TOP;
        clickRectParams.x = 0;
        clickRectParams.y = 0;
        clickRectParams.width = Constant.screenWidth;
        clickRectParams.height = Constant.screenHeight;
        RectOnCustomedObjView realRectOnCustomedObjView = new  RectOnCustomedObjView(Constant.getContext());
        windowManager.addView(realRectOnCustomedObjView, clickRectParams);
        // Recorded here so that touch-up can remove the layer.
        customedClickObjRects.add(realRectOnCustomedObjView);
    }

    /**
     * Removes every recorded layer, then clears the list so the next gesture starts empty.
     */
    public static void removeRectOnCustomedClickObjView(WindowManager windowManager) {
        for (RectOnCustomedObjView v : customedClickObjRects) {
            windowManager.removeView(v);
        }
        customedClickObjRects.clear();
    }

    /**
     * Shows the full-screen detail panel. Unlike the ball and the outlines, its flags leave out
     * FLAG_NOT_FOCUSABLE, so the panel can take focus.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showClickObjCustomLayout(WindowManager windowManager) {
        clickObjCustomLayoutParams.type =  WindowManager.LayoutParams.TYPE_TOAST;
        clickObjCustomLayoutParams.format = PixelFormat.RGBA_8888;
        clickObjCustomLayoutParams.flags = (
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL );
        clickObjCustomLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        clickObjCustomLayoutParams.x = 0;
        clickObjCustomLayoutParams.y = 0;
        clickObjCustomLayoutParams.width = Constant.screenWidth;
        clickObjCustomLayoutParams.height = Constant.screenHeight;

        // The panel is created and added once. Later calls reuse it and re-add it only after
        // hideCustomClickObjLayout has removed it.
        if(clickObjCustomLayout == null){
            clickObjCustomLayout = new ClickObjCustomLayout(Constant.getContext());
            GradientDrawable shape =  new GradientDrawable();
            shape.setColor(Color.parseColor("#4B85BC"));
            clickObjCustomLayout.setBackground(shape);

            clickObjCustomLayout.setPadding(20,15,20,15);
            windowManager.addView(clickObjCustomLayout,clickObjCustomLayoutParams);
            isClickObjCustomLayoutAdded = true;
        }

        if (!isClickObjCustomLayoutAdded) {
            windowManager.addView(clickObjCustomLayout,clickObjCustomLayoutParams);
            isClickObjCustomLayoutAdded = true;
        }
        // Contents are refreshed from touchOnObjectInfo before the layout is applied again.
        clickObjCustomLayout.updateInfo(touchOnObjectInfo);
        windowManager.updateViewLayout(clickObjCustomLayout, clickObjCustomLayoutParams);
    }

    /**
     * Shows the full-screen heat map container. The container is added once per show and hide
     * cycle.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showHeatLayout(List<ClickObjectInfo> viewObjectInfos,WindowManager windowManager) {
        heatMapParams.type =  WindowManager.LayoutParams.TYPE_TOAST;
        heatMapParams.format = PixelFormat.RGBA_8888;
        heatMapParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        heatMapParams.gravity = Gravity.LEFT | Gravity.TOP;
        heatMapParams.x = 0;
        heatMapParams.y = 0;
        heatMapParams.width = Constant.screenWidth;
        heatMapParams.height = Constant.screenHeight;

        if(heatRectOnObjLayout == null){
            heatRectOnObjLayout = new HeatRectOnObjLayout(Constant.getContext());
        }

        if (!isHeatMapLayoutAdded) {
            windowManager.addView(heatRectOnObjLayout,heatMapParams);
            isHeatMapLayoutAdded = true;
        }

        windowManager.updateViewLayout(heatRectOnObjLayout, heatMapParams);
        // updateInfo adds new heat and close-button windows on every call. They stay until
        // hideHeatLayout removes them.
        heatRectOnObjLayout.updateInfo(windowManager, viewObjectInfos);
    }


    /**
     * Removes the panel only if the flag is set and the view exists, then clears the flag so the
     * matching show method re-adds it.
     */
    public static void hideCustomClickObjLayout (WindowManager windowManager) {
        if (isClickObjCustomLayoutAdded && clickObjCustomLayout != null) {
            windowManager.removeView(clickObjCustomLayout);
            isClickObjCustomLayoutAdded = false;
        }
    }

    public static void hideRectOnClickObjView (WindowManager windowManager) {
        if (isRectOnClickObjViewAdded && rectOnClickObjView != null) {
            windowManager.removeView(rectOnClickObjView);
            isRectOnClickObjViewAdded = false;
        }
    }

    public static void hideCustomCircleView (WindowManager windowManager) {
        if (isCustomCircleViewAdded && customCircleView != null) {
            windowManager.removeView(customCircleView);
            isCustomCircleViewAdded = false;
        }
    }

    public static void hideHeatLayout (WindowManager windowManager) {
        if (isHeatMapLayoutAdded && heatRectOnObjLayout != null) {
            // The separate heat windows are removed before the container, and the list is cleared
            // so a later showHeatLayout starts with an empty list.
            for (View v: clkHeatOnClickObjViews) {
                windowManager.removeView(v);
            }
            clkHeatOnClickObjViews.clear();
            windowManager.removeView(heatRectOnObjLayout);
            isHeatMapLayoutAdded = false;
        }
    }
}

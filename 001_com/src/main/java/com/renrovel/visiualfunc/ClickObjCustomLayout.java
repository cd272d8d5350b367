/*
 * Builds a full-screen overlay panel for configuring one tapped screen element. The panel holds a
 * title, a cropped screenshot of the element, a text field for its name, a web view for a
 * server-side chart, and save and cancel buttons. The element comes from the static
 * CustomCircleView.touchOnObjectInfo, which must be set before construction; updateInfo refreshes
 * the same views for another element. Save writes the new name through StartPhoneCustom, swaps the
 * overlay back to the circle view, then polls saveResult on the main looper to toast the outcome.
 * onMeasure and onLayout place children by screen size rather than by the bounds they receive.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovel.util.Constant;

public class ClickObjCustomLayout extends LinearLayout {

    public ImageView imageView;
    public EditText editText;
    public WebView dataChartWebView;
    /**
     * Empty while no save outcome has arrived; the save poller treats any non-empty value as the
     * answer, and this class only ever resets it to empty, so a caller must fill it.
     */
    public String saveResult = "";
    /**
     * Field initializers run after super(context) and before the constructor body, so this is
     * ready when the click listeners capture it; the overlay views are hidden and shown through
     * it.
     */
    WindowManager windowManager = (WindowManager)Constant.getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Used by the buttons and the screenshot frame: a solid fill with 20 px rounded corners and a
     * 3 px outline, and each call returns a new drawable so no two views share drawable state.
     */
    public static GradientDrawable getGradientDrawable(int solidcolor,int strokecolor) {
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(solidcolor);
        myGrad.setCornerRadius(20);
        myGrad.setStroke(3, strokecolor);
        return myGrad;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public ClickObjCustomLayout(Context context) {
        super(context);

        // 90% of the screen width; onLayout starts content at 5%, so wide children sit centered
        // with 5% on each side, e.g. a 1080 px screen gives 972 px wide rows starting at x=54.
        int customViewLayoutWidth = (int) (Constant.screenWidth * 0.9);
        TextView titleTextView = new TextView(Constant.getContext());
        // This tag is a marker read by onLayout to center this child horizontally instead of
        // left-aligning it.
        titleTextView.setTag("customViewCenterHor");
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleTextView.setText("定制点击元素");
        titleTextView.setTextColor(Color.DKGRAY);
        titleTextView.setTextSize(25);
        titleTextView.setLayoutParams(textViewParams);
        titleTextView.requestLayout();
        this.addView(titleTextView);

        // Crops the tapped element from a screenshot of the current activity, so touchOnObjectInfo
        // must be non-null here.
        initImageView(CustomCircleView.touchOnObjectInfo);
        LayoutParams imageViewParams = new LayoutParams(customViewLayoutWidth,(int)(Constant.screenHeight *0.15));
        imageView.setLayoutParams(imageViewParams);
        this.addView(imageView);

        TextView inputTipTextView = new TextView(Constant.getContext());
        LayoutParams tipViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inputTipTextView.setText("输入点击对象名称：");
        inputTipTextView.setTextColor(Color.DKGRAY);
        inputTipTextView.setTextSize(18);
        inputTipTextView.setLayoutParams(tipViewParams);
        this.addView(inputTipTextView);

        editText = new EditText(Constant.getContext());
        // Starts with the element's own text; updateInfo later prefers a stored name for the key
        // when one exists.
        editText.setText(CustomCircleView.touchOnObjectInfo.text);
        editText.setTextColor(Color.DKGRAY);
        editText.setTextSize(18);
        LayoutParams editTextParams = new LayoutParams(customViewLayoutWidth,LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(editTextParams);
        this.addView(editText);

        dataChartWebView = new WebView(Constant.getContext());
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(customViewLayoutWidth, (int)(Constant.screenHeight *0.4));
        dataChartWebView.setLayoutParams(webViewParams);
        WebSettings webviewObjDataChartSettings = dataChartWebView.getSettings();
        webviewObjDataChartSettings.setJavaScriptEnabled(true);
        this.addView(dataChartWebView);

        LinearLayout buttonLayout = new LinearLayout(Constant.getContext());
        // Marker read by onLayout to pin this row near the screen bottom instead of stacking it
        // with the others.
        buttonLayout.setTag("buttonBottom");
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Each button is a third of the content width, e.g. 324 px for a 972 px panel.
        LayoutParams layoutParams =new LayoutParams(customViewLayoutWidth/3,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(customViewLayoutWidth/18,0,0,0);
        Button button_save = new Button(Constant.getContext());
        buttonLayout.addView(button_save);
        Button button_cancel = new Button(Constant.getContext());
        buttonLayout.addView(button_cancel);

        button_save.setLayoutParams(layoutParams);
        layoutParams.setMargins(customViewLayoutWidth/9,0,0,0);
        button_save.setBackground(getGradientDrawable(Color.parseColor("#A1DBFA"),Color.BLACK));
        button_save.setTextColor(Color.BLACK);
        button_save.setTextSize(20);
        button_save.setText("保存");

        button_cancel.setLayoutParams(layoutParams);
        button_cancel.setBackground(getGradientDrawable(Color.parseColor("#A1DBFA"),Color.BLACK));
        button_cancel.setTextColor(Color.BLACK);
        button_cancel.setTextSize(20);
        button_cancel.setText("取消");
        buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        this.addView(buttonLayout);

        button_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when the typed name differs from the stored name for this key; a key
                // with no stored entry yields null, which no string equals, so such a key is
                // always saved.
                if(!editText.getText().toString().equals(StartPhoneCustom.objConfigInfoOnActivity.get(CustomCircleView.touchOnObjectInfo.key)))
                {
                    StartPhoneCustom.updateObjConfig(CustomCircleView.touchOnObjectInfo.key,editText.getText().toString());
                    StartPhoneCustom.hideAllCustomViews(windowManager);
                    CustomCircleView.showCustomCircleView(windowManager);
                    // Cleared after the overlay is swapped back, so code below must not read
                    // touchOnObjectInfo; its key was already used above.
                    CustomCircleView.touchOnObjectInfo = null;
                    // wait up to 2.5 s for the save result to arrive
                    final long cureentTimeMillions = System.currentTimeMillis();
                    // Checks every 100 ms until saveResult turns non-empty or 2500 ms pass, which
                    // allows about 25 checks. The checks are posted to the main looper, so the UI
                    // keeps running between them instead of being blocked while this waits.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-posts itself while no result exists and at most 2500 ms have
                            // passed since the click; the first check runs 100 ms after posting.
                            if (saveResult.length() <= 0 && System.currentTimeMillis() - cureentTimeMillions <= 2500) {
                                handler.postDelayed(this, 100);
                                return;
                            }
                            // Empty after the wait means timeout, the literal "true" means
                            // success, and any other value is shown as the error text with a
                            // suffix appended.
                            if(saveResult.length() == 0)
                                Toast.makeText(Constant.getContext(), "网络超时！", Toast.LENGTH_LONG).show();
                            else if("true".equals(saveResult))
                                Toast.makeText(Constant.getContext(), "配置成功！", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(Constant.getContext(), saveResult + "！", Toast.LENGTH_LONG).show();
                            // Reset so the next save starts polling from an empty result instead
                            // of reading this one.
                            saveResult = "";
                        }
                    }, 100);
                }


            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards edits: restores the circle view and clears the selected element without
                // saving anything.
                StartPhoneCustom.hideAllCustomViews(windowManager);
                CustomCircleView.showCustomCircleView(windowManager);
                CustomCircleView.touchOnObjectInfo = null;
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initImageView(ClickObjectInfo clickObjectInfo)
    {
        // Assumes a current activity exists; its decor view covers the whole window, so element
        // coordinates are taken as window-relative.
        Activity currentActivity = SZ_ActivityManager.getCurrentActivity();
        Window window = currentActivity.getWindow();
        View decorView =  window.getDecorView();
        decorView.setDrawingCacheEnabled(true);
        // Destroying before rebuilding forces a fresh capture instead of reusing a cached bitmap
        // from an earlier state.
        decorView.destroyDrawingCache();
        decorView.buildDrawingCache();
        Bitmap decorViewWindowBitmap = decorView.getDrawingCache();
        // Bitmap.createBitmap throws IllegalArgumentException if the crop rectangle reaches
        // outside the capture, e.g. when x plus width exceeds the window width.
        Bitmap clickObjectBitmap = Bitmap.createBitmap(decorViewWindowBitmap,(int)clickObjectInfo.x, (int)clickObjectInfo.y,clickObjectInfo.width,clickObjectInfo.height);
        decorViewWindowBitmap.recycle();
        // The first call creates the view; later calls from updateInfo reuse it and only replace
        // its bitmap.
        if(imageView == null) {
            imageView = new ImageView(Constant.getContext());
        }else{
            Bitmap imageViewBitmap = imageView.getDrawingCache();
            if(imageViewBitmap != null)
                imageViewBitmap.recycle();
        }
        imageView.setImageBitmap(clickObjectBitmap);
        imageView.setPadding(20,4,20,4);
        imageView.requestLayout();
        imageView.setBackground(getGradientDrawable(Color.parseColor("#A1DBFA"),Color.BLACK));
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateInfo(ClickObjectInfo clickObject)
    {
        // Each view is refreshed only if the constructor already created it.
        if(imageView != null){
            initImageView(clickObject);
        }
        if(editText != null) {
            // Falls back to the element's text, then overrides it with the stored name when the
            // config map has the key.
            editText.setText(clickObject.text);
            if(StartPhoneCustom.objConfigInfoOnActivity.containsKey(clickObject.key)) {
                editText.setText(StartPhoneCustom.objConfigInfoOnActivity.get(clickObject.key));
            }
        }
        if(dataChartWebView != null){
            // Requests the chart page with the session id, company id, a fixed mobiletype of 2 and
            // the object key; the key is read from the static touchOnObjectInfo, not from the
            // clickObject argument, so that field must be non-null.
            String url = StartPhoneCustom.serveraddress+"/circle/getClickObjTrendGraph?sessionId="+StartPhoneCustom.sessionId+"&compId="+StartPhoneCustom.compId + "&mobiletype=2&objkey="+
                    CustomCircleView.touchOnObjectInfo.key;
            dataChartWebView.loadUrl(url);
        }
    }

    /**
     * Ignores the l, t, r, b bounds and lays out in screen coordinates: children stack down from
     * y=40 with 15 px gaps at x equal to 5% of screen width, except tagged ones.
     */
    protected void onLayout (boolean changed, int l, int t, int r, int b)
    {
        int mychildCount = this.getChildCount();
        int mytop = 40;
        int myleft = (int)(Constant.screenWidth*0.05);
        for (int i = 0; i < mychildCount;i++)
        {
            View mychild = this.getChildAt(i);
            int width = mychild.getMeasuredWidth();
            int height = mychild.getMeasuredHeight();
            if("customViewCenterHor".equals(mychild.getTag()))
            {
                // Centered against the full screen width, e.g. a 300 px title on a 1080 px screen
                // starts at x=390.
                int customViewCenterHorLeft = (Constant.screenWidth - width)/2;
                mychild.layout(customViewCenterHorLeft, mytop, customViewCenterHorLeft+width,mytop+height);
                mytop += (height+15);
            }else if("buttonBottom".equals(mychild.getTag()))
            {
                // Pinned two row heights above the screen bottom and not added to mytop, e.g. a
                // 100 px row on a 1920 px screen occupies y=1720 to 1820, and can overlap stacked
                // children that reach that low.
                int customViewBottomtop = Constant.screenHeight - (2*height);
                mychild.layout(myleft, customViewBottomtop, myleft+width,customViewBottomtop+height);
            }else{
                mychild.layout(myleft, mytop, myleft+width,mytop+height);
                mytop += (height+15);
            }
        }
    }

    /**
     * Takes the full size offered by the parent regardless of spec mode; measureChildren gives
     * each child these specs with its own LayoutParams, which yields the fixed content widths set
     * in the constructor.
     */
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        int mywidth = MeasureSpec.getSize(widthMeasureSpec);
        int myheight = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(mywidth,myheight);
    }
}

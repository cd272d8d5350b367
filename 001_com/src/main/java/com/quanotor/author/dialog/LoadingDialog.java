/*
 * Shows one shared, non-cancelable loading dialog with a spinning image. showLoading builds the
 * dialog on first use or after a dismiss, shows it and restarts the rotation. dismissLoading hides
 * it, stops the animation and drops the instance, so the next show builds a new dialog with the
 * new context. Both are synchronized on the class.
 */
package com.quanotor.author.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.author.R;

public class LoadingDialog extends Dialog {
	
	private static Animation rotateAnimation;
	private static LoadingDialog instance = null;
	private static ImageView loadingView = null;
	private TextView messageView = null;

	private LoadingDialog(Context context) {
		super(context,R.style.CustomProgressDialog);
		this.initView(context);
	}
	
	public synchronized static void dismissLoading(){
		try{
			if(null != instance && instance.isShowing()){
				instance.dismiss();
			}
			if(loadingView!=null)
				loadingView.clearAnimation();
		}catch(Exception e){
			
		}finally{
			// Cleared in finally so that even a failed dismiss makes the next showLoading create a
			// new dialog.
			instance = null;
		}
	}
	
	public synchronized static void showLoading(Context context){
		if(null == instance){
			instance = new LoadingDialog(context);
		}
		instance.show();
		// Clearing first restarts the rotation from the start when a shown dialog is shown again.
		loadingView.clearAnimation();
		loadingView.startAnimation(rotateAnimation);
	}

	private void initView(final Context context) {
		setContentView(R.layout.author_progressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		loadingView = (ImageView) findViewById(R.id.loadingImageView);
		messageView = (TextView) findViewById(R.id.id_tv_loadingmsg);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.author_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		setCancelable(false);
	}
}

/*
 * Builds one centered alert dialog from a single inflated layout and lets callers fill its content
 * area with a given view or a generated black-on-white TextView, with an optional title and either
 * the two-button row or one bottom button. Both constructors run init once, which caches the
 * title, the buttons and the button row and creates the Dialog. Each show method then sets
 * content, rewires btnOk or btnOkBottom, and calls show only when the dialog is not already
 * showing, so repeated calls update a visible dialog in place.
 */
package com.dorvino.pelvavik.quanzi.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dalsaza.libs.core.comm.utils.ViewUtil;

/**
 * Wraps one Dialog around the pub_dialog_alert layout, and the show methods fill it. Content is
 * added to frameLayout only while childView is null, so a later show call on the same instance
 * keeps the first content. dismiss() removes the old view from frameLayout and clears childView.
 */
public class PubDialogUtil {
	public Dialog alertDialog;
	public Button btnOk, btnCacle, btnOkBottom;
	private View layoutBtns, view;
	protected Context context;
	protected TextView pub_tip;

	/**
	 * Tracks the view now inside frameLayout; while it is non-null, every show method skips adding
	 * content and ignores the view or text it was given.
	 */
	private View childView;

	public PubDialogUtil(Context context, OnClickListener onClickListener) {
		this.context = context;

		init(onClickListener);
	}

	/**
	 * Inflating with a null parent means the layout root's own layout_* attributes are dropped, so
	 * the width comes from setMinimumWidth and the Dialog window instead.
	 */
	@SuppressLint("InflateParams")
	private void init(OnClickListener onClickListener) {
		// 获取屏幕数据
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);// 获取屏幕尺寸
		Display display = wm.getDefaultDisplay();

		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pub_dialog_alert, null);
		// Asks for the full display width so the dialog content spans the screen rather than
		// wrapping its contents.
		view.setMinimumWidth(display.getWidth());
		layoutBtns = view.findViewById(R.id.layoutBtns);
		pub_tip = (TextView) view.findViewById(R.id.pub_tip);

		btnOkBottom = (Button) view.findViewById(R.id.btnOkBottom);
		btnOk = (Button) view.findViewById(R.id.btnOk);
		// With no listener, Cancel only hides the Dialog through onCancelClick and leaves
		// childView in place.
		view.findViewById(R.id.btnCancel).setOnClickListener(onClickListener == null ? onCancelClick : onClickListener);
		btnCacle = (Button) view.findViewById(R.id.btnCancel);

		alertDialog = new Dialog(context, R.style.dialogStyle);
		alertDialog.setContentView(view);

		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// With CENTER gravity the x and y offsets count from the center, so zero keeps the window
		// exactly in the middle.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
	}

	/**
	 * 隐藏
	 */
	public void dismiss() {
		ViewGroup root = (ViewGroup) view.findViewById(R.id.frameLayout);

		// Removing and clearing childView lets the next show call add new content on its own.
		root.removeView(childView);
		childView = null;
		// The Dialog itself is hidden only after the content is detached, so the same instance can
		// be shown again with new content.
		alertDialog.dismiss();
	}

	/**
	 * Calls alertDialog.dismiss() rather than this class's dismiss(), so childView stays attached
	 * and the next show on this instance reuses the old content.
	 */
	private OnClickListener onCancelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	};

	/**
	 * childView is used only on the first call after construction or dismiss(). When bToBottomBtn
	 * is true, the single bottom button replaces the button row. That button uses the given
	 * listener, or closes the dialog when none is given.
	 */
	public void showDialog(View childView, OnClickListener onClickListener, boolean bToBottomBtn, String bottomBtnTitle) {
		if (this.childView == null) {
			this.childView = childView;

			ViewGroup root = (ViewGroup) view.findViewById(R.id.frameLayout);
			root.addView(childView);
		}
		// Nothing in this class makes layoutBtns visible again, so once bottom mode is used every
		// later call on this instance keeps the single bottom button.
		if (bToBottomBtn) {
			btnOkBottom.setVisibility(View.VISIBLE);
			layoutBtns.setVisibility(View.GONE);
			btnOkBottom.setText(bottomBtnTitle);
			btnOkBottom.setOnClickListener(onClickListener != null ? onClickListener : onCancelClick);
		}

		// btnOk is rewired in both modes, even when its row is hidden.
		if (onClickListener != null) {
			btnOk.setOnClickListener(onClickListener);
		} else {
			btnOk.setOnClickListener(onCancelClick);
		}
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * Same content rule as showDialog, but the content is a TextView built here; text is applied
	 * only when that view is created.
	 */
	public void showDialogOnlyText(String text, OnClickListener onClickListener, boolean bToBottomBtn,
			String bottomBtnTitle) {
		if (childView == null) {
			childView = new TextView(context);

			ViewGroup root = (ViewGroup) view.findViewById(R.id.frameLayout);
			((TextView) childView).setText(text);
			((TextView) childView).setGravity(Gravity.CENTER_HORIZONTAL);
			((TextView) childView).setTextColor(Color.BLACK);
			((TextView) childView).setTextSize(14);
			((TextView) childView).setPadding(ViewUtil.dip2px(context, 20), 0, ViewUtil.dip2px(context, 20),
					ViewUtil.dip2px(context, 10));
			((TextView) childView).setBackgroundColor(Color.WHITE);
			root.addView(childView);

		}
		if (bToBottomBtn) {
			btnOkBottom.setVisibility(View.VISIBLE);
			layoutBtns.setVisibility(View.GONE);
			btnOkBottom.setText(bottomBtnTitle);
			
			// The listener is passed through unchanged, so a null listener leaves the bottom
			// button with no click handler instead of falling back to onCancelClick.
			btnOkBottom.setOnClickListener(onClickListener);
		} else {
			// In row mode a non-empty title relabels btnOk; an empty or null title keeps its
			// current label.
			if (!TextUtils.isEmpty(bottomBtnTitle)) {
				btnOk.setText(bottomBtnTitle);
			}
			if (onClickListener != null) {
				btnOk.setOnClickListener(onClickListener);
			} else {
				btnOk.setOnClickListener(onCancelClick);
			}
		}
		if (!alertDialog.isShowing()) {
			// Any exception from show is printed and swallowed, so the caller gets no signal and
			// the dialog stays hidden.
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The title is set on every call, even when the first content is kept.
	 */
	public void showDialogtitle(String titile, View childView, OnClickListener onClickListener, boolean bToBottomBtn,
			String bottomBtnTitle) {
		pub_tip.setText(titile);
		if (this.childView == null) {
			this.childView = childView;

			ViewGroup root = (ViewGroup) view.findViewById(R.id.frameLayout);
			root.addView(childView);
		}
		if (bToBottomBtn) {
			btnOkBottom.setVisibility(View.VISIBLE);
			layoutBtns.setVisibility(View.GONE);
			btnOkBottom.setText(bottomBtnTitle);
			
			// Here the bottom button always runs the full dismiss(), clearing childView, and
			// ignores onClickListener, which goes only to btnOk.
			btnOkBottom.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		if (onClickListener != null) {
			btnOk.setOnClickListener(onClickListener);
		} else {
			btnOk.setOnClickListener(onCancelClick);
		}

		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * Combines the title handling of showDialogtitle with the text content and button rules of
	 * showDialogOnlyText.
	 */
	public void showDialogtitleText(String titile, String text, OnClickListener onClickListener, boolean bToBottomBtn,
			String bottomBtnTitle) {
		pub_tip.setText(titile);
		if (childView == null) {
			childView = new TextView(context);

			ViewGroup root = (ViewGroup) view.findViewById(R.id.frameLayout);
			((TextView) childView).setText(text);
			((TextView) childView).setGravity(Gravity.CENTER_HORIZONTAL);
			((TextView) childView).setTextColor(Color.BLACK);
			((TextView) childView).setTextSize(14);
			((TextView) childView).setPadding(ViewUtil.dip2px(context, 20), 0, ViewUtil.dip2px(context, 20),
					ViewUtil.dip2px(context, 10));
			((TextView) childView).setBackgroundColor(Color.WHITE);
			root.addView(childView);

		}
		if (bToBottomBtn) {
			btnOkBottom.setVisibility(View.VISIBLE);
			layoutBtns.setVisibility(View.GONE);
			btnOkBottom.setText(bottomBtnTitle);
			
			btnOkBottom.setOnClickListener(onClickListener);
		} else {
			if (!TextUtils.isEmpty(bottomBtnTitle)) {
				btnOk.setText(bottomBtnTitle);
			}
			if (onClickListener != null) {
				btnOk.setOnClickListener(onClickListener);
			} else {
				btnOk.setOnClickListener(onCancelClick);
			}
		}
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	/**
	 * Same as passing a null listener: Cancel falls back to onCancelClick.
	 */
	public PubDialogUtil(Context context) {
		this.context = context;
		init(null);
	}

	/**
	 * Adds isCanClose to showDialogOnlyText; the flag stays on the Dialog for later show calls on
	 * this instance because nothing resets it.
	 */
	public void showDialogOnlyText(String text, OnClickListener onClickListener, boolean bToBottomBtn,
			String bottomBtnTitle, boolean isCanClose) {
		if (childView == null) {
			childView = new TextView(context);

			ViewGroup root = (ViewGroup) view.findViewById(R.id.frameLayout);
			((TextView) childView).setText(text);
			((TextView) childView).setGravity(Gravity.CENTER_HORIZONTAL);
			((TextView) childView).setTextColor(Color.BLACK);
			((TextView) childView).setTextSize(14);
			((TextView) childView).setPadding(ViewUtil.dip2px(context, 20), 0, ViewUtil.dip2px(context, 20),
					ViewUtil.dip2px(context, 10));
			((TextView) childView).setBackgroundColor(Color.WHITE);
			root.addView(childView);

		}
		if (bToBottomBtn) {
			btnOkBottom.setVisibility(View.VISIBLE);
			layoutBtns.setVisibility(View.GONE);
			btnOkBottom.setText(bottomBtnTitle);
			
			btnOkBottom.setOnClickListener(onClickListener);
		} else {
			if (!TextUtils.isEmpty(bottomBtnTitle)) {
				btnOk.setText(bottomBtnTitle);
			}
			if (onClickListener != null) {
				btnOk.setOnClickListener(onClickListener);
			} else {
				btnOk.setOnClickListener(onCancelClick);
			}
		}

		// False stops the back key from cancelling the dialog, so only the buttons can close it.
		alertDialog.setCancelable(isCanClose);

		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}
}

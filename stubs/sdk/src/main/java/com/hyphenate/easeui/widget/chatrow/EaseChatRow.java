// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
// One chat row: the subclass inflates its layout into it, finds and fills its views; a click on the row is
// a bubble click. The row also holds the send-progress and status views that the subclass shows or hides.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;
    protected final ProgressBar progressBar;
    protected final ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        onInflateView();
        progressBar = new ProgressBar(context);
        statusView = new ImageView(context);
        progressBar.setVisibility(GONE);
        statusView.setVisibility(GONE);
        addView(progressBar);
        addView(statusView);
        onFindViewById();
        onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    /** A sent message's status never changes here (no IM server), so no callback is set. */
    protected void setMessageSendCallback() {
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /** Called when the message's status changes; it never does here. */
    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}

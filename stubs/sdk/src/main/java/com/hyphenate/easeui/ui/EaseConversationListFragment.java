// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
// The conversation list screen: a title and the list; a tap passes the conversation to the listener set
// with setConversationListItemClickListener. There is no IM server: never connected, no conversations.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;

public class EaseConversationListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    protected View titleBar;
    protected EaseConversationList conversationListView;
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(getContext());
        conversationListView = new EaseConversationList(getContext());
        root.addView(titleBar);
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    /** Sets the tap listener when one was given (a subclass may set its own before calling this). */
    protected void setUpView() {
        if (listItemClickListener != null) {
            conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int index = position - conversationListView.getHeaderViewsCount();
                    if (index >= 0) {
                        listItemClickListener.onListItemClicked(conversationListView.getItem(index));
                    }
                }
            });
        }
        conversationListView.init();
        if (EMClient.getInstance().isConnected()) {
            onConnectionConnected();
        } else {
            onConnectionDisconnected();
        }
    }

    public void refresh() {
        if (conversationListView != null) {
            conversationListView.refresh();
        }
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    protected void onConnectionConnected() {
    }

    protected void onConnectionDisconnected() {
    }
}

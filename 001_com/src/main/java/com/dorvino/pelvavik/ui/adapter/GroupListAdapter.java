/*
 * Binds each chat group into a list row showing the group name, the time and content of the
 * group's latest message, and an unread badge, and opens the group chat when the row is tapped.
 * onViewCreate inflates the row and onViewAttach fills it, looking up the last message and unread
 * count by group id through IMOperation on every bind. A group with no last message gets blank
 * text and a hidden badge.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.LeImConversationListHelper;
import com.dorvino.pelvavik.ui.activity.im.ImChatDetailActivity;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.dalsaza.libs.core.comm.utils.DateHelper;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.im_library.operation.IMOperation;

public class GroupListAdapter extends BaseFrameAdapter<EMGroup> {
    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_staff_list_item, null);
    }

    @Override
    public void onViewAttach(int position, final EMGroup item, View convertView) {
        TextView nickNameTv = ViewHolder.get(convertView, R.id.tv_nickname);
        TextView timeTv = ViewHolder.get(convertView, R.id.tv_time);
        TextView lastMessageTv = ViewHolder.get(convertView, R.id.tv_last_message);
        TextView unReadMsgTv = ViewHolder.get(convertView, R.id.tv_un_read_message);

        // Held as final so the click listener below opens the chat for this row's group.
        final String groupId = item.getGroupId();

        nickNameTv.setText(item.getGroupName());

        EMMessage lastMessage = IMOperation.getLastMessage(groupId);

        // Rows are recycled, so every field is reset here; otherwise a group with no messages
        // could show the previous group's text, time and badge.
        if (lastMessage == null) {
            unReadMsgTv.setVisibility(View.GONE);
            lastMessageTv.setText("");
            timeTv.setText("");
        } else {

            // The unread count is only looked up when a last message exists.
            int num = IMOperation.getUnReadMessageCount(groupId);

            // The badge shows only for counts above zero, though its text is always set: 3 shows
            // "3", and 0 hides it.
            unReadMsgTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            unReadMsgTv.setText("" + num);

            LeImConversationListHelper.setMessageContent(getContext(), lastMessage, lastMessageTv);

            long time = lastMessage.getMsgTime();
            // A message from today shows clock time such as "14:05"; older ones show
            // year-month-day instead.
            if (DateHelper.isToday(time)) {
                timeTv.setText(DateHelper.getFormatter(time, "HH:mm"));
            } else {
                timeTv.setText(DateHelper.getFormatter(time, "yyyy-MM-dd"));
            }

        }

        // The listener is replaced on each bind so a recycled row opens the group it now shows;
        // true is passed as the third argument, whereas the member adapter passes false when
        // chatting with one member.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IMOperation.beginChat(getContext(), groupId, true, ImChatDetailActivity.class);
            }
        });
    }
}

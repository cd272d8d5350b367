/*
 * Renders plain-text system messages, with group ID MessageVo.MESSAGE_TYPE_TXT, using
 * item_system_message. Each item shows only the send time and the content, with no image, title or
 * click handler.
 */
package com.dorvino.pelvavik.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.model.MessageVo;

public class MessageTxtAdapter implements GroupModelAdapter<MessageVo> {
    @Override
    public String getGroupModelID() {
        return String.valueOf(MessageVo.MESSAGE_TYPE_TXT);
    }

    @Override
    public View getGroupViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.item_system_message, viewGroup, false);
    }

    /**
     * Both text views are found through ViewHolder on the recycled convertView and overwritten on
     * each attach, so no old text carries over.
     */
    @Override
    public void onGroupViewAttach(int i, final MessageVo item, final View convertView) {
        ((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(item.send_time);
        ((TextView) ViewHolder.get(convertView, R.id.textView_content)).setText(item.content);
    }

    /**
     * Needs no per-model setup.
     */
    @Override
    public void onModelCreate(Context context) {

    }

}

/*
 * Binds MessageVo items to paging list rows that show send time, title, content text and an image,
 * loaded from img_url with a wide banner placeholder. The content string is also handed to setTag
 * for the content view, the image and the bottom icon.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.MessageVo;

public class MessageListAdapter extends BasePagingFrameAdapter<MessageVo> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_message_item, parent, false);
    }

    @Override
    public void onViewAttach(int position, MessageVo item, View convertView) {
        TextView sendTime = ViewHolder.get(convertView, R.id.time_title);
        TextView title = ViewHolder.get(convertView, R.id.content_title);
        ImageView messageImg = ViewHolder.get(convertView, R.id.message_img);
        TextView content = ViewHolder.get(convertView, R.id.content_text);
        ImageView bottomIcon = ViewHolder.get(convertView, R.id.bottom_icon);
        // All text fields are overwritten on every bind, so a recycled row shows only the current
        // message.
        sendTime.setText(item.send_time);
        title.setText(item.title);
        content.setText(item.content);
        // The banner placeholder is shown until img_url loads into the image view.
        ImageHelper.with(getContext()).load(item.img_url, R.drawable.seat_adv1026x288).into(messageImg);
        setTag(content,item.content);
        setTag(messageImg,item.content);
        setTag(bottomIcon,item.content);

    }

    void  setTag(View view ,String content){
    }
}

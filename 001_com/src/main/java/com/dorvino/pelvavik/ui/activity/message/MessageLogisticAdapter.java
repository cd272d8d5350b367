package com.dorvino.pelvavik.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.MessageVo;

/**
 * Renders logistics system messages: picture, title, text and the carrier with its tracking
 * number; tapping opens the message's action_char.
 */
public class MessageLogisticAdapter implements GroupModelAdapter<MessageVo> {
    @Override
    public String getGroupModelID() {
        return String.valueOf(MessageVo.MESSAGE_TYPE_LOGISTICS);
    }

    @Override
    public View getGroupViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.item_system_message_logistics, viewGroup, false);
    }

    @Override
    public void onGroupViewAttach(int i, final MessageVo item, final View convertView) {
        ((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(item.send_time);
        ((TextView) ViewHolder.get(convertView, R.id.textView_content)).setText(item.title);
        ImageHelper.with(convertView.getContext()).load(item.img_url, R.color.le_color_white)
                .into((ImageView) ViewHolder.get(convertView, R.id.imageView_message_pic));
        ((TextView) ViewHolder.get(convertView, R.id.textView_express)).setText(item.content);
        TextView tvCode = (TextView) ViewHolder.get(convertView, R.id.textView_express_code);
        tvCode.setVisibility(item.express_info == null ? View.GONE : View.VISIBLE);
        if (item.express_info != null) {
            tvCode.setText(item.express_info.express + " " + item.express_info.express_code);
        }
        ViewHolder.get(convertView, R.id.relativeLayout_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(convertView.getContext(), item.action_char);
            }
        });
    }

    @Override
    public void onModelCreate(Context context) {

    }
}

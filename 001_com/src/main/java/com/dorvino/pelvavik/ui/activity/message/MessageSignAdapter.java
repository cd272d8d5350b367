/*
 * Renders sign-type system messages, with group ID MessageVo.MESSAGE_TYPE_SIGN, in the item layout
 * used for logistics messages. Each item shows the send time, the title, an image and the content,
 * which is capped at four lines. The express code line is hidden. Tapping the item opens the
 * message's action_char through WebViewActivity.pushBusUrl.
 */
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageSignAdapter implements GroupModelAdapter<MessageVo> {
    /**
     * The group key is the sign-type constant written as a decimal string.
     */
    @Override
    public String getGroupModelID() {
        return String.valueOf(MessageVo.MESSAGE_TYPE_SIGN);
    }

    @Override
    public View getGroupViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.item_system_message_logistics, viewGroup, false);
    }

    @Override
    public void onGroupViewAttach(int i, final MessageVo item, final View convertView) {
        ((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(item.send_time);
        ((TextView) ViewHolder.get(convertView, R.id.textView_content)).setText(item.title);
        // Loads img_url into the picture view, with R.color.le_color_white passed as the second
        // argument.
        ImageHelper.with(convertView.getContext()).load(item.img_url, R.color.le_color_white)
                .into((ImageView) ViewHolder.get(convertView, R.id.imageView_message_pic));
        TextView tvExpress = (TextView) ViewHolder.get(convertView, R.id.textView_express);
        // The layout's express text view is reused for the message body, limited to four lines.
        tvExpress.setMaxLines(4);
        tvExpress.setText(item.content);
        ((TextView) ViewHolder.get(convertView, R.id.textView_express_code)).setVisibility(View.GONE);
        // A new listener is set on each attach, replacing the one left on a recycled view, so a
        // tap always opens the current item's action_char.
        ViewHolder.get(convertView, R.id.relativeLayout_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(convertView.getContext(), item.action_char);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Needs no per-model setup.
     */
    @Override
    public void onModelCreate(Context context) {

    }
}

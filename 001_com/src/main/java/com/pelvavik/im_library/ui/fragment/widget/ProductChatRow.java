/*
 * Shows a product-card message in the chat list, choosing the layout by message direction and
 * filling the title, image and price from the message's string attributes. After filling the card,
 * the row updates the send-state indicators for outgoing messages or sends a read ack for incoming
 * one-to-one messages. Bubble taps are handed to a RowItemClick callback supplied through
 * setRowItemClick.
 */
package com.pelvavik.im_library.ui.fragment.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.pelvavik.im_library.R;
import com.pelvavik.im_library.comm.helper.ImageHelper;

public class ProductChatRow extends EaseChatRow {

    private TextView infoTextView;
    private TextView titleView;
    private ImageView imageView;
    private RowItemClick rowItemClick;

    public ProductChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }


    @Override
    protected void onInflateView() {
        // Received messages use the received layout and all others use the sent layout; both
        // layouts must contain the three view ids looked up in onFindViewById.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.adapter_chat_product_received_item
                : R.layout.adapter_chat_product_sent_item, this);
    }

    @Override
    protected void onFindViewById() {
        titleView = (TextView) findViewById(R.id.textview_title);
        infoTextView = (TextView) findViewById(R.id.textview_info);
        imageView = (ImageView) findViewById(R.id.imageview_icon);
    }

    @Override
    protected void onUpdateView() {}

    @Override
    protected void onSetUpView() {
        // Missing attributes fall back to empty strings, so a message without "money" shows just
        // "￥".
        String title = message.getStringAttribute("name", "");
        String iconUrl = message.getStringAttribute("image", "");
        String price = message.getStringAttribute("money", "");
        titleView.setText(title);
        infoTextView.setText("￥" + price);
        ImageHelper.with(getContext()).load(iconUrl, 0).into(imageView);
        handleTextMessage();
    }

    protected void handleTextMessage() {
        // For outgoing rows, CREATE and FAIL show the status view, INPROGRESS shows only the
        // progress bar, and SUCCESS hides both.
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // A read ack goes out only for unacknowledged one-to-one messages; if the ack fails,
            // the exception is printed and the row is still shown.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        String sku = message.getStringAttribute("sku", "-1");
        String url = message.getStringAttribute("url", "");

        // The whole message is passed on, so the callback can read whatever attributes it needs.
        rowItemClick.onRowItemClick(message);
    }

    public void setRowItemClick(RowItemClick rowItemClick) {
        this.rowItemClick = rowItemClick;
    }

    public interface RowItemClick {
        void onRowItemClick(EMMessage message);
    }
}

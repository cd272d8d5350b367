/*
 * Fills each group member row with a round avatar, the nickname followed by the member id in
 * brackets, and, for members whose type is not 0, a status button and a row tap that opens the
 * member's guide profile. The button's look and action come from the member's is_follow value: 0
 * gives a follow button, and any other value gives a chat button. Both button actions first
 * require a logged-in user. A successful follow sets is_follow to 1 on the item and refreshes the
 * list, so the button turns into chat.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dorvino.pelvavik.comm.operation.GuideOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.GroupMemberVo;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dorvino.pelvavik.ui.activity.im.ImChatDetailActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.im_library.operation.IMOperation;
import com.pelvavik.im_library.operation.OperationCallback;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

public class GroupMemberListAdapter extends BaseFrameAdapter<GroupMemberVo> {
    public GroupMemberListAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_group_member_item, null);
    }


    @Override
    public void onViewAttach(int position, final GroupMemberVo item, View convertView) {
        ImageView avatarIv = ViewHolder.get(convertView, R.id.iv_item_guider_avatar);
        TextView nameTv = ViewHolder.get(convertView, R.id.tv_item_guider_name);
        TextView statusTv = ViewHolder.get(convertView, R.id.tv_item_guider_status);

        // R.drawable.small_head_no is passed as the fallback image, and the circle transform crops
        // the avatar to a round shape.
        ImageHelper.with(getContext()).load(item.member_avator, R.drawable.small_head_no).transform(new GlideCircleTransform(getContext())).into(avatarIv);

        // For example, nickname "abc" and id 42 give "abc(42)".
        nameTv.setText(item.member_nickname+"("+item.member_id+")");

        // Type 0 members clear the row listener and hide the button, so a recycled row does not
        // keep a previous member's tap action or status.
        if (item.member_type == 0) {
            convertView.setOnClickListener(null);
            statusTv.setVisibility(View.GONE);
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goGuiderInfo(item);
                }
            });
            statusTv.setVisibility(View.VISIBLE);
            switchStatus(statusTv, item);
        }
    }

    private void switchStatus(TextView statusTv, final GroupMemberVo item) {

        // An is_follow value of 0 selects the follow look and action; any other value selects
        // chat.
        final boolean isFollowed = item.is_follow == 0;
        final int colorRes;
        final int bgRes;
        final String statusStr;
        if (isFollowed) {
            colorRes = R.color.le_color_text_accent;
            bgRes = R.drawable.button02_default;
            statusStr = "+ 关注";
        } else {
            colorRes = R.color.le_color_white;
            bgRes = R.drawable.button01_default;
            statusStr = "聊一下";
        }

        // Colour, background, text and listener are all set on every bind, so a recycled view
        // never mixes two states.
        statusTv.setTextColor(getContext().getResources().getColor(colorRes));
        statusTv.setBackgroundResource(bgRes);
        statusTv.setText(statusStr);

        statusTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // If checkAndLogin returns false the tap stops here, and nothing is followed or
                // opened.
                if (!UserOperation.checkAndLogin(getContext())) {
                    return;
                }

                // This uses the isFollowed value captured at bind time, so the action matches the
                // label the user saw.
                if (isFollowed) {
                    attentionWith(item);
                } else {
                    charWith(item);
                }
            }
        });

    }

    private void charWith(GroupMemberVo info) {
        // Starts a chat in ImChatDetailActivity with member_nickname as the target and false as
        // the third argument.
        IMOperation.beginChat(getContext(),info.member_nickname, false, ImChatDetailActivity.class);
    }

    private void attentionWith(final GroupMemberVo item) {
        // Sends the follow request for the member's uid with "1" as the argument; the callback
        // runs when the request finishes.
        GuideOperation.followStaff(getContext(), item.uid, "1", new OperationCallback() {
            @Override
            public void onCallBack(boolean isSuccess, String msg, Object obj) {
                // On failure the item is left as it was, so the button keeps offering follow.
                if (!isSuccess) {
                    return;
                }
                // Changing the model and then calling notifyDataSetChanged rebinds the rows, so
                // switchStatus now picks the chat look.
                item.is_follow = 1;
                notifyDataSetChanged();
            }
        });
    }


    /**
     * The profile is opened by uid, not by member_id.
     */
    private void goGuiderInfo(GroupMemberVo item) {
        GuideInfoActivity.invokeActivity(getContext(), item.uid);
    }

}

/*
 * Shows a group's info screen: its name, a single row of member avatars sized to fit the row's
 * width, and a button to leave the group. invokeActivity starts it for a result, with the group id
 * and name as extras. onCreate shows the name, and only when a group id was given does it request
 * the member list and wire the leave button. The member response either draws the avatar row or,
 * on a non-zero result code, shows an error view whose retry repeats the same request. Leaving the
 * group successfully returns RESULT_OK to the caller and closes the screen.
 */
package com.dorvino.pelvavik.ui.activity.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.GroupMemberVo;
import com.dorvino.pelvavik.model.request.GuideMemberListRequest;
import com.dorvino.pelvavik.model.response.GuideMemberListResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.im_library.operation.ImGroupOperation;
import com.pelvavik.im_library.operation.OperationCallback;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;

import java.util.List;

public class GroupSettingActivity extends BaseActivity {

    /**
     * Public because GroupMemberListActivity reads the group id under this same key from the
     * forwarded intent.
     */
    public static String INTENT_GROUP_ID_EXTRA = "INTENT_GROUP_ID_EXTRA";
    private static String INTENT_GROUP_NAME_EXTRA = "INTENT_GROUP_NAME_EXTRA";

    public static void invokeActivity(Context context, int requestCode, String group_id, String group_name) {
        Intent intent = new Intent(context, GroupSettingActivity.class);
        intent.putExtra(INTENT_GROUP_ID_EXTRA, group_id);
        intent.putExtra(INTENT_GROUP_NAME_EXTRA, group_name);
        // Started for a result so the caller can learn, through RESULT_OK, that the user left the
        // group.
        NavigationUtil.navigationToForResult(context, intent, requestCode);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_group_message_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("群信息");
        Intent intent = getIntent();
        final String groupId = intent.getStringExtra(INTENT_GROUP_ID_EXTRA);
        String groupName = intent.getStringExtra(INTENT_GROUP_NAME_EXTRA);
        if (groupName != null) {
            ViewHelper.get(this).id(R.id.group_name_layout).text("群名称:" + groupName);
        }
        if (groupId != null) {
            requestGroupMember(groupId);
            ViewHelper.get(this).id(R.id.outgroup).listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving happens only after the user confirms. The negative button has no
                    // listener, so cancelling just closes the dialog.
                    AlertDialog.Builder alertDialog = DialogBuilder.buildAlertDialog(GroupSettingActivity.this, "", "是否退出该群");
                    alertDialog.setNegativeButton("取消", null);
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ImGroupOperation.quitGroup(groupId, false, new OperationCallback<String>() {
                                @Override
                                public void onCallBack(boolean success, String errMsg, String result) {
                                    if (success) {
                                        ToastUtils.showMessage(GroupSettingActivity.this, "退出成功");
                                        // RESULT_OK is set before finish() so the caller that used
                                        // invokeActivity receives it. A failed quit keeps the
                                        // screen open and only shows a toast.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else {
                                        ToastUtils.showMessage(GroupSettingActivity.this, "退出失败");
                                    }
                                }
                            });
                        }
                    });
                    alertDialog.show();

                }
            });
        }
    }

    /**
     * 请求群成员接口
     */
    final void requestGroupMember(final String adviser_id) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");

        LeHttpHelper httpHelper = new LeHttpHelper(this, requestOptions);
        GuideMemberListRequest guideMemberListRequest = new GuideMemberListRequest(adviser_id);
        httpHelper.doPost(Constant.Interface.URL_IM_GUIDE_MEMBER_LIST, guideMemberListRequest, GuideMemberListResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(String interfaceName) {
                super.onHttpRequestBegin(interfaceName);
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(String interfaceName, HttpContext context) {
                super.onHttpRequestComplete(interfaceName, context);
                GuideMemberListResponse guideMemberListResponse = (GuideMemberListResponse) context.getResponseObject();
                // A non-zero header code hands the retry flow to error(). Only a zero code draws
                // avatars and dismisses the progress dialog, and a null or empty member list draws
                // nothing.
                if (guideMemberListResponse.header.res_code != 0) {
                    GroupSettingActivity.this.error(adviser_id);
                } else {
                    List<GroupMemberVo> members = guideMemberListResponse.body.members;
                    if (members != null && members.size() > 0) {
                        drawView(members);
                    }
                    //显示数据页面
                    GroupSettingActivity.this.getDialogHUB().dismiss();
                }
            }
        });
    }

    final void drawView(List<GroupMemberVo> members) {
        int size = members.size();
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.guide_list);
        // Each avatar is 50 dp wide with 2 dp margins on both sides, so 54 dp is the room one
        // avatar takes in the row.
        int mWidth = ViewUtil.dip2px(this, 54);

        // Integer division drops the partial slot: if dip2px yields 162 px for 54 dp, a row
        // measured at 1000 px fits 6 avatars. The row must already be measured, because a measured
        // width of 0 gives 0 and no avatars are added.
        int maxCount = headerLayout.getMeasuredWidth() / mWidth;//最多显示的图片数量

        // Caps the count at the number of members, so a group of 3 in a row that fits 6 shows 3.
        if (size < maxCount)
            maxCount = size;

        for (int i = 0; i < maxCount; i++) {
            // Each call appends new avatar views to the row without clearing the ones already
            // there.
            View avatarView = LayoutInflater.from(this).inflate(R.layout.item_group_manage, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(this, 50), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ViewUtil.dip2px(this, 2), 0, ViewUtil.dip2px(this, 2), 0);
            avatarView.setLayoutParams(layoutParams);
            headerLayout.addView(avatarView);

            GroupMemberVo avatar = members.get(i);

            TextView nameView = (TextView) avatarView.findViewById(R.id.item_name);
            nameView.setText(avatar.member_nickname);
            ImageView imageView = (ImageView) avatarView.findViewById(R.id.item_avatar);

            // Loads member_avator through a circle transform into the item's image view, with a
            // default avatar drawable also passed to the loader.
            ImageHelper.with(this).transform(new GlideCircleTransform(this)).load(avatar.member_avator, R.drawable.icon_alpha_tm_default_avatar).into(imageView);

        }
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards this screen's own intent, so the member list screen gets the group id
                // under INTENT_GROUP_ID_EXTRA.
                pushActivity(GroupMemberListActivity.class, getIntent());

            }
        });
    }

    /**
     * Shows an error view whose click calls requestGroupMember again with the same id, which
     * repeats the same progress, draw and error steps.
     */
    public void error(final String adviser_id) {
        getDialogHUB().showNotErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGroupMember(adviser_id);
            }
        });
    }
}

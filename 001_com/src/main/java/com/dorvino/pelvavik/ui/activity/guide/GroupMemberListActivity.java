/*
 * Shows the full member list of a group in a ListView. onCreate reads the group id that
 * GroupSettingActivity forwards under INTENT_GROUP_ID_EXTRA. Only when that id is non-empty does
 * it start a member-list request. The response callback then builds the adapter and fills the
 * list. A transparent progress overlay covers the screen from the start of the request until the
 * response callback runs.
 */
package com.dorvino.pelvavik.ui.activity.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.GroupMemberVo;
import com.dorvino.pelvavik.model.request.GuideMemberListRequest;
import com.dorvino.pelvavik.model.response.GuideMemberListResponse;
import com.dorvino.pelvavik.ui.adapter.GroupMemberListAdapter;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;

import java.util.List;

public class GroupMemberListActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_members;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("群信息");
        // This is the same group id that GroupSettingActivity received, because that screen
        // forwards its own intent unchanged. A missing or empty value leaves the list blank and
        // sends no request.
        String adviser_id = getIntent().getStringExtra(GroupSettingActivity.INTENT_GROUP_ID_EXTRA);
        if (!TextUtils.isEmpty(adviser_id)){
            requestGroupMember(adviser_id);
        }
    }


    private void requestGroupMember(final String adviser_id) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        requestOptions.setCancelIfActivityFinish(true);
        LeHttpHelper httpHelper = new LeHttpHelper(this,requestOptions);
        GuideMemberListRequest guideMemberListRequest = new GuideMemberListRequest(adviser_id);
        httpHelper.doPost(Constant.Interface.URL_IM_GUIDE_MEMBER_LIST,guideMemberListRequest, GuideMemberListResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestBegin(String interfaceName) {
                super.onHttpRequestBegin(interfaceName);
                getDialogHUB().showTransparentProgress();

            }

            @Override
            public void onHttpRequestComplete(String interfaceName, HttpContext context) {
                super.onHttpRequestComplete(interfaceName, context);
                GuideMemberListResponse guideMemberListResponse = (GuideMemberListResponse)context.getResponseObject();
                // The list is filled only when the header code is 0 and at least one member came
                // back. Any other outcome leaves the screen blank, but the progress overlay is
                // still dismissed below.
                if (guideMemberListResponse.header.res_code == 0){
                    List<GroupMemberVo> members = guideMemberListResponse.body.members;
                    if (members != null && members.size()>0){
                        ListView  listView = (ListView)findViewById(R.id.list);
                        // The adapter is created here rather than in onCreate, so the ListView has
                        // no adapter at all until a non-empty member list arrives.
                        GroupMemberListAdapter groupMemberListAdapter = new GroupMemberListAdapter(GroupMemberListActivity.this);
                        listView.setAdapter(groupMemberListAdapter);
                        groupMemberListAdapter.resetData(members);
                    }
                }
                getDialogHUB().dismiss();
            }
        });
    }
}

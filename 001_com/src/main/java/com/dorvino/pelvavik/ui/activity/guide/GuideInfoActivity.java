package com.dorvino.pelvavik.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuideOperation;
import com.dorvino.pelvavik.model.StaffVo;
import com.dorvino.pelvavik.model.response.GuideInfoResponse;
import com.pelvavik.im_library.operation.OperationCallback;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 顾问主页: a shopping guide (staff) with the store, counters and summary the server gives
 * (staff/getStaffDetail/), and following / unfollowing them (im/followStaff/).
 */
public class GuideInfoActivity extends BaseActivity {
    public static final String INTENT_STAFF_ID = "INTENT_STAFF_ID";

    private String staffId;
    private int isFollow;

    public static void invokeActivity(Context context, String staffId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_STAFF_ID, staffId);
        NavigationUtil.navigationTo(context, GuideInfoActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.su_activity_guide_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("顾问主页");
        staffId = getIntent().getStringExtra(INTENT_STAFF_ID);
        findViewById(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int status = isFollow == 1 ? 0 : 1;
                GuideOperation.followStaff(GuideInfoActivity.this, staffId, String.valueOf(isFollow), new OperationCallback() {
                    @Override
                    public void onCallBack(boolean success, String message, Object o) {
                        if (success) showFollow(status);
                    }
                });
            }
        });
        GuideOperation.getStaffDetail(this, staffId, new OperationHandler<GuideInfoResponse>() {
            @Override
            public void onCallback(GuideInfoResponse response) {
                if (response.body == null || response.body.staff_info == null) return;
                StaffVo staff = response.body.staff_info;
                ((TextView) findViewById(R.id.tv_staff_name)).setText(staff.nick_name);
                ((TextView) findViewById(R.id.tv_staff_store)).setText(staff.staff_store);
                ((TextView) findViewById(R.id.tv_staff_count)).setText("推荐 " + response.body.recommend_count + "  粉丝 " + response.body.fans_count);
                ((TextView) findViewById(R.id.tv_staff_summary)).setText(staff.staff_summary);
                Glide.with(GuideInfoActivity.this).load(staff.staff_icon).into((ImageView) findViewById(R.id.iv_staff_icon));
                showFollow(response.body.is_follow);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showMessage(GuideInfoActivity.this, msg);
            }
        });
    }

    private void showFollow(int follow) {
        isFollow = follow;
        ((TextView) findViewById(R.id.btn_follow)).setText(follow == 1 ? "已关注" : "关注");
    }
}

package com.dorvino.pelvavik.ui.activity.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuideOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.StaffVo;
import com.dorvino.pelvavik.model.response.GuideInfoResponse;
import com.pelvavik.im_library.operation.OperationCallback;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 顾问主页 inside a screen (SelfStaffActivity: the user's own guide). The argument "staffId" is the
 * guide's id as a string; the guide, the store and counters come from staff/getStaffDetail/.
 * Following goes through im/followStaff/ with the current state ("0" not followed), unfollowing
 * through im/removeFriend/.
 * if change modify @{@link GuideInfoActivity}
 */
public class GuideInfoFragment extends BaseFragment {

    private String staffId;
    private int isFollow;

    @Override
    protected int onLayoutInflate() {
        return R.layout.su_activity_guide_info;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        staffId = getArguments() == null ? null : getArguments().getString("staffId");
        findViewById(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (UserOperation.checkAndLogin(getActivity())) {
                    changeFollow();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        requestStaffDetail();
    }

    private void requestStaffDetail() {
        getDialogHUB().showTransparentProgress();
        GuideOperation.getStaffDetail(getActivity(), staffId, new OperationHandler<GuideInfoResponse>() {
            @Override
            public void onCallback(GuideInfoResponse response) {
                if (!isAdded()) return;
                getDialogHUB().dismiss();
                if (response.body == null || response.body.staff_info == null) return;
                StaffVo staff = response.body.staff_info;
                ((TextView) findViewById(R.id.tv_staff_name)).setText(staff.nick_name);
                ((TextView) findViewById(R.id.tv_staff_store)).setText(staff.staff_store);
                ((TextView) findViewById(R.id.tv_staff_count)).setText("推荐 " + response.body.recommend_count + "  粉丝 " + response.body.fans_count);
                ((TextView) findViewById(R.id.tv_staff_summary)).setText(staff.staff_summary);
                Glide.with(getActivity()).load(staff.staff_icon).into((ImageView) findViewById(R.id.iv_staff_icon));
                showFollow(response.body.is_follow);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!isAdded()) return;
                // The error view's click asks for the guide again.
                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        requestStaffDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    /** Not followed: follow (the current state "0" is sent); followed: remove the guide. */
    private void changeFollow() {
        OperationCallback callback = new OperationCallback() {
            @Override
            public void onCallBack(boolean success, String message, Object o) {
                if (!isAdded()) return;
                if (success) {
                    showFollow(isFollow == 1 ? 0 : 1);
                    // The fans counter changed on the server.
                    requestStaffDetail();
                } else {
                    ToastUtils.showMessage(getActivity(), isFollow == 1 ? "取消关注失败" : "关注失败");
                }
            }
        };
        if (isFollow == 1) {
            GuideOperation.removeFriend(getActivity(), staffId, "" + isFollow, callback);
        } else {
            GuideOperation.followStaff(getActivity(), staffId, "" + isFollow, callback);
        }
    }

    private void showFollow(int follow) {
        isFollow = follow;
        ((TextView) findViewById(R.id.btn_follow)).setText(follow == 1 ? "已关注" : "关注");
    }
}

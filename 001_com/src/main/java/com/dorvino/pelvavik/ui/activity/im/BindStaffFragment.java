/*
 * Shows the screen for a user with no advisor, in one of two modes set by the "status" argument.
 * With status 0 the button opens the advisor search; otherwise an ID field appears and the button
 * sends a bind request. The request's progress overlay and errors are handled here. On success the
 * server's staff_id is posted on the bus as EVENT_BIND_STAFF_SUCCESS, which SelfStaffActivity
 * listens for. initView runs from onLazyCreate, so status and inputStaffId are set before any
 * click can reach onClick.
 */
package com.dorvino.pelvavik.ui.activity.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.StaffOperation;
import com.dorvino.pelvavik.model.response.UserGuiderRelationFetchResponse;
import com.dorvino.pelvavik.ui.activity.guide.SearchGuideActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindStaffFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The typed advisor ID; it is shown only in bind mode, and its text is what requestBindStaff
     * sends.
     */
    private EditText inputStaffId;

    /**
     * The mode from the arguments: 0 means search only, any other value means bind by ID. It is
     * read once in initView and checked again on every click.
     */
    private int status;

    private void initView() {
        // The creator sets the arguments before loading; a missing "status" key gives 0, the
        // search-only mode.
        status = getArguments().getInt("status", 0);
        TextView bindDesc = (TextView) findViewById(R.id.textView_bind_desc);
        inputStaffId = (EditText) findViewById(R.id.editText_staff_id);
        TextView bindStaff = (TextView) findViewById(R.id.textView_bind_staff);
        if (status == 0) {
            bindStaff.setText("看看其他乐友顾问");
            inputStaffId.setVisibility(View.GONE);
            bindDesc.setText("还没有专属顾问，您可以看看其他顾问");
        } else {
            bindStaff.setText("绑定专属顾问");
            inputStaffId.setVisibility(View.VISIBLE);
            bindDesc.setText("还没有专属顾问，您可以指定一位哦~");
        }

        bindStaff.setOnClickListener(this);
    }

    /**
     * Sends the typed text as it is, with no trimming. onClick has already rejected empty input
     * before calling this.
     */
    private void requestBindStaff() {
        StaffOperation.bindStaff(getActivity(), inputStaffId.getText().toString(), new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String tag) {
                super.onHttpRequestBegin(tag);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String tag, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(tag, httpContext);
                // On success the keyboard is hidden and the staff_id from the response, not the
                // typed text, is posted. Listeners therefore get the server's value.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    UserGuiderRelationFetchResponse result = (UserGuiderRelationFetchResponse) httpContext.getResponseObject();
                    BusManager.getDefault().postEvent("EVENT_BIND_STAFF_SUCCESS", result.body.staff_id);
                    ToastUtils.showMessage(getActivity(), "设置成功");
                } else {
                    // On failure the overlay is closed, and the server's message is shown only
                    // when it is non-empty.
                    getDialogHUB().dismiss();
                    if (!TextUtils.isEmpty(httpContext.message)) {
                        ToastUtils.showMessage(getActivity(), httpContext.message);
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.textView_bind_staff) {
            if (status == 0) {
                pushActivity(SearchGuideActivity.class);
            } else {
                // Empty input stops here with a prompt. The click is still tracked before the
                // early return, just as at the end of the method.
                if (TextUtils.isEmpty(inputStaffId.getText().toString())) {
                    ToastUtils.showMessage(getActivity(), "请输入导购编号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                requestBindStaff();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_bind_staff;
    }

    /**
     * Views are bound lazily, so initView's lookups run only once the content view exists.
     */
    @Override
    protected void onLazyCreate(View contentView) {
        super.onLazyCreate(contentView);
        initView();
    }
}

/*
 * Shows the user's dedicated advisor. On create it asks StaffOperation for the recommended staff
 * ID and fills frameLayout_root with either BindStaffFragment or GuideInfoFragment, depending on
 * that ID. It also listens on the bus for EVENT_BIND_STAFF_SUCCESS, posted by BindStaffFragment
 * after a bind, and then starts a GuideInfoFragment for the new advisor. Registration in onCreate
 * is undone in onDestroy, so bus events arrive only while the activity lives. A failed fetch shows
 * an error view, and clicking it repeats the request.
 */
package com.dorvino.pelvavik.ui.activity.im;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.StaffOperation;
import com.dorvino.pelvavik.model.response.UserGuiderRelationFetchResponse;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoFragment;
import com.dorvino.pelvavik.ui.activity.guide.SearchGuideActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelfStaffActivity extends BaseActivity implements BusEventObserver {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_self_staff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("我的专属顾问");
        navigationController.setRightButton(R.drawable.nav_search_guide, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pushActivity(SearchGuideActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Registered before the request goes out, so a bind made from the BindStaffFragment loaded
        // by the response is received.
        BusManager.getDefault().register("EVENT_BIND_STAFF_SUCCESS", this);
        // Adds 10dp of right padding, converted to pixels, and a raw 10px of bottom padding to the
        // search button.
        navigationController.getRightView().setPadding(0,0,ViewUtil.dip2px(this,10.0F),10);
        requestStaffInfo();
    }

    /**
     * Can run more than once: the error view's click calls it again, and each run loads a new root
     * fragment on success.
     */
    private void requestStaffInfo() {
        StaffOperation.getRecommendedStaffId(getActivity(), new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String tag) {
                super.onHttpRequestBegin(tag);
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String tag, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(tag, httpContext);
                // A response that arrives after the activity began finishing is ignored, so no
                // dialog or fragment work touches it.
                if (isFinishing()) return;
                getDialogHUB().dismiss();
                UserGuiderRelationFetchResponse result = (UserGuiderRelationFetchResponse) httpContext.getResponseObject();
                // Only a non-null response with res_code 0 counts as success. Anything else,
                // including a missing response object, falls to the retry view.
                if (result != null && result.header.res_code == 0) {
                    int staffId = result.body.staff_id;
                    // Staff IDs 0 and 1 both lead to the no-advisor screen, whose mode comes from
                    // the server's status. Any other ID, for example 1234, goes to the guide info
                    // screen as the string "1234".
                    if (staffId == 0 || staffId == 1) {
                        BindStaffFragment bindStaffFragment = new BindStaffFragment();
                        bindStaffFragment.setNavigationController(navigationController);
                        Bundle args = new Bundle();
                        args.putInt("status", result.body.status);
                        bindStaffFragment.setArguments(args);
                        loadRootFragment(R.id.frameLayout_root, bindStaffFragment, false, false);
                    } else {
                        String staff = staffId + "";
                        GuideInfoFragment guideInfoFragment = new GuideInfoFragment();
                        guideInfoFragment.setNavigationController(navigationController);
                        Bundle args = new Bundle();
                        args.putString("staffId", staff);
                        guideInfoFragment.setArguments(args);
                        loadRootFragment(R.id.frameLayout_root, guideInfoFragment, false, false);
                    }
                } else {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestStaffInfo();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after a successful bind and shows the new advisor's details on top of the current
     * content.
     */
    @Override
    public void onBusEvent(String type, @Nullable Object event) {
        if ("EVENT_BIND_STAFF_SUCCESS".equals(type)) {
            // The event payload is the bound staff_id, turned into a string for the "staffId"
            // argument.
            String staffId = String.valueOf(event);
            GuideInfoFragment guideInfoFragment = new GuideInfoFragment();
            Bundle args = new Bundle();
            args.putString("staffId", staffId);
            guideInfoFragment.setArguments(args);
            start(guideInfoFragment, 2);
        }
    }

    /**
     * Unregisters so the bus no longer calls back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_BIND_STAFF_SUCCESS", this);
    }
}

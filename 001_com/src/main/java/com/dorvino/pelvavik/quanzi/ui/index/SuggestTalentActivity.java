/*
 * Shows a pull-to-refresh list of talents fetched from the server for the current user, and lets
 * the user follow or unfollow one from a row. onCreate reads the uid from the token, wires the
 * views and the adapter, then calls loadData for the first request; pulling the list calls
 * loadData again. The adapter calls back Refresh with a row position and a type, and type 2 leads
 * to getFollow, which updates that row's follow flag and count in place. The activity is
 * registered in Util.activitys under its class name and removed again in onDestroy.
 */
package com.dorvino.pelvavik.quanzi.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.TalentAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.TalentResponse;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SuggestTalentActivity extends BaseActivity implements View.OnClickListener, TalentAdapter.AdapterRefresh {
    private ServerDao serverDao;
    private PtrFrameLayout mPtrFrameLayout;
    private ListView lv_container;
    private List<TalentResponse> mData = new ArrayList<>();
    private TalentAdapter mAdapter;
    /**
     * Starts as Constants.TEST_UID, but onCreate and onResume overwrite it with the token's user
     * id, so the constant only holds until onCreate runs.
     */
    private String uid = Constants.TEST_UID;//test   用户ID（自己个人身份的uid）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverDao= new ServerDaoImpl(this);
        // Read before loadData so the first request already carries the logged-in id.
        uid = TokenOperation.getUserId(getActivity());
        Util.activitys.put(getClass().getName(), this);
        assignViews();
        initActionBar();
        // The adapter exists from here on, but the list view only receives it in the first
        // successful response of loadData.
        mAdapter = new TalentAdapter(SuggestTalentActivity.this);
        mAdapter.setAdapterRefresh(this);
        loadData();
        // Every pull reuses loadData; the pull indicator is stopped in the response callback
        // through refreshComplete.
        PullViewHelper.bindView(this, mPtrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStopPull() {

            }

            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout view) {
                loadData();

            }
        });
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_suggest_talent_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes uid when the screen returns, for example after the login page opened by
        // getFollow, so later follow requests use the new id; the list itself is not reloaded
        // here.
        uid = TokenOperation.getUserId(getActivity());
    }

    //初始化视图
    private void assignViews() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        lv_container = (ListView) findViewById(R.id.lv_container);
    }

    private void initActionBar() {
        navigationController.hideNavigation(true);
        View view = findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageButton btn_back = (ImageButton) view.findViewById(R.id.btn_back);
        ImageView right_btn = (ImageView) view.findViewById(R.id.iv_right);
        ImageView share_btn = (ImageView) view.findViewById(R.id.iv_title_right);
        TextView textView_count = (TextView) view.findViewById(R.id.textView_count);

        right_btn.setVisibility(View.GONE);
        share_btn.setVisibility(View.GONE);

        tv_title.setText("推荐达人");
        btn_back.setOnClickListener(this);
        // This progress is dismissed by the first loadData response; when offline, loadData
        // returns early and shows the error view instead.
        getDialogHUB().showTransparentProgress();
    }

    private void loadData() {

        // Offline: show the error view, whose click retries loadData, and send no request.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            return;
        }
        serverDao.getTodayKidStar(uid, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                // The pull indicator and the progress are both cleared before the code is checked,
                // so they end on success and on failure alike.
                mPtrFrameLayout.refreshComplete();
                getDialogHUB().dismiss();
                switch (httpContext.code) {
                    case 0:
                        //成功
                        String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                        LogUtils.e("qizfeng", "json:" + json);
                        // mData is replaced, not appended, and handed to the adapter, so Refresh
                        // can index mData with the adapter's row position.
                        mData = GsonFactory.jsonToList(json, TalentResponse[].class);
                        LogUtils.e("qizfeng", "json:" + mData.size());
                        mAdapter.resetData(mData);
                        // Because the adapter is attached only here, the list stays empty until
                        // the first successful response.
                        lv_container.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        break;
                    // A non-zero code leaves the previous list on screen.
                    default:
                        //失败
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.activitys.remove(getClass().getName());
    }

    @Override
    public void Refresh(int position, int type) {
        // Only type 2 is treated as a follow tap; other types from the adapter are ignored.
        if (type == 2) {
            getFollow(mData.get(position).getUid(), position);
        }
    }

    /**
     * 关注
     */
    public void getFollow(String people_uid, final int position) {
        // An empty uid means no logged-in user: open login with this activity's canonical name and
        // send nothing.
        if (StringUtils.isEmpty(uid)) {
            Util.login(getActivity(), getActivity().getClass().getCanonicalName());
            return;
        }
        // Following oneself is refused locally with a toast, and no request is sent.
        if (uid.equals(people_uid)) {
            ToastUtils.showMessage(getActivity(), "不能关注自己");
            return;
        }
        getDialogHUB().showTransparentProgress();
        serverDao.getFollow(uid, people_uid, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                getDialogHUB().dismiss();
                switch (httpContext.code) {
                    case 0:
                        //成功
                        BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                        // The result is taken as a ready object from httpContext; the string
                        // returned by getJsonData on the line above is not used.
                        FollowResponse responseObject = (FollowResponse) httpContext.getResponseObject();
                        // is_follow is stored in its string form, e.g. 1 becomes "1".
                        mAdapter.getData().get(position).setIsFollow(responseObject.getIs_follow() + "");
                        // The follower count is adjusted locally instead of reloading: with a
                        // count of "5", a follow (is_follow 1) stores "6" and an unfollow stores
                        // "4"; a null count becomes "1" or "0". A non-numeric count makes
                        // Integer.valueOf throw.
                        if (responseObject.getIs_follow() == 1) {
                            if (mAdapter.getData().get(position).getCountNumber() != null) {
                                mAdapter.getData().get(position).setCountNumber((Integer.valueOf(mAdapter.getData().get(position).getCountNumber()) + 1) + "");
                            } else {
                                mAdapter.getData().get(position).setCountNumber("1");
                            }
                        } else {
                            if (mAdapter.getData().get(position).getCountNumber() != null) {
                                mAdapter.getData().get(position).setCountNumber((Integer.valueOf(mAdapter.getData().get(position).getCountNumber()) - 1) + "");
                            } else {
                                mAdapter.getData().get(position).setCountNumber("0");
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                        break;
                    default:
                        //失败
                }
            }
        });
    }

}

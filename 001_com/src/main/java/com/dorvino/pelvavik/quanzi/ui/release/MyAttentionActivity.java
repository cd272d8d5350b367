/*
 * Lists the users followed by the user whose id arrives as the "toid" extra, comparing it with
 * user_id to title the page as one's own list or another user's. onCreate wires the views, the
 * adapter, pull-to-refresh and item clicks. onResume calls gethttp(1), so the list reloads behind
 * a progress dialog every time the screen returns, while a pull calls gethttp(2), which ends with
 * refreshComplete instead. A tap on a row's follow control reaches Refresh, which remembers the
 * row in positions and calls getFollow; its response either removes the row (own list, unfollow)
 * or toggles the row's follow flag (another user's list).
 */
package com.dorvino.pelvavik.quanzi.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.MyAttentionAdapter;
import com.dorvino.pelvavik.quanzi.adapter.MyAttentionListAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.MyAttentionResponse;
import com.dorvino.pelvavik.quanzi.ui.dialog.PubDialogUtil;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAttentionActivity extends BaseActivity implements View.OnClickListener, MyAttentionAdapter.AdapterRefresh {

    private PubDialogUtil          dialogUtil;
    private PtrFrameLayout         ptrFrameLayout;
    private ListView               lv_comment;
    private TextView               tv_no;
    private ServerDao              serverDao;
    private MyAttentionListAdapter myAttentionListAdapter;
    private String                 toid;
    /**
     * Starts as Constants.TEST_UID and nothing here reassigns it; it is sent with every request
     * and compared with toid to choose the own-list behaviour.
     */
    private String                 user_id = Constants.TEST_UID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.activitys.put(getClass().getName(), this);
        initview();
        // initActionBar also creates serverDao and the adapter, so it must run before onResume
        // calls gethttp.
        initActionBar();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloads on every resume, including the first, so returning from a user page shows
        // current follow states.
        gethttp(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.activitys.remove(getClass().getName());
    }

    //初始化视图
    private void initview() {
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        tv_no = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initActionBar() {
        navigationController.hideNavigation(true);
        dialogUtil = new PubDialogUtil(this);
        serverDao = new ServerDaoImpl(this);
        View view = findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageButton btn_back = (ImageButton) view.findViewById(R.id.btn_back);
        ImageView right_btn = (ImageView) view.findViewById(R.id.iv_right);
        ImageView share_btn = (ImageView) view.findViewById(R.id.iv_title_right);

        right_btn.setVisibility(View.GONE);
        share_btn.setVisibility(View.GONE);

        tv_title.setText("我的关注");
        btn_back.setOnClickListener(this);
        
        PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStopPull() {

            }

            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout view) {
                gethttp(2);
            }
        });
        // If the extra is absent, getStringExtra gives null, toid stays null and the second title
        // is chosen.
        if (getIntent() != null) {

            toid = getIntent().getStringExtra("toid");
            if (!StringUtils.isEmpty(user_id) && user_id.equals(toid)) {
                // Same title as set above; only a toid different from user_id changes it.
                tv_title.setText("我的关注");
            } else {
                tv_title.setText("TA关注的");
            }
        }
        myAttentionListAdapter = new MyAttentionListAdapter(this);
        myAttentionListAdapter.setAdapterRefresh(this);
        // Attached while still empty; rows arrive through gethttp.
        lv_comment.setAdapter(myAttentionListAdapter);
        myAttentionListAdapter.notifyDataSetChanged();

        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                //判断是否去自己页面
                if (myAttentionListAdapter.getData().get(position).getUid().equals(Constants.TEST_UID)) {
                    intent.setClass(MyAttentionActivity.this, UserCenterMineActivity.class);
                } else {
                    intent.setClass(MyAttentionActivity.this, UserCenterOtherActivity.class);
                }
                intent.putExtra("user_id", myAttentionListAdapter.getData().get(position).getUid());
                pushActivity(intent);

            }
        });
    }

    /**
     * Row index of the last follow tap, set in Refresh and read when the response arrives; -1
     * until the first tap, and a later tap replaces it.
     */
    public int positions = -1;

    /**
     * 点击关注
     *
     * @param position
     * @param type
     */
    @Override
    public void Refresh(int position, int type) {
        // Kept in the field because the response callback finds its row through positions, not
        // through a parameter.
        positions = position;
        //调用接口请求
        getFollow(myAttentionListAdapter.getData().get(position).getUid());
    }

    /**
     * 关注
     */
    public void getFollow(String people_uid) {
        // The login check tests Constants.TEST_UID, not user_id.
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(getActivity(), getActivity().getClass().getCanonicalName());
            return;
        }
        getDialogHUB().showTransparentProgress();
        serverDao.getFollow(user_id, people_uid, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                getDialogHUB().dismiss();
                switch (httpContext.code) {
                    case 0:
                        //成功
                        String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                        // Unlike the talent screen, the result is parsed from the JSON string with
                        // Gson.
                        FollowResponse responseObject = GsonFactory.getInstanceByJson(FollowResponse.class, json);
                        //如果他人页面就2个状态
                        if (toid.equals(user_id)) {
                            if (1 != responseObject.getIs_follow()) {
                                ToastUtils.showMessage(MyAttentionActivity.this, "取消关注成功");
                                myAttentionListAdapter.getData().remove(positions);
                                myAttentionListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On another user's list the row stays, and its flag is set to 1 or 0
                            // so the row redraws with the new state.
                            if (1 == responseObject.getIs_follow()) {
                                ToastUtils.showMessage(MyAttentionActivity.this, "关注成功");
                                myAttentionListAdapter.getData().get(positions).setIsFollow(1);
                            } else {
                                ToastUtils.showMessage(MyAttentionActivity.this, "取消关注成功");
                                myAttentionListAdapter.getData().get(positions).setIsFollow(0);
                            }
                            myAttentionListAdapter.notifyDataSetChanged();

                        }

                        break;
                    default:
                        //失败
                }
            }
        });
    }





    /**
     * 获取我的关注
     *
     * @param pos
     */
    public void gethttp(final int pos) {
        // pos chooses the indicator: 1 is the resume load with a progress dialog, any other value
        // is a pull that ends with refreshComplete.
        if (pos == 1) {
            getDialogHUB().showTransparentProgress();
        }
        // toid is the user whose list is fetched; user_id is the viewer.
        serverDao.getMyAttention(toid, user_id, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String result, HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                if (pos == 1) {
                    getDialogHUB().dismiss();
                } else {
                    ptrFrameLayout.refreshComplete();

                }
                switch (httpContext.code) {
                    case 0:
                        //成功
                        String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                        Log.i("http=", "Myjson=" + json);
                        try {
                            // Each array element is turned back into a string and mapped with Gson
                            // to MyAttentionResponse; a JSON error is printed and leaves the
                            // current list unchanged.
                            JSONArray jsonArray = new JSONArray(json);
                            List<MyAttentionResponse> dataList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyAttentionResponse lifeResponse = GsonFactory.getInstanceByJson(MyAttentionResponse.class, jsonArray.get(i).toString());
                                dataList.add(lifeResponse);
                            }
                            // A non-empty result replaces the adapter's data and hides tv_no; an
                            // empty one clears the adapter and shows tv_no.
                            if (dataList.size() > 0) {
                                tv_no.setVisibility(View.GONE);
                                myAttentionListAdapter.resetData(dataList);
                                myAttentionListAdapter.notifyDataSetChanged();
                            } else {
                                myAttentionListAdapter.clearAdapter();
                                myAttentionListAdapter.notifyDataSetChanged();

                                tv_no.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        LogUtils.e("qizfeng", user_id + "," + toid);
                        // Both branches set the same text.
                        if (!StringUtils.isEmpty(user_id) && user_id.equals(toid)) {
                            tv_no.setText("茫茫人海,还没找到那个TA");
                        } else {
                            tv_no.setText("茫茫人海,还没找到那个TA");
                        }
                        break;
                    // A non-zero code only clears the indicator, and the list keeps its rows.
                    default:
                        //失败
                }
            }
        });
    }


}

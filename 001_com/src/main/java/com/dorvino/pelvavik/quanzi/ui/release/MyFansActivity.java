/*
 * Shows the followers of one user in a pull-to-refresh list and lets the viewer follow or unfollow
 * each entry. onCreate registers the activity in a shared map and binds the views. initActionBar
 * then sets the title, wires pull-to-refresh, builds the adapter and starts the first load through
 * gethttp(1). Adapter callbacks arrive in Refresh, which stores the row index in positions and
 * calls getFollow. The follow response then updates that row's flag. gethttp replaces both mData
 * and the adapter's data, and item clicks read the user id from mData.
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
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity implements
        View.OnClickListener,MyAttentionAdapter.AdapterRefresh{
    private MyAttentionListAdapter myAttentionListAdapter;
    private PtrFrameLayout ptrFrameLayout;
    private ListView lv_comment;
    private TextView tv_no;
    /**
     * Starts as Constants.TEST_UID and serves as the viewer's id: it is compared with toid to pick
     * the title, and with a row's uid to block following oneself.
     */
    private String user_id = Constants.TEST_UID;
    private PubDialogUtil dialogUtil;
    /**
     * Index of the row whose follow request was last sent. It stays -1 until Refresh sets it, and
     * the follow response reads it only when the reply arrives.
     */
    public int positions = -1;
    /**
     * Read from the "toid" intent extra and passed to getMyFans as the user whose followers are
     * listed.
     */
    private String toid;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_my_attention;
    }

    /** 粉丝列表数据 */
    private List<MyAttentionResponse> mData = new ArrayList<MyAttentionResponse>();
    private ServerDao serverDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by class name, so a second instance of this activity replaces the first one's
        // entry, and onDestroy removes it.
        Util.activitys.put(MyFansActivity.this.getClass().getName(), MyFansActivity.this);
        // Must run before initActionBar, which passes ptrFrameLayout and lv_comment on and would
        // otherwise get null views.
        initview();
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.activitys.remove(MyFansActivity.this.getClass().getName());
    }

    private void initActionBar() {
        navigationController.hideNavigation(true);
        dialogUtil = new PubDialogUtil(this);
        serverDao=new ServerDaoImpl(this);
        View view = findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageButton ib_back = (ImageButton) view.findViewById(R.id.btn_back);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
        ImageView iv_title_right = (ImageView) view.findViewById(R.id.iv_title_right);
        iv_right.setVisibility(View.GONE);
        iv_title_right.setVisibility(View.GONE);
        tv_title.setText("我的粉丝");
        ib_back.setOnClickListener(this);
        // A pull calls gethttp(2), which ends the pull with refreshComplete instead of showing the
        // progress dialog.
        PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout ptrFrameLayout) {
                gethttp(2);

            }

            @Override
            public void onStopPull() {

            }
        });

        // The title says "my fans" only when toid equals user_id. For example, user_id "42" with
        // toid "42" gives "我的粉丝", while a missing toid gives "TA的粉丝".
        if (getIntent()!=null){
            toid=getIntent().getStringExtra("toid");
            if (!StringUtils.isEmpty(user_id) && user_id.equals(toid)) {
                tv_title.setText("我的粉丝");
            }else{
                tv_title.setText("TA的粉丝");
            }
        }

        myAttentionListAdapter =new MyAttentionListAdapter(this);
        myAttentionListAdapter.setAdapterRefresh(this);
        lv_comment.setAdapter(myAttentionListAdapter);
        myAttentionListAdapter.notifyDataSetChanged();
        // Mode 1 is the first load, so a progress dialog covers the screen until the reply
        // arrives.
        gethttp(1);
        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(MyFansActivity.this, UserCenterOtherActivity.class);
                // The intent from the line above is replaced in both branches. A row whose uid
                // equals Constants.TEST_UID opens the own-profile screen, and any other row opens
                // the other-user screen.
                if(myAttentionListAdapter.getData().get(position).getUid().equals
                        (Constants.TEST_UID)){
                    intent = new Intent(MyFansActivity.this, UserCenterMineActivity.class);
                }else{
                    intent = new Intent(MyFansActivity.this, UserCenterOtherActivity.class);
                }
                // mData is the same list that gethttp handed to the adapter with resetData, so the
                // position matches the tapped row.
                intent.putExtra("user_id", mData.get(position).getUid());
                pushActivity(intent);
            }
        });

    }

    private void initview() {
        ptrFrameLayout=(PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        tv_no=(TextView) findViewById(R.id.tv_no) ;
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener registered.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }


    @Override
    public void Refresh(int position, int type) {
        // With no user id the viewer is sent to login. Type 1 refuses to follow one's own row with
        // a toast, type 2 sends the request without that check, and any other type does nothing.
        if (StringUtils.isEmpty(user_id)) {
            Util.login(MyFansActivity.this);
            return;
        }
        if (type==1){
            positions=position;
            if (!StringUtils.isEmpty(user_id) && user_id.equals(myAttentionListAdapter.getData().get(position).getUid())){
                ToastUtils.showMessage(this,"不能关注自己哟！");
            }else{
                getFollow(myAttentionListAdapter.getData().get(position).getUid());
            }
        }else if (type==2){
            positions=position;
            getFollow(myAttentionListAdapter.getData().get(position).getUid());
        }
    }

    //关注 取消关注
    public void getFollow(String toid) {
        // Checks Constants.TEST_UID rather than user_id and passes this activity's canonical class
        // name to the login call.
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(getActivity(), getActivity().getClass().getCanonicalName());
            return;
        }
        getDialogHUB().showTransparentProgress("loading...");
        serverDao.getFollow(user_id,toid,new RequestListener() {
            @Override
            public void onHttpRequestComplete(String jsonString, HttpContext mContext) {
                super.onHttpRequestComplete(jsonString, mContext);
                getDialogHUB().dismiss();
                // The progress dialog is already dismissed, so a non-zero code leaves the row's
                // flag unchanged.
                if (mContext.code != 0) {
                    return;
                }
                FollowResponse followResponse = GsonFactory.getInstanceByJson(FollowResponse.class, BaseJsonDataUtil.getJsonData(mContext.getResponse()));
                // is_follow 1 means the viewer now follows the row, so its flag becomes 1. Any
                // other value is treated as unfollowed and sets the flag to 0.
                if (followResponse.getIs_follow() == 1) {
                    ToastUtils.showMessage(MyFansActivity.this, "关注成功");
                    myAttentionListAdapter.getData().get(positions).setIsFollow(1);
                    myAttentionListAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showMessage(MyFansActivity.this, "取消关注成功");
                    myAttentionListAdapter.getData().get(positions).setIsFollow(0);
                    myAttentionListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onHttpRequestSuccess(String success, HttpContext mContext) {
                super.onHttpRequestSuccess(success, mContext);
            }
        });
    }
    //获取粉丝列表
    public void gethttp(final int pos) {
        // Mode 1 shows a progress dialog. Any other mode, such as 2 from a pull, relies on the
        // pull header instead.
        if (pos==1){
          getDialogHUB().showTransparentProgress("loading...");
        }
        serverDao.getMyFans(toid,user_id,new RequestListener() {
            @Override
            public void onHttpRequestComplete(String jsonString, HttpContext mContext) {
                super.onHttpRequestComplete(jsonString, mContext);
//				提示关闭对话框
                if (pos==1){
                    getDialogHUB().dismiss();
                }else{
                    ptrFrameLayout.refreshComplete();
                }
                if (mContext.code != 0) {
                    return;
                }
                String json = BaseJsonDataUtil.getJsonData(mContext.getResponse());
                // An empty payload shows the empty-state text but keeps the rows already in the
                // adapter.
                if (StringUtils.isEmpty(json)) {
                    tv_no.setVisibility(View.VISIBLE);
                    return;
                }
                // Replaces the mData reference, so the list the item-click handler reads is always
                // the latest response.
                mData = GsonFactory.jsonToList(json, MyAttentionResponse[].class);
                Log.i("http=", "Myjson=" + json);
                try {
                    // A non-empty list replaces the adapter's data and hides the empty text. An
                    // empty list clears the adapter and shows the empty text. Exceptions from
                    // these updates are printed and dropped.
                    if (mData.size() > 0) {
                        tv_no.setVisibility(View.GONE);
                        myAttentionListAdapter.resetData(mData);
                        myAttentionListAdapter.notifyDataSetChanged();
                    } else {
                        myAttentionListAdapter.clearAdapter();
                        myAttentionListAdapter.notifyDataSetChanged();
                        tv_no.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onHttpRequestSuccess(String success, HttpContext mContext) {
                super.onHttpRequestSuccess(success, mContext);
            }
        });
    }

}

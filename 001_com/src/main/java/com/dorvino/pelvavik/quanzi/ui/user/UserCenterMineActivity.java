/*
 * Runs the signed-in user's own profile screen: a header view sits at the top of a list and shows
 * the avatar, name, age text and three counts, and two tabs fill the list with either the user's
 * posts (type "1") or followed topics (type "2"). Each onResume refreshes the user id, fetches
 * share data, resets page and calls loadData. loadData requests the header data, and that
 * request's success handler requests the list for the current type, which fills the matching
 * adapter and advances page. The fields type and page, the two adapters and Constants.TEST_UID are
 * shared by every request and callback. All header, tab, empty-state and share-dialog taps go
 * through the one onClick dispatcher.
 */
package com.dorvino.pelvavik.quanzi.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.MyAttentionAdapter;
import com.dorvino.pelvavik.quanzi.adapter.TopicsOfConcernAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalAttentionDataPostListResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataPostListResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.ui.LeGroupFragment;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.dialog.ShareDialog;
import com.dorvino.pelvavik.quanzi.ui.release.MyAttentionActivity;
import com.dorvino.pelvavik.quanzi.ui.release.MyFansActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PersonalEditorActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.SelectTypeActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.PreferencesUtil;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 用户中心
 */
public class UserCenterMineActivity extends BaseActivity implements View.OnClickListener, MyAttentionAdapter.AdapterRefresh {

    private ImageView iv_fastblur;

    /**
     * Copied from Constants.TEST_UID when the activity object is created, so the later
     * reassignment in onResume does not change this field.
     */
    private String user_id = Constants.TEST_UID;

    private ImageButton btn_back;

    private ImageView iv_share;

    private ImageView iv_home;

    private RelativeLayout relativeLayout;

    private LinearLayout linearLayout_attention;

    private LinearLayout linearLayout_release;

    private View view_attention;

    private View view_release;

    private int actionBarHeight;

    private RelativeLayout relative;

    private ImageView iv_no;

    private TextView tv_no;

    private LinearLayout ll_no;

    private LinearLayout ll_attention;

    private LinearLayout ll_My_Fans;

    private TextView tv_nickname;

    private TextView tv_age;

    private TextView tv_follow;

    private TextView tv_Fans;

    private TextView tv_Be_like;


    private LinearLayout linearLayout_message;

    private TextView tv_attention;

    private TextView tv_release;


    private TextView tv_noread_count;

    private TextView tv_noread_tip;

    private ServerDao serverDao;

    private PreferencesUtil preferencesUtil;

    private MyAttentionAdapter mAdpter;

    private TopicsOfConcernAdapter topicsOfConcernAdapter;

    private PtrFrameLayout ptrFrameLayout;

    /**
     * Field initializers run in textual order, so this takes the already-set value of user_id.
     */
    private String toid = user_id;

    private ListView lv_container;

    private TextView tv_fabiao;

    private View emptyView;

    /**
     * Zero-based page index, sent to the server as a string. It is set back to 0 on
     * pull-to-refresh, resume and tab switch, and the list callback increments it only after a
     * full page arrives.
     */
    private int page = 0;

    private PersonalDataResponse mData = new PersonalDataResponse();

    private ImageView btn_back1;

    private ImageView iv_right;

    private String hearphoto;

    private String name;

    /**
     * Zero until a share channel is tapped, then 1 to 5 for the channel chosen; onResume reads it
     * only as a zero or nonzero flag.
     */
    private int share = 0;

    /**
     * Starts as an empty response and is replaced only when loadShareInfo succeeds, so a share
     * tapped before then passes whatever this default instance returns.
     */
    private ShareInfoResponse shareInfo = new ShareInfoResponse();

    /**
     * Created only in showShareDialog. onResume dereferences it only when share is nonzero, which
     * can only be set by clicks inside this dialog, so it exists by then.
     */
    ShareDialog dialog;

    TextView textView_qq;

    TextView textView_weixin;

    TextView textView_circle;

    TextView textView_weibo;

    TextView textView_zone;

    LinearLayout linearLayout_layout;

    /**
     * Selects the tab: "1" for articles and "2" for topics. It decides which adapter the list
     * shows, what the list request asks for, and how item and empty-state clicks behave.
     */
    private String type = "1";

    /**
     * Holds the last parsed topics page; the paging code reads its size after each response.
     */
    private PersonalAttentionDataPostListResponse attentionDataPostList = new PersonalAttentionDataPostListResponse();

    /**
     * Holds the last parsed articles page; the paging code reads its size after each response.
     */
    private PersonalDataPostListResponse personalDataPostList = new PersonalDataPostListResponse();

    private View header;

    private ImageView iv_user_photo;

    /**
     * Called once from onCreate, before any request. It creates the preferences helper and
     * serverDao that every later request uses, and it finds and wires all views.
     */
    @SuppressLint("NewApi")
    private void initView() {
        preferencesUtil = new PreferencesUtil(this, "user");
        serverDao = new ServerDaoImpl(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relative = (RelativeLayout) findViewById(R.id.relative);
        btn_back1 = (ImageView) findViewById(R.id.btn_back1);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        // Both the back arrow and the right-hand icon only close the screen.
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_fabiao = (TextView) findViewById(R.id.tv_fabiao);
        tv_fabiao.setOnClickListener(this);
        // Inflated without a parent and then added as the list header, so it takes list position 0
        // and every data row sits one position past its adapter index.
        header = LayoutInflater.from(this).inflate(R.layout.include_user_center_header_layout, null);
        ll_attention = (LinearLayout) header.findViewById(R.id.ll_attention);
        ll_My_Fans = (LinearLayout) header.findViewById(R.id.ll_My_Fans);
        tv_nickname = (TextView) header.findViewById(R.id.tv_nickname);
        tv_age = (TextView) header.findViewById(R.id.tv_age);
        tv_follow = (TextView) header.findViewById(R.id.tv_follow);
        tv_Fans = (TextView) header.findViewById(R.id.tv_Fans);
        tv_Be_like = (TextView) header.findViewById(R.id.tv_Be_like);
        linearLayout_attention = (LinearLayout) header.findViewById(R.id.linearLayout_attention);
        linearLayout_release = (LinearLayout) header.findViewById(R.id.linearLayout_release);
        linearLayout_message = (LinearLayout) header.findViewById(R.id.linearLayout_message);
        tv_noread_count = (TextView) header.findViewById(R.id.textView_count);
        tv_noread_tip = (TextView) header.findViewById(R.id.textView_tip);
        view_attention = header.findViewById(R.id.view_attention);
        view_release = header.findViewById(R.id.view_release);
        tv_attention = (TextView) header.findViewById(R.id.tv_attention);
        tv_release = (TextView) header.findViewById(R.id.tv_release);

        btn_back = (ImageButton) header.findViewById(R.id.btn_back);
        iv_home = (ImageView) header.findViewById(R.id.iv_home);
        iv_share = (ImageView) header.findViewById(R.id.iv_share);
        iv_user_photo = (ImageView) header.findViewById(R.id.iv_user_photo);
        iv_fastblur = (ImageView) header.findViewById(R.id.iv_fastblur);
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        navigationController.hideNavigation(true);
        iv_fastblur.setImageResource(R.mipmap.img_geren);
        btn_back.setImageResource(R.mipmap.btn_back_white_cen);
        iv_home.setImageResource(R.mipmap.btn_house_white_nor_cen);
        iv_share.setImageResource(R.mipmap.btn_share_white_nor_cen);
        tv_nickname.setTextColor(getResources().getColor(R.color.nicname));
        tv_age.setTextColor(getResources().getColor(R.color.age));

        lv_container = (ListView) findViewById(R.id.lv_container);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        // The header is added before any adapter is set, which older ListView versions require.
        lv_container.addHeaderView(header);

        iv_user_photo.setOnClickListener(this);
        linearLayout_attention.setOnClickListener(this);
        linearLayout_release.setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        ll_My_Fans.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        linearLayout_message.setOnClickListener(this);

        // pull-to-refresh only while the list is scrolled to its very top
        lv_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Pull-to-refresh is enabled only when the header is the first visible child
                    // and its top is not above the list padding. For example, top 0 with padding 0
                    // enables it, while top -5 after a small scroll disables it.
                    if (lv_container.getFirstVisiblePosition() == 0 && lv_container.getChildAt(0).getTop() >= lv_container.getListPaddingTop()) {
                        ptrFrameLayout.setEnabled(true);
                    } else {
                        ptrFrameLayout.setEnabled(false);
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls normally.
                return false;
            }
        });
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header view, which has no data behind it.
                if (position == 0) {
                    return;
                }
                // On the article tab, a post whose picture list is null or empty opens nothing.
                if (type.equals("1")) {
                    List<PersonalDataPostListResponse.PostDataBean> data = mAdpter.getData();
                    if (data.get(position - 1).getPic() == null) {
                        return;
                    } else if (mAdpter.getData().get(position - 1).getPic().size() == 0) {
                        return;
                    }
                }
                Intent intent = new Intent();
                if ("1".equals(type)) {
                    intent.setClass(UserCenterMineActivity.this, PictureDetailActivity.class);
                    List<PersonalDataPostListResponse.PostDataBean> data = mAdpter.getData();
                    // The list position is converted to an adapter index, so tapping list row 3
                    // opens data item 2.
                    intent.putExtra("post_id", data.get(position - 1).getPost_id());
                    // This index comes back through onActivityResult and is used to remove the row
                    // there.
                    intent.putExtra("position", position - 1);
                } else if ("2".equals(type)) {
                    intent.setClass(UserCenterMineActivity.this, DialogDetailActivity.class);
                    List<PersonalAttentionDataPostListResponse.PostDataBean> data = topicsOfConcernAdapter.getData();
                    intent.putExtra("topic_id", data.get(position - 1).getTopic_id());
                    intent.putExtra("title", topicsOfConcernAdapter.getData().get(position - 1).getTitle());
                }

                // Request code 10 is the one onActivityResult checks for.
                NavigationUtil.navigationToForResult(UserCenterMineActivity.this, intent, 10);
            }
        });

        // A pull resets page to 0 and reloads both the header and the list. The list callback
        // calls refreshComplete to end the pull indicator.
        PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {
            }

            @Override
            public void onPull(PtrFrameLayout pullView) {
                page = 0;
                loadData();
            }

            @Override
            public void onStopPull() {
            }
        });
        // This progress view is dismissed by whichever request callback finishes first.
        getDialogHUB().showTransparentProgress("loading...");
        try {
            // The avatar and name cached from the last successful header load are shown right
            // away; getPersonalData overwrites both when fresh data arrives.
            ImageHelper.with(this).load(preferencesUtil.get("Avatar", ""), R.color.transparent)
                    .transform(new GlideCircleTransform(this)).into(iv_user_photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_nickname.setText(preferencesUtil.get("name", ""));

    }

    /**
     * Shows the offline view and stops when there is no network. Otherwise it requests the header
     * data, which in turn requests the current tab's list. Each adapter is built only once, the
     * screen opening on the article tab; the topics adapter's paging listener asks for more only
     * while the topics tab is shown. The adapter for the current type is then set on the list.
     */
    private void loadData() {
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            relative.setVisibility(View.VISIBLE);
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            return;
        } else {
            relative.setVisibility(View.GONE);
        }
        getPersonalData();
        // Each adapter is built only once, so later calls only rebind and refresh the existing
        // one.
        if (mAdpter == null) {
            mAdpter = new MyAttentionAdapter(this);
            mAdpter.setAdapterRefresh(this);
            if ("1".equals(type)) {
                mAdpter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<PersonalDataPostListResponse.PostDataBean>() {
                    @Override
                    public void onNextPageRequest(BasePagingFrameAdapter<PersonalDataPostListResponse.PostDataBean> pagingFrameAdapter, int page) {
                        Log.i("http=", "加载更多");
                        // The page number the adapter passes in is ignored, and the request uses
                        // the field page, which the list callback has already advanced.
                        getPersonalDataPostList(type);
                    }
                });
            }
        }
        if (topicsOfConcernAdapter == null) {
            topicsOfConcernAdapter = new TopicsOfConcernAdapter(this);
            topicsOfConcernAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<PersonalAttentionDataPostListResponse.PostDataBean>() {
                @Override
                public void onNextPageRequest(BasePagingFrameAdapter<PersonalAttentionDataPostListResponse.PostDataBean> pagingFrameAdapter, int page) {
                    if (!"1".equals(type)) {
                        Log.i("http=", "加载更多");
                        getPersonalDataPostList(type);
                    }
                }
            });
        }
        // The adapter is rebound on every load, so a pull or resume also reattaches the adapter
        // for the current tab.
        if ("1".equals(type)) {
            lv_container.setAdapter(mAdpter);
            mAdpter.notifyDataSetChanged();
        } else {
            lv_container.setAdapter(topicsOfConcernAdapter);
            topicsOfConcernAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches the share payload for the "home" scene. It shows no progress view, and on a nonzero
     * result code it keeps the previous shareInfo.
     */
    private void loadShareInfo() {
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadShareInfo();
                }
            });
            return;
        }
        // The id is read from Constants.TEST_UID at call time, so the value set in onResume is
        // used.
        serverDao.getShareInfo("home", "", "", Constants.TEST_UID, "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                if (httpContext.code != 0) {
                    return;
                }
                shareInfo = (ShareInfoResponse) httpContext.getResponseObject();
            }
        });
    }

    /**
     * 底部分享弹出框
     */
    private void showShareDialog() {
        // A new dialog is built on every call. The channel TextView fields are rebound to it, and
        // their clicks go to onClick.
        dialog = new ShareDialog(this, R.style.dialog_setting);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        // The width is changed after show(), so the full display width set below replaces the
        // width the dialog theme gave the window.
        dialog.show();
        // 设置显示宽度
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = display.getWidth();
        dialog.getWindow().setAttributes(attributes);
        textView_qq = (TextView) dialog.findViewById(R.id.textView_qq);
        textView_weixin = (TextView) dialog.findViewById(R.id.textView_weixin);
        textView_circle = (TextView) dialog.findViewById(R.id.textView_circle);
        textView_zone = (TextView) dialog.findViewById(R.id.textView_zone);
        textView_weibo = (TextView) dialog.findViewById(R.id.textView_weibo);
        linearLayout_layout = (LinearLayout) dialog.findViewById(R.id.linearLayout_layout);
        textView_qq.setOnClickListener(this);
        textView_weixin.setOnClickListener(this);
        textView_circle.setOnClickListener(this);
        textView_zone.setOnClickListener(this);
        textView_weibo.setOnClickListener(this);
        linearLayout_layout.setOnClickListener(this);
    }

    @Override
    protected int onLayoutInflate() {
        // The base class inflates this layout; initView looks up views in it afterwards.
        return R.layout.activity_user_center_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered in the shared Util.activitys collection under its class name,
        // and onDestroy removes it.
        Util.activitys.put(getClass().getName(), this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every request reads Constants.TEST_UID, so it is refreshed from the token before any
        // request is made.
        Constants.TEST_UID = TokenOperation.getUserId(this);
        loadShareInfo();
        // Resetting page before loadData makes each resume reload from the first page.
        page = 0;
        loadData();
        // After a share hands off and the user returns, the still-open share dialog is closed.
        // share is reset only when the dialog was actually showing.
        if (share != 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                share = 0;
            }
        }
    }


    /**
     * Adapter callback. Here position is used directly as a data index and is not shifted for the
     * header, and only action 1 sends a praise request.
     */
    @Override
    public void Refresh(int position, int action) {
        if (action == 1) {
            getFabulous(mAdpter.getData().get(position).getPost_id(), position);
        }
    }

    /**
     * Sends a praise request for one post. On success, the item's praised flag and praise count
     * are taken from the server response rather than flipped locally.
     */
    public void getFabulous(final String post_id, final int position) {
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFabulous(post_id, position);
                }
            });
            return;
        }
        getDialogHUB().showTransparentProgress("loading...");
        serverDao.getFabulous(Constants.TEST_UID, post_id, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                // Progress is dismissed before the result check, so a failed request also clears
                // it.
                getDialogHUB().dismiss();
                if (httpContext.code != 0) {
                    return;
                }
                FabulousResponse fabulousResponse = GsonFactory.getInstanceByJson(FabulousResponse.class, BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                // position must still point at the same item when the response arrives, because
                // the list is not reloaded before these setters run.
                mAdpter.getData().get(position).setIsPraise(fabulousResponse.getIsPraise());
                mAdpter.getData().get(position).setPraise_num(fabulousResponse.getPraise_num());
                mAdpter.notifyDataSetChanged();
            }

            @Override
            public void onHttpRequestSuccess(String s, HttpContext httpContext) {
                super.onHttpRequestSuccess(s, httpContext);
            }
        });

    }

    /**
     * 个人中心顶部数据
     */
    public void getPersonalData() {
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPersonalData();
                }
            });
            return;
        }
        // The current user id is sent as both id arguments, together with the current type and the
        // page as a string.
        serverDao.getPersonalData(Constants.TEST_UID, Constants.TEST_UID, type, page + "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                // This is where the progress shown in initView, or on a reload, is taken down.
                getDialogHUB().dismiss();
                if (httpContext.code != 0) {
                    return;
                }
                // The list is requested only after the header request succeeds, so a nonzero
                // result code here leaves the list untouched.
                getPersonalDataPostList(type);
                String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                Log.i("http=", "json=" + json);
                mData = GsonFactory.getInstanceByJson(PersonalDataResponse.class, json);

                // Stored for the profile editor intent built in onClick; both stay null until the
                // first successful load.
                hearphoto = mData.getUserInfo().getAvatar();
                name = mData.getUserInfo().getUsername();

                try {
                    ImageHelper.with(UserCenterMineActivity.this).load(mData.getUserInfo().getAvatar(), R.color.transparent)
                            .transform(new GlideCircleTransform(UserCenterMineActivity.this)).into(iv_user_photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cached in preferences so that initView can show them immediately the next time
                // the screen opens.
                preferencesUtil.save("name", mData.getUserInfo().getUsername());
                preferencesUtil.save("Avatar", mData.getUserInfo().getAvatar());
                tv_nickname.setText(mData.getUserInfo().getUsername());
                // A null or empty age shows a prompt text instead of an age.
                if (mData.getUserInfo().getBaby_age() == null || mData.getUserInfo().getBaby_age().equals("")) {
                    tv_age.setText("宝宝多大了？");
                } else {
                    tv_age.setText(mData.getUserInfo().getBaby_age());
                }
                tv_follow.setText(mData.getUserInfo().getAttention());
                tv_Fans.setText(mData.getUserInfo().getFollow());
                tv_Be_like.setText(mData.getUserInfo().getPraise());
            }

            @Override
            public void onHttpRequestSuccess(String s, HttpContext httpContext) {
                super.onHttpRequestSuccess(s, httpContext);
            }
        });

    }

    /**
     * 分页列表
     *
     * @param type 1文章  2话题
     */

    public void getPersonalDataPostList(final String type) {
        // The field is updated before the network check, so the tab state follows the call even
        // when the device is offline.
        this.type = type;
        LogUtils.e("type", type);
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPersonalDataPostList(type);
                }
            });
            return;
        }
        // page is turned into a string here, so the value sent is the one current at call time,
        // not the one after the callback increments it.
        serverDao.getPersonalDataPostList(Constants.TEST_UID, Constants.TEST_UID, type, page + "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                getDialogHUB().dismiss();
                // The pull indicator ends on every response, including failed ones.
                ptrFrameLayout.refreshComplete();
                if (httpContext.code != 0) {
                    return;
                }
                String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                Log.i("http=", "json=" + json);

                if ("1".equals(type)) {
                    personalDataPostList = GsonFactory.getInstanceByJson(PersonalDataPostListResponse.class, json);

                    // An empty first page shows the empty state, clears the adapter and returns
                    // before any paging call, so noMorePage is not called in this case.
                    if (page == 0) {
                        if (personalDataPostList.getPostData() == null || personalDataPostList.getPostData().size() == 0) {
                            ll_no.setVisibility(View.VISIBLE);
                            tv_no.setText("江湖里怎能没有我的传说");
                            tv_fabiao.setVisibility(View.VISIBLE);
                            mAdpter.clearAdapter();
                            mAdpter.notifyDataSetChanged();
                            return;
                        } else {
                            ll_no.setVisibility(View.GONE);
                        }
                    }
                } else if ("2".equals(type)) {
                    attentionDataPostList = GsonFactory.getInstanceByJson(PersonalAttentionDataPostListResponse.class, json);
                    // The empty topics state also relabels the empty-state button with its own
                    // text.
                    if (page == 0) {
                        if (attentionDataPostList.getPostData() == null || attentionDataPostList.getPostData().size() == 0) {
                            ll_no.setVisibility(View.VISIBLE);
                            tv_no.setText("常在江湖混，怎能无关注");
                            tv_fabiao.setVisibility(View.VISIBLE);
                            tv_fabiao.setText("去逛逛");
                            topicsOfConcernAdapter.clearAdapter();
                            topicsOfConcernAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                // Reached only with a non-empty first page or any later page, so the empty state
                // is hidden.
                ll_no.setVisibility(View.GONE);

                // The first page replaces the adapter's data; each later page is appended.
                if (page == 0) {
                    if (type.equals("1")) {
                        mAdpter.clearAdapter();
                        mAdpter.resetData(personalDataPostList.getPostData());
                    } else if (type.equals("2")) {
                        topicsOfConcernAdapter.resetData(attentionDataPostList.getPostData());
                    }
                } else {
                    if (type.equals("1")) {
                        mAdpter.addData(personalDataPostList.getPostData());
                    } else if (type.equals("2")) {
                        topicsOfConcernAdapter.addData(attentionDataPostList.getPostData());
                    }
                }
                if (type.equals("1")) {
                    mAdpter.notifyDataSetChanged();
                } else if (type.equals("2")) {
                    topicsOfConcernAdapter.notifyDataSetChanged();
                }

                // a page shorter than 10 items is the last one
                if ("1".equals(type)) {
                    // For example, 10 items on page 0 move page to 1 and allow another request,
                    // while 7 items mark the end and leave page unchanged. An empty later page is
                    // appended as nothing and also ends paging.
                    if (personalDataPostList.getPostData().size() < 10) {
                        mAdpter.noMorePage();
                    } else {
                        page++;
                        mAdpter.mayHaveNextPage();
                    }
                } else if ("2".equals(type)) {
                    if (attentionDataPostList.getPostData().size() < 10) {
                        topicsOfConcernAdapter.noMorePage();
                    } else {
                        page++;
                        topicsOfConcernAdapter.mayHaveNextPage();
                    }
                }
            }

            @Override
            public void onHttpRequestSuccess(String s, HttpContext httpContext) {
                super.onHttpRequestSuccess(s, httpContext);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from the detail screen opened with code 10 that returns a position removes
        // a row. For example, position 2 drops the third post from the article adapter.
        if (resultCode == RESULT_OK && requestCode == 10) {
            int position = -1;
            if (data != null) {
                position = data.getIntExtra("position", -1);
            }
            if (position != -1) {
                mAdpter.getData().remove(position);
                mAdpter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This one dispatcher serves the header, the tabs, the empty-state button and the share
        // dialog's views, and it branches on the view id.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.tv_age) {
            // Opens a web page through the URL router, which reads the native target and url from
            // the query string.
            UrlParser.getInstance().parser(this, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http://m.babyshop.example/baby/infolist");
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.iv_home) {
            finish();
        } else if (id == R.id.iv_share) {
            showShareDialog();
        } else if (id == R.id.linearLayout_release) {
            ll_no.setVisibility(View.GONE);
            if (type.equals("1")) {
                return;
            }
            tv_release.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_attention.setTextColor(getResources().getColor(R.color.common_txt_color));
            view_release.setBackgroundColor(getResources().getColor(R.color.main_choice_button));
            view_attention.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // The page is reset and the type set before the request, so the new tab loads from its
            // first page.
            page = 0;
            getDialogHUB().showTransparentProgress();
            type = "1";
            getPersonalDataPostList(type);
            // The adapter is swapped at once, so the list shows this tab's earlier rows until the
            // response replaces them.
            lv_container.setAdapter(mAdpter);
        } else if (id == R.id.linearLayout_message) {
            // no action for the message entry
        } else if (id == R.id.linearLayout_attention) {
            ll_no.setVisibility(View.GONE);
            if (type.equals("2")) {
                return;
            }
            tv_attention.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_release.setTextColor(getResources().getColor(R.color.common_txt_color));
            view_attention.setBackgroundColor(getResources().getColor(R.color.main_choice_button));
            view_release.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            page = 0;
            getDialogHUB().showTransparentProgress();
            type = "2";
            getPersonalDataPostList(type);
            lv_container.setAdapter(topicsOfConcernAdapter);
        } else if (id == R.id.ll_attention) {
            Intent attentionListIntent = new Intent(this, MyAttentionActivity.class);
            // Both list screens receive the current user id as the id whose relations they show.
            attentionListIntent.putExtra("toid", Constants.TEST_UID);
            pushActivity(attentionListIntent);
        } else if (id == R.id.ll_My_Fans) {
            Intent fansListIntent = new Intent(this, MyFansActivity.class);
            fansListIntent.putExtra("toid", Constants.TEST_UID);
            pushActivity(fansListIntent);
        } else if (id == R.id.tv_fabiao) {
            // The empty-state button opens the post-type picker on the article tab, and calls
            // Util.clearAllActivitys2 on the topics tab.
            if ("1".equals(type)) {
                pushActivity(SelectTypeActivity.class);
            } else if ("2".equals(type)) {
                Util.clearAllActivitys2();
            }
        } else if (id == R.id.iv_user_photo) {
            Intent editorIntent = new Intent(this, PersonalEditorActivity.class);
            // These are the values saved by the last header load and are null if none has
            // succeeded yet.
            editorIntent.putExtra("hearphoto", hearphoto);
            editorIntent.putExtra("name", name);
            pushActivity(editorIntent);
        } else if (id == R.id.linearLayout_layout) {
            // Tapping the dialog's outer layout closes it without sharing.
            dialog.dismiss();
        } else if (id == R.id.textView_qq) {
            // Each channel stores a distinct nonzero code before handing the share payload to
            // ShareUtils. onResume uses only the fact that the code is nonzero.
            share = 1;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(), shareInfo.getContent(), "QQFirend");
        } else if (id == R.id.textView_weixin) {
            share = 2;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(), shareInfo.getContent(), "WXFriends");
        } else if (id == R.id.textView_circle) {
            share = 3;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(), shareInfo.getContent(), "WXCircle");
        } else if (id == R.id.textView_weibo) {
            share = 4;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(), shareInfo.getContent(), "WB");
        } else if (id == R.id.textView_zone) {
            share = 5;
            ShareUtils.onShare(this, shareInfo.getUrl(), shareInfo.getPic(), shareInfo.getTitle(), shareInfo.getContent(), "QZone");
        } else if (id == R.id.tv_no) {
            pushActivity(LeGroupFragment.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate, so the shared registry no longer holds this
        // activity after it is destroyed.
        Util.activitys.remove(getClass().getName());
    }
}

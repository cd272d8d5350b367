/*
 * Shows another user's profile screen: a header with their avatar, name, counts and follow state,
 * above a paged list that switches between their posts (type "1") and the topics they follow (type
 * "2"). onCreate runs initView, which binds views, builds the list header, wires listeners and
 * fetches share data. Each onResume refreshes the current user id in Constants.TEST_UID, resets
 * page to 0 and calls loadData. loadData requests the profile, and that request's success callback
 * chains the list request for the current type. The fields type, page and the two adapters are
 * shared by clicks, paging callbacks and the network callbacks, and page only advances after a
 * full page of 10 items arrives.
 */
package com.dorvino.pelvavik.quanzi.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.dorvino.pelvavik.quanzi.model.HuanXinIDBean;
import com.dorvino.pelvavik.quanzi.model.request.HuanXinIMIDRequest;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalAttentionDataPostListResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataPostListResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.dialog.PubDialogUtil;
import com.dorvino.pelvavik.quanzi.ui.dialog.ShareDialog;
import com.dorvino.pelvavik.quanzi.ui.release.MyAttentionActivity;
import com.dorvino.pelvavik.quanzi.ui.release.MyFansActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.SelectTypeActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Acts as the click listener for every header, footer and share-dialog view, and receives like
 * callbacks from the posts adapter through Refresh.
 */
public class UserCenterOtherActivity extends BaseActivity implements View.OnClickListener, MyAttentionAdapter.AdapterRefresh {

    /** 用户ID（必传参数） */
    private String user_id = "13347763";

    private String toid = Constants.TEST_UID;

    /** 我的关注 */
    private LinearLayout ll_attention;

    /** 我的粉丝 */
    private LinearLayout ll_My_Fans;

    /** 昵称 */
    private TextView tv_nickname;

    /** 宝宝年龄 */
    private TextView tv_age;

    /** 关注 */
    private TextView tv_follow;

    /** 粉丝 */
    private TextView tv_Fans;

    /** 心 */
    private TextView tv_attention1;

    /** 已关注 */
    private TextView tv_attenti1;

    /** 聊天 */
    private TextView tv_chat;

    private int actionBarHeight;

    /** 被赞 */
    private TextView tv_Be_like;

    /** 关注 */
    private LinearLayout linearLayout_attention;

    /** 动态 */
    private LinearLayout linearLayout_release;

    /** 关注下方的竖线 */
    private View view_attention;

    /** 动态下方的竖线 */
    private View view_release;

    /** 关注 */
    private TextView tv_attention;

    /** 动态 */
    private TextView tv_release;

    /** 返回 */
    private ImageButton btn_back;

    /** 回到主页 */
    private ImageView iv_home;

    /** 用户头像 */
    private ImageView iv_user_photo;

    /** 高斯模糊的背景图片 */
    private ImageView iv_fastblur;

    /** 分享 */
    private ImageView iv_share;

    /** listview */
    private ListView lv_container;
    /**
     * Header row added to the ListView, so every data row's list position is one higher than its
     * adapter index.
     */
    private View header;

    /** 动态adapter */
    private MyAttentionAdapter mAdpter;

    /** 话题adapter */
    private TopicsOfConcernAdapter topicsOfConcernAdapter;

    /** 当前页 */
    private int page = 0;

    /** 解析用户个人信息和粉丝的bean */
    private PersonalDataResponse mData = new PersonalDataResponse();

    /** 返回键栏 */
    private RelativeLayout relativeLayout;

    /**
     * Container behind the follow/followed labels; its background is white when followed and
     * yellow when not.
     */
    private LinearLayout linear_attention1;
    /**
     * 判断哪种分享刷新界面
     * 1.qq
     * 2.微信
     * 3.朋友圈
     * 4.微博
     * 5.空间
     **/
    private int share = 0;
    /**
     * Must run after super.onCreate has set the screen layout. Views marked in the header are
     * looked up in the inflated header, and the rest are looked up in the activity layout.
     */
    @SuppressLint("NewApi")
    private void initView() {
        // If the extra is absent, user_id becomes null here.
        user_id = getIntent().getStringExtra("user_id");
        LogUtils.e("userid",user_id+","+Constants.TEST_UID);
        navigationController.hideNavigation(true);
        // Server access object used by every request method below; it must exist before
        // loadShareInfo is called further down.
        dialogUtil = new PubDialogUtil(this);
        serverDao = new ServerDaoImpl(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        tv_no = (TextView) findViewById(R.id.tv_no);
        relative = (RelativeLayout) findViewById(R.id.relative);
        btn_back1 = (ImageView) findViewById(R.id.btn_back1);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the header's home icon in onClick.
                Util.clearAllActivitys2();

            }
        });

        tv_fabiao = (TextView)findViewById(R.id.tv_fabiao);
        tv_fabiao.setOnClickListener(this);
        // 内容headview
        header = LayoutInflater.from(this).inflate(R.layout.include_user_center_other_header_layout, null);
        linear_attention1 = (LinearLayout)header.findViewById(R.id.linear_attention1);
        ll_attention = (LinearLayout) header.findViewById(R.id.ll_attention);
        ll_My_Fans = (LinearLayout) header.findViewById(R.id.ll_My_Fans);
        tv_nickname = (TextView) header.findViewById(R.id.tv_nickname);
        tv_age = (TextView) header.findViewById(R.id.tv_age);
        tv_follow = (TextView) header.findViewById(R.id.tv_follow);
        tv_Fans = (TextView) header.findViewById(R.id.tv_Fans);
        tv_attention1 = (TextView) header.findViewById(R.id.tv_attention1);
        tv_attenti1 = (TextView) header.findViewById(R.id.tv_attenti1);
        tv_chat = (TextView) header.findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(this);
        tv_attenti1.setOnClickListener(this);

        tv_attention1.setOnClickListener(this);
        tv_Be_like = (TextView) header.findViewById(R.id.tv_Be_like);

        linearLayout_attention = (LinearLayout) header.findViewById(R.id.linearLayout_attention);
        linearLayout_release = (LinearLayout) header.findViewById(R.id.linearLayout_release);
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

        // Header icons and text colours are set in code here rather than taken from the header
        // layout.
        btn_back.setImageResource(R.mipmap.btn_back_white_cen);
        iv_home.setImageResource(R.mipmap.btn_house_white_nor_cen);
        iv_share.setImageResource(R.mipmap.btn_share_white_nor_cen);
        tv_nickname.setTextColor(getResources().getColor(R.color.nicname));
        tv_age.setTextColor(getResources().getColor(R.color.age));
        iv_fastblur.setImageResource(R.mipmap.img_geren);

        lv_container = (ListView) findViewById(R.id.lv_container);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);

        // The header is added here, before loadData attaches an adapter, which keeps the header
        // working on older platform versions that require addHeaderView before setAdapter.
        lv_container.addHeaderView(header);
        linearLayout_attention.setOnClickListener(this);
        linearLayout_release.setOnClickListener(this);

        ll_attention.setOnClickListener(this);
        ll_My_Fans.setOnClickListener(this);

        btn_back.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        tv_age.setOnClickListener(this);
        // This progress indicator is dismissed by the completion callbacks of getPersonalData and
        // getPersonalDataPostList.
        getDialogHUB().showTransparentProgress();
        // Pull-to-refresh is enabled only while the list sits at its top, meaning the first
        // visible position is 0 and the first child's top has not scrolled above the list padding.
        // Returning false leaves normal scrolling to the ListView.
        lv_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        Log.d("Measure", "listview.getListPaddingTop():" + lv_container.getListPaddingTop() + " listview.getTop():" + lv_container.getTop()
                                + "listview.getChildAt(0).getTop():" + lv_container.getChildAt(0).getTop());
                        if (lv_container.getFirstVisiblePosition() == 0 && (lv_container.getChildAt(0).getTop() >= lv_container.getListPaddingTop())) {
                            ptrFrameLayout.setEnabled(true);
                            Log.d("TAG", "reach top!!!");
                        } else {
                            ptrFrameLayout.setEnabled(false);
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
        // Share content is fetched once per creation, so the share buttons in onClick read
        // whatever this request stored.
        loadShareInfo();

        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header是占位位置
                if (position == 0) {
                    return;
                }
                //防止点击没有图片的条目跳转详情页面
                if ((type.equals("1"))) {
                    // headview 占了一个位置所以-1
                    if (mAdpter.getData().get(position - 1).getPic() == null || mAdpter.getData().get(position - 1).getPic().size() == 0) {
                        return;
                    }
                }

                // Example: tapping the first data row gives position 1, which reads adapter index
                // 0. The posts tab opens the picture detail and the topics tab opens the topic
                // detail.
                Intent intent = new Intent();
                if ("1".equals(type)) {
                    intent.setClass(UserCenterOtherActivity.this, PictureDetailActivity.class);
                    intent.putExtra("post_id", mAdpter.getData().get(position - 1).getPost_id());
                    intent.putExtra("position", position - 1);
                } else if ("2".equals(type)) {
                    intent.setClass(UserCenterOtherActivity.this, DialogDetailActivity.class);
                    intent.putExtra("topic_id", topicsOfConcernAdapter.getData().get(position - 1).getTopic_id());
                    intent.putExtra("title", topicsOfConcernAdapter.getData().get(position - 1).getTitle());
                }
                // Request code 10 is matched in onActivityResult, which removes the post index
                // returned by the detail screen.
                NavigationUtil.navigationToForResult(UserCenterOtherActivity.this, intent, 10);

            }
        });

        // A pull reloads the whole screen from page 0: profile first, then the list for the
        // current type.
        PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout pullRefreshView) {
                // 下拉刷新开始执行的回调
                page = 0;
                loadData();
            }

            @Override
            public void onStopPull() {

            }
        });
    }
    /**
     *
     *  请求数据
     */
    private void loadData() {
        // When offline, the overlay is shown and the error view's click retries the full loadData.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            relative.setVisibility(View.VISIBLE);
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            return;
        }
        relative.setVisibility(View.GONE);
        // The list is not requested here directly; getPersonalData's success callback calls
        // getPersonalDataPostList, so the list loads only after the profile succeeds.
        getPersonalData();


        // Each adapter is created only once. The posts adapter gets its paging listener only if
        // the type at creation time is "1". The topics adapter always gets its load-more
        // listener.
        if (mAdpter == null) {
            mAdpter = new MyAttentionAdapter(this);
            mAdpter.setAdapterRefresh(this);
            if ("1".equals(type)) {
                mAdpter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<PersonalDataPostListResponse.PostDataBean>() {
                    @Override
                    public void onNextPageRequest(BasePagingFrameAdapter<PersonalDataPostListResponse.PostDataBean> adapter, int currentItemCount) {
                        Log.i("http=", "加载更多");
                        getPersonalDataPostList(type);
                    }
                });
            }
        }
        if (topicsOfConcernAdapter == null) {
            topicsOfConcernAdapter = new TopicsOfConcernAdapter(this);
                topicsOfConcernAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<PersonalAttentionDataPostListResponse.PostDataBean>() {
                    @Override
                    public void onNextPageRequest(BasePagingFrameAdapter<PersonalAttentionDataPostListResponse.PostDataBean> adapter, int currentItemCount) {
                        Log.i("http=", "加载更多");
                        getPersonalDataPostList(type);
                    }
                });
        }
        // The adapter attached to the list follows the current tab type. Anything other than "1"
        // shows the topics adapter.
        if ("1".equals(type)) {
            lv_container.setAdapter(mAdpter);
            mAdpter.notifyDataSetChanged();
        } else {
            lv_container.setAdapter(topicsOfConcernAdapter);
            topicsOfConcernAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches share content for this user's page. On a non-zero code, shareInfo keeps its earlier
     * value, which starts as an empty response object.
     */
    private void loadShareInfo(){
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadShareInfo();
                }
            });
            return;
        }
        serverDao.getShareInfo("home","","",user_id,"",new RequestListener() {

            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                if(httpContext.code!= 0){
                    return;
                }
                // Read by the share-target branches of onClick.
                shareInfo = (ShareInfoResponse) httpContext.getResponseObject();

            }
        });
    }
    /**
     * Created anew by each showShareDialog call and also read in onResume and in the dialog's
     * background click.
     */
    ShareDialog dialog;
    LinearLayout linearLayout_layout;
    TextView textView_qq,textView_weixin,textView_circle,textView_zone,textView_weibo;
    /**
     * Builds a bottom-anchored share dialog with an animation. Its window width is set to the
     * display width after show(). All its clickable views route to this activity's onClick.
     */
    private void showShareDialog() {
        dialog = new ShareDialog(this, R.style.dialog_setting);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation); // 添加动画
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为全屏
        dialog.getWindow().setAttributes(p); // 设置生效
        textView_qq = (TextView)dialog.findViewById(R.id.textView_qq);
        textView_weixin = (TextView)dialog.findViewById(R.id.textView_weixin);
        textView_circle = (TextView)dialog.findViewById(R.id.textView_circle);
        textView_zone = (TextView)dialog.findViewById(R.id.textView_zone);
        textView_weibo = (TextView)dialog.findViewById(R.id.textView_weibo);
        linearLayout_layout = (LinearLayout)dialog.findViewById(R.id.linearLayout_layout);

        textView_qq.setOnClickListener(this);
        textView_weixin.setOnClickListener(this);
        textView_circle.setOnClickListener(this);
        textView_zone.setOnClickListener(this);
        textView_weibo.setOnClickListener(this);
        linearLayout_layout.setOnClickListener(this);
    }

    /**
     * Adapter callback. Only data == 1 triggers a like request, and postition indexes the posts
     * adapter data directly, with no header offset.
     */
    @Override
    public void Refresh(int postition, int data) {
        if (data == 1) {
            getFabulous(mAdpter.getData().get(postition).getPost_id(), postition);
        }
    }

    /** 点赞 */
    public void getFabulous(final String post_id, final int position) {
        // When offline, the error view retries the same post and position.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFabulous(post_id,position);
                }
            });
            return;
        }
        getDialogHUB().showTransparentProgress();
        // Sends the current user's id and the post id. The response's praise state and count are
        // copied into the item at position and redrawn, without reloading the list.
        serverDao.getFabulous(Constants.TEST_UID, post_id, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                getDialogHUB().dismiss();
                if (httpContext.code != 0) {
                    return;
                }
                FabulousResponse bean = GsonFactory.getInstanceByJson(FabulousResponse.class, BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                mAdpter.getData().get(position).setIsPraise(bean.getIsPraise());
                mAdpter.getData().get(position).setPraise_num(bean.getPraise_num());
                mAdpter.notifyDataSetChanged();
            }

            @Override
            public void onHttpRequestSuccess(String s, HttpContext httpContext) {
                super.onHttpRequestSuccess(s, httpContext);

            }
        });
    }
    /**
     * 关注的接口
     * */
    public void getFollow() {
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFollow();
                }
            });
            return;
        }
        getDialogHUB().showTransparentProgress();
        // Current user first, viewed user second, the same order used by the profile and list
        // requests.
        serverDao.getFollow(Constants.TEST_UID, user_id, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                getDialogHUB().dismiss();
                if (httpContext.code != 0) {
                    ToastUtils.showMessage(UserCenterOtherActivity.this,"网络请求失败");
                    return;
                }
                FollowResponse response = GsonFactory.getInstanceByJson(FollowResponse.class, BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                // 1 means now followed: the followed label and white background are shown, and the
                // fan count shown in the header is adjusted locally, for example "12" becomes
                // "13", with no profile reload.
                if (1== response.getIs_follow()){
                     /* 已关注 */
                    tv_attenti1.setVisibility(View.VISIBLE);
                    tv_attention1.setVisibility(View.GONE);
                    linear_attention1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_bg_white));
                //添加关注粉丝数增加
                    tv_Fans.setText((Integer.valueOf(tv_Fans.getText().toString().trim())+1)+"");
                }else {
                    tv_attenti1.setVisibility(View.GONE);
                    tv_attention1.setVisibility(View.VISIBLE);
                    linear_attention1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_bg_yellow));
                 //取消关注粉丝数减少
                    if (!TextUtils.isEmpty(tv_Fans.getText().toString().trim())) {
                        // The empty check skips the decrement when no count is shown; otherwise,
                        // for example, "13" becomes "12".
                        tv_Fans.setText((Integer.valueOf(tv_Fans.getText().toString().trim()) - 1)+"");
                    }
                }
            }

            @Override
            public void onHttpRequestSuccess(String s, HttpContext httpContext) {
                super.onHttpRequestSuccess(s, httpContext);

            }
        });
    }

    private ServerDao serverDao;
    private PtrFrameLayout ptrFrameLayout;

    /**
     * Sends a GET, because the options set the request type despite the post call, to the
     * im/register/ endpoint with the viewed user's id. The callbacks only log and check the code.
     */
    public void getImid() {
        HuanXinIMIDRequest request = new HuanXinIMIDRequest();
        request.user_id = user_id;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(this, options).post(Constants.QUAN_URL_BASE + "im/register/",request, HuanXinIDBean.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                Log.i("mylog", "成功");
                if(httpContext.code!= 0){

                    return;
                }

            }

            @Override
            public void onHttpRequestFailed(String s, HttpContext httpContext) {
                super.onHttpRequestFailed(s, httpContext);
                Log.i("mylog", "失败");
            }
        });
    }
    /**
     * 获取用户个人信息
     */
    public void getPersonalData(){
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPersonalData();
                }
            });
            return;
        }
        // Parameters are the viewed user, the current user, the tab type and the page as text.
        serverDao.getPersonalData(user_id, Constants.TEST_UID, type,"" + page, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String s, HttpContext httpContext) {
                super.onHttpRequestComplete(s, httpContext);
                // Dismissed before the code check, so the progress indicator also closes on server
                // errors.
                getDialogHUB().dismiss();
                if (httpContext.code != 0) {
                    return;
                }
                // Chains the list request for the current tab before parsing the profile, so the
                // list starts loading even if profile parsing fails later.
                getPersonalDataPostList(type);
                String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                Log.i("http=", "json=" + json);
                mData = GsonFactory.getInstanceByJson(PersonalDataResponse.class, json);
                // Avatar is loaded with a transparent placeholder and cropped to a circle.
                ImageHelper.with(UserCenterOtherActivity.this).load(mData.getUserInfo().getAvatar(), R.color.transparent).transform(new GlideCircleTransform(UserCenterOtherActivity.this)).into(iv_user_photo);
                tv_nickname.setText(mData.getUserInfo().getUsername());
                //宝宝年龄为空时不显示
                if(mData.getUserInfo().getBaby_age()==null||mData.getUserInfo().getBaby_age().equals("")){
                    tv_age.setVisibility(View.GONE);
                }else {
                    tv_age.setVisibility(View.VISIBLE);
                }
                // The text is set even when hidden, so a null age simply leaves the view empty.
                tv_age.setText(mData.getUserInfo().getBaby_age());
                // Header counts are shown exactly as the server returns them; getFollow later
                // parses tv_Fans as an integer.
                tv_follow.setText(mData.getUserInfo().getAttention());
                tv_Fans.setText(mData.getUserInfo().getFollow());
                tv_Be_like.setText(mData.getUserInfo().getPraise());
                //是否关注
                if (mData.getUserInfo().getIsFollow() == 1) {
                    /** 已关注 */
                    tv_attenti1.setVisibility(View.VISIBLE);
                    tv_attention1.setVisibility(View.GONE);
                    linear_attention1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_bg_white));
                } else {
                    tv_attenti1.setVisibility(View.GONE);
                    tv_attention1.setVisibility(View.VISIBLE);
                    linear_attention1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_bg_yellow));
                }

            }

            @Override
            public void onHttpRequestFailed(String s, HttpContext httpContext) {
                super.onHttpRequestFailed(s, httpContext);
                getDialogHUB().dismiss();
            }

            @Override
            public void onHttpRequestSuccess(String s, HttpContext httpContext) {
                super.onHttpRequestSuccess(s, httpContext);
            }
        });
    }

    /** 获取关注信息和动态图片 */
    private PersonalAttentionDataPostListResponse attentionDataPostList = new PersonalAttentionDataPostListResponse();

    /**
     * Holds the most recently parsed posts page; its size decides paging after the adapter update.
     */
    private PersonalDataPostListResponse personalDataPostList = new PersonalDataPostListResponse();

    /**
     * 获取用户动态列表或关注列表
     * */
    public void getPersonalDataPostList(final String type) {
        // When offline, the retry reuses the same type argument.
        if (!DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPersonalDataPostList(type);
                }
            });
            return;
        }
        // The argument becomes the screen's current tab, so paging listeners, item clicks and tab
        // clicks all see it.
        this.type = type;

            serverDao.getPersonalDataPostList(user_id, Constants.TEST_UID, type, "" + page, new RequestListener() {
                @Override
                public void onHttpRequestComplete(String s, HttpContext httpContext) {
                    super.onHttpRequestComplete(s, httpContext);
                    getDialogHUB().dismiss();
                     // Refresh completion and dismissal happen before the code check, so the pull
                     // indicator stops even when the request fails.
                     ptrFrameLayout.refreshComplete(); //下拉刷新结束后调用此方法
                    if (httpContext.code != 0) {
                        return;
                    }
                    String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                    Log.i("http=", "json=" + json);
                    if ("1".equals(type)) {
                        // 动态
                        personalDataPostList = GsonFactory.getInstanceByJson(PersonalDataPostListResponse.class,
                                json);
                        // First page empty: the empty-state view is shown, the posts are cleared
                        // and the method returns without touching page or paging state.
                        if ( page == 0 && (personalDataPostList.getPostData() == null || personalDataPostList
                                .getPostData().size() == 0)) {
                            //先布局
                            ll_no.setVisibility(View.VISIBLE);
                            tv_no.setText("懒人一枚，还没发布过图片");
                            tv_fabiao.setVisibility(View.GONE);
                            mAdpter.clearAdapter();
                            //刷新
                            mAdpter.notifyDataSetChanged();

                            return;
                        }
                        // A later page with no list stops paging; page keeps its value.
                        if (personalDataPostList.getPostData() == null) {
                            mAdpter.noMorePage();
                            return;
                        }
                    } else if ("2".equals(type)) {
                        attentionDataPostList = GsonFactory.getInstanceByJson(PersonalAttentionDataPostListResponse.class,
                                json);
                        if ((attentionDataPostList.getPostData() == null || attentionDataPostList
                                .getPostData().size() == 0) && page == 0) {
                            ll_no.setVisibility(View.VISIBLE);
                            tv_no.setText("TA还没有关注");
                            tv_fabiao.setVisibility(View.GONE);
                            topicsOfConcernAdapter.clearAdapter();
                            topicsOfConcernAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (attentionDataPostList.getPostData() == null) {
                            topicsOfConcernAdapter.noMorePage();
                            return;
                        }
                    } else {
                        return;
                    }

                    // Page 0 replaces the adapter contents, which a pull or tab switch needs;
                    // later pages are appended.
                    if (page == 0) {
                        if (type.equals("1")) {
                            mAdpter.clearAdapter();
                            mAdpter.resetData(personalDataPostList.getPostData());
                        } else if (type.equals("2")) {
                            topicsOfConcernAdapter.clearAdapter();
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

                    // Page size is 10. For example, 10 items on page 0 move page to 1 and let the
                    // adapter ask for more. 7 items, or an empty list on a later page, end paging
                    // and leave page unchanged.
                    if ("1".equals(type)) {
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

    /**
     * Handles the return from the detail screen opened with request code 10. A returned "position"
     * extra removes that index from the posts adapter; a missing extra or -1 changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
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
    }

    private PubDialogUtil dialogUtil;

    /** 返回 */
    private ImageView btn_back1;

    /** 没有数据时 */
    private LinearLayout ll_no;

    /**
     * Icon of the empty-state view; only its text is changed in the code shown.
     */
    private ImageView iv_no;

    private TextView tv_no;

    /**
     * Overlay shown by loadData while offline and hidden once a connection is available.
     */
    private RelativeLayout relative;

    /** 右边的回到首页的图标 */
    private ImageView iv_right;

    /** 发表 */
    private TextView tv_fabiao;


    /**
     * Single dispatcher for header, activity-layout and share-dialog views, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_age) {
            // 宝宝资料
            UrlParser.getInstance().parser(this, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=http://m.shop.example/baby/infolist");
        } else if (id == R.id.btn_back) {
            // 返回
            finish();
        } else if (id == R.id.iv_home) {
            // 首页
            Util.clearAllActivitys2();
        } else if (id == R.id.iv_share) {
            // 分享
            showShareDialog();
        } else if (id == R.id.linearLayout_release) {
            // 动态
            ll_no.setVisibility(View.GONE);
            // Tapping the tab already shown only hides the empty-state view.
            if(type.equals("1")){
                return;
            }
            tv_release.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_attention.setTextColor(getResources().getColor(R.color.common_txt_color));
            view_release.setBackgroundColor(getResources().getColor(R.color.main_choice_button));
            view_attention.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            //分页是0
            page = 0;
            //菊花
            getDialogHUB().showTransparentProgress();
            //动态
            type = "1";
            // The request goes out before the adapter swap; its callback fills mAdpter once the
            // response arrives.
            getPersonalDataPostList("1");
            lv_container.setAdapter(mAdpter);
        } else if (id == R.id.linearLayout_attention) {
            // 关注
            ll_no.setVisibility(View.GONE);
            // Same early return for the topics tab when it is already selected.
            if(type.equals("2")){
                return;
            }
            tv_attention.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_release.setTextColor(getResources().getColor(R.color.common_txt_color));
            view_attention.setBackgroundColor(getResources().getColor(R.color.main_choice_button));
            view_release.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            //分页是0
            page = 0;
            //菊花
            getDialogHUB().showTransparentProgress();
            type = "2";
            getPersonalDataPostList("2");
            // topicsOfConcernAdapter is non-null here because loadData, called on every resume,
            // creates it.
            lv_container.setAdapter(topicsOfConcernAdapter);
        } else if (id == R.id.ll_attention) {
            // 我的关注
            Intent attentionListIntent = new Intent(UserCenterOtherActivity.this, MyAttentionActivity.class);
            // Both list screens receive the viewed user's id under "toid".
            attentionListIntent.putExtra("toid", user_id);
            startActivity(attentionListIntent);
        } else if (id == R.id.ll_My_Fans) {
            // 我的粉丝
            Intent intent = new Intent(UserCenterOtherActivity.this, MyFansActivity.class);
            intent.putExtra("toid", user_id);
            startActivity(intent);
        } else if (id == R.id.tv_fabiao) {
            pushActivity(SelectTypeActivity.class);
        } else if (id == R.id.tv_attention1) {
            // An empty current-user id leads to the login flow instead of a follow request. After
            // login, onResume reloads the id from TokenOperation.
            if(StringUtils.isEmpty(Constants.TEST_UID))
            {
                Util.login(this);
            }else {

                getFollow();
            }
        } else if (id == R.id.tv_attenti1) {
            // The followed label goes through the same getFollow call, and the server response
            // decides whether the relation is set or removed.
            if(StringUtils.isEmpty(Constants.TEST_UID))
            {
                Util.login(this);
            }else {

                getFollow();
            }
        } else if (id == R.id.tv_chat) {
                // Chat is allowed only while the followed label is visible, meaning the profile or
                // the last follow response reported a follow.
                if(tv_attenti1.getVisibility()== View.VISIBLE){
                    //跳聊天
                    getImid();
                }else{
                    ToastUtils.showMessage(this,"请先关注ta");
                }
        } else if (id == R.id.linearLayout_layout) {
            //隐藏dialog
            dialog.dismiss();
        } else if (id == R.id.textView_qq) {
            // Records which target was chosen, numbered as in the share field's doc, so onResume
            // can close the dialog when the screen returns from sharing.
            share = 1;
            ShareUtils.onShare(this, shareInfo.getUrl(),shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "QQFirend");
        } else if (id == R.id.textView_weixin) {
            share = 2;
            ShareUtils.onShare(this, shareInfo.getUrl(),shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "WXFriends");
        } else if (id == R.id.textView_circle) {
            share = 3;
            ShareUtils.onShare(this, shareInfo.getUrl(),shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "WXCircle");
        } else if (id == R.id.textView_weibo) {
            share = 4;
            ShareUtils.onShare(this, shareInfo.getUrl(),shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "WB");
        } else if (id == R.id.textView_zone) {
            share = 5;
            ShareUtils.onShare(this, shareInfo.getUrl(),shareInfo.getPic(),shareInfo.getTitle(),shareInfo.getContent(), "QZone");
        }
    }

    /** 获取分享的内容 */
    private ShareInfoResponse shareInfo = new ShareInfoResponse();

    /**
     * tab选项
     * 1:动态
     * 2:关注
     * */
    private String type = "1";

    @Override
    protected int onLayoutInflate() {
        // Supplies the screen layout; the ids that initView looks up outside the header come from
        // this layout.
        return R.layout.activity_user_center_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate so the layout from onLayoutInflate is already in
        // place.
        initView();
        // Registered under the class name and removed in onDestroy. A second open instance
        // replaces the entry for the first.
        Util.activitys.put(getClass().getName(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化用户ID
        Constants.TEST_UID=TokenOperation.getUserId(this);
        page = 0;
        // Runs on the first resume after onCreate as well, so the screen loads its data here each
        // time it comes to the foreground.
        loadData();

        //判断是否是分享之后刷新页面 如果是则弹框消失
        if (share != 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                share = 0;
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added.
        Util.activitys.remove(this.getClass().getName());
    }
}

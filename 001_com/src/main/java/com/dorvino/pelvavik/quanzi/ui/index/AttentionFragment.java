/*
 * Shows a followed-content feed: a list whose header holds up to two hot topics, followed by posts
 * loaded page by page from the server. onResume, pull-to-refresh and the scroll-to-top bus event
 * all lead back to page 0 and loadData, while the adapter's paging callback raises page and calls
 * loadData again. loadData hands the response JSON to xianshi, which fills the header and either
 * replaces or appends list data. The static Constants.TEST_UID acts as the login state shared by
 * every request: when it is empty, follow and like actions open the login screen, and the feed is
 * cut to ten posts with no further pages. Page 0 responses are kept in preferences so the last
 * feed can still be shown offline.
 */
package com.dorvino.pelvavik.quanzi.ui.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.AttentionAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.AttentionDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.AttentionResponse;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.LabelResponse;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.PreferencesUtil;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's callback target through Refresh, as the click listener for the four header
 * areas, and as a bus observer for the scroll-to-top event.
 */
public class AttentionFragment extends BaseFragment implements AttentionAdapter.AdapterRefresh, View.OnClickListener, BusEventObserver {

    private ListView lv_container;
    private List<AttentionDataResponse> mData = new ArrayList<AttentionDataResponse>();
    private List<LabelResponse> mHotTopics = new ArrayList<LabelResponse>();
    private AttentionAdapter mAdpter;
    private View header;
    private ImageView iv_hotdialog_left;
    private ImageView iv_hotdialog_right;
    private TextView tv_attention_hotdialog_title_right;
    private TextView tv_attention_hotdialog_title_left;
    private TextView tv_attention_left;
    private TextView tv_attention_left2;
    private TextView tv_attention_right;
    private TextView tv_attention_right2;
    private LinearLayout ll_attention_left;
    private LinearLayout ll_attention_right;
    private ServerDao serverDao;
    /**
     * Last successfully parsed response. onClick reads its hot topics to find topic ids, so header
     * taps act on whatever was rendered last.
     */
    AttentionResponse result = new AttentionResponse();
    /**
     * Zero-based page index sent to the server. 0 means the list is replaced; any higher value
     * means the page is appended.
     */
    private int page = 0;
    private LinearLayout linearLayout_attention_left;
    private LinearLayout linearLayout_attention_right;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Preference store holding the cached page 0 JSON under the key "attentionjson".
     */
    private PreferencesUtil preferencesUtil;
    private String uid = Constants.TEST_UID;

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_attention_layout;
    }

    @Override
    protected void onLazyCreate(View savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        // The header has to exist before initView runs, because initView looks up its child views
        // and attaches it to the list.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.include_attention_hotdialog_layout, null);
        serverDao = new ServerDaoImpl(getActivity());
        initView();
        // Subscribes to the scroll-to-top event that onBusEvent handles.
        BusManager.getDefault().register("LE_GROUP_SCALL_TOP", this);
    }

    /**
     * 关注，取消关注
     */
    private void doAttention(String id, final String slot) {
        // An empty user id means nobody is logged in, so the login screen is opened instead of
        // sending the request.
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(getActivity());
            return;
        }
        serverDao.doFollowTopic(Constants.TEST_UID, id, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String json, HttpContext httpContext) {
                super.onHttpRequestComplete(json, httpContext);
                if (httpContext.code != 0) { // 发生异常
                    return;
                }
                // The response can arrive after the fragment has detached, when getResources would
                // fail, so in that case the update is dropped.
                if (getActivity() == null) {
                    return;
                }
                FollowResponse result = GsonFactory.getInstanceByJson(FollowResponse.class, BaseJsonDataUtil.getJsonData(httpContext.getResponse()));
                // Prefixing an empty string compares the follow flag as text, whatever its type. A
                // value of "0" means the topic is now unfollowed, so the plain follow button is
                // shown and the followed label is hidden.
                if ("0".equals("" + result.getIs_follow())) { //取消关注
                    Drawable doLike = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                    doLike.setBounds(0, 0, doLike.getMinimumWidth(), doLike.getMinimumHeight());
                    // slot picks the header side: "1" is the left topic (hot topic index 0), "2" is the
                    // right one (index 1). Other values change nothing.
                    if ("1".equals(slot)) {
                        tv_attention_left.setVisibility(View.VISIBLE);
                        tv_attention_left2.setVisibility(View.GONE);
                        tv_attention_left.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
                    } else if ("2".equals(slot)) {
                        tv_attention_right.setVisibility(View.VISIBLE);
                        tv_attention_right2.setVisibility(View.GONE);
                        tv_attention_right.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
                    }
                } else {
                    // Any value other than "0" counts as followed: the follow button is hidden and
                    // the second label is shown for that side.
                    LogUtils.e("isFollow", "" + result.getIs_follow());
                    Drawable doLike = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                    doLike.setBounds(0, 0, doLike.getMinimumWidth(), doLike.getMinimumHeight());
                    if ("1".equals(slot)) {
                        tv_attention_left.setVisibility(View.GONE);
                        tv_attention_left2.setVisibility(View.VISIBLE);
                        tv_attention_left.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));
                    } else if ("2".equals(slot)) {
                        tv_attention_right.setVisibility(View.GONE);
                        tv_attention_right2.setVisibility(View.VISIBLE);
                        tv_attention_right.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));

                    }
                }
            }
        });
    }

    /**
     * Looks up the header's images and labels, and sizes both topic images to a quarter of the
     * window width minus ten pixels.
     */
    private void initHeaderView(View view) {
        iv_hotdialog_left = (ImageView) view.findViewById(R.id.iv_attention_hotdialog_left);
        iv_hotdialog_right = (ImageView) view.findViewById(R.id.iv_attention_hotdialog_right);

        // This uses integer division: a window 1080 pixels wide gives (1080 - 10) / 4 = 267
        // pixels.
        iv_hotdialog_left.getLayoutParams().height = (DeviceUtil.getWindowWidth(getActivity()) - 10) / 4;
        iv_hotdialog_right.getLayoutParams().height = (DeviceUtil.getWindowWidth(getActivity()) - 10) / 4;
        tv_attention_hotdialog_title_left = (TextView) view.findViewById(R.id.tv_attention_hotdialog_title_left);
        tv_attention_hotdialog_title_right = (TextView) view.findViewById(R.id.tv_attention_hotdialog_title_right);
        tv_attention_left = (TextView) view.findViewById(R.id.tv_attention_left);
        tv_attention_right = (TextView) view.findViewById(R.id.tv_attention_right);
        ll_attention_left = (LinearLayout) view.findViewById(R.id.ll_attention_left);
        ll_attention_right = (LinearLayout) view.findViewById(R.id.ll_attention_right);
    }


    /**
     * Fills the header according to the list size. An empty list hides the whole header, one topic
     * shows only the left side, and two topics show both sides. A topic whose isFollow is "1"
     * shows its second label in place of the follow button. Sizes above two match no branch and
     * leave the header as it was.
     */
    private void initHotTopicData(List<LabelResponse> list) {
        if (list.size() <= 0) {
            header.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            Glide.with(getActivity()).load(list.get(0).getPic()).placeholder(R.mipmap.seat_adv1026x288).into(iv_hotdialog_left);
            iv_hotdialog_right.setVisibility(View.GONE);
            tv_attention_hotdialog_title_left.setText(list.get(0).getTitle());
            tv_attention_hotdialog_title_right.setVisibility(View.GONE);
            tv_attention_right.setVisibility(View.GONE);
            if ("1".equals(list.get(0).getIsFollow())) {
                tv_attention_left.setVisibility(View.GONE);
                tv_attention_left2.setVisibility(View.VISIBLE);
            } else {
                tv_attention_left.setVisibility(View.VISIBLE);
                tv_attention_left2.setVisibility(View.GONE);
            }

        } else if (list.size() == 2) {
            // An exception from loading the left image is caught and printed, so the titles and
            // the right topic are still filled in.
            try {
                Glide.with(getActivity()).load(list.get(0).getPic()).placeholder(R.mipmap.seat_adv1026x288).into(iv_hotdialog_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_attention_hotdialog_title_left.setText(list.get(0).getTitle());
            if ("1".equals(list.get(0).getIsFollow())) {
                tv_attention_left.setVisibility(View.GONE);
                tv_attention_left2.setVisibility(View.VISIBLE);
            } else {
                tv_attention_left.setVisibility(View.VISIBLE);
                tv_attention_left2.setVisibility(View.GONE);
            }

            Glide.with(getActivity()).load(list.get(1).getPic()).placeholder(R.mipmap.seat_adv1026x288).into(iv_hotdialog_right);

            tv_attention_hotdialog_title_right.setText(list.get(1).getTitle());
            if ("1".equals(list.get(1).getIsFollow())) {
                tv_attention_right.setVisibility(View.GONE);
                tv_attention_right2.setVisibility(View.VISIBLE);
            } else {
                tv_attention_right.setVisibility(View.VISIBLE);
                tv_attention_right2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Wires up the header clicks, list, adapter, pull-to-refresh and paging. It also shows the
     * progress overlay, which is dismissed by a loadData response or by the offline path.
     */
    private void initView() {
        preferencesUtil=new PreferencesUtil(getActivity(),"attention");
        linearLayout_attention_left = (LinearLayout) header.findViewById(R.id.linearLayout_attention_left);
        linearLayout_attention_right = (LinearLayout) header.findViewById(R.id.linearLayout_attention_right);
        ll_attention_left = (LinearLayout) header.findViewById(R.id.ll_attention_left);
        ll_attention_right = (LinearLayout) header.findViewById(R.id.ll_attention_right);
        tv_attention_left = (TextView) header.findViewById(R.id.tv_attention_left);
        tv_attention_right = (TextView) header.findViewById(R.id.tv_attention_right);
        tv_attention_left2 = (TextView) header.findViewById(R.id.tv_attention_left2);
        tv_attention_right2 = (TextView) header.findViewById(R.id.tv_attention_right2);
        ll_attention_left.setOnClickListener(this);
        ll_attention_right.setOnClickListener(this);
        linearLayout_attention_left.setOnClickListener(this);
        linearLayout_attention_right.setOnClickListener(this);
        navigationController.hideNavigation(true);
        serverDao = new ServerDaoImpl(getActivity());
        initHeaderView(header);
        lv_container = (ListView) findViewById(R.id.lv_container);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.view_refresh);
        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        lv_container.addHeaderView(header);
        mAdpter = new AttentionAdapter(getActivity());
        mAdpter.setAdapterRefresh(this);
        lv_container.setAdapter(mAdpter);
        getDialogHUB().showTransparentProgress();
        PullViewHelper.bindView(getActivity(), ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onPull(PtrFrameLayout data) {
                // A pull starts again from the first page, so xianshi replaces the list instead of
                // appending to it.
                page = 0;
                loadData();
            }

            @Override
            public void onStopPull() {

            }
        });

        mAdpter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<AttentionDataResponse>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<AttentionDataResponse> adapter, int nextPage) {
                // The adapter's nextPage argument is not used; the fragment's own counter moves
                // forward by one instead.
                page++;
                loadData();
            }
        });

        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i,
                                    long l) {

                // Position 0 is the header view, so list position i maps to adapter item i - 1.
                // For example, tapping position 3 opens item 2.
                if (i == 0) {
                    // 头布局
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PictureDetailActivity.class);
                    intent.putExtra("post_id", mAdpter.getData().get(i - 1).getPost_id());
                    intent.putExtra("topic_id", mAdpter.getData().get(i - 1).getTopic_id());
                    intent.putExtra("title", mAdpter.getData().get(i - 1).getTitle());
                    pushActivity(intent);

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The user id is read again on every resume. A login or logout made elsewhere therefore
        // changes what the next request sends and whether the feed is limited.
        Constants.TEST_UID = TokenOperation.getUserId(getActivity());
        page = 0;
        loadData();
    }

    /**
     * Fetches the current page. When offline, page 0 falls back to the cached JSON, or to an error
     * view with a retry button; every offline call shows a toast and stops the spinners.
     */
    private void loadData() {
        if (!com.dalsaza.libs.core.comm.utils.DeviceUtil.isNetworkConnected(getActivity())) {
            if(page==0){    //网络异常的时候显示上一次的数据或者错误页
                String json=preferencesUtil.get("attentionjson","");
                if(!TextUtils.isEmpty(json)){
                    xianshi(json);
                }else {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            ToastUtils.showMessage(getActivity(), "网络未连接");
            getDialogHUB().dismiss();
            ptrFrameLayout.refreshComplete();
            return;
        }
        // A user who is not logged in never loads past page 0, so the adapter is told there are no
        // more pages.
        if (page > 0 && StringUtils.isEmpty(Constants.TEST_UID)) {
            getDialogHUB().dismiss();
            mAdpter.noMorePage();
            return;
        }
        Log.i("http=", "uid=" + Constants.TEST_UID + "page=" + page);
        serverDao.getAttentionIndex(Constants.TEST_UID, page + "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(String json, HttpContext httpContext) {
                super.onHttpRequestComplete(json, httpContext);
                if (getActivity() == null) {
                    return;
                }
                // The spinners are stopped before the error check, so they also end when a request
                // fails.
                getDialogHUB().dismiss();
                ptrFrameLayout.refreshComplete();


                if (httpContext.code != 0) { // 发生异常
                    return;
                }
                String jsonstr = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                // xianshi reads the page field as it stands when the response arrives, and uses it
                // to choose between replacing and appending.
                xianshi(jsonstr);
                // Only the first page is cached, because that is the page the offline path shows.
                if(page==0){
                    preferencesUtil.save("attentionjson",jsonstr);
                }
            }
        });
    }

    @Override
    public void Refresh(int p, int type) {
        if (type == 1) {  //点赞
            getFabulous(mAdpter.getData().get(p).getPost_id(), p);
        } else if (type == 2) {     //关注
            getFollow(mAdpter.getData().get(p).getUid(), p);
        }
    }

    /**
     * 点赞
     */
    public void getFabulous(String post_id, final int position) {
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(getActivity());
            return;
        }
        // The overlay is dismissed in the completion callback whatever the outcome.
        getDialogHUB().showTransparentProgress();
        ServerDao serverDao = new ServerDaoImpl(getActivity());
        serverDao.getFabulous(Constants.TEST_UID, post_id, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String json, HttpContext httpContext) {
                super.onHttpRequestComplete(json, httpContext);
                getDialogHUB().dismiss();
                if (httpContext.code != 0) { // 发生异常
                    return;
                }
                // The parsed response comes from httpContext rather than from the JSON string. Its
                // like flag and count are written into the item at the index captured when the
                // call was made, and then the list redraws.
                FabulousResponse result = (FabulousResponse) httpContext.getResponseObject();
                mAdpter.getData().get(position).setIsPraise(result.getIsPraise() + "");
                mAdpter.getData().get(position).setPraise_num(result.getPraise_num());
                mAdpter.notifyDataSetChanged();
            }

            @Override
            public void onHttpRequestSuccess(String json, HttpContext httpContext) {
                super.onHttpRequestSuccess(json, httpContext);
            }
        });
    }

    /**
     * 关注 (还有取消)
     */
    public void getFollow(String userid, final int position) {
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(getActivity());
            return;
        }
        // Like getFabulous, this shows the overlay and dismisses it on completion.
        getDialogHUB().showTransparentProgress();
        serverDao.getFollow(Constants.TEST_UID, userid, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String json, HttpContext httpContext) {
                super.onHttpRequestComplete(json, httpContext);
                getDialogHUB().dismiss();
                if (httpContext.code != 0) { // 发生异常
                    return;
                }
                BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                // Only the item's follow flag is updated. It is turned into text by appending an
                // empty string, so a value of 1 is stored as "1".
                FollowResponse result = (FollowResponse) httpContext.getResponseObject();
                mAdpter.getData().get(position).setIsFollow(result.getIs_follow() + "");
                mAdpter.notifyDataSetChanged();
            }

            @Override
            public void onHttpRequestSuccess(String json, HttpContext httpContext) {
                super.onHttpRequestSuccess(json, httpContext);
            }
        });
    }

    /**
     * Renders one page of the attention response. If parsing fails, a toast is shown and nothing
     * is rendered.
     */
    public void xianshi(String json) {
        AttentionResponse parsed = null;
        try {
            // A parse exception is printed and leaves parsed as null, which the check below
            // handles.
            parsed = GsonFactory.getInstanceByJson(AttentionResponse.class, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parsed == null) {
            ToastUtils.showMessage(getActivity(), "数据出错了~");
            return;
        }
        // result is assigned only after a successful parse, so when parsing fails onClick keeps
        // working with the previous topics.
        result = parsed;
        initHotTopicData(result.getHotTopic());
        mData = result.getHotPostData();
        // 非登录用户最多显示10条
        if (page == 0) {
            // On the first page, a user who is not logged in sees at most ten posts. For example,
            // a response of 25 posts shows only the first 10, taken as a subList view of the
            // response list.
            if (StringUtils.isEmpty(Constants.TEST_UID) && result.getHotPostData().size() > 10) {
                mData = result.getHotPostData().subList(0, 10);
            }
            // Clearing before resetData makes page 0 replace the list; later pages are appended
            // instead.
            mAdpter.clearAdapter();
            mAdpter.resetData(mData);
        } else {
            mAdpter.addData(result.getHotPostData());
        }
        mAdpter.notifyDataSetChanged();

        // 非登录用户不允许加载更多
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            // Paging is turned off for users who are not logged in.
            mAdpter.noMorePage();
        } else if (mData != null) {
            if (mData.size() < 10) {
                mAdpter.noMorePage();
            } else {
                mAdpter.mayHaveNextPage();
            }
        }

    }


    @Override
    public void onBusEvent(String evenName, @Nullable Object data) {
        // Only the scroll-to-top event with data equal to 1 is handled, and the data is unboxed as
        // an int.
        if ("LE_GROUP_SCALL_TOP".equals(evenName)) {
            if (1 == (int) data) {

                lv_container.smoothScrollToPosition(0);//转到第一个item
                // The smooth scroll may not reach the top straight away, so after 100 ms the list
                // jumps directly to position 0.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_container.setSelection(0);//直接定位到第一个item
                    }
                }, 100);

                // Afterwards the pull-to-refresh on ptrFrameLayout is started.
                ptrFrameLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The follow areas toggle following of hot topic 0 or 1, passing slot "1" or "2" so that
        // doAttention knows which side to redraw. The outer areas open the topic's detail screen
        // with its id and title.
        if (v.getId() == R.id.ll_attention_left) {
            // The try blocks absorb a missing topic, for example when fewer topics were loaded
            // than the index needs.
            try {
                doAttention(result.getHotTopic().get(0).getTopic_id(), "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.ll_attention_right) {
            try {
                doAttention(result.getHotTopic().get(1).getTopic_id(), "2");
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.linearLayout_attention_left) {
            Intent intent = new Intent(getActivity(), DialogDetailActivity.class);
            intent.putExtra("topic_id", result.getHotTopic().get(0).getTopic_id());
            intent.putExtra("title", result.getHotTopic().get(0).getTitle());
            pushActivity(intent);
        } else if (v.getId() == R.id.linearLayout_attention_right) {
            Intent intent = new Intent(getActivity(), DialogDetailActivity.class);
            intent.putExtra("topic_id", result.getHotTopic().get(1).getTopic_id());
            intent.putExtra("title", result.getHotTopic().get(1).getTitle());
            pushActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any toast still showing so it does not outlive the fragment.
        ToastUtils.cancelCurrentToast();
    }
}

/*
 * Shows one discussion topic: a header with the topic's picture, title, summary and follow button
 * sits above a paged list of posts, with a bottom share sheet. onCreate builds the views and reads
 * the topic id and title from the launching Intent. onResume then reloads page 0 through loadData
 * on every resume, including the first. loadData asks ServerDao for the topic detail using the
 * current sort type and page, fills the header from the returned TopicInfoVo, and then resets or
 * appends the adapter's posts. Tab clicks, pull-to-refresh and the adapter's paging callback reset
 * or advance page before calling loadData again, while like, follow and share actions each send
 * their own request and update the visible state when it returns.
 */
package com.dorvino.pelvavik.quanzi.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.TopicInfoAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.cycleviewpager.CycleViewPager;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.TopicInfoVo;
import com.dorvino.pelvavik.quanzi.model.response.AttentionDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.BannerInfoResponse;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.model.response.TopicInfoResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.SelectTypeActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dorvino.pelvavik.quanzi.utils.ViewFactory;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the header, top bar and share sheet views, and as the
 * adapter's callback for like, comment and per-post follow actions, so onClick, Refresh and Follow
 * are where user actions arrive.
 */
public class DialogDetailActivity extends BaseActivity implements View.OnClickListener,
        TopicInfoAdapter.AdapterRefresh, TopicInfoAdapter.AdapterFollow {
    private View includeTopBar;
    private TextView tvTitle, textView_join;
    private ImageButton btnBack;
    private ImageView ivRight, ivTitleRight;
    private TextView textView_count;
    private View header;
    /**
     * Static flag read and cleared in onResume; when it is true, the next resume switches to the
     * tab with type "2" before reloading.
     */
    public static boolean iszuixin = false;
    private TextView tv_hot, tv_new, tv_prize, tv_topic_title, tv_topic_count;
    private ListView lv_container;
    private PtrFrameLayout ptrFrameLayout;
    private TopicInfoAdapter mAdapter;
    private LinearLayout linearLayout_tab, ll_attention;

    // 无数据
    private View empty_view;
    private TextView tv_empty_text;
    private Button btn_empty_text;
    private String dialogId;
    /**
     * Sort tab sent with each topic request: "1" for tv_hot, "2" for tv_new, "3" for tv_prize; it
     * is set in onClick and onResume.
     */
    private String type = "1";
    private ServerDao serverDao;
    /**
     * Zero-based page index sent as a string. It is reset to 0 on refresh, tab change and resume,
     * and advanced only after a page of at least 10 posts arrives.
     */
    private int page = 0;
    /**
     * Becomes true on the adapter's first next-page request, which is otherwise ignored; only
     * later requests call loadData.
     */
    private boolean isstart = false;
    /**
     * Last parsed topic response, replaced on each successful loadData.
     */
    private TopicInfoResponse mData = new TopicInfoResponse();
    private CycleViewPager bannerCycleViewPager;
    private List<ImageView> bannerViews = new ArrayList<ImageView>();
    private List<BannerInfoResponse> banners = new ArrayList<BannerInfoResponse>();
    /**
     * Topic header data from the last response; onClick reads its activity URL and car name for
     * the arrival row.
     */
    private TopicInfoVo topicInfo = new TopicInfoVo();
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_award_desc;
    private TextView tv_join_desc;
    private TextView tv_join_desc_all;
    private TextView tx_car_name;
    private RelativeLayout relativeLayout_arrival;
    private TextView tv_attention;
    private LinearLayout linearLayout_bottom;

    ShareDialog dialog;
    TextView textView_qq, textView_weixin, textView_circle, textView_zone, textView_weibo;
    LinearLayout linearLayout_layout;
    /**
     * Records which share target was last tapped, 1 to 5; a nonzero value tells onResume to close
     * the share sheet once the user is back from the share flow.
     */
    private int share = 0;
    /**
     * Starts as an empty response and is replaced only if loadShareInfo succeeds, so share taps
     * made before then pass this object's values.
     */
    private ShareInfoResponse shareInfo = new ShareInfoResponse();
    /**
     * Topic title taken from the Intent and shown in the top bar until loadData replaces it with
     * the server's title.
     */
    private String title;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_dialog_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the shared Util.activitys map under its class name; onDestroy
        // removes the same key, so a second instance would replace the first one's entry.
        Util.activitys.put(DialogDetailActivity.this.getClass().getName(), DialogDetailActivity.this);
        // initView must run first because it reads title from the Intent, and initActionBar then
        // puts that title in the top bar.
        initView();
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.activitys.remove(DialogDetailActivity.this.getClass().getName());
        ToastUtils.cancelCurrentToast();
    }

    /**
     * Binds the included top bar. The back button and the right icon both finish the screen, and
     * the title-right icon opens the share sheet through onClick.
     */
    private void initActionBar() {
        includeTopBar = findViewById(R.id.il_topbar);
        tvTitle = (TextView) includeTopBar.findViewById(R.id.tv_title);
        btnBack = (ImageButton) includeTopBar.findViewById(R.id.btn_back);
        ivRight = (ImageView) includeTopBar.findViewById(R.id.iv_right);
        ivTitleRight = (ImageView) includeTopBar.findViewById(R.id.iv_title_right);
        textView_count = (TextView) includeTopBar.findViewById(R.id.textView_count);
        ivRight.setVisibility(View.VISIBLE);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.btn_house_black_nor);
        ivTitleRight.setImageResource(R.mipmap.btn_share_black_nor);
        tvTitle.setText(title);
        btnBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
    }

    /**
     * Builds the list header and empty footer, wires the click handlers, reads the Intent extras,
     * and sets up the adapter, pull-to-refresh and paging. No post data is loaded here; that
     * happens in onResume.
     */
    private void initView() {
        serverDao = new ServerDaoImpl(DialogDetailActivity.this);
        navigationController.hideNavigation(true);
        // The progress overlay shown here stays until the first loadData response dismisses it.
        getDialogHUB().showTransparentProgress();
        // The header layout is inflated without a parent, so its views are looked up through
        // header rather than through the activity's findViewById.
        header = LayoutInflater.from(this).inflate(R.layout.include_dialog_detail_header_layout, null);
        tv_content = (TextView) header.findViewById(R.id.tv_content);
        tv_time = (TextView) header.findViewById(R.id.tv_time);
        tv_award_desc = (TextView) header.findViewById(R.id.tv_award_desc);
        tv_join_desc = (TextView) header.findViewById(R.id.tv_join_desc);
        ll_attention = (LinearLayout) header.findViewById(R.id.ll_attention);
        tv_attention = (TextView) header.findViewById(R.id.tv_attention);
        tv_hot = (TextView) header.findViewById(R.id.tv_hot);
        tv_new = (TextView) header.findViewById(R.id.tv_new);
        tv_prize = (TextView) header.findViewById(R.id.tv_prize);
        tv_topic_title = (TextView) header.findViewById(R.id.tv_topic_title);
        tx_car_name = (TextView) header.findViewById(R.id.tx_car_name);
        tv_topic_count = (TextView) header.findViewById(R.id.tv_topic_count);
        linearLayout_tab = (LinearLayout) header.findViewById(R.id.linearLayout_tab);
        relativeLayout_arrival = (RelativeLayout) header.findViewById(R.id.relativeLayout_arrival);
        // textView_join is looked up in the activity layout, not in the header.
        textView_join = (TextView) findViewById(R.id.textView_join);
        tv_join_desc_all = (TextView) header.findViewById(R.id.tv_join_desc_all);

        lv_container = (ListView) findViewById(R.id.lv_container);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        empty_view = LayoutInflater.from(this).inflate(R.layout.include_common_empty_layout, null);
        tv_empty_text = (TextView) empty_view.findViewById(R.id.tv_empty_text);
        btn_empty_text = (Button) empty_view.findViewById(R.id.btn_empty_text);
        linearLayout_bottom = (LinearLayout) findViewById(R.id.linearLayout_bottom);
        // Header and footer are added before setAdapter. With the header in place, list position 0
        // is the header and every item position is shifted by one, which onItemClick corrects for.
        lv_container.addHeaderView(header);
        // The empty view stays in the list as a footer; loadData only shows or hides it.
        lv_container.addFooterView(empty_view);

        btn_empty_text.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_prize.setOnClickListener(this);
        relativeLayout_arrival.setOnClickListener(this);
        tv_join_desc_all.setOnClickListener(this);
        tv_join_desc.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        textView_join.setOnClickListener(this);

        // 取出数据
        dialogId = getIntent().getStringExtra("topic_id");
        title = getIntent().getStringExtra("title");
        // The adapter is given Constants.TEST_UID as it is at creation time; onResume later
        // refreshes that constant from TokenOperation.
        mAdapter = new TopicInfoAdapter(this, Constants.TEST_UID);
        mAdapter.setAdapterRefresh(this);
        mAdapter.setAdapterFollow(this);
        lv_container.setAdapter(mAdapter);
        // Share data is requested only here, at creation, and is not requested again on resume.
        loadShareInfo();
        // Item点击事件监听
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (0 == position) {
                            // header的点击事件
                            return;
                        }

                        // Subtracts the header row, so list position 3 maps to adapter item 2.
                        // Positions past the data, such as the footer, fail the size check and are
                        // ignored.
                        int itemPosition = position - 1;
                        if (null == mAdapter.getData() || mAdapter.getData().size() <= itemPosition) {
                            return;
                        }

                        Intent intent = new Intent();
                        intent.setClass(DialogDetailActivity.this, PictureDetailActivity.class);
                        intent.putExtra("post_id", mAdapter.getData().get(itemPosition).getPost_id());
                        intent.putExtra("position", itemPosition);
                        // Request code 10 is matched in onActivityResult, which removes the post
                        // at the position returned by that screen.
                        NavigationUtil.navigationToForResult(DialogDetailActivity.this, intent, 10);

                    }
                });


        // 下拉刷新
        PullViewHelper.bindView(this, ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {

            @Override
            public void onStopPull() {
            }

            @Override
            public void onStartPull() {
            }

            @Override
            public void onPull(PtrFrameLayout object) {
                // Pull-to-refresh restarts from the first page, so loadData replaces the list
                // instead of appending to it.
                page = 0;
                loadData();
            }
        });

        // 加载更多
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<AttentionDataResponse>() {

            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<AttentionDataResponse> adapter, int nextPage) {
                // The first paging request after setup is ignored and only sets isstart; the first
                // page is loaded by onResume instead.
                if (isstart) {
                    loadData();
                } else {
                    isstart = true;
                }

            }
        });
    }

    /**
     * Fetches one page of the topic for the current type and page, then updates the header and the
     * list. With no network it shows an error view whose retry button calls loadData again.
     */
    private void loadData() {
        // 没有网络
        if (!com.dalsaza.libs.core.comm.utils.DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            return;
        }

        // TopicInfo
        serverDao.getTopicDetail(Constants.TEST_UID, type, dialogId, page + "", new RequestListener() {

            @Override
            public void onHttpRequestComplete(String response, HttpContext context) {
                // The progress overlay and the pull-to-refresh spinner are cleared before the
                // result code is checked, so both stop even when the request fails.
                super.onHttpRequestComplete(response, context);
                getDialogHUB().dismiss();
                ptrFrameLayout.refreshComplete();

                // A nonzero code leaves the header and the list exactly as they were.
                if (context.code != 0) {
                    return;
                }

                String jsonData = BaseJsonDataUtil.getJsonData(context.getResponse());
                LogUtils.e("qizfeng" + "page=" + page, jsonData);
                mData = GsonFactory.getInstanceByJson(TopicInfoResponse.class, jsonData);
                topicInfo = mData.getTopicInfo();
                tx_car_name.setText(topicInfo.getCar_name());
                // Banner setup is wrapped so that an exception there is printed and the rest of
                // the header is still filled in.
                try {
                    initHeaderBanner(topicInfo.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The title is wrapped in '#' on both sides, so a title "Spring" shows as
                // "#Spring#"; post_num is shown followed by a reply-count suffix.
                tv_topic_title.setText("#" + topicInfo.getTitle() + "#");
                tv_topic_count.setText(topicInfo.getPost_num() + "个回帖");
                tv_content.setText(topicInfo.getSummary());
                tvTitle.setText(topicInfo.getTitle());
                // The prize tab is shown only when is_win is the string "1".
                if ("1".equals(topicInfo.getIs_win())) {
                    tv_prize.setVisibility(View.VISIBLE);
                } else {
                    tv_prize.setVisibility(View.GONE);
                }
                // isEnd decides which time suffix follows the end time and whether
                // linearLayout_bottom is shown.
                if ("1".equals(topicInfo.getIsEnd())) {
                    tv_time.setText(topicInfo.getEndtime() + " 结束");
                    linearLayout_bottom.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setText(topicInfo.getEndtime() + " 已结束");
                    linearLayout_bottom.setVisibility(View.GONE);
                    if (page == 0) {
                        // 第一次取出数据
                        if (0 == mData.getComm().size()) {

                            if ("1".equals(topicInfo.getIsEnd())) {
                                tv_empty_text.setText("YES,你可以抢个沙发!");
                                btn_empty_text.setText("回帖抢沙发");
                                btn_empty_text.setVisibility(View.VISIBLE);
                            } else {
                                tv_empty_text.setText("暂无帖子");
                                btn_empty_text.setText("回帖抢沙发");
                                btn_empty_text.setVisibility(View.GONE);
                            }
                            // 数据为空,展示空的默认图
                            mAdapter.clearAdapter();
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.resetData(mData.getComm());
                            empty_view.setVisibility(View.GONE);
                        }

                    }

                }
                // An activity value of "1" shows the arrival row; clicking that row opens
                // WebViewActivity with the topic's activity URL.
                if ("1".equals(topicInfo.getActivity())) {
                    relativeLayout_arrival.setVisibility(View.VISIBLE);
                } else {
                    relativeLayout_arrival.setVisibility(View.GONE);
                }
                // The subtitle text is set, but its view is kept hidden.
                tv_award_desc.setVisibility(View.GONE);
                tv_award_desc.setText(topicInfo.getSubtitle());
                tv_join_desc.setText(topicInfo.getContent());
                tv_join_desc_all.setText(topicInfo.getContent());

                // The followed look is used only when the server says isFollow is "1" and a user
                // id is present. A logged-out user always sees the unfollowed button with the
                // yellow icon on its left.
                if ("1".equals(topicInfo.getIsFollow()) && !StringUtils.isEmpty(Constants.TEST_UID)) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_attention.setCompoundDrawables(null, null, null, null);
                    tv_attention.setText("已关注");
                    tv_attention.setTextColor(getResources().getColor(R.color.main_item_gray_light));
                    ll_attention.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_attention.setCompoundDrawables(drawable, null, null, null);
                    tv_attention.setText("关注");
                    tv_attention.setTextColor(getResources().getColor(R.color.main_choice_button));
                    ll_attention.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
                }
                // The sort tabs are hidden only when post_num is exactly the string "0".
                if ("0".equals(topicInfo.getPost_num())) {
                    linearLayout_tab.setVisibility(View.GONE);
                } else {
                    linearLayout_tab.setVisibility(View.VISIBLE);
                }
                // Page 0 replaces the adapter contents, or clears them and shows the empty footer
                // when the page has no posts; any later page is appended to what is already shown.
                if (page == 0) {
                    // 第一次取出数据
                    if (0 == mData.getComm().size()) {
                        // 数据为空,展示空的默认图
                        mAdapter.clearAdapter();
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.resetData(mData.getComm());
                        empty_view.setVisibility(View.GONE);
                    }

                } else {
                    mAdapter.addData(mData.getComm());

                }

                mAdapter.notifyDataSetChanged();

                // A page counts as full at 10 posts. A response of 10 or more advances page and
                // allows another request, so 10 posts on page 0 make the next call ask for page 1,
                // while 7 posts mark the end.
                if (mData.getComm().size() < 10) {
                    // 不存在下一页
                    mAdapter.noMorePage();
                } else {
                    // 可能存在下一页
                    ++page;
                    mAdapter.mayHaveNextPage();
                }

            }
        });
    }

    /**
     * Shows the topic's one picture in the CycleViewPager fragment, sized to the window width with
     * a 5:2 ratio; for example, a 1080-pixel-wide window gives a 432-pixel-high banner.
     */
    private void initHeaderBanner(String pic) {
        bannerCycleViewPager = (CycleViewPager) this.getSupportFragmentManager().findFragmentById(
                R.id.fragment_cycle_viewpager_banner);
        bannerCycleViewPager.getViewPager().getLayoutParams().height = DeviceUtil.getWindowWidth(this) * 2
                / 5;
        bannerCycleViewPager.getViewPager().getLayoutParams().width = DeviceUtil.getWindowWidth(this);

        // Both lists are cleared because this runs on every successful loadData; without clearing,
        // views would accumulate across reloads.
        banners.clear();
        bannerViews.clear();
        BannerInfoResponse bannerInfo = new BannerInfoResponse();
        bannerInfo.setPic(pic);
        banners.add(bannerInfo);

        // bannerViews ends up with banners.size() + 2 views: a copy of the last banner first, each
        // banner in order, then a copy of the first. With the single banner here, that is three
        // views of the same picture.
        bannerViews.add(ViewFactory.getImageView(this, banners.get(banners.size() - 1).getPic()));

        for (int i = 0; i < banners.size(); i++) {
            bannerViews.add(ViewFactory.getImageView(this, banners.get(i).getPic()));
        }

        bannerViews.add(ViewFactory.getImageView(this, banners.get(0).getPic()));

        // Cycling and automatic advance are both switched off for this single-picture banner.
        bannerCycleViewPager.setCycle(false);
        bannerCycleViewPager.setData(bannerViews, banners, mHeaderCycleViewListener);
        bannerCycleViewPager.setWheel(false);

        // 设置轮播时间
        bannerCycleViewPager.setTime(2000);

        // 隐藏圆点指示图标组
        bannerCycleViewPager.INVISIBLEIndicatorLayoutViews();
    }

    /**
     * Click callback passed to setData in initHeaderBanner.
     */
    private CycleViewPager.ImageCycleViewListener mHeaderCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerInfoResponse bannerInfo, int position, View imageView) {
            bannerCycleViewPager.isCycle();
        }
    };

    /**
     * Requests the share URL, picture, title and text for this topic under the current user id. On
     * success the response object replaces shareInfo; on failure the previous value stays.
     */
    private void loadShareInfo() {
        // 没有网络
        Log.i("lsw:", "user_id=" + Constants.TEST_UID);
        if (!com.dalsaza.libs.core.comm.utils.DeviceUtil.isNetworkConnected(getActivity())) {
            getDialogHUB().showNotErrorView(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadShareInfo();
                }
            });
            return;
        }
        serverDao.getShareInfo("topic", dialogId, "", Constants.TEST_UID, "",
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String response, HttpContext context) {
                        super.onHttpRequestComplete(response, context);

                        if (context.code != 0) {
                            return;
                        }

                        // The parsed object is taken from the HttpContext, not parsed with
                        // BaseJsonDataUtil and GsonFactory as in the other callbacks.
                        shareInfo = (ShareInfoResponse) context.getResponseObject();
                    }
                });
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Creates a new ShareDialog on each call and anchors it to the bottom of the screen. The
        // width is set after show(), once the window exists, so the sheet spans the full display
        // width.
        dialog = new ShareDialog(DialogDetailActivity.this, R.style.dialog_setting);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        // The five target views and the background layout all route to onClick. Each target calls
        // ShareUtils.onShare with shareInfo, and tapping the layout dismisses the sheet.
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
        btn_empty_text.setOnClickListener(this);


    }

    /**
     * 查看评论所有
     */

    @Override
    public void Refresh(int position, int text) {

        // text is an action code from the adapter: 1 sends a like, while 2, 3 and 4 open
        // PictureDetailActivity for the post with iscomment "1". position indexes the adapter data
        // directly, with no header offset.
        if (text == 1) {//点赞
            getFabulous(mAdapter.getData().get(position).getPost_id(), position);
        } else if (text == 2) {//评论

            Intent intent = new Intent(this, PictureDetailActivity.class);
            intent.putExtra("post_id", mAdapter.getData().get(position).getPost_id());
            intent.putExtra("iscomment", "1");
            intent.putExtra("topic_id", mAdapter.getData().get(position).getTopic_id());
            intent.putExtra("title", mAdapter.getData().get(position).getTitle());

            Log.i("http=", "评论" + "post_id=" + mAdapter.getData().get(position).getPost_id());
            startActivity(intent);

        } else if (text == 3) {
            Intent intent = new Intent(this, PictureDetailActivity.class);
            intent.putExtra("post_id", mAdapter.getData().get(position).getPost_id());
            intent.putExtra("iscomment", "1");
            intent.putExtra("topic_id", mAdapter.getData().get(position).getTopic_id());
            intent.putExtra("title", mAdapter.getData().get(position).getTitle());

            // Code 3 also logs the id of the post's first comment, so it expects that post's
            // comment list to be non-empty.
            Log.i("http=",
                    "评论" + "post_id=" + mAdapter.getData().get(position).getPost_id() + "to_comment_id=" + mAdapter.getData().get(position).getComment().get(0).getCooment_id());
            startActivity(intent);
        } else if (text == 4) {

            Intent intent = new Intent(this, PictureDetailActivity.class);
            intent.putExtra("post_id", mAdapter.getData().get(position).getPost_id());
            intent.putExtra("iscomment", "1");
            intent.putExtra("topic_id", mAdapter.getData().get(position).getTopic_id());
            intent.putExtra("title", mAdapter.getData().get(position).getTitle());

            Log.i("http=", "评论" + "post_id=" + mAdapter.getData().get(position).getPost_id());
            startActivity(intent);
        }
    }

    /**
     * 点赞
     */
    public void getFabulous(String post_id, final int position) {
        // Without a user id, the login flow starts and no request is sent.
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(this);
            return;
        }
        Log.i("lsw:", "dianzan");
        // Uses its own ServerDaoImpl instead of the shared serverDao field.
        ServerDao dao = new ServerDaoImpl(this);
        dao.getFabulous(Constants.TEST_UID, post_id, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String response, HttpContext context) {
                super.onHttpRequestComplete(response, context);

                if (context.code != 0) {
                    return;
                }

                String jsonData = BaseJsonDataUtil.getJsonData(context.getResponse());
                FabulousResponse fabulousResponse = GsonFactory.getInstanceByJson(FabulousResponse.class,
                        jsonData);
                // Only the post at position is updated with the returned praise state and count,
                // then the list redraws; position must still refer to the same post when the
                // response arrives.
                mAdapter.getData().get(position).setIsPraise(fabulousResponse.getIsPraise() + "");

                mAdapter.getData().get(position).setPraise_num(fabulousResponse.getPraise_num());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpRequestSuccess(String response, HttpContext context) {
                super.onHttpRequestSuccess(response, context);

            }
        });
    }

    @Override
    public void Follow(final int position, String topicId, String userid) {
        // Handles the adapter's per-post follow button. It needs a user id, shows a progress
        // overlay, and on success stores "1" or "0" in that post's isFollow according to the
        // returned is_follow.
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(this);
            return;
        }
        Log.i("lsw:", "guanzhu");
        getDialogHUB().showTransparentProgress("loading...");
        serverDao.getFollow(Constants.TEST_UID, topicId, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String response, HttpContext context) {
                super.onHttpRequestComplete(response, context);
                getDialogHUB().dismiss();

                if (context.code != 0) {
                    return;
                }

                String jsonData = BaseJsonDataUtil.getJsonData(context.getResponse());
                FollowResponse followResponse = GsonFactory.getInstanceByJson(FollowResponse.class, jsonData);
                // is_follow is compared as text, so a value of 1 stores "1" and any other value
                // stores "0".
                if ("1".equals(followResponse.getIs_follow() + "")) {
                    mAdapter.getData().get(position).setIsFollow("1");
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.getData().get(position).setIsFollow("0");
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onHttpRequestSuccess(String response, HttpContext context) {
                super.onHttpRequestSuccess(response, context);

            }
        });
    }

    /**
     * Toggles following for the whole topic (dialogId) and sets the header follow button from the
     * server's answer rather than flipping it locally.
     */
    private void doAttention() {
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(this);
            return;
        }

        getDialogHUB().showTransparentProgress();
        serverDao.doFollowTopic(Constants.TEST_UID, dialogId, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String response, HttpContext context) {
                super.onHttpRequestComplete(response, context);
                getDialogHUB().dismiss();

                if (context.code != 0) {
                    return;
                }

                String jsonData = BaseJsonDataUtil.getJsonData(context.getResponse());
                FollowResponse followResponse = GsonFactory.getInstanceByJson(FollowResponse.class, jsonData);
                LogUtils.e("qizfeng", "follow:" + followResponse.getIs_follow());
                // A returned is_follow of 1 shows the followed look; any other value shows the
                // unfollowed look with the yellow icon.
                if (1 == followResponse.getIs_follow()) {
                    tv_attention.setCompoundDrawables(null, null, null, null);
                    tv_attention.setText("已关注");
                    tv_attention.setTextColor(getResources().getColor(R.color.main_item_gray_light));
                    ll_attention.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));
                } else {
                    LogUtils.e("isFollow", followResponse.getIs_follow() + "");
                    Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_attention.setCompoundDrawables(drawable, null, null, null);
                    tv_attention.setText("关注");
                    tv_attention.setTextColor(getResources().getColor(R.color.main_choice_button));
                    ll_attention.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results for request code 10, sent from onItemClick, are handled. A
        // missing Intent or a missing position extra leaves the list unchanged.
        if (RESULT_OK == resultCode && 10 == requestCode) {
            int position = -1;
            if (null != data) {
                position = data.getIntExtra("position", -1);
            }

            if (-1 == position) {
                return;
            }

            // The returned index is the itemPosition put in the Intent by onItemClick, so it
            // already has the header offset removed.
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // One handler for every registered view; the branches compare view ids.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_hot) {
            tv_hot.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_new.setTextColor(getResources().getColor(R.color.common_txt_color));
            tv_prize.setTextColor(getResources().getColor(R.color.common_txt_color));
            // Each sort tab highlights itself, greys the other two, sets type and reloads from
            // page 0 under a progress overlay.
            type = "1";
            page = 0;
            getDialogHUB().showTransparentProgress();
            loadData();
        } else if (id == R.id.tv_new) {
            tv_hot.setTextColor(getResources().getColor(R.color.common_txt_color));
            tv_new.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_prize.setTextColor(getResources().getColor(R.color.common_txt_color));
            type = "2";
            page = 0;
            getDialogHUB().showTransparentProgress();
            loadData();
        } else if (id == R.id.tv_prize) {
            tv_hot.setTextColor(getResources().getColor(R.color.common_txt_color));
            tv_new.setTextColor(getResources().getColor(R.color.common_txt_color));
            tv_prize.setTextColor(getResources().getColor(R.color.main_choice_button));
            type = "3";
            page = 0;
            getDialogHUB().showTransparentProgress();
            loadData();
        } else if (id == R.id.relativeLayout_arrival) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", topicInfo.getActivity_url());
            intent.putExtra("title", topicInfo.getCar_name());
            startActivity(intent);
        } else if (id == R.id.ll_attention) {
            doAttention();
        } else if (id == R.id.textView_join) {
            // Posting requires a user id; without one the login flow starts.
            if (StringUtils.isEmpty(Constants.TEST_UID)) {
                Util.login(this);
                return;
            }
            Intent selectTypeIntent = new Intent(DialogDetailActivity.this, SelectTypeActivity.class);
            selectTypeIntent.putExtra("topic_id", dialogId);
            LogUtils.e("topic_id", "1:" + dialogId);
            pushActivity(selectTypeIntent);
        } else if (id == R.id.iv_right) {
            finish();
        } else if (id == R.id.iv_title_right) {
            showShareDialog();
        } else if (id == R.id.linearLayout_layout) {
            // This id belongs to the share sheet's layout, so dialog has been created by
            // showShareDialog before this branch can run.
            dialog.dismiss();
        } else if (id == R.id.textView_qq) {
            // share records the chosen target so onResume can close the sheet afterwards; the last
            // argument names the platform for ShareUtils.
            share = 1;
            ShareUtils.onShare(DialogDetailActivity.this, shareInfo.getUrl(), shareInfo.getPic(),
                    shareInfo.getTitle(), shareInfo.getContent(), "QQFirend");
        } else if (id == R.id.textView_weixin) {
            share = 2;
            ShareUtils.onShare(DialogDetailActivity.this, shareInfo.getUrl(), shareInfo.getPic(),
                    shareInfo.getTitle(), shareInfo.getContent(), "WXFriends");
        } else if (id == R.id.textView_circle) {
            share = 3;
            ShareUtils.onShare(DialogDetailActivity.this, shareInfo.getUrl(), shareInfo.getPic(),
                    shareInfo.getTitle(), shareInfo.getContent(), "WXCircle");
        } else if (id == R.id.textView_weibo) {
            share = 4;
            ShareUtils.onShare(DialogDetailActivity.this, shareInfo.getUrl(), shareInfo.getPic(),
                    shareInfo.getTitle(), shareInfo.getContent(), "WB");
        } else if (id == R.id.textView_zone) {
            share = 5;
            ShareUtils.onShare(DialogDetailActivity.this, shareInfo.getUrl(), shareInfo.getPic(),
                    shareInfo.getTitle(), shareInfo.getContent(), "QZone");
        } else if (id == R.id.btn_empty_text) {
            // Opens SelectTypeActivity for this topic from the empty-state button.
            Intent selectTypeIntent = new Intent(this, SelectTypeActivity.class);
            selectTypeIntent.putExtra("topic_id", dialogId);
            pushActivity(selectTypeIntent);
        } else if (id == R.id.tv_join_desc_all) {
            // tv_join_desc and tv_join_desc_all hold the same content text; this swaps which of
            // the two is visible.
            if (tv_join_desc_all.getVisibility() == View.VISIBLE) {
                tv_join_desc_all.setVisibility(View.GONE);
                tv_join_desc.setVisibility(View.VISIBLE);
            } else {
                tv_join_desc.setVisibility(View.GONE);
                tv_join_desc_all.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_content) {
            // Toggles the summary between 2 lines and 999 lines.
            if (tv_content.getMaxLines() == 2) {
                tv_content.setMaxLines(999);
            } else {
                tv_content.setMaxLines(2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // iszuixin is a one-time request to open on the type "2" tab; clearing it here lets later
        // resumes keep the current tab.
        if (iszuixin) {
            iszuixin = false;
            tv_hot.setTextColor(getResources().getColor(R.color.common_txt_color));
            tv_new.setTextColor(getResources().getColor(R.color.main_choice_button));
            tv_prize.setTextColor(getResources().getColor(R.color.common_txt_color));
            type = "2";
        }
        // The user id is re-read on every resume so the next requests use a login made on another
        // screen; the list then reloads from page 0.
        Constants.TEST_UID = TokenOperation.getUserId(this);
        page = 0;
        loadData();
        // After the user returns from a share target, the sheet is closed and share reset. share
        // is only set from the sheet's buttons, so dialog exists whenever share is nonzero.
        if (share != 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                share = 0;
            }
        }
    }
}

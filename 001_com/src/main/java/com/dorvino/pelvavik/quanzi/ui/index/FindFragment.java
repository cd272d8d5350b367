/*
 * Shows a discovery screen: a list of topics under a header that holds two image banners, a row of
 * hot tags and a featured user card with a follow button. loadData fetches one page of the index
 * from ServerDao; when the device is offline it falls back, for the first page only, to JSON saved
 * in preferences under "findjson". Both paths end in xianshishuju, which parses a FindResponse and
 * fills the banners, tags, user card and adapter. The shared page field decides the path: 0
 * replaces the list and refreshes the saved JSON, while higher values append. Pull-to-refresh,
 * onResume and the "LE_GROUP_SCALL_TOP" bus event reset page to 0; the adapter's paging callback
 * advances it.
 */
package com.dorvino.pelvavik.quanzi.ui.index;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.quanzi.R;
import com.dorvino.pelvavik.quanzi.adapter.FindAdapter;
import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.cycleviewpager.CycleViewPager;
import com.dorvino.pelvavik.quanzi.dao.ServerDao;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.BannerInfoResponse;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.model.response.FindResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.TodayStarResponse;
import com.dorvino.pelvavik.quanzi.tagview.Tag;
import com.dorvino.pelvavik.quanzi.tagview.TagListView;
import com.dorvino.pelvavik.quanzi.tagview.TagView;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogCategoryActivity;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.BaseJsonDataUtil;
import com.dorvino.pelvavik.quanzi.utils.GsonFactory;
import com.dorvino.pelvavik.quanzi.utils.PreferencesUtil;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dorvino.pelvavik.quanzi.utils.ViewFactory;
import com.bigkoo.convenientbanner.ConvenientBanner;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FindFragment extends BaseFragment implements View.OnClickListener, BusEventObserver {

    /**
     * Holds the topic rows under the header; its paging callback is what advances page for the
     * next request.
     */
    private FindAdapter mAdapter;
    private ListView lv_container;

    private ServerDao serverDao;
    private List<ImageView> bannerViews = new ArrayList<>();
    private List<BannerInfoResponse> banners=new ArrayList<>();

    private PreferencesUtil preferencesUtil;
    TextView tv_fans;
    TextView tv_zan;
    TextView tv_star_name;
    /**
     * Topics from the latest parsed response; replaced on every parse and may be null, in which
     * case the adapter is left unchanged.
     */
    private List<DialogResponse> mData = new ArrayList<>();
    private View header;
    private View footer;
    private ImageView iv_star;
    private CycleViewPager bannerCycleViewPager;
    private PtrFrameLayout ptrFrameLayout;



    private ConvenientBanner mybanner;//banner
    private View il_find_star;
    private TagListView mTagListView;
    private List<Tag> mTags = new ArrayList<>();
    private RelativeLayout relativeLayout_star;
    private LinearLayout ll_hot,ll_attention_left;
    private TextView tv_star_rightarrow,tv_attention_left,tv_attention_left2;
    /**
     * Starts as an empty object so the click handlers can call getUid before any response arrives;
     * each parse replaces it with the server's value, which may be null.
     */
    private TodayStarResponse mTodayStar = new TodayStarResponse();
    /**
     * Zero-based page index sent to the server as a string; 0 resets the adapter and rewrites the
     * saved JSON, any other value appends.
     */
    private int page = 0;


    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_find_layout;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        // Inflated with no parent and added to the list in initView, so the list's position 0 is
        // always this header.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.include_find_header_layout, null);
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_listview_footer, null);

        serverDao = new ServerDaoImpl(getActivity());
        // This preferences file keeps the raw JSON of the last first page under the key "findjson"
        // for offline use.
        preferencesUtil=new PreferencesUtil(getActivity(),"Find");
        initView();
        // Registers for the scroll-to-top action handled in onBusEvent.
        BusManager.getDefault().register("LE_GROUP_SCALL_TOP", this);
    }

    private void initView() {

        navigationController.hideNavigation(true);
        mybanner = (ConvenientBanner) header.findViewById(R.id.myBanner);

        tv_star_name = (TextView) header.findViewById(R.id.tv_star_name);
        ll_attention_left = (LinearLayout) header.findViewById(R.id.ll_attention_left);
        tv_attention_left = (TextView) header.findViewById(R.id.tv_attention_left);
        tv_attention_left2 = (TextView) header.findViewById(R.id.tv_attention_left2);
        iv_star = (ImageView) header.findViewById(R.id.iv_star);
        tv_zan = (TextView) header.findViewById(R.id.tv_zan);
        tv_fans = (TextView) header.findViewById(R.id.tv_fans);
        tv_star_rightarrow = (TextView) header.findViewById(R.id.tv_star_rightarrow);
        relativeLayout_star = (RelativeLayout) header.findViewById(R.id.relativeLayout_star);
        iv_star = (ImageView) header.findViewById(R.id.iv_star);
        lv_container = (ListView) findViewById(R.id.lv_container);
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.view_refresh);
        mTagListView = (TagListView) header.findViewById(R.id.tagview);
        ll_hot = (LinearLayout) header.findViewById(R.id.ll_hot);

        // Added before setAdapter, which older ListView versions require; it also shifts every
        // topic row down by one list position.
        lv_container.addHeaderView(header);
        il_find_star = header.findViewById(R.id.il_find_star);
        tv_star_rightarrow.setOnClickListener(this);
        relativeLayout_star.setOnClickListener(this);
        ll_attention_left.setOnClickListener(this);

        mAdapter = new FindAdapter(getActivity());
        lv_container.setAdapter(mAdapter);


        // The progress shown here is dismissed by loadData on every path, online or offline.
        getDialogHUB().showTransparentProgress();
        mybanner.setNestParent(ptrFrameLayout);
        mTagListView.setNestParent(ptrFrameLayout);
        PullViewHelper.bindView(getActivity(), ptrFrameLayout, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onStartPull() {

            }

            @Override
            public void onStopPull() {

            }

            @Override
            public void onPull(PtrFrameLayout viewHolder) {
                // A pull always goes back to the first page, so the result replaces the list and
                // refreshes the saved JSON.
                page = 0;
                loadData();
            }

        });
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter adapter,  int pageSize) {
                LogUtils.e("http=","paginglistener");
                // page only advances when rows are already shown, so a paging request on an empty
                // list never moves it past 0; after a first page of 10 rows, page goes from 0 to
                // 1.
                if (mAdapter.getData().size() > 0) {
                    page++;
                    loadData();
                }
            }
        });
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                Intent intent = new Intent();
                // Type 2 tags open the category screen with topic_id only; type 1 tags open the
                // detail screen with both title and topic_id.
                if(2==tag.getType()){
                    intent.setClass(getActivity(), DialogCategoryActivity.class);
                    intent.putExtra("topic_id", tag.getTopic_id());
                }else if(1==tag.getType()){
                    intent.setClass(getActivity(), DialogDetailActivity.class);
                    intent.putExtra("title", tag.getTitle());
                    intent.putExtra("topic_id", tag.getTopic_id());
                }
                pushActivity(intent);
            }
        });

        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position < 1 || position > mAdapter.getData().size())
                    return;
                if (mAdapter.getData().size()>0){
                    Intent intent = new Intent(getActivity(), DialogDetailActivity.class);
                    // position - 1 maps the list position to the adapter index, so list position 3
                    // opens adapter item 2.
                    intent.putExtra("title", mAdapter.getData().get(position-1).getTitle());
                    intent.putExtra("topic_id", mAdapter.getData().get(position-1).getTopic_id());
                    pushActivity(intent);
                }

            }
        });


        // initHeaderBanner reads the first and last entries, so it needs a non-empty list; six
        // entries with pic set to "" let both banners be built before any response arrives.
        for(int i=0;i<6;i++){
            BannerInfoResponse response=new BannerInfoResponse();
            response.pic = "";
            banners.add(response);
        }
        //初始化Header Banner
        initHeaderBanner(banners);
        // The featured user card stays hidden until a parsed response carries user data.
        il_find_star.setVisibility(View.GONE);
    }

    /**
     * Fills the featured user card: the avatar is cropped to a circle and faded in over 1000 ms,
     * the fan count gets a suffix and the praise count a prefix.
     */
    private void bindTodayStarData(TodayStarResponse data) {
        Glide.with(getActivity()).load(data.getAvatar()).bitmapTransform(new CropCircleTransformation(getActivity())).crossFade(1000)
                .placeholder(R.mipmap.seat_goods231x231).into(iv_star);
        tv_fans.setText(data.getCountNumber() + "粉丝");
        tv_zan.setText("被赞" + data.getPraise_num());
        tv_star_name.setText(data.getUsername());
    }

    /**
     * 初始化Header Banner
     */
    private void initHeaderBanner(List<BannerInfoResponse> data) {
        // Parsing can finish after the fragment has left its activity; without an activity there
        // is nothing to size or attach.
        if(getActivity() == null)
            return;
        // The cycling pager is a separate fragment found through the activity's fragment manager,
        // not inside the list header.
        bannerCycleViewPager = (CycleViewPager) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_banner);
        // Height is two fifths of the window width: a 1080 px wide window gives a 1080 x 432
        // banner.
        bannerCycleViewPager.getViewPager().getLayoutParams().height = DeviceUtil.getWindowWidth(getActivity()) * 2 / 5;
        bannerCycleViewPager.getViewPager().getLayoutParams().width = DeviceUtil.getWindowWidth(getActivity());
        bannerViews = new ArrayList<ImageView>();
        // Views wrap the data with the last item before and the first item after, so 6 banners
        // become 8 views and scrolling past either end lands on a matching copy.
        bannerViews.add(ViewFactory.getImageView(getActivity(), data.get(data.size() - 1).getPic()));
        for (int i = 0; i < data.size(); i++)
            bannerViews.add(ViewFactory.getImageView(getActivity(), data.get(i).getPic()));
        bannerViews.add(ViewFactory.getImageView(getActivity(), data.get(0).getPic()));
        bannerCycleViewPager.setCycle(true);
        // The data list goes in next to the views so the click listener gets the
        // BannerInfoResponse for the tapped page.
        bannerCycleViewPager.setData(bannerViews, data, mHeaderCycleViewListener);
        bannerCycleViewPager.setWheel(true);
        bannerCycleViewPager.setTime(2000);
        bannerCycleViewPager.setIndicatorCenter();

        // The second banner gets the same 2:5 size and data, with one LocalImageHolderView per
        // page, looping turns every 2000 ms and a centered two-image indicator.
        mybanner.getLayoutParams().height = DeviceUtil.getWindowWidth(getActivity()) * 2 / 5;
        mybanner.getLayoutParams().width = DeviceUtil.getWindowWidth(getActivity());
        mybanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, data)
                //设置两个点图片作为翻页指示器
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre})
                .setCanLoop(true);
        // onPause stops this turning and onResume restarts it at the same 2000 ms interval.
        mybanner.startTurning(2000);

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.tv_star_rightarrow) { //查看今日忧选更多
            pushActivity(SuggestTalentActivity.class);
        } else if (id == R.id.relativeLayout_star) {
            // When the featured user's uid equals the current user id, the user's own center
            // opens; otherwise the other-user center opens. Both receive the uid as user_id.
            if(mTodayStar.getUid() != null && mTodayStar.getUid().equals(Constants.TEST_UID)){
                intent.setClass(getActivity(),UserCenterMineActivity.class);
            }else{
                intent.setClass(getActivity(),UserCenterOtherActivity.class);
            }
            intent.putExtra("user_id",mTodayStar.getUid());
            pushActivity(intent);
        } else if (id == R.id.ll_attention_left) {
            // An empty current user id is treated as not logged in, so the login flow opens and no
            // follow request is made.
            if (StringUtils.isEmpty(Constants.TEST_UID)) {
                Util.login(getActivity());
                return;
            }else{
                if(Constants.TEST_UID.equals(mTodayStar.getUid())){
                    ToastUtils.showMessage(getActivity(),"不能关注自己");
                }else{
                    doAttention();
                }
            }
        }
    }

    /**
     * 关注
     */
    private void doAttention() {
        // Sends the current and featured user ids to getFollow; the returned is_follow value picks
        // which of the two follow labels is visible and the background of their container.
        if (StringUtils.isEmpty(Constants.TEST_UID)) {
            Util.login(getActivity());
            return;
        }
        getDialogHUB().showTransparentProgress();
        serverDao.getFollow(Constants.TEST_UID, mTodayStar.getUid(), new RequestListener() {
            @Override
            public void onHttpRequestComplete(String path, HttpContext httpContext) {
                super.onHttpRequestComplete(path, httpContext);
                getDialogHUB().dismiss();
                // On a non-zero result code the progress is already gone and the follow button
                // keeps its old look.
                if (httpContext.code!= 0)
                    return;
                FollowResponse followResponse = (FollowResponse) httpContext.getResponseObject();
                // is_follow 0 from the server shows the not-followed button. The followed look is
                // chosen from the server's is_follow value as well.
                if (followResponse.getIs_follow() == 0) {//关注
                    Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_attention_left.setVisibility(View.VISIBLE);
                    tv_attention_left2.setVisibility(View.GONE);
                    ll_attention_left.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
                } else if (1 == followResponse.getIs_follow()) {//取消关注

                    tv_attention_left.setVisibility(View.GONE);
                    tv_attention_left2.setVisibility(View.VISIBLE);
                    ll_attention_left.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));
                }
            }
        });
    }

    private void loadData() {
        // Offline, only the first page has a fallback: the saved JSON if present, otherwise an
        // error view whose click retries loadData. Every offline call still shows the toast and
        // stops the progress and refresh indicators.
        if (!com.dalsaza.libs.core.comm.utils.DeviceUtil.isNetworkConnected(getActivity())){

            if (page==0){
                String json=preferencesUtil.get("findjson", "");
                if(!TextUtils.isEmpty(json)){
                    xianshishuju(json);
                }else{
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        LogUtils.e("http=","page:"+page+"uid="+Constants.TEST_UID);
        // The page number travels as its decimal string, so page 2 is sent as "2".
        serverDao.getFindIndex(Constants.TEST_UID, ""+page, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String path, HttpContext httpContext) {
                super.onHttpRequestComplete(path, httpContext);

                // Indicators are stopped before the result code check so they also stop when the
                // request fails.
                getDialogHUB().dismiss();
                ptrFrameLayout.refreshComplete();
                if (httpContext.code != 0)
                    return;
                // Only first-page JSON is saved, which is why the offline path never tries later
                // pages.
                String json = BaseJsonDataUtil.getJsonData(httpContext.getResponse());
                if (page==0){
                    preferencesUtil.save("findjson", json);
                }
                Log.i("http=", "json==" + json);
                xianshishuju(json);

            }

            @Override
            public void onHttpRequestSuccess(String path, HttpContext httpContext) {
                super.onHttpRequestSuccess(path, httpContext);
            }
        });

    }

    @Override
    public void onBusEvent(String action, @Nullable Object bindle) {
        if ("LE_GROUP_SCALL_TOP".equals(action)) {
            int position = (int) bindle;
            if (position == 0) {
                // The smooth scroll may not stop exactly at the top, so 100 ms later setSelection
                // jumps to row 0 before the refresh layout starts a refresh.
                lv_container.smoothScrollToPosition(0);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_container.setSelection(0);
                    }
                }, 100);
                // Starts the refresh layout's own refresh, which shows the pull indicator for the
                // reload.
                ptrFrameLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancelCurrentToast();
        if (bannerCycleViewPager != null) {
            bannerCycleViewPager.ondes();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动轮播
        mybanner.stopTurning();
    }

    @Override
    public void onResume() {
        // The current user id is read again on every resume, so follow and own-profile checks use
        // the latest login; then the first page reloads.
        super.onResume();
        //更新用户信息
        Constants.TEST_UID = TokenOperation.getUserId(getActivity());
        page=0;
        loadData();
        mybanner.startTurning(2000);
    }

    /**
     * Type 1 banners open the topic detail with topic_id; type 2 banners open their link through
     * Util.openActivity with a fixed URI prefix. Other types do nothing.
     */
    private CycleViewPager.ImageCycleViewListener mHeaderCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerInfoResponse info, int position, View imageView) {
            if (bannerCycleViewPager.isCycle()) {
            }
            Intent intent = new Intent();
            if (1==info.getType()) {
                intent.setClass(getActivity(), DialogDetailActivity.class);
                intent.putExtra("topic_id", info.getTopic_id());
                pushActivity(intent);
            } else if (2==info.getType()) {
                Util.openActivity(getActivity(),"pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=",info.getLink());
            }
        }
    };

    // Banner 图片 Holder
    public class LocalImageHolderView implements Holder<BannerInfoResponse> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerInfoResponse data) {

            Glide.with(context).load(data.getPic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.seat_adv1026x288).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (1==data.getType()) {
                        intent.setClass(getActivity(), DialogDetailActivity.class);
                        intent.putExtra("topic_id", data.getTopic_id());
                        pushActivity(intent);
                    } else if (2==data.getType()) {
                        Util.openActivity(getActivity(),"pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=",data.getLink());
                    }
                }
            });
        }
    }
    /**
     * Parses the JSON and applies each section. Banners are rebuilt only when present and
     * non-empty, so an empty list keeps the previous ones. No hot tags hides both the title row
     * and the tag view.
     */
    public void xianshishuju(String json){
        Log.i("lsw:", "缓存数据===" + json);
        FindResponse response = GsonFactory.getInstanceByJson(FindResponse.class, json);
        banners=response.getBanner();
        if (banners != null && !banners.isEmpty()) {
            initHeaderBanner(banners);
        }
        mData = response.getTopic();
        mTags = response.getHotLabel();

        if (mTags==null||mTags.size()==0){
            ll_hot.setVisibility(View.GONE);
            mTagListView.setVisibility(View.GONE);
        }else{
            ll_hot.setVisibility(View.VISIBLE);
            mTagListView.setVisibility(View.VISIBLE);
            mTagListView.setTags(mTags);

        }
        try {
            mTodayStar = response.getTodayKidStart();

            // If Constants.TEST_UID or the featured user is null this throws, the catch below
            // hides the card, and the follow look is not changed.
            if(Constants.TEST_UID.equals(mTodayStar.getUid())) {
                Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_attention_left.setVisibility(View.VISIBLE);
                tv_attention_left2.setVisibility(View.GONE);
                tv_attention_left.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
            }else if (mTodayStar.getIsFollow() == 0) {//关注
                Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_attention_left.setVisibility(View.VISIBLE);
                tv_attention_left2.setVisibility(View.GONE);
                tv_attention_left.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_nor));
            } else if (1 == mTodayStar.getIsFollow()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.btn_follow_yellow_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_attention_left.setVisibility(View.GONE);
                tv_attention_left2.setVisibility(View.VISIBLE);
                tv_attention_left2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.btn_follow_sel));
            }

            // Only when all four fields are null is the card treated as empty and hidden; any one
            // of them being set binds and shows it.
            if (response.getTodayKidStart().getUsername() == null && response.getTodayKidStart().getAvatar() == null &&
                    response.getTodayKidStart().getCountNumber() == null && response.getTodayKidStart().getUid() == null) {
                il_find_star.setVisibility(View.GONE);
            } else {
                bindTodayStarData(response.getTodayKidStart());
                il_find_star.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            il_find_star.setVisibility(View.GONE);
            e.printStackTrace();

        }
        if (mData!=null) {
            // page decides replace or append: page 0 swaps in the new rows, page 2 adds them below
            // the rows of pages 0 and 1.
            if (page==0){
                mAdapter.resetData(mData);
            }else{
                mAdapter.addData(mData);
            }
            mAdapter.notifyDataSetChanged();
            // A page with fewer than 10 rows counts as the last page; 7 rows stop paging, while 10
            // rows allow another request.
            if (mData.size()<10){
                mAdapter.noMorePage();
            }else{
               mAdapter.mayHaveNextPage();
            }

        }

    }
}

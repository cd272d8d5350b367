/*
 * Category tab that builds a three-page ViewPager, with two category pages and a scene page, and
 * ties a custom tab header to it, starting on the middle page. Each tab change restyles the old
 * and new tab views and saves the tab text for analytics. No page-view event is sent until a
 * change to position 0 has been handled, and that change itself is not sent either. The message
 * button checks login before opening the message center. onResume refreshes the unread dot, and a
 * bus observer refreshes the hot-search key from onLazyCreate until onDestroy.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.comm.utils.ColorUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.ui.activity.message.NewMessageCenterActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.category.CateGoryFragment;
import com.dorvino.pelvavik.ui.fragment.homepage.category.SceneFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.viewpager.ViewPagerTableView;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.dalsaza.libs.core.frame.ViewPagerPublicAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabClassifyFragment extends BaseFragment {

    private ViewPager mViewPager;
    /**
     * Cleared only when a change to position 0 is handled while it is still true, and it gates the
     * page-view event below.
     */
    private  boolean isFirst=true;
    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        navigationController.hideNavigation(true);
        findViewById(R.id.button_message).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserOperation.checkLoginAndIntent(getActivity(),new Intent(getActivity(), NewMessageCenterActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mViewPager = findViewById(R.id.viewpager);
        // The limit is overwritten below once the pages are known.
        mViewPager.setOffscreenPageLimit(3);
        ViewPagerPublicAdapter adapter = new ViewPagerPublicAdapter(getChildFragmentManager());



        // Both pages are CateGoryFragment instances that differ here only by title, and each
        // shares this fragment's navigation controller.
        BaseFrameFragment fragment= new CateGoryFragment();
        fragment.setTitle("年龄");
        fragment.setNavigationController(navigationController);
        adapter.addFragment(fragment);
        BaseFrameFragment fragment2 = new CateGoryFragment();
        fragment2.setTitle("分类");
        fragment2.setNavigationController(navigationController);
        adapter.addFragment(fragment2);


        BaseFrameFragment fragment3= new SceneFragment();
        fragment3.setTitle("场景");
        fragment3.setNavigationController(navigationController);
        adapter.addFragment(fragment3);

        // With 3 pages the limit becomes 2, so all three pages stay alive.
        mViewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        mViewPager.setAdapter(adapter);
        // Jumps to page 1 without animation, and the header also selects position 1 in
        // initViewPagerTab.
        mViewPager.setCurrentItem(1, false);

        initViewPagerTab();
        HomePageFragment.bindHeader(getActivity(),view);
        // The shared header's background is set to white here.
        findViewById(R.id.view_navigation_title).setBackgroundColor(ColorUtils.parseColor("#ffffff"));

        BusManager.getDefault().register("EVENT_HOMEPAGE_HOT_SEARCH_CHAGNED",this.observer);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_tab_category;
    }

    /**
     * 初始化标签栏
     */
    private void initViewPagerTab() {

        ViewPagerTableView viewPagerTableView = findViewById(R.id.viewpager_header);
        viewPagerTableView.setIndicatorViewGravity(Gravity.CENTER);
        viewPagerTableView.setItemUiCreator(new ViewPagerTableView.ViewPagerTableItemUiCreator() {
            @Override
            public View onTableItemCreate(LayoutInflater inflater, int position, String data) {
                View view = inflater.inflate(R.layout.item_classify_tab, null, false);
                ((TextView) view.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content)).setText(data);
                return view;
            }

            @Override
            public int onTableIndicatorViewColorRes() {
                return 0;
            }

            @Override
            public View[] onTableItemChanged(View[] views, int position, int lastPosition) {
                // The previous tab gets a hidden bar and primary text, and the new tab gets a
                // visible bar and accent text. If position equals lastPosition, the new-tab
                // styling runs second and wins.
                views[lastPosition].findViewById(R.id.view_bottom).setVisibility(View.INVISIBLE);
                ((TextView) views[lastPosition].findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content)).setTextColor(getResources().getColor(R.color.le_color_text_primary));

                views[position].findViewById(R.id.view_bottom).setBackgroundColor(getResources().getColor(R.color.le_color_bg_primary));
                views[position].findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
                ((TextView) views[position].findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content)).setTextColor(getResources().getColor(R.color.le_color_text_accent));

                TextView contentView = views[position].findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content);
                // The tab text is saved on every change, including the changes that send no
                // page-view event.
                AppTrackUtils.saveFrom(null, null, contentView.getText().toString());
                if (!isFirst) {
                    AppTrackHelper.INSTANCE.onAppPageViewEvent(getContext(),contentView.getText().toString(),"分类");
                }
                if (isFirst&&position==0){
                    isFirst=false;
                }
                return views;
            }
        });
        viewPagerTableView.setUpWithViewPager(mViewPager);
        viewPagerTableView.selectPosition(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread dot is recomputed on every resume. The listener below can only turn it on,
        // when the count is positive.
        ViewUtil.setViewVisibility(MessageOperation.hasNewMessage(getContext()) ? View.VISIBLE : View.GONE,
                findViewById(com.dalsaza.core_library.R.id.view_message));
        XNKFService.Companion.setOnUnReadmsgListener(new XNKFService.UnReadMessage() {
            @Override
            public void onMessageUnRead(String s, int i) {
                if (i>0){
                    findViewById(com.dalsaza.core_library.R.id.view_message).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The same observer instance is passed to register in onLazyCreate and to unRegister in
     * onDestroy.
     */
    private BusEventObserver observer = new BusEventObserver(){
        @Override
        public void onBusEvent(String s, @Nullable Object o) {
            if ("EVENT_HOMEPAGE_HOT_SEARCH_CHAGNED".equals(s)){
                // The event may arrive when the fragment has no view, and then the update is
                // skipped.
                if (getView()!=null){
                    HomePageFragment.updateHotKeySearch(getView());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_HOMEPAGE_HOT_SEARCH_CHAGNED",observer);
    }
}

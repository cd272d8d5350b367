/*
 * Shows a category screen: a ListView of top-level categories and a GridView of the selected
 * category's subcategories. On lazy creation it hides navigation, binds the header through
 * HomePageFragment, requests the categories with a POST, and subscribes to the push-message bus
 * event that shows the message dot. A good response goes to updateUi, which reuses the list
 * adapter, marks the selected row and rebuilds the grid from that row's sub_list. Tapping a row
 * calls updateUi again with the tapped index. onDestroy removes the bus registration made in
 * onLazyCreate.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.comm.operation.MessageOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.CategoryVo;
import com.dorvino.pelvavik.model.response.CateGoryResponse;
import com.dorvino.pelvavik.ui.activity.user.MessagesActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.List;

/**
 * 分类
 */
public class CateGoryFragment extends BaseFragment implements BusEventObserver {

    /**
     * Kept across updateUi calls; the request callback checks its count to decide whether a failed
     * refresh needs the error view.
     */
    CateGoryListAdapter mListAdapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_category;
    }


    @Override
    protected void onLazyCreate(View contentView) {
        super.onLazyCreate(contentView);
        navigationController.hideNavigation(true);
        findViewById(R.id.home_tv_search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening messages is gated on login; checkLoginAndIntent receives the
                // MessagesActivity intent rather than it being started directly.
                UserOperation.checkLoginAndIntent(getActivity(), new Intent(getActivity(), MessagesActivity.class));
            }
        });
        HomePageFragment.bindHeader(getActivity(), contentView);
        cateGoryRequest();
        // Paired with unRegister in onDestroy; onBusEvent acts only on this same key.
        BusManager.getInstance().register("EVENT_PUSH_MESSAGE_KEY", this);
    }

    @Override
    protected int onSetErrorViewImageRes() {
        return R.drawable.toast_warn;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot's visibility is recomputed on every resume, so it can go back to GONE here,
        // while onBusEvent can only show it.
        if (MessageOperation.hasNewMessage(getActivity())) {
            findViewById(R.id.home_iv_message_point).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.home_iv_message_point).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("EVENT_PUSH_MESSAGE_KEY", this);
    }

    @Override
    public void onBusEvent(String event, Object value) {
        if ("EVENT_PUSH_MESSAGE_KEY".equals(event)) {
            // Only the string "1" shows the dot; any other value leaves it as it is.
            if ("1".equals(value)) {
                findViewById(R.id.home_iv_message_point).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 获取商品分类
     */
    public void cateGoryRequest() {
        // The progress HUD is dismissed in the completion callback, before success or failure is
        // decided.
        getDialogHUB().showProgress();
        LeHttpHelper leHttpHelper = new LeHttpHelper(getActivity());
        SimpleCacheAdapter cacheAdapter = new SimpleCacheAdapter(getActivity(), leHttpHelper);
        cacheAdapter.doPost(Constant.UrlConstant.URL_BASE + "solr/product/categoryFacet/", null, CateGoryResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext event) {
                super.onHttpRequestComplete(url, event);
                getDialogHUB().dismiss();
                CateGoryResponse cateGoryResponse = (CateGoryResponse) event.getResponseObject();
                // Success needs a non-null response, res_code 0 and a non-empty category list; the
                // first category (index 0) starts selected.
                if (cateGoryResponse != null && cateGoryResponse.header.res_code == 0 && !cateGoryResponse.body.categorys.isEmpty()) {
                    updateUi(cateGoryResponse.body.categorys, 0);
                } else if (mListAdapter == null || mListAdapter.getCount() == 0) {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cateGoryRequest();
                        }
                    });
                }
            }
        });
    }

    /*
    * 更新UI
    */
    final void updateUi(final List<CategoryVo> list, int po) {
        // The callback can arrive after the fragment is detached, when getActivity() is null and
        // the views must not be touched.
        if (getActivity() == null) {
            return;
        }
        final ListView listView = (ListView) findViewById(R.id.lv_category);
        final GridView gridView = (GridView) findViewById(R.id.gv_category_content);
        // The adapter is read back from the ListView so repeated calls reuse it; only its data and
        // selection are reset.
        mListAdapter = (CateGoryListAdapter) listView.getAdapter();
        if (mListAdapter == null) {
            mListAdapter = new CateGoryListAdapter(this, getActivity());
            listView.setAdapter(mListAdapter);
        }
        mListAdapter.resetData(list);
        mListAdapter.setSelectPosition(po);
        // The listener is replaced on each call so it captures the current list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加listview滑动效果
                int pos = listView.getFirstVisiblePosition(); //第一个可见的位置
                // Aims two rows past the tap so the next items come into view; with 6 items,
                // tapping 5 gives 7, clamped to 6.
                int newpos = position + 2; // ListView 显示的下一个item 索引位置。
                if (newpos >= list.size()) {
                    newpos = list.size();
                }
                // Tapping the top visible row aims two rows up instead; first visible 4 and tap 4
                // gives a target of 2.
                if (pos == position) {
                    newpos = pos - 2; // ListView 显示的上一个item 索引位置
                }

                listView.setSmoothScrollbarEnabled(true);
                listView.smoothScrollToPosition(newpos);

                // The position is bounds-checked before it becomes the new selection and before
                // the click is logged with the top-level name.
                if (ArrayUtil.checkSafe(list, position)) {
                    updateUi(list, position);
                    CollectionHelper.get().countClick(getActivity(), "分类", list.get(position).c_name);
                }
            }

        });

        // A new grid adapter is built on every call, so the grid holds only the selected
        // category's subcategories.
        CateGoryGridAdapter mGridAdapter = new CateGoryGridAdapter(this, getActivity());
        gridView.setAdapter(mGridAdapter);
        // po must index into list: the callers pass 0 for a non-empty list or a bounds-checked
        // position.
        mGridAdapter.addData(list.get(po).sub_list);
    }
}

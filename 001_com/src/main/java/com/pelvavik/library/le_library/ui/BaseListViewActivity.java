package com.pelvavik.library.le_library.ui;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import in.srain.cube.views.ptr.PtrFrameLayout;
import library.liuyh.com.lelibrary.R;

/**
 * 列表页：可下拉刷新的 ListView，分页数据按 autoAdapter 接入
 */
public abstract class BaseListViewActivity extends BaseActivity {

    /** 下拉刷新 */
    public interface ListViewPullListener {
        void onPull();
    }

    /** 一页数据到达：把数据加进 adapter */
    public interface AdapterPagingHandler {
        void onNextPage();
    }

    private PtrFrameLayout pullView;
    private ListView listView;

    @Override
    protected int onLayoutInflate() {
        return R.layout.lelib_activity_base_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pullView = findViewById(R.id.lelib_pull_view);
        listView = findViewById(R.id.lelib_list_view);
        pullView.setEnabled(false);
        if (hideDivider()) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
    }

    /** 是否隐藏列表分隔线 */
    protected boolean hideDivider() {
        return false;
    }

    public ListView getListView() {
        return listView;
    }

    public PtrFrameLayout getPullView() {
        return pullView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setListViewPull(final ListViewPullListener listener) {
        pullView.setEnabled(true);
        PullViewHelper.bindView(this, pullView, new PullViewHelper.LePullListener<PtrFrameLayout>() {
            @Override
            public void onPull(PtrFrameLayout refreshView) {
                listener.onPull();
            }
        });
    }

    /**
     * 一页数据到达：handler 加入数据；没有更多时停止分页，否则准备请求下一页；整个列表为空时显示空视图
     */
    public <T> void autoAdapter(BasePagingFrameAdapter<T> adapter, BasePagingResponse response, AdapterPagingHandler handler) {
        if (response != null && handler != null) handler.onNextPage();
        if (response == null || response.is_end) {
            adapter.noMorePage();
        } else {
            adapter.mayHaveNextPage();
        }
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            getDialogHUB().showMessageView("暂无数据", null);
        }
    }
}

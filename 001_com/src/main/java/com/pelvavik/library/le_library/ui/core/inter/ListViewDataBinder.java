/*
 * Connects a ListView found inside a controller view to an adapter and a data provider, both
 * supplied by an IDataBinder, and adds optional pull-to-refresh and paging. bind must run first:
 * it fills the view, dialog, provider, adapter and error-UI fields that requestData,
 * getDataSetterImpl and SmartRequestListener later read. Requests go out through
 * IDataProvider.onDataRequest with a page number. Results come back through the DataSetter, which
 * replaces or appends adapter data and updates the progress, empty and refresh UI. Failures come
 * back through SmartRequestListener, which shows a full error view or a paging retry;
 * getStartPage, hideDivider and enablePullRefresh are overridable hooks.
 */
package com.pelvavik.library.le_library.ui.core.inter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.frame.core.IDialogHUB;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.view.CusPtrFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * 专门针对 ListView 的 Adapter 数据设置接口与回调
 *
 */
public class ListViewDataBinder<T> {

    /**
     * Taken from the IDialogHUB passed to bind, and used for progress, error and empty-state
     * views.
     */
    public DialogHUB dialogHUB;
    public BaseFrameAdapter<T> adapter;

    private DataSetter<T> dataSetterImpl;
    private ViewUi viewUi;
    private IDataProvider dataProvider;
    private ErrorUiBinder errorUiBinder;

    /**
     * Returns the first ListView found in a pre-order walk of the descendants, not counting
     * controllerView itself, or null. bind dereferences the result, so the layout must contain a
     * ListView.
     */
    private ListView getListView(View controllerView) {

        if (controllerView instanceof ViewGroup) {
            List<View> viewList = getAllChildViews(controllerView);
            for (View view : viewList) {
                if (view instanceof ListView) {
                    return (ListView) view;
                }
            }
        }

        return null;
    }

    /**
     * Collects descendants in pre-order, each child followed by its own subtree. For example, a
     * root with children A (containing A1) and B yields [A, A1, B].
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //在去找allchildren子View,当前的视图也是一个容器
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 触发一次页面条目请求
     */
    private void onDataStartRequest(int nextPage) {

        // The progress dialog appears only for a first-page load into an empty list, so a refresh
        // of visible content or a later page does not cover the list.
        if (nextPage == getStartPage() && adapter.isEmpty()) {
            dialogHUB.showProgress();
        }

        dataProvider.onDataRequest(nextPage);
    }

    public void bind(
            @NonNull View controllerView,
            @NonNull IDialogHUB context,
            final boolean enablePaging,
            @NonNull IDataBinder<T> binderTpl
    ) {

        // Built first because the divider, background and pull-to-refresh steps below read
        // listView and pullView.
        viewUi = new ViewUi(controllerView);
        dialogHUB = context.getDialogHUB();
        dataProvider = binderTpl.initDataProvider();
        adapter = binderTpl.initAdapter();

        // Default error UI; every retry restarts from the start page. setErrorUiBinder can replace
        // it, and callers read it through getErrorUiBinder, so a replacement takes effect.
        errorUiBinder = new ErrorUiBinder() {
            @Override
            public void onNetError(BaseFrameAdapter adapter) {
                dialogHUB.showNotErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
            }

            @Override
            public void onDataError(BaseFrameAdapter adapter, String errMsg) {
                dialogHUB.showMessageView(errMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
            }

            @Override
            public void onDataEmpty(BaseFrameAdapter adapter) {
                dialogHUB.showMessageView("数据为空", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
            }

            @Override
            public void onPagingError(BasePagingFrameAdapter adapter) {
                // A paging failure on a list that already has items is left to the adapter's
                // tapNextPage.
                adapter.tapNextPage();
            }
        };

        // Validated before any view setup, so a wrong adapter type fails before the ListView is
        // changed.
        if (enablePaging && !(adapter instanceof BasePagingFrameAdapter)) {
            throw new IllegalArgumentException(
                    adapter.getClass().getName() + " 必须继承 " +
                            BasePagingFrameAdapter.class.getName()
            );
        }

        // Hides the divider by setting its height to zero and giving it an empty drawable.
        if (hideDivider()) {
            viewUi.listView.setDividerHeight(0);
            viewUi.listView.setDivider(new BitmapDrawable());
        }
        viewUi.listView.setBackgroundResource(R.color.le_base_background);

        // Pull-to-refresh is wired only when the layout has a view_refresh view and
        // enablePullRefresh returns true.
        if (viewUi.pullView != null && enablePullRefresh()) {
            PullViewHelper.bindView(
                    controllerView.getContext(),
                    viewUi.pullView,
                    new PullViewHelper.LePullListener<PtrFrameLayout>() {
                        @Override
                        public void onPull(PtrFrameLayout ptrFrameLayout) {

                            // Resetting the page first makes setData see the start page, so
                            // refreshed results replace the old items instead of being appended.
                            if (adapter instanceof BasePagingFrameAdapter) {
                                ((BasePagingFrameAdapter) adapter).resetPage();
                            }
                            requestData();
                        }
                    }
            );
        }

        dataSetterImpl = new DataSetter<T>() {

            @Nullable
            @Override
            public List<T> getData() {
                return adapter.getData();
            }

            @Override
            public void setData(@NonNull List<T> datas, boolean mayHaveNext) {

                // With paging, the start page replaces the data and later pages append to it. For
                // example, with start page 0, page 0 resets and page 2 adds; without paging, every
                // result replaces the data.
                if (enablePaging && adapter instanceof BasePagingFrameAdapter) {

                    int page = ((BasePagingFrameAdapter) adapter).getPage();

                    if (page == getStartPage()) {
                        adapter.resetData(datas);
                    } else {
                        adapter.addData(datas);
                    }

                    if (mayHaveNext) {
                        ((BasePagingFrameAdapter) adapter).mayHaveNextPage();
                    } else {
                        ((BasePagingFrameAdapter) adapter).noMorePage();
                    }
                } else {
                    adapter.resetData(datas);
                }

                // An empty list after the update shows the empty message. Otherwise any progress
                // or error view is dismissed.
                if (adapter.isEmpty()) {
                    getErrorUiBinder().onDataEmpty(adapter);
                } else {
                    dialogHUB.dismiss();
                }
                if (getViewUi().pullView != null) {
                    getViewUi().pullView.refreshComplete();
                }
            }
        };

        // 分页逻辑，Adapter 必须继承 BasePagingFrameAdapter
        if (enablePaging && adapter instanceof BasePagingFrameAdapter) {

            ((BasePagingFrameAdapter<T>) adapter).setStartPage(getStartPage());
            ((BasePagingFrameAdapter<T>) adapter).setOnPagingListener(new BasePagingFrameAdapter.PagingListener<T>() {
                @Override
                public void onNextPageRequest(BasePagingFrameAdapter<T> adapter, int page) {
                    // Paging requests go straight to the provider and skip the first-page progress
                    // dialog in onDataStartRequest.
                    dataProvider.onDataRequest(page);
                }
            });
        } else {
            // Without paging, the first load starts immediately. In paging mode bind issues no
            // request itself; loads come from the adapter's paging listener or a pull.
            requestData();
        }

        // The adapter is attached after configuration, and onListViewSetter runs last so the
        // template sees the fully set-up ListView.
        viewUi.listView.setAdapter(adapter);
        binderTpl.onListViewSetter(viewUi.listView);
    }

    public DataSetter<T> getDataSetterImpl() {
        return dataSetterImpl;
    }

    public ErrorUiBinder getErrorUiBinder() {
        return errorUiBinder;
    }

    public class ViewUi {

        public ListView listView;
        public CusPtrFrameLayout pullView;

        /**
         * pullView is null when the layout has no view_refresh; such a view must be a
         * CusPtrFrameLayout for the cast.
         */
        public ViewUi(@NonNull View controllerView) {
            listView = getListView(controllerView);
            pullView = (CusPtrFrameLayout) controllerView.findViewById(R.id.view_refresh);
        }
    }

    public ViewUi getViewUi() {
        return viewUi;
    }

    public void requestData() {
        // Always starts from the first page; the caller does not pick a page.
        onDataStartRequest(getStartPage());
    }

    public void setErrorUiBinder(ErrorUiBinder errorUiBinder) {
        this.errorUiBinder = errorUiBinder;
    }

    public boolean enablePullRefresh() {
        return true;
    }

    /**
     * The value is used by requestData, by the paging adapter's start page and by setData's
     * replace-or-append choice, so overriding it changes all three together.
     */
    public int getStartPage() {
        return 0;
    }

    /**
     * 是否隐藏列表分割线
     */
    public boolean hideDivider() {
        return true;
    }

    public interface IDataBinder<T> {

        void onListViewSetter(@NonNull ListView listView);

        @NonNull
        BaseFrameAdapter<T> initAdapter();

        @NonNull
        IDataProvider initDataProvider();
    }

    /**
     * 按页码请求列表数据
     */
    public interface IDataProvider {

        void onDataRequest(int nextPage);
    }

    /**
     * 数据填充接口
     *
     * @param <T> Model 模型对象
     */
    public interface DataSetter<T> {

        /**
         * @return ListViewAdapter 中当前已存在的条目数据引用列表
         */
        @Nullable
        List<T> getData();

        /**
         * 设置到 Adapter 中的数据集合对象，分页时首页重置数据，其余页追加数据
         *
         * @param datas   数据源
         * @param nextTag true 可以通知到分页队列实现进行正常的下一页触发，否则将屏蔽下一页触发逻辑
         */
        void setData(@NonNull List<T> datas, boolean nextTag);
    }

    /**
     * 控制空数据、请求出错与分页出错时的界面展示
     */
    public interface ErrorUiBinder {

        void onNetError(BaseFrameAdapter adapter);

        void onDataError(BaseFrameAdapter adapter, String errMsg);

        void onDataEmpty(BaseFrameAdapter adapter);

        void onPagingError(BasePagingFrameAdapter adapter);
    }

    /**
     * 列表数据查询接口集成请求
     */
    public static abstract class SmartRequestListener extends LeRequestListener {

        /**
         * Must already be bound when a callback fires, because the handlers read its viewUi,
         * adapter and error binder.
         */
        private ListViewDataBinder<?> dataBinder;

        public SmartRequestListener(ListViewDataBinder<?> dataBinder) {
            this.dataBinder = dataBinder;
        }

        /**
         * Always ends a running refresh first. An empty adapter gets a full network or data error
         * view; a non-empty paging adapter gets onPagingError; a non-empty plain adapter gets no
         * error UI.
         */
        private void showFullErrorView(boolean networkError, String errMsg) {

            if (dataBinder.getViewUi().pullView != null) {
                dataBinder.getViewUi().pullView.refreshComplete();
            }

            BaseAdapter adapter = dataBinder.adapter;

            if (adapter.isEmpty()) {
                if (networkError) {
                    dataBinder.getErrorUiBinder().onNetError(dataBinder.adapter);
                } else {
                    dataBinder.getErrorUiBinder().onDataError(dataBinder.adapter, errMsg);
                }
            } else if (adapter instanceof BasePagingFrameAdapter) {
                dataBinder.getErrorUiBinder().onPagingError((BasePagingFrameAdapter) adapter);
            }
        }

        @Override
        public void onNetError(@NonNull String errCode, @NonNull HttpContext httpContext) {
            super.onNetError(errCode, httpContext);
            // Calls the superclass handler first and then shows the network variant, which has no
            // message.
            showFullErrorView(true, null);
        }

        @Override
        public void onRequestFailed(@NonNull String errCode, @NonNull HttpContext httpContext) {
            // The superclass is not called here, and the server message from httpContext becomes
            // the error text.
            showFullErrorView(false, httpContext.message);
        }
    }
}

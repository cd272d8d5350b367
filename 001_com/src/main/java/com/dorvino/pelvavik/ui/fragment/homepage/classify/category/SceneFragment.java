/*
 * Shows a list of scene entries fetched over HTTP, and builds it only when its pager page first
 * becomes visible. At that point it creates a ScenePresenterImpl and a grouped paging adapter
 * backed by SecenOnePicModelAdapter and SceneTwoPicModelAdapter, then asks the presenter to
 * request data. The request's begin and complete callbacks come back through ISceneView, which
 * show loading, fill the list, or show an empty or network-error view whose tap retries the
 * request. Tapping an entry opens OldSearchActivity when its scene_type is 1, and otherwise a web
 * page with the entry's content.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.category;

import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.model.response.SceneDetailResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.search.OldSearchActivity;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.SceneTwoPicModelAdapter;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.adapter.SecenOnePicModelAdapter;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter.IScenePresenter;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter.ScenePresenterImpl;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.view.ISceneView;
import com.dalsaza.libs.core.comm.helper.ViewPagerLazyHelper;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SceneFragment extends BaseFragment implements ISceneView {
    private BaseGroupPagingAdapter<SceneRealModel> mAdapter;
    private IScenePresenter presenter;
    /**
     * Fed by setUserVisibleHint; its lazyCreate callback is where initView runs, so presenter and
     * mAdapter stay null until then.
     */
    private ViewPagerLazyHelper mLazyHelper = new ViewPagerLazyHelper();

    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        // The presenter and adapter are not built here but inside lazyCreate, which the helper
        // invokes once the page is ready and visible.
        mLazyHelper.onCreate(this, new ViewPagerLazyHelper.ViewPagerFragmentLazyLife() {
            @Override
            public void lazyCreate() {
                navigationController.hideNavigation(true);
                initView();
            }

            @Override
            public void lazyResume() {

            }
        });
    }

    private void initView() {
        presenter = new ScenePresenterImpl(this);
        ListView mListView = (ListView) findViewById(R.id.listView);

        // Raw List because the group adapter takes row adapters of different types together.
        List adapterList = new ArrayList<>();
        adapterList.add(new SecenOnePicModelAdapter(presenter));
        adapterList.add(new SceneTwoPicModelAdapter(presenter));

        // The row type key is the row's scene_style as text, so rows built by parse2RealScene
        // choose their adapter by style, for example "0" for a row of paired entries.
        mAdapter = new BaseGroupPagingAdapter<SceneRealModel>(getActivity(), adapterList) {
            @Override
            public String getTypeByPosition(List<SceneRealModel> data, int position) {
                return String.valueOf(data.get(position).scene_style);
            }
        };
        mListView.setAdapter(mAdapter);

        // Must come after mAdapter is set, because onSceneRequestBegin reads mAdapter.getData().
        presenter.requestData(getActivity());
    }

    @Override
    public void onHttpRequestComplete(@NotNull String requestIdentifier, @NotNull HttpContext httpContext) {
        // Loading is dismissed first, whatever the outcome.
        presenter.hideLoading();
        SceneDetailResponse model = (SceneDetailResponse) httpContext.getResponseObject();

        if (httpContext.code == LeConstant.CODE.CODE_OK) {
            List<SceneDetailModel> sceneList = model.scene_detail;
            if (sceneList != null && sceneList.size() > 0) {
                // Consecutive style-0 entries are grouped into rows of up to two, so the row count
                // can be smaller than the entry count.
                List<SceneRealModel> tmpList = presenter.parse2RealScene(model.scene_detail);
                ViewHelper.get(getActivity()).id(R.id.listView).setVisibility(View.VISIBLE);
                mAdapter.resetData(tmpList);
            } else {
                presenter.showEmptyView();
                ViewHelper.get(getActivity()).id(R.id.listView).setVisibility(View.GONE);
            }
        } else {
            // The error view appears only when nothing is shown yet, so a failed refresh keeps an
            // already filled list on screen.
            if (mAdapter == null || mAdapter.getCount() == 0) {
                presenter.showNetErrorView();
            }
        }

    }

    @Override
    public void onSceneRequestBegin(@NotNull String requestIdentifier) {
        // The spinner is shown only for an empty list, so a reload over existing rows stays
        // silent.
        if (mAdapter.getData().size() == 0) {
            presenter.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        getDialogHUB().dismiss();
    }

    @Override
    public void onItemClick(int position, @NotNull SceneRealModel data) {
        // One-picture rows carry their single entry in onePicModel; twoPicList is not set on them.
        SceneDetailModel model = data.onePicModel;
        if (model.scene_type == 1) {
            OldSearchActivity.invokeActivity(getActivity(), model);
        } else {
            WebViewActivity.pushBusUrl(getActivity(), model.content);
        }
    }

    @Override
    public void onTwoPicItemClick(int position, @NotNull SceneRealModel data) {
        // Here position indexes the row's twoPicList (0 or 1), not the list row.
        if (data.twoPicList.get(position).scene_type == 1) {
            OldSearchActivity.invokeActivity(getActivity(), data.twoPicList.get(position));
        } else {
            WebViewActivity.pushBusUrl(getActivity(), data.twoPicList.get(position).content);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded so the lazy helper can trigger lazyCreate when the page becomes visible.
        mLazyHelper.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showEmptyView() {
        // Tapping the empty message re-issues the same request.
        getDialogHUB().showMessageView("暂无数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestData(getActivity());
            }
        });
    }

    @Override
    public void showLoading() {
        getDialogHUB().showTransparentProgress();
    }

    @Override
    public void showNetErrorView() {
        // Tapping the error view retries the request, which shows the spinner again if the list is
        // still empty.
        getDialogHUB().showNotErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestData(getActivity());
            }
        });
    }
}

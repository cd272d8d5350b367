/*
 * Shows a lazily created list of scene images and fills it from one POST request. When the pager
 * helper fires lazyCreate, the fragment hides the navigation, binds a ListView to a grouped
 * adapter and starts the request. A good response is regrouped by parse2RealScene: runs of two-pic
 * items become rows of up to two, and every other item gets its own row. Each row's adapter is
 * chosen from its style. An empty result shows a no-data message with a retry. A failure shows an
 * error view with a retry, but only while no rows are loaded.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.category;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.model.response.SceneDetailResponse;
import com.dalsaza.libs.core.comm.helper.ViewPagerLazyHelper;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.group.BaseGroupPagingAdapter;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 场景。
 */
public class SceneFragment extends BaseFragment {

    /**
     * Receives the lazy-life callbacks in onLazyCreate and each visibility change from
     * setUserVisibleHint; initView runs only from its lazyCreate callback.
     */
    private ViewPagerLazyHelper mLazyHelper = new ViewPagerLazyHelper();

    /**
     * Created in initView before the first request, because the request callbacks read its data
     * size; it holds the regrouped rows, not the raw server items.
     */
    private BaseGroupPagingAdapter<SceneRealModel> mAdapter;
    /**
     * These constants serve both as the server's scene_style values and as
     * SceneRealModel.scene_style; parse2RealScene turns any server value other than TYPE_TWO_PIC
     * into TYPE_ONE_PIC.
     */
    private static final int TYPE_TWO_PIC = 0;
    private static final int TYPE_ONE_PIC = 1;

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.list_view);
        ArrayList<GroupModelAdapter<SceneRealModel>> modelList = new ArrayList<>();
        modelList.add(new SecenOnePicModelAdapter());
        modelList.add(new SceneTwoPicModelAdapter());
        mAdapter = new BaseGroupPagingAdapter<SceneRealModel>(getActivity(), modelList) {
            @Override
            public String getTypeByPosition(List<SceneRealModel> data, int poistion) {
                // The row type is this string, matched against each group adapter's ID, so a row
                // with style 1 becomes "1" and goes to the adapter whose ID is "1".
                String typeByPosition = String.valueOf(data.get(poistion).scene_style);
                return typeByPosition;
            }
        };
        listView.setAdapter(mAdapter);

        // The request is started only after mAdapter is assigned, because onHttpRequestBegin reads
        // its data size.
        requestScene();

    }

    /**
     * //整理新的SceneModel实体
     * scene_style  0为两个一行， 1为一个一行
     * twoPicList  两个图片的数据集合
     * onePicModel  一个一行的model
     */
    private List<SceneRealModel> parse2RealScene(@NonNull List<SceneDetailModel> old) {
        // Consecutive two-pic items are packed into rows of at most two, and a one-pic item breaks
        // the run; for example, styles 0,0,0,1,0 give the rows {0,0}, {0}, {1}, {0}. An empty
        // input gives an empty list.
        List<SceneRealModel> realSceneModel = new ArrayList<>();

        for (int i = 0; i < old.size(); i++) {

            if (old.get(i).scene_style == TYPE_TWO_PIC) {

                if (realSceneModel.size() > 0 && realSceneModel.get(realSceneModel.size() - 1).scene_style == TYPE_TWO_PIC) {
                    // The item joins the previous row only when that row is a two-pic row holding
                    // one item; a full row starts a new two-pic row.
                    if (realSceneModel.get(realSceneModel.size() - 1).twoPicList.size() == 2) {
                        SceneRealModel sceneRealModel = new SceneRealModel();
                        sceneRealModel.twoPicList = new ArrayList<>();
                        sceneRealModel.twoPicList.add(old.get(i));
                        sceneRealModel.scene_style = TYPE_TWO_PIC;
                        realSceneModel.add(sceneRealModel);
                    } else {
                        realSceneModel.get(realSceneModel.size() - 1).twoPicList.add(old.get(i));
                    }

                } else {
                    SceneRealModel sceneRealModel = new SceneRealModel();
                    sceneRealModel.twoPicList = new ArrayList<>();
                    sceneRealModel.twoPicList.add(old.get(i));
                    sceneRealModel.scene_style = TYPE_TWO_PIC;
                    realSceneModel.add(sceneRealModel);
                }


            } else {
                // Any item that is not two-pic gets a row of its own in onePicModel, with
                // twoPicList left unset.
                SceneRealModel sceneRealModel = new SceneRealModel();
                sceneRealModel.scene_style = TYPE_ONE_PIC;
                sceneRealModel.onePicModel = old.get(i);
                realSceneModel.add(sceneRealModel);
            }

        }
        return realSceneModel;
    }


    /*********  访问网路  *********/

    private void requestScene() {
        BaseRequest baseRequest = new BaseRequest();

        LeHttpHelper leHttpHelper = new LeHttpHelper(getActivity());
        leHttpHelper.post(UrlProvider.Companion.getB2cUrl("solr/product/scene_detail"), baseRequest, SceneDetailResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String requestId) {
                super.onHttpRequestBegin(requestId);
                // The progress overlay shows only when no rows are loaded yet, so a reload over
                // existing rows runs without it.
                if (mAdapter.getData().size() == 0) {
                    getDialogHUB().showTransparentProgress();
                }
            }

            @Override
            public void onHttpRequestComplete(@NonNull String requestId, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(requestId, httpContext);
                // The dialog is dismissed before any branch, so the progress overlay closes
                // whatever the response is.
                getDialogHUB().dismiss();
                SceneDetailResponse responseModel = (SceneDetailResponse) httpContext.getResponseObject();
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // A successful response with a null or empty list shows the no-data message
                    // and hides the list; tapping the message repeats the request.
                    if (responseModel.scene_detail != null && responseModel.scene_detail.size() > 0) {
                        List<SceneRealModel> realSceneModel = parse2RealScene(responseModel.scene_detail);
                        // The list is made visible again here because an earlier empty response
                        // may have hidden it.
                        ViewHelper.get(getActivity()).id(R.id.list_view).setVisibility(View.VISIBLE);
                        mAdapter.resetData(realSceneModel);
                    } else {
                        getDialogHUB().showMessageView("暂无数据", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestScene();
                            }
                        });
                        ViewHelper.get(getActivity()).id(R.id.list_view).setVisibility(View.GONE);
                    }
                } else {
                    //有数据的话，就不显示网络失败。
                    if (mAdapter == null || mAdapter.getCount() == 0) {
                        // The retry handler calls requestScene again; since the adapter is still
                        // empty, the progress overlay shows during the retry.
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestScene();
                            }
                        });
                    }

                }
            }
        });
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void onLazyCreate(View rootView) {
        super.onLazyCreate(rootView);
        // lazyCreate hides the navigation and then builds the list and sends the request;
        // lazyResume has nothing to do.
        mLazyHelper.onCreate(SceneFragment.this, new ViewPagerLazyHelper.ViewPagerFragmentLazyLife() {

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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes each visibility change to mLazyHelper, which received the lazy callbacks in
        // onLazyCreate.
        mLazyHelper.setUserVisibleHint(isVisibleToUser);
    }
}

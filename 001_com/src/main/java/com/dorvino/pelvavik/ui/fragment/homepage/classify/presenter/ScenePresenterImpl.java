/*
 * Posts an empty BaseRequest to the scene_detail endpoint and relays the request's begin and
 * complete callbacks to the ISceneView it was built with. The loading, empty, error and click
 * calls are passed to the same view unchanged. parse2RealScene turns the response entries into
 * list rows: style-0 entries are packed two per row, and every other entry gets a row of its own
 * with style 1.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;
import com.dorvino.pelvavik.model.response.SceneDetailResponse;
import com.dorvino.pelvavik.ui.fragment.homepage.classify.view.ISceneView;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class ScenePresenterImpl implements IScenePresenter {
    private ISceneView sceneView;
    /**
     * TYPE_TWO_PIC is compared with the entries' scene_style; TYPE_ONE_PIC is only assigned to
     * rows, never matched on input.
     */
    private static final int TYPE_TWO_PIC = 0;
    private static final int TYPE_ONE_PIC = 1;

    public ScenePresenterImpl(ISceneView sceneView) {
        this.sceneView = sceneView;
    }

    @Override
    public void hideLoading() {
        sceneView.hideLoading();
    }

    @Override
    public void onItemClick(int position,SceneRealModel data) {
        sceneView.onItemClick(position,data);
    }

    @Override
    public void onTwoPicItemClick(int position, SceneRealModel data) {
        sceneView.onTwoPicItemClick(position,data);
    }

    @Override
    public List<SceneRealModel> parse2RealScene(List<SceneDetailModel> sceneList) {
        // An empty input yields an empty list; a null input is not handled, and the fragment only
        // calls this with a non-empty list.
        List<SceneRealModel> cacheList = new ArrayList<>();
        SceneRealModel sceneRealModel;
        // Worked example: entry styles [0,0,0,1,0] for a,b,c,d,e give rows {a,b}, {c}, {d} with
        // style 1, and {e}, since a one-picture row breaks the pairing.
        for (int i = 0; i < sceneList.size(); i++) {
            if (sceneList.get(i).scene_style == TYPE_TWO_PIC) {
                // A style-0 entry joins the previous row only if that row is also style 0;
                // otherwise it starts a new row.
                if (cacheList.size() > 0 && cacheList.get(cacheList.size() - 1).scene_style == TYPE_TWO_PIC) {
                    // A row that already holds two entries is full, so a new row starts with this
                    // entry.
                    if (cacheList.get(cacheList.size() - 1).twoPicList.size() == 2) {
                        sceneRealModel = new SceneRealModel();
                        sceneRealModel.twoPicList = new ArrayList<>();
                        sceneRealModel.twoPicList.add(sceneList.get(i));
                        sceneRealModel.scene_style = TYPE_TWO_PIC;
                        cacheList.add(sceneRealModel);
                    } else {
                        cacheList.get(cacheList.size() - 1).twoPicList.add(sceneList.get(i));
                    }
                } else {
                    sceneRealModel = new SceneRealModel();
                    sceneRealModel.twoPicList = new ArrayList<>();
                    sceneRealModel.twoPicList.add(sceneList.get(i));
                    sceneRealModel.scene_style = TYPE_TWO_PIC;
                    cacheList.add(sceneRealModel);
                }

            } else {
                // Any non-zero style, not just 1, becomes a single-entry row marked TYPE_ONE_PIC.
                sceneRealModel = new SceneRealModel();
                sceneRealModel.scene_style = TYPE_ONE_PIC;
                sceneRealModel.onePicModel = sceneList.get(i);
                cacheList.add(sceneRealModel);
            }
        }

        return cacheList;
    }

    @Override
    public void requestData(Context mContext) {
        BaseRequest request = new BaseRequest();
        // A new helper is created for every call, bound to the context that is passed in.
        LeHttpHelper httpHelper = new LeHttpHelper(mContext);
        httpHelper.post(UrlProvider.Companion.getB2cUrl("solr/product/scene_detail"), request, SceneDetailResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String requestIdentifier) {
                // The base listener's handling runs before the view is told, in both callbacks.
                super.onHttpRequestBegin(requestIdentifier);
                sceneView.onSceneRequestBegin(requestIdentifier);
            }

            @Override
            public void onHttpRequestComplete(@NonNull String requestIdentifier, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(requestIdentifier, httpContext);
                sceneView.onHttpRequestComplete(requestIdentifier,httpContext);
            }
        });
    }

    @Override
    public void showEmptyView() {
        sceneView.showEmptyView();
    }

    @Override
    public void showLoading() {
        sceneView.showLoading();
    }

    @Override
    public void showNetErrorView() {
        sceneView.showNetErrorView();
    }

}

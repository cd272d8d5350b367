/*
 * Presenter contract for the scene list: it issues the request, forwards one- and two-picture item
 * taps to the view, and regroups raw entries into list rows. The loading, empty and error calls it
 * is used with come from IBasePresenter.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.classify.presenter;

import android.content.Context;

import com.dorvino.pelvavik.model.SceneDetailModel;
import com.dorvino.pelvavik.model.SceneRealModel;

import java.util.List;

public interface IScenePresenter extends IBasePresenter {
    /**
     * @description 网络请求
     */
    void requestData(Context mContext);

    /**
     * @description 主题点击事件
     *
     */
    void onItemClick(int position,SceneRealModel data);


    /**
     * position is the index inside data.twoPicList.
     */
    void onTwoPicItemClick(int position,SceneRealModel data);
    /**
     * @description 将 List<com.dorvino.pelvavik.model.SceneDetailModel> 转化为 List<com.dorvino.pelvavik.model.SceneRealModel>数据
     */
    List<SceneRealModel> parse2RealScene(List<SceneDetailModel> sceneList);
}

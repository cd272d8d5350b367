package com.dorvino.pelvavik.ui.fragment.homepage.classify.view

import com.dorvino.pelvavik.model.SceneRealModel

/**
 * Scene screen; category data reuses the same SceneRealModel.
 */
interface ISceneView : IBaseView {


    /**
     * item 点击回调
     * 分类获取的数据 跟 场景 格式基本相同 采用同一个model
     */
    fun onTwoPicItemClick(position: Int, item: SceneRealModel)


    /**
     * Click on a regular item, given its adapter position and its model.
     */
    fun onItemClick(
            position: Int,
            model: SceneRealModel
    )

}

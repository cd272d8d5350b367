package com.dorvino.pelvavik.model;

import java.io.Serializable;
import java.util.List;

/**
 * 使用场景详情返回实体 model
 */

public class SceneRealModel implements Serializable {
    //  一张图片的场景
    public SceneDetailModel onePicModel;
    //  两张图片的场景
    public List<SceneDetailModel> twoPicList;
    //  场景的样式（1、带页眉（两张图片），2、不带页眉（一张图片）
    public int scene_style;
}

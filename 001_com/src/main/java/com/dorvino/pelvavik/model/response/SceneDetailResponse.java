/*
 * Plain holder for a list of SceneDetailModel entries in scene_detail.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.SceneDetailModel;

import java.util.List;

public class SceneDetailResponse {

    public List<SceneDetailModel> scene_detail;
}

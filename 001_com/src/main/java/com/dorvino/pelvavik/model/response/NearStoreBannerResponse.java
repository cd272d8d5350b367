/*
 * Plain holder for one list of ImageVo entries named ads.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

public class NearStoreBannerResponse {
    public List<ImageVo> ads;
}

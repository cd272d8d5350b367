/*
 * Holds only a list of product images.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

public class O2oProductInfoResponse {

    public List<ImageVo> images;
}

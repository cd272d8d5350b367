/*
 * Carries one list of images in pic. The list starts empty, and the setter stores the given list
 * as it is, including null.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.imageselector.bean.Image;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ChartletResponse extends BaseResponse {
    List<Image> pic = new ArrayList<>();

    public List<Image> getPic() {
        return pic;
    }

    public void setPic(List<Image> pic) {
        this.pic = pic;
    }
}

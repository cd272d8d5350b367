/*
 * Carries one list of Tag items in topidData that starts empty. The field is public, so it can be
 * read or replaced without going through the accessors.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.tagview.Tag;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HotLabelResponse extends BaseResponse {
    //标签名称
    public List<Tag> topidData = new ArrayList<>();

    public List<Tag> getTopidData() {
        return topidData;
    }

    public void setTopidData(List<Tag> topidData) {
        this.topidData = topidData;
    }
}

package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/** A topic category: its name and a page of its topics. */
public class DialogCategoryResponse extends BaseResponse {
    private String sortName;
    private List<DialogResponse> topidData = new ArrayList<>();

    public String getSortName() {
        return sortName;
    }

    public List<DialogResponse> getTopidData() {
        return topidData;
    }

    public void setTopidData(List<DialogResponse> topidData) {
        this.topidData = topidData;
    }
}

package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/** A user's followed users. */
public class FanListResponse extends BaseResponse {
    private List<MyAttentionResponse> list = new ArrayList<>();

    public List<MyAttentionResponse> getList() {
        return list;
    }
}

/*
 * Holds the paging fields shared by list responses.
 */
package com.pelvavik.library.le_library.model.response;

import com.google.gson.annotations.SerializedName;

public class BasePagingResponse {

    public int page_index;

    public int page_size;

    /**
     * Gson reads either is_end or page_end into this flag. It defaults to true, so a payload
     * carrying neither name is treated as the last page.
     */
    @SerializedName(alternate = "page_end",value = "is_end")
    public boolean is_end = true;

    /**
     * Accepts either count or page_count from the payload.
     */
    @SerializedName(alternate = "page_count",value = "count")
    public int count;
}

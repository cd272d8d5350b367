/*
 * Paging parameters for a favorites query; both ints default to 0.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class FavoriteListRequest extends BaseRequest {
    public int page_index;
    public int page_size;
}

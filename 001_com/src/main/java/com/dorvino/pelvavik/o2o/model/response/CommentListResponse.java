/*
 * Holds one page of comments; paging fields such as page_index and is_end come from
 * BasePagingResponse.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;

public class CommentListResponse extends BasePagingResponse {

    public List<CommentVo> comments;
}

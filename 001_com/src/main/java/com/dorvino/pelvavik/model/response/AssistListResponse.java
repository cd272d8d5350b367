/*
 * Adds one list, assist_list, of AssistModel items to the fields inherited from
 * BasePagingResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.AssistModel;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;


public class AssistListResponse extends BasePagingResponse {
    public List<AssistModel> assist_list;
}

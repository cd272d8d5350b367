/*
 * Response whose body holds an int point_totle, a PointDetailDTO list in point_details and an
 * is_end boolean.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.PointDetailDTO;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

public class UserIntegralDataResponse extends BaseResponse {

    public static class UserIntegralBody {
        public int point_totle;
        public List<PointDetailDTO> point_details;
        public boolean is_end;
    }

    public UserIntegralBody body;
}

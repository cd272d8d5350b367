/*
 * Total points response whose body holds the total as a string in point_totle.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class PointTotalResponse extends BaseResponse {

    public PointTotalInfo body;


    /**
     * Returns a new, empty PointTotalInfo on each call, not body.
     */
    public PointTotalInfo getInner() {
        return new PointTotalInfo();
    }
    public class PointTotalInfo {

        public String point_totle;
    }
}

/*
 * Extends BaseResponse with body as an array of ZitiCityVo, each pairing an int id and name with
 * an array of ZitiAreaVo.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;


public class GetZitiAddressResponse extends BaseResponse {
    public ZitiCityVo[] body;

    public static class ZitiCityVo {
        public int cityid;
        public String city;
        public ZitiAreaVo[] areas;
    }

    public static class ZitiAreaVo {
        public int areaid;
        public String area;
    }
}

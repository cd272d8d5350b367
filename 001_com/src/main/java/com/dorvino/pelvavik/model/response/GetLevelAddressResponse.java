/*
 * Extends BaseResponse with a three-level address tree: body's address_level_list holds provinces,
 * each with a cities array, and each city has a districts array.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;


public class GetLevelAddressResponse extends BaseResponse {
    public  GetLevelAddressBody body;

    public static class GetLevelAddressBody {
        public  AddressdeliveryProvinceVo[] address_level_list;
    }

    /**
     * The three node classes are Serializable, but the outer response and GetLevelAddressBody are
     * not.
     */
    public static class AddressdeliveryProvinceVo implements Serializable {
        /**
         * Ids are primitive ints, so they read 0 when never set.
         */
        public int provid;
        public int ppid;
        public String provname;
        public AddressdeliveryCityVo[] cities;

    }
    public static class AddressdeliveryCityVo implements Serializable {
        public int cityid;
        public int cpid;
        public String cityname;
        public AddressdeliveryDistrictVo[] districts;
    }
    public static class AddressdeliveryDistrictVo implements Serializable {
        public int disid;
        public int dpid;
        public String disname;
    }

}

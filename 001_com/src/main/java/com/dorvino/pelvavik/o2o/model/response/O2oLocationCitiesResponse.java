/*
 * Holds two city lists, hot_city and citys, both of LocationCityInfo.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.pelvavik.library.le_library.model.LocationCityInfo;

import java.util.List;

public class O2oLocationCitiesResponse {

    public List<LocationCityInfo> hot_city;

    public List<LocationCityInfo> citys;
}

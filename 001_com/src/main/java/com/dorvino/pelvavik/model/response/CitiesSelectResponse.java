/*
 * Holds two lists of LocationCityInfo, hot_city and citys, with no logic between them.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.LocationCityInfo;

import java.util.List;


public class CitiesSelectResponse {
    public List<LocationCityInfo> hot_city;
    public List<LocationCityInfo> citys;
}

/*
 * Serializable city with an id, a name and its list of regions. It has a full constructor and an
 * empty one.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;
import java.util.List;

public class CityVo implements Serializable {

    public int city_id;

    public String city;

    public List<RegionVo> regions_details;

    /**
     * Stores the given list reference as is; it makes no copy.
     */
    public CityVo(int city_id, String city, List<RegionVo> regions_details){
        this.city_id = city_id;
        this.city = city;
        this.regions_details = regions_details;
    }
    public CityVo(){}
}

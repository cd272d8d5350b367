/*
 * Serializable area choice made up of a region id, an area and a city.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class ChooseShopAreaResult implements Serializable {
    public int region_id;
    public String area;
    public String city;
}

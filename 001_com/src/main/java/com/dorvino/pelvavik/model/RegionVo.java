/*
 * Pairs a numeric region ID with its name, set by the two-argument constructor or filled in later.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class RegionVo implements Serializable {
    public int region_id;
    public String region;

    public RegionVo(int region_id, String region) {
        this.region_id = region_id;
        this.region = region;
    }

    public RegionVo() {
    }
}

/*
 * Pairs one spec name with its value, the single-entry form of an entry in a standards map.
 */
package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

/**
 * {"颜色":"红色"}
 */
public class StandardVo {
    public String name; // key-"颜色"
    public String value; // value-"红色"

    public StandardVo(String name, String value) {
        this.name = name;
        this.value = value;
        Class<Hack> hackClass = Hack.class;
    }
}

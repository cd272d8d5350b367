/*
 * Pairs a standard name with its value, both set in the constructor, and implements Serializable.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class ProductStandardVo implements Serializable {
    public String standardName;
    public String standardValue;

    public ProductStandardVo(String standardName, String standardValue) {
        this.standardName = standardName;
        this.standardValue = standardValue;
    }
}

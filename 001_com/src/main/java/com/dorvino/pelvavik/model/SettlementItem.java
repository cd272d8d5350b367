/*
 * A single settlement row holding a name and a value, both strings.
 */
package com.dorvino.pelvavik.model;

public class SettlementItem {

    public String name;
    public String value;
}

/*
 * Simple holder of a value, an avatar string and a name.
 */
package com.dorvino.pelvavik.model;

/**
 * Describe: 辅助类别
 */

public class AssistModel {
    public String value;
    public String avatar;
    public String name;
}

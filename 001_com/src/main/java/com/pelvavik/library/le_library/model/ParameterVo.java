/*
 * A single name and value pair, both held as strings.
 */
package com.pelvavik.library.le_library.model;

public class ParameterVo {
    public String name;
    public String value;
}

/*
 * Holds one points record: the point amount, its creation time text and a description.
 */
package com.dorvino.pelvavik.model;

public class PointDetailDTO {
    public int point;
    public String create_date_time;
    public String info;
}

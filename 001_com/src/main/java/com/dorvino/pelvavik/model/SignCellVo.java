/*
 * One sign-in cell holding its date, point cost, type, position index, description and link.
 */
package com.dorvino.pelvavik.model;

public class SignCellVo {
    public String cost_point;
    public String date;
    public int type;
    public String describe;
    public int index;
    public String link;

}

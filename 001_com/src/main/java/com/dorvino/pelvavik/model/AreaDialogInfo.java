/*
 * Pairs an array of area strings with the index of the chosen entry.
 */
package com.dorvino.pelvavik.model;

public class AreaDialogInfo {

    public int chooseIndex;
    public String[] areaInfo;
}

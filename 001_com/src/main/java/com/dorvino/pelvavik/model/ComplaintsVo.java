package com.dorvino.pelvavik.model;

/**
 * @description 投诉建议model
 */

public class ComplaintsVo {
    /**
     * One complaint option and whether it is checked.
     */
    public String name;
    public boolean isChecked;
}

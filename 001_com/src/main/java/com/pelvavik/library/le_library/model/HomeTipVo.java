/*
 * Tip with a display name and a link.
 */
package com.pelvavik.library.le_library.model;

public class HomeTipVo {
    public String name;
    public String link;
}

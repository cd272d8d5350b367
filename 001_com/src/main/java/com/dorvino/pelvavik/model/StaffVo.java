/*
 * A StaffBaseVo staff record with a share URL added.
 */
package com.dorvino.pelvavik.model;

public class StaffVo extends StaffBaseVo {
    public String share_url;
}

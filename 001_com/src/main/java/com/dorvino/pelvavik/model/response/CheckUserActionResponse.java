/*
 * Plain holder pairing an int type code with a mobile string.
 */
package com.dorvino.pelvavik.model.response;


public class CheckUserActionResponse {
    public int type;
    public String mobile;
}

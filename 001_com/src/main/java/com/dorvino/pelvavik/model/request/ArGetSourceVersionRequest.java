/*
 * Single-field request object, so ar_version is 0 until a caller assigns it.
 */
package com.dorvino.pelvavik.model.request;

public class ArGetSourceVersionRequest {

    public int ar_version; //:当前本地数据版本

}

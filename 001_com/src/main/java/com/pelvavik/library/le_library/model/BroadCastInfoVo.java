/*
 * Serializable holder of an icon and content text.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;

public class BroadCastInfoVo implements Serializable {
    public String icon;
    public String content;
}

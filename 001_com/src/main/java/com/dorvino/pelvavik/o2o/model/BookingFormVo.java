/*
 * Serializable field holder for one booking form entry: its id, name, hint, entered content,
 * content list and a content type code.
 */
package com.dorvino.pelvavik.o2o.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预约信息
 */
public class BookingFormVo implements Serializable {

    public String form_id;

    public String form_name;
    public int content_type;// 1-文字，2-星评，3-图片

    public String form_hint;

    public String form_content;
    public List<String> content_list;

}

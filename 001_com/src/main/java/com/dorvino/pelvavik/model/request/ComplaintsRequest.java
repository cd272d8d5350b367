/*
 * Complaint submission parameters: text content, a params string, a type code and images as a list
 * of strings. The Javadoc example shows the type as 1, but the field is a String, so it travels as
 * text.
 */
package com.dorvino.pelvavik.model.request;

import java.util.List;

public class ComplaintsRequest {


    /**
     * complaint_content : 测试投诉
     * complaint_params : 订单号
     * complaint_type : 1
     * images : ["https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1470384934&di=bf33558770f9c5eed0d25e9c67a4d640&src=http://b.hiphotos.baidu.com/image/pic/item/09fa513d269759ee0d0bcc87b6fb43166c22dfb8.jpg"]
     */

    public String complaint_content;
    public String complaint_params;
    public String complaint_type;
    public List<String> images;
}

/*
 * Extends SearchChannelRequest with query, filter and sort string lists, search and scene types,
 * coordinates, and start and rows for paging.
 */
package com.dorvino.pelvavik.model.request;

import java.util.List;

public class KeywordFilterRequest extends SearchChannelRequest {

    public List<String> queryList;
    public List<String> filterList;
    public List<String> sortList;
    public int search_type;
    public String scene_type;
    public String latitude;
    public String longitude;

    public int start;
    public int rows;

}

/*
 * Holds a total_page count and a list of NearStoreStaff in staff_info.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.NearStoreStaff;

import java.util.List;

public class NearStoresResponse {
    public int total_page;
    public List<NearStoreStaff> staff_info;
}

package com.pelvavik.library.le_library.model.request;

import com.pelvavik.library.le_library.model.LocationVo;

/**
 * The flash home page for a location, or for a saved address when there is no location.
 */
public class LightingHomePageRequest {

    public LocationVo location_info;
    public String address_id;
}

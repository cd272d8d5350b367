package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.LeSetting;
import com.dodola.rocoo.Hack;

/**
 * Adds a LeSetting body to the common header.
 */
public class SystemSettingResponse extends BaseResponse {
    public LeSetting body;

    public SystemSettingResponse() {
        Class<Hack> hackClass = Hack.class;
    }
}

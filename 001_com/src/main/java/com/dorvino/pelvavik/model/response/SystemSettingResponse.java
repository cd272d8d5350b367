/*
 * Response carrying a LeSetting object as its body, next to the header it inherits from
 * BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.LeSetting;
import com.dodola.rocoo.Hack;

public class SystemSettingResponse extends BaseResponse {
    public LeSetting body;

    public SystemSettingResponse() {
        Class<Hack> hackClass = Hack.class;
    }
}

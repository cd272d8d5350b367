/*
 * BaseRequest subclass that names one staff member by a string id.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class GuideInfoRequest extends BaseRequest{
    public String staff_id;
}

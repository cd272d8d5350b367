/*
 * Identifies one address by a primitive long, so the id is never null.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class DeleteAddressRequest extends BaseRequest {
    public long address_id;
}

/*
 * Request body pairing a store id with a validation code; both are nullable.
 */
package com.dorvino.pelvavik.model.request

class BusinessLicenseRequest {
    var pop_store_id: String? = null
    var validate_Code: String? = null
}

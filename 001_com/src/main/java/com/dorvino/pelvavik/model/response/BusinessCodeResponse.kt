package com.dorvino.pelvavik.model.response

/**
[LeModuleName] 营业执照识别
 */
class BusinessCodeResponse {
    /**
     * Null until the recognition response fills it; callers must handle null.
     */
    var validate_code: String? = null //证件id
}

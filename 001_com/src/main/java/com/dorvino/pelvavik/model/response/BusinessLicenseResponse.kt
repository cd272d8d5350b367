/*
 * Carries one mutable license image URL string that stays null until assigned.
 */
package com.dorvino.pelvavik.model.response

/**
[LeModuleName] 营业执照识别
 */
class BusinessLicenseResponse {
    var license_img_url: String? = null
}

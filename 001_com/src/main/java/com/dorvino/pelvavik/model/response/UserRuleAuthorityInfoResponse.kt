/*
 * Holds seven nullable string values, one per permission or recommendation category; as a data
 * class, its equality covers all seven.
 */
package com.dorvino.pelvavik.model.response

data class UserRuleAuthorityInfoResponse(
    var geographical_location: String?,
    var camera: String?,
    var audio: String?,
    var photo_album: String?,
    var advertising: String?,
    var sms_recommendation: String?,
    var recommendation: String?
)

/*
 * Banner request whose page_position defaults to the sign-in value unless the caller sets it.
 */
package com.dorvino.pelvavik.model.request

class SignBannerRequest {
    //签到页面广告位，首页"home"，签到页"sign-in"
    var page_position: String = "sign-in"
}

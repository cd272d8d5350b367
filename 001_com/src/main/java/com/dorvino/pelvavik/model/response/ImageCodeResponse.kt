/*
 * Holds a single nullable image URL; var lets callers overwrite it.
 */
package com.dorvino.pelvavik.model.response

data class ImageCodeResponse (
    var image_url : String?
)

/*
 * Mutable request body for editing a baby record; every field starts as null.
 */
package com.dorvino.pelvavik.model.request

class EditBabyInfoRequest {

    var baby_file_id: Int? = null
    var baby_label: Int? = null
    var name: String? = null
    var sex: String? = null
    var birthday: String? = null

}

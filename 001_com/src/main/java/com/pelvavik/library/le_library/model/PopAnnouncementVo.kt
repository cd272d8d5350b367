/*
 * Serializable holder for one announcement's content text, which may be null.
 */
package com.pelvavik.library.le_library.model

import java.io.Serializable

data class PopAnnouncementVo(
    var announcement_content: String?
) : Serializable { }

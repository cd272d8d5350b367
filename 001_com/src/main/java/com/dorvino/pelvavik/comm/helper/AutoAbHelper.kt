/*
 * Reads one field from the section at a given position in a home page group's
 * topic_modular_public_infos list, returning null when the group, the list or the section is null
 * or the position is not below the list size.
 */
package com.dorvino.pelvavik.comm.helper

import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelSectionVo

object AutoAbHelper {
    @JvmStatic
    fun getAb(item: HomePageGroupModel?, position: Int): Int? {
        if (item != null) {
            val sectionVoList = item.topic_modular_public_infos
            if (sectionVoList != null) {
                // With 3 sections, position 3 fails this check and the method returns null instead
                // of reading past the end.
                if (sectionVoList.size > position) {
                    val sectionVo = sectionVoList[position]
                    // auto_ab_type is passed through as is, so a section without it also yields
                    // null.
                    return sectionVo?.auto_ab_type
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getMTitle(item: HomePageGroupModel?, position: Int): String? {
        if (item != null) {
            val sectionVoList = item.topic_modular_public_infos
            if (sectionVoList != null) {
                if (sectionVoList.size > position) {
                    val sectionVo: HomePageModelSectionVo? = sectionVoList[position]
                    // m_title follows the same lookup as getAb.
                    return sectionVo?.m_title
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getSTitle(item: HomePageGroupModel?, position: Int): String? {
        if (item != null) {
            val sectionVoList = item.topic_modular_public_infos
            if (sectionVoList != null) {
                if (sectionVoList.size > position) {
                    val sectionVo: HomePageModelSectionVo? = sectionVoList[position]
                    // s_title follows the same lookup as getAb.
                    return sectionVo?.s_title
                }
            }
        }
        return null
    }
}

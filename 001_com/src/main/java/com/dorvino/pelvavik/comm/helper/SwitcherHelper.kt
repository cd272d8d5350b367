/*
 * Reads and writes one boolean switch stored under key_o2o through SharedPreferencesProvider.
 */
package com.dorvino.pelvavik.comm.helper

import android.content.Context

import com.dalsaza.libs.core.dao.SharedPreferencesProvider

class SwitcherHelper {
    companion object {
        val key_o2o = "o2o_hide"
        fun getO2oHideSwitcher(context: Context) : Boolean{
            // When nothing is cached under the key, getCache yields null and the switch defaults
            // to true.
            return SharedPreferencesProvider().getProvider(context).getCache(key_o2o,Boolean::class.java)?:true
        }

        fun saveO2oHideSwitcher(context: Context, hide:Boolean){
            SharedPreferencesProvider().getProvider(context).putCache(key_o2o,hide)
        }
    }

}

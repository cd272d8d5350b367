package com.pelvavik.library.le_library.comm.helper

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvavik.library.le_library.config.Constant
import com.pelvavik.library.le_library.model.LocationCityInfo
import com.pelvavik.library.le_library.model.response.LocalInfo

/**
 * 城市缓存：当前城市与服务器城市列表
 */
class CitiesHelper {

    companion object Instance {
        private const val SP_NAME = "le_cities"
        private const val KEY_CURRENT_CITY = "current_city"
        private const val KEY_SERVER_CITIES = "server_city_list"
        private val MUNICIPALITIES = arrayOf("北京", "上海", "天津", "重庆")

        private fun sp(context: Context) =
            context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun getCurrentCityFromCache(context: Context?): LocationCityInfo? {
            val json = context?.let { sp(it).getString(KEY_CURRENT_CITY, null) }
            if (TextUtils.isEmpty(json)) return null
            return try {
                Gson().fromJson(json, LocationCityInfo::class.java)
            } catch (e: RuntimeException) {
                null
            }
        }

        /** 缓存的城市，没有时为默认城市 */
        @JvmStatic
        fun getCurrentCityFromCacheWithDefault(context: Context?): LocationCityInfo {
            return getCurrentCityFromCache(context)
                ?: LocationCityInfo(Constant.Location.DEFAULT_AREA_ID.toString(), Constant.Location.DEFAULT_CITY_NAME)
        }

        @JvmStatic
        fun saveCurrentCity2Cache(context: Context?, city: LocationCityInfo?) {
            if (context == null || city == null) return
            sp(context).edit().putString(KEY_CURRENT_CITY, Gson().toJson(city)).apply()
        }

        /** 选择的收货地址所在城市作为当前城市 */
        @JvmStatic
        fun saveCurrentCity2CacheFromLocalAddress(context: Context?, localInfo: LocalInfo?) {
            if (localInfo == null || TextUtils.isEmpty(localInfo.city)) return
            val city = getCityInfo(context, localInfo.city!!)
                ?: LocationCityInfo(localInfo.city_id, localInfo.city)
            if (!TextUtils.isEmpty(localInfo.city_id)) city.city_id = localInfo.city_id
            saveCurrentCity2Cache(context, city)
        }

        @JvmStatic
        fun getSeverCityList(context: Context?): List<LocationCityInfo>? {
            val json = context?.let { sp(it).getString(KEY_SERVER_CITIES, null) }
            if (TextUtils.isEmpty(json)) return null
            return try {
                Gson().fromJson<List<LocationCityInfo>>(json, object : TypeToken<List<LocationCityInfo>>() {}.type)
            } catch (e: RuntimeException) {
                null
            }
        }

        @JvmStatic
        fun saveSeverCityList(context: Context?, list: List<LocationCityInfo>?) {
            if (context == null) return
            sp(context).edit().putString(KEY_SERVER_CITIES, if (list == null) null else Gson().toJson(list)).apply()
        }

        /** 按城市名在服务器城市列表中查找（"上海市" 与 "上海" 视为同一城市） */
        @JvmStatic
        fun getCityInfo(context: Context?, cityName: String?): LocationCityInfo? {
            if (TextUtils.isEmpty(cityName)) return null
            val name = cityName!!.removeSuffix("市")
            return getSeverCityList(context)?.firstOrNull { it.city_name?.removeSuffix("市") == name }
        }

        /** 直辖市 */
        @JvmStatic
        fun isMunicipality(name: String?): Boolean {
            if (name == null) return false
            return MUNICIPALITIES.any { name.startsWith(it) }
        }
    }
}

/*
 * Loads and stores SensorsOriginVo records in a shared preferences cache, keyed by commodity id.
 */
package com.dorvino.pelvavik.comm.utils;

import android.content.Context;

import com.dorvino.pelvavik.model.SensorsOriginVo;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;

/**
 * 功能描述：上报数据工具类
 */

public class SensorsDataUtils {

    public static SensorsOriginVo getProduct(Context context, String commodityID){
        SensorsOriginVo vo=new SharedPreferencesProvider().getProvider(context).getCache(commodityID, SensorsOriginVo.class);
        // On a cache miss this returns a new record that carries only the id. That record is not
        // stored until saveProduct is called.
        if (vo==null){
            vo=new SensorsOriginVo();
            vo.commodityID=commodityID;
        }
        return vo;
    }

    public static void saveProduct(Context context,String commodityID,SensorsOriginVo vo){
        new SharedPreferencesProvider().getProvider(context).putCache(commodityID,vo);
    }

}

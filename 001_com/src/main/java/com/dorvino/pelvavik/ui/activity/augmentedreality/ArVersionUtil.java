/*
 * Stores and reads the installed AR resource version under the preference key
 * "ar_current_version", creating a new SharedPreferencesProvider on each call.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.dao.BaseProvider.Provider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;

import java.io.File;

public class ArVersionUtil {

	public ArVersionUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取当前版本号, 未找到则是0
	 */
	public static int getLocationVersion(Context context){
		Provider provider =  new SharedPreferencesProvider().getProvider(context); 
		File resultFoldMapping = new File(FileUtils.getSDCardPath()+"/"+ArResourceContansts.AR_ZIP_CONTENT_AR_MAPPING );
		// A missing mapping folder resets the stored version to 0, so deleted resources report
		// version 0.
		if(!resultFoldMapping.exists()){
			provider.putCache("ar_current_version", 0);
		}
		// A null cache value also yields 0.
		Integer currentVersion = provider.getCache("ar_current_version", Integer.class);
		if(currentVersion != null){
			return currentVersion;
		}
		return 0;
	}
	
	/**
	 * Overwrites the key that getLocationVersion reads; the value holds only while the mapping
	 * folder exists.
	 */
	public static void setCurrentVersion(Context context, int currentVersion){
		Provider provider =  new SharedPreferencesProvider().getProvider(context); 
		provider.putCache("ar_current_version", currentVersion);
	}
}

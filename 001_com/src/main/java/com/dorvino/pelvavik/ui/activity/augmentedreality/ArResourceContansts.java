/*
 * Holds named keys and relative paths for the AR resource package: the version, URL, type and
 * notification keys, the zip name, and the unpacked folder with its subfolders. Each subfolder
 * path is built onto AR_RES_FOLD_PATH when the class initializes, so reassigning that non-final
 * field later leaves the derived paths unchanged. The paths carry no root; ArVersionUtil prefixes
 * one with the SD card path and a slash.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality;

import com.dodola.rocoo.Hack;

public class ArResourceContansts {
	
	/**
	 * 服务器上zi压缩包的版本号
	 */
	public final static String BACKGROUND_LOADER_RES_VER = "resVersion";
	/**
	 * 服务器上zi压缩包的地址
	 */
	public final static String BACKGROUND_LOADER_RES_URL = "resUrl";
	
	/**
	 * 新版本下载后将其解压释放到的文件夹路径
	 */
	public static String AR_RES_FOLD_PATH = "com.dorvino.pelvavik/ar";
	
	/**
	 * 当前版本资源文件的名字
	 */
	public static String AR_RES_ZIP_NAME = "ar.zip";
	
	/**
	 * 资源类型
	 */
	public static final String BACKGROUND_LOADER_RES_TYPE = "resType";
	
	/**
	 * 压缩包内的数据目录
	 */
	public static String AR_ZIP_CONTENT_AR_DATA = AR_RES_FOLD_PATH + "/ar/data";
	
	/**
	 * Resolves to "com.dorvino.pelvavik/ar/ar/data/VirtualReality.xml", because
	 * AR_ZIP_CONTENT_AR_DATA is already set when this initializer runs.
	 */
	public static String AR_ZIP_CONTENT_AR_DATA_VIRTUALREALITY = AR_ZIP_CONTENT_AR_DATA+"/VirtualReality.xml";//VirtualReality配置文件路径
	
	/**
	 * Each "/ar/..." path is relative to the unpacked folder, e.g. "com.dorvino.pelvavik/ar/ar/mod".
	 */
	public static String AR_ZIP_CONTENT_AR_MOD = AR_RES_FOLD_PATH + "/ar/mod";//模型文件的路径
	
	public static String AR_ZIP_CONTENT_AR_TEXTURE = AR_RES_FOLD_PATH + "/ar/texture";//纹理图片文件的路径
	
	public static String AR_ZIP_CONTENT_AR_AUDIO = AR_RES_FOLD_PATH + "/ar/audio";//音频文件的路径
	
	public static String AR_ZIP_CONTENT_AR_SCENE = AR_RES_FOLD_PATH + "/ar/scene";//配置的场景模型
	
	/**
	 * 图片识别结果的映射文件夹
	 */
	public static String AR_ZIP_CONTENT_AR_MAPPING = AR_RES_FOLD_PATH + "/ar/mapping";
	
	/**
	 * These three are plain key names kept beside the mapping folder, not paths.
	 */
	public static String MAPPING_TYPE = "type";
	public static String MAPPING_MODNAME = "modName";
	public static String MAPPING_TAGET_NAME = "tagetImgNameSim";
	
	/**
	 * 保存抓图所有图片的根目录
	 */
	public static String AR_CARMER_CAPTURE = AR_RES_FOLD_PATH+"/image";
	
	/**
	 * 是否显示通知的标识
	 */
	public final  static String BACKGROUND_LOADER_SHOW_NOTIFICATION="is_show_notification";

	/**
	 * Boolean.FALSE unboxes to false, so the print never executes.
	 */
	public ArResourceContansts() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}

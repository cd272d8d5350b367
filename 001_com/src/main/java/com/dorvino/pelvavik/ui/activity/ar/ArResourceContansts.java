/*
 * Relative folder paths, file names and JSON or extra keys for AR resources. The derived paths are
 * concatenated once at class load from AR_RES_FOLD_PATH, so reassigning that field later leaves
 * them unchanged.
 */
package com.dorvino.pelvavik.ui.activity.ar;

public class ArResourceContansts {
    /**
     * Relative path. ArDisplayHelper prefixes the derived paths with FileUtils.getSDCardPath() and
     * "/", and CheckArResourceHelper passes this one to getSavePath.
     */
    public static String AR_RES_FOLD_PATH = "com.dorvino.pelvavik/ar";
    public static String AR_CARMER_CAPTURE = (AR_RES_FOLD_PATH + "/image");
    public static String AR_RES_ZIP_NAME = "ar.zip";
    public static String AR_ZIP_CONTENT_AR_AUDIO = (AR_RES_FOLD_PATH + "/ar/audio");
    public static String AR_ZIP_CONTENT_AR_DATA = (AR_RES_FOLD_PATH + "/ar/data");
    /**
     * Dataset XML that ArDisplayHelper.loadDataSet hands to the Vuforia DataSet.
     */
    public static String AR_ZIP_CONTENT_AR_DATA_VIRTUALREALITY = (AR_ZIP_CONTENT_AR_DATA + "/VirtualReality.xml");
    public static String AR_ZIP_CONTENT_AR_MAPPING = (AR_RES_FOLD_PATH + "/ar/mapping");
    public static String AR_ZIP_CONTENT_AR_MOD = (AR_RES_FOLD_PATH + "/ar/mod");
    public static String AR_ZIP_CONTENT_AR_SCENE = (AR_RES_FOLD_PATH + "/ar/scene");
    public static String AR_ZIP_CONTENT_AR_TEXTURE = (AR_RES_FOLD_PATH + "/ar/texture");
    public static final String BACKGROUND_LOADER_RES_TYPE = "resType";
    public static final String BACKGROUND_LOADER_RES_URL = "resUrl";
    public static final String BACKGROUND_LOADER_RES_VER = "resVersion";
    public static final String BACKGROUND_LOADER_SHOW_NOTIFICATION = "is_show_notification";
    /**
     * Keys read from each entry of the mapping JSON array. Their spellings must match the file
     * exactly, because optString returns an empty string for a missing key.
     */
    public static String MAPPING_MODNAME = "modName";
    public static String MAPPING_TAGET_NAME = "tagetImgNameSim";
    public static String MAPPING_TAGET_VIDEO = "tagetVideo";
    public static String MAPPING_TYPE = "type";
}

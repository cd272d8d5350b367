/*
 * Mutable static build values: a debug flag, version name and code, a message, a patch id and a
 * platform string.
 */
package com.dorvino.pelvavik.comm.tinker;

public class BuildInfo {

    public static boolean DEBUG = false;

    public static String VERSION_NAME = "4.2.6";

    public static int VERSION_CODE = 40026;

    public static String MESSAGE = "I am the base apk";

    public static String TINKER_ID = "4.2.6";

    public static String PLATFORM = "all";

}

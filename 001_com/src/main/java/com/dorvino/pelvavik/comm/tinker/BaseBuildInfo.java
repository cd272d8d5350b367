/*
 * Holds two mutable static strings: a message and a base patch id.
 */
package com.dorvino.pelvavik.comm.tinker;

public class BaseBuildInfo {
    public static String TEST_MESSAGE = "I won't change with tinker patch!";
    public static String BASE_TINKER_ID = "4.2.6";

}

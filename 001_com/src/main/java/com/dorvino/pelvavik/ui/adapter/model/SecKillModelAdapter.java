/*
 * Holds three mutable process-wide first-load flags, each starting as true.
 */
package com.dorvino.pelvavik.ui.adapter.model;

public class SecKillModelAdapter {
   public static boolean is4FirstLoading = true;
   public static boolean is2GroupFirstLoading = true;
   public static boolean isFirstLoading = true; //小组件是否第一次加载
}

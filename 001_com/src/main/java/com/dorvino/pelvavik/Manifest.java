/*
 * Holds the MIPUSH_RECEIVE custom permission name as a compile-time constant.
 */
package com.dorvino.pelvavik;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.dorvino.pelvavik.permission.MIPUSH_RECEIVE";
  }
}

// Stand-in for the Vuforia AR engine's STORAGE_TYPE constants (proprietary native SDK, not served here).
package com.vuforia;

public final class STORAGE_TYPE {
    /** The value the decompiled ar/helper/ArDisplayHelper passes literally (2). */
    public static final int STORAGE_ABSOLUTE = 2;

    private STORAGE_TYPE() {
    }
}

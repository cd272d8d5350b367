// Stand-in for the Tinker hot-fix SDK (service SDK, not served here). Plain: no patch is ever loaded or applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static final Tinker INSTANCE = new Tinker();

    public static Tinker with(Context context) {
        return INSTANCE;
    }
}

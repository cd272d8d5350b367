// Stand-in for the Tinker hot-fix SDK (service SDK, not served here). Plain: no patch is ever loaded or applied.
package com.tencent.tinker.lib.util;

import android.util.Log;

public final class TinkerLog {
    private TinkerLog() {
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, args.length == 0 ? format : String.format(format, args));
    }
}

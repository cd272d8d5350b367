// Stand-in for the Tinker hot-fix SDK (service SDK, not served here). Plain: no patch is ever loaded or applied.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
}

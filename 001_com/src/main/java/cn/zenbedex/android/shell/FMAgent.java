package cn.zenbedex.android.shell;

import android.content.Context;

import com.pelvavik.library.le_library.comm.utils.BlackBoxProvider;

/**
 * 设备指纹（风控 black box）：返回已缓存的 black box，没有时为空串
 */
public class FMAgent {
    public static String onEvent(Context context) {
        String blackBox = context == null ? null : BlackBoxProvider.INSTANCE.getBlackBox(context);
        return blackBox == null ? "" : blackBox;
    }
}

package com.obretor.push;

import android.content.Context;

/**
 * Push is enabled unless the app suspended it (PushSdkApi.suspendPush) or the SDK was never started.
 */
public final class PushEnabledChecker
{
    private PushEnabledChecker()
    {
    }

    public static boolean isEnabled(Context context)
    {
        return context != null
                && !context.getSharedPreferences("com.obretor.data", Context.MODE_PRIVATE).getBoolean("suspended", false);
    }

    public static void setSuspended(Context context, boolean suspended)
    {
        context.getSharedPreferences("com.obretor.data", Context.MODE_PRIVATE).edit().putBoolean("suspended", suspended).commit();
    }
}

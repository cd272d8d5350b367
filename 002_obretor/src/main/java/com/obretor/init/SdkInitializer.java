package com.obretor.init;

import com.obretor.push.PushCore;
import com.obretor.update.UpdateManager;

/**
 * Run once the worker has started: keeps the SDK version and starts the plug-in update check.
 */
public final class SdkInitializer
{
    private SdkInitializer()
    {
    }

    public static void init()
    {
        UpdateManager.syncVersionCode(PushCore.getContext());
        UpdateManager.startUpdateCheck();
    }
}

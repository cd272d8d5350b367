/*
 * Posted right after InitConnectionTask on the same handler, so the SDK initializer runs on the
 * worker thread after the first connect attempt.
 */
package com.obretor.push.connection;

import com.obretor.init.SdkInitializer;

final class PushInitTask implements Runnable
{
    @Override
    public final void run()
    {
    	// SDK 初始化
    	SdkInitializer.init();
    }
}

/*
 * Runs on the worker's looper thread and opens the first connection through the current
 * PushWorker.
 */
package com.obretor.push.connection;

@SuppressWarnings("ucd")
final class InitConnectionTask implements Runnable
{
    @Override
    public final void run()
    {
        PushWorker.sInstance.initConnection();
    }
}

package com.obretor.update;

final class UpdateTask implements Runnable
{
    @Override
    public void run()
    {
        UpdateManager.checkUpdate(false);
    }
}

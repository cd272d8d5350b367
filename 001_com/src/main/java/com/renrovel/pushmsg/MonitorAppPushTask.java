package com.renrovel.pushmsg;

/**
 * 推送长连接守护：长连接线程不在运行时重新建立，每分钟检查一次
 */
class MonitorAppPushTask extends Thread {
    private static final long CHECK_INTERVAL = 60_000;

    @Override
    public void run() {
        while (!isInterrupted()) {
            KeepSocketThread keep = SZ_AppPushMsg.getKeepSocketThread();
            if (keep == null || !keep.isAlive()) {
                keep = new KeepSocketThread();
                SZ_AppPushMsg.setKeepSocketThread(keep);
                keep.start();
            }
            try {
                Thread.sleep(CHECK_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

/*
 * Captures crashes into a CrashStore and sends them out as report jobs. Constructing the monitor
 * installs CrashHandler2 as the default uncaught-exception handler, which saves each uncaught
 * throwable and then hands it to the handler that was there before. Uncaught crashes, native crash
 * text and recordCrash are only saved, and reportStoredCrashes later loads and sends them.
 * reportCaught sends immediately. Sending removes the record from the store before deciding
 * whether to dispatch it.
 */
package com.albetor.sdk.core;

import android.text.TextUtils;

import com.albetor.sdk.diagnostic.crash.CrashRecord;
import com.albetor.sdk.diagnostic.crash.CrashStore;
import com.albetor.sdk.job.EventDispatcher;
import com.albetor.sdk.job.ReportJob2;
import com.albetor.sdk.job.report.CrashReportJob;
import com.albetor.sdk.util.Logger2;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;

public final class WspxCrashMonitor extends ErrorReporter {
    public static final String TAG = Logger2.formatTag("WspxExceptionMonitor");
    private final CrashStore crashStore;

    // digests of stacks already reported during this process
    private final ArrayList<String> seenHashes = new ArrayList<>();
    /**
     * The default handler found at installation, or null if there was none, in which case
     * chainToPrevious does nothing.
     */
    private UncaughtExceptionHandler previousHandler;

    final class CrashHandler2 implements UncaughtExceptionHandler {
        private WspxCrashMonitor monitor;

        private CrashHandler2() {
            this.monitor = WspxCrashMonitor.this;
        }

        CrashHandler2(byte b) {
            this();
        }

        @Override
        public final void uncaughtException(Thread thread, Throwable th) {
            // A null throwable is neither saved nor passed on.
            if (th != null) {
                try {
                    CrashRecord crashRecord = new CrashRecord(th);
                    // Saving comes first so the record survives even if the chained handler ends
                    // the process; if saving throws, the previous handler is still called.
                    this.monitor.crashStore.save(crashRecord);
                } catch (Throwable th2) {
                    String str = WspxCrashMonitor.TAG;
                }
                this.monitor.chainToPrevious(thread, th);
            }
        }
    }

    public WspxCrashMonitor(CrashStore crashStore) {
        this.crashStore = crashStore;
        installHandler();
    }

    private void installHandler() {
        UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultUncaughtExceptionHandler != null) {
            // If a CrashHandler2 is already the default, this monitor installs nothing and keeps
            // no previous handler, so the earlier handler stays in place.
            if (defaultUncaughtExceptionHandler instanceof CrashHandler2) {
                return;
            }
            this.previousHandler = defaultUncaughtExceptionHandler;
            new StringBuilder("Installing wspx crash handler and chaining ").append(this.previousHandler.getClass().getName()).append(".");
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler2());
    }

    @Override
    public final void reportStoredCrashes() {
        // Sending removes each loaded record from the store, even one that shouldReport then
        // declines.
        for (CrashRecord sendCrash : this.crashStore.loadAll()) {
            sendCrash(sendCrash);
        }
    }

    @Override
    public final void reportNdkCrash(String str) {
        new StringBuilder("onNdkCrashed: ").append(str);
        try {
            // Native crash text is only saved here; it goes out on the next reportStoredCrashes.
            this.crashStore.save(new CrashRecord(str));
        } catch (Throwable th) {
        }
    }

    @Override
    public final void reportCaught(Throwable th) {
        reportCaught(th, null);
    }

    @Override
    public final void reportCaught(Throwable th, String str) {
        if (th != null) {
            try {
                CrashRecord crashRecord = new CrashRecord(th, true);
                crashRecord.setExtra(str);
                String stack = crashRecord.getDetails().getStack();
                // A record with an empty stack is dropped. A stack whose digest is already in
                // seenHashes is not sent again, so an exception repeated from one call site goes
                // out once.
                if (!TextUtils.isEmpty(stack)) {
                    String hash = Signer.digester.digest(stack);
                    if (!this.seenHashes.contains(hash)) {
                        this.seenHashes.add(hash);
                        sendCrash(crashRecord);
                    }
                }
            } catch (Throwable th2) {
            }
        }
    }

    @Override
    public final void recordCrash(Throwable th) {
        if (th != null) {
            try {
                // Saved only; reportStoredCrashes sends it later.
                this.crashStore.save(new CrashRecord(th));
            } catch (Throwable th2) {
            }
        }
    }

    private void sendCrash(CrashRecord crashRecord) {
        // Removal comes first, so a record that shouldReport rejects, or whose job later fails, is
        // not kept for another attempt; both callbacks do nothing.
        this.crashStore.remove(crashRecord);
        if (crashRecord.shouldReport()) {
            ReportJob2 crashReportJob = new CrashReportJob(crashRecord);
            crashReportJob.setListener(new ReportJob2.ReportCallback() {
                private WspxCrashMonitor monitor = WspxCrashMonitor.this;

                @Override
                public final void onReportSuccess() {
                }

                @Override
                public final void onReportFailure() {
                }
            });
            EventDispatcher.getInstance().dispatch(crashReportJob);
        }
    }

    private void chainToPrevious(Thread thread, Throwable th) {
        // Without a previous handler, the crash goes no further than the saved record.
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, th);
        }
    }
}

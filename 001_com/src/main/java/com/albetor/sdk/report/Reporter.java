/*
 * Sends collected log bytes as a LogReportJob. send fills the job's builder with device details, a
 * signature over the timestamp and device id, and settings read from the ProxyController. It then
 * adds the log data and a callback that shows a toast with the result, and hands the job to the
 * controller. pending starts true and is cleared after each send.
 */
package com.albetor.sdk.report;

import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.LogSender;
import com.albetor.sdk.core.Signer;
import com.albetor.sdk.job.HttpJob;
import com.albetor.sdk.job.ReportJob2;
import com.albetor.sdk.task.report.LogReportJob;
import com.albetor.sdk.proxy.config.ProxyController;
import com.albetor.sdk.util.Environment2;

public final class Reporter implements LogSender {
    private final ProxyController context;
    /**
     * Stays true until the first send has handed off a job, so the first job is built while it is
     * still true.
     */
    private       boolean         pending = true;

    public Reporter(ProxyController context) {
        super();
        this.context = context;
        return;
    }

    /**
     * Sets up the same request fields as send, in the same order, but adds no log data.
     */
    private LogReportJob.Builder buildReport() {
        DeviceInfo dev = DeviceInfo.getInstance();
        String ts = Environment2.getTimestamp();
        String sig = Signer.DEFAULT.sign(ts + "YOUR_APP_SECRET" + dev.getDeviceId());
        String lang = HttpJob.encrypt(dev.getLanguage());
        String net = HttpJob.encrypt(dev.getNetworkType());
        LogReportJob.Builder builder = new LogReportJob.Builder();
        builder.setAuthKey(sig);
        builder.setAppVersion(dev.getAndroidId());
        builder.setNetworkType(Environment2.getNetworkType());
        builder.setReportFirstTime(this.pending);
        builder.setImei(lang);
        builder.setImsi(net);
        builder.setPackageName(dev.getDeviceId());
        builder.setPlatform(DeviceInfo.getSystemVersion());
        builder.setResolution(dev.getResolution());
        builder.setTimestamp(ts);
        builder.resetVersion(2);
        builder.setViaProxy(this.context.shouldUseProxy());
        builder.setReportFirstTime(this.context.getConfig().isFirstReport());
        builder.setDnsList(this.context.getPolicy().getDnsList());
        builder.resetVersion(this.context.getCurrentProfile().getVersion());
        return builder;
    }

    @Override
    public final void send(byte[] data) {
        DeviceInfo dev = DeviceInfo.getInstance();
        String ts = Environment2.getTimestamp();
        // The signature covers the timestamp, a fixed app string and the device id joined in that
        // order; the same timestamp string is also passed to setTimestamp below.
        String sig = Signer.DEFAULT.sign(ts + "YOUR_APP_SECRET" + dev.getDeviceId());
        String lang = HttpJob.encrypt(dev.getLanguage());
        String net = HttpJob.encrypt(dev.getNetworkType());
        LogReportJob.Builder builder = new LogReportJob.Builder();
        builder.setAuthKey(sig);
        builder.setAppVersion(dev.getAndroidId());
        builder.setNetworkType(Environment2.getNetworkType());
        builder.setReportFirstTime(this.pending);
        builder.setImei(lang);
        builder.setImsi(net);
        builder.setPackageName(dev.getDeviceId());
        builder.setPlatform(DeviceInfo.getSystemVersion());
        builder.setResolution(dev.getResolution());
        builder.setTimestamp(ts);
        builder.resetVersion(2);
        builder.setViaProxy(this.context.shouldUseProxy());
        // setReportFirstTime and resetVersion are each called twice; the values from the
        // controller's config and current profile are passed after the earlier ones.
        builder.setReportFirstTime(this.context.getConfig().isFirstReport());
        builder.setDnsList(this.context.getPolicy().getDnsList());
        builder.resetVersion(this.context.getCurrentProfile().getVersion());
        builder.setLogData(data);
        ReportJob2 job = new LogReportJob(builder);
        // Either outcome only shows a toast through the controller.
        job.setListener(new ReportJob2.ReportCallback() {
            @Override
            public final void onReportSuccess() {
            	Reporter.this.context.showToast("report success");
            }

            @Override
            public final void onReportFailure() {
            	Reporter.this.context.showToast("report failure");
            }
        });
        // pending is cleared right after the hand-off, not in the callback, so it turns false even
        // if this report later fails.
        this.context.handleEvent(job);
        this.pending = false;
    }
}

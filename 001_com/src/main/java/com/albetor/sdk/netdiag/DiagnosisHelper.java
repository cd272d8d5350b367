/*
 * Starts a network diagnosis and hands the path of its log file to a listener, taking one of two
 * routes depending on whether a proxy is running. With a live proxy, diagnose casts the holder to
 * ProxyController and takes the diagnosis config from the remote API config, or falls back to four
 * fixed sites. It then gives a DiagnosisTask a wrapped listener that disconnects the controller
 * before passing the result on. Without a proxy, it reads whatever log an earlier run left in the
 * diagnosis folder, reports that log path at once and uploads it. Both routes keep their logs in
 * the folder built by getDiagnosisDir, which is created on each call.
 */
package com.albetor.sdk.netdiag;

import android.content.Context;
import android.text.TextUtils;

import com.albetor.sdk.config.ConfigView;
import com.albetor.sdk.config.remote.ApiConfig;
import com.albetor.sdk.config.remote.diagnosis.DiagnosisConfig;
import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.netdiag.NetDiagnosisThread.DiagnosisTask;
import com.albetor.sdk.job.HttpJob;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.ProxyHolder;
import com.albetor.sdk.proxy.config.Preferences;
import com.albetor.sdk.proxy.config.ProxyController;
import com.albetor.sdk.util.Environment2;
import com.albetor.sdk.util.Logger2;

import java.io.File;
import java.util.UUID;

public final class DiagnosisHelper {
    private static final String tag = Logger2.formatTag("DiagnosisHelper");
    /**
     * DiagnosisTask builds this same file name inside the same folder, so the proxy route and the
     * offline route refer to one file.
     */
    private static String logFileName = "netdiagnosis.log";

    
    /**
     * Probes four fixed URLs and resolves the matching four host names; diagnose repeats these
     * same entries inline when the remote config has none.
     */
    private static DiagnosisConfig createDefaultConfig() {
        DiagnosisConfig DiagnosisConfig = new DiagnosisConfig();
        DiagnosisConfig.urls.add("http://www.baidu.com");
        DiagnosisConfig.urls.add("http://www.sina.com.cn");
        DiagnosisConfig.urls.add("http://www.qq.com");
        DiagnosisConfig.urls.add("http://www.163.com");
        DiagnosisConfig.hosts.add("www.baidu.com");
        DiagnosisConfig.hosts.add("www.sina.com.cn");
        DiagnosisConfig.hosts.add("www.qq.com");
        DiagnosisConfig.hosts.add("www.163.com");
        return DiagnosisConfig;
    }

    /**
     * Prefers external storage. With it the path is external dir, then a fixed SDK folder, then
     * the app id. Without it the path is internal dir and the SDK folder, with no app id level. A
     * non-empty process name adds one more level, so each process keeps its own netdiagnosis
     * folder.
     */
    private static String getDiagnosisDir(Context context) {
        StringBuilder stringBuilder;
        String externalDir = Environment2.getExternalDir();
        if (externalDir == null) {
            stringBuilder = new StringBuilder(Environment2.getInternalDir(context));
            stringBuilder.append(File.separator);
            stringBuilder.append("com.maa.sdk");
        } else {
            stringBuilder = new StringBuilder(externalDir);
            stringBuilder.append(File.separator);
            stringBuilder.append("com.maa.sdk");
            stringBuilder.append(File.separator);
            stringBuilder.append(Environment2.getAppId(context));
        }
        String processName = Environment2.getProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            stringBuilder.append(File.separator);
            stringBuilder.append(processName);
        }
        stringBuilder.append(File.separator);
        stringBuilder.append("netdiagnosis");
        stringBuilder.toString();
        File file = new File(stringBuilder.toString());
        // Creates any missing parent folders so later writers can open files directly inside this
        // path.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Follows the same steps as the no-proxy branch of diagnose, with the log folder passed in as
     * str instead of computed.
     */
    private static void diagnoseOffline(Context context, final Proxy.NetDiagnosisListener listener, String str) {
        DiagnosisResult diagnosisResult = new DiagnosisResult();
        diagnosisResult.startUpFail = Preferences.getInstance(context).getString("start_up_fail", "");
        diagnosisResult.id = UUID.randomUUID().toString();
        diagnosisResult.androidId = Environment2.getAndroidId(context);
         String str2 = str + File.separator + logFileName;
        diagnosisResult.loadFromLog(str2);
        // The listener gets the path whatever loadFromLog returned, and it hears before the upload
        // starts.
        if (listener != null) {
            listener.onCompleted(str2);
        }
        String configJson = Preferences.getInstance(context).getConfigJson();
        ConfigView configView;
        String uploadUrl;
        // Order matters: parse runs only for non-empty JSON, and getUrl is read only from a
        // non-null parse result. Any gap falls back to the fixed default upload address.
        if (!TextUtils.isEmpty(configJson) && (configView = ApiConfig.parse(configJson)) != null && !TextUtils.isEmpty(configView.getUrl())) {
            uploadUrl = configView.getUrl();
        } else {
            uploadUrl = "http://upload.diagnostics.example/file";
        }
        // The device id goes through HttpJob.encrypt before it is sent; the result's fresh UUID
        // identifies this upload.
        LogUploader LogUploader = new LogUploader(diagnosisResult.id, Environment2.getAppId(context), HttpJob.encrypt(Environment2.getDeviceId(context)), DeviceInfo.getSystemVersion(), uploadUrl);
        LogUploader.upload(str2);
    }

    /**
     * Skips the config lookup and the disconnect wrapper used by diagnose: the caller supplies
     * controller and config, and its listener reaches the task unchanged.
     */
    public static void runDiagnosis(ProxyController controller, Context context, Proxy.NetDiagnosisListener listener, DiagnosisConfig diagnosisConfig) {
        String str = getDiagnosisDir(context);
        DiagnosisTask netDiagnosisThread = new DiagnosisTask(controller, listener, diagnosisConfig, str);
        netDiagnosisThread.start2();
    }

    public static void diagnose(final ProxyHolder holder, final Context context, final Proxy.NetDiagnosisListener listener)
    {
        String str = getDiagnosisDir(context);
        // A null holder, or one whose proxy is null, goes to the offline branch.
        if(holder != null && holder.getProxy() != null)
        {
            // The cast requires the holder to be a ProxyController; any other ProxyHolder with a
            // proxy throws ClassCastException here.
            final ProxyController controller = (ProxyController)holder;
            ApiConfig apiconfig = controller.getConfig();
            DiagnosisConfig diagnosisConfig;
            if(apiconfig.hasDiagnosisConfig())
            {
                diagnosisConfig = apiconfig.getDiagnosisConfig();
            } else
            {
                DiagnosisConfig defaults = new DiagnosisConfig();
                diagnosisConfig = defaults;
                defaults.urls.add("http://www.baidu.com");
                defaults.urls.add("http://www.sina.com.cn");
                defaults.urls.add("http://www.qq.com");
                defaults.urls.add("http://www.163.com");
                defaults.hosts.add("www.baidu.com");
                defaults.hosts.add("www.sina.com.cn");
                defaults.hosts.add("www.qq.com");
                defaults.hosts.add("www.163.com");
            }
            

            // The controller is disconnected once the diagnosis ends and before the caller hears
            // of it; the disconnect happens even when the caller passed a null listener.
            Proxy.NetDiagnosisListener netdiagnosislistener = new Proxy.NetDiagnosisListener() {

                @Override
                public final void onCompleted(String s)
                {
                    controller.disconnect();
                    if (listener != null)
                        listener.onCompleted(s);
                }

            };
            

            // start2 sets the log paths on this thread before the worker starts, so finish can
            // read them later.
            new DiagnosisTask(controller, netdiagnosislistener, diagnosisConfig, str).start2();
            return;
        } else
        {
            // With no proxy to probe through, this branch reports and uploads the log a previous
            // run left behind.
            final DiagnosisResult result = new DiagnosisResult();
            result.startUpFail = Preferences.getInstance(context).getString("start_up_fail", "");
            result.id = UUID.randomUUID().toString();
            result.androidId = Environment2.getAndroidId(context);
            String logFile = str + File.separator + logFileName;
            
            String configJson;
            result.loadFromLog(logFile);
            if(listener != null)
                listener.onCompleted(logFile);
            configJson = Preferences.getInstance(context).getConfigJson();


            ConfigView configView;
            String uploadUrl;
            if(!TextUtils.isEmpty(configJson) && (configView = ApiConfig.parse(configJson)) != null && !TextUtils.isEmpty(configView.getUrl()))
                uploadUrl = configView.getUrl();
            else
                uploadUrl = "http://upload.diagnostics.example/file";

            LogUploader loguploader = new LogUploader(result.id, Environment2.
getAppId(context), HttpJob.encrypt(Environment2.getDeviceId(context)), 
            DeviceInfo.getSystemVersion(), uploadUrl);
            loguploader.upload(logFile);
            return;
        }
    }

}

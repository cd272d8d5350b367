/*
 * Runs a network diagnosis on its own thread and returns the collected DiagnosisResult to the
 * DiagnosisTask that started it. DiagnosisTask.start2 first fixes the three log paths and hands
 * the debug log path to the proxy, then starts the thread. run gathers device, APN, interface,
 * ifconfig and local lookup details, resolves the configured hosts, probes the configured URLs and
 * finally calls task.finish. finish resets the proxy routes and copies the access log into the
 * diagnosis folder. It then loads the diagnosis log into the result, uploads the three logs when
 * that load succeeds, and reports either the log path or null to the listener.
 * NetLogParser.logPath is static state written in initLogPaths and read in finish.
 */
package com.albetor.sdk.netdiag;

import android.net.ConnectivityManager;

import com.albetor.sdk.config.remote.ApiConfig;
import com.albetor.sdk.config.remote.diagnosis.DiagnosisConfig;
import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.core.NodeInfo;
import com.albetor.sdk.job.HttpJob;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.config.ProxyController;
import com.albetor.sdk.util.Environment2;
import com.albetor.sdk.util.FileUtils2;
import com.albetor.sdk.util.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class NetDiagnosisThread extends Thread {
    private static final String tag = Logger2.formatTag("DetectThread");
    private final DiagnosisTask task;
    private final DiagnosisConfig config;
    private final com.albetor.sdk.proxy.config.ProxyController proxy;
    private final DiagnosisResult result;
    /**
     * Read once in the constructor, so a run either uses the proxy in every step or in none of
     * them.
     */
    private final boolean useProxy;

    /**
     * Holds the settings for one run and owns the steps before and after the worker thread; the
     * three log path fields stay null until initLogPaths runs.
     */
    public static class DiagnosisTask {
        String netdiagLogPath;
        String accessLogPath;
        String debugLogPath;
        final com.albetor.sdk.proxy.config.ProxyController proxy;
        final Proxy.NetDiagnosisListener listener;
        final String logDir;
        final DiagnosisConfig config;

        public DiagnosisTask( com.albetor.sdk.proxy.config.ProxyController proxy,
                 Proxy.NetDiagnosisListener listener,
                DiagnosisConfig diagnosisConfig,  String str) {
            this.proxy = proxy;
            this.listener = listener;
            this.config = diagnosisConfig;
            this.logDir = str;
        }

        /**
         * Sends all three log files under the given id, which finish sets to a fresh UUID, to the
         * upload URL from the controller's current API config.
         */
        private void uploadLog( String str) {
             ApiConfig config = this.proxy.getConfig();
            String uploadUrl = config.getUploadUrl();
            DeviceInfo systemInfo = com.albetor.sdk.proxy.config.ProxyController.getSystemInfo();
            new LogUploader(str, systemInfo.getDeviceId(), HttpJob.encrypt(systemInfo.getLanguage()), DeviceInfo.getSystemVersion(), uploadUrl).upload(this.netdiagLogPath, this.accessLogPath, this.debugLogPath);
        }

        static  String joinPath( String str,  String str2) {
            return str + File.separator + str2;
        }

        /**
         * Must run before the thread starts. It points NetLogParser at the proxy's own access log
         * and passes the debug log path to addRoute; finish undoes this with resetRoutes.
         */
        final void initLogPaths() {
            NetLogParser.logPath = this.proxy.getAccessLogPath();
            this.netdiagLogPath = joinPath(this.logDir, "netdiagnosis.log");
            this.accessLogPath = joinPath(this.logDir, "access.log");
            this.debugLogPath = joinPath(this.logDir, "debug.log");
            this.proxy.addRoute(this.debugLogPath);
        }

        /**
         * Each call reports to the listener once. It passes the log path when the log loaded, null
         * when it did not, and null after any Throwable has been handed to ErrorReporter.
         */
        public void finish( DiagnosisResult diagnosisResult) {
            String str = null;
            try {
                this.proxy.resetRoutes();
                // The copy is skipped when the proxy's access log already is the target file in
                // the diagnosis folder.
                if (!this.accessLogPath.equals(NetLogParser.logPath)) {
                    FileUtils2.copyFile(new File(NetLogParser.logPath), new File(this.accessLogPath));
                }
                diagnosisResult.id = UUID.randomUUID().toString();
                boolean loaded = diagnosisResult.loadFromLog(this.netdiagLogPath);
                // Uploads only when the diagnosis log loaded, so a missing or unreadable log sends
                // nothing.
                if (loaded) {
                    uploadLog(diagnosisResult.id);
                }
                if (loaded) {
                    str = this.netdiagLogPath;
                }
            } catch (Throwable th) {
                try {
                    ErrorReporter.getInstance().report(th);
                } finally {
                    if (this.listener != null) {
                        this.listener.onCompleted(null);
                    }
                }
                return;
            }
            if (this.listener != null) {
                this.listener.onCompleted(str);
            }
        }

        /**
         * The task has to be started through this method, not by building NetDiagnosisThread
         * directly. Otherwise accessLogPath stays null, finish throws on equals, and the listener
         * gets null.
         */
        public void start2() {
            initLogPaths();
            new NetDiagnosisThread(this.proxy, this, this.config).start();
        }
    }

    public NetDiagnosisThread( com.albetor.sdk.proxy.config.ProxyController proxy,  DiagnosisTask diagnosisTask,
                              DiagnosisConfig diagnosisConfig) {
        this.proxy = proxy;
        this.task = diagnosisTask;
        this.config = diagnosisConfig;
        this.result = new DiagnosisResult();
        // shouldUseProxy is sampled here on the caller's thread, not when run begins.
        this.useProxy = proxy.shouldUseProxy();
    }

    private DiagnosisResult getResult() {
        return this.result;
    }

    // Joins the entries into one regular expression alternation with escaped dots.
    private static String joinHostPattern( List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (String replaceAll : list) {
            // Each dot becomes backslash-dot, so the list a.b and c.d gives a\.b|c\.d. Other regex
            // characters stay as they are, so a full URL keeps its colon and slashes.
            String replaceAll2 = replaceAll.replaceAll("\\.", "\\\\\\.");
            if (first) {
                stringBuilder.append(replaceAll2);
                first = false;
            } else {
                stringBuilder.append("|");
                stringBuilder.append(replaceAll2);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Any failure gives an empty string, including the case where getActiveNetworkInfo returns
     * null because no network is active.
     */
    private String getActiveApn() {
        try {
            return ((ConnectivityManager) this.proxy.getContext().getSystemService("connectivity")).getActiveNetworkInfo().getExtraInfo();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Joins the names with semicolons, so wlan0 and lo give wlan0;lo; an empty list gives an empty
     * string.
     */
    private static String getInterfaces() {
        List<String> interfaceNames = Environment2.getInterfaceNames();
        if (interfaceNames.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < interfaceNames.size(); i++) {
            if (i > 0) {
                stringBuilder.append(";");
            }
            stringBuilder.append(interfaceNames.get(i));
        }
        return stringBuilder.toString();
    }

    // Lists the names of the interfaces that netcfg reports as up, skipping those without an address.
    private static List<String> listUpInterfaces() throws IOException {
        List arrayList = new ArrayList();
        Process exec = Runtime.getRuntime().exec("netcfg");
        InputStream inputStream = exec.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String readLine = bufferedReader.readLine();
        while (readLine != null) {
            // A line counts when it contains UP and not the all-zero address with a /0 prefix; its
            // first space-separated token is taken as the interface name.
            if (readLine.contains("UP") && !readLine.contains("0.0.0.0/0")) {
                arrayList.add(readLine.split(" ")[0]);
            }
            readLine = bufferedReader.readLine();
        }
        bufferedReader.close();
        exec.destroy();
        return arrayList;
    }

    // Collects the ifconfig output of every up interface; stops at the first failure.
    private List<String> readIfconfig() {
        List arrayList = new ArrayList();
        List<String> interfaces;
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            interfaces = listUpInterfaces();
            for (int i = 0; i < interfaces.size(); i++) {
                try {
                    // Lines from all interfaces go into one list, with nothing marking where one
                    // interface's output ends.
                    process = Runtime.getRuntime().exec("ifconfig " + ((String) interfaces.get(i)));
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        arrayList.add(readLine);
                    }
                } catch (Throwable th) {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (process != null) {
                        process.destroy();
                    }
                    throw th;
                }
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
                if (process != null) {
                    process.destroy();
                }
            }
            return arrayList;
        } catch ( Throwable th) {
            return arrayList;
        }
    }

    /**
     * Without a proxy, each URL is probed once into urlResults. With one, each URL is first probed
     * into proxyUrlResults and the URLs become the host pattern. The same URLs are then probed
     * again into urlResults, and finally the pattern is cleared to null and applied.
     */
    private void probeUrls() {
        List<String> urls = this.config.urls;
        DiagnosisResult diagnosisResult = this.result;
        List<HostEntry> proxyUrlResults = diagnosisResult.proxyUrlResults;
        List<HostEntry> urlResults = diagnosisResult.urlResults;
        if (useProxy) {
            for (String url : urls) {
                proxyUrlResults.add(UrlProbe.probe(url));
            }
            // Apply the probed hosts as the proxy's host pattern before probing them again
            ProxyController proxycontroller = this.proxy;
            proxycontroller.setHostPattern(joinHostPattern(urls));
            this.proxy.applyHostPattern();
            try {
                // Pauses 200 ms between applying the pattern and the second round; an interrupt
                // cuts the pause short and is swallowed.
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
        }
        for (String url : urls) {
            urlResults.add(UrlProbe.probe(url));
        }
        if (useProxy) {
            this.proxy.setHostPattern((String) null);
            this.proxy.applyHostPattern();
        }
    }

    /**
     * Resolves each configured host into domainResults. With a proxy it also resolves the domain
     * of the node stored under the current profile's name, but only when that node exists and is
     * enabled.
     */
    private void resolveHosts() {
        List<String> list = config.hosts;
        List<HostEntry> domainResults = result.domainResults;
        for (String host : list) {
            domainResults.add(DomainResolver.resolve(host));
        }
        if (useProxy)
        {
            ProxyController proxycontroller = proxy;
            String profileName = proxycontroller.getCurrentProfile().getName();
            NodeInfo nodeinfo = proxycontroller.getProfileStore().getNode(profileName);
            if (nodeinfo != null && nodeinfo.isEnabled())
            {
                result.proxyDomainResult = DomainResolver.resolve(nodeinfo.getDomain());
            }
        }
    }

    @Override
    public final void run()
    {
        try
        {
            // The steps run in order, and a Throwable at any step skips all later steps.
            DiagnosisResult result = this.result;
            DeviceInfo deviceInfo = ProxyController.getSystemInfo();
            result.language = deviceInfo.getLanguage();
            result.networkType = deviceInfo.getNetworkType();
            result.policyMode = proxy.getPolicy().getMode();
            result.androidId = deviceInfo.getAndroidId();
            result.activeApn = getActiveApn();
            result.interfaces = getInterfaces();
            result.ifconfigLines = readIfconfig();
            String localDns = Environment2.lookupHost("localhost");
            // A failed lookup is stored as an empty string, not null.
            if(localDns == null)
                localDns = "";
            result.localDns = localDns;
            // Holds yes when the proxy is in use; otherwise it holds the controller's auth error
            // text.
            result.proxyState = useProxy ? "yes" : proxy.getAuthError();
            // Host lookups happen before probeUrls changes the proxy's host pattern.
            resolveHosts();
            probeUrls();
        }
        catch(Throwable throwable)
        {
            // Whatever was collected so far is still reported.
        }
        // With a null task the result is collected and then dropped.
        if (task != null)
        {
            task.finish(result);
        }
    }
}

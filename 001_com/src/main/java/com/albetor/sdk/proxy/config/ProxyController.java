package com.albetor.sdk.proxy.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.albetor.android.matoid.service.mtunnel.TunnelCallback;
import com.albetor.sdk.config.ConfigSnapshot;
import com.albetor.sdk.config.ConfigView;
import com.albetor.sdk.config.ProfileConfig;
import com.albetor.sdk.config.model.ApiConfig;
import com.albetor.sdk.config.model.HostList;
import com.albetor.sdk.config.model.PeriodConfig;
import com.albetor.sdk.core.AuthGate;
import com.albetor.sdk.core.ConfigHolder;
import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.core.NetworkState;
import com.albetor.sdk.core.NodeInfo;
import com.albetor.sdk.core.ProxyException;
import com.albetor.sdk.core.ServiceException;
import com.albetor.sdk.core.StatsCollector;
import com.albetor.sdk.core.StopTask;
import com.albetor.sdk.core.TagRegistry;
import com.albetor.sdk.core.Watchdog;
import com.albetor.sdk.core.WspxCrashMonitor;
import com.albetor.sdk.report.Reporter;
import com.albetor.sdk.report.ServiceListener;
import com.albetor.sdk.diagnostic.crash.CrashStore;
import com.albetor.sdk.job.EventDispatcher;
import com.albetor.sdk.job.HttpJob;
import com.albetor.sdk.job.ReportJob;
import com.albetor.sdk.task.report.HijackDetectReportJob;
import com.albetor.sdk.task.report.StatsReport;
import com.albetor.sdk.task.report.StatsReport.StatsBuilder;
import com.albetor.sdk.netdiag.DiagnosisHelper;
import com.albetor.sdk.network.speedtest.SpeedTestTask;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.BaseProxy;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.ProxyHolder;
import com.albetor.sdk.proxy.ProxyRoute;
import com.albetor.sdk.proxy.ProxyService;
import com.albetor.sdk.util.Environment2;
import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.util.SocketUtil;
import com.albetor.sdk.util.scheduler.PeriodicTask;
import com.albetor.sdk.util.scheduler.ScheduledTask;
import com.albetor.sdk.util.scheduler.Scheduler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 核心控制器类 - 代理服务的总控制中心
 *
 * <p>职责:
 * - 生命周期管理: 初始化、启动、停止、异常恢复
 * - 服务协调: 协调 ProxyService、Watchdog、Scheduler 等组件
 * - 网络策略决策: 根据网络状态和配置决定是否使用代理
 * - 认证结果处理: 根据认证结果更新配置或停止服务
 * - 崩溃监控: 根据 Native 崩溃标记决定恢复流程
 * - 统计上报: 定期上报统计数据
 *
 * <p>单例模式: 通过 ProxyHolder 管理唯一实例
 */
public final class ProxyController extends BaseProxy {
    static final String TAG = Logger2.formatTag("MaaAgent");

    private final ProxySettings settings;
    private final Preferences preferences;
    ProxyService proxyService;
    private Watchdog watchdog;
    private final Handler mainHandler;
    private final AuthGate authHelper;
    private final List<HttpJob> pendingEvents;

    private final AtomicReference<Address> currentAddress = new AtomicReference<Address>();
    private final AtomicReference<ApiConfig> configRef = new AtomicReference<ApiConfig>();

    private final AtomicBoolean restartPending = new AtomicBoolean(false);
    private final ConfigHolder profileStore = new ConfigHolder();

    private static final int STATE_NONE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_RUNNING = 2;

    private String authFailureReason = "";
    private boolean started;
    private boolean stopped;
    private boolean needsRecovery;

    private ScheduledTask authTimer;
    private ScheduledTask hijackTimer;
    private String clientId;
    private String accessLogPath;
    private String debugLogPath;
    private String logDir;

    private ProxyController(Context context, ProxySettings config) throws ProxyException {
        super(context);
        this.settings = config;
        this.preferences = Preferences.getInstance(this.context);

        Context ctx = this.context;
        BaseProxy.prepare(ctx);
        BaseProxy.attach(ctx);

        String raw = this.preferences.getSavedConfig();
        ApiConfig parsed = raw != null && !TextUtils.isEmpty(raw) ? ApiConfig.parse(raw) : null;
        // compareAndSet only fills an empty reference, so a config already in place is never
        // overwritten by the stored copy. A missing, empty or unparsable stored config falls back
        // to a default ApiConfig, which means getConfig() never returns null after construction.
        this.configRef.compareAndSet(null, parsed == null ? new ApiConfig() : parsed);

        // 检测 WSG 图片解码支持: 2 = 带透明通道, 1 = 不带透明通道, 0 = 不支持
        if (this.preferences.getInt("wsg_support", -1) == -1) {
            int wsgFormat = 0;
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open("has_alpha.wsg"));
                    if (bmp != null) {
                        wsgFormat = 2;
                    } else {
                        bmp = BitmapFactory.decodeStream(context.getAssets().open("no_alpha.wsg"));
                        wsgFormat = bmp != null ? 1 : 0;
                    }
                }
                this.preferences.putInt("wsg_support", wsgFormat);
            } catch (IOException e) {
            }
        }

        this.pendingEvents = new ArrayList<HttpJob>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.authHelper = new AuthGate(this.preferences);
        // This timeout applies to every job sent through the shared EventDispatcher, not only to
        // this controller's jobs.
        EventDispatcher.getInstance().setTimeout(30000);
    }

    private ProxySettings getSettings() {
        return this.settings;
    }

    private boolean isProxyEnabled() {
        if (Proxy.isSimplify()) {
            return this.settings.isSimplifyModeEnabled();
        }
        return this.settings.isNormalModeEnabled();
    }

    private boolean isPeriodDue() {
        long interval = getConfig().getAuthExpiry();
        long lastCheckTime = this.authHelper.getLastCheckTime();
        int retryCount = this.authHelper.getRetryCount();
        return AuthGate.isExpired(interval, lastCheckTime) || retryCount != 0;
    }

    /**
     * This method is idempotent, because the stopped flag makes every call after the first one a
     * no-op. The teardown order matters. The system proxy is cleared before the service is
     * stopped. The service and the watchdog are nulled so that later null checks in addRoute and
     * resetRoutes see them as gone. Clearing the holder last makes later ProxyHolder lookups get
     * the empty instance.
     */
    private synchronized void stopProxy() {
        if (this.stopped) return;
        this.stopped = true;

        stopMonitoring();
        resetRestartState();

        if (this.proxyService != null) {
            this.proxyService.stop();
            this.proxyService = null;
        }

        if (this.watchdog != null) {
            this.watchdog.stop();
            this.watchdog = null;
        }

        Scheduler.getInstance().cancelAll();
        EventDispatcher.getInstance().shutdown();
        // After a stop, uncaught errors go to a StopTask instead of the crash monitor that
        // initialize() installed.
        ErrorReporter.install(new StopTask());
        this.currentAddress.set(null);
        this.started = false;
        ProxyHolder.setInstance(ProxyHolder.EMPTY);
    }

    private void reevaluateState() {
        initLogPaths();

        if (this.started) {
            startAuthTimer();
            startHijackTimer();
            if (getConfig().isEnabled()) {
                selectAndApplyHost();
            } else {
                disconnect();
            }
            return;
        }

        if (this.needsRecovery) {
            this.preferences.setCrashMark(false);
            if (!getConfig().isEnabled()) {
                stopProxy();
                return;
            }

            try {
                startService();
                startAuthTimer();
                startHijackTimer();
                selectAndApplyHost();
            } catch (ProxyException e) {
                stopProxy();
            } catch (Throwable t) {
            }
        }
    }

    private void onConfigParseError() {
        Log.e(TAG, "Config parse error");
        if (this.started) {
            startAuthTimer();
            startHijackTimer();
            startWatchdog();
        } else if (this.needsRecovery) {
            stopProxy();
        }
    }

    private void startDetection() {
        ApiConfig config = getConfig();
        if (!config.isDiagnosisEnabled()) {
            return;
        }
        DiagnosisHelper.startDiagnosis(this, this.context, new DiagnosisListener(this),
                config.getDiagnosisConfig());
    }

    private AuthGate getAuthHelper() {
        return this.authHelper;
    }

    private boolean isStarted() {
        return this.started;
    }

    private void initialize() {
        this.stopped = false;
        initLogPaths();
        startMonitoring();
        // Recovery mode is entered when the config is disabled or when a native crash was flagged
        // on an earlier run. In this mode startProxy does not start the service. The service is
        // started later, from onAuthSuccess through retryStart, once a fresh config has been
        // applied.
        this.needsRecovery = !getConfig().isEnabled()
                || this.preferences.getBoolean("ndk_crash_mark", false);
        ErrorReporter.install(new WspxCrashMonitor(new CrashStore(this.context)));
    }

    /**
     * A nonzero init code stops everything and throws. Codes 1 to 4 map to ProxyException codes
     * -12, -7, -8 and -15, and any other code is passed through unchanged. started is set only
     * after the port is known, so getAddress() is never non-null while the service is down.
     */
    private void startService() throws ProxyException {
        this.proxyService = new ProxyService(new ServiceListener(this), new ServiceCallback(this));
        int initCode = this.proxyService.start();
        if (initCode != 0) {
            stopProxy();
            switch (initCode) {
                case 1:
                    throw new ProxyException("Invalid libcom.maa.wspxld.so", -12);
                case 2:
                    throw new ProxyException("Service start failed", -7);
                case 3:
                    throw new ProxyException("Service start timeout", -8);
                case 4:
                    throw new ProxyException("Create service config error", -15);
                default:
                    throw new ProxyException("Unknown Service start error", initCode);
            }
        }

        int port = this.proxyService.getPort();
        this.currentAddress.set(new Address("127.0.0.1", port));
        this.started = true;

        Address address = getAddress();
        SocketUtil.setProxyAddress(address);
        EventDispatcher.getInstance().setProxy(address.getHost(), address.getPort());

        Address current = getAddress();
        if (current != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                SocketUtil.setSystemProxy(current.getHost(), current.getPort());
            }
            refreshHijackState();
        }

        address.getPort();
        // The result is discarded here. Whether traffic really goes through the proxy is decided
        // in handleEvent and tryRestartService, which pass this value to the service.
        shouldUseProxy();
    }

    private void applyProxyAddress() {
        Address address = getAddress();
        SocketUtil.setProxyAddress(address);
        EventDispatcher.getInstance().setProxy(address.getHost(), address.getPort());

        Address current = getAddress();
        if (current != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                SocketUtil.setSystemProxy(current.getHost(), current.getPort());
            }
            refreshHijackState();
        }

        address.getPort();
        shouldUseProxy();
    }

    /**
     * The log directory is external/com.maa.sdk/<deviceId> when debug is enabled and external
     * storage exists. Otherwise it is <dataDir>/com.maa.sdk. The operator id is appended in both
     * cases when it is non-empty. For example, dataDir /data/x with operator 46000 gives
     * /data/x/com.maa.sdk/46000/access.log.
     */
    private void initLogPaths() {
        ApiConfig config = getConfig();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        String dataDir = deviceInfo.getDataDir();
        String deviceId = deviceInfo.getDeviceId();
        String operatorId = deviceInfo.getOperatorId();

        StringBuilder builder = null;
        if (config.isDebugEnabled()) {
            String externalDir = Environment2.getExternalStorageDir();
            if (externalDir != null) {
                builder = new StringBuilder(externalDir);
                builder.append(File.separator).append("com.maa.sdk").append(File.separator).append(deviceId);
            }
        }

        if (builder == null) {
            builder = new StringBuilder(dataDir);
            builder.append(File.separator).append("com.maa.sdk");
        }

        if (!TextUtils.isEmpty(operatorId)) {
            builder.append(File.separator).append(operatorId);
        }

        String finalDir = builder.toString();
        new File(finalDir).mkdirs();
        this.logDir = finalDir;
        this.accessLogPath = new StringBuilder(this.logDir).append("/access.log").toString();
        this.debugLogPath = new StringBuilder(this.logDir).append("/debug.log").toString();

        // Route commands are sent to the service only when it exists. Before startService runs,
        // both addRoute and resetRoutes are no-ops.
        if (config.isDebugEnabled()) {
            addRoute(this.debugLogPath);
        } else {
            resetRoutes();
        }

        // The suffix is appended to the current device id on every call. Each config reapply
        // therefore adds it again, so a suffix "_a" applied twice gives "id_a_a".
        String extraId = config.getIdSuffix();
        if (!TextUtils.isEmpty(extraId)) {
            deviceInfo.setDeviceId(new StringBuilder(String.valueOf(deviceInfo.getDeviceId())).append(extraId).toString());
        }

        ReportJob.configure(config.getReportConfig());
    }

    private boolean isCrashRecoveryNeeded() {
        if (!getConfig().isEnabled()) {
            return true;
        }
        return this.preferences.getBoolean("ndk_crash_mark", false);
    }

    private void flushPendingEvents() {
        Iterator<HttpJob> it = this.pendingEvents.iterator();
        while (it.hasNext()) {
            HttpJob event = it.next();
            it.remove();
            EventDispatcher.getInstance().submit(event);
        }
    }

    private boolean isNetworkReady() {
        return NetworkMonitor.getState().isAvailable();
    }

    private static void flushLog() {
        ErrorReporter.getInstance().flush();
    }

    private void resetService() {
        getConfig().setProxyEnabled(false);
        try {
            this.proxyService.setProxyEnabled(false);
        } catch (ServiceException e) {
            ErrorReporter.getInstance().report(e);
            stopProxy();
        }
    }

    private void refreshAddress() {
        Address address = getAddress();
        if (address == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            SocketUtil.setSystemProxy(address.getHost(), address.getPort());
        }
        refreshHijackState();
    }

    /**
     * A restart pending from refreshHijackState is handed to ResetRunnable on the main thread
     * exactly once, because the flag is cleared before posting.
     */
    private void resetRestartState() {
        if (this.restartPending.get()) {
            this.restartPending.set(false);
            runOnMainThread(new ResetRunnable(this));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            SocketUtil.clearSystemProxy();
        }
    }

    private void retryStart() {
        this.preferences.setCrashMark(false);
        if (!getConfig().isEnabled()) {
            stopProxy();
            return;
        }
        try {
            startService();
            startAuthTimer();
            startHijackTimer();
            selectAndApplyHost();
        } catch (ProxyException e) {
            stopProxy();
        } catch (Throwable t) {
        }
    }

    private void stopProxyNow() {
        stopProxy();
    }

    private void runPendingRestart() {
        if (!this.restartPending.get()) {
            return;
        }
        this.restartPending.set(false);
        runOnMainThread(new ResetRunnable(this));
    }

    private boolean shouldShowToast() {
        ConfigView config = getConfig();
        return config.isToastEnabled() && !config.isReleaseMode() && !config.isSilentMode();
    }

    /**
     * No host list clears the host selection by passing null. A single host is applied directly.
     * Two or more hosts go to a speed test on the main thread, which picks one of them.
     */
    private void selectAndApplyHost() {
        if (!getConfig().hasHostList()) {
            onConfigUpdate(null);
            return;
        }

        HostList hosts = getConfig().getHostList();
        if (hosts.items.size() == 1) {
            onConfigUpdate(hosts.items.get(0));
            return;
        }

        runOnMainThread(new DetectRunnable(this, hosts));
    }

    /**
     * The period in the config is in minutes. For example, 5 gives 300000 ms. The existing timer
     * is kept when the period is unchanged, so repeated config applies do not reset its countdown.
     * Any failure is reported rather than thrown, because callers run inside auth callbacks.
     */
    private void startAuthTimer() {
        try {
            long interval = getConfig().getAuthPeriod() * 60000;
            if (this.authTimer != null) {
                AuthPeriodTask existingTask = (AuthPeriodTask) this.authTimer.getTask();
                if (interval == existingTask.getPeriod()) {
                    return;
                }
                this.authTimer.cancel();
            }

            StringBuilder sb = new StringBuilder("auth period start with ");
            sb.append(interval);
            sb.append(" ms");

            this.authTimer = Scheduler.getInstance().schedule(new AuthPeriodTask(this, interval));
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    private static ScheduledTask schedule(PeriodicTask task) {
        return Scheduler.getInstance().schedule(task);
    }

    public static ProxyHolder start(Context context, ProxySettings config) throws ProxyException {
        long startTime = System.currentTimeMillis();
        ProxyController controller = new ProxyController(context, config);
        ProxyHolder.setInstance(controller);
        ProxyHolder.getInstance().startProxy();
        System.currentTimeMillis();
        return ProxyHolder.getInstance();
    }

    private static String buildDataDir(boolean enableExternal, String internalDir, String deviceId, String operatorId) {
        StringBuilder builder = null;

        if (enableExternal) {
            String externalDir = Environment2.getExternalStorageDir();
            if (externalDir != null) {
                builder = new StringBuilder(externalDir);
                builder.append(File.separator).append("com.maa.sdk").append(File.separator).append(deviceId);
            }
        }

        if (builder == null) {
            builder = new StringBuilder(internalDir);
            builder.append(File.separator).append("com.maa.sdk");
        }

        if (!TextUtils.isEmpty(operatorId)) {
            builder.append(File.separator).append(operatorId);
        }

        String finalDir = builder.toString();
        new File(finalDir).mkdirs();
        return finalDir;
    }

    /**
     * This is synchronized with stopProxy, so a network change cannot act on a service that is
     * being torn down. A ServiceException from the service stops the whole proxy.
     */
    private synchronized void handleEvent(NetworkState policy) {
        if (this.started) {
            try {
                if (policy.isAvailable() && getConfig().isReportOnNetworkChange()) {
                    reportStats(1);
                }

                this.proxyService.onNetworkChanged();

                boolean shouldProxy = shouldUseProxy();
                this.proxyService.setProxyEnabled(shouldProxy);
                refreshHijackState();

                // Events that were queued while the network was down are sent once connectivity
                // returns. In recovery mode they are still flushed even though no service is
                // running.
                if (policy.isConnected()) {
                    flushPendingEvents();
                }
            } catch (ServiceException e) {
                stopProxy();
            }
        } else if (this.needsRecovery && policy.isConnected()) {
            flushPendingEvents();
        }
    }

    /**
     * Toasts and route changes must touch the UI thread, so work is run inline on the main thread
     * and posted otherwise.
     */
    private void runOnMainThread(Runnable task) {
        if (Environment2.isMainThread()) {
            task.run();
        } else {
            this.mainHandler.post(task);
        }
    }

    private void postDelayedTask(Runnable task, long delayMs) {
        this.mainHandler.postDelayed(task, 1000L);
    }

    /**
     * Hijack detection is scheduled only when the config has a period entry with a host list. Like
     * the auth timer, an unchanged period keeps the running task. A missing config leaves any
     * existing timer running.
     */
    private void startHijackTimer() {
        PeriodConfig periodConfig = getConfig().getHijackConfig();
        if (periodConfig == null || periodConfig.getHosts() == null) {
            return;
        }

        long interval = periodConfig.getPeriodMinutes() * 60000;
        if (this.hijackTimer != null) {
            HijackDetectTask existingTask = (HijackDetectTask) this.hijackTimer.getTask();
            if (interval == existingTask.getPeriod()) {
                return;
            }
            this.hijackTimer.cancel();
        }

        StringBuilder sb = new StringBuilder("hijack period detect start with ");
        sb.append(interval);
        sb.append(" ms");

        this.hijackTimer = Scheduler.getInstance().schedule(new HijackDetectTask(periodConfig));
    }

    private boolean initConfigRef() {
        String raw = this.preferences.getSavedConfig();
        ApiConfig parsed = raw != null && !TextUtils.isEmpty(raw) ? ApiConfig.parse(raw) : null;
        ApiConfig configToUse = parsed == null ? new ApiConfig() : parsed;
        return this.configRef.compareAndSet(null, configToUse);
    }

    private void reportStartStats() {
        reportStats(0);
    }

    private void reportPeriodicStats() {
        reportStats(1);
    }

    private void reportStopStats() {
        reportStats(2);
    }

    private void startTrafficTimer() {
        Scheduler.getInstance().schedule(new TrafficTask());
    }

    private void startWatchdog() {
        try {
            ConfigSnapshot config = getConfig().getWatchdogConfig();
            if (!config.isDisabled()) {
                String logPath = this.accessLogPath;
                if (this.watchdog != null) {
                    this.watchdog.stop();
                }
                this.watchdog = new Watchdog(config, logPath, new Reporter(this));
                this.watchdog.start();
                return;
            }
            if (this.watchdog != null) {
                this.watchdog.stop();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    private void restartWatchdog() {
        try {
            ConfigSnapshot config = getConfig().getWatchdogConfig();
            if (!config.isDisabled()) {
                String logPath = this.accessLogPath;
                if (this.watchdog != null) {
                    this.watchdog.stop();
                }
                this.watchdog = new Watchdog(config, logPath, new Reporter(this));
                this.watchdog.start();
                return;
            }
            if (this.watchdog != null) {
                this.watchdog.stop();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    /**
     * The counters are read and then zeroed in preferences before the report is sent. A failed
     * send therefore loses these counts, and they start again from 0.
     */
    private void reportStats(int reportType) {
        StatsBuilder builder = new StatsBuilder(DeviceInfo.getInstance());
        builder.setAuthStatus(this.authHelper.getStatus());
        builder.setNetwork(NetworkMonitor.getState().getName());
        builder.setAppExistTime(this.preferences.getInt("app_exist_time", 0));
        builder.setAppUrlCounts(this.preferences.getInt("app_url_counts", 0));
        builder.setReportType(reportType);

        this.preferences.setAppUrlCounts(0);
        this.preferences.setAppExistTime(0);

        StatsReport statsReport = new StatsReport(builder, new ReportCallback(this));
        StatsCollector.collect();
        StatsCollector.reset();
        addEvent(statsReport);
    }

    /**
     * Duplicates are detected by key, so at most one pending job per key waits for the network.
     */
    private void enqueueEvent(HttpJob event) {
        boolean exists = false;
        for (HttpJob pending : this.pendingEvents) {
            if (pending.getKey().equals(event.getKey())) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            this.pendingEvents.add(event);
        }
    }

    private void ensureWsgSupport(Context context) {
        if (this.preferences.getInt("wsg_support", -1) == -1) {
            int wsgFormat = 0;
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    Bitmap bmp = BitmapFactory.decodeStream(context.getAssets().open("has_alpha.wsg"));
                    if (bmp != null) {
                        wsgFormat = 2;
                    } else {
                        bmp = BitmapFactory.decodeStream(context.getAssets().open("no_alpha.wsg"));
                        wsgFormat = bmp != null ? 1 : 0;
                    }
                }
                this.preferences.putInt("wsg_support", wsgFormat);
            } catch (IOException e) {
            }
        }
    }

    private static ProxyController create(Context context) throws ProxyException {
        ProxySettings config = new ProxySettings();
        ProxyController controller = new ProxyController(context, config);
        controller.initialize();
        return controller;
    }

    private boolean applyConfig(String jsonConfig) {
        ApiConfig parsed = ApiConfig.parse(jsonConfig);
        if (parsed != null) {
            this.configRef.set(parsed);
            this.preferences.saveConfig(jsonConfig);
            return true;
        }
        return false;
    }

    public static DeviceInfo getSystemInfo() {
        return DeviceInfo.getInstance();
    }

    /**
     * Sockets are handed out only while the service runs. An empty host or a connect failure gives
     * null, never an exception.
     */
    @Override
    public final synchronized Socket openSocket(String host, int port, int timeout) {
        if (!this.started) return null;
        if (TextUtils.isEmpty(host)) return null;
        try {
            return SocketUtil.connect(host, port, timeout);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The toast is shown before the stopped check, so it can appear even after a stop. Once the
     * failure limit is reached, proxying is switched off through resetService while the service
     * keeps running. In recovery mode a failure ends the SDK.
     */
    final synchronized void onAuthFailure(StatsReport report) {
        showToast(MessageFormat.format("Authentication failure({0})", report.getMessage()));

        if (this.stopped) return;
        try {
            this.authHelper.recordFailure(report.getFailureCode());
            if (this.started) {
                startAuthTimer();
                if (this.authHelper.isFailureLimitReached()) {
                    resetService();
                    this.authFailureReason = report.getMessage();
                    Log.e(TAG, "Auth failure: " + this.authFailureReason);
                }
                ReportCallback.notifyResult(this);
            } else if (this.needsRecovery) {
                showToast("SDK terminated");
                stopProxy();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    /**
     * Jobs are sent immediately when the network is available. Otherwise they are queued with
     * per-key de-duplication until handleEvent flushes them.
     */
    public final void addEvent(HttpJob event) {
        if (NetworkMonitor.getState().isAvailable()) {
            EventDispatcher.getInstance().submit(event);
        } else {
            boolean exists = false;
            for (HttpJob pending : this.pendingEvents) {
                if (pending.getKey().equals(event.getKey())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                this.pendingEvents.add(event);
            }
        }
    }

    /**
     * A config that fails to parse keeps the previous one. In that case the timers and watchdog
     * are refreshed, or the proxy is stopped in recovery mode. A config that parses is persisted
     * and then applied. When the service is not running yet but recovery is pending, this is the
     * point where the service gets started.
     */
    final synchronized void onAuthSuccess(String jsonConfig) {
        if (this.stopped) return;
        try {
            this.authHelper.reset();
            boolean configApplied = false;
            ApiConfig parsed = ApiConfig.parse(jsonConfig);
            if (parsed != null) {
                configApplied = true;
                this.configRef.set(parsed);
                this.preferences.saveConfig(jsonConfig);
            }

            showToast("Authentication successful");

            if (getConfig().isEnabled()) {
                ReportCallback.notifyResult(this);
            } else {
                showToast("SDK terminated");
                Log.w(TAG, "SDK terminated");
            }

            if (!configApplied) {
                Log.e(TAG, "Config parse error");
                if (this.started) {
                    startAuthTimer();
                    startHijackTimer();
                    startWatchdog();
                } else if (this.needsRecovery) {
                    stopProxy();
                }
                return;
            }

            initLogPaths();

            if (this.started) {
                startAuthTimer();
                startHijackTimer();
                if (getConfig().isEnabled()) {
                    selectAndApplyHost();
                } else {
                    disconnect();
                }
            } else if (this.needsRecovery) {
                retryStart();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    @Override
    public final synchronized void closeSocket(Socket socket) throws IOException {
        if (!this.started) return;
        TagRegistry.removeName(socket.getLocalPort());
        socket.close();
    }

    @Override
    protected final void onNetworkChanged(boolean shutdown) {
        if (shutdown) {
            stopProxy();
            return;
        }
        handleEvent(NetworkMonitor.getState());
    }

    /**
     * When the auth check is due, meaning the expiry has passed or retries are outstanding, a
     * start report is sent instead of starting the watchdog. The watchdog then starts after a
     * successful auth.
     */
    @Override
    public final synchronized void startProxy() throws ProxyException {
        initialize();
        if (!this.needsRecovery) {
            startService();
            long interval = getConfig().getAuthExpiry();
            long lastCheckTime = this.authHelper.getLastCheckTime();
            int retryCount = this.authHelper.getRetryCount();
            boolean hasDue = AuthGate.isExpired(interval, lastCheckTime) || retryCount != 0;
            if (!hasDue) {
                startWatchdog();
            } else {
                reportStats(0);
            }
        } else {
            reportStats(0);
        }

        ErrorReporter.getInstance().flush();
        Scheduler.getInstance().schedule(new TrafficTask());

        // 若 URL 的 streamHandlers 被 360 替换, 则恢复其中保存的原始对象
        try {
            // This runs after the service, timers and first report are set up, so a reflection
            // problem here can never keep the proxy from starting.
            Class<?> clazz = Class.forName("java.net.URL");
            Field streamHandlersField = clazz.getDeclaredField("streamHandlers");
            String handlerTypeName = streamHandlersField.getType().getName();
            streamHandlersField.setAccessible(true);
            Object handlersObj = streamHandlersField.get(null);
            // A null static table means nothing has been installed yet, so there is nothing to
            // restore and the method ends here. Every reflection failure below is swallowed, so a
            // platform without this private field simply skips the restore.
            if (handlersObj == null) {
                return;
            }
            Class<?> handlersClass = handlersObj.getClass();
            // The handler table is swapped out when its runtime class name contains the checked
            // marker; the original table is taken to be the first declared field whose type
            // matches the type of URL.streamHandlers, and it is written back into the static
            // field. Only the first match is used.
            if (handlersClass.getName().contains("qihoo360")) {
                Log.d(Logger2.getTag(), "Found URL is hijacked by 360");
                Field[] fields = handlersClass.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getType().getName().equals(handlerTypeName)) {
                        Log.d(Logger2.getTag(), "Found original streamHandlers");
                        field.setAccessible(true);
                        streamHandlersField.set(null, field.get(handlersObj));
                        return;
                    }
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e2) {
        } catch (IllegalArgumentException e3) {
        } catch (ClassNotFoundException e4) {
        }
    }

    public final boolean addRoute(String routeConfig) {
        if (this.proxyService == null) {
            return false;
        }
        try {
            this.proxyService.sendCommand(0, routeConfig);
            return true;
        } catch (ServiceException e) {
            return false;
        }
    }

    /**
     * Routes are applied only when the mode for the current variant is enabled. The task runs now
     * and again about 1 s later. Each run that sees an address marks a restart as pending.
     */
    @Override
    public final void refreshHijackState() {
        if (Proxy.isSimplify()) {
            if (!this.settings.isSimplifyModeEnabled()) return;
        } else {
            if (!this.settings.isNormalModeEnabled()) return;
        }

        final ProxyController controller = this;
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                Address address = controller.getAddress();
                if (address != null) {
                    ProxyRoute.apply(controller.context, address.getHost(), address.getPort());
                    controller.restartPending.set(true);
                }
            }
        };

        runOnMainThread(task);
        postDelayedTask(task, 1000L);
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public final Address getAddress() {
        return currentAddress.get();
    }

    public final void showToast(String message) {
        ConfigView config = getConfig();
        if (!(config.isToastEnabled() && !config.isReleaseMode() && !config.isSilentMode())) {
            return;
        }

        final ProxyController controller = this;
        final String toastMessage = message;
        runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(controller.context, "maa: " + toastMessage, 1).show();
            }
        });
    }

    @Override
    public final NetworkState getPolicy() {
        return NetworkMonitor.getState();
    }

    public final String resolveHost(String host) {
        try {
            return this.proxyService.resolve(host);
        } catch (ServiceException e) {
            return "";
        }
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    /**
     * A non-empty host is stored on the profile for the current network type. Null or empty keeps
     * the existing host. The watchdog and diagnosis start only after a successful reload. A failed
     * reload has already stopped the proxy.
     */
    public final synchronized void onConfigUpdate(String jsonConfig) {
        if (this.stopped) return;
        try {
            if (!TextUtils.isEmpty(jsonConfig)) {
                ProfileConfig profile = getCurrentProfile();
                profile.setHost(jsonConfig);
                profile.setHostSelected(true);
            }

            if (tryRestartService()) {
                startWatchdog();
                ApiConfig config = getConfig();
                if (config.isDiagnosisEnabled()) {
                    DiagnosisHelper.startDiagnosis(this, this.context, new DiagnosisListener(this),
                            config.getDiagnosisConfig());
                }
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
        }
    }

    public final synchronized String getAuthError() {
        return this.authFailureReason;
    }

    public final Preferences getPreferences() {
        return this.preferences;
    }

    /**
     * With no connection this is always false. Otherwise it depends on the direct flag of the
     * profile for the current network type.
     */
    public final boolean shouldUseProxy() {
        if (!NetworkMonitor.getState().isConnected()) {
            return false;
        }
        return !getCurrentProfile().isDirect();
    }

    /**
     * The address is cleared first, so hijack refresh tasks still queued see null and skip
     * applying routes.
     */
    public final void disconnect() {
        this.currentAddress.set(null);
        resetRestartState();
        resetService();
    }

    public final void resetRoutes() {
        if (this.proxyService == null) return;
        try {
            this.proxyService.sendCommand(4, "");
        } catch (ServiceException e) {
        }
    }

    /**
     * The service is reloaded and proxying is then re-enabled for the current network. Any
     * ServiceException stops the whole proxy and returns false.
     */
    public final boolean tryRestartService() {
        try {
            this.proxyService.reload();
            boolean shouldProxy = shouldUseProxy();
            this.proxyService.setProxyEnabled(shouldProxy);
            return true;
        } catch (ServiceException e) {
            ErrorReporter.getInstance().report(e);
            stopProxy();
            return false;
        }
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final ProfileConfig getCurrentProfile() {
        int networkType = NetworkMonitor.getState().getType();
        return getConfig().getProfile(networkType);
    }

    public final ApiConfig getConfig() {
        return this.configRef.get();
    }

    public final ConfigHolder getProfileStore() {
        return this.profileStore;
    }

    public final NodeInfo getRouteInfo() {
        String profileName = getCurrentProfile().getName();
        return this.profileStore.getNode(profileName);
    }

    public final String getAccessLogPath() {
        return this.accessLogPath;
    }

    public final String getDebugLogPath() {
        return this.debugLogPath;
    }

    public final String getLogDir() {
        return this.logDir;
    }

    // ==================== Inner Classes ====================

    final class TrafficTask extends PeriodicTask {
        private static final short STEP = 10;
        private ProxyController controller = ProxyController.this;
        private int count = 0;

        @Override
        protected final void onRun() {
            this.count += STEP;
            this.controller.getPreferences().setAppExistTime(this.count);
        }

        @Override
        protected final long getPeriod() {
            return 10000;
        }

        @Override
        protected final long getInitialDelay() {
            return 10000;
        }
    }

    final class HijackDetectTask extends PeriodicTask {
        private final PeriodConfig config;
        private ProxyController controller = ProxyController.this;

        public HijackDetectTask(PeriodConfig config) {
            super();
            this.config = config;
        }

        @Override
        protected final long getPeriod() {
            return this.config.getPeriodMinutes() * 60000;
        }

        @Override
        protected final long getInitialDelay() {
            return 0;
        }

        /**
         * Any ServiceException cancels the periodic detection for good. It only starts again when
         * startHijackTimer is called.
         */
        @Override
        protected final void onRun() {
            String[] hosts = this.config.getHosts();
            if (hosts == null) return;
            try {
                this.controller.proxyService.detectHijack(hosts);
            } catch (ServiceException e) {
                this.controller.hijackTimer.cancel();
            }
        }
    }

    /**
     * The first run comes one full period after scheduling, not immediately. Each run sends a
     * report of type 2.
     */
    static final class AuthPeriodTask extends PeriodicTask {
        private final ProxyController proxy;
        private final long periodMs;

        public AuthPeriodTask(ProxyController proxy, long periodMs) {
            this.proxy = proxy;
            this.periodMs = periodMs;
        }

        @Override
        protected final long getPeriod() {
            return this.periodMs;
        }

        @Override
        protected final long getInitialDelay() {
            return this.periodMs;
        }

        @Override
        protected final void onRun() {
            this.proxy.reportStats(2);
        }
    }

    static final class ServiceCallback extends TunnelCallback {
        private final ProxyController proxy;

        public ServiceCallback(ProxyController proxy) {
            this.proxy = proxy;
        }

        @Override
        public final int getNetworkType() {
            int networkType = this.proxy.getPolicy().getType();
            // A network type of -1 is reported to the tunnel as 3.
            return networkType == -1 ? 3 : networkType;
        }

        @Override
        public final void onCrash(String domain) {
            this.proxy.getPreferences().setCrashMark(true);
            super.onCrash(domain);
        }

        @Override
        public final int getFlags() {
            return 0;
        }

        @Override
        public final void onDnsResolved(String host, String[] addresses, String nodeTag) {
            this.proxy.getProfileStore().putNode(host, addresses, nodeTag);
        }

        @Override
        public final void onHijackDetected(String url) {
            String logTag = ProxyController.TAG;
            this.proxy.addEvent(new HijackDetectReportJob(url));
        }

        @Override
        public final void onUrlCount(int port) {
            this.proxy.getPreferences().setAppUrlCounts(port);
        }
    }

    static final class DetectRunnable implements Runnable {
        private final ProxyController proxy;
        private final HostList hosts;
        /**
         * This captures the network type at creation time, so the speed test is tagged with the
         * network that was active when the host list arrived.
         */
        private final int generation;

        public DetectRunnable(ProxyController proxy, HostList hosts) {
            this.proxy = proxy;
            this.hosts = hosts;
            this.generation = proxy.getPolicy().getType();
        }

        @Override
        public final void run() {
            try {
                SpeedTestTask task = new SpeedTestTask(this.proxy, this.hosts);
                task.setNetworkType(this.generation);
                task.execute(new Void[0]);
            } catch (Throwable t) {
                String logTag = TAG;
                ErrorReporter.getInstance().report(t);
            }
        }
    }
}

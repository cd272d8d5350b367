/*
 * Runs a proxy node speed test off the main thread and hands the outcome to the ProxyController.
 * doInBackground loads the current profile's nodes, merges their hosts into the configured IP
 * list, and sends a raw HTTP request to those IPs for each configured URI through
 * NioSpeedTestImpl, collecting NodeInfo results. onPostExecute marks results for the profile's
 * first host as preferred and queues a SpeedTestReportJob. onConfigUpdate gets null on empty
 * results, errors, report failure or a generation mismatch, and otherwise the node the report job
 * returns.
 */
package com.albetor.sdk.network.speedtest;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.core.ProfileNodes;
import com.albetor.sdk.task.report.SpeedTestReportJob;
import com.albetor.sdk.policy.model.HostList;
import com.albetor.sdk.proxy.config.ProxyController;
import com.albetor.sdk.util.Logger2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SpeedTestTask extends AsyncTask<Void, Void, List<NodeInfo>> {
    static final String TAG = Logger2.formatTag("SpeedTestor");

    private final HostList config;
    /**
     * First host of the current profile's node list, written by buildSpeedTargets on the worker
     * thread and read in onPostExecute to mark preferred results.
     */
    private String firstHost;

    /**
     * Policy generation this test belongs to, set through setGeneration; it stays 0 if never set
     * and is compared against the live policy when the report succeeds.
     */
    int generation;

    final ProxyController proxyServer;

    public SpeedTestTask(final ProxyController server, final HostList speedTestConfig) {
        super();
        this.proxyServer = server;
        this.config = speedTestConfig;
    }

    private String buildRequest(final String uri) {
        final String auth = proxyServer.resolveHost(uri);
        if (config.testMode == 1) {
            return new StringBuilder()
                    .append(MessageFormat.format("GET {0} HTTP/1.1\r\n", uri))
                    .append(MessageFormat.format("X-MAA-Auth: {0}\r\n", (auth == null ? "" : auth)))
                    .append("Cache-Control: no-cache\r\n")
                    .append("Accept: */*\r\n")
                    .append("\r\n")
                    .toString();
        } else {
            return new StringBuilder()
                    .append(MessageFormat.format("HEAD {0} HTTP/1.1\r\n", uri))
                    .append(MessageFormat.format("X-MAA-Auth: {0}\r\n", (auth == null ? "" : auth)))
                    .append("mato-app-id: measured\r\n")
                    .append("Accept: */*\r\n")
                    .append("\r\n")
                    .toString();
        }
    }

    private void reportSpeed(final List<NodeInfo> result) {
        if (result == null || result.isEmpty()) {
            proxyServer.onConfigUpdate(null);
            return;
        }

        try {
            if (!TextUtils.isEmpty(firstHost)) {
                Iterator<NodeInfo> it = result.iterator();

                while (it.hasNext()) {
                    final NodeInfo entry = it.next();
                    if (entry.getHost().equals(firstHost)) {
                        entry.setPreferred(true);
                    }
                }
            }

            final SpeedTestReportJob reportJob = new SpeedTestReportJob(proxyServer, result,
                    config.testMode);
            reportJob.setCallback(new SpeedTestReportJob.Callback2() {

                @Override
                public void onSuccess() {

                    final int cur = proxyServer.getPolicy().getGeneration();
                    final int speedTest = generation;
                    boolean mark = speedTest == cur;
                    if (!mark) {
                        proxyServer.onConfigUpdate(null);
                        return;
                    }
                    final String currentNode = reportJob.getNode();

                    proxyServer.onConfigUpdate(currentNode);
                }

                @Override
                public void onFailure(String message) {
                    proxyServer.onConfigUpdate(null);
                }

            });
            proxyServer.addEvent(reportJob);
        } catch (Throwable e) {
            ErrorReporter.getInstance().report(e);
            proxyServer.onConfigUpdate(null);
        }
    }

    private void markPreferredHost(final List<NodeInfo> result) {
        if (TextUtils.isEmpty(firstHost)) {
            return;
        }

        Iterator<NodeInfo> it = result.iterator();

        while (it.hasNext()) {
            final NodeInfo entry = it.next();
            if (entry.getHost().equals(firstHost)) {
                entry.setPreferred(true);
            }
        }
    }

    private List<NodeInfo> buildSpeedTargets() {
        try {
            // This is the config's own list, not a copy, so the profile hosts appended below
            // remain in config.ipList after the task.
            final List<String> ipList = config.ipList;
            final List<String> uris = config.uriList;

            final String profileName = proxyServer.getCurrentProfile().getName();
            ProfileNodes rateItemList = proxyServer.getProfileStore().get(
                    profileName);

            // A store miss triggers a load and a second lookup; if that still gives null, or the
            // profile lists no hosts, the dereferences below throw and the outer catch makes the
            // method return null.
            if (rateItemList == null) {
                proxyServer.getProfileStore().load(profileName);
                rateItemList = proxyServer.getProfileStore().get(profileName);
            }

            // An unavailable profile returns null, which onPostExecute handles like an empty
            // result.
            boolean mark = rateItemList.isAvailable();
            if (!mark) {
                return null;
            }

            String[] array = rateItemList.getHosts();
            firstHost = array[0];

            // Appends only hosts not already present; for example ipList [a, b] with profile hosts
            // [b, c] becomes [a, b, c].
            for (int i = 0; i < array.length; i++) {
                if (!ipList.contains(array[i])) {
                    ipList.add(array[i]);
                }
            }

            final List<NodeInfo> result = new ArrayList<NodeInfo>();

            for (String uri : uris) {
                try {
                    final String auth = proxyServer.resolveHost(uri);

                    final String req;
                    // testMode 1 sends a GET with Cache-Control no-cache, and any other value
                    // sends a HEAD with a mato-app-id header. Both carry the resolved value in
                    // X-MAA-Auth, empty when resolveHost returns null, and end with a blank line
                    // that closes the header block.
                    if (config.testMode == 1) {
                        req = new StringBuilder()
                                .append(MessageFormat.format("GET {0} HTTP/1.1\r\n", uri))
                                .append(MessageFormat.format("X-MAA-Auth: {0}\r\n", (auth == null ? "" : auth)))
                                .append("Cache-Control: no-cache\r\n")
                                .append("Accept: */*\r\n")
                                .append("\r\n")
                                .toString();
                    } else {
                        req = new StringBuilder()
                                .append(MessageFormat.format("HEAD {0} HTTP/1.1\r\n", uri))
                                .append(MessageFormat.format("X-MAA-Auth: {0}\r\n", (auth == null ? "" : auth)))
                                .append("mato-app-id: measured\r\n")
                                .append("Accept: */*\r\n")
                                .append("\r\n")
                                .toString();
                    }

                    // Results from every URI go into one list; a URI whose request or run throws
                    // is skipped, keeping what was already gathered.
                    final NioSpeedTestImpl speedTestImpl = new NioSpeedTestImpl(ipList, req,
                            config.testMode);
                    result.addAll(speedTestImpl.run());
                } catch (Throwable err) {
                }
            }

            return result;
        } catch (Throwable err) {
        }

        return null;
    }

    private ProfileNodes getCachedEntry() {
        final String profileName = proxyServer.getCurrentProfile().getName();
        ProfileNodes rateItemList = proxyServer.getProfileStore().get(
                profileName);

        if (rateItemList != null) {
            return rateItemList;
        }

        proxyServer.getProfileStore().load(profileName);
        return proxyServer.getProfileStore().get(profileName);
    }

    public final void start() {
        // An AsyncTask instance can be executed only once, so each test needs a new SpeedTestTask;
        // doInBackground then runs on a worker thread and onPostExecute on the main thread.
        this.execute(new Void[0]);
    }

    public final void setGeneration(final int generation) {
        this.generation = generation;
    }

    @Override
    protected final List<NodeInfo> doInBackground(final Void... params) {
        return buildSpeedTargets();
    }

    @Override
    protected final void onPostExecute(final List<NodeInfo> result) {
        // A null or empty list passes a null node to onConfigUpdate and sends no report.
        if (result == null || result.isEmpty()) {
            proxyServer.onConfigUpdate(null);
            return;
        }

        try {
            // Only entries whose host equals the profile's first host are marked; with no first
            // host nothing is marked.
            if (!TextUtils.isEmpty(firstHost)) {
                Iterator<NodeInfo> it = result.iterator();

                while (it.hasNext()) {
                    final NodeInfo entry = it.next();
                    if (entry.getHost().equals(firstHost)) {
                        entry.setPreferred(true);
                    }
                }
            }

            final SpeedTestReportJob reportJob = new SpeedTestReportJob(proxyServer, result,
                    config.testMode);
            reportJob.setCallback(new SpeedTestReportJob.Callback2() {

                @Override
                public void onSuccess() {

                    // The live generation is read when the report succeeds, not when the test
                    // began; if setGeneration(3) was called but the policy has since moved to 4,
                    // the node is dropped and null is passed instead.
                    final int cur = proxyServer.getPolicy().getGeneration();
                    final int speedTest = generation;
                    boolean mark = speedTest == cur;
                    if (!mark) {
                        proxyServer.onConfigUpdate(null);
                        return;
                    }
                    final String currentNode = reportJob.getNode();

                    proxyServer.onConfigUpdate(currentNode);
                }

                @Override
                public void onFailure(String message) {
                    proxyServer.onConfigUpdate(null);
                }

            });
            // The report job goes on the controller's event queue; any throw while building or
            // queuing it is sent to ErrorReporter and ends with a null node.
            proxyServer.addEvent(reportJob);
        } catch (Throwable e) {
            ErrorReporter.getInstance().report(e);
            proxyServer.onConfigUpdate(null);
        }
    }
}

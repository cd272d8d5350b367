/*
 * Runs HTTP probes against a list of hosts on port 80 through one non-blocking selector and
 * returns NodeInfo results. run opens one connection per host and then loops. Each pass selects
 * for up to a second, handles ready keys (finish the connect, write the request payload, read one
 * response), cancels sessions older than the timeout, and stops once every registered request has
 * a response or is cancelled. Each session is a SpeedTestRequest attached to its selection key and
 * also listed under its host in sessionsByHost. A host that answers with status 200 (and, in mode
 * 0, usable rtt and cpuRate) is probed again, up to three sessions. Afterwards the selector is
 * closed and each host's sessions are merged, with failed and timed-out hosts reported as
 * placeholder entries.
 */
package com.albetor.sdk.network.speedtest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class NioSpeedTestImpl {

    private static final String LOG_TAG = "NioSpeedTestImpl";

    private static final int DEFAULT_PORT = 80;

    /**
     * The count includes the first session, so a host gets at most three samples through retries.
     */
    private static final int MAX_ATTEMPTS = 3;

    /**
     * The limit covers the whole session from connect to response, measured from startTime, not
     * only the TCP connect.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * Timeouts are checked after each select returns, so a session can outlive CONNECT_TIMEOUT_MS
     * by up to about this long.
     */
    private static final int SELECT_TIMEOUT_MS = 1000;

    private final List<String> hosts;

    private final String requestPayload;

    /**
     * Mode 0 also requires rtt and cpuRate from the response headers and records them. Any other
     * value ignores them.
     */
    private final int mode;

    private final Selector selector;

    /**
     * Hosts whose connect threw or failed to complete. They are reported with delay 0 and status
     * -1.
     */
    private final ArrayList<String> failedHosts;

    /**
     * Hosts that had a session cancelled by checkTimeouts. One entry is added per timed-out
     * session.
     */
    private final ArrayList<String> timedOutHosts;

    /**
     * Holds every session opened for a host, in opening order, retries included. Its size is the
     * attempt count checked against MAX_ATTEMPTS.
     */
    private final HashMap<String, List<SpeedTestRequest>> sessionsByHost;

    public NioSpeedTestImpl(List<String> hosts, String requestPayload, int mode) throws IOException {
        this.hosts = hosts;
        this.requestPayload = requestPayload;
        this.mode = mode;
        // Selector.open can throw IOException, which the constructor passes on.
        this.selector = Selector.open();
        this.failedHosts = new ArrayList<String>();
        this.timedOutHosts = new ArrayList<String>();
        this.sessionsByHost = new HashMap<String, List<SpeedTestRequest>>();
    }

    private void connect(String host, int port) throws IOException {
        SocketChannel channel = SocketChannel.open();
        channel.configureBlocking(false);
        // A non-blocking connect usually returns before the handshake ends. Completion is handled
        // on OP_CONNECT in processReadyKeys.
        channel.connect(new InetSocketAddress(host, port));

        SpeedTestRequest request = new SpeedTestRequest(host, port, mode);
        // Setting startTime makes isStarted true, so checkTimeouts measures this session from
        // here.
        request.startTime = System.currentTimeMillis();

        request.getHost();

        // The session is listed under its host before registration, so it is counted even if
        // register then throws.
        if (!sessionsByHost.containsKey(host)) {
            List<SpeedTestRequest> sessions = new ArrayList<SpeedTestRequest>();
            sessions.add(request);
            sessionsByHost.put(host, sessions);
        } else {
            sessionsByHost.get(host).add(request);
        }

        // The request travels as the key attachment, which is how the select loop finds the
        // session behind a ready channel.
        channel.register(selector, SelectionKey.OP_CONNECT, request);
    }

    /**
     * Reads one response and decides on a retry by the same rules as the readable branch of
     * processReadyKeys.
     */
    private void handleRead(SelectionKey key) throws IOException {
        SpeedTestRequest request = (SpeedTestRequest) key.attachment();
        if (null == request) {
            return;
        }

        SocketChannel channel = (SocketChannel) key.channel();
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        int read = channel.read(buffer);

        if (read <= 0) {
            return;
        }

        ((Buffer) buffer).flip();
        byte[] bytes = new byte[read];

        System.arraycopy(buffer.array(), 0, bytes, 0, read);

        request.onResponse(bytes);
        key.cancel();

        NodeInfo node = request.getResult();

        String host = node.getHost();
        List<SpeedTestRequest> sessions = sessionsByHost.get(host);

        // Example: after the first 200 response the host has 1 session, and 1 < 3, so a second
        // connect follows. After the third response the list holds 3 entries and retrying stops.
        boolean sessionCountIsNotExceed = (sessions.size() < MAX_ATTEMPTS);
        boolean resultIsAvailable = (200 == node.getStatus());
        boolean rttIsAvailable = (0 != mode) || (node.getRtt() >= 0 && !(node.getCpuRate() < 0.0));
        boolean needRetry = sessionCountIsNotExceed && resultIsAvailable && rttIsAvailable;

        if (needRetry) {
            retry(request);
            return;
        }
        request.getHost();
    }

    /**
     * Returns true under the same three conditions that trigger a retry: fewer than MAX_ATTEMPTS
     * sessions, status 200, and in mode 0 a non-negative rtt and cpuRate.
     */
    private boolean isSuccessful(SpeedTestRequest request) {
        NodeInfo node = request.getResult();

        String host = node.getHost();
        List<SpeedTestRequest> sessions = sessionsByHost.get(host);

        boolean sessionCountIsNotExceed = (sessions.size() < MAX_ATTEMPTS);
        if (!sessionCountIsNotExceed) {
            return false;
        }

        boolean resultIsAvailable = (200 == node.getStatus());
        if (!resultIsAvailable) {
            return false;
        }

        boolean rttIsAvailable = (0 != mode) || (node.getRtt() >= 0 && !(node.getCpuRate() < 0.0));
        if (!rttIsAvailable) {
            return false;
        }

        return true;
    }

    private void connectAll() {
        for (String host : hosts) {
            try {
                connect(host, DEFAULT_PORT);
            } catch (Throwable cause) {
                failedHosts.add(host);
                new StringBuilder(String.valueOf(host)).append(" connect error");
            }
        }
    }

    private boolean retry(SpeedTestRequest request) {
        String host = request.getHost();
        int port = request.getPort();
        try {
            connect(host, port);
            return true;
        } catch (IOException e) {
            // retry records the host as failed only on IOException. Other throwables propagate to
            // the caller.
            failedHosts.add(host);
            return false;
        }
    }

    /**
     * Closing each registered channel also drops its key. The selector is closed last, so no
     * selection works after this.
     */
    private void closeAll() throws IOException {
        Set<SelectionKey> keys = selector.keys();
        for (SelectionKey key : keys) {
            if (key.channel().isOpen()) {
                try {
                    key.channel().close();
                } catch (IOException e) {
                }
            }
        }
        if (selector.isOpen()) {
            selector.close();
        }
    }

    private void processReadyKeys() throws ClosedChannelException, IOException {
        Set<SelectionKey> selectedKeys = selector.selectedKeys();
        Iterator<SelectionKey> keyIterator = selectedKeys.iterator();

        while (keyIterator.hasNext()) {
            SelectionKey key = keyIterator.next();
            // Removing the key from the selected set is needed because the selector never clears
            // it. Otherwise it would be handled again on the next pass.
            keyIterator.remove();

            if (key.isValid()) {
                SocketChannel channel = (SocketChannel) key.channel();

                if (key.isConnectable()) {
                    boolean connected;
                    try {
                        // finishConnect can return false while the handshake is still going. The
                        // key then stays interested in connect and is checked again on the next
                        // select.
                        connected = channel.isConnectionPending() && channel.finishConnect();
                    } catch (IOException e) {
                        // A failed connect is recorded once per host and its session is cancelled,
                        // which lets allDone count it as finished.
                        SpeedTestRequest request = (SpeedTestRequest) key.attachment();
                        if (!failedHosts.contains(request.getHost())) {
                            failedHosts.add(request.getHost());
                        }
                        request.cancel();
                        key.cancel();
                        try {
                            channel.close();
                        } catch (IOException closeError) {
                        }
                        continue;
                    }
                    if (connected) {
                        // getBytes uses the platform default charset. A single write is issued,
                        // and the key is then switched to read.
                        ByteBuffer buf = ByteBuffer.wrap(requestPayload.getBytes());
                        channel.write(buf);

                        SpeedTestRequest request = (SpeedTestRequest) key.attachment();
                        // Registering the same channel with the same selector again updates the
                        // existing key's interest set to read and keeps the request attached.
                        channel.register(selector, SelectionKey.OP_READ, request);
                    }
                } else if (key.isReadable()) {
                    SpeedTestRequest request = (SpeedTestRequest) key.attachment();
                    if (null == request) {
                        continue;
                    }

                    SocketChannel channelInkey = (SocketChannel) key.channel();
                    ByteBuffer buffer = ByteBuffer.allocate(1024);
                    // One read of up to 1024 bytes is taken as the whole response. If the blank
                    // line that ends the headers is not in it, the status becomes -2.
                    int read = channelInkey.read(buffer);

                    // A zero or end-of-stream read leaves the key in place. checkTimeouts later
                    // cancels it once the session is over CONNECT_TIMEOUT_MS old.
                    if (read <= 0) {
                        continue;
                    }

                    ((Buffer) buffer).flip();
                    byte[] bytes = new byte[read];

                    System.arraycopy(buffer.array(), 0, bytes, 0, read);

                    request.onResponse(bytes);
                    // The finished session's key is cancelled and its channel closed, so only a
                    // retry keeps this host in the selector.
                    key.cancel();
                    channelInkey.close();

                    NodeInfo node = request.getResult();

                    String host = node.getHost();
                    List<SpeedTestRequest> sessions = sessionsByHost.get(host);

                    boolean sessionCountIsNotExceed = (sessions.size() < MAX_ATTEMPTS);
                    boolean resultIsAvailable = (200 == node.getStatus());
                    // Outside mode 0 the header values are not checked, so any 200 response
                    // qualifies for a retry.
                    boolean rttIsAvailable = (0 != mode)
                            || (node.getRtt() >= 0 && !(node.getCpuRate() < 0.0));
                    boolean needRetry = sessionCountIsNotExceed && resultIsAvailable
                            && rttIsAvailable;

                    if (needRetry) {
                        retry(request);
                    } else {
                        request.getHost();
                    }
                }
            }
        }
    }

    private void checkTimeouts() {
        long current = System.currentTimeMillis();

        Set<SelectionKey> keys = selector.keys();
        for (SelectionKey key : keys) {
            SpeedTestRequest request = (SpeedTestRequest) key.attachment();

            if (null != request && !request.isResponseReceived()) {
                boolean started = request.isStarted();

                // Example: a session started at 10000 ms is cancelled at the first check at or
                // after 13000 ms, even if it connected and is still waiting for the response.
                if (started && current >= request.startTime + CONNECT_TIMEOUT_MS) {
                    // cancel request
                    timedOutHosts.add(request.getHost());
                    request.cancel();
                    key.cancel();
                    try {
                        key.channel().close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * A key counts as done once its request has a response or is cancelled, and keys without an
     * attachment are ignored. With no keys left at all, the method returns true.
     */
    private boolean allDone() {
        boolean allDone = true;

        Set<SelectionKey> keys = selector.keys();
        for (SelectionKey key : keys) {
            SpeedTestRequest request = (SpeedTestRequest) key.attachment();

            if (null != request) {
                boolean received = request.isResponseReceived();
                boolean cancelled = request.isCancelled();

                if (!received && !cancelled) {
                    allDone = false;
                    break;
                }
            }
        }

        return allDone;
    }

    private final List<NodeInfo> collectResults() {
        List<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();

        // A host whose connect threw before its session was listed never appears here and is
        // reported only through failedHosts.
        Set<String> hosts = sessionsByHost.keySet();

        for (String host : hosts) {
            // A failure or timeout on any session of a host drops all of that host's collected
            // samples.
            if (failedHosts.contains(host) || timedOutHosts.contains(host)) {
                continue;
            }

            NodeInfo node = null;

            List<SpeedTestRequest> sessions = sessionsByHost.get(host);

            for (SpeedTestRequest session : sessions) {
                SpeedTestRequest request = session;

                // The first session's NodeInfo becomes the accumulator, and each later session is
                // merged into it with mergeFrom.
                if (null == node) {
                    node = request.getResult();
                } else {
                    NodeInfo anotherNode = request.getResult();
                    node.mergeFrom(anotherNode);
                }
            }

            // The sample count is the number of sessions opened for the host, retries included.
            node.setSampleCount(sessions.size());
            nodeInfoList.add(node);
        }

        for (String host : failedHosts) {

            // Add failed node to result.
            NodeInfo node = new NodeInfo();
            node.setHost(host);
            node.setDelay(0);
            node.setStatus(-1);
            node.setRtt(-1);

            nodeInfoList.add(node);
        }

        for (String host : timedOutHosts) {

            NodeInfo node = new NodeInfo();
            node.setHost(host);
            node.setDelay(CONNECT_TIMEOUT_MS);
            node.setStatus(-1);
            // rtt and cpuRate are filled only in mode 0, matching what onResponse sets.
            if (0 == mode) {
                node.setRtt(-1);
                node.setCpuRate(-1.0);
            }

            nodeInfoList.add(node);
        }

        return nodeInfoList;
    }

    public final List<NodeInfo> run() {
        // A host whose initial connect throws goes to failedHosts and gets no selector key.
        for (String host : hosts) {
            try {
                connect(host, DEFAULT_PORT);
            } catch (Throwable cause) {
                failedHosts.add(host);
                new StringBuilder(String.valueOf(host)).append(" connect error");
            }
        }

        while (true) {
            try {
                // select returns after at most a second even when nothing is ready, so timeouts
                // are still checked while all hosts are silent.
                int selected = selector.select(SELECT_TIMEOUT_MS);
                if (selected > 0) {
                    processReadyKeys();
                }
                checkTimeouts();
                if (allDone()) {
                    break;
                }
            } catch (Throwable cause) {
                // An error in one pass is swallowed and the loop goes on. The loop ends only
                // through allDone.
                continue;
            }
        }

        try {
            // Results come from the request objects, not the channels, so closing everything first
            // loses nothing.
            closeAll();
        } catch (IOException cause) {
        }

        return collectResults();
    }
}

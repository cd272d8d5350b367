/*
 * Holds the state of one probe session: its timing, its received and cancelled flags, and the
 * NodeInfo it fills in. NioSpeedTestImpl creates one per connection and sets startTime when
 * connecting. It then calls onResponse with the bytes of a single read, or cancel on failure or
 * timeout. onResponse measures the delay and hands the bytes to the nested HttpResponseParser. The
 * parser pulls out the status code and, in mode 0, the CPU-Rates and X-PO-RTT header values.
 */
package com.albetor.sdk.network.speedtest;

import com.albetor.sdk.util.Logger2;

import java.util.HashMap;

public final class SpeedTestRequest {
    private static final String LOG_TAG = Logger2.formatTag("SpeedTestRequest");

    /**
     * Milliseconds since the epoch. It stays 0 until set, and isStarted reads 0 as not started.
     */
    public long startTime = 0;

    private boolean responseReceived = false;

    private boolean cancelled = false;

    private final NodeInfo result;

    private final int port;

    /**
     * Mode 0 makes onResponse copy cpuRate and rtt into the result. Other modes leave them
     * untouched.
     */
    private final int mode;

    public SpeedTestRequest(String host, int port, int mode) {
        this.result = new NodeInfo();
        this.result.setHost(host);
        this.port = port;
        this.mode = mode;
    }

    public final NodeInfo getResult() {
        return this.result;
    }

    public final void onResponse(byte[] bytes) {
        // A response arriving after cancel is ignored, so a cancelled session keeps status -1 and
        // never counts as received.
        if (this.cancelled) {
            return;
        }

        this.responseReceived = true;

        NodeInfo result = this.result;
        result.getHost();
        // The delay is wall-clock time from startTime to now, cast to int. For example, a session
        // started at 5000 and answered at 5120 gives 120.
        result.setDelay((int) (System.currentTimeMillis() - this.startTime));

        try {
            HttpResponseParser rp = new HttpResponseParser();

            // Example: "HTTP/1.1 200 OK", then "X-PO-RTT: 12" and a blank line, yields status 200,
            // rtt 12 and cpuRate -2, since CPU-Rates is absent.
            if (rp.parse(bytes)) {
                result.setStatus(rp.statusCode);
                if (0 == this.mode) {
                    result.setCpuRate(rp.cpuRate);
                    result.setRtt(rp.rtt);
                }

            } else {
                // -2 marks a response that could not be parsed, distinct from the -1 that cancel
                // sets.
                result.setStatus(-2);
                if (0 == this.mode) {
                    result.setCpuRate(-2.0);
                    result.setRtt(-2);
                }
            }

        } catch (Throwable cause) {
        }
    }

    public final boolean isResponseReceived() {
        return this.responseReceived;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isStarted() {
        return (this.startTime > 0);
    }

    public final void markStarted() {
        this.startTime = System.currentTimeMillis();

        NodeInfo result = this.result;
        result.getHost();
    }

    public final void cancel() {
        this.cancelled = true;

        NodeInfo result = this.result;

        result.setStatus(-1);
        result.getHost();
    }

    public final String getHost() {
        return this.result.getHost();
    }

    public final int getPort() {
        return this.port;
    }

    static final class HttpResponseParser {
        /**
         * Stays -1 until a status line parses. The -2 defaults for cpuRate and rtt remain when
         * their headers are absent.
         */
        public int statusCode = -1;

        public double cpuRate = -2;

        public int rtt = -2;

        private HttpResponseParser() {
        }

        private static HashMap<String, String> parseHeaders(String[] lines) {
            HashMap<String, String> headers = new HashMap<String, String>();

            // the first line is the status line
            for (int i = 1; i < lines.length; ++i) {
                String line = lines[i];
                // The line is split at the first colon, so a value may contain colons. Names are
                // kept untrimmed and matched case-sensitively, and a repeated name keeps its last
                // value.
                int index = line.indexOf(":");

                if (-1 != index) {
                    String name = line.substring(0, index);
                    String value = "";
                    try {
                        value = line.substring(index + 1).trim();
                        headers.put(name, value);
                    } catch (IndexOutOfBoundsException cause) {
                    }
                }
            }

            return headers;
        }

        public final boolean parse(byte[] bytes) {
            // The bytes are decoded with the platform default charset. Only the text up to the
            // first blank line is examined.
            String message = new String(bytes);
            int index = message.indexOf("\r\n\r\n");

            if (-1 == index) {
                return false;
            }

            String head = message.substring(0, index);
            String[] lines = head.split("\r\n");

            if (0 == lines.length) {
                return false;
            }

            String statusLine = lines[0];
            String[] slices = statusLine.split(" ");

            // The status line needs at least three space-separated fields, so "HTTP/1.1 200"
            // without a reason phrase is rejected.
            if (3 > slices.length) {
                return false;
            }

            String protocol = slices[0];
            if (!protocol.startsWith("HTTP")) {
                return false;
            }

            String sc = slices[1];

            try {
                // statusCode may already be set when a later header fails to parse, but onResponse
                // then overwrites the status with -2.
                this.statusCode = Integer.parseInt(sc);
            } catch (NumberFormatException cause) {
                return false;
            }

            HashMap<String, String> headers = parseHeaders(lines);

            if (headers.containsKey("CPU-Rates")) {
                String value = headers.get("CPU-Rates");
                try {
                    this.cpuRate = Double.parseDouble(value);
                } catch (NumberFormatException cause) {
                    return false;
                }
            }

            if (headers.containsKey("X-PO-RTT")) {
                String value = headers.get("X-PO-RTT");
                try {
                    this.rtt = Integer.parseInt(value);
                } catch (NumberFormatException cause) {
                    return false;
                }
            }

            return true;
        }
    }
}

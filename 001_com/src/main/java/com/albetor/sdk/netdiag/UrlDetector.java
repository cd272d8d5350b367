/*
 * Probes a URL with a plain GET and then reads back the network log record written after the
 * probe, copying its figures into a DetectResult. detect stamps the start time before the request,
 * so applyLatestRecord can pick the first parsed record whose timestamp is not earlier than that
 * moment. The GET outcome itself is not used. Only the chosen record decides the reported status,
 * host, ping counts and delay.
 */
package com.albetor.sdk.netdiag;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.util.SocketUtil;

public final class UrlDetector {

    private static final String LOG_TAG = Logger2.formatTag("URLDetector");

    public static DetectResult detect(String url) {
        final DetectResult result = new DetectResult(url);
        // The time is taken before pingUrl, so records logged during this probe pass the
        // startTimeMs <= timestampMs test below.
        result.startTimeMs = System.currentTimeMillis();

        pingUrl(url);
        applyLatestRecord(result);
        return result;
    }

    private static void applyLatestRecord(DetectResult result) {
        // 578 is the status that stays in place when there are no records or none is recent
        // enough.
        result.status = 578;
        NetLogParser.LogRecord[] records = NetLogParser.parseRecords(result.url);
        NetLogParser.LogRecord record = null;

        if (records == null) {
            return;
        }

        // first record logged at or after the detection start
        for (NetLogParser.LogRecord r : records) {
            // Records are scanned in the order parseRecords returns them. With a start of 1000 and
            // timestamps 900, 1005 and 1010, the record at 1005 is chosen.
            if (result.startTimeMs <= r.timestampMs) {
                record = r;
                break;
            }
        }

        if (record == null) {
            return;
        }

        result.remark = record.remark;
        result.status = record.status;
        result.host = record.host;
        result.pingSent = record.pingSent;
        result.label = record.label;
        result.pingReceived = record.pingReceived;
        result.pingLost = record.pingLost;
        result.pingDelayed = record.pingDelayed;
        result.pingTimeouts = record.pingTimeouts;
        result.delay = record.delay;
    }

    private static boolean pingUrl(String url) {
        boolean success = false;
        HttpURLConnection connection = null;

        try {
            connection = openConnection2(url);
            // The connect and the reads are each capped at 10000 ms.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                byte[] bytes = new byte[1024];

                // The body is read in 1024-byte chunks and thrown away until end of stream. Only a
                // 200 response is drained.
                while (is.read(bytes) != -1) {
                    // consume response
                }
            }
            // This is reached whenever getResponseCode returns without throwing, so non-200 codes
            // also count as success.
            success = true;

        } catch (Exception cause) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Any exception leaves the result false. An opened connection is disconnected in either
        // case.
        return success;
    }

    private static HttpURLConnection openConnection2(String urlStr)
            throws MalformedURLException, IOException {
        HttpURLConnection conn;
        // A connection is opened only through the proxy that SocketUtil returns. With no proxy, or
        // when opening through it throws UnsupportedOperationException, the method returns null.
        Proxy proxy = SocketUtil.getProxy();
        if (null != proxy) {
            try {
                conn = (HttpURLConnection) new URL(urlStr)
                        .openConnection(proxy);
                return conn;
            } catch (UnsupportedOperationException ex) {
                new StringBuilder("exception: ").append(ex.getMessage());
            }
        }
        return null;
    }
}

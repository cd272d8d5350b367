/*
 * Holds one host IP per instance for tagging requests. It picks one at random from the given array
 * at construction and sends it in the X-MAA-Host-IP header made by createHostHeader. checkHostIp
 * swaps it for any non-empty value a response carries in that header, so later headers echo the
 * response's value.
 */
package com.albetor.sdk.job;

import android.text.TextUtils;

import com.albetor.sdk.util.Environment2;
import com.albetor.sdk.util.Logger2;

import org.apache.http.Header;

public final class HostIpGuard {
    private static final String HOST_IP_HEADER = "X-MAA-Host-IP";
    private final String jobName;

    private String hostIp;

    private static final String TAG = Logger2.formatTag("JobAntiHijack");

    public HostIpGuard(String job, String[] hostIps) {
        this.jobName = job;
        if (hostIp == null) {
            hostIp = pickRandomHost(hostIps);
        }
    }

    /**
     * Makes a negative random int positive and takes it modulo the array length; for example n =
     * -7 with three hosts gives index 7 % 3 = 1.
     */
    private static String pickRandomHost(String[] hostIps) {
        final int n = Environment2.getRandom().nextInt();
        final int ix = (n < 0 ? -n : n);
        return hostIps[ix % hostIps.length];
    }

    private static String findHostIpHeader(final Header[] headers) {
        for (int i = 0; i < headers.length; i++) {
            if (HOST_IP_HEADER.equalsIgnoreCase(headers[i].getName())) {
                return headers[i].getValue();
            }
        }

        return null;
    }

    public Header createHostHeader() {

        return new HttpJob.SimpleHeader(HOST_IP_HEADER, hostIp);
    }

    /**
     * Null headers leave the IP unchanged; the name match is case-insensitive and the first
     * matching header wins.
     */
    public void checkHostIp(final Header[] headers) {
        if (headers == null) {
            return;
        }

        String h = findHostIpHeader(headers);
        if (!TextUtils.isEmpty(h)) {
            if (!h.equals(hostIp)) {
                this.hostIp = h;
            }
        }
    }
}

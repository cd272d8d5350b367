/*
 * Packages one network diagnosis report as a multipart HTTP body for the ReportJob machinery,
 * which calls buildEntity to get the body it sends. The constructor only stores the metadata
 * strings and the payload bytes. buildEntity turns the metadata into text parts and the bytes into
 * one file part. Failures while building are reported, not thrown.
 */
package com.albetor.sdk.netdiag;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.job.MultipartEntity;
import com.albetor.sdk.job.ReportJob;
import com.albetor.sdk.util.Logger2;

public class NetworkDiagnosisSender extends ReportJob {
    private static final String LOG_TAG = Logger2.formatTag("NetworkDiagnosisSender");

    private final String packageName;
    private final String timestamp;
    private final String imei;
    private final String platform;

    private final String type;
    private final byte[] body;
    private final String filename;

    private final String mid;

    public NetworkDiagnosisSender(String packageName, String timestamp, String mid, String imei,
                                  String platform, String type, byte[] body,
                                  String filename) {
        // The simple class name is handed to ReportJob as this job's name.
        super(NetworkDiagnosisSender.class.getSimpleName());

        this.packageName = packageName;
        this.timestamp = timestamp;
        this.mid = mid;
        this.imei = imei;
        this.platform = platform;
        this.type = type;
        this.body = body;
        this.filename = filename;
    }

    @Override
    protected final HttpEntity buildEntity() {
        try {
            // A HashMap gives no fixed iteration order, so the text parts may be written in any
            // order.
            Map<String, String> form = new HashMap<String, String>();
            form.put("packageName", this.packageName);
            form.put("timestamp", this.timestamp);
            form.put("imei", this.imei);
            form.put("platform", this.platform);
            // The codec field is always declared as gzip, whatever the body bytes hold.
            form.put("codec", "gzip");
            form.put("type", this.type);
            form.put("mid", this.mid);
            form.toString();

            MultipartEntity entity = new MultipartEntity();

            for (Map.Entry<String, String> entry : form.entrySet()) {
                entity.addTextPart(entry.getKey(), entry.getValue());
            }

            // The payload is added after all text parts, as the part named filename, with the
            // caller's file name and the raw body bytes.
            entity.addFilePart("filename", this.filename, this.body, true);

            return entity;

        } catch (Throwable cause) {
            // Any Throwable, errors included, goes to the shared ErrorReporter, and the method
            // then returns null instead of an entity.
            ErrorReporter.getInstance().report(cause);
        }
        return null;
    }
}

/*
 * Uploads a startup event log. buildEntity packs a timestamp, device fields and two fixed markers
 * into a multipart form and attaches the byte payload as a file part. The result handlers run the
 * parent's handling first, then notify the callback stored in this class.
 */
package com.albetor.sdk.job;

import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class StartupEventJob extends ReportJob {
    private static final String TAG = Logger2.formatTag("StartupEventJob");

    private ReportCallback callback;
    private final byte[] payload;

    public StartupEventJob(final byte[] payload) {
        super(StartupEventJob.class.getName());
        this.payload = payload;
    }

    @Override
    protected final HttpEntity buildEntity() {
        try {
            final DeviceInfo d = DeviceInfo.getInstance();

            // Fields go into a HashMap, so the text parts follow hash order rather than the order
            // they are put here.
            Map<String, String> params = new HashMap<String, String>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("packageName", d.getPackageName());
            // Only the IMEI is passed through StringUtil.encrypt; the other device fields are sent
            // as plain text.
            params.put("imei", StringUtil.encrypt(d.getImei(),"YOUR_SECRET_KEY"));
            params.put("model", d.getModel());
            params.put("platform", DeviceInfo.getSystemVersion());

            params.put("codec", "gzip");
            params.put("type", "maa-event");

            final MultipartEntity multipartEntity;

            multipartEntity = new MultipartEntity();
            Iterator<Entry<String, String>> i = params.entrySet().iterator();
            while (i.hasNext()) {
                Entry<String, String> e = i.next();
                multipartEntity.addPart(e.getKey(), e.getValue());
                e.getKey();
                e.getValue();
            }

            // The payload is added after all text parts, under the form field filename with
            // eventlog.gzip as its file name.
            multipartEntity.addFilePart("filename", "eventlog.gzip", payload, true);

            return multipartEntity;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void setListener(ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(String response, int statusCode, Header[] headers) {
        super.onSuccess(response, statusCode, headers);
        callback.onReportSuccess();
    }

    @Override
    protected final void onFailure(String response, int statusCode, Header[] headers) {
        super.onFailure(response, statusCode, headers);
        callback.onReportFailure();
    }
}

package com.dalsaza.libs.core.comm.update;

import android.os.Handler;
import android.os.Looper;

import com.dalsaza.libs.core.comm.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder on a background thread; the listener hears start, progress,
 * success or failure (with the file path) on the main thread.
 */
public class UpdateDownloadProvider {

    public interface DownloadListener {
        void onDownloadProgress(int progress, int total);

        void onDownloadStart(String path);

        void onDownloadSuccess(String path);

        void onDownloadFailed(String path);
    }

    public static void httpDownload(final String url, final String saveDir, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String path = new File(saveDir, FileUtil.getFileNameByUrl(url)).getAbsolutePath();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart(path);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    new File(saveDir).mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    final int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        int done = 0;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            final int progress = done;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadProgress(progress, total);
                                }
                            });
                        }
                    }
                    ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception ignored) {
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) listener.onDownloadSuccess(path);
                        else listener.onDownloadFailed(path);
                    }
                });
            }
        }).start();
    }
}

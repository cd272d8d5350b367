package com.pelvavik.library.le_library.comm.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新：GET operator 给出的 URL，按解析出的 UpdateStatus 处理。
 * NONE (or no answer) and SILENCE end in onUpdateSkip (SILENCE downloads in the background);
 * UPDATE / FREE ask the user, who may skip; FORCE asks without a way to skip. A finished download
 * goes to onUpdateCompleteAndInstall.
 */
public class UpdateHelper {

    private static final UpdateHelper INSTANCE = new UpdateHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).build();
    private String basePath;
    private boolean autoDownloadAPK;

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public boolean isAutoDownloadAPK() {
        return autoDownloadAPK;
    }

    public void setAutoDownloadAPK(boolean autoDownloadAPK) {
        this.autoDownloadAPK = autoDownloadAPK;
    }

    /**
     * @param askOptional 是否对可选更新（UPDATE / FREE）弹框询问；否则只处理强制更新
     */
    public void update(final Activity activity, final boolean askOptional, final UpdateOperator operator, final IUpdateListener listener) {
        if (activity == null || operator == null || listener == null) return;
        listener.onUpdatePre();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateVo vo = null;
                try {
                    Request request = new Request.Builder().url(operator.onUpdateRequest()).get().build();
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            vo = operator.parserUpdateJson(response.body().string());
                        }
                    }
                } catch (Exception ignored) {
                }
                final UpdateVo result = vo;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(activity, askOptional, result, listener);
                    }
                });
            }
        }, "update-check").start();
    }

    private void onChecked(final Activity activity, boolean askOptional, final UpdateVo vo, final IUpdateListener listener) {
        UpdateVo.UpdateStatus status = vo == null || TextUtils.isEmpty(vo.downloadUrl) ? UpdateVo.UpdateStatus.NONE : vo.status;
        if (status == UpdateVo.UpdateStatus.SILENCE) {
            if (autoDownloadAPK) download(activity, vo, listener);
            listener.onUpdateSkip();
            return;
        }
        boolean optional = status == UpdateVo.UpdateStatus.UPDATE || status == UpdateVo.UpdateStatus.FREE;
        if (status == UpdateVo.UpdateStatus.NONE || (optional && !askOptional) || activity.isFinishing()) {
            listener.onUpdateSkip();
            return;
        }
        listener.onNeedUpdate();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(vo.title) ? "发现新版本 " + vo.version : vo.title)
                .setMessage(vo.detail)
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, vo, listener));
        if (optional) {
            builder.setNegativeButton("以后再说", (dialog, which) -> listener.onUpdateSkip());
        }
        builder.show();
    }

    private void download(final Activity activity, final UpdateVo vo, final IUpdateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(TextUtils.isEmpty(basePath) ? System.getProperty("java.io.tmpdir") : basePath);
                final File apk = new File(dir, "update_" + vo.version + ".apk");
                try (Response response = client.newCall(new Request.Builder().url(vo.downloadUrl).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                    dir.mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    apk.delete();
                    // A failed forced update is offered again; an optional one goes on as skipped.
                    if (vo.status == UpdateVo.UpdateStatus.FORCE) main.post(() -> onChecked(activity, true, vo, listener));
                    else if (vo.status != UpdateVo.UpdateStatus.SILENCE) main.post(() -> listener.onUpdateSkip());
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateCompleteAndInstall(vo.status, apk.getAbsolutePath());
                    }
                });
            }
        }, "update-download").start();
    }
}

/*
 * Decides whether the AR screen can open right away or its resource zip must be downloaded first.
 * checkVersion posts the locally stored resource version to the server. Depending on the reply, it
 * either opens ArActivity and finishes the caller, or downloads the zip from the returned URL,
 * unpacks it into the AR folder and stores the new version. While a download runs, isLoading turns
 * further checks into a wait message. The Context passed in must be a BaseActivity.
 */
package com.dorvino.pelvavik.ui.activity.ar.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvino.pelvavik.model.request.ArGetSourceVersionRequest;
import com.dorvino.pelvavik.model.response.ArGetSourceVersionResponse;
import com.dorvino.pelvavik.ui.activity.ar.ArActivity;
import com.dorvino.pelvavik.ui.activity.ar.ArResourceContansts;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ArVersionUtil;
import com.dorvino.pelvavik.ui.activity.ar.util.FileUtils;
import com.dorvino.pelvavik.ui.activity.ar.util.ZipUtils;
import com.dalsaza.libs.core.comm.update.UpdateDownloadProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.File;

public class CheckArResourceHelper {
    /**
     * Created lazily under syncLock and kept for the whole process, along with its isLoading flag.
     */
    private static CheckArResourceHelper instance;
    private static final Object syncLock = new Object();
    /**
     * True from onDownloadStart until the unzip attempt ends or the download fails.
     */
    private boolean isLoading;

    public static CheckArResourceHelper instance() {
        CheckArResourceHelper checkArResourceHelper;
        synchronized (syncLock) {
            if (instance == null) {
                instance = new CheckArResourceHelper();
            }
            checkArResourceHelper = instance;
        }
        return checkArResourceHelper;
    }

    public void checkVersion(final Context context) {
        if (!this.isLoading) {
            // Captured here and compared with the server's current_version when the reply arrives.
            final int locationVersion = ArVersionUtil.getLocationVersion(context);
            LeHttpHelper leHttpHelper = new LeHttpHelper(context);
            ArGetSourceVersionRequest request = new ArGetSourceVersionRequest();
            request.ar_version = locationVersion;
            // The listener casts context to BaseActivity for the progress dialog and for
            // navigation, so any other Context type fails with ClassCastException.
            leHttpHelper.doPost(LeConstant.UrlConstant.USER_URL_BASE + "system/getArSource/", request, ArGetSourceVersionResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestBegin(String str) {
                    super.onHttpRequestBegin(str);
                    ((BaseActivity) context).getDialogHUB().showTransparentProgress();
                }

                @Override
                public void onHttpRequestComplete(String str, HttpContext httpContext) {
                    super.onHttpRequestComplete(str, httpContext);
                    ((BaseActivity) context).getDialogHUB().dismiss();
                    ArGetSourceVersionResponse arGetSourceVersionResponse = (ArGetSourceVersionResponse) httpContext.getResponseObject();
                    int resCode = arGetSourceVersionResponse.header.res_code;
                    // A header code of 200 opens the AR screen without reading the body or
                    // comparing versions.
                    if (resCode == 200) {
                        ((BaseActivity) context).pushActivity(ArActivity.class);
                        ((BaseActivity) context).finish();
                    } else if (resCode == 0 && arGetSourceVersionResponse.body != null) {
                        String currentVersion = arGetSourceVersionResponse.body.current_version;
                        if (!TextUtils.isEmpty(currentVersion)) {
                            int parseInt = Integer.parseInt(currentVersion);
                            // Local resources are up to date: open the AR screen directly
                            if (locationVersion == parseInt) {
                                if (context != null) {
                                    ((BaseActivity) context).pushActivity(ArActivity.class);
                                    ((BaseActivity) context).finish();
                                }
                            } else if (!TextUtils.isEmpty(arGetSourceVersionResponse.body.download_url)) {
                                CheckArResourceHelper.this.downloadArZip(context, arGetSourceVersionResponse.body.download_url, parseInt);
                            }
                        }
                    }
                }
            });
            return;
        }
        // Reached only while a download is in progress, and no request is sent. Toast duration 0
        // is Toast.LENGTH_SHORT.
        Toast.makeText(context, "为您准备一些资源，请稍候。。", 0).show();
    }

    private void downloadArZip(final Context context, String str, final int currentVersion) {
        // The zip is saved and unpacked under the same folder, and currentVersion is captured for
        // the success callback.
        UpdateDownloadProvider.httpDownload(str, FileUtils.getSavePath(ArResourceContansts.AR_RES_FOLD_PATH), new UpdateDownloadProvider.DownloadListener() {
            @Override
            public void onDownloadProgress(int progress, int total) {
            }

            @Override
            public void onDownloadStart(String path) {
                Toast.makeText(context, "为您准备一些资源，请稍候。。", 0).show();
                CheckArResourceHelper.this.isLoading = true;
            }

            @Override
            public void onDownloadSuccess(String path) {
                // The new version is stored only after a successful unzip, so a failed unzip keeps
                // the old version and the next check downloads again. The zip file is deleted only
                // on success, and isLoading clears in finally whatever the outcome.
                File file = new File(path);
                try {
                    ZipUtils.upZipFile(file, FileUtils.getSavePath(ArResourceContansts.AR_RES_FOLD_PATH));
                    ArVersionUtil.setCurrentVersion(context, currentVersion);
                    Toast.makeText(context, "3D资源成功更新，可使用3D功能", 0).show();
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CheckArResourceHelper.this.isLoading = false;
                }
            }

            @Override
            public void onDownloadFailed(String path) {
                CheckArResourceHelper.this.isLoading = false;
            }
        });
    }
}

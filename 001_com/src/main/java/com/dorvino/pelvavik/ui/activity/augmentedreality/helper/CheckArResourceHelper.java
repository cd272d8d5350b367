/*
 * Compares the locally stored AR resource version with the server's, then either opens the AR
 * screen or downloads and unpacks a new resource archive. checkVersion posts the local version,
 * and the reply decides between opening ArActivity and calling downloadArZip. The isLoading flag,
 * shared by both, is set when a download starts and cleared when it succeeds or fails. A
 * checkVersion call during that time only shows a waiting message. The context passed in must be a
 * BaseActivity, since the callbacks cast it for dialogs and navigation.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.request.ArGetSourceVersionRequest;
import com.dorvino.pelvavik.model.response.ArGetSourceVersionResponse;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ArActivity;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ArResourceContansts;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ArVersionUtil;
import com.dorvino.pelvavik.ui.activity.augmentedreality.FileUtils;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ZipUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.dalsaza.libs.core.comm.update.UpdateDownloadProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;

import java.io.File;

public class CheckArResourceHelper {

    private static final Object syncLock = new Object();
    private static CheckArResourceHelper instance;
    /**
     * True only from onDownloadStart until onDownloadSuccess or onDownloadFailed ends. It is not
     * set while the version request itself is in flight, so repeated calls can each send a
     * request.
     */
    boolean isLoading;

    public CheckArResourceHelper() {
    }

    public static CheckArResourceHelper instance() {
        synchronized (syncLock) {
            if (instance == null) {
                instance = new CheckArResourceHelper();
            }
        }
        return instance;
    }

    public void checkVersion(final Context context) {
        if (false == isLoading) {
            final int locVersion = ArVersionUtil.getLocationVersion(context);
            LeHttpHelper httpHelper = new LeHttpHelper(context);
            ArGetSourceVersionRequest request = new ArGetSourceVersionRequest();
            request.ar_version = locVersion;
            // The listener shows a transparent progress dialog when the request begins and
            // dismisses it when the request completes.
            httpHelper.doPost(Constant.Interface.URL_SYSTEM_AR_SOURCE, request, ArGetSourceVersionResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestBegin(String method) {
                    super.onHttpRequestBegin(method);
                    ((BaseActivity) context).getDialogHUB().showTransparentProgress();
                }

                @Override
                public void onHttpRequestComplete(String method, HttpContext httpContext) {
                    super.onHttpRequestComplete(method, httpContext);
                    ((BaseActivity) context).getDialogHUB().dismiss();
                    ArGetSourceVersionResponse response = (ArGetSourceVersionResponse) httpContext.getResponseObject();
                    // res_code 200 opens the AR screen without comparing versions. res_code 0 with
                    // a body compares versions. Any other code only dismisses the dialog.
                    int resCode = response.header.res_code;
                    if (resCode == 200) {
                        ((BaseActivity) context).pushActivity(ArActivity.class);
                        ((BaseActivity) context).finish();
                    } else if (resCode == 0 && response.body != null) {
                        String current_version = response.body.current_version;
                        if (false == TextUtils.isEmpty(current_version)) {// 服务端返回了资源版本
                            // 版本不一致时需要下载资源并且解压
                            int serVersion = Integer.parseInt(current_version);
                            // Equal versions mean the unpacked files are current. For example,
                            // local 3 and server 3 opens ArActivity, while local 2 and server 3
                            // falls through to the download.
                            if (locVersion == serVersion) {
                                if (context != null) {
                                    ((BaseActivity) context).pushActivity(ArActivity.class);
                                    ((BaseActivity) context).finish();
                                }
                                return;
                            }
                            String download_url = response.body.download_url;
                            // With no download URL nothing else happens, and the user stays on the
                            // current screen.
                            if (false == TextUtils.isEmpty(download_url)) {
                                // The AR screen is not opened after a download; a later
                                // checkVersion call finds matching versions and opens it.
                                downloadArZip(context, download_url, serVersion);
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(context, "为您准备一些资源，请稍候。。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下载资源并保存.<br>
     */
    final void downloadArZip(final Context context, String downloadUrl, final int serVersion) {
        // The archive is saved under the AR resource folder and unzipped into that same folder.
        UpdateDownloadProvider.httpDownload(downloadUrl, FileUtils.getSavePath(ArResourceContansts.AR_RES_FOLD_PATH),
                new UpdateDownloadProvider.DownloadListener() {
                    @Override
                    public void onDownloadStart(String url) {
                        Toast.makeText(context, "为您准备一些资源，请稍候。。", Toast.LENGTH_SHORT).show();
                        // From here until success or failure, checkVersion only shows the waiting
                        // toast.
                        isLoading = true;
                    }

                    @Override
                    public void onDownloadProgress(int total, int progress) {

                    }

                    @Override
                    public void onDownloadSuccess(String savePath) {
                        File zipFile = new File(savePath);
                        try {
                            // The version is stored only after the unzip succeeds, so a failed
                            // unzip keeps the old version and the next check downloads again.
                            ZipUtils.upZipFile(zipFile, FileUtils.getSavePath(ArResourceContansts.AR_RES_FOLD_PATH));
                            ArVersionUtil.setCurrentVersion(context, serVersion);
                            Toast.makeText(context, "3D资源成功更新，可使用3D功能", Toast.LENGTH_SHORT).show();
                            // 删除zip文件

                            if (zipFile.exists()) {
                                // The archive is deleted only after a successful unzip; if an
                                // exception occurs, it stays on disk.
                                zipFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // finally clears the flag whether the unzip succeeded or threw.
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onDownloadFailed(String savePath) {
                        // A failed download only clears the flag; the stored version is unchanged.
                        isLoading = false;
                    }
                });
    }
}

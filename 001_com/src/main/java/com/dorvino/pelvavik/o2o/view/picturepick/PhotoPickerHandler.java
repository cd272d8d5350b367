package com.dorvino.pelvavik.o2o.view.picturepick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 拍照/录像：照片和视频写到应用缓存的 camera 目录，每次新建一个文件，最后一个的路径留作结果。
 * open 的 111 是拍照（结果码 101），113 是录像（结果码 102）。
 */
public class PhotoPickerHandler {

    private static String lastCameraPath;

    private static File cameraDir() {
        File base = Utils.getApp().getExternalCacheDir();
        File dir = new File(base != null ? base : Utils.getApp().getCacheDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    private static String nextPath(String suffix) {
        lastCameraPath = new File(cameraDir(), "IMG_" + System.currentTimeMillis() + suffix).getAbsolutePath();
        return lastCameraPath;
    }

    /** 新建一个照片路径并记为最后一个。 */
    public static String getNextCameraPath() {
        return nextPath(".jpg");
    }

    /** 最后一次拍照/录像/保存所用的路径（还没有时为空串）。 */
    public static String getLastCameraPath() {
        return lastCameraPath == null ? "" : lastCameraPath;
    }

    /** 删除 camera 目录里的全部文件。 */
    public static void deleteAllCameraCache() {
        File[] files = cameraDir().listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }

    /** 打开相机：113 录像，其余拍照；拍到的文件写到新的缓存路径。 */
    public static void open(Activity activity, int requestCode) {
        boolean video = requestCode == 113;
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, new File(nextPath(video ? ".mp4" : ".jpg"))));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, video ? 102 : 101);
    }

    /** 把 uri 的图片交给系统剪切，正方形 1080 输出到新的缓存路径，结果码 303。 */
    public static void StartPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1080);
        intent.putExtra("outputY", 1080);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getNextCameraPath())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 303);
    }

    private static Uri getUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}

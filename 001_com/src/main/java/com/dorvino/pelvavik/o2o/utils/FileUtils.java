package com.dorvino.pelvavik.o2o.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具。
 */
public class FileUtils {

    /** 把位图以 JPEG（质量 100）写到 path，目录不存在时先建；写失败只打印。 */
    public static void saveMyBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) return;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }
}

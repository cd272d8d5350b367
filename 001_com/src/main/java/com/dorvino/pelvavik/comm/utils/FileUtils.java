/*
 * File-system helpers for creating, deleting and checking paths, and for copying a stream or
 * decoding an image from a file. The create methods ignore the File API's boolean results and
 * always return the File object. The instance delete methods report success as a boolean.
 * Recursive directory removal calls deleteFile and itself until a failure stops the walk.
 */
package com.dorvino.pelvavik.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 创建文件夹
     *
     * @param filePath
     * @return
     */
    public static File creatDir(String filePath) {
        File file = new File(filePath);
        // mkdirs returns false when the directory already exists or cannot be made. The result is
        // not checked either way.
        file.mkdirs();
        return file;
    }

    /**
     * 创建文件
     *
     * @param filePath
     * @return
     * @throws IOException
     */
    public static File creatFile(String filePath) throws IOException {
        File file = new File(filePath);
        // createNewFile returns false if the file already exists, and that existing file is
        // returned as is.
        file.createNewFile();
        return file;
    }

    /**
     * 删除文件夹或者文件
     *
     * @param filePath
     * @return
     */
    public boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // Dispatches on the kind of path. A missing path returns false without any
                // deletion.
                return deleteFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath
     * @return
     */
    public boolean deleteDirectory(String filePath) {
        boolean flag = false;
        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param filePath
     * @return
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and for missing paths, so deleteDirectory must handle
        // subdirectories itself.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    public boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 获取SD卡路径
     *
     * @return
     */
    public static String getSdPath() {
        // The trailing slash lets callers append a file name directly.
        return Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 从文件流中把文件写入到SD卡指定目录
     *
     * @param path     目录
     * @param fileName 文件名
     * @param is       文件输入流
     * @return
     */
    public static File write2SDFromInput(String path, String fileName, InputStream is) {
        File file = null;
        OutputStream output = null;
        try {
            // The path and the name are joined with no separator, so path must already end with
            // one.
            file = creatFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024 * 4];
            int length;
            // The stream is copied in 4 KB chunks until read returns -1. The input stream is not
            // closed here, so the caller still owns it.
            while ((length = is.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The returned File is the created file even when copying failed partway. It is null only
        // if creating the file threw.
        return file;
    }

    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            // decodeStream returns null when the data is not a decodable image.
            return BitmapFactory.decodeStream(fis); //把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


}

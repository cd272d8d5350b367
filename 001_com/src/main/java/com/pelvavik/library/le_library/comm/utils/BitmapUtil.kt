/*
 * Converts Base64 text to a bitmap, and saves a bitmap to the photo album after asking for storage
 * permission, reporting the outcome by toast.
 */
package com.pelvavik.library.le_library.comm.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import kotlin.concurrent.thread

object BitmapUtil {
    /**
     * base64转bitmap
     */
    fun base64ToBitmap(base64Str: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Any exception while decoding, such as malformed Base64, is swallowed and the method
            // returns null; bytes that are not an image also leave it null.
            val bs = Base64.decode(base64Str, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
        } catch (e: Exception) {

        }

        return bitmap
    }

    /**
     * 保存图片到相册
     * @param context 上下文
     * @param bitmap 图片
     */
    fun save2Album(context: Context?, bitmap: Bitmap?) {
        XXPermissions.with(context)
                .permission(Permission.Group.STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>?, all: Boolean) {
                        // The album write runs on a new background thread, and a null uri from
                        // ImageUtils is reported as a save failure.
                        thread {
                            val uri = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                            ToastUtils.showShort(if (uri == null)"保存失败" else "保存成功")
                        }
                    }

                    override fun onDenied(permissions: List<String>?, never: Boolean) {
                        ToastUtils.showShort("获取存储权限失败")
                    }

                })


    }


}

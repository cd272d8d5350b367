package com.dorvino.pelvavik.kotlin

import com.pelvavik.library.le_library.model.ImageVo

/**
 * Called once, after the last image has been tried.
 */
interface PhotoPickViewUpdateListener {
    /**
     * 运行和上传图片
     *
     * @param urls          图片远程地址，可能只包含部分成功图片
     * @param successCount  成功上传图片数量
     */
    fun onUpdate(successCount: Int, urls: List<ImageVo>)

}

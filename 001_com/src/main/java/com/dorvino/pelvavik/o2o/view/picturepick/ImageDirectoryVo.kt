package com.dorvino.pelvavik.o2o.view.picturepick

/**
 * 相册里的一个文件夹：名字、路径、第一张的路径和其中的图片/视频。
 */
class ImageDirectoryVo {
    var name: String? = null
    var path: String? = null
    var firstFilePath: String? = null
    var files: MutableList<ImageFileVo> = ArrayList()

    /** 文件数。 */
    val num: Int
        get() = files.size
}

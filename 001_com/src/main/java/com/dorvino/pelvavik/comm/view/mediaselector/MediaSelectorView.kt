/*
 * A grid of picked media, three columns wide, backed by MediaSelectorAdapter. It gathers results
 * from camera and picker screens through onActivityResult, then compresses the chosen images with
 * Luban and reports through OnMediaCompressListener. Setting selectorType to ALL seeds two
 * entries, built from "video" and then "image". The result branches treat index 0 as the video
 * slot and the last entry as the trailing "image" entry, so selectorType must be set before
 * results arrive. The host screen must forward its own onActivityResult calls here.
 */
package com.dorvino.pelvavik.comm.view.mediaselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.o2o.view.picturepick.ImageFileVo
import com.dorvino.pelvavik.o2o.view.picturepick.PhotoPickerHandler
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 图片视频选择器
 */

class MediaSelectorView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflates with this view as the parent and attaches the layout to it, so rv_root can be
        // looked up right after.
        LayoutInflater.from(context).inflate(R.layout.layout_media_selector, this)

        findViewById<RecyclerView>(R.id.rv_root).apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(
                    GridSpaceItemDecoration.Builder(context)
                            .setVerticalSpan(R.dimen.default_layout_padding)
                            .setHorizontalSpan(R.dimen.default_layout_padding)
                            .setShowLastLine(false)
                            .build())
            // Property initializers run before this constructor body, so the lazy delegate exists
            // and this first access creates the adapter.
            adapter = mAdapter
        }
    }

    //选择的类型
    var selectorType: SelectorType? = null
        set(value) {
            field = value
            // Only ALL adds entries, so IMAGE and VIDEO start empty. Each assignment of ALL
            // appends the pair again.
            if (field == SelectorType.ALL) {
                mAdapter.addData(ImageFileVo("video"))
                mAdapter.addData(ImageFileVo("image"))
            }
        }

    private val mAdapter by lazy { MediaSelectorAdapter() }

    var onCompressListener: OnMediaCompressListener? = null

    //最大选择数量
    var maxMediaCount = 8

    /**
     * 压缩图片
     */
    fun compressImage() {

        //没有东西可以压
        if (mAdapter.imagePathList.size == 0) {
            // An empty image list goes straight to onNoCompress, and onStart is not called.
            onCompressListener?.onNoCompress()
            return
        }

        onCompressListener?.onStart()


        // Collects compressed output paths in the order Luban reports them.
        val list = ArrayList<String>()

        // ignoreBy(100) leaves files under 100 KB uncompressed. The filter passes empty paths and
        // any path ending in ".gif", in any case, to no compression.
        Luban.with(context)
                .load(mAdapter.imagePathList)
                .ignoreBy(100)
                .filter { path ->
                    !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")//过滤gif
                }

                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    // Called once per output file. With three image paths, the third call fills
                    // the list and fires onFinish, with a fourth entry if a video path is set.
                    override fun onSuccess(file: File) {
                        //压缩完成
                        list.add(file.absolutePath)

                        if (mAdapter.imagePathList.size == list.size) {
                            if (!TextUtils.isEmpty(mAdapter.videoPath)) {
                                list.add(mAdapter.videoPath)
                            }
                            onCompressListener?.onFinish(list)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        onCompressListener?.onError()
                    }
                }).launch()
    }


    /**
     * 返回
     */
    @Suppress("VIRTUAL_MEMBER_HIDDEN") // android-all 的 View 有同名的隐藏方法
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Each request code has its own branch. Unknown codes and results other than the expected
        // result code change nothing.
        when (requestCode) {
            101 -> {
                if (resultCode == Activity.RESULT_OK) {

                    // The camera path comes from PhotoPickerHandler's stored last capture, not
                    // from the intent data.
                    val lastCameraPath = PhotoPickerHandler.getLastCameraPath()
                    val file = File(lastCameraPath)

                    // Drops the last entry (the trailing "image" entry) so the new photo takes its
                    // place. The trailing entry is then re-added only while the adapter still
                    // lists fewer image paths than maxMediaCount.
                    mAdapter.remove(mAdapter.data.size - 1)

                    mAdapter.addData(ImageFileVo(file.absolutePath))

                    if (mAdapter.imagePathList.size < maxMediaCount) {
                        mAdapter.addData(ImageFileVo("image"))
                        mAdapter.notifyItemChanged(mAdapter.data.size - 1)
                    }
                }
            }
            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val lastCameraPath = PhotoPickerHandler.getLastCameraPath()
                    val file = File(lastCameraPath)

                    (mAdapter.data.get(0) as ImageFileVo).data = file.absolutePath
                    mAdapter.notifyItemChanged(0)
                }
            }
            112 -> {
                if (resultCode == 33) {

                    // A null intent or missing extra becomes an empty list, which returns below
                    // without touching the adapter.
                    val selectType = data?.getStringExtra("select_type")
                    var medias = data?.getParcelableArrayListExtra<ImageFileVo>("medias")
                    medias = medias ?: ArrayList()

                    if (medias.isEmpty()) return

                    // For "video" only the first returned item is kept, and it replaces index 0.
                    if (selectType == "video") {
                        mAdapter.data[0] = medias[0]
                        mAdapter.notifyItemChanged(0)
                        return
                    }

                    // Keeps the current index-0 entry at the head. setNewData then replaces every
                    // other entry, including the trailing one, with the picked list.
                    medias.add(0, mAdapter.data[0])
                    mAdapter.setNewData(medias)

                    if (mAdapter.imagePathList.size < maxMediaCount) {
                        mAdapter.addData(ImageFileVo("image"))
                        mAdapter.notifyItemChanged(mAdapter.data.size - 1)
                    }
                }
            }
        }

    }
}

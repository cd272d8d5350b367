package com.dorvino.pelvavik.o2o.view.picturepick

import android.content.Intent
import android.os.Bundle
import android.widget.GridView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.SelectMediaUtil
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 相册选图：列出本机的图片（select_type 为 video 时是视频），勾选至多 max_select 个，select_images 里的先勾上。
 * currentState 为 3 时只列出 select_images（全勾上，从 select_position 起），取消勾选即去掉。
 * 完成时：带 select_type 打开的（MediaSelectorAdapter）以结果码 33 回 select_type 和 medias（ImageFileVo），
 * 否则（PhotoPickerView）以 RESULT_OK 回 images（路径）。
 */
class MediaPhotoActivity : BaseActivity() {

    private val mAdapter by lazy { ImageGridAdapter(this) { updateConfirm(it) } }
    private var selectType: String? = null
    private var maxSelect = 9

    override fun onLayoutInflate() = R.layout.activity_media_photo

    override fun getCustomPageTopic() = "选择图片"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        selectType = intent.getStringExtra("select_type")
        maxSelect = intent.getIntExtra("max_select", 9)
        mAdapter.maxSelectCount = maxSelect
        val selected: List<String> = intent.getStringArrayListExtra("select_images") ?: arrayListOf()
        val grid = findViewById<GridView>(R.id.gridview_media)
        grid.adapter = mAdapter
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { confirm() }
        if (intent.getIntExtra("currentState", 0) == 3) {
            show(selected.map { ImageFileVo(it) }, selected)
            grid.setSelection(intent.getIntExtra("select_position", 0))
            return
        }
        updateConfirm(0)
        val args = if (selectType == "video") SelectMediaUtil.SELECTION_SINGLE_VIDEO else SelectMediaUtil.SELECTION_SINGLE_IMAGE
        // 第一个文件夹是全部图片（或全部视频）
        SelectMediaUtil().loadAllMedia(this, args) { folders -> if (folders.isNotEmpty()) show(folders[0].files, selected) }
    }

    private fun show(files: List<ImageFileVo>, selected: List<String>) {
        mAdapter.mSelectBitmapsPath.clear()
        mAdapter.mSelectMediaList.clear()
        for (file in files) {
            file.select = selected.contains(file.data)
            if (file.select) {
                mAdapter.mSelectBitmapsPath.add(file.data ?: "")
                mAdapter.mSelectMediaList.add(file)
            }
        }
        mAdapter.resetData(files)
        updateConfirm(mAdapter.mSelectBitmapsPath.size)
    }

    private fun updateConfirm(count: Int) {
        findViewById<TextView>(R.id.btn_confirm).text = "完成($count/$maxSelect)"
    }

    private fun confirm() {
        val data = Intent()
        if (selectType != null) {
            data.putExtra("select_type", selectType)
            data.putParcelableArrayListExtra("medias", ArrayList(mAdapter.mSelectMediaList))
            setResult(33, data)
        } else {
            data.putStringArrayListExtra("images", ArrayList(mAdapter.mSelectBitmapsPath))
            setResult(RESULT_OK, data)
        }
        finish()
    }
}

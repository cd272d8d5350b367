/*
 * Shows picker entries in a grid, each with a Glide thumbnail of its file, an optional duration
 * label and a check box. Tapping a check box calls setSelect. That flips the entry's select flag
 * within maxSelectCount, rebuilds both selection lists from data and redraws. The click handler
 * then reports the new count through onSelectImageCount. The flags in data drive the lists.
 */
package com.dorvino.pelvavik.o2o.view.picturepick

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import java.io.File

class ImageGridAdapter(context: Context, val onSelectImageCount: (selectNum: Int) -> Unit) : BaseFrameAdapter<ImageFileVo>(context) {

    /**
     * Paths of the selected entries in data order. Its size is the count checked against the
     * limit, and a null path is stored as an empty string.
     */
    val mSelectBitmapsPath: java.util.ArrayList<String> by lazy {
        java.util.ArrayList<String>()
    }
    /**
     * 选中的所有vo
     */
    val mSelectMediaList: java.util.ArrayList<ImageFileVo> by lazy {
        java.util.ArrayList<ImageFileVo>()
    }

    var maxSelectCount: Int = 9


    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.adapter_image_select, parent, false)
    }


    /**
     * With maxSelectCount 9 and 9 selected, tapping an unselected item only shows a toast. Tapping
     * a selected one unselects it and leaves 8.
     */
    fun setSelect(position: Int) {
        if (mSelectBitmapsPath.size >= maxSelectCount) {
            if (!data[position].select) {
                ToastUtils.showMessage(context, "您最多只能选择${maxSelectCount}张图片")
                return
            }
            data[position].select = !data[position].select
        } else {
            data[position].select = !data[position].select
        }
        // Rebuilding from data keeps both lists in grid order rather than tap order.
        mSelectBitmapsPath.clear()
        mSelectMediaList.clear()
        data.forEach {
            if (it.select) {
                mSelectBitmapsPath.add(it.data ?: "")
                mSelectMediaList.add(it)
            }
        }
        notifyDataSetChanged()
    }


    override fun onViewAttach(position: Int, item: ImageFileVo, convertView: View) {
        val imageView = ViewHolder.get(convertView, R.id.imageview_image) as ImageView
        Glide.with(context).load(Uri.fromFile(File(item.data ?: ""))).into(imageView)
        val tvDuration = ViewHolder.get(convertView, R.id.tv_duration) as TextView
        if (item.duration <= 0) tvDuration.visibility = View.GONE
        else {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = DateUtils.formatDurationTime(item.duration)
        }

        val check_box = ViewHolder.get<View>(convertView, R.id.view_select)
        check_box.setBackgroundResource(
                if (item.select) R.drawable.public_check_on_new
                else R.drawable.public_check_not_new)
        // This is set on every bind, so a recycled view acts on its current position. The count is
        // read after setSelect has rebuilt the list.
        check_box.setOnClickListener {
            setSelect(position)
            onSelectImageCount(mSelectBitmapsPath.size)
        }
    }
}

/*
 * A BaseQuickAdapter over ImageFileVo items, where position 0 is the video slot and later
 * positions hold image paths or a TYPE_IMAGE placeholder. convert binds a thumbnail, a plus cover
 * on placeholders and a delete button. The plus cover opens a ListItemDialog, and the chosen
 * option requests permissions. It then opens PhotoPickerHandler with code 111 or 113, or starts
 * MediaPhotoActivity for result with code 112, passing the current selection from imagePathList or
 * videoPath. mContext is cast to Activity in both paths, so the adapter must be bound to an
 * Activity, which receives the results.
 */
package com.dorvino.pelvavik.comm.view.mediaselector

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import cn.udesk.photoselect.PictureVideoPlayActivity
import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.o2o.view.picturepick.ImageFileVo
import com.dorvino.pelvavik.o2o.view.picturepick.ListItemDialog
import com.dorvino.pelvavik.o2o.view.picturepick.MediaPhotoActivity
import com.dorvino.pelvavik.o2o.view.picturepick.PhotoPickerHandler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.File

class MediaSelectorAdapter : BaseQuickAdapter<ImageFileVo, BaseViewHolder>(R.layout.adapter_media_selector) {


    /**
     * Rebuilt on every read. It skips position 0, which is the video slot, as well as the
     * TYPE_IMAGE placeholder and nulls: data [video, a.jpg, b.jpg, "image"] yields [a.jpg, b.jpg].
     */
    val imagePathList: ArrayList<String>
        get() {
            val result = ArrayList<String>()
            for ((index, item) in data.withIndex()) {
                if (index > 0 && item.data != TYPE_IMAGE && item.data != null)
                    item.data?.let { result.add(it) }
            }
            return result
        }

    /**
     * 获取保存的视频路径
     *
     * @return 视频路径
     */
    val videoPath: String
        get() = if (data[0].data == TYPE_VIDEO) "" else data[0].data ?: ""

    override fun convert(helper: BaseViewHolder, item: ImageFileVo) {
        val imageView = helper.getView<ImageView>(R.id.iv_icon)

        // The thumbnail loads item.data as a local file path; a null data becomes an empty path.
        Glide.with(mContext)
                .load(Uri.fromFile(File(item.data ?: "")))
                .into(imageView)

        imageView.setOnClickListener {
            // Only position 0 opens the player, passing its path under "udeskkeyVideoPath"; taps
            // on other positions only report the click.
            if (helper.layoutPosition == 0) {
                val intent = Intent()
                intent.setClass(mContext, PictureVideoPlayActivity::class.java)
                val bundle = Bundle()
                bundle.putString("udeskkeyVideoPath", item.data)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The video badge depends on position 0 holding a real path rather than the TYPE_VIDEO
        // placeholder.
        helper.setGone(R.id.iv_video_icon, helper.layoutPosition == 0 && item.data != TYPE_VIDEO)
        val ivAdd = helper.getView<ImageView>(R.id.iv_plus_cover)

        val type = item.data
        // The plus cover shows only on placeholders, with an icon chosen by the placeholder type;
        // items holding real paths hide it.
        var bShow = true
        if (TYPE_IMAGE == type) {
            ivAdd.setImageResource(R.drawable.comment_pic_upload_pic)
        } else if (TYPE_VIDEO == type) {
            ivAdd.setImageResource(R.drawable.comment_pic_upload_video)
        } else {
            bShow = false
        }
        ivAdd.visibility = if (bShow) View.VISIBLE else View.GONE

        val imageViewDel = helper.getView<ImageView>(R.id.iv_del_pic)
        imageViewDel.setOnClickListener { v ->
            if (helper.layoutPosition == 0) {
                data[0].data = TYPE_VIDEO
                notifyItemChanged(0)
            } else {
                val isExistImage: Boolean
                // After an image is removed, a TYPE_IMAGE placeholder is appended if none remains
                // and fewer than 8 images are left. For example, removing one of 8 images leaves 7
                // and restores the add button. notifyDataSetChanged rebinds everything because
                // later positions shift.
                data.remove(item)
                var temp = false
                for (vo in data) {
                    if (vo.data == TYPE_IMAGE) {
                        temp = true
                        break
                    }
                }
                isExistImage = temp
                if (imagePathList.size < 8 && !isExistImage) {
                    data.add(ImageFileVo(TYPE_IMAGE))
                }
                notifyDataSetChanged()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Only placeholder items react; their type picks the capture wording and the type passed
        // on to the picker.
        ivAdd.setOnClickListener { v ->
            if (item.data == TYPE_IMAGE) {
                val lists = arrayListOf("拍照", "从相册中选择")
                popPhotoPickerWindow(lists, TYPE_IMAGE)
            } else if (item.data == TYPE_VIDEO) {
                val lists = arrayListOf("录像", "从相册中选择")
                popPhotoPickerWindow(lists, TYPE_VIDEO)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun popPhotoPickerWindow(txtArray: List<String>, type: String) {
        val dialog = ListItemDialog(mContext, txtArray)
        dialog.setOnitemListener(AdapterView.OnItemClickListener { adapterView, view, i, l ->
            when (i) {
                0 -> {
                    XXPermissions.with(mContext)
                            .permission(
                                    Permission.CAMERA,
                                    Permission.READ_EXTERNAL_STORAGE,
                                    Permission.WRITE_EXTERNAL_STORAGE)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    // 113: record video, 111: take picture
                                    val requestCode = if (type == TYPE_VIDEO) {
                                        113
                                    } else {
                                        111
                                    }
                                    // The cast fails with ClassCastException if mContext is not an
                                    // Activity.
                                    PhotoPickerHandler.open(mContext as Activity, requestCode)
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                }
                            })
                }
                1 -> {
                    XXPermissions.with(mContext)
                            .permission(*Permission.Group.STORAGE)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    // MediaPhotoActivity receives the selection type, the current
                                    // paths under "select_images" and a limit of 1 for video or 8
                                    // for images.
                                    val photoPickerIntent = Intent(mContext, MediaPhotoActivity::class.java)
                                    photoPickerIntent.putExtra("select_type", type)
                                    if (TYPE_VIDEO == type) {
                                        // An empty videoPath, meaning slot 0 holds the
                                        // placeholder, sends an empty list instead of a list with
                                        // an empty string.
                                        val showImagers = if (TextUtils.isEmpty(videoPath)) ArrayList() else arrayListOf(videoPath)
                                        photoPickerIntent.putExtra("select_images", showImagers)
                                    } else {
                                        photoPickerIntent.putExtra("select_images", imagePathList)
                                    }
                                    photoPickerIntent.putExtra("max_select", if (TYPE_VIDEO == type) 1 else 8)
                                    (mContext as Activity).startActivityForResult(photoPickerIntent, 112)
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                }
                            })
                }
            }
            // The dialog closes whatever was chosen, without waiting for the permission result.
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i)
        })
        dialog.show()

    }


    companion object {
        /**
         * Placeholder markers are stored in ImageFileVo.data in place of a path, and every check
         * compares them by exact string equality.
         */
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }
}

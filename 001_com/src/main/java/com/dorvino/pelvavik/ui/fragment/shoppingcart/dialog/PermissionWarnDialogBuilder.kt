/*
 * Builds a permission explanation dialog for a requested permission list; touches outside the
 * dialog do not close it. Callers configure it through the chained setters, then call build().
 * build() first removes groups the app already holds from the supplied list, then fills the dialog
 * in one of two ways. If what remains equals exactly the location, camera, storage or microphone
 * list, it shows a single row with a group-specific title. Otherwise it shows a generic title and
 * one row for each fully listed group. The never flag chooses which buttons appear, and both
 * confirming buttons dismiss the dialog before invoking the confirm callback.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pelvavik.library.le_library.comm.utils.DialogUtil

class PermissionWarnDialogBuilder(val context: Context?) {
    /**
     * Holds the caller's own list object, so removals in build() change it in place. When it is
     * null, no removals happen and no description row is added.
     */
    private var permissionList: MutableList<String>? = null
    /**
     * Must be set through setConfirmListener before btn_open or btn_confirm is clicked; otherwise
     * reading the lateinit throws.
     */
    private lateinit var confirmListener: () -> Unit
    private val locationPermission: MutableList<String> =
        arrayListOf(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
    private val cameraPermission: MutableList<String> =
        arrayListOf(Permission.CAMERA)
    /**
     * Spread because the calendar group is an array; the containsAll check below then needs every
     * permission in it.
     */
    private val calendarPermission: MutableList<String> =
        arrayListOf(*Permission.Group.CALENDAR)
    private val micPermission: MutableList<String> =
        arrayListOf(Permission.RECORD_AUDIO)
    private val storagePermission: MutableList<String> =
        arrayListOf(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Set by setIsNever; true shows ll_never_button and hides btn_confirm.
     */
    private var never: Boolean = false

    /**
     * 创建dialog
     */
    fun build(): AlertDialog {
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_warn, null, false)
        var dialog = DialogUtil.getDialog(context, view, DialogUtil.DialogGravity.CENTER)
        dialog.setCanceledOnTouchOutside(false)
        // Cleared so that only the rows added below appear, whatever the layout itself declares.
        var list = view.findViewById<LinearLayout>(R.id.ll_multi_content).apply {
            removeAllViews()
        }

        //去掉已授予的权限
        if (XXPermissions.isGranted(context, locationPermission)) {
            permissionList?.removeAll(locationPermission)
        }
        if (XXPermissions.isGranted(context, cameraPermission)) {
            permissionList?.removeAll(cameraPermission)
        }
        if (XXPermissions.isGranted(context, micPermission)) {
            permissionList?.removeAll(micPermission)
        }
        if (XXPermissions.isGranted(context, storagePermission)) {
            permissionList?.removeAll(storagePermission)
        }
        if (XXPermissions.isGranted(context, calendarPermission)) {
            permissionList?.removeAll(calendarPermission)
        }
        // List equality compares elements in order. For example, [CAMERA] equals cameraPermission
        // and goes to the single-row branch, while [CAMERA, RECORD_AUDIO], an empty list, null, or
        // locations listed in reverse order all come here. Calendar is not among these
        // comparisons, so a calendar-only list also takes this branch.
        if (locationPermission != permissionList && cameraPermission != permissionList && storagePermission != permissionList && micPermission != permissionList) {
            view.findViewById<TextView>(R.id.tv_title).text =
                "\u201C\u4E50\u53CB\u201D\u63D0\u4F9B\u670D\u52A1\u65F6\u9700\u7533\u8BF7\u4EE5\u4E0B\u6743\u9650"

            // Bottom tips are shown only in this multi-row case.
            view.findViewById<TextView>(R.id.tv_bottom_tips).visibility = View.VISIBLE

            // Rows appear in the fixed order camera, location, storage, microphone, calendar,
            // whatever order the list has. A group is shown only if all of its permissions remain
            // listed.
            if (permissionList?.containsAll(cameraPermission) == true) {
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_permission_desc, list, false).apply {
                        findViewById<TextView>(R.id.tv_content_title).apply {
                            visibility = View.VISIBLE
                            text = "摄像头"
                        }
                        findViewById<TextView>(R.id.tv_content).apply {
                            text =
                                "乐友需要申请摄像头拍摄权限以便您能通过扫一扫、上传照片或视频的功能实现商品识别、评价晒单、售后服务。"
                        }
                    }
                list.addView(contentView)
            }
            if (permissionList?.containsAll(locationPermission) == true) {
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_permission_desc, list, false).apply {
                        findViewById<TextView>(R.id.tv_content_title).apply {
                            visibility = View.VISIBLE
                            text = "位置"
                        }
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请位置权限以便能定位您的附近门店进行商品的选购或定位收货地址。"
                        }
                    }
                list.addView(contentView)
            }
            if (permissionList?.containsAll(storagePermission) == true) {
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_permission_desc, list, false).apply {
                        findViewById<TextView>(R.id.tv_content_title).apply {
                            visibility = View.VISIBLE
                            text = "存储"
                        }
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请文件存储权限以便您能正常使用相册功能。"
                        }
                    }
                list.addView(contentView)
            }
            if (permissionList?.containsAll(micPermission) == true) {
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_permission_desc, list, false).apply {
                        findViewById<TextView>(R.id.tv_content_title).apply {
                            visibility = View.VISIBLE
                            text = "麦克风"
                        }
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请麦克风权限以便您能通过语音实现与客服的快速沟通。"
                        }
                    }
                list.addView(contentView)
            }
            if (permissionList?.containsAll(calendarPermission) == true) {
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_permission_desc, list, false).apply {
                        findViewById<TextView>(R.id.tv_content_title).apply {
                            visibility = View.VISIBLE
                            text = "日历"
                        }
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请访问日历权限权限为了提醒您进行连续签到，避免漏签，以便获得更多的签到红包奖励。"
                        }
                    }
                list.addView(contentView)
            }

        } else {
            // Adds one row for the single group the list equals. The row keeps its layout's
            // default content title, and the dialog's tv_title is replaced with a group-specific
            // title.
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.item_permission_desc, list, false).apply {
                    // Inside this apply, view resolves to the dialog root declared above, while
                    // the unqualified findViewById reaches into the row itself.
                    if (locationPermission == permissionList) {
                        view.findViewById<TextView>(R.id.tv_title).text =
                                "\u201C\u4E50\u53CB\u201D\u9700\u8981\u7533\u8BF7\u4F4D\u7F6E\u6743\u9650"
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请位置权限以便能定位您的附近门店进行商品的选购或定位收货地址。拒绝或取消授权不影响使用其他功能。"
                        }
                    }
                    if (cameraPermission == permissionList) {
                        view.findViewById<TextView>(R.id.tv_title).text =
                                "\u201C\u4E50\u53CB\u201D\u9700\u8981\u7533\u8BF7\u6444\u50CF\u5934\u6743\u9650"
                        findViewById<TextView>(R.id.tv_content).apply {
                            text =
                                "乐友需要申请摄像头拍摄权限以便您能通过扫一扫、上传照片或视频的功能实现商品识别、评价晒单、售后服务。拒绝或取消授权不影响使用其他功能。"
                        }
                    }
                    if (storagePermission == permissionList) {
                        view.findViewById<TextView>(R.id.tv_title).text =
                                "\u201C\u4E50\u53CB\u201D\u9700\u8981\u7533\u8BF7\u5B58\u50A8\u6743\u9650"
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请文件存储权限以便您能正常使用相册功能。拒绝或取消授权不影响使用其他功能。"
                        }
                    }
                    if (micPermission == permissionList) {
                        view.findViewById<TextView>(R.id.tv_title).text =
                                "\u201C\u4E50\u53CB\u201D\u9700\u8981\u7533\u8BF7\u9EA6\u514B\u98CE"
                        findViewById<TextView>(R.id.tv_content).apply {
                            text = "乐友需要申请麦克风权限以便您能通过语音实现与客服的快速沟通。拒绝或取消授权不影响使用其他功能。"
                        }
                    }
                    if (calendarPermission == permissionList) {
                        view.findViewById<TextView>(R.id.tv_title).text =
                                "\u201C\u4E50\u53CB\u201D\u9700\u8981\u7533\u8BF7\u65E5\u5386\u6743\u9650"
                        findViewById<TextView>(R.id.tv_content).apply {
                            text =
                                "乐友需要申请日历权限，以提醒您在APP内完成签到，避免漏签。拒绝或取消授权不影响使用其他功能。"
                        }
                    }

                }
            list.addView(contentView)
        }
        // The never flag selects between the never-ask button row and btn_confirm, which is set a
        // few lines below.
        view.findViewById<LinearLayout>(R.id.ll_never_button).visibility =
            if (never) View.VISIBLE else View.GONE
        // Cancel only dismisses the dialog; no callback fires.
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()

            }
        }
        // Dismisses first, then invokes the callback. A click while the dialog is no longer
        // showing does nothing, so a repeat tap cannot fire the callback twice.
        view.findViewById<Button>(R.id.btn_open).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
                confirmListener.invoke()
            }
        }

        // Hidden when never is true, leaving btn_open as the only button that can trigger the
        // callback.
        view.findViewById<Button>(R.id.btn_confirm)?.visibility =
            if (never) View.GONE else View.VISIBLE
        // Same dismiss-then-callback order as btn_open, guarded by isShowing.
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
                confirmListener.invoke()
            }
        }
        return dialog
    }

    /**
     * 确定点击事件
     */
    fun setConfirmListener(confirmListener: () -> Unit): PermissionWarnDialogBuilder {
        // Returns the builder so setters can be chained before build().
        this.confirmListener = confirmListener
        return this
    }

    /**
     * 设置类型
     */
    fun setIsNever(never: Boolean): PermissionWarnDialogBuilder {
        this.never = never
        return this
    }

    /**
     * 权限组合
     */
    fun setPermissionList(permissionList: MutableList<String>?): PermissionWarnDialogBuilder {
        // Stored by reference, not copied; build() later removes granted groups from this very
        // list.
        this.permissionList = permissionList
        return this
    }
}

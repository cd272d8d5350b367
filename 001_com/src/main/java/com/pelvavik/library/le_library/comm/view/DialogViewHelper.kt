package com.pelvavik.library.le_library.comm.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import library.liuyh.com.lelibrary.R

/**
 * The app's own dialogs: a centred message/content dialog with up to two buttons (buildLeDialog)
 * and bottom sheets listing items (buildMenuDialogFromBottom, buildDialogFromBottom).
 */
object DialogViewHelper {

    /**
     * Builds the rows of a bottom menu: one view per item, an optional divider between rows, and
     * a call when the sheet is closed by its close button.
     */
    interface DialogBuilderInterface<T> {
        fun onDialogItemCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View
        fun onLineDraw(): View?
        fun onDialogItemDraw(dialog: Dialog, position: Int, item: T, convertView: View)
        fun onTapClosed()
    }

    /**
     * What buildLeDialog shows. Listeners are read when a button is tapped, so they may be set
     * after the dialog is built. A button appears only when it has a text.
     */
    class DialogViewBuilder {
        internal var title: String? = null
        internal var message: String? = null
        internal var contentView: View? = null
        internal var okBtn: String? = null
        internal var noBtn: String? = null
        internal var okListener: View.OnClickListener? = null
        internal var noListener: View.OnClickListener? = null
        internal var hideCloseBtn = false
        internal var marginLeft = -1
        internal var marginRight = -1
        internal var marginTop = 0
        internal var maxHeight = 0
        internal var animation = -1

        fun setTitle(title: String?) { this.title = title }
        fun setMessage(message: String?) { this.message = message }
        fun setContentView(view: View?) { contentView = view }
        fun setOkBtn(text: String?) { okBtn = text }
        fun setNoBtn(text: String?) { noBtn = text }
        fun setOkListener(listener: View.OnClickListener?) { okListener = listener }
        fun setNoListener(listener: View.OnClickListener?) { noListener = listener }
        fun setHideCloseBtn(hide: Boolean) { hideCloseBtn = hide }
        fun setMarginLeft(px: Int) { marginLeft = px }
        fun setMarginRight(px: Int) { marginRight = px }
        fun setMarginTop(px: Int) { marginTop = px }
        fun setMaxHeight(px: Int) { maxHeight = px }
        /** A window animation style; 0 shows the dialog without animation. */
        fun setAnimation(style: Int) { animation = style }
    }

    /**
     * Builds and shows the centred dialog.
     */
    @JvmStatic
    fun buildLeDialog(context: Context, builder: DialogViewBuilder): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dp = { v: Float -> ViewUtil.dip2px(context, v) }
        val root = object : LinearLayout(context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val spec = if (builder.maxHeight > 0) MeasureSpec.makeMeasureSpec(builder.maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
                super.onMeasure(widthMeasureSpec, spec)
            }
        }
        root.orientation = LinearLayout.VERTICAL
        root.background = roundBackground(dp(8f).toFloat(), dp(8f).toFloat())
        val header = FrameLayout(context)
        if (!TextUtils.isEmpty(builder.title)) {
            val title = text(context, builder.title, 17f, Color.BLACK)
            title.setPadding(dp(40f), dp(16f), dp(40f), 0)
            header.addView(title, FrameLayout.LayoutParams(-1, -2))
        }
        if (!builder.hideCloseBtn) {
            val close = text(context, "×", 22f, Color.GRAY)
            close.setPadding(dp(12f), dp(4f), dp(12f), dp(4f))
            close.setOnClickListener { dialog.dismiss() }
            header.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.END))
        }
        root.addView(header)
        val body = builder.contentView ?: text(context, builder.message, 15f, Color.DKGRAY).apply {
            setPadding(dp(20f), dp(20f), dp(20f), dp(20f))
        }
        (body.parent as? ViewGroup)?.removeView(body)
        val bodyParams = LinearLayout.LayoutParams(-1, 0, 1f)
        bodyParams.topMargin = builder.marginTop
        root.addView(body, bodyParams)
        val buttons = LinearLayout(context)
        addButton(dialog, buttons, builder.okBtn, Color.DKGRAY) { builder.okListener }
        addButton(dialog, buttons, builder.noBtn, context.resources.getColor(R.color.le_color_text_accent)) { builder.noListener }
        if (buttons.childCount > 0) {
            val line = View(context)
            line.setBackgroundColor(Color.LTGRAY)
            root.addView(line, LinearLayout.LayoutParams(-1, 1))
            root.addView(buttons, LinearLayout.LayoutParams(-1, dp(48f)))
        }
        dialog.setContentView(root)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val left = if (builder.marginLeft >= 0) builder.marginLeft else dp(40f)
            val right = if (builder.marginRight >= 0) builder.marginRight else dp(40f)
            it.setLayout(DeviceUtil.getWindowWidth(context) - left - right, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (builder.animation >= 0) it.setWindowAnimations(builder.animation)
        }
        dialog.show()
        return dialog
    }

    /**
     * A bottom sheet holding contentView at heightDp high (wrap when 0); the content brings its own
     * title and close button. Not shown yet.
     */
    @JvmStatic
    fun buildMenuDialogFromBottom(context: Context?, title: String?, contentView: View, heightDp: Float): Dialog {
        val ctx = context!!
        val frame = FrameLayout(ctx)
        frame.background = roundBackground(ViewUtil.dip2px(ctx, 8f).toFloat(), 0f)
        frame.addView(contentView, FrameLayout.LayoutParams(-1, -1))
        return bottomDialog(ctx, frame, if (heightDp > 0) ViewUtil.dip2px(ctx, heightDp) else ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A bottom sheet with a title, a close button and one row per item, built and bound by the
     * given interface. Not shown yet.
     */
    @JvmStatic
    fun <T> buildMenuDialogFromBottom(context: Context?, title: String?, items: Array<T>, maxHeightDp: Float, builder: DialogBuilderInterface<T>): Dialog {
        val ctx = context!!
        val sheet = sheet(ctx, title)
        val dialog = bottomDialog(ctx, sheet.first, ViewGroup.LayoutParams.WRAP_CONTENT)
        (sheet.first.getChildAt(0) as ViewGroup).getChildAt(1).setOnClickListener {
            dialog.dismiss()
            builder.onTapClosed()
        }
        val inflater = LayoutInflater.from(ctx)
        items.forEachIndexed { i, item ->
            if (i > 0) builder.onLineDraw()?.let { sheet.second.addView(it) }
            val row = builder.onDialogItemCreate(i, inflater, sheet.second)
            if (row.parent == null) sheet.second.addView(row)
            builder.onDialogItemDraw(dialog, i, item, row)
        }
        if (maxHeightDp > 0) sheet.third.layoutParams.height = ViewUtil.dip2px(ctx, maxHeightDp)
        return dialog
    }

    /**
     * A bottom single-choice list: the checked item is marked, disabled items cannot be picked, a
     * pick is reported to the listener and closes the sheet. Not shown yet.
     */
    @JvmStatic
    fun buildDialogFromBottom(context: Context?, title: String?, checkedItem: String?, items: Array<String?>,
                              disabledItems: List<String>?, listener: DialogInterface.OnClickListener): Dialog {
        val ctx = context!!
        val sheet = sheet(ctx, title)
        val dialog = bottomDialog(ctx, sheet.first, ViewGroup.LayoutParams.WRAP_CONTENT)
        (sheet.first.getChildAt(0) as ViewGroup).getChildAt(1).setOnClickListener { dialog.dismiss() }
        val accent = ctx.resources.getColor(R.color.le_color_text_accent)
        items.forEachIndexed { i, item ->
            val enabled = disabledItems?.contains(item) != true
            val checked = item != null && item == checkedItem
            val row = text(ctx, (if (checked) "✓ " else "") + (item ?: ""), 15f,
                    if (!enabled) Color.LTGRAY else if (checked) accent else Color.DKGRAY)
            val pad = ViewUtil.dip2px(ctx, 14f)
            row.setPadding(pad, pad, pad, pad)
            row.isEnabled = enabled
            row.setOnClickListener {
                listener.onClick(dialog, i)
                dialog.dismiss()
            }
            sheet.second.addView(row, LinearLayout.LayoutParams(-1, -2))
        }
        return dialog
    }

    /** Sheet root (header + scrolling rows), the rows container and the scroll view. */
    private fun sheet(context: Context, title: String?): Triple<LinearLayout, LinearLayout, ScrollView> {
        val dp = { v: Float -> ViewUtil.dip2px(context, v) }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.background = roundBackground(dp(8f).toFloat(), 0f)
        val header = FrameLayout(context)
        val titleView = text(context, title, 16f, Color.BLACK)
        titleView.setPadding(dp(40f), dp(14f), dp(40f), dp(14f))
        header.addView(titleView, FrameLayout.LayoutParams(-1, -2))
        val close = text(context, "×", 22f, Color.GRAY)
        close.setPadding(dp(14f), dp(8f), dp(14f), dp(8f))
        header.addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.END))
        root.addView(header)
        val scroll = ScrollView(context)
        val rows = LinearLayout(context)
        rows.orientation = LinearLayout.VERTICAL
        scroll.addView(rows)
        root.addView(scroll, LinearLayout.LayoutParams(-1, -2))
        return Triple(root, rows, scroll)
    }

    private fun bottomDialog(context: Context, content: View, height: Int): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(content)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        return dialog
    }

    private fun addButton(dialog: Dialog, parent: LinearLayout, label: String?, color: Int, listener: () -> View.OnClickListener?) {
        if (TextUtils.isEmpty(label)) return
        if (parent.childCount > 0) {
            val line = View(parent.context)
            line.setBackgroundColor(Color.LTGRAY)
            parent.addView(line, LinearLayout.LayoutParams(1, -1))
        }
        val button = text(parent.context, label, 16f, color)
        button.setOnClickListener {
            listener()?.onClick(it)
            dialog.dismiss()
        }
        parent.addView(button, LinearLayout.LayoutParams(0, -1, 1f))
    }

    private fun text(context: Context, value: String?, sp: Float, color: Int): TextView {
        val view = TextView(context)
        view.text = value
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        view.setTextColor(color)
        return view
    }

    private fun roundBackground(top: Float, bottom: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        return drawable
    }
}

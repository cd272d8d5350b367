/*
 * Builds a full-width dialog that lays out a share card from an InfoVo and lets the user share
 * that card as an image, save it, or copy a link. A newInstance factory puts the info, a source
 * string and a layout type into the fragment arguments. onViewCreated reads them back, chooses
 * which sections are visible, and fills in the images, prices, QR code and labels. Each action
 * button captures rl_cut_layout as a bitmap at the moment of the click, so the image holds
 * whatever had finished loading by then. Copy, save and share results are reported as a text label
 * to the optional callback set through setCallback.
 */
package com.dorvino.pelvavik.ui.frame

import android.content.Context
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.zxing.WriterException
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.jaeger.ninegridimageview.NineGridImageView
import com.jaeger.ninegridimageview.NineGridImageViewAdapter
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.Listener
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils
import com.pelvavik.library.le_library.comm.utils.SavePhoto
import com.pelvavik.library.le_library.comm.utils.ShareBuilder
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.comm.utils.Type
import com.prileza.entity.SHARE_MEDIA

import library.liuyh.com.lelibrary.R

/**
 * Build it with one of the companion newInstance overloads, because onViewCreated reads everything
 * it needs from the arguments Bundle.
 */
class ShareDialogFragment : DialogFragment() {
    /**
     * This callback is optional and is not part of the saved state. It is only notified when it
     * was set through setCallback before an action runs.
     */
    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_2_layout, container)
    }

    /**
     * The window is adjusted in onStart rather than onCreateView because the dialog window exists
     * only after the dialog has been created and shown.
     */
    override fun onStart() {
        super.onStart()
        val dialogWindow = getDialog()?.getWindow()
        if (dialogWindow == null) {
            return
        }
        val windowParams = dialogWindow!!.attributes
        if (windowParams == null) {
            return
        }

        val dm = DisplayMetrics()
        // The width comes from the default display's pixel metrics. For a 1080-pixel-wide screen,
        // windowParams.width becomes 1080 and the dialog spans the whole screen.
        val windowManager = getActivity()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager!!.defaultDisplay.getMetrics(dm)
        windowParams.width = dm.widthPixels
        dialogWindow.setWindowAnimations(R.style.anim_bottom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tv_top_title = view.findViewById<TextView>(R.id.tv_top_title)

        // The value is 0 when the key is absent, which happens with the single-argument
        // newInstance. That selects the multi-option layout, matching TYPE_SHARE_MULTIPLE.
        val type = getArguments()?.getInt(FRAGMENT_SHARE_TYPE_BUNDLE, 0)
        val tv_bottom = view.findViewById<TextView>(R.id.tv_save_and_share)

        // Type 0 shows the operation row (friend, zone, save, copy) and hides the single bottom
        // button. Any other value shows the title and the bottom button instead.
        if (type == 0) {
            tv_top_title?.setVisibility(View.GONE)
            val ll_operation_layout = view.findViewById<View>(R.id.ll_operation_layout)
            ll_operation_layout?.setVisibility(View.VISIBLE)
            tv_bottom?.setVisibility(View.GONE)
        } else {
            tv_top_title?.setVisibility(View.VISIBLE)
            // Types 1 and 2 match TYPE_SHARE_SINGLE_WX and TYPE_SHARE_SINGLE_WX_CIRCLE. Any other
            // non-zero value gets the same label as type 1, but its click still goes to
            // WEIXIN_CIRCLE, because the click handler below checks only for 1.
            if (type == 1) {
                tv_bottom?.setText("保存并分享")
            } else if (type == 2) {
                tv_bottom?.setText("分享到朋友圈")
            } else {
                tv_bottom?.setText("保存并分享")
            }
            val ll_operation_layout = view.findViewById<View>(R.id.ll_operation_layout)
            ll_operation_layout?.setVisibility(View.GONE)
            tv_bottom?.setVisibility(View.VISIBLE)
        }
        val info = getArguments()?.getParcelable<InfoVo>(FRAGMENT_SHARE_DIALOG_INFO_BUNDLE)
        val from = getArguments()?.getString(FRAGMENT_TYPE_BUNDLE)
        // Without info there is nothing to draw, so the dialog closes itself straight away and
        // tells the user to try again later.
        if (info == null) {
            dismiss()
            ToastUtils.showMessage(activity, "请稍后分享")
            return
        }
        val rl_image = view.findViewById<RelativeLayout>(R.id.rl_image)
        val rl_store_image = view.findViewById<RelativeLayout>(R.id.rl_store_image)
        val iv_store_image = view.findViewById<ImageView>(R.id.iv_store_image)
        val fl_grid_view = view.findViewById<FrameLayout>(R.id.fl_grid_view)

        val ninegridview = view.findViewById<View>(R.id.view_nine_grid) as NineGridImageView<String>

        // One image is shown as a single store image, and two or more go into the nine-grid. An
        // empty or null list falls back to the plain rl_image section.
        var imageList = info.imageList
        if (imageList != null && imageList?.isNotEmpty() == true) {
            rl_image?.visibility = View.GONE
            rl_store_image?.visibility = View.VISIBLE
            if (imageList?.size == 1) {
                iv_store_image?.visibility = View.VISIBLE
                fl_grid_view?.visibility = View.GONE
                ImageHelper.with(activity).load(imageList?.get(0), R.drawable.seat_goods231x231).into(iv_store_image)
            } else {
                iv_store_image?.visibility = View.GONE
                fl_grid_view?.visibility = View.VISIBLE

                // mAdapter is a property initializer, so it already exists here even though it is
                // declared further down the class.
                ninegridview.setAdapter(mAdapter)
                ninegridview.setImagesData(imageList)
            }
        } else {
            rl_image?.visibility = View.VISIBLE
            rl_store_image?.visibility = View.GONE
        }

        val iv_slogan = view.findViewById<TextView>(R.id.tv_slogan)
        // An empty or null native_slogan falls back to the built-in slogan text.
        iv_slogan?.setText(if (TextUtils.isEmpty(info.native_slogan)) "让美好陪伴成长" else info.native_slogan)

        val rl_seckill_and_advance_sale = view.findViewById<RelativeLayout>(R.id.rl_seckill_and_advance_sale)
        val tv_sale_title = view.findViewById<TextView>(R.id.tv_sale_title)
        val tv_sale_price = view.findViewById<TextView>(R.id.tv_sale_price)
        val tv_advance_sale_desc = view.findViewById<TextView>(R.id.tv_advance_sale_desc)
        val iv_promotion_image = view.findViewById<ImageView>(R.id.iv_promotion_image)
        // The source string chooses the sale row. Seckill, special offer and advance sale each
        // show a titled sale price from salePrice. Advance sale also shows advanceSaleHint when it
        // is non-empty. Promotion loads sale_image_url and hides the row, and any other source,
        // including null, hides it.
        if (FROM_TYPE_PRODUCT_SECKILL == from) {
            rl_seckill_and_advance_sale.setVisibility(View.VISIBLE)
            tv_sale_title.setText("秒杀价")
            tv_sale_price.setText(PriceUtils.trans2Span(PriceUtils.getPrice(info.salePrice), 11, 20, 11))
            tv_advance_sale_desc.setVisibility(View.GONE)
        } else if (FROM_TYPE_PRODUCT_SPECIAL_OFFER == from) {
            rl_seckill_and_advance_sale?.setVisibility(View.VISIBLE)
            tv_sale_title?.setText("特价")
            tv_sale_price?.setText(PriceUtils.trans2Span(PriceUtils.getPrice(info.salePrice), 11, 20, 11))
            tv_advance_sale_desc?.setVisibility(View.GONE)
        } else if (FROM_TYPE_PRODUCT_ADVANCE_SALE == from) {
            rl_seckill_and_advance_sale?.setVisibility(View.VISIBLE)
            tv_sale_title?.setText("预售价")
            tv_sale_price?.setText(PriceUtils.trans2Span(PriceUtils.getPrice(info.salePrice), 11, 20, 11))
            if (TextUtils.isEmpty(info.advanceSaleHint)) {
                tv_advance_sale_desc.setVisibility(View.GONE)
            } else {
                tv_advance_sale_desc?.setText(info.advanceSaleHint)
                tv_advance_sale_desc?.setVisibility(View.VISIBLE)
            }
        } else if (FROM_TYPE_PRODUCT_PROMOTION == from) {
            Glide.with(activity)
                    .load(info.sale_image_url)
                    .asBitmap()
                    .error(R.drawable.seat_goods1080x1080)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_promotion_image)
            rl_seckill_and_advance_sale?.setVisibility(View.GONE)
        } else {
            rl_seckill_and_advance_sale?.setVisibility(View.GONE)
        }
        // A non-empty saleTitle replaces whichever title the branch above set. It is applied even
        // when the row is hidden.
        if (!TextUtils.isEmpty(info.saleTitle)) {
            tv_sale_title?.setText(info.saleTitle)
        }
        val iv_logo = view.findViewById<ImageView>(R.id.iv_logo)
        ShareUtils.setActiveImage(context, iv_logo)

        view.findViewById<View>(R.id.iv_close)?.setOnClickListener { v -> dismiss() }
        // The main image is chosen in this order: imgResId if present, then the img URL, then the
        // 1080x1080 placeholder when img is empty.
        if (null != info.imgResId) {

            Glide.with(activity).load(info.imgResId).asBitmap().error(R.drawable.seat_goods1080x1080)
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(view.findViewById<ImageView>(R.id.iv_image))
        } else if (TextUtils.isEmpty(info.img)) {
            view.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.seat_goods1080x1080)
        } else {
            Glide.with(activity).load(info.img).asBitmap().error(R.drawable.seat_goods1080x1080)
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(view.findViewById<ImageView>(R.id.iv_image))
        }
        ImageHelper.with(activity).load(info.avatar ?: "", R.drawable.small_head_no).into(view.findViewById<ImageView>(R.id.iv_share_avatar))
        ImageHelper.with(activity).load(info.avatar, R.drawable.small_head_no).into(view.findViewById<ImageView>(R.id.iv_share_avatar))
        val title = view.findViewById<TextView>(R.id.tv_title)
        // Sign shares allow up to 10 title lines. Store shares show the raw title in bold, and
        // every other source passes the title through ShareUtils.joinHeadForTitle.
        if (FROM_TYPE_SIGN == from) {
            title.maxLines = 10
        }
        if (FROM_TYPE_STORE == from) {
            title.text = info.title
            title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            title.text = ShareUtils.joinHeadForTitle(info.title)
        }
        val tv_describe = view.findViewById<TextView>(R.id.tv_describe)
        if (FROM_TYPE_STORE == from) {
            tv_describe.text = info.describe
        } else {
            tv_describe.text = ShareUtils.joinHeadForTitle(info.describe)
        }
        val tv_share_name = view.findViewById<TextView>(R.id.tv_share_name)
        tv_share_name.text = "来自于 " + (info.nickname ?: "") + "的分享"
        try {
            // The QR code is square, 67.2dp converted to pixels on each side. If encoding fails
            // with WriterException, iv_qr keeps its layout image.
            val width = SizeUtils.dp2px(67.2f)
            val mBitmap = QrCodeUtils.createTwoDCode(info.qrCode, width, width, true)
            view.findViewById<ImageView>(R.id.iv_qr)?.setImageBitmap(mBitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        val tv_staff = view.findViewById<TextView>(R.id.tv_staff)
        // The staff line shows only when staffId is set. Store shares get a fixed commission note,
        // and every other source shows the staff id after a label.
        if (TextUtils.isEmpty(info.staffId)) {
            tv_staff.visibility = View.GONE
        } else {
            tv_staff.visibility = View.VISIBLE
            tv_staff.text = if (FROM_TYPE_STORE == from) "会员通过您的分享，在门店下单后提成归您所有" else "您的导购号: " + info.staffId
        }
        val cutRlLayout = view.findViewById<View>(R.id.rl_cut_layout)
        // The single bottom button captures the card first. For type 1 it asks for storage
        // permission and saves on grant, and it shares to WEIXIN immediately without waiting for
        // the permission result. Every other type shares to WEIXIN_CIRCLE only.
        view.findViewById<View>(R.id.tv_save_and_share).setOnClickListener { v ->
            val shareBitmap = ImageUtils.view2Bitmap(cutRlLayout)
            if (type == 1) {
                val savePhoto = SavePhoto(activity)
                XXPermissions.with(context)
                        .permission(*Permission.Group.STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                savePhoto.saveBitmap(shareBitmap)
                                ToastUtils.showMessage(context, "图片保存成功")
                            }

                            // When permission is denied, nothing is saved and no message is shown.
                            override fun onDenied(permissions: List<String>, never: Boolean) {
                            }
                        })
                share(shareBitmap, SHARE_MEDIA.WEIXIN)
            } else {
                share(shareBitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        }

        // The friend and zone items share the freshly captured card to WEIXIN and WEIXIN_CIRCLE
        // respectively.
        view.findViewById<View>(R.id.tv_friend_item).setOnClickListener { v ->
            val shareBitmap = ImageUtils.view2Bitmap(cutRlLayout)
            share(shareBitmap, SHARE_MEDIA.WEIXIN)

        }
        view.findViewById<View>(R.id.tv_zone_item).setOnClickListener { v ->
            val shareBitmap = ImageUtils.view2Bitmap(cutRlLayout)
            share(shareBitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        // Save captures the card before the permission prompt, so the saved image is the card as
        // it looked at the tap. The try/catch covers only the capture and the request setup. The
        // save itself runs later inside onGranted.
        view.findViewById<View>(R.id.tv_save_item).setOnClickListener { v ->
            try {
                val shareBitmap = ImageUtils.view2Bitmap(cutRlLayout)
                val savePhoto = SavePhoto(activity)
                XXPermissions.with(context)
                        .permission(*Permission.Group.STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                savePhoto.saveBitmap(shareBitmap)
                                // The callback receives the save label only after the saveBitmap
                                // call in onGranted.
                                if (callback != null) {
                                    callback?.callback("保存图片")
                                }
                                ToastUtils.showMessage(activity, "图片保存成功")
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showMessage(activity, "稍后再试")
            }

        }
        val copyItem = view.findViewById<View>(R.id.tv_copy_item)
        // The copy item is hidden when url is empty or null, so the clipboard is never set to an
        // empty link.
        if (TextUtils.isEmpty(info.url)) {
            copyItem.visibility = View.GONE
        } else {
            copyItem.visibility = View.VISIBLE
            copyItem.setOnClickListener { view ->
                val cbm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cbm.setText(info.url)
                if (callback != null) {
                    callback?.callback("复制链接")
                }
                ToastUtils.showMessage(activity, "复制成功")
            }
        }
        // The main price always comes from info.price, independent of the sale row above.
        view.findViewById<TextView>(R.id.tv_price).text = PriceUtils.trans2Span(PriceUtils.getPrice(info.price), 12, 17, 12)
        val tv_type = view.findViewById<TextView>(R.id.tv_type_des)
        setPrice(tv_type, info.priceType, info.typeDes)
    }

    /**
     * This hides the tag when priceType is null, typeDes is empty, or priceType is type_4.
     * Otherwise it chooses a background and text colour. For example, type_5 gets search_price_cv
     * with #F5E6AE and keeps the layout's existing text rather than typeDes. Type_6 gets
     * search_price_xk with white text, and type_1 to type_3 or unknown types get search_price_ygj
     * with white text.
     */
    private fun setPrice(tv_type: TextView?, priceType: Int?, typeDes: String?) {
        if (priceType == null || TextUtils.isEmpty(typeDes) || priceType == PriceType.type_4) {
            tv_type?.visibility = View.GONE
        } else {
            tv_type?.visibility = View.VISIBLE
            var imageResId = 0
            var colorInt = 0
            if (priceType == PriceType.type_1 || priceType == PriceType.type_2 || priceType == PriceType.type_3 || priceType == PriceType.type_4) {
                imageResId = R.drawable.search_price_ygj
                colorInt = ColorUtils.string2Int("#ffffff")
            } else if (priceType == PriceType.type_5) {
                imageResId = R.drawable.search_price_cv
                colorInt = ColorUtils.string2Int("#F5E6AE")
            } else if (priceType == PriceType.type_6) {
                imageResId = R.drawable.search_price_xk
                colorInt = ColorUtils.string2Int("#ffffff")
            } else {
                imageResId = R.drawable.search_price_ygj
                colorInt = ColorUtils.string2Int("#ffffff")
            }
            // Type_5 skips setting the text, so only its colour and background change.
            if (priceType != PriceType.type_5) {
                tv_type?.text = typeDes
            }
            tv_type?.setTextColor(colorInt)
            tv_type?.setBackgroundResource(imageResId)
        }
    }

    /**
     * 把图片分享到指定平台
     */
    private fun share(bitmap: Bitmap, share_media: SHARE_MEDIA) {
        // This returns without sharing once the fragment is detached, since ShareBuilder needs an
        // activity.
        if (activity == null) return
        val build = ShareBuilder.Builder(activity)
                .setType(Type.IMAGE)
                .setImage(bitmap)
                .create()
        build.share(share_media, object : Listener {
            override fun onResult(media: SHARE_MEDIA?) {
                var platform = ""
                // Only WEIXIN and WEIXIN_CIRCLE map to a platform label. Any other media, or null,
                // reports an empty string to the callback.
                when (media) {
                    SHARE_MEDIA.WEIXIN -> platform = "微信好友"
                    SHARE_MEDIA.WEIXIN_CIRCLE -> platform = "朋友圈"
                    else -> {}
                }
                if (callback != null) {
                    callback?.callback(platform)
                }

            }

        })
    }

    /**
     * The adapter loads each grid URL with the 231x231 placeholder. A tap does nothing, and a long
     * press returns true, so the long-click is consumed.
     */
    private val mAdapter = object : NineGridImageViewAdapter<String>() {
        override fun onDisplayImage(context: Context, imageView: ImageView, s: String?) {
            ImageHelper.with(context).load(s, R.drawable.seat_goods231x231).into(imageView)
        }

        override fun generateImageView(context: Context): ImageView {
            return super.generateImageView(context)
        }

        override fun onItemImageClick(context: Context, imageView: ImageView, index: Int, list: List<String>) {
        }

        override fun onItemImageLongClick(context: Context, imageView: ImageView, index: Int, list: List<String>): Boolean {
            return true
        }
    }

    /**
     * This returns the same fragment so the call can be chained directly after newInstance.
     */
    fun setCallback(callback: Callback?): ShareDialogFragment {
        this.callback = callback
        return this
    }

    companion object {
        private const val FRAGMENT_SHARE_DIALOG_INFO_BUNDLE = "FRAGMENT_SHARE_DIALOG_INFO_BUNDLE"
        const val FRAGMENT_SHARE_TYPE_BUNDLE = "FRAGMENT_SHARE_TYPE_BUNDLE"
        private const val FRAGMENT_TYPE_BUNDLE = "FRAGMENT_TYPE_BUNDLE"

        /**
         * These values match the literal 0, 1 and 2 checks on the type argument in onViewCreated.
         */
        const val TYPE_SHARE_MULTIPLE = 0//多种分享方式
        const val TYPE_SHARE_SINGLE_WX = 1//分享到微信，保存图片
        const val TYPE_SHARE_SINGLE_WX_CIRCLE = 2//分享到微信朋友圈


        /**
         * These are the source strings compared in onViewCreated. Any other string, or null, takes
         * the default branches: the sale row is hidden, and the title and description go through
         * joinHeadForTitle.
         */
        const val FROM_TYPE_PRODUCT_ADVANCE_SALE = "FROM_TYPE_PRODUCT_ADVANCE_SALE"
        const val FROM_TYPE_PRODUCT_SPECIAL_OFFER = "FROM_TYPE_PRODUCT_SPECIAL_OFFER"
        const val FROM_TYPE_PRODUCT_SECKILL = "FROM_TYPE_PRODUCT_SECKILL"
        const val FROM_TYPE_PRODUCT_PROMOTION = "FROM_TYPE_PRODUCT_PROMOTION"
        const val FROM_TYPE_SIGN = "FROM_TYPE_SIGN"
        const val FROM_TYPE_STORE = "FROM_TYPE_STORE"

        /**
         * This stores only the info. The type therefore reads as 0 and the source as null, giving
         * the multi-option layout with default branches.
         */
        fun newInstance(info: InfoVo): ShareDialogFragment {
            val args = Bundle()
            args.putParcelable(FRAGMENT_SHARE_DIALOG_INFO_BUNDLE, info)
            val fragment = ShareDialogFragment()
            fragment.setArguments(args)
            return fragment
        }

        /**
         * This uses type 0, the multi-option layout, with the given source.
         */
        fun newInstance(info: InfoVo, from: String?): ShareDialogFragment {
            return newInstance(info, from, 0)
        }

        /**
         * All three overloads store the info under the same key, and onViewCreated dismisses the
         * dialog when that info is missing.
         */
        fun newInstance(info: InfoVo, from: String?, type: Int): ShareDialogFragment {
            val args = Bundle()
            args.putParcelable(FRAGMENT_SHARE_DIALOG_INFO_BUNDLE, info)
            args.putInt(FRAGMENT_SHARE_TYPE_BUNDLE, type)
            args.putString(FRAGMENT_TYPE_BUNDLE, from)
            val fragment = ShareDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}

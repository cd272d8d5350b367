package com.dorvino.pelvavik.ui.activity.capture

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dorvino.pelvavik.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 扫一扫 of a store: camera preview frames are decoded with ZXing one at a time until a code is read; the code
 * goes to CaptureHelper.onScan with the store the scan was started from.
 */
@Suppress("DEPRECATION")
class CaptureActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    companion object {
        const val INTENT_SHOP_EXTRA = "INTENT_SHOP_EXTRA"
        const val INTENT_SHOP_ID = "INTENT_SHOP_ID"

        @JvmStatic
        fun push(activity: Activity, shop: QrShopVo?, shopId: Int) {
            NavigationUtil.navigationTo(activity, CaptureActivity::class.java,
                Intent().putExtra(INTENT_SHOP_EXTRA, shop).putExtra(INTENT_SHOP_ID, shopId))
        }

        /** The code in a preview frame (NV21: its first width*height bytes are the luminance), or null. */
        @JvmStatic
        fun decode(frame: ByteArray, width: Int, height: Int): String? = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(
                PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)))).text
        } catch (e: ReaderException) {
            null
        }
    }

    private var camera: Camera? = null

    override fun onLayoutInflate() = R.layout.activity_capture_layout

    override fun getCustomPageTopic() = "扫一扫"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        findViewById<SurfaceView>(R.id.sv_preview).holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val camera = try { Camera.open() } catch (e: RuntimeException) { null }
        if (camera == null) {
            dialogHUB.showMessageView("无法打开相机") { finish() }
            return
        }
        this.camera = camera
        camera.setPreviewDisplay(holder)
        camera.setOneShotPreviewCallback(this)
        camera.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.release()
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        val size = camera.parameters.previewSize
        val code = if (data == null) null else decode(data, size.width, size.height)
        if (code == null) {
            camera.setOneShotPreviewCallback(this)
            return
        }
        val shop = intent.getParcelableExtra<QrShopVo>(INTENT_SHOP_EXTRA)
            ?: QrShopVo(intent.getIntExtra(INTENT_SHOP_ID, 0), null, null, null, null, null)
        CaptureHelper.onScan(this, code, shop)
        finish()
    }
}

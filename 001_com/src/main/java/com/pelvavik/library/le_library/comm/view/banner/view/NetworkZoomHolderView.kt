package com.pelvavik.library.le_library.comm.view.banner.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * A full-screen page whose image can be pinched (1x-3x), dragged while enlarged, and double
 * tapped between 1x and 2x.
 */
class NetworkZoomHolderView(placeholder: Int) : NetworkFullScreenImageHolderView(placeholder) {

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(context: Context?): View {
        val view = super.createView(context)
        val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                zoom(imageView.scaleX * detector.scaleFactor)
                return true
            }
        })
        val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                zoom(if (imageView.scaleX > 1f) 1f else 2f)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
                if (imageView.scaleX <= 1f) return false
                val maxX = imageView.width * (imageView.scaleX - 1) / 2
                val maxY = imageView.height * (imageView.scaleY - 1) / 2
                imageView.translationX = (imageView.translationX - dx).coerceIn(-maxX, maxX)
                imageView.translationY = (imageView.translationY - dy).coerceIn(-maxY, maxY)
                return true
            }
        })
        imageView.setOnTouchListener { v, event ->
            scaler.onTouchEvent(event)
            gestures.onTouchEvent(event)
            // While enlarged the image keeps the gesture from the pager.
            v.parent?.requestDisallowInterceptTouchEvent(imageView.scaleX > 1f)
            true
        }
        return view
    }

    private fun zoom(scale: Float) {
        val clampedScale = scale.coerceIn(1f, 3f)
        imageView.scaleX = clampedScale
        imageView.scaleY = clampedScale
        if (clampedScale == 1f) {
            imageView.translationX = 0f
            imageView.translationY = 0f
        }
    }
}

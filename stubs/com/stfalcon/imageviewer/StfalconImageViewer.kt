// Small replacement for the stfalcon image viewer, written from the app's calls: a full-screen dialog with a plain image view and an overlay.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Shows the first image of the list full screen (the image loader fills the image view), with
 * an optional overlay view on top. Back or [close] dismisses it.
 */
class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    fun interface ImageLoader<T> {
        fun loadImage(imageView: ImageView, image: T)
    }

    class Builder<T>(
        private val context: Context?,
        private val images: List<T>,
        private val imageLoader: ImageLoader<T>
    ) {
        internal var overlayView: View? = null

        fun withOverlayView(view: View): Builder<T> {
            overlayView = view
            return this
        }

        fun show(): StfalconImageViewer<T> = StfalconImageViewer(this).also { it.show() }

        internal fun createDialog(): Dialog? {
            val context = context ?: return null
            val container = FrameLayout(context)
            container.setBackgroundColor(android.graphics.Color.BLACK)
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            overlayView?.let { overlay ->
                (overlay.parent as? ViewGroup)?.removeView(overlay)
                container.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            images.firstOrNull()?.let { imageLoader.loadImage(imageView, it) }
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(container)
            return dialog
        }
    }

    private var dialog: Dialog? = null

    /** Opens the viewer; without a context (a detached screen) nothing is shown. */
    fun show() {
        if (dialog?.isShowing == true) return
        dialog = builder.createDialog()
        dialog?.show()
    }

    /**
     * Closes at once; the real close() animates, and only dismiss() skips the animation.
     */
    fun close() {
        dialog?.dismiss()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}

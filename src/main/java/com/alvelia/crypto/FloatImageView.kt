/*
 * Centres one ImageView in this view and sizes it on each layout pass. When both imageWidth and
 * imageHeight are positive, the image gets exactly that box; otherwise it is a square of side
 * length.
 */
package com.alvelia.crypto

import android.widget.ImageView
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatImageView: LayoutView() {
    val imageView = ImageView(UiUtil.ctx)
    var length = 0.fl
    var imageWidth = 0.fl
    var imageHeight = 0.fl
    // Accessor forms of the sizes above that callers use; each returns the view for chaining
    @JvmName("setLengthValue")
    fun setLength(value: Float) = apply { length = value }
    @JvmName("setImageWidthValue")
    fun setImageWidth(value: Float) = apply { imageWidth = value }
    @JvmName("setImageHeightValue")
    fun setImageHeight(value: Float) = apply { imageHeight = value }
    
    init {
        subviews(imageView)
    }
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        // Example: width 40 and height 20 give a 40×20 box with FIT_XY, which stretches the image
        // to fill it. If either value is 0, a length of 24 gives a 24×24 square instead. The else
        // branch does not reset scaleType, so FIT_XY stays in place if it was set on an earlier
        // pass.
        if (imageWidth > 0 && imageHeight > 0) {
            imageView.width(imageWidth)
            imageView.height(imageHeight)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
        } else {
            imageView.width(length)
            imageView.height(length)
        }
        imageView.centerVertically()
        imageView.centerHorizontally()
    }
}

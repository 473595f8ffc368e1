/*
 * Shows a loaded image with rounded corners, or a faint centered placeholder icon when no URL is
 * given. Construction stretches the main image over the whole view and centers a 25×25 placeholder
 * on top of it. Each layout pass repaints the rounded background and the placeholder icon, and
 * updateView decides which of the two is visible.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ImagePlaceholderView : LayoutView() {
    
    val cornerRadius = 3.0
    var placeholderBackgroundColor: Int = Color.ultraLightGray
    var placeholderImageId: Int = R.drawable.icon_gray_photo
    val imageView = UiUtil.imageView
    val imageViewPlaceholder = UiUtil.imageView
    
    init {
        subviews(imageView, imageViewPlaceholder)
        layout(
            0,
            I - imageView - I,
            0
        )
        imageViewPlaceholder.width(25); imageViewPlaceholder.height(25)
        imageViewPlaceholder.centerVertically()
        imageViewPlaceholder.centerHorizontally()
        
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }
    
    /**
     * Runs on every layout pass, so a new placeholderImageId shows up at the next layout rather
     * than at once.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        val drawable = GradientDrawable().apply {
            cornerRadius = UiUtil.toPixelFloat(4).toFloat()
            setColor(Color.ultraLightGray)
        }
        imageView.background = drawable
        
        imageViewPlaceholder.alpha = 0.12f
        imageViewPlaceholder.setImage(placeholderImageId)
        
    }
    
    fun updateView(imageUrl: String, centerCrop: Boolean = true) {
        
        // Only the empty string counts as missing, so a blank URL such as a single space is still
        // handed to loadImage.
        if (imageUrl.count() > 0) {
            imageView.loadImage(imageUrl, cornerRadius, centerCrop)
            imageViewPlaceholder.setHidden(true)
        } else {
            imageView.setImageResource(0)
            imageViewPlaceholder.setHidden(false)
        }
    }
}

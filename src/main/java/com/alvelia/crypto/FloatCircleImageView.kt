/*
 * Shows an image on top of a CircleView, both inside a square contentView centred in this view.
 * The image gets a fixed tint through PorterDuff SRC_IN, which keeps the image's alpha but
 * replaces its colours, so it renders as a one-colour silhouette. Each layout pass sets the square
 * to contentLength and insets the image by imageMargin on every side.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerInParent
import yummypets.com.stevia.fillParent
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatCircleImageView: LayoutView() {
    
    var contentLength = 30
    var imageMargin = 7
    
    val contentView = UiUtil.getView()
    val circleView = CircleView()
    val imageView: ImageView = UiUtil.getImageView()
    
    init {
        subviews(
            contentView.subviews(circleView, imageView)
        )
        contentView.centerInParent()
        circleView.fillParent()
        // tint color 0xFF7DB1F9
        imageView.setColorFilter(-8539655, PorterDuff.Mode.SRC_IN)
    }
    
    override fun layoutSubviews() {
        super.layoutSubviews()
        
        contentView.width(contentLength)
        contentView.height(contentLength)
        
        // Uses the same margin on the top, the bottom and on both ends of the horizontal row, so
        // the image is inset evenly all round.
        layout(imageMargin,
                I - imageMargin - imageView - imageMargin - I,
                imageMargin)
    }
}

/*
 * Shows a round image loaded from a URL, or a faint centred placeholder icon when there is none.
 * The 30-unit placeholder sits over imageView. viewDidLoad turns imageView's background into a
 * circle by taking half the view's width as cornerRadius, which updateView then also passes to
 * loadCircleImage.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ImageCircleView: LayoutView() {

    var cornerRadius: Double = 3.0
    var placeholderImageId = R.drawable.icon_gray_photo
    var placeholderBackgroundColor = Color.ultraLightGray
    val imageView = UiUtil.getImageView()
    val imageViewPlaceholder = UiUtil.getImageView()

    init {
        subviews(imageView, imageViewPlaceholder)
        layout(0, I - imageView - I, 0)
        imageViewPlaceholder.width(30)
        imageViewPlaceholder.height(30)
        imageViewPlaceholder.centerVertically()
        imageViewPlaceholder.centerHorizontally()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // The width must already be laid out here: 60 gives a radius of 30, while 0 would give
        // square corners.
        cornerRadius = width / 2.0
        GradientDrawable().also {
            it.cornerRadius = UiUtil.toPixelFloat(cornerRadius)
            it.setColor(Color.ultraLightGray)
            imageView.background = it
        }

        imageViewPlaceholder.alpha = 0.12f
        imageViewPlaceholder.setImage(placeholderImageId)
    }

    fun updateView(imageUrl: String) {
        if (imageUrl.isNotEmpty()) {
            post { imageView.loadCircleImage(imageUrl, cornerRadius, true) }
            imageViewPlaceholder.isHidden = true
        } else {
            // Resource id 0 clears any previous image so the placeholder shows alone.
            imageView.setImageResource(0)
            imageViewPlaceholder.isHidden = false
        }
    }

}

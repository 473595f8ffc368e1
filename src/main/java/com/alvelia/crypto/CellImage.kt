/*
 * Table cell that shows a single image with a small gray lowercase "add photo" caption. init
 * attaches the views and styles the caption, and layoutSubviews sets the constraints. Either
 * update method loads the URL, and the second one passes false to the placeholder; a non-empty URL
 * hides the caption.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellImage : BaseTableViewCell() {
    val imageView = ImagePlaceholderView()
    val viewCenter = UiUtil.view
    val labelClick = UiUtil.labelView

    init {
        contentView.subviews(
            imageView,
            viewCenter,
            labelClick
        )

        labelClick.gravity = Gravity.CENTER_VERTICAL
        labelClick.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelClick.textColor = android.graphics.Color.GRAY
        labelClick.setFontSize(10.0)
        labelClick.text = Language.addPhoto.lowercase()
    }


    override fun layoutSubviews() {
        super.layoutSubviews()

        layout(0, I - imageView - I, 0)

        // viewCenter is pinned to the vertical middle, so this vertical chain puts the 30-high
        // caption 10 units below the cell's center line.
        layout(I - viewCenter - I, 10, I - labelClick - I)
        viewCenter.centerVertically()
        viewCenter.height(1)

        labelClick.height(30)
    }

    fun updateView(imageUrl: String) {
        imageView.updateView(imageUrl)

        // An empty URL leaves the caption's visibility as it was.
        if (imageUrl.count() > 0) {
            labelClick.isHidden = true
        }
    }

    fun updateViewImageFill(imageUrl: String) {
        imageView.updateView(imageUrl, false)

        if (imageUrl.count() > 0) {
            labelClick.isHidden = true
        }
    }
}

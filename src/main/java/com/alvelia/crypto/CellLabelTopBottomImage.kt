/*
 * Builds a table cell with a title of up to two lines stacked over a small caption, both to the
 * left of an image. Each layout pass ends the image at the cell edge, or 8 before the accessory
 * when one is shown.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellLabelTopBottomImage: BaseTableViewCell() {
    val labelTop = UiUtil.getLabelView()
    val labelBottom = UiUtil.getLabelView()
    val imageView = UiUtil.getImageView()

    init {
        contentView.subviews(labelTop, labelBottom, imageView)

        layout(0,
                I - labelTop - imageView,
                I - labelBottom - imageView,
                0)
        layout(0, imageView, 0)
        // The caption is fixed at height 15, leaving the rest of the height to the top label.
        labelBottom.height(15)

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.setFontSize(17.0)
        labelTop.maxLines = 2

        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.setFontSize(12.0)
    }


    override fun layoutSubviews() {
        super.layoutSubviews()

        if (accessoryViewType == AccessoryViewType.None) {
            layout(imageView - I)
        }
        else {
            layout(imageView - 8 - accessory)
        }
    }


    fun updateImage(image: Int) {
        // A resource id of 0 is treated as no image and leaves the current image in place.
        if (image == 0) return
        imageView.setImage(image)
    }

    // Remote images are not loaded into this cell
    fun updateImageUrl(url: String) {
        if (url.length < 7) return
    }
}

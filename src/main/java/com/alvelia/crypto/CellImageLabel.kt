/*
 * Row cell with a 23×23 icon followed by a 17-point, start-aligned, vertically centered label,
 * filled by updateView from a text and an image resource id. All constraints and label styling are
 * set in layoutSubviews, so they are reapplied on every layout pass. The label's trailing edge
 * depends on the accessory type.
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
import yummypets.com.stevia.width

class CellImageLabel : BaseTableViewCell() {

    val label = UiUtil.labelView
    val imageView = UiUtil.imageView


    init {
        contentView.subviews(
            label,
            imageView
        )
    }


    override fun layoutSubviews() {
        super.layoutSubviews()

        // With an accessory present, the label ends 5 units before it instead of at the content
        // margin.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - imageView - 8 - label)
            layout(0, label - I, 0)
        } else {
            layout(I - imageView - 8 - label)
            layout(0, label, 0)
            layout(label - 5 - accessory)
        }

        imageView.width(23)
        imageView.height(23)
        imageView.centerVertically()

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
    }


    fun updateView(text: String, imageId: Int) {
        label.text = text
        imageView.setImage(imageId)
    }
}

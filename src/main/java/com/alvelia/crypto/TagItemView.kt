/*
 * Draws a tag's colour as a circle of size length, centred over a larger selection circle that
 * shows gray when tagSelected is true. Views are added selection first so the colour circle sits
 * on top. updateView runs at the end of each layout; call it directly after changing tagItem or
 * tagSelected.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable

import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class TagItemView: LayoutView {
    var tagItem: Tag = Tag()
    var tagSelected: Boolean = false

    var viewColor: LayoutView = UiUtil.getView()
    var viewSelection: CircleView = CircleView()
    var length: Double = 16.0

    constructor() {
        subviews(viewSelection, viewColor)
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        viewColor.apply {
            width(length)
            height(length)
            centre()
        }

        viewSelection.apply {
            // The ring is 1.68 times the dot, so with length 16.0 it is 26.88 across.
            val length = this@TagItemView.length * 1.68
            width(length)
            height(length)
            centre()
        }

        updateView()
    }

    fun updateView() {
        val drawable = GradientDrawable()
        // A corner radius of half the side turns the square view into a circle.
        drawable.cornerRadius = UiUtil.toPixelFloat(length / 2)
        drawable.setColor(tagItem.color)
        viewColor.background = drawable

        if (tagSelected) {
            viewSelection.setColor(Color.gray)
        } else {
            viewSelection.setColor(0)
        }
    }
}

/*
 * Pairs an icon label, filled from an image resource id, with a transparent button whose clicks
 * run the given callback.
 */
package com.alvelia.crypto

import android.graphics.Color

import yummypets.com.stevia.backgroundColor

class ToolbarItem(imageId: Int, buttonClicked: () -> Unit) {
    val iconLabel = UiUtil.iconLabelView
    val button = UiUtil.button

    init {
        iconLabel.updateByImageId(imageId)

        button.backgroundColor = Color.TRANSPARENT
        button.setOnClickListener { buttonClicked() }
    }
}

/*
 * Clickable section row with a dimmed 12x12 icon, vertically centered 30 from the right edge, and
 * a 30-wide tap target whose right side sits at the same inset, so the target covers the icon.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

open class CellSectionExtraButton : CellSection() {
    val imageView = UiUtil.imageView
    var extraButtonClicked: (() -> Unit)? = null
    val extraButton = UiUtil.view
    init {
        this.isClickable = true
        contentView.subviews(imageView, extraButton)
        layout(
            imageView - 30 - I
        )
        layout(
            0,
            extraButton - 30 - I,
            0
        )

        width(imageView, 12)
        height(imageView, 12)
        imageView.centerVertically()
        imageView.alpha = 0.5f

        width(extraButton, 30)
        // Does nothing while extraButtonClicked is null.
        extraButton.setOnClickListener {
            extraButtonClicked?.invoke()
        }
    }
}

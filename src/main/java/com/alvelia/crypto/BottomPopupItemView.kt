/*
 * Lays out one popup entry as a 23x23 icon, vertically centred, next to a single-line label that
 * fills the rest of the width between 12-unit margins. BottomPopupRowView sets the icon and text.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class BottomPopupItemView:LayoutView() {
    //========================================
    // MARK----Views
    //========================================
    val iconLabel: IconLabelView = UiUtil.iconLabelView
    val label: LabelView = UiUtil.labelView
    //========================================
    // MARK----LifeCycle
    //========================================
    init {
        subviews(
            iconLabel,
            label
        )
        // The icon and label touch with no gap, and end alignment pushes short text to the right
        // edge.
        layout(
            I-12-iconLabel-0-label-12-I
        )
        // The label spans the full height and its text is centred by gravity, while the icon is
        // only centred.
        layout(0,label,0)
        iconLabel.width(23)
        iconLabel.height(23)
        iconLabel.centerVertically()
        label.maxLines = 1
        label.setFontSize(12.0)
        label.setTextColor(Color.darkGray)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        label.gravity = android.view.Gravity.CENTER_VERTICAL
    }
}

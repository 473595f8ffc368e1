/*
 * Lays out one menu row: a 30 by 30 circle icon near the leading edge, a single-line label filling
 * the rest, and a 1-pixel light gray separator at the bottom. layoutSubviews adds the three
 * subviews and sets all constraints and styling in one pass. PopupMenuView fills in the icon
 * image, colors and text.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PopupMenuItemView : LayoutView() {
    // sub views
    val circleIconView = CircleIconView()
    val label = UiUtil.labelView
    val separator = UiUtil.view
    // view life cycle
    override fun layoutSubviews() {
        subviews(circleIconView, label, separator)
        // Horizontal chain: 8 from the leading edge, then the icon, 8 more, then the label up to
        // the trailing edge.
        layout(I - 8 - circleIconView - 8 - label)
        layout(0, label - I, 0)
        // The separator is 1 tall and pinned with 0 margin at the bottom.
        layout(separator.height(1), 0)
        circleIconView.width(30)
        circleIconView.height(30)
        circleIconView.centerVertically()
        label.maxLines = 1
        label.setFontSize(16.0)
        label.textColor = Color.black
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
        separator.fillHorizontally()
        // translationY moves the separator down by UiUtil.singleLineWidth when drawn, without
        // changing its layout.
        separator.translationY = UiUtil.singleLineWidth
        separator.backgroundColor = Color.lightGray
    }
}

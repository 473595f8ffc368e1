/*
 * Builds one tile of the preview row: a title and subtitle stacked above a raised page preview,
 * with a selection icon in the top-right corner. Only margins, label sizes and the icon size are
 * fixed here; LayoutRenderLineView sets the tile height from the page ratio.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class LayoutRenderSelectionView : LayoutView() {
    val labelTitle = UiUtil.labelView
    val labelSubtitle = UiUtil.labelView
    val labelIconSelected = UiUtil.iconLabelView
    var layoutRenderView = LayoutRenderView()
    init {
        this.subviews(
            labelTitle,
            labelSubtitle,
            labelIconSelected,
            layoutRenderView
        )
        layout(
            3,
            labelIconSelected.minus(1).minus(I),
        )
        // Both labels stretch from the left edge to 6 before the icon, so their text stays clear
        // of it.
        layout(I.minus(labelTitle).minus(6).minus(labelIconSelected))
        layout(I.minus(labelSubtitle).minus(6).minus(labelIconSelected))
        // Vertical stack: 1 at the top, title 20, subtitle 18, the preview inset 3 on each side,
        // and 10 at the bottom. These fixed parts add up to the 49 used by LayoutRenderLineView.
        layout(
            1,
            labelTitle,
            labelSubtitle,
            I.minus(3).minus(layoutRenderView).minus(3).minus(I),
            10,
        )
        labelTitle.height(20)
        labelSubtitle.height(18)
        labelIconSelected.width(23)
        labelIconSelected.height(23)
        labelTitle.setFontSize(14.0)
        labelTitle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTitle.gravity = Gravity.CENTER_VERTICAL
        labelSubtitle.setFontSize(11.0)
        labelSubtitle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelSubtitle.gravity = Gravity.CENTER_VERTICAL
        labelIconSelected.iconSizeFactor = 0.8
        labelIconSelected.textColor = Color.parseColor("#64DD17")
        layoutRenderView.backgroundColor = Color.lightGrayColor
        layoutRenderView.elevation = 8.0F
    }
}

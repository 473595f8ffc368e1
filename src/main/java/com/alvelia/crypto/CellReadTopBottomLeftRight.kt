/*
 * A list cell with a title of up to two lines above two small grey labels, one left-aligned and
 * one right-aligned, and a small grey dot at the left that marks unread items. The left edges and
 * vertical stacking are set once in init. The right edges are set in layoutSubviews, so they
 * follow whether an accessory is shown. updateReadIndicator shows or hides the dot.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellReadTopBottomLeftRight : BaseTableViewCell() {

    val labelTop        = UiUtil.labelView
    val labelBottomLeft = UiUtil.labelView
    val labelBottomRight = UiUtil.labelView
    val viewReadIndicator = UiUtil.view

    init {

        contentView.subviews(
            labelTop,
            labelBottomLeft,
            labelBottomRight,
            viewReadIndicator)
        // The dot sits at the left edge, so both text rows start after it: the title 8 units in
        // and the bottom row 4 units in.
        layout(I - viewReadIndicator - 8 - labelTop)
        layout(I - viewReadIndicator - 4 - labelBottomLeft - 0 - labelBottomRight)
        // labelTop and each bottom label are stacked with no top or bottom margin, so the two
        // bottom labels share one row.
        layout(0, labelTop, labelBottomLeft, 0)
        layout(0, labelTop, labelBottomRight, 0)
        // The fixed height adds up to 56.
        height(16+20+4+13+3)
        labelBottomLeft.height(13)
        labelBottomRight.height(13)
        viewReadIndicator.width(8)
        viewReadIndicator.height(8)
        viewReadIndicator.centerVertically()
        val d = GradientDrawable()
        // A corner radius of 4 on an 8 by 8 view makes the indicator round.
        d.cornerRadius = UiUtil.toPixelFloat(4)
        d.setColor(Color.gray)
        viewReadIndicator.background = d

        labelTop.setFontSize(17.0)
        labelTop.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelBottomLeft.setFontSize(11.0)
        labelBottomLeft.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelBottomLeft.gravity = Gravity.CENTER_VERTICAL
        labelBottomLeft.textColor = Color.gray
        labelBottomRight.setFontSize(11.0)
        labelBottomRight.textAlignment = TEXT_ALIGNMENT_TEXT_END
        labelBottomRight.gravity = Gravity.CENTER_VERTICAL
        labelBottomRight.textColor = Color.gray

        labelTop.maxLines = 2
    }

    /**
     * The right edges pin to the container edge, or to 5 units before the accessory when one is
     * shown.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()
        if (this.accessoryViewType==AccessoryViewType.None) {
            layout(labelTop - I)
            layout(labelBottomRight - I)
        } else {
            layout(labelTop - 5 - accessory)
            layout(labelBottomRight - 5 - accessory)
        }

    }

    /**
     * A read item hides the dot, and an unread one shows it.
     */
    fun updateReadIndicator(isRead:Boolean) {
        (viewReadIndicator).isHidden = isRead
    }

}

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

class CellReadTopMiddleBottomLeftRight : BaseTableViewCell() {

    val labelTop        = UiUtil.labelView
    val labelMiddle = UiUtil.labelView
    val labelBottomLeft = UiUtil.labelView
    val labelBottomRight = UiUtil.labelView
    val viewReadIndicator = UiUtil.view

    init {
        contentView.subviews(
            labelTop,
            labelMiddle,
            labelBottomLeft,
            labelBottomRight,
            viewReadIndicator)

        // Fixed height of 56 is shared by the three stacked rows; the middle and bottom rows take
        // 13 each, leaving the rest to the top label.
        height( 56)

        labelTop.maxLines = 2
        labelBottomLeft.maxLines = 1

    }

    /**
     * Every constraint, size, background and font is applied again on each layout pass, so
     * anything set on these views from outside is overwritten the next time layout runs.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()
        if (this.accessoryViewType==AccessoryViewType.None) {
            layout(I - viewReadIndicator - 8 - labelTop)
            layout(I - viewReadIndicator - 8 - labelMiddle)
            layout(I - viewReadIndicator - 8 - labelBottomLeft - 0 - labelBottomRight)
            // The rows stack flush from top to bottom, so the top label grows to fill what the two
            // fixed 13-point rows leave.
            layout(0, labelTop, labelMiddle, labelBottomLeft, 0)
            // Without an accessory only the bottom-right label is pinned to the right edge; the
            // top and middle labels get no right constraint in either branch.
            layout(labelBottomRight - I)
        } else {
            layout(I - viewReadIndicator - 8 - labelTop)
            layout(I - viewReadIndicator - 8 - labelMiddle)
            layout(I - viewReadIndicator - 8 - labelBottomLeft - 0 - labelBottomRight)
            layout(0, labelTop, labelMiddle, labelBottomLeft, 0)
            layout(labelTop - 5 - accessory)
            layout(labelBottomRight - 5 - accessory)
        }
        labelMiddle.height(13)
        labelBottomLeft.height(13)
        labelBottomRight.height(13)
        viewReadIndicator.width(8)
        viewReadIndicator.height(8)
        viewReadIndicator.centerVertically()
        // A new rounded drawable is created on every layout pass rather than once.
        val d = GradientDrawable()
        d.cornerRadius = UiUtil.toPixelFloat(4)
        d.setColor(Color.gray)
        viewReadIndicator.background = d

        labelTop.setFontSize(17.0)
        labelTop.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelMiddle.setFontSize(12.0)
        labelMiddle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelMiddle.gravity = Gravity.CENTER_VERTICAL
        labelMiddle.textColor = Color.gray
        labelMiddle.maxLines = 1
        labelBottomLeft.setFontSize(11.0)
        labelBottomLeft.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelBottomLeft.gravity = Gravity.CENTER_VERTICAL
        labelBottomLeft.textColor = Color.gray
        labelBottomLeft.maxLines = 1
        labelBottomRight.setFontSize(11.0)
        // Unlike the two-row cell, the bottom-right text here is start-aligned.
        labelBottomRight.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelBottomRight.gravity = Gravity.CENTER_VERTICAL
        labelBottomRight.textColor = Color.gray
        labelBottomRight.maxLines = 1
    }

    /**
     * A read item hides the dot; an unread one shows it.
     */
    fun updateReadIndicator(isRead:Boolean) {
        (viewReadIndicator).isHidden = isRead
    }

}

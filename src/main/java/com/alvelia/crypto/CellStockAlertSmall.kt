/*
 * Builds a compact stock alert cell with a checkbox and summary text on top and two footer labels
 * below. The init block adds, lays out and styles the views once, and updateByStockAlert then sets
 * the checkbox and the left-hand texts for each alert.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellStockAlertSmall : BaseTableViewCell() {
    val imageViewCheckBox: ImageView = UiUtil.imageView
    val labelLeftSummary: LabelView = UiUtil.labelView
    val labelLeftFooter: LabelView = UiUtil.labelView
    val labelRightFooter: LabelView = UiUtil.labelView

    init {
        accessoryViewType = AccessoryViewType.None

        contentView.subviews(imageViewCheckBox, labelLeftSummary, labelLeftFooter, labelRightFooter)
        // The top row starts 1 below the cell's top edge, and the summary label takes the width
        // left after the 28-wide checkbox and a gap of 5.
        layout(1, I - imageViewCheckBox - 5 - labelLeftSummary - I)
        // The footer row starts at 31, just under the summary (top 1 plus height 30). The right
        // footer is fixed at 100 wide, so the left footer takes the rest.
        layout(31, I - 2 - labelLeftFooter - 5 - labelRightFooter - I)

        imageViewCheckBox.width(28)
        imageViewCheckBox.height(28)
        labelLeftSummary.height(30)
        labelLeftFooter.height(13)
        labelRightFooter.height(13)
        labelRightFooter.width(100)

        labelLeftSummary.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLeftSummary.gravity = Gravity.CENTER_VERTICAL
        labelLeftSummary.textFit = true
        labelLeftSummary.setFontSize(15.0)

        labelLeftFooter.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLeftFooter.textColor = Color.darkGray
        labelLeftFooter.setFontSize(11.0)

        labelRightFooter.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelRightFooter.textColor = Color.darkGray
        labelRightFooter.setFontSize(11.0)
    }

    fun updateByStockAlert(stockAlert: StockAlert) {
        // The checked image appears only for NotificationQueued, and every other status shows the
        // empty box.
        if (stockAlert.status == StockAlertStatus.NotificationQueued) {
            imageViewCheckBox.setImage(R.drawable.misc_checked)
        } else {
            imageViewCheckBox.setImage(R.drawable.misc_checkbox)
        }
        labelLeftSummary.text = stockAlert.alertOutlineText
        labelLeftFooter.text = stockAlert.alertFooterText
    }
}

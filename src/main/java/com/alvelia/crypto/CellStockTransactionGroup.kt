/*
 * Shows a header for a group of transactions: a date with a prefix and a summary amount on one
 * row, and detail text on a second row, inside a rounded tinted container. The caller assigns
 * stockTransactionGroup and dateType, then calls updateView. The init block only builds the views,
 * so labels stay empty until that call.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.View

import yummypets.com.stevia.I
import yummypets.com.stevia.width
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class CellStockTransactionGroup : BaseTableViewCell()
{
    /**
     * Defaults so that updateView can run before the caller assigns real values.
     */
    var stockTransactionGroup = StockTransactionGroup()
    var dateType = DateType.Day

    val containerView = UiUtil.view
    val labelDate = UiUtil.labelView
    val labelSummary = UiUtil.labelView
    val labelDetail = UiUtil.labelView

    init
    {

        contentView.subviews(containerView.subviews(labelDate, labelSummary, labelDetail))

        // Insets the container by 4 above and below while keeping it flush with both sides.
        layout(4, I-containerView-I, 4)

        // The date and summary share the first row, 3 apart, and the detail takes the full width
        // below. Because the date is fixed at 150 wide, the summary fills the rest.
        layout(1, I-labelDate-3-labelSummary-I, I-labelDetail-I, 1)

        val drawable = GradientDrawable()
        drawable.cornerRadius = UiUtil.toPixelFloat(5)
        drawable.setColor(0x88E8E8E8.toInt())
        drawable.setStroke(1, 0x88E8E8E8.toInt())
        containerView.background = drawable

        labelDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelDate.setFontSize(16.0)
        labelDate.textColor = Color.gray

        labelSummary.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelSummary.setFontSize(16.0)

        labelDetail.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelDetail.setFontSize(16.0)
        labelDetail.textColor = Color.gray

        labelDate.width(150)
    }

    fun updateView()
    {
        // Joins the prefix for dateType with the group date rendered for that same dateType, so
        // both change together.
        labelDate.setText(String.format("%s%s", StockTransactionGroup.dateTypePrefix(dateType), StockTransactionGroup.dateText(stockTransactionGroup.date, dateType)))

        // The summary is built from the group's transactions in the group's currency, as an
        // amount.
        labelSummary.setText(StockTransaction.listSummaryText(stockTransactionGroup.stockTransactionList, stockTransactionGroup.currency, ValueType.Amount))

        labelDetail.setText(stockTransactionGroup.summaryAttributedText)
    }

}

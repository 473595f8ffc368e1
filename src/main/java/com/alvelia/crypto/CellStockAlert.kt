/*
 * Builds a fixed-height table cell for one stock alert: the quote's name, price, summary line,
 * trade date and change box sit on top, and the alert outline beside a checkbox sits above a
 * status footer. The init block adds, lays out and styles every subview once with Stevia.
 * updateByStockAlert is then called for each alert and fills the views only when the alert carries
 * a stock quote. Tapping the symbol label runs stockQuoteSelectedBlock, which the owner of the
 * cell sets.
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
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class CellStockAlert : BaseTableViewCell() {
    val labelSymbol: LabelView = UiUtil.labelView
    val labelPrice: LabelView = UiUtil.labelView
    val deltaValueView = DeltaValueView(DeltaValueViewType.DeltaValueViewStock)
    val labelSummary: LabelView = UiUtil.labelView
    val labelDate: LabelView = UiUtil.labelView
    val labelOutline: LabelView = UiUtil.labelView
    val labelStatus: LabelView = UiUtil.labelView
    val imageViewCheckBox: ImageView = UiUtil.imageView

    /**
     * Callback for taps on the symbol label; when it is null, a tap does nothing.
     */
    var stockQuoteSelectedBlock: (() -> Unit)? = null

    init {
        cellHeight = 82
        leftActionWidth = 4
        rightActionWidth = 2
        leftActionView.width(leftActionWidth)
        rightActionView.width(rightActionWidth)

        accessoryViewType = AccessoryViewType.None

        // These sizes come from UiUtil.deviceWidthSpecificInt, so the columns below change with
        // the device and are not fixed pixel counts.
        val labelSymbolWidth = UiUtil.deviceWidthSpecificInt(145, 130, 101)
        val deltaValueSpacing = UiUtil.deviceWidthSpecificInt(22, 20, 12)
        val deltaValueWidth = UiUtil.deviceWidthSpecificInt(122, 112, 100)
        val labelDateWidth = UiUtil.deviceWidthSpecificInt(98, 88, 80)

        contentView.subviews(labelSymbol, labelPrice, deltaValueView, labelSummary, labelDate, labelOutline, labelStatus, imageViewCheckBox)

        // space kept free on the right for the delta value box
        val rightBoxWidth = deltaValueSpacing + deltaValueWidth

        layout(1, I - 2 - labelSymbol)
        // The price fills the space between the symbol and the right-hand box, ending
        // rightBoxWidth short of the right edge so it never runs under deltaValueView.
        layout(labelSymbol - labelPrice - rightBoxWidth - I)
        layout(I - 2 - labelSummary - labelDate - rightBoxWidth - I)
        layout(1, deltaValueView - I)
        layout(30, labelSummary)
        layout(30, labelDate)
        layout(40, I - imageViewCheckBox - 2 - labelOutline - I)
        // The status label spans the width 2 from the left and sits 1 above the bottom edge.
        layout(I - 2 - labelStatus - I, 1)

        labelSymbol.width(labelSymbolWidth)
        labelSymbol.height(26)
        deltaValueView.width(deltaValueWidth)
        deltaValueView.height(42)
        labelPrice.height(26)
        labelSummary.height(12)
        labelDate.height(12)
        labelDate.width(labelDateWidth)
        imageViewCheckBox.width(26)
        imageViewCheckBox.height(26)
        labelOutline.height(26)
        // This pins the outline to 42 from the top, where the change box (top 1, height 42) ends.
        labelOutline.top(42)
        labelStatus.height(14)

        labelSymbol.textFit = true
        labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSymbol.textColor = -11627312
        labelSymbol.setFontSize(21.0)
        labelSymbol.setTextBold(true)
        labelSymbol.setOnClickListener {
            stockQuoteSelectedBlock?.invoke()
        }

        labelPrice.textFit = true
        labelPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelPrice.setFontSize(23.0)
        labelPrice.setTextBold(true)

        deltaValueView.viewType = DeltaValueViewType.DeltaValueViewStock

        labelSummary.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSummary.textColor = Color.darkGray
        labelSummary.setFontSize(11.0)

        labelDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelDate.textColor = Color.darkGray
        labelDate.setFontSize(11.0)

        labelOutline.textFit = true
        labelOutline.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelOutline.gravity = Gravity.CENTER_VERTICAL
        labelOutline.textColor = Color.darkGray
        labelOutline.setFontSize(13.8)
        labelOutline.setTextBold(true)

        labelStatus.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelStatus.textColor = Color.gray
        labelStatus.setFontSize(12.0)
    }

    /**
     * When the quote is null nothing is written, so the cell keeps whatever text and images it
     * showed before.
     */
    fun updateByStockAlert(stockAlert: StockAlert) {
        if (stockAlert.stockQuote != null) {
            updateByStockAlertStock(stockAlert)
        }
    }

    fun updateByStockAlertStock(stockAlert: StockAlert) {
        // Returns early when there is no quote, so it is also safe to call directly.
        val stockQuote = stockAlert.stockQuote ?: return
        val numberFormat = stockQuote.decimalFormat
        // -9.99999999999E11 marks a missing price
        val priceString = if (stockQuote.lastTrade == -9.99999999999E11) {
            "N/A"
        } else {
            // The absolute value is formatted with the quote's own pattern, so no sign is shown.
            // With a pattern such as "%.2f", a lastTrade of -12.5 becomes "12.50".
            String.format(numberFormat, Math.abs(stockQuote.lastTrade))
        }

        // During the daily trading window the price goes through StockUtil's attributed update.
        // Outside it the plain text is set.
        if (StockUtil.isInDailyTradingWindow(stockQuote)) {
            StockUtil.updateAttributedLabel(labelPrice, priceString)
        } else {
            labelPrice.text = priceString
        }
        labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)
        labelSummary.text = StockUtil.stockSymbolSubDisplayName(stockQuote)

        // An empty trade time gives an empty label, and any other time is shown as a
        // year-month-day date.
        labelDate.text = if (Util.isDateEmpty(stockQuote.lastTradeTime)) {
            stringEmpty
        } else {
            val formatter = dateFormatterByFormat("yyyy-MM-dd")
            formatter.format(stockQuote.lastTradeTime)
        }

        deltaValueView.updateView(stockQuote.change, stockQuote.changeInPercent, stockQuote.decimalPoint)
        // Only NotificationQueued shows the checked image, and every other status shows the empty
        // checkbox.
        if (stockAlert.status == StockAlertStatus.NotificationQueued) {
            imageViewCheckBox.setImage(R.drawable.misc_checked)
        } else {
            imageViewCheckBox.setImage(R.drawable.misc_checkbox)
        }
        labelOutline.text = stockAlert.alertOutlineText
        labelStatus.text = stockAlert.alertFooterText
    }
}

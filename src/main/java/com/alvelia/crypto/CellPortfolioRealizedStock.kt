/*
 * Shows one row of realized results for a portfolio stock: the symbol and trade count on the left,
 * a right-aligned column of realized amount and cost with small captions, and a delta view at the
 * trailing edge. The init block builds and styles the fixed layout once. updateView then only
 * fills text from a PortfolioStock, so it can be called again whenever the row is rebound.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class CellPortfolioRealizedStock : BaseTableViewCell() {

    /**
     * Invoked from the symbol label's click listener; while it is null, a tap does nothing.
     */
    public var stockQuoteSelectedBlock: (() -> Unit)? = null
    val labelSymbol = UiUtil.getLabelView()
    val labelSummary = UiUtil.getLabelView()

    val labelRealized = UiUtil.getLabelView()
    val labelLabelRealized = UiUtil.getLabelView()
    val labelRealizedCost = UiUtil.getLabelView()
    val labelLabelRealizedCost = UiUtil.getLabelView()

    val deltaValueView = DeltaValueView()

    init {
        setActionWidth(1)
        setCellHeight(50)
        setAccessoryViewType(AccessoryViewType.None)
        contentView.subviews(
            labelSymbol,
            labelSummary,
            labelRealized,
            labelLabelRealized,
            labelRealizedCost,
            labelLabelRealizedCost,
            deltaValueView
        )

        // These widths are shared by the four rows that end at deltaValueView. The realized value,
        // its caption, the cost and its caption therefore line up in one column, with a gap of
        // widthRealized before the delta view.
        val widthRealized = UiUtil.deviceWidthSpecificInt(22, 20, 12)
        val widthDelta = UiUtil.deviceWidthSpecificInt(130, 130, 112)
        layout(
            0,
            I - 4 - labelSymbol - labelRealized - widthRealized - deltaValueView
        )
        // Pins the delta view to the trailing edge, 2 from top and bottom, so it spans the row
        // height and the other rows can chain into it.
        layout(2, deltaValueView - I, 2)
        // These rows set only horizontal position; the top() calls below stack the captions and
        // cost at 18, 28 and 40.
        layout(labelSymbol - labelLabelRealized - widthRealized - deltaValueView)
        layout(labelSymbol - labelRealizedCost - widthRealized - deltaValueView)
        layout(labelSymbol - labelLabelRealizedCost - widthRealized - deltaValueView)
        layout(I - 4 - labelSummary - deltaValueView)

        labelSymbol.width(100)
        labelSymbol.height(26)
        labelRealized.height(26)
        deltaValueView.width(widthDelta)

        labelLabelRealized.top(18)
        labelLabelRealized.height(9)
        labelRealizedCost.top(28)
        labelRealizedCost.height(13)
        labelLabelRealizedCost.top(40)
        labelLabelRealizedCost.height(9)
        labelSummary.top(33)
        labelSummary.height(13)

        labelSymbol.setFontSize(23.0)
        labelSymbol.setTextBold(true)
        labelSymbol.textColor = -11627312
        labelSymbol.setTextFit(true)
        labelSymbol.setOnClickListener {
            stockQuoteSelectedBlock?.invoke()
        }

        labelSummary.setFontSize(11.0)
        labelSummary.setTextFit(true)
        labelSummary.textColor = Color.gray

        labelRealized.setFontSize(17.8)
        labelRealized.setTextBold(true)
        labelRealized.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
        labelRealized.setTextFit(true)
        labelLabelRealized.setFontSize(8.0)
        labelLabelRealized.setTextFit(true)
        labelLabelRealized.textColor = Color.gray
        labelLabelRealized.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)

        labelRealizedCost.setFontSize(13.0)
        labelRealizedCost.setTextBold(true)
        labelRealizedCost.setTextFit(true)
        labelRealizedCost.textColor = Color.gray
        labelRealizedCost.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
        labelLabelRealizedCost.setFontSize(8.0)
        labelLabelRealizedCost.setTextFit(true)
        labelLabelRealizedCost.textColor = Color.gray
        labelLabelRealizedCost.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)

        deltaValueView.viewType = DeltaValueViewType.DeltaValueViewPortfolio

        labelLabelRealized.text = "realized"
        labelLabelRealizedCost.text = "costs"
    }

    fun updateView(portfolioStock: PortfolioStock) {
        labelSymbol.text = portfolioStock.symbol
        // The realized amount is cost plus gain: with realizedCost 1000 and realizedGain 250 this
        // label shows 1250 in grouped form, and the next label shows the 1000 alone.
        labelRealized.text = Util.groupingNumberFormat(portfolioStock.realizedCost + portfolioStock.realizedGain)
        labelRealizedCost.text = Util.groupingNumberFormat(portfolioStock.realizedCost)
        // Counts every entry in transactionList, so three transactions give "3 trades".
        labelSummary.text = String.format("%d trades", portfolioStock.transactionList.size)
        deltaValueView.updateView(portfolioStock.realizedGain, portfolioStock.realizedReturnRate)
    }
}

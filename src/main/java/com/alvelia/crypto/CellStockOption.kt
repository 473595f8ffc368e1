/*
 * Builds a table cell for one stock option, with the symbol and price on an upper row, a summary
 * and trade date on a lower row, and a delta value view beside them. The constructor creates, lays
 * out and styles the subviews once. updateByStockOption only fills in text and values, so it can
 * be called again each time new data arrives for the same cell.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellStockOption : BaseTableViewCell() {
    val labelSymbol = UiUtil.getLabelView()
    val labelPrice = UiUtil.getLabelView()
    val deltaValueView = DeltaValueView()
    val labelOptionSummary = UiUtil.getLabelView()
    val labelOptionDate = UiUtil.getLabelView()

    init {
        setActionWidth(4)
        setCellHeight(46)

        this.contentView.subviews(
                labelSymbol,
                labelPrice,
                deltaValueView,
                labelOptionSummary,
                labelOptionDate
        )

        // Each width is one of three values chosen by device width, so the fixed-width columns
        // shrink together on narrower screens.
        val longWidth = UiUtil.deviceWidthSpecificInt(145, 130, 101)
        val mediumWidth = UiUtil.deviceWidthSpecificInt(122, 112, 100)
        val shortWidth = UiUtil.deviceWidthSpecificInt(22, 20, 12)
        val dateWidth = UiUtil.deviceWidthSpecificInt(123, 120, 118)
        // space kept free on the right for the delta value column
        val rightWidth = shortWidth + mediumWidth
        layout(
                1,
                I.minus(labelSymbol.width(longWidth).height(26)).minus(0).minus(labelPrice.height(26))
                        .minus(rightWidth).minus(I)
        )
        layout(
                1,
                I.minus(deltaValueView.width(mediumWidth).height(42)).minus(I)
        )
        // Both rows end with the same rightWidth gap, so the delta view's column is kept clear on
        // both lines.
        layout(
                33,
                I.minus(labelOptionSummary).minus(0).minus(labelOptionDate)
                        .minus(rightWidth).minus(I)
        )

        // The date label's width is fixed only here, after the chain is built, and the summary
        // label takes whatever width the chain leaves it.
        labelOptionSummary.height(12)
        labelOptionDate.height(12)
        labelOptionDate.width(dateWidth)

        labelSymbol.setTextFit(true)
        labelSymbol.setTextAlignment(2)
        labelSymbol.setFontSize(21.0)

        labelPrice.setTextFit(true)
        labelPrice.setTextAlignment(3)
        labelPrice.setFontSize(23.0)

        labelOptionSummary.setTextAlignment(2)
        labelOptionSummary.setTextColor(Color.darkGray)
        labelOptionSummary.setFontSize(11.0)

        labelOptionDate.setTextAlignment(3)
        labelOptionDate.setFontSize(11.0)
    }


    fun updateByStockOption(stockOption: StockOption) {
        labelSymbol.text = stockOption.stockSymbol
        // The price is rounded to two decimals, so 12.345 shows as 12.35; the separator follows
        // the default locale.
        labelPrice.text = "%.2f".format(stockOption.lastTrade)
        labelOptionSummary.text = StockUtil.getStockOptionSummary(stockOption)
        // An empty trade time leaves the date label blank instead of formatting a missing value.
        if (Util.isDateEmpty(stockOption.lastTradeTime)) {
            labelOptionDate.text = stringEmpty
        } else {
            // A trade from the current day shows only the clock time with AM/PM, and older trades
            // show year-month-day.
            if (Util.isInSameDay(stockOption.lastTradeTime, Util.time())) {
                labelOptionDate.text = Util.dateFormat(stockOption.lastTradeTime, "h:mm a")
            } else {
                labelOptionDate.text = Util.dateFormat(stockOption.lastTradeTime, "yyyy-MM-dd")
            }
        }
        deltaValueView.updateView(stockOption.change, stockOption.changeInPercent, 2)
    }

}

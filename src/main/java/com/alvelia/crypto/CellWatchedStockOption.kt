/*
 * Lays out and fills a table cell for one watched stock option. The init builds two text rows on
 * the left: type with strike and last price above, summary and trade time below. It also pins a
 * delta view on the right, and its width plus margin is kept out of both rows. updateByStockOption
 * writes the option's fields into those views and can be called again to refresh them.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellWatchedStockOption : BaseTableViewCell() {
    //# Views
    val labelActionStrike = UiUtil.labelView
    val labelPrice = UiUtil.labelView
    val deltaValueView = DeltaValueView()
    val labelOptionSummary = UiUtil.labelView
    val labelOptionDate = UiUtil.labelView

    init {
        setActionWidth(4)
        setCellHeight(46)

        contentView.subviews(labelActionStrike, labelPrice, deltaValueView, labelOptionSummary, labelOptionDate)

        val textWidth = UiUtil.deviceWidthSpecificInt(145, 130, 101)
        val marginRight = UiUtil.deviceWidthSpecificInt(22, 20, 12)
        val votWidth = UiUtil.deviceWidthSpecificInt(122, 112, 100)
        val dateWidth = UiUtil.deviceWidthSpecificInt(123, 120, 118)

        // Space kept free on the right for the delta view
        val rightWidth = marginRight + votWidth

        // The top row sits at y 1. The strike label has a fixed width, and the price label takes
        // whatever remains before the right reserve, for example 22 + 122 = 144 points with the
        // first set of sizes.
        layout(
                1,
                I - labelActionStrike.width(textWidth).height(26) - 0 - labelPrice.height(26) - rightWidth - I
        )
        // The delta view is 42 tall from y 1, so it spans both text rows down to 43 of the cell's
        // 46.
        layout(
                1,
                deltaValueView.width(votWidth).height(42) - I
        )
        // The bottom row sits at y 33. The summary label stretches to fill the space, while the
        // date label keeps dateWidth.
        layout(
                33,
                I - labelOptionSummary - 0 - labelOptionDate - rightWidth - I
        )
        labelOptionSummary.height(12)
        labelOptionDate.height(12)
        labelOptionDate.width(dateWidth)

        labelActionStrike.setTextFit(true)
        labelActionStrike.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelActionStrike.setFontSize(18.0)

        labelPrice.setTextFit(true)
        labelPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelPrice.setFontSize(18.0)

        labelOptionSummary.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelOptionSummary.setTextColor(Color.darkGray)
        labelOptionSummary.setFontSize(11.0)
        labelOptionSummary.setTextFit(true)

        labelOptionDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelOptionDate.setFontSize(11.0)
        labelOptionDate.setTextFit(true)
    }

    fun updateByStockOption(stockOption: StockOption){
        // Produces a leading space, then Call or Put, then the formatted strike. Any type other
        // than Call prints Put.
        labelActionStrike.text = String.format("%s %s", String.format(" %s", if (stockOption.stockOptionType == StockOptionType.Call) "Call" else "Put"),Util.groupingNumberFormat(stockOption.strikePrice))
        // The price is shown to two decimals, so 3.456 becomes 3.46.
        labelPrice.text = String.format("%.2f", stockOption.lastTrade)

        labelOptionSummary.text = StockUtil.getStockOptionSummary(stockOption)
        // The date label is blank when there is no trade time. It shows a clock time such as 2:05
        // PM for a trade today, and a full date otherwise.
        if (Util.isDateEmpty(stockOption.lastTradeTime)){
            labelOptionDate.text = stringEmpty
        }else{
            if (Util.isInSameDay(stockOption.lastTradeTime, Util.time())){
                labelOptionDate.text = Util.dateFormat(stockOption.lastTradeTime, "h:mm a")
            }else{
                labelOptionDate.text = Util.dateFormat(stockOption.lastTradeTime, "yyyy-MM-dd")
            }
        }

        deltaValueView.updateView(stockOption.change, stockOption.changeInPercent, 2)
    }
}

/*
 * Builds a table cell that shows a stock quote's percentage performance over several look-back
 * periods in a PercentageComparisonView. The percentages come from the last trade measured against
 * each stored closing price on stockQuote. The performance type picks a short form with two rows
 * or a full form with eight. A caller sets stockQuote and then calls updateView, which resizes the
 * cell from the row count and rebuilds the items, because the list made in init reflects only the
 * quote the cell held at construction.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockPerformance(
    var stockPerformanceType: StockPerformanceType = StockPerformanceType.Simple
) : BaseTableViewCell() {
    /**
     * Nothing observes this property, so a new quote appears only after updateView is called.
     */
    var stockQuote = StockQuote()
    val percentageComparisonView = PercentageComparisonView()


    /**
     * It is set to 1 once in init and copied into the comparison view there, so assigning it later
     * does not reach the view.
     */
    var column: Int

    init {
        setAccessoryViewType(AccessoryViewType.None)

        this.contentView.subviews(
            percentageComparisonView
        )


        // The two 3s add up to the 6 that calculateCellHeight adds beyond the rows.
        layout(
            3,
            I.minus(percentageComparisonView).minus(I),
            3
        )

        column = 1
        percentageComparisonView.column = column
        percentageComparisonView.keyDoubleTypeItemList =
            buildKeyDoubleTypeItemList()
        percentageComparisonView.colorUp = StockUtil.getStockUpColor()
        percentageComparisonView.colorDown = StockUtil.getStockDownColor()
        // prepareView runs once, after the column, items and colours are set, and later refreshes
        // go through updateView.
        percentageComparisonView.prepareView()

    }


    fun updateView() {
        // The height is recomputed before the items are replaced, so a change of
        // stockPerformanceType also resizes the cell.
        setCellHeight(calculateCellHeight())
        percentageComparisonView.keyDoubleTypeItemList =
            buildKeyDoubleTypeItemList()
        percentageComparisonView.updateView()
    }

    ///////////////////////////////////////////////////////////////////////
    // Util for update the view
    ///////////////////////////////////////////////////////////////////////
    fun buildKeyDoubleTypeItemList(): List<KeyDoubleTypeItem> {
        val keyDoubleTypeItemList = ArrayList<KeyDoubleTypeItem>()
        val last = stockQuote.lastTrade
        val closeYearOneDay = stockQuote.closeOfYearToDate
        val closeTwoYearAgo = stockQuote.closeOfYearTwo
        val closeOneYearAgo = stockQuote.closeOfYearOne
        val closeSixMonthsAgo = stockQuote.closeOfMonthSix
        val closeThreeMonthsAgo = stockQuote.closeOfMonthThree
        val closeOneMonthAgo = stockQuote.closeOfMonthOne
        val closeOneWeekAgo = stockQuote.closeOfWeekOne
        // Every period's change is (last - close) / close * 100, so a last of 110 against a close
        // of 100 gives 10.0, and a last of 90 gives -10.0.
        var changeInPercentYtd = 0.0
        var changeInPercentTwoYr = 0.0
        var changeInPercent1Yr = 0.0
        var changeInPercent6Mo = 0.0
        var changeInPercent3Mo = 0.0
        var changeInPercent1Mo = 0.0
        var changeInPercent1Wk = 0.0
        // The one-day change is read straight from the quote rather than computed, so it shows
        // even when no closing prices are stored.
        val changeInPercent1D = stockQuote.changeInPercent
        // A zero close means that period has no data, so its percentage stays 0.0 instead of
        // dividing by zero, which would yield infinity or NaN.
        if (closeYearOneDay != 0.0) {
            changeInPercentYtd = (last - closeYearOneDay) / closeYearOneDay * 100
        }
        if (closeTwoYearAgo != 0.0) {
            changeInPercentTwoYr = (last - closeTwoYearAgo) / closeTwoYearAgo * 100
        }
        if (closeOneYearAgo != 0.0) {
            changeInPercent1Yr = (last - closeOneYearAgo) / closeOneYearAgo * 100
        }
        if (closeSixMonthsAgo != 0.0) {
            changeInPercent6Mo = (last - closeSixMonthsAgo) / closeSixMonthsAgo * 100
        }
        if (closeThreeMonthsAgo != 0.0) {
            changeInPercent3Mo = (last - closeThreeMonthsAgo) / closeThreeMonthsAgo * 100
        }
        if (closeOneMonthAgo != 0.0) {
            changeInPercent1Mo = (last - closeOneMonthAgo) / closeOneMonthAgo * 100
        }
        if (closeOneWeekAgo != 0.0) {
            changeInPercent1Wk = (last - closeOneWeekAgo) / closeOneWeekAgo * 100
        }

        // Simple yields two rows, Ytd and 1y, and any other type yields eight rows in the order
        // Ytd, 2y, 1y, 6m, 3m, 1m, 1w, 1d.
        if (stockPerformanceType == StockPerformanceType.Simple) {
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "Ytd",
                    changeInPercentYtd,
                    DoubleValueType.ValuePercentage
                )
            )
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "1y",
                    changeInPercent1Yr,
                    DoubleValueType.ValuePercentage
                )
            )
        } else {
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "Ytd",
                    changeInPercentYtd,
                    DoubleValueType.ValuePercentage
                )
            )
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "2y",
                    changeInPercentTwoYr,
                    DoubleValueType.ValuePercentage
                )
            )
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "1y",
                    changeInPercent1Yr,
                    DoubleValueType.ValuePercentage
                )
            )
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "6m",
                    changeInPercent6Mo,
                    DoubleValueType.ValuePercentage
                )
            )
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "3m",
                    changeInPercent3Mo,
                    DoubleValueType.ValuePercentage
                )
            )

            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "1m",
                    changeInPercent1Mo,
                    DoubleValueType.ValuePercentage
                )
            )

            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "1w",
                    changeInPercent1Wk,
                    DoubleValueType.ValuePercentage
                )
            )
            keyDoubleTypeItemList.add(
                KeyDoubleTypeItem.create(
                    "1d",
                    changeInPercent1D,
                    DoubleValueType.ValuePercentage
                )
            )
        }

        return keyDoubleTypeItemList
    }

    /**
     * The whole list is built only to count its rows, so the height always matches what
     * buildKeyDoubleTypeItemList returns; Simple gives 15 * 2 + 6 = 36, and any other type gives
     * 20 * 8 + 6 = 166.
     */
    fun calculateCellHeight(): Int {
        val length = buildKeyDoubleTypeItemList().size
        val fontHeight = when (stockPerformanceType) {
            StockPerformanceType.Simple -> 15
            else -> 20
        }
        return fontHeight * length + 6
    }
}

/*
 * Table cell of fixed height 388 that holds a PortfolioProfitPerformanceChartView filling the
 * width with small margins. It forwards the portfolio and the date range to that view unchanged.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import java.util.Date

class CellPortfolioProfitChart : BaseTableViewCell()
{
    val portfolioProfitPerformanceChartView = PortfolioProfitPerformanceChartView()

    init
    {
        // Fixed by assignment here, while some other cells override cellHeight() instead.
        cellHeight = 388
        actionWidth = 1
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        contentView.subviews(portfolioProfitPerformanceChartView)

        layout(
            3,
            I - 1 - portfolioProfitPerformanceChartView - 2 - I,
            0)
    }

    fun updateView(
        portfolio:Portfolio,
        dateFrom:Date,
        dateTo:Date)
    {
        portfolioProfitPerformanceChartView.updateView(portfolio, dateFrom, dateTo)
    }
}

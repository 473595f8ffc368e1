/*
 * Embeds a StockTabChartView in a non-clickable row whose height follows its width. Each layout
 * pass works out the height from the chart configuration for the current range, and a reload
 * pushes the quote and range into the chart view and redraws it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * The chartRange constructor parameter reaches the chart view and also sets the initial value of the
 * chartRange property.
 */
class CellStockTabChart(
    chartRange: StockChartRangeType,
    chartRangeList: List<StockChartRangeType> = CHARTRANGELIST_STOCKQUOTE
) : BaseTableViewCell() {

  var stockQuote = StockQuote()
  var chartRange = chartRange
  val stockTabChartView = StockTabChartView(chartRange, chartRangeList)

  init {
    actionWidth = 4
    isClickable = false
    subviews(contentView, stockTabChartView)
    layout(
        0,
        I - stockTabChartView - I,
        0
    )
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    val chartInformationLayoutHeight = 25
    // The height is a fixed 25 for the information strip plus the chart height for this width in
    // points, so if that chart height is 200, the cell becomes 225.
    val chartViewHeight = ChartConfig.mediumChartConfig(chartRange)
        .flexibleChartHeight(UiUtil.toPoint(width).toDouble())
        .toInt()
    height(chartInformationLayoutHeight + chartViewHeight)
  }

  fun reloadWithStockQuote(newStockQuote: StockQuote) {
    startReloadWithStockQuote(newStockQuote)
  }

  fun startReloadWithStockQuote(newStockQuote: StockQuote) {
    stockQuote = newStockQuote
    stockTabChartView.stockQuote = stockQuote
    // The range is copied on every reload, so a changed chartRange reaches the chart only at the
    // next reload.
    stockTabChartView.chartRange = chartRange
    stockTabChartView.reloadChart()
  }

  fun free() {
    stockTabChartView.free()
  }

}

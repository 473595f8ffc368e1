/*
 * Shows a floating, stacked list of trend rows for one data index, one row for each chart series
 * whose item at that index has a nonzero trend. Callers set lineHeight, chartDataList, viewFrame
 * and viewCenter before calling updateViewForIndex. Each call clears the old rows, centres the
 * view on viewCenter, and then adds rows whose icons follow the series drawing type and the sign
 * of the trend.
 */
package com.alvelia.crypto

import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatingTrendView : LayoutView() {

    var lineHeight: Double = 0.0
    var chartDataList: List<ChartData> = mutableListOf()
    var viewFrame: CGRect = CGRectZero
    var viewCenter: CGPoint = CGPointZero
    /**
     * If no series has a nonzero trend at index, the view stays hidden, no height is set, and it
     * keeps the frame set at the start of this call.
     */
    fun updateViewForIndex(index: Int) {

        removeSubviews()

        hidden = true
        // The x origin puts the view's centre on viewCenter.x, so a centre of 200 and a width of
        // 120 give x 140; y and size come from viewFrame.
        frame = CGRectMake(
            viewCenter.x - viewFrame.size.width / 2,
            viewFrame.origin.y,
            viewFrame.size.width,
            viewFrame.size.height
        )

        var cellFrame: CGRect? = null

        // get max width
        var labelMaxWidth = 0.0
        chartDataList.forEach { chartData ->
            if (index < chartData.chartItemList.size) {
                val chartItem = chartData.chartItemList[index]
                if (chartItem.trend == 0.0) return@forEach

                FloatingTrendItemView().apply {

                    this@FloatingTrendView.subviews(this)

                    // items are stacked below each other with a 3.0 gap
                    cellFrame = CGRectMake(
                        3.0,
                        cellFrame?.let {
                            // Each row starts 3.0 below the bottom of the previous one, so with
                            // lineHeight 20 the rows start at y 0, 23 and 46, and the final height
                            // is 66.
                            it.origin.y + it.size.height + 3.0
                        } ?: 0.0,
                        this@FloatingTrendView.frame.size.width - 3.0,
                        lineHeight
                    )
                    frame = cellFrame!!

                    updateView(
                        when (chartData.chartDrawingType) {
                            ChartDrawingType.Image -> {
                                chartItem.image
                            }
                            ChartDrawingType.CandlestickPattern -> {
                                R.drawable.candlestick
                            }
                            else -> {
                                when (chartItem.trend > 0) {
                                    true -> {
                                        R.drawable.cross_up
                                    }
                                    else -> {
                                        R.drawable.cross_down
                                    }
                                }
                            }
                        },
                        when (chartItem.trend > 0) {
                            true -> {
                                R.drawable.trend_up
                            }
                            else -> {
                                R.drawable.trend_down
                            }
                        },
                        chartItem.text
                    )

                    if (cellFrame!!.origin.x + cellFrame!!.size.width > labelMaxWidth)
                        labelMaxWidth = cellFrame!!.origin.x + cellFrame!!.size.width
                }
                width(labelMaxWidth)

                hidden = false
            }
        }

        cellFrame?.also {
            height(it.origin.y + it.size.height)
        }
    }
}

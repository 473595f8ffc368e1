/*
 * Hosts a PieChartDrawing and renders it on each draw pass, scaling the canvas by screen density
 * so the drawing works in points.
 */
package com.alvelia.crypto

import android.graphics.Canvas

class PieChartView : LayoutView() {

    var chartDrawing = PieChartDrawing()

    var pieChartItemList: List<PieChartItem> = mutableListOf()

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)
        chartDrawing.context = canvas
        chartDrawing.size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
        chartDrawing.drawChart()
    }

    /**
     * Swaps in a fresh drawing bound to the current list, then invalidate schedules onDraw.
     */
    fun loadChart() {
        chartDrawing = PieChartDrawing().apply {
            showValue = true
            chartDataList = pieChartItemList
        }
        invalidate()
    }

}

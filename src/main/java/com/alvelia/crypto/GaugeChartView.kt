/*
 * Hosts a GaugeChartDrawing. Each draw scales the canvas by screen density and passes point-sized
 * dimensions and value, while loadChart supplies the items and requests a redraw.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout

class GaugeChartView : ConstraintLayout(UiUtil.ctx) {

    val chartDrawing = GaugeChartDrawing()

    var gaugeChartItemList = mutableListOf<GaugeChartItem>()
    var value = 0.0

    init {
        // Layouts skip onDraw by default, so this enables it.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)
        chartDrawing.context = canvas
        chartDrawing.size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
        chartDrawing.value = value
        chartDrawing.drawChart()
    }

    fun loadChart() {

        chartDrawing.chartDataList = gaugeChartItemList
        invalidate()
    }
}

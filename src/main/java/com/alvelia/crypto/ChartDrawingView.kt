package com.alvelia.crypto

import android.graphics.Canvas

class ChartDrawingView : LayoutView() {

    var chartDrawingList: MutableList<ChartDrawing> = mutableListOf()

    init {
        // Without this call, a ViewGroup-based view skips onDraw.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawing happens in points; scaling by density maps them to pixels.
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)

        val parentSize = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))

        var yOffset = 0.0

        chartDrawingList.forEach { chartDrawing ->
            val height = chartDrawing.size.height

            if (height == 0.0) {
                chartDrawing.size = parentSize
            }

            chartDrawing.context = canvas
            chartDrawing.drawChart()

            // The canvas moves by the height plus CHART_PADDING, the same amount yOffset adds, so
            // the closing translate goes back exactly as far as the moves made here.
            canvas.translate(0f, (height + CHART_PADDING).toFloat())
            yOffset += height + CHART_PADDING
        }

        // Undoes the per-drawing translates so later drawing starts at the top again.
        canvas.translate(0f, -yOffset.toFloat())
    }

    fun loadChart() {
        // With an empty list there is nothing to draw, so no redraw is requested.
        if (chartDrawingList.isNotEmpty()) {
            invalidate()
        }
    }

    fun clearChart() {
        if (chartDrawingList.isNotEmpty()) {
            chartDrawingList.clear()
            invalidate()
        }
    }
}

/*
 * Draws a list of charts stacked top to bottom on one canvas, shifting the canvas down after each
 * chart and shifting it back at the end.
 */
package com.alvelia.crypto

import android.graphics.Canvas

class DrawingEntity
{
    var chartDrawingList = mutableListOf<ChartDrawing>()

    fun draw(canvas: Canvas, width: Double, height: Double)
    {
        var y = 0.0

        val size = CGSizeMake(width, height)

        for (chartDrawing in chartDrawingList)
        {
            // height as it was before a default size is assigned
            val chartHeight = chartDrawing.size.height
            if (chartHeight == 0.0)
            {
                chartDrawing.size = size
            }

            chartDrawing.context = canvas
            chartDrawing.drawChart()

            // Advances by the height read before the default was assigned, so a chart that had
            // zero height adds no offset.
            canvas.translate(0.0f, chartHeight.toFloat())

            y += chartHeight
        }

        canvas.translate(0.0f, -y.toFloat())
    }
}

/*
 * Draws a donut chart that splits a ring between valueUp and valueDown in colorUp and colorDown,
 * with small gaps between the slices. When both values are zero, it draws one light-gray full ring
 * instead. onDraw scales the canvas by screen density so that drawCanvas can work in point units.
 * Each slice is an outline of two radial lines joined by an outer arc and an inner arc, and the
 * slices follow each other from the top.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.cos
import kotlin.math.sin
import yummypets.com.stevia.getBackgroundColor

class DonutDrawingView: LayoutView() {

    init {
        setWillNotDraw(false)
    }

    var valueUp: Double = 0.0
    var valueDown: Double = 0.0
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var colorUp: Int = Color.black
    var colorDown: Int = Color.black

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)
        drawCanvas(canvas)
    }

    fun drawCanvas(canvas: Canvas) {

        val size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))

        val data: ArrayList<PieChartItem> = ArrayList()

        // A zero sum would divide by zero below, so a single gray item at 100% is used instead.
        if (valueUp + valueDown == 0.0) {
            val item = PieChartItem()
            item.percentage = 100.0
            item.color = UiUtil.colorWithAlpha(Color.lightGray, 0.6)
            data.add(item)
        }
        else {
            val item1 = PieChartItem()
            // valueUp 3 and valueDown 1 give 75% and 25%.
            item1.percentage = (valueUp / (valueUp + valueDown)) * 100.0
            item1.color = colorUp
            data.add(item1)

            val item2 = PieChartItem()
            item2.percentage = (valueDown / (valueUp + valueDown)) * 100.0
            item2.color = colorDown
            data.add(item2)
        }

        val center = CGPointMake(size.width / 2, size.height / 2)
        // Uses the smaller half-dimension, less one point, so the ring fits inside the view.
        val radius = Math.min(center.x, center.y) - 1

        paint.style = Paint.Style.FILL
        paint.color = getBackgroundColor()
        drawRect(0.0, 0.0, size.width, size.height, canvas, paint)

        val rInner = radius * 0.8
        val rOuter = radius
        // This is the gap angle, in radians, at each slice edge. There is none when one value is
        // zero, since then one slice spans the whole ring.
        val aping = if (valueUp == 0.0 || valueDown == 0.0) 0.0 else .05
        val alphaInner = aping
        // The outer gap angle is 0.8 times the inner one, matching rInner = 0.8 × radius, so both
        // edges of a gap have the same arc length: 0.8 × 0.05 × radius = 0.04 × radius.
        val alphaOuter = 0.8 * aping

        // Starts at -90°, the top of the view, because canvas y grows downward.
        var totalStartRad = -DEGREES_TO_RADIANS(90.0)

        for (item in data) {

            val textPath = Path()

            var chartRangeRad : Double

            if (item.percentage == 100.0) {
                // a full turn would otherwise collapse to an empty arc
                chartRangeRad = DEGREES_TO_RADIANS(item.percentage / 100 * 360) - 0.000001
            }
            else {
                chartRangeRad = DEGREES_TO_RADIANS(item.percentage / 100 * 360)
            }

            val totalEndRad = totalStartRad + chartRangeRad

            val pointInner1 = CGPointMake(center.x + rInner * cos(totalStartRad + alphaInner), center.y + rInner * sin(totalStartRad + alphaInner))
            val pointInner2 = CGPointMake(center.x + rInner * cos(totalEndRad - alphaInner), center.y + rInner * sin(totalEndRad - alphaInner))
            val pointOuter1 = CGPointMake(center.x + rOuter * cos(totalStartRad + alphaOuter), center.y + rOuter * sin(totalStartRad + alphaOuter))

            if (pointInner1.isValidPoint() && pointInner2.isValidPoint() && pointOuter1.isValidPoint()) {

                textPath.moveTo(pointInner1)
                textPath.lineTo(pointOuter1)
                textPath.arcTo(center.x - rOuter, center.y - rOuter, center.x + rOuter, center.y + rOuter, totalStartRad + alphaOuter, chartRangeRad - alphaOuter * 2, false)
                textPath.lineTo(pointInner2)
                textPath.arcTo(center.x - rInner, center.y - rInner, center.x + rInner, center.y + rInner, totalEndRad - alphaInner, -(chartRangeRad - alphaInner * 2), false)
                textPath.close()

                paint.style = Paint.Style.FILL
                paint.color = item.color

                canvas.drawPath(textPath, paint)
            }

            // The next slice starts where this one ended.
            totalStartRad = totalEndRad
        }
    }
}

/*
 * Paints a semicircular gauge onto the canvas in context: a band of equal coloured segments,
 * optional grey labels, an inner fill tinted by value, a black pivot and a needle. The centre sits
 * on the bottom edge, so the gauge occupies the upper half. GaugeChartView sets context, size and
 * value before each drawChart call. One Paint is reused throughout, so each step resets its style,
 * colour or shader.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import kotlin.math.PI
import kotlin.math.min

class GaugeChartDrawing {

    var chartDataList = mutableListOf<GaugeChartItem>()
    var context = Canvas()
    var value = 0.0
    var size = CGSizeMake(0.0, 0.0)
    var reverseColor = false
    var showLabel = false

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Width comes from measureText, while height is simply the font size; this also leaves
     * typeface and textSize set on the shared paint.
     */
    fun textSizeWithFont(text: String, fontSize: Double): CGSize {
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.textSize = fontSize.toFloat()

        return CGSizeMake(paint.measureText(text).toDouble(), fontSize)
    }

    /**
     * Example: alpha 0x80 (128) becomes 12 and alpha 255 becomes 25; this faded colour sits at the
     * gradient centre.
     */
    fun centerColorGradient(color: Int): Int {

        val alpha = (color shr 24 and 255)
        val red = (color shr 16 and 255)
        val green = (color shr 8 and 255)
        val blue = (color shr 0 and 255)

        // keeps the RGB channels and scales the alpha down to 10%
        return (((alpha * 0.1).toInt() and 255) shl 24) or (red shl 16) or (green shl 8) or blue
    }

    fun drawChart() {

        val center = CGPointMake(size.width / 2, size.height)
        // The radius is limited by half the width and the full height, because the centre lies on
        // the bottom edge.
        var outer = min(center.x, center.y)

        // This leaves room for labels, which are drawn at 1.25 times the reduced outer radius.
        if (showLabel) {
            outer -= 20
        }

        val inner = outer * 0.93
        val labelRadius = outer * 1.25

        var startAngle = DEGREES_TO_RADIANS(180.0)
        var endAngle = 0.0

        // Each segment gets an equal share of 180 degrees, about 1.047 radians for three items. An
        // empty list skips the loop entirely.
        val angle = DEGREES_TO_RADIANS(180.0 / chartDataList.count())

        var path: Path

        val grayColor = Color.lightGrayColor

        chartDataList.forEachIndexed {i, item ->

            path = Path()

            // segments are separated by a gap of 0.02 radians
            val nextAngle = startAngle + angle
            endAngle = nextAngle

            // Edge segments are trimmed only on their inner side, so the band still reaches both
            // ends of the semicircle, while middle segments lose 0.01 on each side.
            if (i == 0) {
                endAngle -= 0.02/2
            }
            else if (i == chartDataList.count() - 1) {
                startAngle += 0.02/2
            }
            else {
                startAngle += 0.02/2
                endAngle -= 0.02/2
            }

            // Angles between pi and two pi have negative sines, so labels land above the centre,
            // ordered from left to right.
            val labelCenterAngle = startAngle + (angle - 0.02) / 2
            val labelCenterPoint = CGPointMake(
                center.x + Math.cos(labelCenterAngle) * labelRadius,
                center.y + Math.sin(labelCenterAngle) * labelRadius
            )

            path.arcTo(center.x - outer, center.y - outer, center.x + outer, center.y + outer, startAngle, endAngle - startAngle, false)
            path.arcTo(center.x - inner, center.y - inner,center.x + inner, center.y + inner, endAngle, startAngle - endAngle,false)
            path.close()

            paint.style = Paint.Style.FILL
            paint.color = item.color
            context.drawPath(path, paint)

            if (showLabel) {
                val text = item.text
                val textSize = textSizeWithFont(text, 7.0)
                val textRect: CGRect = if (text.contains(".")) {
                    CGRectMake(labelCenterPoint.x - (textSize.width * 0.8)/2, labelCenterPoint.y, textSize.width * 0.8, textSize.height * 2 )
                } else {
                    CGRectMake(labelCenterPoint.x - (textSize.width)/2, labelCenterPoint.y, textSize.width, textSize.height)
                }

                paint.color = grayColor
                drawText(text,textRect, context, paint)
            }
            startAngle = nextAngle
        }

        path = Path()
        path.arcTo(center.x - inner, center.y - inner, center.x + inner, center.y + inner, -PI, PI, false)
        path.close()

        // reverseColor swaps the buy and sell colours. For example, value 0.3 gives COLOR_BUY
        // normally and COLOR_SELL when reversed; values from -0.2 up to 0.2 get light grey.
        val color: Int = if (reverseColor) {
            when {
                value < -0.6 -> {
                    COLOR_STRONG_BUY
                }
                value < -0.2 -> {
                    COLOR_BUY
                }
                value < 0.2 -> {
                    0xffdcdcdc.toInt()
                }
                value < 0.6 -> {
                    COLOR_SELL
                }
                else -> {
                    COLOR_STRONG_SELL
                }
            }
        } else {
            when {
                value < -0.6 -> {
                    COLOR_STRONG_SELL
                }
                value < -0.2 -> {
                    COLOR_SELL
                }
                value < 0.2 -> {
                    0xffdcdcdc.toInt()
                }
                value < 0.6 -> {
                    COLOR_BUY
                }
                else -> {
                    COLOR_STRONG_BUY
                }
            }
        }

        // The shader runs from the faded colour at the centre to the full colour at 1.6 times the
        // inner radius. It is cleared afterwards so later fills use paint.color.
        paint.shader = RadialGradient(center.x.toFloat(), center.y.toFloat(), (inner * 1.6).toFloat(), centerColorGradient(color), color, Shader.TileMode.MIRROR)
        paint.style = Paint.Style.FILL
        context.drawPath(path, paint)
        paint.shader = null

        path = Path()
        path.arcTo(center.x - 3, center.y - 3, center.x + 3, center.y + 3, -PI, PI, false)
        path.close()
        paint.style = Paint.Style.FILL
        paint.color = Color.blackColor
        context.drawPath(path, paint)

        // Clamping happens after the colour choice, which only distinguishes values beyond plus or
        // minus 0.6, and it writes back into value.
        if (value < -1) {
            value = -1.0
        }
        if (value > 1) {
            value = 1.0
        }

        path = Path()
        // Maps -1 to pointing left, 0 to straight up and 1 to pointing right; the needle spans 0.2
        // to 0.86 of the outer radius.
        val needleAngle = -(1 - value) * PI / 2
        val needleTip = CGPointMake(center.x + Math.cos(needleAngle) * outer * 0.86, center.y + Math.sin(needleAngle) * outer * 0.86)
        val needleBase = CGPointMake(center.x + Math.cos(needleAngle) * outer * 0.2, center.y + Math.sin(needleAngle) * outer * 0.2)

        path.moveTo(needleTip)
        path.lineTo(needleBase)

        paint.strokeWidth = 2.0f
        paint.style = Paint.Style.STROKE
        paint.color = Color.blackColor
        context.drawPath(path, paint)
    }
}

package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import kotlin.math.cos
import kotlin.math.sin

class PieChartDrawing {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var size = CGSizeMake(0.0, 0.0)

    var chartDataList: List<PieChartItem> = mutableListOf()

    var context = Canvas()

    var showValue = true

    fun drawChart() {

        val center = CGPointMake(size.width / 2, size.height / 2)

        // One point of margin inside the shorter half-side. For 116 x 116 the radius is 57, the
        // hole about 15.3, and labels sit about 36.1 from the center, midway across the ring
        // (0.634 of the radius).
        val radius = minOf(center.x, center.y) - 1
        val holeRadius = radius * 0.268
        val textRadius = ((1 - 0.268) / 2 + 0.268) * radius

        // Label size follows the width: 116 wide gives about 5.04.
        val labelFontSize = size.width / 23

        var prevAngle = 0.0

        val backgroundColor = Color.black

        if (chartDataList.isNotEmpty()) {

            for (pieItem in chartDataList) {

                // Angles start at 0, pointing right, and advance clockwise because y grows
                // downward.
                val angle = DEGREES_TO_RADIANS((pieItem.percentage / 100) * 360)

                // Slices of 0.02 rad or less (about 0.32%) are neither drawn nor added to
                // prevAngle, so later slices move back by that share.
                if (angle > 0.02) {

                    var nextAngle = (prevAngle + angle)
                    val angle2 = (prevAngle + (angle / 2.0))

                    // A single 100% slice is kept just short of a full turn so its start and end
                    // points stay apart.
                    if (pieItem.percentage == 100.0) {
                        nextAngle -= 0.000001
                    }

                    val part1 = CGPointMake(
                        center.x + cos(prevAngle) * holeRadius,
                        center.y + sin(prevAngle) * holeRadius
                    )

                    val part2 = CGPointMake(
                        center.x + cos(nextAngle) * holeRadius,
                        center.y + sin(nextAngle) * holeRadius
                    )

                    val part3 = CGPointMake(
                        center.x + cos(prevAngle) * radius,
                        center.y + sin(prevAngle) * radius
                    )

                    val textCenter = CGPointMake(
                        center.x + cos(angle2) * textRadius,
                        center.y + sin(angle2) * textRadius
                    )

                    val path = Path()

                    // Inner start, out to the rim, along the outer arc, in to the inner end, then
                    // back along the inner arc: one ring segment.
                    path.moveTo(part1)
                    path.lineTo(part3)
                    path.arcTo(
                        center.x - radius,
                        center.y - radius,
                        center.x + radius,
                        center.y + radius,
                        prevAngle,
                        nextAngle - prevAngle,
                        false
                    )
                    path.lineTo(part2)
                    path.arcTo(
                        center.x - holeRadius,
                        center.y - holeRadius,
                        center.x + holeRadius,
                        center.y + holeRadius,
                        nextAngle,
                        prevAngle - nextAngle,
                        false
                    )
                    path.close()

                    // Paint is shared with text drawing, so style and color are set again for
                    // every fill.
                    paint.style = Paint.Style.FILL
                    paint.color = pieItem.color
                    context.drawPath(path, paint)

                    if (showValue) {

                        // Labels go only on slices over 3%. Names longer than 12 characters are
                        // cut to 12 plus "..".
                        if (pieItem.percentage > 3) {

                            paint.color = backgroundColor

                            val str1 = if (pieItem.text.length > 12) {
                                String.format("%s..", pieItem.text.substring(0, 12))
                            } else pieItem.text
                            val str1Size = textSizeWithFont(str1, labelFontSize)

                            // The name rect ends at textCenter.y and the percentage rect starts
                            // there, stacking the two lines around the label point.
                            val str1Rect = CGRectMake(
                                textCenter.x - (str1Size.width / 2), textCenter.y - str1Size.height, str1Size.width, str1Size.height
                            )

                            drawText(str1, str1Rect, context, paint)


                            val str2 = pieItem.percentageText
                            val str2Size = textSizeWithFont(str2, labelFontSize)

                            val str2Rect = CGRectMake(
                                textCenter.x - (str2Size.width / 2), textCenter.y, str2Size.width, str2Size.height
                            )
                            drawText(str2, str2Rect, context, paint)
                        }
                    }

                    prevAngle = nextAngle
                }
            }

        } else {

            // Empty ring drawn with an angle just short of a full turn
            val path = Path()

            val part1 = CGPointMake(
                center.x + cos(0.0) * holeRadius,
                center.y + sin(0.0) * holeRadius
            )

            val part2 = CGPointMake(
                center.x + cos(6.283184307179586) * holeRadius,
                center.y + sin(6.283184307179586) * holeRadius
            )

            val part3 = CGPointMake(
                center.x + cos(0.0) * radius,
                center.y + sin(0.0) * radius
            )

            path.moveTo(part1)
            path.lineTo(part3)

            path.arcTo(
                0.0,
                0.0,
                size.width,
                size.width,
                0.0,
                6.283184307179586,
                false
            )
            path.lineTo(part2)
            path.arcTo(
                center.x - holeRadius,
                center.x - holeRadius,
                center.x + holeRadius,
                center.x + holeRadius,
                6.283184307179586,
                -6.283184307179586,
                false
            )
            path.close()

            // An empty list draws one plain ring in a fixed color in place of slices.
            paint.style = Paint.Style.FILL
            paint.color = 0xFFEEEEEE.toInt()

            context.drawPath(path, paint)
        }
    }

    /**
     * Height is the font size, not a measured height. This also changes typeface and size on the
     * shared paint.
     */
    fun textSizeWithFont(text: String, fontSize: Double): CGSize {

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.textSize = fontSize.toFloat()

        return CGSizeMake(paint.measureText(text).toDouble(), fontSize)
    }

}

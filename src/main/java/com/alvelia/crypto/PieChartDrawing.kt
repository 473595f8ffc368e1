/*
 * Paints a donut chart on the Canvas held in context, with one ring segment per item of
 * chartDataList and a name and percentage label inside larger segments. Callers set size,
 * chartDataList and context before calling drawChart; PieChartView assigns context and size on
 * each onDraw. Segments start at angle 0 and are laid end to end, each spanning percentage/100 of
 * a full turn. An empty list draws one light gray ring instead.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import kotlin.math.cos
import kotlin.math.sin

class PieChartDrawing {

    /**
     * Shared by segment fills, label text and text measuring; its color is set again before each
     * segment and each label.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var size = CGSizeMake(0.0, 0.0)

    var chartDataList: List<PieChartItem> = mutableListOf()

    /**
     * drawChart paints onto whatever canvas is assigned here, so it must be set first.
     */
    var context = Canvas()

    var showValue = true

    fun drawChart() {

        val center = CGPointMake(size.width / 2, size.height / 2)

        // For a 116 by 80 size: center (58, 40), radius 39, hole radius about 10.45 and text
        // radius about 24.73. The text radius lies midway between the hole and the outer edge.
        val radius = minOf(center.x, center.y) - 1
        val holeRadius = radius * 0.268
        val textRadius = ((1 - 0.268) / 2 + 0.268) * radius

        // The font scales with width: a width of 116 gives about 5.04.
        val labelFontSize = size.width / 23

        var prevAngle = 0.0

        val backgroundColor = Color.black

        if (chartDataList.isNotEmpty()) {

            for (pieItem in chartDataList) {

                // The percentage becomes radians, so 25% is 90 degrees, about 1.571.
                val angle = DEGREES_TO_RADIANS((pieItem.percentage / 100) * 360)

                // Slices of 0.02 rad or less (about 0.32%) are skipped and do not advance
                // prevAngle. The next drawn slice then starts where the last drawn one ended.
                if (angle > 0.02) {

                    var nextAngle = (prevAngle + angle)
                    val midAngle = (prevAngle + (angle / 2.0))

                    // Keeps a single 100% slice just under a full turn, so its end point differs
                    // from its start point.
                    if (pieItem.percentage == 100.0) {
                        nextAngle -= 0.000001
                    }

                    val innerStartPoint = CGPointMake(
                        center.x + cos(prevAngle) * holeRadius,
                        center.y + sin(prevAngle) * holeRadius
                    )

                    val innerEndPoint = CGPointMake(
                        center.x + cos(nextAngle) * holeRadius,
                        center.y + sin(nextAngle) * holeRadius
                    )

                    val outerStartPoint = CGPointMake(
                        center.x + cos(prevAngle) * radius,
                        center.y + sin(prevAngle) * radius
                    )

                    val textCenter = CGPointMake(
                        center.x + cos(midAngle) * textRadius,
                        center.y + sin(midAngle) * textRadius
                    )

                    // Segment outline: out along the start edge, forward along the outer arc, in
                    // to the hole, back along the inner arc, then closed.
                    val path = Path()

                    path.moveTo(innerStartPoint)
                    path.lineTo(outerStartPoint)
                    path.arcTo(
                        center.x - radius,
                        center.y - radius,
                        center.x + radius,
                        center.y + radius,
                        prevAngle,
                        nextAngle - prevAngle,
                        false
                    )
                    path.lineTo(innerEndPoint)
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

                    paint.style = Paint.Style.FILL
                    paint.color = pieItem.color
                    context.drawPath(path, paint)

                    if (showValue) {

                        // Only slices above 3% get labels; smaller ones are filled but not
                        // labeled.
                        if (pieItem.percentage > 3) {

                            paint.color = backgroundColor

                            // Names longer than 12 characters are cut to 12 plus "..", so
                            // "ABCDEFGHIJKLMN" becomes "ABCDEFGHIJKL..".
                            val nameText = if (pieItem.text.length > 12) {
                                String.format("%s..", pieItem.text.substring(0, 12))
                            } else pieItem.text
                            val nameTextSize = textSizeWithFont(nameText, labelFontSize)

                            // The name's bottom edge sits on textCenter and the percentage's top
                            // edge starts there, both centered horizontally on it.
                            val nameTextRect = CGRectMake(
                                textCenter.x - (nameTextSize.width / 2), textCenter.y - nameTextSize.height, nameTextSize.width, nameTextSize.height
                            )

                            drawText(nameText, nameTextRect, context, paint)


                            val percentageText = pieItem.percentageText
                            val percentageTextSize = textSizeWithFont(percentageText, labelFontSize)

                            val percentageTextRect = CGRectMake(
                                textCenter.x - (percentageTextSize.width / 2), textCenter.y, percentageTextSize.width, percentageTextSize.height
                            )
                            drawText(percentageText, percentageTextRect, context, paint)
                        }
                    }

                    prevAngle = nextAngle
                }
            }

        } else {

            // Empty ring drawn with an angle just short of a full turn
            val path = Path()

            val innerStartPoint = CGPointMake(
                center.x + cos(0.0) * holeRadius,
                center.y + sin(0.0) * holeRadius
            )

            val innerEndPoint = CGPointMake(
                center.x + cos(6.283184307179586) * holeRadius,
                center.y + sin(6.283184307179586) * holeRadius
            )

            val outerStartPoint = CGPointMake(
                center.x + cos(0.0) * radius,
                center.y + sin(0.0) * radius
            )

            path.moveTo(innerStartPoint)
            path.lineTo(outerStartPoint)

            path.arcTo(
                0.0,
                0.0,
                size.width,
                size.width,
                0.0,
                6.283184307179586,
                false
            )
            path.lineTo(innerEndPoint)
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

            paint.style = Paint.Style.FILL
            paint.color = colorUltraLightGray

            context.drawPath(path, paint)
        }
    }

    /**
     * Width is measured with the shared paint, while height is taken as the font size itself.
     * Leaves paint set to this typeface and size for the drawText call that follows.
     */
    fun textSizeWithFont(text: String, fontSize: Double): CGSize {

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.textSize = fontSize.toFloat()

        return CGSizeMake(paint.measureText(text).toDouble(), fontSize)
    }

}

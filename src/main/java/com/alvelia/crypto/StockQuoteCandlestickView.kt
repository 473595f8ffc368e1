/*
 * Draws a single candlestick for the current quote's day: a body spanning open to last trade and a
 * wick from the top of the view to the body and from the body to the bottom. Prices are mapped to
 * y by ordinateOrigin, which scales the range between the day's highest and lowest of open, last
 * trade and high/low into the view height. Callers set stockQuote and then call updateView so the
 * new values are drawn.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.max
import kotlin.math.min

class StockQuoteCandlestickView : LayoutView() {
    var stockQuote: StockQuote = StockQuote()

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val path = Path()

    init {
        paint.color = Color.whiteColor
        // Without this, Android skips onDraw for this view and nothing would appear.
        setWillNotDraw(false)
    }

    @Suppress("SameReturnValue")
    fun lineWidth () : Float {
        return UiUtil.toPixelFloat(3)
    }

    fun ordinateOrigin (itemValue: Double) : Float {
        val lineWidth = lineWidth()
        val ceiling = max(stockQuote.dayHigh, max(stockQuote.open, stockQuote.lastTrade)).toFloat()
        val floor = min(stockQuote.dayLow, min(stockQuote.open, stockQuote.lastTrade)).toFloat()
        // The ceiling maps to lineWidth/2 and the floor to height minus lineWidth/2; with ceiling
        // 110, floor 100, height 104 and lineWidth 4, a price of 105 gives (5/10)*100+2 = 52. If
        // the ceiling equals the floor and the value equals both, this is 0/0 and yields NaN.
        return (ceiling - itemValue.toFloat()) / (ceiling - floor) * (height.toFloat() - lineWidth) + lineWidth / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A quote with no symbol is treated as empty and draws nothing.
        if (stockQuote.symbol.isEmpty()) {
            return
        }

        val lineWidth: Float = lineWidth()
        val width: Int = this.width

        val ceiling = max(stockQuote.open, stockQuote.lastTrade)
        val floor = min(stockQuote.open, stockQuote.lastTrade)
        val ceilingY = ordinateOrigin(ceiling)
        val floorY = ordinateOrigin(floor)

        if (ceilingY.isValidFloat() && floor.isValidFloat()) {
            paint.strokeWidth = lineWidth

            val x: Float = lineWidth / 2
            val y = ceilingY

            // The rectangle is built as top edge, right side, bottom edge, then closed back to the
            // start, on a path emptied of the last draw's body.
            path.apply {
                reset()
                moveTo(x, y)
                lineTo(width - x, y)
            }
            path.apply {
                lineTo(width - x, floorY)
                lineTo(x, floorY)
                close()
            }

            // A falling day (open above last trade) gets a filled body; a rising or flat day gets
            // an outline only.
            if (stockQuote.open > stockQuote.lastTrade) {
                paint.style = Paint.Style.FILL_AND_STROKE
            } else {
                paint.style = Paint.Style.STROKE
            }
            canvas.drawPath(path, paint)


            // wick
            paint.style = Paint.Style.FILL

            // The upper wick runs from the top edge down to the body, centred on the view's width.
            drawRect(
                canvas,
                paint,
                width / 2 - x,
                0f,
                lineWidth,
                ceilingY
            )

            // The lower wick runs from the body's bottom to the view's bottom edge, since its
            // height is height minus floorY.
            drawRect(
                canvas,
                paint,
                width / 2 - x,
                floorY,
                lineWidth,
                height - ordinateOrigin(floor)
            )
        }

    }

    fun drawRect (canvas: Canvas, paint: Paint, originX: Float, originY: Float, width: Float, height: Float) {
        canvas.drawRect(
            originX,
            originY,
            originX + width,
            originY + height,
            paint
        )
    }

    fun updateView() {
        // Schedules a redraw so onDraw picks up the current stockQuote.
        invalidate()
    }
}

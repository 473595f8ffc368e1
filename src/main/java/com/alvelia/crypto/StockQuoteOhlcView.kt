/*
 * Draws an open/last-trade tick for stockQuote. A bar at the open price runs from the left edge to
 * the centre, a bar at the last trade runs from the centre to the right edge, and a vertical bar
 * spans the full height. Callers assign stockQuote and then call updateView, whose invalidate
 * makes onDraw run again.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint

class StockQuoteOhlcView : LayoutView() {
    var stockQuote = StockQuote()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = Color.whiteColor
        // Clears the will-not-draw flag so Android calls onDraw for this view.
        setWillNotDraw(false)
    }

    fun lineWidth(): Float {
        return UiUtil.toPixelFloat(3)
    }

    /**
     * The highest of day high, open and last trade maps to 0, and the lowest of day low, open and
     * last trade maps to height minus line width, which keeps a bar of line-width height inside
     * the view. With high 110, low 90, open 100, height 206 and line width 6, the result is
     * (10/20)*200 = 100. If all these prices are equal, the division yields NaN.
     */
    fun ordinateOrigin(itemValue: Double): Float {
        val lineWidth = lineWidth()
        val maxY =
            Math.max(stockQuote.dayHigh, Math.max(stockQuote.open, stockQuote.lastTrade)).toFloat()
        val minY =
            Math.min(stockQuote.dayLow, Math.min(stockQuote.open, stockQuote.lastTrade)).toFloat()
        val yRange = maxY - minY
        return ((maxY - itemValue).toFloat() / yRange) * (height - lineWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn while the quote's symbol is empty.
        if (stockQuote.symbol.isEmpty()) {
            return
        }

        // open
        var openY = ordinateOrigin(stockQuote.open)
        // lastTrade
        var lastTradeY = ordinateOrigin(stockQuote.lastTrade)
        // Nothing is drawn when isValidFloat rejects either position.
        if (!isValidFloat(openY) || !isValidFloat(lastTradeY)) {
            return
        }
        // With width 100 and line width 6, the open bar spans x 0..53, the last-trade bar spans
        // 47..100 and the vertical bar spans 47..53. width / 2 is integer division, so a width of
        // 101 centres at 50.
        val lineWidth = lineWidth()

        // open
        drawRect(
            canvas = canvas,
            paint = paint,
            originX = 0F,
            originY = openY,
            width = (width / 2).toFloat() + lineWidth / 2F,
            lineWidth
        )

        // lastTrade
        drawRect(
            canvas = canvas,
            paint = paint,
            originX = (width / 2).toFloat() - lineWidth / 2F,
            originY = lastTradeY,
            width = (width / 2).toFloat() + lineWidth / 2F,
            lineWidth
        )

        // 竖线
        drawRect(
            canvas = canvas,
            paint = paint, originX = (width / 2).toFloat() - lineWidth / 2F,
            originY = 0F,
            width = lineWidth,
            height = height.toFloat()
        )
    }

    /**
     * Converts origin plus size into the left, top, right and bottom values that Canvas.drawRect
     * takes.
     */
    fun drawRect(
        canvas: Canvas,
        paint: Paint,
        originX: Float,
        originY: Float,
        width: Float,
        height: Float
    ) {
        canvas.drawRect(
            originX,
            originY,
            originX + width,
            originY + height,
            paint
        )
    }

    fun updateView() {
        invalidate()
    }
}

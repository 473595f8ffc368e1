/*
 * Draws a filled, anti-aliased circle in the current color, with a diameter equal to the view's
 * width.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.Keep

@Keep
class CircleColorView: DrawingView() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var color = colorUltraLightGray

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The width is used for both axes, so the circle is centered at (width/2, width/2); on a
        // view shorter than it is wide, the bottom of the circle is cut off.
        val drawRect = width.toFloat()
        paint.color = color
        paint.style = Paint.Style.FILL
        canvas.drawCircle(drawRect / 2, drawRect / 2, drawRect / 2, paint)
    }
}

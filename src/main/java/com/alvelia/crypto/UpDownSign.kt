package com.alvelia.crypto

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

class UpDownSign : DrawingView {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var isUp = true
    // DrawingView builds on the shared UiUtil context, so the given context is not passed on
    constructor() : super()
    constructor(context: Context?) : super()
    constructor(context: Context?, attrs: AttributeSet) : super()
    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super()

    // Draws a plus sign when up, a minus sign otherwise
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        paint.color = Color.WHITE
        // Stroke is 18/80 of the view width, so an 80 px wide view draws 18 px lines; both bars
        // share it, so the plus stays even.
        paint.strokeWidth = width / 80 * 18
        if (isUp) {
            canvas.drawLine(0.0f, height / 2.0f, width, height / 2.0f, paint)
            canvas.drawLine(width / 2.0f, 0.0f, width / 2.0f, height, paint)
        } else {
            canvas.drawLine(0.0f, height / 2.0f, width, height / 2.0f, paint)
        }
    }

    fun updateView(up: Boolean){
        // Redraw only when the state flips; repeated calls with the same value cost no invalidate.
        if ( up != this.isUp ){
            this.isUp = up
            invalidate()
        }
    }
}

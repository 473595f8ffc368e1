/*
 * Draws a LayoutRender scaled so its page width fills the view's width.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import yummypets.com.stevia.backgroundColor

class LayoutRenderView : LayoutView() {
    var layoutRender: LayoutRender = LayoutRender()
    init {
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false)
        this.backgroundColor = android.graphics.Color.WHITE
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scale = (width / layoutRender.pageSize.width).toFloat()
        canvas.scale(scale, scale)
        layoutRender.renderContext(canvas)
    }
}

/*
 * Draws a rectangle-based shape that shows its text centred on the shape's centre, measured and
 * drawn at nodeValueTextFontSize, with its nodes overlaid when selected.
 */
package com.alvelia.crypto

import android.graphics.Canvas

class TextShape : RectangleShape() {
    override fun initialize() {
        super.initialize()
        drawingMode = ShapeDrawingMode.ByNode
        strokeColor = -1719958400
        text = "sample text"
    }

    override fun drawShape(context: Canvas) {
        val rc = shapeCenter
        val size = text.textSizeWithFont(fontName(), nodeValueTextFontSize, paint)
        // With centre (100, 50) and a text size of 40 by 10, the rect's origin is (80, 45).
        val rect = CGRectMake(
            rc.x - size.width/2,
            rc.y - size.height/2,
            size.width,
            size.height,
        )
        setPaintFont(nodeValueTextFontSize)
        text.drawText(rect, context, paint)

        drawNodesIfSelected()
    }
}

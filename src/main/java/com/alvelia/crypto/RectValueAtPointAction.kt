/*
 * Function value that asks the drawing view for the CGRect of a shape at a given node point.
 */
package com.alvelia.crypto

class RectValueAtPointAction(private val receiver: InteractiveChartDrawingView) : (BaseShape, CGPoint) -> CGRect {
    override fun invoke(shape: BaseShape, nodePoint: CGPoint): CGRect {
        return receiver.rectValueAtPoint(shape, nodePoint)
    }
}

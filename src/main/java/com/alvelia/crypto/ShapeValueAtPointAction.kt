/*
 * Function value that asks the drawing view for a shape's Double value at a given node point.
 */
package com.alvelia.crypto

class ShapeValueAtPointAction(private val receiver: InteractiveChartDrawingView) : (BaseShape, CGPoint) -> Double {
    override fun invoke(shape: BaseShape, nodePoint: CGPoint): Double {
        return receiver.shapeValueAtPoint(shape, nodePoint)
    }
}

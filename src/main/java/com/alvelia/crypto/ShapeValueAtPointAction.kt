package com.alvelia.crypto

/**
 * Forwards shape and point to the view and returns its value.
 */
class ShapeValueAtPointAction(private val receiver: InteractiveChartDrawingView) : (BaseShape, CGPoint) -> Double {
    override fun invoke(p1: BaseShape, p2: CGPoint): Double {
        return receiver.shapeValueAtPoint(p1, p2)
    }
}

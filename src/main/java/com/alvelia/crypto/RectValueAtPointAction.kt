package com.alvelia.crypto

/**
 * Forwards shape and point to the view and returns its rect.
 */
class RectValueAtPointAction(private val receiver: InteractiveChartDrawingView) : (BaseShape, CGPoint) -> CGRect {
    override fun invoke(p1: BaseShape, p2: CGPoint): CGRect {
        return receiver.rectValueAtPoint(p1, p2)
    }
}

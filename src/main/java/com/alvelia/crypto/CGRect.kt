/*
 * A rectangle stored as an origin point and a size, both zero on construction. The edge getters
 * derive from them: right and bottom add width and height to the origin, and maxX and maxY repeat
 * those two. isValidRect forwards to the package-level function of the same name.
 */
package com.alvelia.crypto

class CGRect {
    var origin: CGPoint
    var size: CGSize

    init {
        origin = CGPointMake(0.0, 0.0)
        size = CGSizeMake(0.0, 0.0)
    }

    val left: Double get() = origin.x
    val top: Double get() = origin.y
    val width: Double get() = size.width
    val height: Double get() = size.height
    val right: Double get() = origin.x + size.width
    val bottom: Double get() = origin.y + size.height
    val maxX: Double get() = right
    val maxY: Double get() = bottom

    fun isValidRect(): Boolean = com.alvelia.crypto.isValidRect(this)
}

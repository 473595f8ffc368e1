package com.alvelia.crypto

/**
 * Starts at the origin; CGPointMake sets both coordinates.
 */
class CGPoint {
    var x: Double = 0.0
    var y: Double = 0.0

    /**
     * Delegates to the package-level isValidPoint with this point.
     */
    fun isValidPoint(): Boolean = com.alvelia.crypto.isValidPoint(this)
}

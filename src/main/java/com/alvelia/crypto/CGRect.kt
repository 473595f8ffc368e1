package com.alvelia.crypto

/**
 * Starts as an empty rectangle at the origin.
 */
class CGRect {
    var origin: CGPoint
    var size: CGSize

    init {
        origin = CGPointMake(0.0, 0.0)
        size = CGSizeMake(0.0, 0.0)
    }

}

package com.alvelia.crypto

/**
 * Starts empty; CGSizeMake sets both sides.
 */
class CGSize {
    /**
     * No checks: negative or zero sides are kept as given.
     */
    var width: Double = 0.0
    var height: Double = 0.0
}

package com.alvelia.crypto

/**
 * Starts with all four insets at 0.0; UIEdgeInsetsMake sets them.
 */
class UIEdgeInsets {
    /**
     * A mutable class, so every holder of one instance sees the same changes.
     */
    var top: Double = 0.0
    var left: Double = 0.0
    var bottom: Double = 0.0
    var right: Double = 0.0
}

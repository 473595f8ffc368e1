/*
 * Codes 1 to 6 stand for left and right zoom positions, and fromInt returns BottomLeft for unknown
 * codes.
 */
package com.alvelia.crypto

enum class ChartZoomLocation(val value: Int) {
    TopLeft(1),
    MiddleLeft(2),
    BottomLeft(3),
    TopRight(4),
    MiddleRight(5),
    BottomRight(6);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: BottomLeft
    }
}

/*
 * Drawing modes, each keyed by an Int code for storage or lookup.
 */
package com.alvelia.crypto

enum class ShapeDrawingMode(val value: Int) {
    ByNode(1),
    ByRect(2),
    ByPoint(3);

    companion object {
        fun fromInt(value: Int): ShapeDrawingMode {
            for (mode in values()) {
                if (mode.value == value) {
                    return mode
                }
            }
            // Any unmatched code, such as 0, falls back to ByNode.
            return ByNode
        }
    }
}

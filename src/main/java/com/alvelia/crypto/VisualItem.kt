/*
 * Mutable record pairing any item with numbers, a percentage and text.
 */
package com.alvelia.crypto

class VisualItem {
    var item: Any? = null
    var value: Double = 0.0
    var valueVisual: Double = 0.0
    var percentage: Double = 0.0
    var text: String = stringEmpty
}

/*
 * Maps stored integer codes to modes, with unknown codes falling back to Comparison.
 */
package com.alvelia.crypto

enum class BottomComparisonType(val value: Int) {
    Comparison(1),
    StockQuote(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Comparison
    }
}

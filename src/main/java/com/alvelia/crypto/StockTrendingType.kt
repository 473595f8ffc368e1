/*
 * Market session kinds keyed by an integer code, with lookup from a raw code.
 */
package com.alvelia.crypto

enum class StockTrendingType(val value: Int) {
    Premarket(1),
    Regular(2),
    Aftermarket(3);

    companion object {
        fun fromInt(value: Int): StockTrendingType {
            // Unknown codes fall back to Regular, so fromInt(0) gives Regular.
            return values().firstOrNull { it.value == value } ?: Regular
        }
    }
}

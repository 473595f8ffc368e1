/*
 * Two chart ratio modes stored as ints; unknown ints read as Fixed.
 */
package com.alvelia.crypto

enum class StockChartRatioType(val value: Int) {

    Fixed(1),
    Flexiable(2);

    companion object {
        fun fromInt(value: Int) = StockChartRatioType.values().firstOrNull { it.value == value }  ?: Fixed
    }
}

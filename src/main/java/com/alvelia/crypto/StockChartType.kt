/*
 * Chart kinds stored as ints; fromInt returns Indicator when no value matches.
 */
package com.alvelia.crypto

enum class StockChartType(val value: Int) {
    Indicator(1),
    Overlay(2),
    CandlestickPattern(3);

    companion object {
        fun fromInt(value: Int) = StockChartType.values().firstOrNull { it.value == value } ?: Indicator
    }
}

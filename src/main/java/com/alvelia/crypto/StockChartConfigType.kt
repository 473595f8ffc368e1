/*
 * Maps integer codes to chart configuration kinds, falling back to Unknown for unmatched codes.
 */
package com.alvelia.crypto

enum class StockChartConfigType(val value: Int) {
    Unknown(0), SystemGeneric(1), SystemRange(2), User(3), Backtesting(4), TechnicalAnalysis(5);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
    }
}

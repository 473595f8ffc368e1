/*
 * Maps the two trend directions to integer codes, and unknown codes read back as Bullish.
 */
package com.alvelia.crypto

enum class ChartTrendType(val value: Int) {
    Bullish(1),
    Bearish(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Bullish
    }
}

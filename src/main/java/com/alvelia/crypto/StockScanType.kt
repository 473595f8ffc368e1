/*
 * Scan kinds with integer codes; fromInt returns the kind with the matching code, or Indicator
 * when none matches, such as 3.
 */
package com.alvelia.crypto

enum class StockScanType(val value: Int) {

    Indicator(1),
    Candlestick(2);

    companion object {
        fun fromInt(value: Int): StockScanType {
            for (v in values()) {
                if (v.value == value)
                    return v
            }
            return Indicator
        }
    }
}

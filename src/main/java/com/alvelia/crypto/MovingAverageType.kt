/*
 * Maps each moving-average kind to a stored integer code; fromInt turns any unknown code back into
 * Sma.
 */
package com.alvelia.crypto

/**
 * Moving Average Type
 */
enum class MovingAverageType(val value: Int) {
    Sma(1),
    Ema(2),
    Wma(3),
    Dema(4),
    Tema(5),
    Trima(6),
    Kama(7),
    Mama(8),
    T3(9);

    companion object {
        fun fromInt(value: Int): MovingAverageType {
            return values().firstOrNull { it.value == value } ?: Sma
        }
    }
}

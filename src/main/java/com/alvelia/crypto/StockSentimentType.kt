/*
 * Maps each sentiment to the Int used in requests and dictionaries; fromInt returns Neutral for
 * unknown values.
 */
package com.alvelia.crypto

enum class StockSentimentType(val value: Int) {
    Neutral(0),
    Bullish(1),
    Bearish(-1);

    companion object {
        fun fromInt(value: Int): StockSentimentType {
            val found = values().firstOrNull { it.value == value }
            return found ?: Neutral
        }
    }
}

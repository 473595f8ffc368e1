/*
 * Integer-coded user filter types; an unknown code falls back to All.
 */
package com.alvelia.crypto

enum class StockSentimentUserType(val value: Int) {
    All(1),
    Followed(2),
    Friend(3);
    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: All
    }
}

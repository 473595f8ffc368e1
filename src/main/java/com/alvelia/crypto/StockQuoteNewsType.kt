/*
 * Maps news kinds to integer codes; fromInt returns Link for any code other than 2.
 */
package com.alvelia.crypto

enum class StockQuoteNewsType(val value: Int) {
    Link(value = 1),
    Content(value = 2);

    companion object {
        fun fromInt(value: Int): StockQuoteNewsType {
            return values().firstOrNull { it.value == value } ?: Link
        }
    }
}

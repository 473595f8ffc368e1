/*
 * Maps server type codes to notification kinds, and unknown codes become StockQuote.
 */
package com.alvelia.crypto

enum class NotificationType(val value: Int){
    StockQuote(1), StockOrder(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: NotificationType.StockQuote
    }
}

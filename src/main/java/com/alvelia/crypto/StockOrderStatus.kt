/*
 * Lists the order statuses with their stored Int codes; fromInt maps any unknown code to
 * Cancelled.
 */
package com.alvelia.crypto

enum class StockOrderStatus(val value: Int) {
    Cancelled(0),
    Submitted(1),
    Triggered(2),
    Filled(3),
    Expired(4);

    companion object {
        fun fromInt(value: Int): StockOrderStatus {
            val status = StockOrderStatus.values().find { it.value == value }
            return status ?: Cancelled
        }
    }
}

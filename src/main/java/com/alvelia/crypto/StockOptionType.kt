/*
 * Call or put kind with integer codes; fromInt returns Call for any unknown code.
 */
package com.alvelia.crypto

enum class StockOptionType(val value: Int) {
    Call(1), Put(2);

    companion object {
        fun fromInt(value: Int): StockOptionType = values().firstOrNull { it.value == value } ?: Call
    }
}

/*
 * Maps stored integers to symbol kinds, with Stock as the fallback.
 */
package com.alvelia.crypto

enum class SymbolType(
    val value: Int
) {
    Stock(1),
    Option(2);

    companion object {
        /**
         * Unknown codes fall back to Stock: fromInt(3) gives Stock.
         */
        fun fromInt(value: Int) = values().find { it.value == value } ?: Stock
    }
}

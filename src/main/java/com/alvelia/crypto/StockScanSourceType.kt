/*
 * Scan source kinds with integer codes; fromInt maps a code back and returns Market for any
 * unknown code, such as 0.
 */
package com.alvelia.crypto

enum class StockScanSourceType(val value: Int) {

    Market(1),
    User(2);

    companion object {
        fun fromInt(value: Int): StockScanSourceType {
            for (v in values()) {
                if (v.value == value)
                    return v
            }
            return Market
        }
    }
}

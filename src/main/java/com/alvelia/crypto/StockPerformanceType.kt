/*
 * Maps stored integers to performance types and falls back to Simple for unknown values.
 */
package com.alvelia.crypto

enum class StockPerformanceType(val value: Int) {
    Simple(1),
    Full(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value }
                ?: Simple
    }
}

/*
 * Crossover direction with an integer code for each value.
 */
package com.alvelia.crypto

enum class ChartCrossoverType(val value: Int) {
    Up(1),
    Down(2)
    ;
    companion object {
        fun fromInt(value: Int): ChartCrossoverType {
            // Unmatched codes fall back to Up, so fromInt(0) returns Up.
            return values().firstOrNull{ it.value == value } ?: Up
        }
    }
}

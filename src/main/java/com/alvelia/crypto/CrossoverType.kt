/*
 * Crossover direction with stored Int codes; unknown codes fall back to Up.
 */
package com.alvelia.crypto

enum class CrossoverType constructor(val value: Int) {
    Up(1), Down(2);

    companion object {
        fun fromInt(value: Int) = CrossoverType.values().find { it.value == value } ?: CrossoverType.Up
    }
}

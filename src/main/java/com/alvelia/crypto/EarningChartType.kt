/*
 * Picks the earnings chart mode; fromInt falls back to Value for any unknown code.
 */
package com.alvelia.crypto

enum class EarningChartType(val value: Int) {

    Value(1),
    Percentage(2);

    companion object {
        fun fromInt (value: Int): EarningChartType {
            return  EarningChartType.values().find { it.value == value } ?: EarningChartType.Value
        }
    }
}

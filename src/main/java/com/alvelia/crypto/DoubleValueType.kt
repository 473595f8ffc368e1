/*
 * Kinds of double value keyed by an Int code; fromInt returns ValueFloat for any unknown code.
 */
package com.alvelia.crypto

enum class DoubleValueType(val value: Int) {
    ValueFloat(1),
    ValueInteger(2),
    ValuePercentage(3);

    companion object {
        fun fromInt(value: Int): DoubleValueType = values().firstOrNull { it.value == value } ?: ValueFloat
    }
}

/*
 * Gain or Loss, each tied to an integer code.
 */
package com.alvelia.crypto

enum class RelativeStrengthType(val value: Int) {

    Gain(1),
    Loss(2);

    companion object {
        fun fromInt(value: Int): RelativeStrengthType {
            val default = RelativeStrengthType.Gain
            // Unknown codes such as 0 or 3 fall back to Gain.
            return RelativeStrengthType.values().firstOrNull { it.value == value } ?: default
        }
    }

}

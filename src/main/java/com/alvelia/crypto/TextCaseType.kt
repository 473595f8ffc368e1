/*
 * Text case options keyed by Int; fromInt returns Uppercase for any unmatched value, e.g. 0.
 */
package com.alvelia.crypto

enum class TextCaseType(val value: Int) {

    Uppercase(1),
    Lowercase(2),
    CapFirst(3),
    CapSentense(4);

    companion object {
        fun fromInt(value: Int): TextCaseType = TextCaseType.values().find { it.value == value } ?: Uppercase
    }
}

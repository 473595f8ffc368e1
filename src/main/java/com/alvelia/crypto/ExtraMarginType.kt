/*
 * Margin side options with codes 1 to 4; unknown codes, including 0, become None.
 */
package com.alvelia.crypto

enum class ExtraMarginType(val value: Int) {
    None(1),
    Both(2),
    Left(3),
    Right(4);

    companion object {
        fun fromInt(value: Int): ExtraMarginType = values().firstOrNull { it.value == value } ?: None
    }
}

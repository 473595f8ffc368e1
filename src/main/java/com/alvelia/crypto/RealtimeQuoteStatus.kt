/*
 * Two statuses with integer codes; an unknown code maps to Ready.
 */
package com.alvelia.crypto

enum class RealtimeQuoteStatus(val value: Int) {
    Ready(1),
    Processed(2);

    companion object {

        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Ready        }
}

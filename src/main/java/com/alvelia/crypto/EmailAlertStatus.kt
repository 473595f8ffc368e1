/*
 * Maps stored integer codes to alert statuses; unknown codes fall back to Queued.
 */
package com.alvelia.crypto

enum class EmailAlertStatus(val value: Int) {
    Queued(1),
    Sent(2),
    Failed(99);

    companion object {
        private val map = values().associateBy { it.value }
        fun fromInt(value: Int) = map[value] ?: Queued
    }
}

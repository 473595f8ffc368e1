/*
 * Maps integer codes to statuses, and any unmatched code yields Active.
 */
package com.alvelia.crypto

enum class StatusType(val value: Int) {
    Active(1),
    Inactive(2)
    ;

    companion object {
        fun fromInt(value: Int) = StatusType.values().firstOrNull { it.value == value } ?: run { StatusType.Active }
    }
}

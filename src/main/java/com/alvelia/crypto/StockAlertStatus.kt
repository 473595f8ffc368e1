/*
 * Alert lifecycle states with their stored int codes. The codes are not contiguous, and unknown
 * codes decode to Ready.
 */
package com.alvelia.crypto

enum class StockAlertStatus(val value: Int)
{
    Ready                   (1),
    Triggered               (2),
    NotificationQueued      (3),
    UserRemoved             (5),
    Failed                  (99)
    ;

    companion object
    {
        fun fromInt(value: Int) = values().singleOrNull { it.value == value } ?: StockAlertStatus.Ready
    }
}

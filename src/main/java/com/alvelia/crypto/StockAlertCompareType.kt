/*
 * Two comparison directions with stored int codes; unknown codes decode to Below.
 */
package com.alvelia.crypto

enum class StockAlertCompareType(val value: Int)
{
    Below(1),
    Above(2)
    ;

    companion object
    {
        fun fromInt(value: Int) = values().singleOrNull { it.value == value } ?: StockAlertCompareType.Below
    }
}

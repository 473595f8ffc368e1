/*
 * Three value kinds with integer codes; fromInt reads a code back and text gives each label.
 */
package com.alvelia.crypto

enum class ValueType(val value: Int) {
    Count(1),
    Amount(2),
    Balance(3);
    companion object {
        /**
         * Codes that match no constant, such as 0, become Count.
         */
        fun fromInt(value: Int): ValueType = values().firstOrNull { it.value == value } ?: Count
        val textDictionary = mapOf<ValueType, String>(
            Count to "Count",
            Amount to "Amount",
            Balance to "Balance"
        )
        /**
         * All three constants are keys, so stringEmpty is not reached.
         */
        fun text(dateType: ValueType): String = textDictionary[dateType] ?: stringEmpty
    }
}

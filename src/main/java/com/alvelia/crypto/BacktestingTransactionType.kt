/*
 * Maps stored integers to backtesting transaction types, and unknown values become FixedAmount.
 */
package com.alvelia.crypto

enum class BacktestingTransactionType(val value: Int) {
    FixedAmount(1), ClosePosition(2);
    companion object {
        fun fromInt(value: Int) = BacktestingTransactionType.values().firstOrNull { it.value == value } ?: FixedAmount
    }
}

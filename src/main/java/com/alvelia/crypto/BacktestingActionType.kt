/*
 * Maps integer codes 1 to 3 onto backtesting action types.
 */
package com.alvelia.crypto

enum class BacktestingActionType constructor(val value: Int) {
    
    LongShort(1),
    LongOnly(2),
    ShortOnly(3);

    companion object {
        /**
         * Searches values in order; an unknown code such as 0 or 7 falls back to LongShort.
         */
        fun fromInt(value: Int): BacktestingActionType {
            
            BacktestingActionType.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return BacktestingActionType.LongShort
        }
    }
}

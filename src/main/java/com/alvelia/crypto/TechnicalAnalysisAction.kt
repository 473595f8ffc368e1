/*
 * Maps stored integer codes to analysis actions, and falls back to Neutral for any code that has
 * no match.
 */
package com.alvelia.crypto

enum class TechnicalAnalysisAction(val value: Int) {
    Neutral(0),
    Buy(1),
    Sell(2);

    companion object {
        fun fromInt(value: Int): TechnicalAnalysisAction {
            return values().firstOrNull { it.value == value } ?: Neutral
        }
    }
}

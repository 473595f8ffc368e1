/*
 * Gives each of the nine chart metrics a fixed integer code; fromInt maps a code back.
 */
package com.alvelia.crypto

enum class PortfolioRangeChartViewFieldType(val value: Int) {
    Profit(1),
    ProfitCost(2),
    ProfitReturnRate(3),
    Gain(4),
    GainCost(5),
    GainReturnRate(6),
    RealizedGain(7),
    RealizedGainCost(8),
    RealizedGainReturnRate(9);
    
    companion object {
        fun fromInt(value: Int): PortfolioRangeChartViewFieldType {
            // Unknown codes, e.g. 0, fall back to Profit.
            return PortfolioRangeChartViewFieldType.values().firstOrNull { it.value == value } ?: Profit
        }
    }
    
}

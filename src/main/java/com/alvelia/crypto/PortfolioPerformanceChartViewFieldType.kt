/*
 * Field choices for the performance chart, each with a stable integer code. fromInt returns
 * RealizedGain for any code that matches none of them.
 */
package com.alvelia.crypto

enum class PortfolioPerformanceChartViewFieldType(
	val value: Int
) {
	RealizedGain(1),
	RealizedCost(2),
	RealizedReturnRate(3)
;
	companion object {
		fun fromInt(value: Int): PortfolioPerformanceChartViewFieldType {
			return values().firstOrNull { it.value == value } ?: RealizedGain
		}
	}
}

/*
 * Gives the five backtesting view sections fixed Int codes, and fromInt maps an unknown code to
 * TestingConfig.
 */
package com.alvelia.crypto

enum class BacktestingViewSectionType(val value: Int) {
	TestingConfig(1),
	TestingIndicators(2),
	TestingResult(3),
	StockChart(4),
	TestingTransaction(5);

	companion object {
		fun fromInt(value: Int): BacktestingViewSectionType = values().firstOrNull { it.value == value } ?: TestingConfig
	}
}

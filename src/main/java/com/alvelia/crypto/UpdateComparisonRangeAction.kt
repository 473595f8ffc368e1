/*
 * Singleton callback that writes the chosen range's value into
 * Setting.instance.comparisonPortfolioRangeId; it holds no state.
 */
package com.alvelia.crypto

internal object UpdateComparisonRangeAction : (StockChartRangeType) -> Unit {

    override fun invoke(updatedChartRange: StockChartRangeType) {
        Setting.instance.comparisonPortfolioRangeId = updatedChartRange.value
    }
}

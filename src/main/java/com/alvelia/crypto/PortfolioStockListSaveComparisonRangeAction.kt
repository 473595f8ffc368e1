/*
 * Singleton callback that writes the chosen range's value into
 * Setting.instance.comparisonPortfolioRangeId.
 */
package com.alvelia.crypto

object PortfolioStockListSaveComparisonRangeAction : (StockChartRangeType) -> Unit {

    override fun invoke(updatedChartRange: StockChartRangeType) {
        Setting.instance.comparisonPortfolioRangeId = updatedChartRange.value
    }
}

/*
 * Triggers the portfolio and sector-symbol loaders ahead of use, ignoring their results.
 */
package com.alvelia.crypto

class LazyDataUtil {
    companion object {
        fun preload() {
            PortfolioUtil.cachedVirtualTradingPortfolio()
            StockUtil.sectorSymbolDictionary()
        }
    }
}

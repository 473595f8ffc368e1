/*
 * Stores the given portfolio, or null, as the cached virtual trading portfolio shared through
 * PortfolioUtil.
 */
package com.alvelia.crypto

internal object CachedVirtualTradingPortfolioSetter : (Portfolio?) -> Unit
{
    override fun invoke(portfolio: Portfolio?) {
        PortfolioUtil.cachedVirtualTradingPortfolio = portfolio
    }
}

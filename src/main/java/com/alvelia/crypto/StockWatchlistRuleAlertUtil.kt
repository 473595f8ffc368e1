package com.alvelia.crypto

/**
 * Alert rules of the watched quotes after one of them changed on this device.
 */
object StockWatchlistRuleAlertUtil {
    /**
     * The cached alert lists are outdated: a new apistamp makes the next alertList request go to
     * the backend, and the list is loaded again now so the screens get the new rules from cache.
     */
    fun processStockWatchlistRuleAlertList() {
        // The reset must come before the reload, or the reload could be answered from the outdated
        // cache.
        StockAlert.resetApiCache()
        StockAlert.loadUserStockAlertList { }
    }
}

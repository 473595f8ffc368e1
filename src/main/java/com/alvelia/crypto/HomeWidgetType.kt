/*
 * Gives each home widget kind a fixed numeric value and maps numbers back to kinds.
 */
package com.alvelia.crypto

enum class HomeWidgetType(val value: Int) {
    IndexFuture(1),
    Watchlist(2),
    NewsHeadline(3),
    SectorOverview(4),
    SectorMap(5),
    TrendingStocks(6),
    EarningStocks(7),
    HomeStocks(8),
    MajorCryptos(9),
    CryptoCap(10),
    Portfolios(11),
    Portfolio(12),
    Portfolio1(13),
    Portfolio2(14);

    companion object {
        /**
         * Unknown numbers fall back to IndexFuture instead of failing.
         */
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: IndexFuture
    }
}

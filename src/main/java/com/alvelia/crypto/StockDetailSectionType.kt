/*
 * Numbers each kind of stock detail section. The numbers run from 1 to 37 without gaps and are
 * only matched, never computed, in this code.
 */
package com.alvelia.crypto

enum class StockDetailSectionType(val value: Int) {
    Summary(1),
    Statistics(2),
    Performance(3),
    TabNav(4),
    SitePromo(5),
    Trade(6),
    Charts(7),
    ChartEvents(8),
    TechnicalAnalysis(9),
    StockComparison(10),
    StockPeers(11),
    StockCategory(12),
    StockSentiment(13),
    StockQuickView(14),
    StockFinancials(15),
    PortfolioPosition(16),
    VirtualTradingPosition(17),
    Discussion(18),
    News(19),
    EarningEvents(20),
    SymbolLinks(21),
    BusinessSummary(22),
    AnalystRecommendation(23),
    UpgradeDowngradeHistory(24),
    FundOwnership(25),
    InstitutionOwnership(26),
    InsiderHolders(27),
    InsiderTransactions(28),
    InsiderTrading(29),
    SecFilings(30),
    Dividends(31),
    Splits(32),
    StockAlerts(33),
    StockOptions(34),
    Notes(35),
    Footer(36),
    EarningChart(37);

    companion object {
        /**
         * Linear search over all entries. Any value outside 1 to 37, such as 0 or a negative
         * number, falls back to Summary instead of failing.
         */
        fun fromInt(value: Int) = values().firstOrNull {
            it.value == value
        } ?: Summary
    }
}

package com.alvelia.crypto

/**
 * Holds every localized label the screens show, each as a computed property, so a label is
 * resolved on every read and a change to useSystemLanguage applies to the next read without
 * recreating anything.
 */
class Language {
    companion object {

        /**
         * Every getter has the same shape: when useSystemLanguage is true the text comes from the
         * Android string resource of the same name, otherwise from lookupInDictionary keyed by
         * that name as a plain string. The resource id and the dictionary key must be spelled
         * identically, because the key is a literal that no compiler check ties to R.string.
         */
        val stockScanGainersLosersMarketCap: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanGainersLosersMarketCap) else lookupInDictionary("stockScanGainersLosersMarketCap")
        val stockScanGroupByIndicator: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanGroupByIndicator) else lookupInDictionary("stockScanGroupByIndicator")
        val stockScanGroupByCandlestickPattern: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanGroupByCandlestickPattern) else lookupInDictionary("stockScanGroupByCandlestickPattern")
        /**
         * A property name cannot begin with a digit, so the number sits after the prefix, as in
         * stockScan52WeeksHigh; the resource id and dictionary key follow the same spelling.
         */
        val stockScan52WeeksHigh: String get() = if (useSystemLanguage) resources.getString(R.string.stockScan52WeeksHigh) else lookupInDictionary("stockScan52WeeksHigh")
        val stockScan52WeeksLow: String get() = if (useSystemLanguage) resources.getString(R.string.stockScan52WeeksLow) else lookupInDictionary("stockScan52WeeksLow")
        val stockScanGapUp: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanGapUp) else lookupInDictionary("stockScanGapUp")
        val stockScanGapDown: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanGapDown) else lookupInDictionary("stockScanGapDown")
        val stockScanNoResult: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanNoResult) else lookupInDictionary("stockScanNoResult")
        val stockScanLastTradePeriod: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanLastTradePeriod) else lookupInDictionary("stockScanLastTradePeriod")
        val stockScanLimitTo: String get() = if (useSystemLanguage) resources.getString(R.string.stockScanLimitTo) else lookupInDictionary("stockScanLimitTo")
        val stockTradingStrategy: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingStrategy) else lookupInDictionary("stockTradingStrategy")
        val stockTradingStrategies: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingStrategies) else lookupInDictionary("stockTradingStrategies")
        /**
         * Every property here returns a non-null String, so lookupInDictionary must yield a String
         * for each key it is given.
         */
        val stockFinabaseAI: String get() = if (useSystemLanguage) resources.getString(R.string.stockFinabaseAI) else lookupInDictionary("stockFinabaseAI")
        val stockStrategy: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategy) else lookupInDictionary("stockStrategy")
        val stockStrategies: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategies) else lookupInDictionary("stockStrategies")
        val stockTradingStrategyCondition: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingStrategyCondition) else lookupInDictionary("stockTradingStrategyCondition")
        val stockTradingStrategyAction: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingStrategyAction) else lookupInDictionary("stockTradingStrategyAction")
        val stockCandlestickPatternOccurred: String get() = if (useSystemLanguage) resources.getString(R.string.stockCandlestickPatternOccurred) else lookupInDictionary("stockCandlestickPatternOccurred")
        val stockCandlestickPatterns: String get() = if (useSystemLanguage) resources.getString(R.string.stockCandlestickPatterns) else lookupInDictionary("stockCandlestickPatterns")
        val stockStrategyResultReturn: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyResultReturn) else lookupInDictionary("stockStrategyResultReturn")
        val stockStrategyResultCurrent: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyResultCurrent) else lookupInDictionary("stockStrategyResultCurrent")
        val stockStrategyResultInitial: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyResultInitial) else lookupInDictionary("stockStrategyResultInitial")
        val stockStrategyBlock: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyBlock) else lookupInDictionary("stockStrategyBlock")
        val stockStrategySetBlock: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategySetBlock) else lookupInDictionary("stockStrategySetBlock")
        val stockStrategyActionType: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyActionType) else lookupInDictionary("stockStrategyActionType")
        val stockStrategyActionBuy: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyActionBuy) else lookupInDictionary("stockStrategyActionBuy")
        val stockStrategyActionBlock: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyActionBlock) else lookupInDictionary("stockStrategyActionBlock")
        val stockStrategyActionBlockList: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyActionBlockList) else lookupInDictionary("stockStrategyActionBlockList")
        val stockStrategyActionSymbol: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyActionSymbol) else lookupInDictionary("stockStrategyActionSymbol")
        val stockStrategyBlockAllocation: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyBlockAllocation) else lookupInDictionary("stockStrategyBlockAllocation")
        val stockStrategyBlockAllocations: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyBlockAllocations) else lookupInDictionary("stockStrategyBlockAllocations")
        /**
         * A message label may read better as a full sentence, yet it passes through the same path
         * as short labels and returns the stored text unformatted.
         */
        val stockStrategyBlockAllocationMessage: String get() = if (useSystemLanguage) resources.getString(R.string.stockStrategyBlockAllocationMessage) else lookupInDictionary("stockStrategyBlockAllocationMessage")
        val stockIpos: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpos) else lookupInDictionary("stockIpos")
        val stockIpoUpcomingIPOs: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoUpcomingIPOs) else lookupInDictionary("stockIpoUpcomingIPOs")
        val stockIpoPerformers: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoPerformers) else lookupInDictionary("stockIpoPerformers")
        val stockIpoOfferPrice: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoOfferPrice) else lookupInDictionary("stockIpoOfferPrice")
        val stockIpoRecentClose: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoRecentClose) else lookupInDictionary("stockIpoRecentClose")
        val stockIpoOfferDate: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoOfferDate) else lookupInDictionary("stockIpoOfferDate")
        val stockIpoGainPercent: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoGainPercent) else lookupInDictionary("stockIpoGainPercent")
        val stockIpoPriceRange: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoPriceRange) else lookupInDictionary("stockIpoPriceRange")
        val stockIpoBookRunners: String get() = if (useSystemLanguage) resources.getString(R.string.stockIpoBookRunners) else lookupInDictionary("stockIpoBookRunners")
        val stockMarketCap: String get() = if (useSystemLanguage) resources.getString(R.string.stockMarketCap) else lookupInDictionary("stockMarketCap")
        val stockAverageDailyVolume: String get() = if (useSystemLanguage) resources.getString(R.string.stockAverageDailyVolume) else lookupInDictionary("stockAverageDailyVolume")
        /**
         * stock52WeekLow and stockScan52WeeksLow are separate keys with separate resources;
         * editing the text of one leaves the other unchanged.
         */
        val stock52WeekLow: String get() = if (useSystemLanguage) resources.getString(R.string.stock52WeekLow) else lookupInDictionary("stock52WeekLow")
        val stock52WeekHigh: String get() = if (useSystemLanguage) resources.getString(R.string.stock52WeekHigh) else lookupInDictionary("stock52WeekHigh")
        val stockDividendPerShare: String get() = if (useSystemLanguage) resources.getString(R.string.stockDividendPerShare) else lookupInDictionary("stockDividendPerShare")
        val stockDividendYield: String get() = if (useSystemLanguage) resources.getString(R.string.stockDividendYield) else lookupInDictionary("stockDividendYield")
        val stockYearToDateReturn: String get() = if (useSystemLanguage) resources.getString(R.string.stockYearToDateReturn) else lookupInDictionary("stockYearToDateReturn")
        /**
         * The doubled letter in stockOneYearReturnn appears in the property, the resource id and
         * the dictionary key alike. Renaming only one of the three breaks the build or the lookup,
         * so they must be changed together.
         */
        val stockOneYearReturnn: String get() = if (useSystemLanguage) resources.getString(R.string.stockOneYearReturnn) else lookupInDictionary("stockOneYearReturnn")
        val stockLastTradeTargetPercent: String get() = if (useSystemLanguage) resources.getString(R.string.stockLastTradeTargetPercent) else lookupInDictionary("stockLastTradeTargetPercent")
        val stockSymbolNameMapping: String get() = if (useSystemLanguage) resources.getString(R.string.stockSymbolNameMapping) else lookupInDictionary("stockSymbolNameMapping")
        val stockWatchlistAndPortfolio: String get() = if (useSystemLanguage) resources.getString(R.string.stockWatchlistAndPortfolio) else lookupInDictionary("stockWatchlistAndPortfolio")
        val stockTwitTrending: String get() = if (useSystemLanguage) resources.getString(R.string.stockTwitTrending) else lookupInDictionary("stockTwitTrending")
        val stockTwitSuggested: String get() = if (useSystemLanguage) resources.getString(R.string.stockTwitSuggested) else lookupInDictionary("stockTwitSuggested")
        val stockTwitCharts: String get() = if (useSystemLanguage) resources.getString(R.string.stockTwitCharts) else lookupInDictionary("stockTwitCharts")
        val stockArticleHistory: String get() = if (useSystemLanguage) resources.getString(R.string.stockArticleHistory) else lookupInDictionary("stockArticleHistory")
        val stockClearArticleHistory: String get() = if (useSystemLanguage) resources.getString(R.string.stockClearArticleHistory) else lookupInDictionary("stockClearArticleHistory")
        val stockResetVirtualTrading: String get() = if (useSystemLanguage) resources.getString(R.string.stockResetVirtualTrading) else lookupInDictionary("stockResetVirtualTrading")
        /**
         * Each Confirm label pairs with the action label above it, such as
         * stockResetVirtualTrading. The two are read independently, so a translation of one does
         * not update the other.
         */
        val stockConfirmResetVirtualTrading: String get() = if (useSystemLanguage) resources.getString(R.string.stockConfirmResetVirtualTrading) else lookupInDictionary("stockConfirmResetVirtualTrading")
    }
}

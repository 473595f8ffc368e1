package com.alvelia.crypto

// Companion object whose read-only properties return localized UI strings,
// taking them from the system resources or from the in-app dictionary
// depending on the language setting.
@Suppress("MemberVisibilityCanBePrivate")
class Language {
    /**
     * Every property here is a computed getter with no backing field, so each read checks
     * useSystemLanguage again. A change to that setting shows up on the next read without
     * rebuilding anything. A screen that copied a string earlier keeps the old text until it reads
     * the property again.
     */
    companion object {
        /**
         * The dictionary key is the same text as the property name and the R.string identifier. A
         * new entry needs all three spelled the same. It also needs a string resource and a
         * dictionary entry, because the setting decides which one is read at run time and only
         * that one is consulted.
         */
        val stockAllWatchlist: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockAllWatchlist) else lookupInDictionary("stockAllWatchlist")

        /**
         * Both branches run on the calling thread on every access. A property read inside a list
         * binding or a loop costs one lookup per read, so callers that need the value many times
         * can read it once into a local.
         */
        val stockPortfolio: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockPortfolio) else lookupInDictionary("stockPortfolio")

        val stockSymbolMappings: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSymbolMappings) else lookupInDictionary("stockSymbolMappings")

        val stockScreen: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockScreen) else lookupInDictionary("stockScreen")

        val stockScreener: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockScreener) else lookupInDictionary("stockScreener")

        val stockAddStockScreen: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockAddStockScreen) else lookupInDictionary("stockAddStockScreen")

        val stockEditStockScreen: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockEditStockScreen) else lookupInDictionary("stockEditStockScreen")

        val stockNewStockScreen: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockNewStockScreen) else lookupInDictionary("stockNewStockScreen")

        val stockAddComparisonGroup: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockAddComparisonGroup) else lookupInDictionary("stockAddComparisonGroup")

        val stockEditComparisonGroup: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockEditComparisonGroup) else lookupInDictionary("stockEditComparisonGroup")

        val stockNewComparisonGroup: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockNewComparisonGroup) else lookupInDictionary("stockNewComparisonGroup")

        val stockScan: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockScan) else lookupInDictionary("stockScan")

        val stockMarketStockScan: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockMarketStockScan) else lookupInDictionary("stockMarketStockScan")

        val stockWatchlistStocksScan: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockWatchlistStocksScan) else lookupInDictionary("stockWatchlistStocksScan")

        val stockEditNotes: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockEditNotes) else lookupInDictionary("stockEditNotes")

        val stockStockMarketNews: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockStockMarketNews) else lookupInDictionary("stockStockMarketNews")

        /**
         * The plural form "Backtestings" is part of the key. Changing it to the usual English
         * plural here would also mean renaming the resource and the dictionary entry, or the
         * lookup would no longer match.
         */
        val stockUserBacktestings: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockUserBacktestings) else lookupInDictionary("stockUserBacktestings")

        val stockIndividualStrategy: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockIndividualStrategy) else lookupInDictionary("stockIndividualStrategy")

        val stockNewBacktestingName: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockNewBacktestingName) else lookupInDictionary("stockNewBacktestingName")

        val stockBacktestingName: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingName) else lookupInDictionary("stockBacktestingName")

        val stockBacktesting: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktesting) else lookupInDictionary("stockBacktesting")

        val stockBacktestings: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestings) else lookupInDictionary("stockBacktestings")

        val stockBacktestingAction: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingAction) else lookupInDictionary("stockBacktestingAction")

        val stockBacktestingStrategy: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingStrategy) else lookupInDictionary("stockBacktestingStrategy")

        val stockBacktestingStrategies: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingStrategies) else lookupInDictionary("stockBacktestingStrategies")

        val stockBacktestingInstrument: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingInstrument) else lookupInDictionary("stockBacktestingInstrument")

        val stockBacktestingInstruments: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingInstruments) else lookupInDictionary("stockBacktestingInstruments")

        val stockBacktestingStocks: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingStocks) else lookupInDictionary("stockBacktestingStocks")

        val stockBacktestingOfStrategies: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingOfStrategies) else lookupInDictionary("stockBacktestingOfStrategies")

        val stockBacktestingSaveAsPortfolio: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingSaveAsPortfolio) else lookupInDictionary("stockBacktestingSaveAsPortfolio")

        val stockBacktestingGainMaxCost: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingGainMaxCost) else lookupInDictionary("stockBacktestingGainMaxCost")

        val stockBacktestingClosePosition: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingClosePosition) else lookupInDictionary("stockBacktestingClosePosition")

        val stockBacktestingShowTransactionsOnChart: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingShowTransactionsOnChart) else lookupInDictionary("stockBacktestingShowTransactionsOnChart")

        val stockBacktestingTradeTransactions: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingTradeTransactions) else lookupInDictionary("stockBacktestingTradeTransactions")

        /**
         * The result labels from here down share the stockBacktestingResult prefix and differ only
         * in the suffix. Pairs such as Long and Short, or Wins and Losses, are separate keys, so
         * translating one does not cover its partner.
         */
        val stockBacktestingResultLong: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultLong) else lookupInDictionary("stockBacktestingResultLong")

        val stockBacktestingResultShort: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultShort) else lookupInDictionary("stockBacktestingResultShort")

        val stockBacktestingResultTotal: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultTotal) else lookupInDictionary("stockBacktestingResultTotal")

        val stockBacktestingResultTrades: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultTrades) else lookupInDictionary("stockBacktestingResultTrades")

        val stockBacktestingResultWins: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultWins) else lookupInDictionary("stockBacktestingResultWins")

        val stockBacktestingResultLosses: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultLosses) else lookupInDictionary("stockBacktestingResultLosses")

        /**
         * "Pl" is kept in the key exactly as written. The displayed text comes only from the
         * resource or the dictionary, never from the property name.
         */
        val stockBacktestingResultPl: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultPl) else lookupInDictionary("stockBacktestingResultPl")

        val stockBacktestingResultPlAvg: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultPlAvg) else lookupInDictionary("stockBacktestingResultPlAvg")

        val stockBacktestingResultTotalWins: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultTotalWins) else lookupInDictionary("stockBacktestingResultTotalWins")

        val stockBacktestingResultTotalLosses: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultTotalLosses) else lookupInDictionary("stockBacktestingResultTotalLosses")

        val stockBacktestingResultAvgWins: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultAvgWins) else lookupInDictionary("stockBacktestingResultAvgWins")

        /**
         * The key ends in the singular "Loss", while its neighbour stockBacktestingResultAvgWins
         * ends in the plural "Wins". A key built by pattern from the other labels would miss this
         * entry.
         */
        val stockBacktestingResultAvgLoss: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultAvgLoss) else lookupInDictionary("stockBacktestingResultAvgLoss")

        val stockBacktestingResultMaxWin: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultMaxWin) else lookupInDictionary("stockBacktestingResultMaxWin")

        val stockBacktestingResultMaxLoss: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockBacktestingResultMaxLoss) else lookupInDictionary("stockBacktestingResultMaxLoss")

        /**
         * These two keys carry no stock prefix, unlike most of the keys around them. A search by
         * prefix for all stock labels will not find them.
         */
        val compare: String
            get() = if (useSystemLanguage) resources.getString(R.string.compare) else lookupInDictionary("compare")

        val comparisons: String
            get() = if (useSystemLanguage) resources.getString(R.string.comparisons) else lookupInDictionary("comparisons")

        val stockComparison: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockComparison) else lookupInDictionary("stockComparison")

        val stockPeer: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockPeer) else lookupInDictionary("stockPeer")

        /**
         * This is the only key in the list with the crypto prefix. It follows the same rule as the
         * rest: the property name, the resource name and the dictionary key are identical.
         */
        val cryptoComparison: String
            get() = if (useSystemLanguage) resources.getString(R.string.cryptoComparison) else lookupInDictionary("cryptoComparison")

        val stockResearch: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockResearch) else lookupInDictionary("stockResearch")

        val stockEditStockComparison: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockEditStockComparison) else lookupInDictionary("stockEditStockComparison")

        val stockEconomicCalendar: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockEconomicCalendar) else lookupInDictionary("stockEconomicCalendar")

        val stockEconomicEvents: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockEconomicEvents) else lookupInDictionary("stockEconomicEvents")

        /**
         * The capitals in "IPOs" are part of the key. Dictionary lookups are by the exact string
         * passed, so a lower-case variant would be a different key.
         */
        val stockStockIPOs: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockStockIPOs) else lookupInDictionary("stockStockIPOs")

        val stockUsTreasury: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockUsTreasury) else lookupInDictionary("stockUsTreasury")

        /**
         * This key and stockStockIPOs above are two separate entries. Each needs its own resource
         * string and dictionary text, even where the wording is close.
         */
        val stockUpcomingIPOs: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockUpcomingIPOs) else lookupInDictionary("stockUpcomingIPOs")

    }

}

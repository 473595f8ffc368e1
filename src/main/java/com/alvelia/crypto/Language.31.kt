package com.alvelia.crypto

// Localized strings of the companion object: each property returns the system
// resource string or a dictionary lookup, depending on the language setting.
// Declared elsewhere in the class:
//   val resources: Resources
//   val useSystemLanguage: Boolean
//   fun lookupInDictionary(key: String): String
class Language {
    companion object {
        /**
         * Every getter here reads useSystemLanguage on each access rather than caching, so
         * switching the language setting takes effect on the next read without rebuilding this
         * object. Nothing is stored per property.
         */
        val stockSectionAnalystRecommendation: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionAnalystRecommendation) else lookupInDictionary("stockSectionAnalystRecommendation")
        val stockSectionUpgradeDowngradeHistory: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionUpgradeDowngradeHistory) else lookupInDictionary("stockSectionUpgradeDowngradeHistory")
        val stockSectionSecFilings: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionSecFilings) else lookupInDictionary("stockSectionSecFilings")
        val stockSectionFundOwnership: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionFundOwnership) else lookupInDictionary("stockSectionFundOwnership")
        val stockSectionInstitutionOwnership: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionInstitutionOwnership) else lookupInDictionary("stockSectionInstitutionOwnership")
        val stockSectionInsiderHolders: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionInsiderHolders) else lookupInDictionary("stockSectionInsiderHolders")
        val stockSectionInsiderTransactions: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionInsiderTransactions) else lookupInDictionary("stockSectionInsiderTransactions")
        val stockSectionInsiderTradings: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionInsiderTradings) else lookupInDictionary("stockSectionInsiderTradings")
        val stockSectionStockAlerts: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionStockAlerts) else lookupInDictionary("stockSectionStockAlerts")
        val stockSectionWatchedStockOptions: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionWatchedStockOptions) else lookupInDictionary("stockSectionWatchedStockOptions")
        val stockSectionMyNotes: String get() = if (useSystemLanguage) resources.getString(R.string.stockSectionMyNotes) else lookupInDictionary("stockSectionMyNotes")


        /**
         * The two password labels are separate keys, so the confirm prompt can be worded on its
         * own in each language. Both follow the same system-or-dictionary rule as every other
         * entry.
         */
        val stockPortfolioPassword: String get() = if (useSystemLanguage) resources.getString(R.string.stockPortfolioPassword) else lookupInDictionary("stockPortfolioPassword")
        val stockPortfolioPasswordConfirm: String get() = if (useSystemLanguage) resources.getString(R.string.stockPortfolioPasswordConfirm) else lookupInDictionary("stockPortfolioPasswordConfirm")
        /**
         * Overwrite and append wording for imports and watchlists is held under distinct keys here
         * and in the watchlist group below. A caller choosing between the two actions shows
         * whichever label matches the chosen path.
         */
        val stockPortfolioOverwriteImport: String get() = if (useSystemLanguage) resources.getString(R.string.stockPortfolioOverwriteImport) else lookupInDictionary("stockPortfolioOverwriteImport")


        val portfolioReports: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioReports) else lookupInDictionary("portfolioReports")
        val portfolioComparison: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioComparison) else lookupInDictionary("portfolioComparison")
        val portfolioComparisonIncludeCash: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioComparisonIncludeCash) else lookupInDictionary("portfolioComparisonIncludeCash")
        val portfolioStocks: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioStocks) else lookupInDictionary("portfolioStocks")
        val portfolioMap: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioMap) else lookupInDictionary("portfolioMap")
        val portfolioPerformance: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioPerformance) else lookupInDictionary("portfolioPerformance")
        val portfolioUpdateAllSymbols: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioUpdateAllSymbols) else lookupInDictionary("portfolioUpdateAllSymbols")
        val portfolioExport: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExport) else lookupInDictionary("portfolioExport")
        val portfolioExportTo: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExportTo) else lookupInDictionary("portfolioExportTo")
        /**
         * The three export format labels are separate entries rather than one template with a
         * format name inserted. Adding a new export format therefore needs a new property, a new
         * R.string entry and a new dictionary key.
         */
        val portfolioExportCSVFile: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExportCSVFile) else lookupInDictionary("portfolioExportCSVFile")
        val portfolioExportPDFFile: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExportPDFFile) else lookupInDictionary("portfolioExportPDFFile")
        val portfolioExportExcelFile: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExportExcelFile) else lookupInDictionary("portfolioExportExcelFile")
        val portfolioExportPositionsTransactions: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExportPositionsTransactions) else lookupInDictionary("portfolioExportPositionsTransactions")
        val portfolioExportPositionsDividendTransactions: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioExportPositionsDividendTransactions) else lookupInDictionary("portfolioExportPositionsDividendTransactions")
        val portfolioSaveToMainWatchlist: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioSaveToMainWatchlist) else lookupInDictionary("portfolioSaveToMainWatchlist")
        /**
         * Overwrite and append here are parallel keys for the two main watchlist actions. The
         * CopiedToClipboard and UpdatedMainWatchlist entries that follow are the matching result
         * messages.
         */
        val portfolioStocksOverwriteMainWatchlist: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioStocksOverwriteMainWatchlist) else lookupInDictionary("portfolioStocksOverwriteMainWatchlist")
        val portfolioStocksAppendMainWatchlist: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioStocksAppendMainWatchlist) else lookupInDictionary("portfolioStocksAppendMainWatchlist")
        val portfolioStocksCopiedToClipboard: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioStocksCopiedToClipboard) else lookupInDictionary("portfolioStocksCopiedToClipboard")
        val portfolioStocksUpdatedMainWatchlist: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioStocksUpdatedMainWatchlist) else lookupInDictionary("portfolioStocksUpdatedMainWatchlist")
        val portfolioInputCurrentPortfolioValue: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioInputCurrentPortfolioValue) else lookupInDictionary("portfolioInputCurrentPortfolioValue")
        val portfolioAutoCalculatedCash: String get() = if (useSystemLanguage) resources.getString(R.string.portfolioAutoCalculatedCash) else lookupInDictionary("portfolioAutoCalculatedCash")


        val stockTradingNewVirtualTrade: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingNewVirtualTrade) else lookupInDictionary("stockTradingNewVirtualTrade")
        val stockTradingVirtualFunds: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingVirtualFunds) else lookupInDictionary("stockTradingVirtualFunds")
        val stockTradingMoreVirtualFunds: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingMoreVirtualFunds) else lookupInDictionary("stockTradingMoreVirtualFunds")


        val stockTradingLeaderboard: String get() = if (useSystemLanguage) resources.getString(R.string.stockTradingLeaderboard) else lookupInDictionary("stockTradingLeaderboard")
        /**
         * stockPosition and stockPositions are distinct keys for singular and plural. The choice
         * between them is made by the caller, since getString is used here rather than a quantity
         * string.
         */
        val stockPosition: String get() = if (useSystemLanguage) resources.getString(R.string.stockPosition) else lookupInDictionary("stockPosition")
        val stockPositions: String get() = if (useSystemLanguage) resources.getString(R.string.stockPositions) else lookupInDictionary("stockPositions")


        val stockSentimentTrendingStocks: String get() = if (useSystemLanguage) resources.getString(R.string.stockSentimentTrendingStocks) else lookupInDictionary("stockSentimentTrendingStocks")
        val stockSentimentTrendingCryptos: String get() = if (useSystemLanguage) resources.getString(R.string.stockSentimentTrendingCryptos) else lookupInDictionary("stockSentimentTrendingCryptos")
        val stockStockDetail: String get() = if (useSystemLanguage) resources.getString(R.string.stockStockDetail) else lookupInDictionary("stockStockDetail")
        val stockInputSymbol: String get() = if (useSystemLanguage) resources.getString(R.string.stockInputSymbol) else lookupInDictionary("stockInputSymbol")


        val cryptoCap: String get() = if (useSystemLanguage) resources.getString(R.string.cryptoCap) else lookupInDictionary("cryptoCap")
        val cryptoCapTotal: String get() = if (useSystemLanguage) resources.getString(R.string.cryptoCapTotal) else lookupInDictionary("cryptoCapTotal")
        /**
         * cryptocurrency and cryptocurrencies work the same way as the position pair: the singular
         * or plural form is picked by the caller, not by a count passed in.
         */
        val cryptocurrency: String get() = if (useSystemLanguage) resources.getString(R.string.cryptocurrency) else lookupInDictionary("cryptocurrency")
        val cryptocurrencies: String get() = if (useSystemLanguage) resources.getString(R.string.cryptocurrencies) else lookupInDictionary("cryptocurrencies")

        val cryptoCryptos: String get() = if (useSystemLanguage) resources.getString(R.string.cryptoCryptos) else lookupInDictionary("cryptoCryptos")
        /**
         * cryptoStatsCap and coinStatsCap are separate keys even though their names are close.
         * Each can be translated independently, so neither should be folded into the other without
         * checking both the resource set and the dictionary.
         */
        val cryptoStatsCap: String get() = if (useSystemLanguage) resources.getString(R.string.cryptoStatsCap) else lookupInDictionary("cryptoStatsCap")
        val cryptoStatsVolume: String get() = if (useSystemLanguage) resources.getString(R.string.cryptoStatsVolume) else lookupInDictionary("cryptoStatsVolume")
        val cryptoStatsExchange: String get() = if (useSystemLanguage) resources.getString(R.string.cryptoStatsExchange) else lookupInDictionary("cryptoStatsExchange")

        val coinStatsCap: String get() = if (useSystemLanguage) resources.getString(R.string.coinStatsCap) else lookupInDictionary("coinStatsCap")
        val addPositionToPortfolio: String get() = if (useSystemLanguage) resources.getString(R.string.addPositionToPortfolio) else lookupInDictionary("addPositionToPortfolio")

        val stockAsk: String get() = if (useSystemLanguage) resources.getString(R.string.stockAsk) else lookupInDictionary("stockAsk")
        val stockBid: String get() = if (useSystemLanguage) resources.getString(R.string.stockBid) else lookupInDictionary("stockBid")
        val stockViewPdfReport: String get() = if (useSystemLanguage) resources.getString(R.string.stockViewPdfReport) else lookupInDictionary("stockViewPdfReport")
    }
}

package com.alvelia.crypto

// Read-only string properties for stock screen labels. Each one returns the system
// resource string when the system language is used, and otherwise a dictionary lookup.
class Language {
    /**
     * Every getter runs again on each read and nothing is cached, so a change to useSystemLanguage
     * or to the dictionary shows on the next read. A label already placed in a view keeps its old
     * text until it is read again.
     */
    companion object {

        /**
         * useSystemLanguage is read before any resource call. When it is false, resources is never
         * touched here, and the text comes from lookupInDictionary alone.
         */
        val stockAnalysisShowHideNeutral: String
            get() {
                // The dictionary key is the property name spelled exactly, and it also matches the
                // R.string resource name. All three must be renamed together. A compile-time check
                // covers only the R.string reference, so a typo in the quoted key still builds and
                // only fails at runtime in the dictionary path.
                return if (useSystemLanguage) resources.getString(R.string.stockAnalysisShowHideNeutral) else lookupInDictionary(
                    "stockAnalysisShowHideNeutral"
                )
            }

        /**
         * This pairs with stockRecommendationThisMonth. The two keys differ only in their ending,
         * so a copy-paste slip between them would still build and show the wrong period.
         */
        val stockRecommendationMonthAgo: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockRecommendationMonthAgo) else lookupInDictionary(
                    "stockRecommendationMonthAgo"
                )
            }

        val stockRecommendationThisMonth: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockRecommendationThisMonth) else lookupInDictionary(
                    "stockRecommendationThisMonth"
                )
            }

        val stockVirtualTradingFund: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockVirtualTradingFund) else lookupInDictionary(
                    "stockVirtualTradingFund"
                )
            }

        val stockAddPortfolioPosition: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockAddPortfolioPosition) else lookupInDictionary(
                    "stockAddPortfolioPosition"
                )
            }

        /**
         * stockAddVirtualTradingPosition and stockAddToVirtualTradingPosition, further down, are
         * separate keys and separate resources. Merging or swapping them changes which text each
         * caller gets.
         */
        val stockAddVirtualTradingPosition: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockAddVirtualTradingPosition) else lookupInDictionary(
                    "stockAddVirtualTradingPosition"
                )
            }

        /**
         * stockVirtualTradingPosition is separate from stockAddVirtualTradingPosition above. Each
         * needs its own resource and its own dictionary entry.
         */
        val stockVirtualTradingPosition: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockVirtualTradingPosition) else lookupInDictionary(
                    "stockVirtualTradingPosition"
                )
            }

        val stockVirtualTradingUnfilledOrders: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockVirtualTradingUnfilledOrders) else lookupInDictionary(
                    "stockVirtualTradingUnfilledOrders"
                )
            }

        val stockEditExchangeCommissionRates: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockEditExchangeCommissionRates) else lookupInDictionary(
                    "stockEditExchangeCommissionRates"
                )
            }

        /**
         * Only the word "To" in the key sets this apart from stockAddVirtualTradingPosition. The
         * dictionary must hold an entry under this exact spelling.
         */
        val stockAddToVirtualTradingPosition: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockAddToVirtualTradingPosition) else lookupInDictionary(
                    "stockAddToVirtualTradingPosition"
                )
            }

        val stockAddToCalendar: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockAddToCalendar) else lookupInDictionary(
                    "stockAddToCalendar"
                )
            }

        /**
         * This pairs with stockShowLessCrossoversCandlestick. The two are expected to be read
         * alternately for one toggle, so both keys need entries in every dictionary.
         */
        val stockShowAllCrossoversCandlestick: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockShowAllCrossoversCandlestick) else lookupInDictionary(
                    "stockShowAllCrossoversCandlestick"
                )
            }

        val stockShowLessCrossoversCandlestick: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockShowLessCrossoversCandlestick) else lookupInDictionary(
                    "stockShowLessCrossoversCandlestick"
                )
            }

        val stockNoAlerts: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockNoAlerts) else lookupInDictionary(
                    "stockNoAlerts"
                )
            }

        /**
         * stockEditAlerts and stockEditAlert are different keys, differing only by the plural.
         * Each must exist both as a resource and as a dictionary entry.
         */
        val stockEditAlerts: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockEditAlerts) else lookupInDictionary(
                    "stockEditAlerts"
                )
            }

        val stockEditAlert: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockEditAlert) else lookupInDictionary(
                    "stockEditAlert"
                )
            }

        val stockAddAlert: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockAddAlert) else lookupInDictionary(
                    "stockAddAlert"
                )
            }

        val stockRemoveAllAlerts: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockRemoveAllAlerts) else lookupInDictionary(
                    "stockRemoveAllAlerts"
                )
            }

        val stockRemoveTriggeredAlerts: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockRemoveTriggeredAlerts) else lookupInDictionary(
                    "stockRemoveTriggeredAlerts"
                )
            }

        val stockNoStockOptions: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockNoStockOptions) else lookupInDictionary(
                    "stockNoStockOptions"
                )
            }

        val stockEditStockOptions: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockEditStockOptions) else lookupInDictionary(
                    "stockEditStockOptions"
                )
            }

        val stockAddStockOption: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockAddStockOption) else lookupInDictionary(
                    "stockAddStockOption"
                )
            }

        val stockClickToEdit: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockClickToEdit) else lookupInDictionary(
                    "stockClickToEdit"
                )
            }

        val stockClickToAssign: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockClickToAssign) else lookupInDictionary(
                    "stockClickToAssign"
                )
            }

        val stockNoNotes: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockNoNotes) else lookupInDictionary(
                    "stockNoNotes"
                )
            }

        val stockDataNotAvailable: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockDataNotAvailable) else lookupInDictionary(
                    "stockDataNotAvailable"
                )
            }

        val stockChartDataNotAvailable: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockChartDataNotAvailable) else lookupInDictionary(
                    "stockChartDataNotAvailable"
                )
            }

        /**
         * The stockSectionCategory* group is kept apart from the stockSection* group below. Some
         * words appear in both, for example stockSectionCategoryDiscussion and
         * stockSectionDiscussion, yet the two are looked up under different keys.
         */
        val stockSectionCategoryOverview: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryOverview) else lookupInDictionary(
                    "stockSectionCategoryOverview"
                )
            }

        val stockSectionCategoryMain: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryMain) else lookupInDictionary(
                    "stockSectionCategoryMain"
                )
            }

        val stockSectionCategorySummary: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategorySummary) else lookupInDictionary(
                    "stockSectionCategorySummary"
                )
            }

        val stockSectionCategoryNews: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryNews) else lookupInDictionary(
                    "stockSectionCategoryNews"
                )
            }

        /**
         * A different key from stockSectionDiscussion. Renaming either one does not change the
         * other.
         */
        val stockSectionCategoryDiscussion: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryDiscussion) else lookupInDictionary(
                    "stockSectionCategoryDiscussion"
                )
            }

        val stockSectionCategoryAlert: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryAlert) else lookupInDictionary(
                    "stockSectionCategoryAlert"
                )
            }

        val stockSectionCategoryFinancials: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryFinancials) else lookupInDictionary(
                    "stockSectionCategoryFinancials"
                )
            }

        val stockSectionCategoryInsider: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryInsider) else lookupInDictionary(
                    "stockSectionCategoryInsider"
                )
            }

        val stockSectionCategoryOption: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryOption) else lookupInDictionary(
                    "stockSectionCategoryOption"
                )
            }

        val stockSectionCategoryNote: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCategoryNote) else lookupInDictionary(
                    "stockSectionCategoryNote"
                )
            }

        val stockSectionConfig: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionConfig) else lookupInDictionary(
                    "stockSectionConfig"
                )
            }

        val stockSectionStockSummary: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockSummary) else lookupInDictionary(
                    "stockSectionStockSummary"
                )
            }

        val stockSectionStockStatistics: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockStatistics) else lookupInDictionary(
                    "stockSectionStockStatistics"
                )
            }

        val stockSectionStockSentiment: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockSentiment) else lookupInDictionary(
                    "stockSectionStockSentiment"
                )
            }

        val stockSectionStockTrade: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockTrade) else lookupInDictionary(
                    "stockSectionStockTrade"
                )
            }

        val stockSectionStockVirtualTrade: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockVirtualTrade) else lookupInDictionary(
                    "stockSectionStockVirtualTrade"
                )
            }

        val stockSectionStockBrokerTrade: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockBrokerTrade) else lookupInDictionary(
                    "stockSectionStockBrokerTrade"
                )
            }

        val stockSectionStockCharts: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockCharts) else lookupInDictionary(
                    "stockSectionStockCharts"
                )
            }

        /**
         * The "Title" variant is its own key, separate from stockSectionStockChartPatterns. The
         * two are resolved on their own and may hold different text.
         */
        val stockSectionStockChartPatternsTitle: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockChartPatternsTitle) else lookupInDictionary(
                    "stockSectionStockChartPatternsTitle"
                )
            }

        val stockSectionStockChartPatterns: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockChartPatterns) else lookupInDictionary(
                    "stockSectionStockChartPatterns"
                )
            }

        /**
         * The "Title" variant is resolved apart from stockSectionTechnicalAnalysis, the same as
         * the chart-pattern pair above.
         */
        val stockSectionTechnicalAnalysisTitle: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionTechnicalAnalysisTitle) else lookupInDictionary(
                    "stockSectionTechnicalAnalysisTitle"
                )
            }

        val stockSectionTechnicalAnalysis: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionTechnicalAnalysis) else lookupInDictionary(
                    "stockSectionTechnicalAnalysis"
                )
            }

        val stockSectionRelatedNews: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionRelatedNews) else lookupInDictionary(
                    "stockSectionRelatedNews"
                )
            }

        /**
         * A different key from stockSectionCategoryDiscussion. Both must exist where they are
         * used.
         */
        val stockSectionDiscussion: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionDiscussion) else lookupInDictionary(
                    "stockSectionDiscussion"
                )
            }

        val stockSectionEarningsAnnouncements: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionEarningsAnnouncements) else lookupInDictionary(
                    "stockSectionEarningsAnnouncements"
                )
            }

        val stockSectionCompanyProfile: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionCompanyProfile) else lookupInDictionary(
                    "stockSectionCompanyProfile"
                )
            }

        val stockSectionStockDividend: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockDividend) else lookupInDictionary(
                    "stockSectionStockDividend"
                )
            }

        val stockSectionStockSplit: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionStockSplit) else lookupInDictionary(
                    "stockSectionStockSplit"
                )
            }

        val stockSectionLinks: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionLinks) else lookupInDictionary(
                    "stockSectionLinks"
                )
            }

        /**
         * To add a label, follow the same shape: add an R.string entry and a dictionary key, both
         * spelled the same as the new property name. If the dictionary has no such key, only the
         * non-system-language path is affected.
         */
        val stockSectionBusinessSummary: String
            get() {
                return if (useSystemLanguage) resources.getString(R.string.stockSectionBusinessSummary) else lookupInDictionary(
                    "stockSectionBusinessSummary"
                )
            }
    }
}

package com.alvelia.crypto

// The companion object's read-only properties for stock settings and stock labels. Each one
// returns the system resource string when the system language is used, and otherwise looks
// the key up in the dictionary.
class Language {
    /**
     * The getters are computed on every read and nothing is cached, so a change of
     * useSystemLanguage shows up on the next access without rebuilding anything. Callers that
     * store a returned string keep the old language until they read the property again.
     */
    companion object {

        // Stock settings.

        val stockSettingStockChartExtraElement: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockChartExtraElement)
            else lookupInDictionary("stockSettingStockChartExtraElement")

        /**
         * Each property names its text twice: once as the R.string identifier and once as the
         * dictionary key. Both use the property's own name, so renaming one without the other
         * makes the two branches look up different entries.
         */
        val stockSettingStockQuoteDecimals: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockQuoteDecimals)
            else lookupInDictionary("stockSettingStockQuoteDecimals")

        /**
         * The dictionary key is a plain string that the compiler does not check against the
         * property name. A mistyped key still compiles and is only noticed when the dictionary
         * branch runs.
         */
        val stockSettingCurrencyDecimals: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingCurrencyDecimals)
            else lookupInDictionary("stockSettingCurrencyDecimals")

        /**
         * The key is in the singular, "Decimal", while the nearby keys use "Decimals". The
         * dictionary entry has to match this exact spelling.
         */
        val stockSettingTransactionPriceDecimal: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingTransactionPriceDecimal)
            else lookupInDictionary("stockSettingTransactionPriceDecimal")

        /**
         * The resource branch only compiles if R.string has this identifier. The dictionary branch
         * has no such check, so a key missing from the dictionary goes unnoticed until run time.
         */
        val stockSettingStockExtendedHourChanges: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockExtendedHourChanges)
            else lookupInDictionary("stockSettingStockExtendedHourChanges")

        val stockSettingStockViewSwipeToSwitch: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingStockViewSwipeToSwitch)
            else lookupInDictionary("stockSettingStockViewSwipeToSwitch")

        val stockSettingFloatingViewScroll: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingFloatingViewScroll)
            else lookupInDictionary("stockSettingFloatingViewScroll")

        /**
         * The pattern is the same for every entry: the resource branch when useSystemLanguage is
         * true, and the dictionary branch otherwise. A new setting label should copy this shape
         * and use the same name in all three places.
         */
        val stockSettingRangeSpecificChartSettings: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingRangeSpecificChartSettings)
            else lookupInDictionary("stockSettingRangeSpecificChartSettings")

        val stockSettingHidePortfolioCharts: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingHidePortfolioCharts)
            else lookupInDictionary("stockSettingHidePortfolioCharts")

        val stockSettingChartOutputImageFixedRatio: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingChartOutputImageFixedRatio)
            else lookupInDictionary("stockSettingChartOutputImageFixedRatio")

        val stockSettingShowBottomToolbar: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowBottomToolbar)
            else lookupInDictionary("stockSettingShowBottomToolbar")

        val stockSettingWatchlistIndexAlwaysOnTop: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchlistIndexAlwaysOnTop)
            else lookupInDictionary("stockSettingWatchlistIndexAlwaysOnTop")

        val stockSettingWatchlistSortingPersistent: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchlistSortingPersistent)
            else lookupInDictionary("stockSettingWatchlistSortingPersistent")

        val stockSettingRevertLandscapeOrientation: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingRevertLandscapeOrientation)
            else lookupInDictionary("stockSettingRevertLandscapeOrientation")

        val stockSettingRevertStockUpDownColor: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingRevertStockUpDownColor)
            else lookupInDictionary("stockSettingRevertStockUpDownColor")

        val stockSettingDarkModeLightUpDownColor: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingDarkModeLightUpDownColor)
            else lookupInDictionary("stockSettingDarkModeLightUpDownColor")

        val stockSettingColorizedPriceChange: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingColorizedPriceChange)
            else lookupInDictionary("stockSettingColorizedPriceChange")

        val stockSettingChartOutputImage: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingChartOutputImage)
            else lookupInDictionary("stockSettingChartOutputImage")

        val stockSettingWhatIsNew: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWhatIsNew)
            else lookupInDictionary("stockSettingWhatIsNew")

        val stockSettingChartRangePreference: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingChartRangePreference)
            else lookupInDictionary("stockSettingChartRangePreference")

        val stockSettingShowPriceChangePercentageTop: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowPriceChangePercentageTop)
            else lookupInDictionary("stockSettingShowPriceChangePercentageTop")

        /**
         * The key keeps the spelling "Performace" exactly as written. The R.string identifier and
         * the dictionary entry must use that same spelling, or the two branches will not find
         * matching text.
         */
        val stockSettingPortfolioShowPerformace: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingPortfolioShowPerformace)
            else lookupInDictionary("stockSettingPortfolioShowPerformace")

        val stockSettingPortfolioUpdateWithExtendedTrading: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingPortfolioUpdateWithExtendedTrading)
            else lookupInDictionary("stockSettingPortfolioUpdateWithExtendedTrading")

        val stockSettingPortfolioHideCommissionField: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingPortfolioHideCommissionField)
            else lookupInDictionary("stockSettingPortfolioHideCommissionField")

        val stockSettingEnableMarketNewsNotification: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingEnableMarketNewsNotification)
            else lookupInDictionary("stockSettingEnableMarketNewsNotification")

        val stockSettingEnableSponsorNotification: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingEnableSponsorNotification)
            else lookupInDictionary("stockSettingEnableSponsorNotification")

        val stockSettingShowCrossoversOnPriceChart: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowCrossoversOnPriceChart)
            else lookupInDictionary("stockSettingShowCrossoversOnPriceChart")

        val stockSettingShowBidAskOnPriceChart: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowBidAskOnPriceChart)
            else lookupInDictionary("stockSettingShowBidAskOnPriceChart")

        val stockSettingRealtimeBidAskOnLargeChart: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingRealtimeBidAskOnLargeChart)
            else lookupInDictionary("stockSettingRealtimeBidAskOnLargeChart")

        val stockSettingTransactionAlertPercentage: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingTransactionAlertPercentage)
            else lookupInDictionary("stockSettingTransactionAlertPercentage")

        val stockSettingPortfolioChart: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingPortfolioChart)
            else lookupInDictionary("stockSettingPortfolioChart")

        val stockSettingShowPortfolioValue: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowPortfolioValue)
            else lookupInDictionary("stockSettingShowPortfolioValue")

        val stockSettingWatchedPortfolio: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingWatchedPortfolio)
            else lookupInDictionary("stockSettingWatchedPortfolio")

        val stockSettingShowMarketValue: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowMarketValue)
            else lookupInDictionary("stockSettingShowMarketValue")

        val stockSettingShowCosts: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowCosts)
            else lookupInDictionary("stockSettingShowCosts")

        val stockSettingShowCash: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingShowCash)
            else lookupInDictionary("stockSettingShowCash")

        /**
         * This property follows the same rule as the rest: which branch runs depends only on
         * useSystemLanguage, never on the text being requested.
         */
        val stockSettingChineseSymbolName: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingChineseSymbolName)
            else lookupInDictionary("stockSettingChineseSymbolName")

        val stockSettingEditTransactionAlertPercentage: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingEditTransactionAlertPercentage)
            else lookupInDictionary("stockSettingEditTransactionAlertPercentage")

        /**
         * This key reads like a message shown after an action, not a setting title. It is still
         * resolved the same way as the setting labels above.
         */
        val stockSettingResetCacheCompleted: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockSettingResetCacheCompleted)
            else lookupInDictionary("stockSettingResetCacheCompleted")

        // Stock labels.

        val stockLabelSymbol: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelSymbol)
            else lookupInDictionary("stockLabelSymbol")

        /**
         * The label entries below follow the same rule as the settings: the property name, the
         * R.string identifier and the dictionary key must all be the same string.
         */
        val stockLabelBelow: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelBelow)
            else lookupInDictionary("stockLabelBelow")

        val stockLabelAbove: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelAbove)
            else lookupInDictionary("stockLabelAbove")

        val stockLabelValue: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelValue)
            else lookupInDictionary("stockLabelValue")

        val stockLabelPrice: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelPrice)
            else lookupInDictionary("stockLabelPrice")

        val stockLabelChange: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelChange)
            else lookupInDictionary("stockLabelChange")

        val stockLabelPercentage: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelPercentage)
            else lookupInDictionary("stockLabelPercentage")

        val stockLabelSummary: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelSummary)
            else lookupInDictionary("stockLabelSummary")

        val stockLabelDrop: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelDrop)
            else lookupInDictionary("stockLabelDrop")

        val stockLabelRaise: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelRaise)
            else lookupInDictionary("stockLabelRaise")

        /**
         * stockLabelBelow and stockLabelIsBelow are separate keys with separate entries. Each
         * needs its own translation in both the resources and the dictionary.
         */
        val stockLabelIsBelow: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelIsBelow)
            else lookupInDictionary("stockLabelIsBelow")

        val stockLabelIsAbove: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelIsAbove)
            else lookupInDictionary("stockLabelIsAbove")

        /**
         * stockLabelDrops and stockLabelDrop are distinct keys, so an entry for one is never used
         * in place of the other.
         */
        val stockLabelDrops: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelDrops)
            else lookupInDictionary("stockLabelDrops")

        val stockLabelRaises: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelRaises)
            else lookupInDictionary("stockLabelRaises")

        val stockLabelAmount: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelAmount)
            else lookupInDictionary("stockLabelAmount")

        /**
         * This is the last property in the companion object. A new label added after it still
         * needs both an R.string entry and a matching dictionary key.
         */
        val stockLabelType: String
            get() = if (useSystemLanguage) resources.getString(R.string.stockLabelType)
            else lookupInDictionary("stockLabelType")
    }
}

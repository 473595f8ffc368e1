package com.alvelia.crypto

// Holds the property pairs for portfolio, stock, chart, overview and backtesting
// preferences, each read and saved through the base class's setting helpers.
class Setting : BaseSetting() {

    /**
     * No property here keeps a backing field. Every read calls the base class helper again, and
     * every assignment calls saveSetting straight away, even when the new value equals the old
     * one. Assigning in a loop therefore saves once per pass.
     */
    var portfolioVisualMapView: Boolean
        get() = boolSettingValue("portfolioVisualMapView")
        set(value) = saveSetting(boolSettingItem("portfolioVisualMapView", value))

    /**
     * The key string is written twice, once in the getter and once in the setter, and the two must
     * stay identical. If only one is renamed, values saved under the new key are never read back,
     * and the old stored value stays visible.
     */
    var strategyComparisonExpanded: Boolean
        get() = boolSettingValue("strategyComparisonExpanded")
        set(value) = saveSetting(boolSettingItem("strategyComparisonExpanded", value))

    var stockCalendarWatchlistName: String
        get() = textSettingValue("stockCalendarWatchlistName")
        set(value) = saveSetting(textSettingItem("stockCalendarWatchlistName", value))

    var stockScanWatchlistName: String
        get() = textSettingValue("stockScanWatchlistName")
        set(value) = saveSetting(textSettingItem("stockScanWatchlistName", value))

    var stockScanChartConfigName: String
        get() = textSettingValue("stockScanChartConfigName")
        set(value) = saveSetting(textSettingItem("stockScanChartConfigName", value))

    var stockScanLocalIntraday: Boolean
        get() = boolSettingValue("stockScanLocalIntraday")
        set(value) = saveSetting(boolSettingItem("stockScanLocalIntraday", value))

    /**
     * No range check is made before saving. Zero or a negative limit is stored as given, and any
     * bounds must be enforced where the value is used.
     */
    var stockScanPeriodLimit: Int
        get() = intSettingValue("stockScanPeriodLimit")
        set(value) = saveSetting(intSettingItem("stockScanPeriodLimit", value))

    var stockScanExchange: String
        get() = textSettingValue("stockScanExchange")
        set(value) = saveSetting(textSettingItem("stockScanExchange", value))

    var stockEarningsExchange: String
        get() = textSettingValue("stockEarningsExchange")
        set(value) = saveSetting(textSettingItem("stockEarningsExchange", value))

    /**
     * This is saved as a plain Int with no link to the watchlists themselves. An index saved
     * earlier can point past the end of a list that has since shrunk, so callers must bounds-check
     * it before indexing.
     */
    var stockQuoteVisualWatchlistIndex: Int
        get() = intSettingValue("stockQuoteVisualWatchlistIndex")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualWatchlistIndex", value))

    var stockQuoteVisualSymbolGroupId: Int
        get() = intSettingValue("stockQuoteVisualSymbolGroupId")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualSymbolGroupId", value))

    var stockQuoteVisualTypeId: Int
        get() = intSettingValue("stockQuoteVisualTypeId")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualTypeId", value))

    var stockQuoteVisualSizeId: Int
        get() = intSettingValue("stockQuoteVisualSizeId")
        set(value) = saveSetting(intSettingItem("stockQuoteVisualSizeId", value))

    var portfolioVisualTypeId: Int
        get() = intSettingValue("portfolioVisualTypeId")
        set(value) = saveSetting(intSettingItem("portfolioVisualTypeId", value))

    var portfolioVisualSizeId: Int
        get() = intSettingValue("portfolioVisualSizeId")
        set(value) = saveSetting(intSettingItem("portfolioVisualSizeId", value))

    /**
     * Each sort setting is a pair: a field id plus its own ascending flag. The two halves are
     * saved independently, so restoring one without the other mixes the field from one session
     * with the direction from another.
     */
    var watchlistSortFieldId: Int
        get() = intSettingValue("watchlistSortFieldId")
        set(value) = saveSetting(intSettingItem("watchlistSortFieldId", value))

    var watchlistSortAscending: Boolean
        get() = boolSettingValue("watchlistSortAscending")
        set(value) = saveSetting(boolSettingItem("watchlistSortAscending", value))

    var sp500SortFieldId: Int
        get() = intSettingValue("sp500SortFieldId")
        set(value) = saveSetting(intSettingItem("sp500SortFieldId", value))

    var sp500SortAscending: Boolean
        get() = boolSettingValue("sp500SortAscending")
        set(value) = saveSetting(boolSettingItem("sp500SortAscending", value))

    var alertSortFieldId: Int
        get() = intSettingValue("alertSortFieldId")
        set(value) = saveSetting(intSettingItem("alertSortFieldId", value))

    var alertSortAscending: Boolean
        get() = boolSettingValue("alertSortAscending")
        set(value) = saveSetting(boolSettingItem("alertSortAscending", value))

    var portfolioShowPerformance: Boolean
        get() = boolSettingValue("portfolioShowPerformance")
        set(value) = saveSetting(boolSettingItem("portfolioShowPerformance", value))

    var portfolioShowCashMissing: Boolean
        get() = boolSettingValue("portfolioShowCashMissing")
        set(value) = saveSetting(boolSettingItem("portfolioShowCashMissing", value))

    var portfolioShowSoldStocks: Boolean
        get() = boolSettingValue("portfolioShowSoldStocks")
        set(value) = saveSetting(boolSettingItem("portfolioShowSoldStocks", value))

    /**
     * This flag and portfolioDisplayField below are saved under separate keys and are never tied
     * together here. Changing one does not reset or check the other.
     */
    var gateUsePortfolioDisplayField: Boolean
        get() = boolSettingValue("gateUsePortfolioDisplayField")
        set(value) = saveSetting(boolSettingItem("gateUsePortfolioDisplayField", value))

    var portfolioDisplayField: String
        get() = textSettingValue("portfolioDisplayField")
        set(value) = saveSetting(textSettingItem("portfolioDisplayField", value))

    var portfolioShowTotalGain: Boolean
        get() = boolSettingValue("portfolioShowTotalGain")
        set(value) = saveSetting(boolSettingItem("portfolioShowTotalGain", value))

    var portfolioSortFieldId: Int
        get() = intSettingValue("portfolioSortFieldId")
        set(value) = saveSetting(intSettingItem("portfolioSortFieldId", value))

    var portfolioSortAscending: Boolean
        get() = boolSettingValue("portfolioSortAscending")
        set(value) = saveSetting(boolSettingItem("portfolioSortAscending", value))

    var portfolioStockSortFieldId: Int
        get() = intSettingValue("portfolioStockSortFieldId")
        set(value) = saveSetting(intSettingItem("portfolioStockSortFieldId", value))

    var portfolioStockSortAscending: Boolean
        get() = boolSettingValue("portfolioStockSortAscending")
        set(value) = saveSetting(boolSettingItem("portfolioStockSortAscending", value))

    var realizedStockSortFieldId: Int
        get() = intSettingValue("realizedStockSortFieldId")
        set(value) = saveSetting(intSettingItem("realizedStockSortFieldId", value))

    var realizedStockSortAscending: Boolean
        get() = boolSettingValue("realizedStockSortAscending")
        set(value) = saveSetting(boolSettingItem("realizedStockSortAscending", value))

    var portfolioStockTransactionAscending: Boolean
        get() = boolSettingValue("portfolioStockTransactionAscending")
        set(value) = saveSetting(boolSettingItem("portfolioStockTransactionAscending", value))

    var portfolioSummaryCurrency: String
        get() = textSettingValue("portfolioSummaryCurrency")
        set(value) = saveSetting(textSettingItem("portfolioSummaryCurrency", value))

    var portfolioSummaryEnabled: Boolean
        get() = boolSettingValue("portfolioSummaryEnabled")
        set(value) = saveSetting(boolSettingItem("portfolioSummaryEnabled", value))

    var darkModeUpDownColor: Boolean
        get() = boolSettingValue("darkModeUpDownColor")
        set(value) = saveSetting(boolSettingItem("darkModeUpDownColor", value))

    /**
     * The custom up and down colors are plain strings saved by stockUpColor and stockDownColor.
     * Their format is not validated here, so parsing them is left to the code that applies them.
     */
    var useCustomUpDownColor: Boolean
        get() = boolSettingValue("useCustomUpDownColor")
        set(value) = saveSetting(boolSettingItem("useCustomUpDownColor", value))

    var stockUpColor: String
        get() = textSettingValue("stockUpColor")
        set(value) = saveSetting(textSettingItem("stockUpColor", value))

    var stockDownColor: String
        get() = textSettingValue("stockDownColor")
        set(value) = saveSetting(textSettingItem("stockDownColor", value))

    /**
     * stockViewModeList is a text value, while stockListViewMode below is an Int. They use
     * different keys and different helper types, so neither one updates the other.
     */
    var stockViewModeList: String
        get() = textSettingValue("stockViewModeList")
        set(value) = saveSetting(textSettingItem("stockViewModeList", value))

    var stockListViewMode: Int
        get() = intSettingValue("stockListViewMode")
        set(value) = saveSetting(intSettingItem("stockListViewMode", value))

    var overviewMarketChartExpand: Boolean
        get() = boolSettingValue("overviewMarketChartExpand")
        set(value) = saveSetting(boolSettingItem("overviewMarketChartExpand", value))

    var overviewWatchlistStockListViewMode: Int
        get() = intSettingValue("overviewWatchlistStockListViewMode")
        set(value) = saveSetting(intSettingItem("overviewWatchlistStockListViewMode", value))

    var overviewFutureStockListViewMode: Int
        get() = intSettingValue("overviewFutureStockListViewMode")
        set(value) = saveSetting(intSettingItem("overviewFutureStockListViewMode", value))

    var chartPortrait: Boolean
        get() = boolSettingValue("chartPortrait")
        set(value) = saveSetting(boolSettingItem("chartPortrait", value))

    var chartShowBidAsk: Boolean
        get() = boolSettingValue("chartShowBidAsk")
        set(value) = saveSetting(boolSettingItem("chartShowBidAsk", value))

    /**
     * This count is stored unvalidated, like the other Int settings. A negative value is saved
     * exactly as assigned.
     */
    var chartExtraEmptyCount: Int
        get() = intSettingValue("chartExtraEmptyCount")
        set(value) = saveSetting(intSettingItem("chartExtraEmptyCount", value))

    var priceChartShowCrossovers: Boolean
        get() = boolSettingValue("priceChartShowCrossovers")
        set(value) = saveSetting(boolSettingItem("priceChartShowCrossovers", value))

    var hidePortfolioChart: Boolean
        get() = boolSettingValue("hidePortfolioChart")
        set(value) = saveSetting(boolSettingItem("hidePortfolioChart", value))

    var revertOrientationLandscape: Boolean
        get() = boolSettingValue("revertOrientationLandscape")
        set(value) = saveSetting(boolSettingItem("revertOrientationLandscape", value))

    var revertStockUpDownColor: Boolean
        get() = boolSettingValue("revertStockUpDownColor")
        set(value) = saveSetting(boolSettingItem("revertStockUpDownColor", value))

    var colorizedPriceChange: Boolean
        get() = boolSettingValue("colorizedPriceChange")
        set(value) = saveSetting(boolSettingItem("colorizedPriceChange", value))

    var expandWatchList: Boolean
        get() = boolSettingValue("expandWatchList")
        set(value) = saveSetting(boolSettingItem("expandWatchList", value))

    var stockComparisonExpand: Boolean
        get() = boolSettingValue("stockComparisonExpand")
        set(value) = saveSetting(boolSettingItem("stockComparisonExpand", value))

    var marketOverviewExpand: Boolean
        get() = boolSettingValue("marketOverviewExpand")
        set(value) = saveSetting(boolSettingItem("marketOverviewExpand", value))

    var expandPortfolios: Boolean
        get() = boolSettingValue("expandPortfolios")
        set(value) = saveSetting(boolSettingItem("expandPortfolios", value))

    var expandChartEvents: Boolean
        get() = boolSettingValue("expandChartEvents")
        set(value) = saveSetting(boolSettingItem("expandChartEvents", value))

    var autoShowChartEvents: Boolean
        get() = boolSettingValue("autoShowChartEvents")
        set(value) = saveSetting(boolSettingItem("autoShowChartEvents", value))

    var alwaysAutoScrollBadges: Boolean
        get() = boolSettingValue("alwaysAutoScrollBadges")
        set(value) = saveSetting(boolSettingItem("alwaysAutoScrollBadges", value))

    var autoGbxToGbp: Boolean
        get() = boolSettingValue("autoGbxToGbp")
        set(value) = saveSetting(boolSettingItem("autoGbxToGbp", value))

    var lastViewedSymbol: String
        get() = textSettingValue("lastViewedSymbol")
        set(value) = saveSetting(textSettingItem("lastViewedSymbol", value))

    /**
     * This Double property goes through the float helpers, so its getter and setter must both keep
     * using floatSettingValue and floatSettingItem. Switching only one of them to another type's
     * helper would read or write the same key as a different type.
     */
    var portfolioTransactionAlertRate: Double
        get() = floatSettingValue("portfolioTransactionAlertRate")
        set(value) = saveSetting(floatSettingItem("portfolioTransactionAlertRate", value))

    var leaderboardTypeId: Int
        get() = intSettingValue("leaderboardTypeId")
        set(value) = saveSetting(intSettingItem("leaderboardTypeId", value))

    /**
     * The backtesting and watchlist names are free-text keys into other collections. Renaming or
     * deleting the target does not update the name stored here.
     */
    var backtestingStocksBacktestingName: String
        get() = textSettingValue("backtestingStocksBacktestingName")
        set(value) = saveSetting(textSettingItem("backtestingStocksBacktestingName", value))

    var backtestingStocksWatchlistName: String
        get() = textSettingValue("backtestingStocksWatchlistName")
        set(value) = saveSetting(textSettingItem("backtestingStocksWatchlistName", value))

    var backtestingStrategySymbol: String
        get() = textSettingValue("backtestingStrategySymbol")
        set(value) = saveSetting(textSettingItem("backtestingStrategySymbol", value))

    var backtestingStrategyChartRangeId: Int
        get() = intSettingValue("backtestingStrategyChartRangeId")
        set(value) = saveSetting(intSettingItem("backtestingStrategyChartRangeId", value))

    var backtestingStrategyActionId: Int
        get() = intSettingValue("backtestingStrategyActionId")
        set(value) = saveSetting(intSettingItem("backtestingStrategyActionId", value))

    /**
     * The persistence flag and the chart range ids below are independent keys. Nothing here stops
     * a range id from being saved or read while the flag is off.
     */
    var watchlistChartRangePersistent: Boolean
        get() = boolSettingValue("watchlistChartRangePersistent")
        set(value) = saveSetting(boolSettingItem("watchlistChartRangePersistent", value))

    /**
     * Each chart range id is kept per screen under its own key, so changing one screen's range
     * leaves the others untouched.
     */
    var watchlistListChartRangeId: Int
        get() = intSettingValue("watchlistListChartRangeId")
        set(value) = saveSetting(intSettingItem("watchlistListChartRangeId", value))

    var portfolioStockChartRangeId: Int
        get() = intSettingValue("portfolioStockChartRangeId")
        set(value) = saveSetting(intSettingItem("portfolioStockChartRangeId", value))

    var overviewStockChartRangeId: Int
        get() = intSettingValue("overviewStockChartRangeId")
        set(value) = saveSetting(intSettingItem("overviewStockChartRangeId", value))

    var comparisonStockChartRangeId: Int
        get() = intSettingValue("comparisonStockChartRangeId")
        set(value) = saveSetting(intSettingItem("comparisonStockChartRangeId", value))

    var portfolioChartRangeId: Int
        get() = intSettingValue("portfolioChartRangeId")
        set(value) = saveSetting(intSettingItem("portfolioChartRangeId", value))
}

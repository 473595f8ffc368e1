package com.alvelia.crypto

// String properties for stock screens. Each one returns the system resource string
// when the system language is used, and otherwise a dictionary lookup.
class Language {
    /**
     * Every property here follows one pattern: the R.string resource name, the dictionary key and
     * the property name are the same identifier. Renaming one of them means renaming all three, or
     * the two branches can fall out of step.
     */
    companion object {
        /**
         * This is a custom getter with no backing field. The flag is checked and the string is
         * fetched on every access, so a change to useSystemLanguage shows up on the next read
         * without rebuilding anything.
         */
        val stockCharQuickApplyChartSetting: String
            get() {
                // The branch is chosen per call, not once per class load. Two reads of the same
                // property can return different languages if useSystemLanguage changes between
                // them.
                return if (useSystemLanguage)
                    // The R.string id is checked at compile time, so a missing resource stops the
                    // build. The dictionary key below is a plain string and gets no such check.
                    resources.getString(R.string.stockCharQuickApplyChartSetting)
                else
                    lookupInDictionary("stockCharQuickApplyChartSetting")
            }
        /**
         * The dictionary key must match the resource name exactly, including case, because it is
         * passed as a literal.
         */
        val stockStockList: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockStockList)
                else
                    lookupInDictionary("stockStockList")
            }
        val stockSwitchToStock: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockSwitchToStock)
                else
                    lookupInDictionary("stockSwitchToStock")
            }
        /**
         * stockAlert and stockAlerts are separate keys for singular and plural text. Neither is
         * derived from the other, so each needs its own entry in both sources.
         */
        val stockAlert: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlert)
                else
                    lookupInDictionary("stockAlert")
            }
        /**
         * This plural form has its own resource and dictionary entry. Removing either breaks only
         * this property, not stockAlert.
         */
        val stockAlerts: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlerts)
                else
                    lookupInDictionary("stockAlerts")
            }
        val stockAlertType: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlertType)
                else
                    lookupInDictionary("stockAlertType")
            }
        val stockAlertNotTriggered: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlertNotTriggered)
                else
                    lookupInDictionary("stockAlertNotTriggered")
            }
        val stockAlertCreatedAt: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlertCreatedAt)
                else
                    lookupInDictionary("stockAlertCreatedAt")
            }
        val stockAlertNotifyMeWhenStock: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlertNotifyMeWhenStock)
                else
                    lookupInDictionary("stockAlertNotifyMeWhenStock")
            }
        val stockAlertRepeatable: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlertRepeatable)
                else
                    lookupInDictionary("stockAlertRepeatable")
            }
        val stockAlertExtendedTrading: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAlertExtendedTrading)
                else
                    lookupInDictionary("stockAlertExtendedTrading")
            }
        /**
         * This is a different key from stockActionAddAlert further down. The similar names still
         * point to separate resources and dictionary entries.
         */
        val stockAddAlerts: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockAddAlerts)
                else
                    lookupInDictionary("stockAddAlerts")
            }
        val stockQuickSearch: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockQuickSearch)
                else
                    lookupInDictionary("stockQuickSearch")
            }
        val stockStockLookup: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockStockLookup)
                else
                    lookupInDictionary("stockStockLookup")
            }
        val stockMarketTrendingNews: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockMarketTrendingNews)
                else
                    lookupInDictionary("stockMarketTrendingNews")
            }
        val stockTrendingDiscussion: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTrendingDiscussion)
                else
                    lookupInDictionary("stockTrendingDiscussion")
            }
        val stockSocialDiscussion: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockSocialDiscussion)
                else
                    lookupInDictionary("stockSocialDiscussion")
            }
        val stockTrend: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTrend)
                else
                    lookupInDictionary("stockTrend")
            }
        val stockTrendBullish: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTrendBullish)
                else
                    lookupInDictionary("stockTrendBullish")
            }
        val stockTrendBearish: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTrendBearish)
                else
                    lookupInDictionary("stockTrendBearish")
            }
        /**
         * The All, Closed and Open position labels come from three independent keys. Nothing here
         * makes them share wording or order.
         */
        val stockTransactionPositionAll: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTransactionPositionAll)
                else
                    lookupInDictionary("stockTransactionPositionAll")
            }
        val stockTransactionPositionClosed: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTransactionPositionClosed)
                else
                    lookupInDictionary("stockTransactionPositionClosed")
            }
        val stockTransactionPositionOpen: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockTransactionPositionOpen)
                else
                    lookupInDictionary("stockTransactionPositionOpen")
            }
        /**
         * Action labels all use the stockAction prefix, and the dictionary keys repeat that prefix
         * verbatim.
         */
        val stockActionToggleGainDayGain: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionToggleGainDayGain)
                else
                    lookupInDictionary("stockActionToggleGainDayGain")
            }
        val stockActionToggleCalculatedDividend: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionToggleCalculatedDividend)
                else
                    lookupInDictionary("stockActionToggleCalculatedDividend")
            }
        val stockActionTogglePortfolioSoldStock: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionTogglePortfolioSoldStock)
                else
                    lookupInDictionary("stockActionTogglePortfolioSoldStock")
            }
        val stockActionShowHideCharts: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionShowHideCharts)
                else
                    lookupInDictionary("stockActionShowHideCharts")
            }
        val stockActionSortPortfolios: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionSortPortfolios)
                else
                    lookupInDictionary("stockActionSortPortfolios")
            }
        val stockActionSortStocks: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionSortStocks)
                else
                    lookupInDictionary("stockActionSortStocks")
            }
        val stockActionStockChartTimeFrame: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionStockChartTimeFrame)
                else
                    lookupInDictionary("stockActionStockChartTimeFrame")
            }
        val stockActionStockChartRange: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionStockChartRange)
                else
                    lookupInDictionary("stockActionStockChartRange")
            }
        val stockActionPortfolioChartRange: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionPortfolioChartRange)
                else
                    lookupInDictionary("stockActionPortfolioChartRange")
            }
        val stockActionSelectChartRange: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionSelectChartRange)
                else
                    lookupInDictionary("stockActionSelectChartRange")
            }
        val stockActionSelectCurrency: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionSelectCurrency)
                else
                    lookupInDictionary("stockActionSelectCurrency")
            }
        /**
         * Adding a new label means copying this shape exactly. Keep the resource id and the
         * literal key identical so that both language paths resolve the same entry.
         */
        val stockActionAddNewGroup: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionAddNewGroup)
                else
                    lookupInDictionary("stockActionAddNewGroup")
            }
        /**
         * The key keeps the upper-case RSS exactly as written. A dictionary entry spelled with
         * different capitals would not match this literal.
         */
        val stockActionEditRSSList: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionEditRSSList)
                else
                    lookupInDictionary("stockActionEditRSSList")
            }
        val stockActionEditPortfolios: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionEditPortfolios)
                else
                    lookupInDictionary("stockActionEditPortfolios")
            }
        /**
         * The singular EditPortfolio and the plural EditPortfolios above are distinct keys with
         * separate entries.
         */
        val stockActionEditPortfolio: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionEditPortfolio)
                else
                    lookupInDictionary("stockActionEditPortfolio")
            }
        val stockActionAddPortfolio: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionAddPortfolio)
                else
                    lookupInDictionary("stockActionAddPortfolio")
            }
        val stockActionMoveToPortfolio: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionMoveToPortfolio)
                else
                    lookupInDictionary("stockActionMoveToPortfolio")
            }
        val stockActionCopyToPortfolio: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionCopyToPortfolio)
                else
                    lookupInDictionary("stockActionCopyToPortfolio")
            }
        val stockActionDuplicatePortfolio: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionDuplicatePortfolio)
                else
                    lookupInDictionary("stockActionDuplicatePortfolio")
            }
        /**
         * EditStocks and EditOptions, further down, are separate keys even though they share the
         * "Edit" prefix.
         */
        val stockActionEditStocks: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionEditStocks)
                else
                    lookupInDictionary("stockActionEditStocks")
            }
        val stockActionRemoveAllStocks: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionRemoveAllStocks)
                else
                    lookupInDictionary("stockActionRemoveAllStocks")
            }
        val stockActionCollapseAllSymbols: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionCollapseAllSymbols)
                else
                    lookupInDictionary("stockActionCollapseAllSymbols")
            }
        val stockActionToggleSectionNavBar: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionToggleSectionNavBar)
                else
                    lookupInDictionary("stockActionToggleSectionNavBar")
            }
        val stockActionExpandAllSymbols: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionExpandAllSymbols)
                else
                    lookupInDictionary("stockActionExpandAllSymbols")
            }
        val stockActionChangeListMode: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionChangeListMode)
                else
                    lookupInDictionary("stockActionChangeListMode")
            }
        /**
         * The key is the full identifier, not a shortened one. Dictionary entries must carry the
         * whole name.
         */
        val stockActionCustomizeStockListMode: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionCustomizeStockListMode)
                else
                    lookupInDictionary("stockActionCustomizeStockListMode")
            }
        val stockActionRelatedNews: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionRelatedNews)
                else
                    lookupInDictionary("stockActionRelatedNews")
            }
        val stockActionSaveAsNewWatchlist: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionSaveAsNewWatchlist)
                else
                    lookupInDictionary("stockActionSaveAsNewWatchlist")
            }
        val stockActionFloatingView: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionFloatingView)
                else
                    lookupInDictionary("stockActionFloatingView")
            }
        val stockActionEditOptions: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionEditOptions)
                else
                    lookupInDictionary("stockActionEditOptions")
            }
        val stockActionRemoveAllOptions: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionRemoveAllOptions)
                else
                    lookupInDictionary("stockActionRemoveAllOptions")
            }
        val stockActionSortSymbols: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionSortSymbols)
                else
                    lookupInDictionary("stockActionSortSymbols")
            }
        val stockActionAddAlert: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionAddAlert)
                else
                    lookupInDictionary("stockActionAddAlert")
            }
        val stockActionOptionChains: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionOptionChains)
                else
                    lookupInDictionary("stockActionOptionChains")
            }
        /**
         * This is the last property in the list. New entries can go anywhere in the companion
         * object, since none of them depends on another's position.
         */
        val stockActionTechnicalCharts: String
            get() {
                return if (useSystemLanguage)
                    resources.getString(R.string.stockActionTechnicalCharts)
                else
                    lookupInDictionary("stockActionTechnicalCharts")
            }
    }
}

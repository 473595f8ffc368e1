package com.alvelia.crypto

/**
 * Localized UI strings for the stock screens, exposed as properties of the companion object so
 * callers never need an instance. Every property follows one rule: when useSystemLanguage is true
 * the text comes from the Android string resource of the same name, otherwise from
 * lookupInDictionary with that name as a string key. The Kotlin property name, the R.string
 * identifier and the dictionary key are always spelled identically, so adding an entry means
 * keeping all three in step.
 */
class Language {
    /**
     * Each property has a custom getter and no backing field, so nothing is cached. The branch is
     * evaluated on every read, which means flipping useSystemLanguage, or changing what
     * lookupInDictionary reads from, takes effect on the next access without restarting anything.
     * A caller that stores the returned String keeps the old text until it reads the property
     * again.
     */
    companion object {

        /**
         * The dictionary key is a literal that is not tied to the property by the compiler.
         * Renaming the property or the resource without also editing this string leaves the
         * dictionary branch looking up a key that may not exist, and that mismatch only shows when
         * useSystemLanguage is false.
         */
        val stockActionAddToWatchlist: String get() {
            return if (useSystemLanguage) {
                // resources.getString resolves against the active Android configuration, so this
                // branch follows the device locale, while the else branch follows whatever
                // language the dictionary holds. The two branches can therefore return different
                // languages for the same key.
                resources.getString(R.string.stockActionAddToWatchlist)
            } else {
                lookupInDictionary("stockActionAddToWatchlist")
            }
        }

        /**
         * From here on each property repeats the same two-way pattern with its own key; only the
         * name changes.
         */
        val stockActionStockNews: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionStockNews)
            } else {
                lookupInDictionary("stockActionStockNews")
            }
        }

        /**
         * Singular and plural forms are kept as separate entries rather than derived, for example
         * stockActionCashTransaction next to stockActionCashTransactions, and
         * stockNavTitleTransaction next to stockNavTitleTransactions. Each needs its own resource
         * and its own dictionary key.
         */
        val stockActionKeyStatistics: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionKeyStatistics)
            } else {
                lookupInDictionary("stockActionKeyStatistics")
            }
        }

        val stockActionCustomizeSections: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionCustomizeSections)
            } else {
                lookupInDictionary("stockActionCustomizeSections")
            }
        }

        val stockActionAddRSSFeed: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddRSSFeed)
            } else {
                lookupInDictionary("stockActionAddRSSFeed")
            }
        }

        val stockActionImportToLocalDevice: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionImportToLocalDevice)
            } else {
                lookupInDictionary("stockActionImportToLocalDevice")
            }
        }

        val stockActionCollapseAllPortfolios: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionCollapseAllPortfolios)
            } else {
                lookupInDictionary("stockActionCollapseAllPortfolios")
            }
        }

        val stockActionExpandAllPortfolios: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionExpandAllPortfolios)
            } else {
                lookupInDictionary("stockActionExpandAllPortfolios")
            }
        }

        /**
         * The cash transaction group has separate entries for add, edit, auto-add and missed.
         * Reusing one of them in place of another would show the wrong label, so the grouping does
         * not mean the entries can be swapped.
         */
        val stockActionCashTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionCashTransaction)
            } else {
                lookupInDictionary("stockActionCashTransaction")
            }
        }

        val stockActionAddCashTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddCashTransaction)
            } else {
                lookupInDictionary("stockActionAddCashTransaction")
            }
        }

        val stockActionEditCashTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionEditCashTransaction)
            } else {
                lookupInDictionary("stockActionEditCashTransaction")
            }
        }

        val stockActionAddTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddTransaction)
            } else {
                lookupInDictionary("stockActionAddTransaction")
            }
        }

        val stockActionEditTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionEditTransaction)
            } else {
                lookupInDictionary("stockActionEditTransaction")
            }
        }

        val stockActionAllTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAllTransaction)
            } else {
                lookupInDictionary("stockActionAllTransaction")
            }
        }

        val stockActionCashTransactions: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionCashTransactions)
            } else {
                lookupInDictionary("stockActionCashTransactions")
            }
        }

        val stockActionAutoAddCashTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAutoAddCashTransaction)
            } else {
                lookupInDictionary("stockActionAutoAddCashTransaction")
            }
        }

        val stockActionCashTransactionMissed: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionCashTransactionMissed)
            } else {
                lookupInDictionary("stockActionCashTransactionMissed")
            }
        }

        val stockActionAddWatchlist: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddWatchlist)
            } else {
                lookupInDictionary("stockActionAddWatchlist")
            }
        }

        val stockActionEditWatchlists: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionEditWatchlists)
            } else {
                lookupInDictionary("stockActionEditWatchlists")
            }
        }

        val stockActionAddBacktesting: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddBacktesting)
            } else {
                lookupInDictionary("stockActionAddBacktesting")
            }
        }

        val stockActionEditBacktestings: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionEditBacktestings)
            } else {
                lookupInDictionary("stockActionEditBacktestings")
            }
        }

        val stockActionAddStock: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddStock)
            } else {
                lookupInDictionary("stockActionAddStock")
            }
        }

        val stockActionQuickSearch: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionQuickSearch)
            } else {
                lookupInDictionary("stockActionQuickSearch")
            }
        }

        val stockActionAddCurrencyConversion: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddCurrencyConversion)
            } else {
                lookupInDictionary("stockActionAddCurrencyConversion")
            }
        }

        val stockActionEditCurrencyConversion: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionEditCurrencyConversion)
            } else {
                lookupInDictionary("stockActionEditCurrencyConversion")
            }
        }

        val stockActionAddMortgageCalculation: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionAddMortgageCalculation)
            } else {
                lookupInDictionary("stockActionAddMortgageCalculation")
            }
        }

        val stockActionEditMortgageCalculations: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockActionEditMortgageCalculations)
            } else {
                lookupInDictionary("stockActionEditMortgageCalculations")
            }
        }

        /**
         * The stockSortBy entries are labels for the sort options; stockSortNoSort is a label like
         * the others, so it can be shown as a choice in the same list.
         */
        val stockWatchlistName: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockWatchlistName)
            } else {
                lookupInDictionary("stockWatchlistName")
            }
        }

        val stockSortBySymbol: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortBySymbol)
            } else {
                lookupInDictionary("stockSortBySymbol")
            }
        }

        val stockSortByName: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByName)
            } else {
                lookupInDictionary("stockSortByName")
            }
        }

        val stockSortByPrice: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByPrice)
            } else {
                lookupInDictionary("stockSortByPrice")
            }
        }

        val stockSortByChange: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByChange)
            } else {
                lookupInDictionary("stockSortByChange")
            }
        }

        /**
         * The amount and percentage forms of the same measure are separate keys, for example
         * stockSortByGain and stockSortByGainPercentage. Every option needs both a resource and a
         * dictionary entry in each of the two languages sources.
         */
        val stockSortByRealizedGain: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByRealizedGain)
            } else {
                lookupInDictionary("stockSortByRealizedGain")
            }
        }

        val stockSortByRealizedGainPercentage: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByRealizedGainPercentage)
            } else {
                lookupInDictionary("stockSortByRealizedGainPercentage")
            }
        }

        val stockSortByGain: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByGain)
            } else {
                lookupInDictionary("stockSortByGain")
            }
        }

        val stockSortByGainPercentage: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByGainPercentage)
            } else {
                lookupInDictionary("stockSortByGainPercentage")
            }
        }

        val stockSortByDayGain: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByDayGain)
            } else {
                lookupInDictionary("stockSortByDayGain")
            }
        }

        val stockSortByDayGainPercentage: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByDayGainPercentage)
            } else {
                lookupInDictionary("stockSortByDayGainPercentage")
            }
        }

        val stockSortByAccountValue: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByAccountValue)
            } else {
                lookupInDictionary("stockSortByAccountValue")
            }
        }

        val stockSortByChangePercentage: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByChangePercentage)
            } else {
                lookupInDictionary("stockSortByChangePercentage")
            }
        }

        val stockSortByVolume: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByVolume)
            } else {
                lookupInDictionary("stockSortByVolume")
            }
        }

        val stockSortByMarketCap: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByMarketCap)
            } else {
                lookupInDictionary("stockSortByMarketCap")
            }
        }

        val stockSortByTargetPercentage: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByTargetPercentage)
            } else {
                lookupInDictionary("stockSortByTargetPercentage")
            }
        }

        val stockSortByAfterHourChange: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByAfterHourChange)
            } else {
                lookupInDictionary("stockSortByAfterHourChange")
            }
        }

        val stockSortByAfterHourChangeInPercent: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortByAfterHourChangeInPercent)
            } else {
                lookupInDictionary("stockSortByAfterHourChangeInPercent")
            }
        }

        val stockSortNoSort: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockSortNoSort)
            } else {
                lookupInDictionary("stockSortNoSort")
            }
        }

        /**
         * From here the entries are messages and titles rather than action or sort labels, but
         * they are resolved the same way. Any placeholders inside these texts are not filled here;
         * the caller receives the raw String from either branch.
         */
        val stockWrongPassword: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockWrongPassword)
            } else {
                lookupInDictionary("stockWrongPassword")
            }
        }

        val stockMessageRemoveAllSymbols: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockMessageRemoveAllSymbols)
            } else {
                lookupInDictionary("stockMessageRemoveAllSymbols")
            }
        }

        val stockMessageDeletePortfolioGroup: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockMessageDeletePortfolioGroup)
            } else {
                lookupInDictionary("stockMessageDeletePortfolioGroup")
            }
        }

        val stockMessageDeleteAllAlerts: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockMessageDeleteAllAlerts)
            } else {
                lookupInDictionary("stockMessageDeleteAllAlerts")
            }
        }

        val stockMessageDeleteAllTriggeredAlerts: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockMessageDeleteAllTriggeredAlerts)
            } else {
                lookupInDictionary("stockMessageDeleteAllTriggeredAlerts")
            }
        }

        /**
         * The text returned here is not combined with any number in this getter. If the message
         * needs a count, the caller has to insert it, and that formatting has to work for both the
         * resource text and the dictionary text.
         */
        val stockMessageHomeStockCountLimit: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockMessageHomeStockCountLimit)
            } else {
                lookupInDictionary("stockMessageHomeStockCountLimit")
            }
        }

        val stockImportStocksFrom: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockImportStocksFrom)
            } else {
                lookupInDictionary("stockImportStocksFrom")
            }
        }

        /**
         * The stockNavTitle entries are screen titles. They follow the same rule as above, so a
         * missing key in either source shows up only when that source is active.
         */
        val stockNavTitleAlerts: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockNavTitleAlerts)
            } else {
                lookupInDictionary("stockNavTitleAlerts")
            }
        }

        val stockNavTitleTransaction: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockNavTitleTransaction)
            } else {
                lookupInDictionary("stockNavTitleTransaction")
            }
        }

        val stockNavTitleTransactions: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockNavTitleTransactions)
            } else {
                lookupInDictionary("stockNavTitleTransactions")
            }
        }

        val stockNavTitleCash: String get() {
            return if (useSystemLanguage) {
                resources.getString(R.string.stockNavTitleCash)
            } else {
                lookupInDictionary("stockNavTitleCash")
            }
        }

    }
}

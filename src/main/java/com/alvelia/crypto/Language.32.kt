package com.alvelia.crypto

/**
 * Holds every user-visible label as a computed property, so each read re-resolves the text against
 * the current language setting instead of caching it at startup.
 */
class Language {
    companion object {

        /**
         * Built once when the companion object is first touched and kept for the life of the
         * process; loadLocalizedDictionary falls back to it for any language code it does not
         * list.
         */
        val defaultDictionary: Dictionary = buildDefaultDictionary()

        val stockPdfReport: String
            get() {
                // Every label getter branches the same way: when useSystemLanguage is set the
                // Android string resource wins and the in-app dictionary is never consulted, so a
                // key that exists in only one of the two sources shows only in that mode.
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockPdfReport)
                } else {
                    // The key passed to lookupInDictionary must match the key in the loaded
                    // dictionary exactly, character for character; a typo here does not fail at
                    // compile time the way a wrong R.string name would.
                    lookupInDictionary("stockPdfReport")
                }
            }

        val stockCustomizeChart: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockCustomizeChart)
                } else {
                    lookupInDictionary("stockCustomizeChart")
                }
            }

        val optionSymbolCopy: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.optionSymbolCopy)
                } else {
                    lookupInDictionary("optionSymbolCopy")
                }
            }

        val portfolioReport: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioReport)
                } else {
                    lookupInDictionary("portfolioReport")
                }
            }

        val autoGBXtoGBP: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.autoGBXtoGBP)
                } else {
                    lookupInDictionary("autoGBXtoGBP")
                }
            }

        val createdBy: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.createdBy)
                } else {
                    lookupInDictionary("createdBy")
                }
            }

        val createOfStocks: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.createOfStocks)
                } else {
                    lookupInDictionary("createOfStocks")
                }
            }

        val createOfCashTransactions: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.createOfCashTransactions)
                } else {
                    lookupInDictionary("createOfCashTransactions")
                }
            }

        val createOfTransactions: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.createOfTransactions)
                } else {
                    lookupInDictionary("createOfTransactions")
                }
            }

        val stockCharts: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockCharts)
                } else {
                    lookupInDictionary("stockCharts")
                }
            }

        val stockPerformance: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockPerformance)
                } else {
                    lookupInDictionary("stockPerformance")
                }
            }

        val portfolioPositions: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioPositions)
                } else {
                    lookupInDictionary("portfolioPositions")
                }
            }

        val portfolioPosition: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioPosition)
                } else {
                    lookupInDictionary("portfolioPosition")
                }
            }

        val portfolioStockTransactions: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioStockTransactions)
                } else {
                    lookupInDictionary("portfolioStockTransactions")
                }
            }

        val portfolioCashTransactions: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioCashTransactions)
                } else {
                    lookupInDictionary("portfolioCashTransactions")
                }
            }

        val portfolioAssetAllocation: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioAssetAllocation)
                } else {
                    lookupInDictionary("portfolioAssetAllocation")
                }
            }

        val stockMainWatchlist: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockMainWatchlist)
                } else {
                    lookupInDictionary("stockMainWatchlist")
                }
            }

        val stockDiscussion: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockDiscussion)
                } else {
                    lookupInDictionary("stockDiscussion")
                }
            }

        val stockFinancialIncomeStatement: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFinancialIncomeStatement)
                } else {
                    lookupInDictionary("stockFinancialIncomeStatement")
                }
            }

        val stockFinancialBalanceSheet: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFinancialBalanceSheet)
                } else {
                    lookupInDictionary("stockFinancialBalanceSheet")
                }
            }

        val stockFinancialCashFlow: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFinancialCashFlow)
                } else {
                    lookupInDictionary("stockFinancialCashFlow")
                }
            }

        val stockFinancialMetrics: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockFinancialMetrics)
                } else {
                    lookupInDictionary("stockFinancialMetrics")
                }
            }

        val viewStockNote: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.viewStockNote)
                } else {
                    lookupInDictionary("viewStockNote")
                }
            }

        val portfolioSummaryEnabled: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioSummaryEnabled)
                } else {
                    lookupInDictionary("portfolioSummaryEnabled")
                }
            }

        val portfolioPieChartShowCash: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioPieChartShowCash)
                } else {
                    lookupInDictionary("portfolioPieChartShowCash")
                }
            }

        val portfolioShowCashMissing: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioShowCashMissing)
                } else {
                    lookupInDictionary("portfolioShowCashMissing")
                }
            }

        val portfolioDividendEnabled: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioDividendEnabled)
                } else {
                    lookupInDictionary("portfolioDividendEnabled")
                }
            }

        val portfolioCalculateProfit: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioCalculateProfit)
                } else {
                    lookupInDictionary("portfolioCalculateProfit")
                }
            }

        val portfolioCalculateSplit: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioCalculateSplit)
                } else {
                    lookupInDictionary("portfolioCalculateSplit")
                }
            }

        val portfolioStockTransactionAscending: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.portfolioStockTransactionAscending)
                } else {
                    lookupInDictionary("portfolioStockTransactionAscending")
                }
            }

        val symbolLookup: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.symbolLookup)
                } else {
                    lookupInDictionary("symbolLookup")
                }
            }

        val sentiment: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.sentiment)
                } else {
                    lookupInDictionary("sentiment")
                }
            }

        val stockWatched: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockWatched)
                } else {
                    lookupInDictionary("stockWatched")
                }
            }

        val stockImportFrom: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockImportFrom)
                } else {
                    lookupInDictionary("stockImportFrom")
                }
            }

        val stockMenuImportFrom: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.stockMenuImportFrom)
                } else {
                    lookupInDictionary("stockMenuImportFrom")
                }
            }

        val homeWidgetIndexFuture: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.homeWidgetIndexFuture)
                } else {
                    lookupInDictionary("homeWidgetIndexFuture")
                }
            }

        val homeWidgetMajorCryptos: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.homeWidgetMajorCryptos)
                } else {
                    lookupInDictionary("homeWidgetMajorCryptos")
                }
            }

        val interestEarned: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.interestEarned)
                } else {
                    lookupInDictionary("interestEarned")
                }
            }

        val interestPaid: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.interestPaid)
                } else {
                    lookupInDictionary("interestPaid")
                }
            }

        val otherEarned: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.otherEarned)
                } else {
                    lookupInDictionary("otherEarned")
                }
            }

        val otherPaid: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.otherPaid)
                } else {
                    lookupInDictionary("otherPaid")
                }
            }

        val profit: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profit)
                } else {
                    lookupInDictionary("profit")
                }
            }

        val profitCost: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profitCost)
                } else {
                    lookupInDictionary("profitCost")
                }
            }

        val profitPercent: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profitPercent)
                } else {
                    lookupInDictionary("profitPercent")
                }
            }

        val profitYtd: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profitYtd)
                } else {
                    lookupInDictionary("profitYtd")
                }
            }

        /**
         * The property name starts with a lower-case letter, but both the resource id and the
         * dictionary key start with an upper-case "P"; renaming either side to match the property
         * breaks this lookup unless the resource and every dictionary are renamed too.
         */
        val profitCostYearToDate: String
            get() {
                return if (useSystemLanguage) {
                    // R.string.ProfitCostYearToDate is the generated id for the capitalised
                    // resource name, so it must stay in step with the dictionary key below.
                    resources.getString(R.string.ProfitCostYearToDate)
                } else {
                    // Keep this key capitalised to match the entries in each localized dictionary.
                    lookupInDictionary("ProfitCostYearToDate")
                }
            }

        val profitPercentYearToDate: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profitPercentYearToDate)
                } else {
                    lookupInDictionary("profitPercentYearToDate")
                }
            }

        val profit1yr: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profit1yr)
                } else {
                    lookupInDictionary("profit1yr")
                }
            }

        val profitCostYearOne: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profitCostYearOne)
                } else {
                    lookupInDictionary("profitCostYearOne")
                }
            }

        val profitPercentYearOne: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.profitPercentYearOne)
                } else {
                    lookupInDictionary("profitPercentYearOne")
                }
            }

        val storeStockAppDescription1: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.storeStockAppDescription1)
                } else {
                    lookupInDictionary("storeStockAppDescription1")
                }
            }

        val storeStockAppDescription2: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.storeStockAppDescription2)
                } else {
                    lookupInDictionary("storeStockAppDescription2")
                }
            }

        val storeStockAppDescription3: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.storeStockAppDescription3)
                } else {
                    lookupInDictionary("storeStockAppDescription3")
                }
            }

        val storeStockAppDescription4: String
            get() {
                return if (useSystemLanguage) {
                    resources.getString(R.string.storeStockAppDescription4)
                } else {
                    lookupInDictionary("storeStockAppDescription4")
                }
            }

        /**
         * Replaces the active dictionary with the word list for one language code. Codes are
         * matched exactly and are case-sensitive, so "zh-Hans" and "zh-Hant" are selected but a
         * bare "zh", "de-DE" or "EN" falls through to the default dictionary.
         */
        fun loadLocalizedDictionary(languageCode: String) {
            // Declared without a value; the exhaustive when below assigns it on every branch,
            // including else, so it is always set before use.
            val localizedWords: Dictionary
            // Adding a language needs both a new branch here and its dictionary; an unknown code
            // never throws, it silently shows default words.
            when (languageCode) {
                "de" -> {
                    // German
                    localizedWords = localizedDictionary_de
                }
                "en" -> {
                    // English
                    localizedWords = localizedDictionary_en
                }
                "es" -> {
                    // Spanish
                    localizedWords = localizedDictionary_es
                }
                "fr" -> { // French
                    // Each branch points at an existing dictionary object rather than copying it;
                    // the copy happens only at putAll below.
                    localizedWords = localizedDictionary_fr
                }
                "it" -> { // Italian
                    localizedWords = localizedDictionary_it
                }
                "ja" -> { // Japanese
                    localizedWords = localizedDictionary_ja
                }
                "ko" -> {
                    // Korean
                    localizedWords = localizedDictionary_ko
                }
                "pt" -> {
                    // Portuguese
                    localizedWords = localizedDictionary_pt
                }
                "ru" -> {
                    // Russian
                    localizedWords = localizedDictionary_ru
                }
                "zh-Hans" -> {
                    // Chinese Simplified
                    localizedWords = localizedDictionary_zhHans
                }
                "zh-Hant" -> {
                    // Chinese Traditional
                    localizedWords = localizedDictionary_zhHant
                }
                else -> localizedWords = defaultDictionary
            }
            // Clearing first drops every key from the previous language, so a key missing from the
            // new dictionary is not left over in the old language. Without the clear, switching
            // languages would mix words from two dictionaries.
            localizedDictionary.clear()
            // putAll copies the entries into the shared localizedDictionary, so later changes to
            // localizedDictionary do not alter the source dictionary. Between the clear and this
            // call the dictionary is briefly empty, so a label read from another thread at that
            // moment may find no entry.
            localizedDictionary.putAll(localizedWords)
        }
    }

}

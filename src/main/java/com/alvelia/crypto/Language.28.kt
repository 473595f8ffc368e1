package com.alvelia.crypto

// Stock label and text properties. Each property reads the system resource
// string when the system language is in use, and otherwise looks the key up
// in the dictionary.
class Language {

    /**
     * Every property below is a computed getter, so nothing is cached: each read picks its source
     * again, and toggling useSystemLanguage takes effect on the next read without rebuilding any
     * label.
     */
    companion object {

        /**
         * When adding a property, copy this shape and keep the key string identical to both the
         * property name and the resource name; a typo in only the string compiles fine and shows
         * up only outside system-language mode.
         */
        val stockLabelName get() : String {
            // The dictionary key must match the R.string resource name exactly, so renaming a
            // resource without renaming the key string sends the two paths to different entries.
            return if(useSystemLanguage) resources.getString(R.string.stockLabelName) else lookupInDictionary("stockLabelName")
        }
        /**
         * Both branches must yield the same label; a text present in the resources but absent from
         * the dictionary only surfaces when the system language is off.
         */
        val stockLabelGain get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelGain) else lookupInDictionary("stockLabelGain")
        }
        val stockLabelDayGain get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelDayGain) else lookupInDictionary("stockLabelDayGain")
        }
        val stockLabelTotalGain get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelTotalGain) else lookupInDictionary("stockLabelTotalGain")
        }
        val stockLabelMktVal get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelMktVal) else lookupInDictionary("stockLabelMktVal")
        }
        val stockLabelPortfolio get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelPortfolio) else lookupInDictionary("stockLabelPortfolio")
        }
        val stockLabelRealized get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelRealized) else lookupInDictionary("stockLabelRealized")
        }
        /**
         * Portfolio strings follow the same rule: the resource id and the quoted key name the same
         * entry.
         */
        val stockPortfolioAllPosition get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockPortfolioAllPosition) else lookupInDictionary("stockPortfolioAllPosition")
        }
        val stockPortfolioOpenPosition get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockPortfolioOpenPosition) else lookupInDictionary("stockPortfolioOpenPosition")
        }
        val stockPortfolioUpdateAllSymbols get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockPortfolioUpdateAllSymbols) else lookupInDictionary("stockPortfolioUpdateAllSymbols")
        }
        val stockPortfolioOldSymbol get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockPortfolioOldSymbol) else lookupInDictionary("stockPortfolioOldSymbol")
        }
        val stockPortfolioNewSymbol get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockPortfolioNewSymbol) else lookupInDictionary("stockPortfolioNewSymbol")
        }
        /**
         * This text is read on demand like the rest, so a language change made while it is shown
         * is not reflected until it is read again.
         */
        val stockPortfolioConfirmUpdateAllSymbols get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockPortfolioConfirmUpdateAllSymbols) else lookupInDictionary("stockPortfolioConfirmUpdateAllSymbols")
        }
        /**
         * Singular and plural are separate keys rather than one quantity string, so the caller
         * picks stockDividend or stockDividends itself and each needs its own dictionary entry.
         */
        val stockDividend get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockDividend) else lookupInDictionary("stockDividend")
        }
        val stockDividends get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockDividends) else lookupInDictionary("stockDividends")
        }
        val stockCalculationAuto get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockCalculationAuto) else lookupInDictionary("stockCalculationAuto")
        }
        val stockCalculationManual get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockCalculationManual) else lookupInDictionary("stockCalculationManual")
        }
        /**
         * As with stockDividend and stockDividends, singular and plural are separate keys that the
         * caller chooses between.
         */
        val stockManualDividend get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockManualDividend) else lookupInDictionary("stockManualDividend")
        }
        val stockManualDividends get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockManualDividends) else lookupInDictionary("stockManualDividends")
        }
        val stockDividendEditManualOnly get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockDividendEditManualOnly) else lookupInDictionary("stockDividendEditManualOnly")
        }
        /**
         * Split labels also come as separate singular and plural keys, each needing its own
         * dictionary entry.
         */
        val stockSplit get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockSplit) else lookupInDictionary("stockSplit")
        }
        val stockSplits get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockSplits) else lookupInDictionary("stockSplits")
        }
        val stockStockDetails get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockStockDetails) else lookupInDictionary("stockStockDetails")
        }
        val stockTrending get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockTrending) else lookupInDictionary("stockTrending")
        }
        val stockTrendingStocks get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockTrendingStocks) else lookupInDictionary("stockTrendingStocks")
        }
        val stockEarningsStocks get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockEarningsStocks) else lookupInDictionary("stockEarningsStocks")
        }
        val stockHomeStocks get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockHomeStocks) else lookupInDictionary("stockHomeStocks")
        }
        val stockHomeCryptos get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockHomeCryptos) else lookupInDictionary("stockHomeCryptos")
        }
        val stockSectorOverview get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockSectorOverview) else lookupInDictionary("stockSectorOverview")
        }
        val stockSectorMap get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockSectorMap) else lookupInDictionary("stockSectorMap")
        }
        /**
         * Category labels exist in singular and plural pairs for both symbol and stock wording;
         * each of the four needs its own dictionary entry.
         */
        val stockSymbolCategory get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockSymbolCategory) else lookupInDictionary("stockSymbolCategory")
        }
        val stockSymbolCategories get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockSymbolCategories) else lookupInDictionary("stockSymbolCategories")
        }
        val stockStockCategory get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockStockCategory) else lookupInDictionary("stockStockCategory")
        }
        val stockStockCategories get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockStockCategories) else lookupInDictionary("stockStockCategories")
        }
        /**
         * The key keeps the capital C in "UnCategorized"; the dictionary entry must use the same
         * casing for the lookup to match it.
         */
        val stockStockUnCategorized get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockStockUnCategorized) else lookupInDictionary("stockStockUnCategorized")
        }
        val stockCategoryStocks get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockCategoryStocks) else lookupInDictionary("stockCategoryStocks")
        }
        val stockCategoryCryptos get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockCategoryCryptos) else lookupInDictionary("stockCategoryCryptos")
        }
        val stockStockTags get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockStockTags) else lookupInDictionary("stockStockTags")
        }
        val stockCryptoTags get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockCryptoTags) else lookupInDictionary("stockCryptoTags")
        }
        val stockUnlistedStocks get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockUnlistedStocks) else lookupInDictionary("stockUnlistedStocks")
        }
        val stockUnlistedCryptos get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockUnlistedCryptos) else lookupInDictionary("stockUnlistedCryptos")
        }
        /**
         * Low, medium and high are three independent keys; nothing here ties them together or
         * orders them.
         */
        val stockLow get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLow) else lookupInDictionary("stockLow")
        }
        val stockMedium get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockMedium) else lookupInDictionary("stockMedium")
        }
        val stockHigh get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockHigh) else lookupInDictionary("stockHigh")
        }
        /**
         * The identifier starts with a digit after the prefix, which Kotlin and resource names
         * allow because it is not the first character.
         */
        val stock52WeekRange get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stock52WeekRange) else lookupInDictionary("stock52WeekRange")
        }
        val stockUpgrade get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockUpgrade) else lookupInDictionary("stockUpgrade")
        }
        val stockDowngrade get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockDowngrade) else lookupInDictionary("stockDowngrade")
        }
        val stockInitiated get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockInitiated) else lookupInDictionary("stockInitiated")
        }
        /**
         * The transaction-type labels below follow the same two-source rule; each key must exist
         * in both the resources and the dictionary.
         */
        val stockLabelTransactionType get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelTransactionType) else lookupInDictionary("stockLabelTransactionType")
        }
        val stockLabelSellShort get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelSellShort) else lookupInDictionary("stockLabelSellShort")
        }
        val stockLabelBuyToCover get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelBuyToCover) else lookupInDictionary("stockLabelBuyToCover")
        }
        /**
         * The loan and payment labels below are plain text lookups; any numbers shown beside them
         * are formatted elsewhere.
         */
        val stockLabelLoanAmount get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelLoanAmount) else lookupInDictionary("stockLabelLoanAmount")
        }
        val stockLabelDownPayment get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelDownPayment) else lookupInDictionary("stockLabelDownPayment")
        }
        val stockLabelInterestRate get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelInterestRate) else lookupInDictionary("stockLabelInterestRate")
        }
        val stockLabelNumberOfPayment get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelNumberOfPayment) else lookupInDictionary("stockLabelNumberOfPayment")
        }
        val stockLabelAmortizedPayment get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelAmortizedPayment) else lookupInDictionary("stockLabelAmortizedPayment")
        }
        val stockLabelInterestAmount get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelInterestAmount) else lookupInDictionary("stockLabelInterestAmount")
        }
        val stockLabelTotalPayment get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelTotalPayment) else lookupInDictionary("stockLabelTotalPayment")
        }
        val stockLabelPrincipalBalance get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelPrincipalBalance) else lookupInDictionary("stockLabelPrincipalBalance")
        }
        /**
         * stockLabelDividend is a different key from stockDividend above, so both need their own
         * entries even if their text is the same.
         */
        val stockLabelDividend get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelDividend) else lookupInDictionary("stockLabelDividend")
        }
        val stockLabelInterest get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelInterest) else lookupInDictionary("stockLabelInterest")
        }
        val stockLabelPrincipal get() : String {
            return if(useSystemLanguage) resources.getString(R.string.stockLabelPrincipal) else lookupInDictionary("stockLabelPrincipal")
        }
    }

}

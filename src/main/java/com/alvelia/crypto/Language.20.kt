package com.alvelia.crypto

// Read-only string properties of the companion object for stock financial and stock
// market labels. Each one returns the system resource string or the dictionary entry,
// depending on the language setting.
class Language {
    /**
     * Every getter reads useSystemLanguage on each access and caches nothing, so a change to that
     * setting shows on the next read without rebuilding anything.
     */
    companion object {
        /**
         * Each property uses the same key text twice: once as the R.string resource name and once
         * as the dictionary key. If a property is added or renamed, both must match the string
         * resource name, or one of the two paths gives a different label.
         */
        val stockFinancialLastSplitFactor: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialLastSplitFactor) else lookupInDictionary("stockFinancialLastSplitFactor")

        /**
         * With useSystemLanguage false, the text comes only from lookupInDictionary, so an entry
         * left out of the dictionary cannot fall back to the resource string in this getter.
         */
        val stockFinancialLastDividendValue: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialLastDividendValue) else lookupInDictionary("stockFinancialLastDividendValue")

        /**
         * The resource path goes through resources.getString, which throws
         * Resources.NotFoundException for a missing id. Because R.string ids are generated, a
         * missing resource shows up as a build error, not at run time.
         */
        val stockFinancialAnnualReportExpenseRatio: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialAnnualReportExpenseRatio) else lookupInDictionary("stockFinancialAnnualReportExpenseRatio")

        val stockFinancialEarnings: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEarnings) else lookupInDictionary("stockFinancialEarnings")

        val stockFinancialExDividendDate: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialExDividendDate) else lookupInDictionary("stockFinancialExDividendDate")

        val stockFinancialDividendDate: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialDividendDate) else lookupInDictionary("stockFinancialDividendDate")

        val stockFinancialTotalRevenue: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTotalRevenue) else lookupInDictionary("stockFinancialTotalRevenue")

        val stockFinancialNumberOfAnalystOpinions: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialNumberOfAnalystOpinions) else lookupInDictionary("stockFinancialNumberOfAnalystOpinions")

        val stockFinancialTargetMedianPrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTargetMedianPrice) else lookupInDictionary("stockFinancialTargetMedianPrice")

        val stockFinancialReturnOnAssets: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialReturnOnAssets) else lookupInDictionary("stockFinancialReturnOnAssets")

        val stockFinancialGrossMargins: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialGrossMargins) else lookupInDictionary("stockFinancialGrossMargins")

        val stockFinancialTargetLowPrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTargetLowPrice) else lookupInDictionary("stockFinancialTargetLowPrice")

        val stockFinancialCurrentRatio: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialCurrentRatio) else lookupInDictionary("stockFinancialCurrentRatio")

        val stockFinancialOperatingCashflow: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialOperatingCashflow) else lookupInDictionary("stockFinancialOperatingCashflow")

        /**
         * The key differs from stockFinancialEbitdaMargins only by its suffix. Keep the two
         * dictionary entries separate so one label does not replace the other.
         */
        val stockFinancialEbitda: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEbitda) else lookupInDictionary("stockFinancialEbitda")

        val stockFinancialReturnOnEquity: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialReturnOnEquity) else lookupInDictionary("stockFinancialReturnOnEquity")

        val stockFinancialTargetMeanPrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTargetMeanPrice) else lookupInDictionary("stockFinancialTargetMeanPrice")

        val stockFinancialQuickRatio: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialQuickRatio) else lookupInDictionary("stockFinancialQuickRatio")

        val stockFinancialRevenuePerShare: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRevenuePerShare) else lookupInDictionary("stockFinancialRevenuePerShare")

        val stockFinancialGrossProfits: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialGrossProfits) else lookupInDictionary("stockFinancialGrossProfits")

        val stockFinancialFreeCashflow: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialFreeCashflow) else lookupInDictionary("stockFinancialFreeCashflow")

        val stockFinancialRevenueGrowth: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRevenueGrowth) else lookupInDictionary("stockFinancialRevenueGrowth")

        val stockFinancialTotalCash: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTotalCash) else lookupInDictionary("stockFinancialTotalCash")

        val stockFinancialTotalDebt: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTotalDebt) else lookupInDictionary("stockFinancialTotalDebt")

        val stockFinancialCurrentPrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialCurrentPrice) else lookupInDictionary("stockFinancialCurrentPrice")

        /**
         * This gives only the label for the recommendation field, not the recommendation value
         * itself.
         */
        val stockFinancialRecommendationKey: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRecommendationKey) else lookupInDictionary("stockFinancialRecommendationKey")

        val stockFinancialTotalCashPerShare: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTotalCashPerShare) else lookupInDictionary("stockFinancialTotalCashPerShare")

        val stockFinancialTargetHighPrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialTargetHighPrice) else lookupInDictionary("stockFinancialTargetHighPrice")

        val stockFinancialDebtToEquity: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialDebtToEquity) else lookupInDictionary("stockFinancialDebtToEquity")

        val stockFinancialOperatingMargins: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialOperatingMargins) else lookupInDictionary("stockFinancialOperatingMargins")

        val stockFinancialEbitdaMargins: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEbitdaMargins) else lookupInDictionary("stockFinancialEbitdaMargins")

        val stockFinancialRecommendationMean: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRecommendationMean) else lookupInDictionary("stockFinancialRecommendationMean")

        val stockFinancialEarningsGrowth: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEarningsGrowth) else lookupInDictionary("stockFinancialEarningsGrowth")

        val stockFinancialEarningsAverage: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEarningsAverage) else lookupInDictionary("stockFinancialEarningsAverage")

        val stockFinancialEarningsLow: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEarningsLow) else lookupInDictionary("stockFinancialEarningsLow")

        val stockFinancialEarningsHigh: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialEarningsHigh) else lookupInDictionary("stockFinancialEarningsHigh")

        val stockFinancialRevenueAverage: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRevenueAverage) else lookupInDictionary("stockFinancialRevenueAverage")

        val stockFinancialRevenueLow: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRevenueLow) else lookupInDictionary("stockFinancialRevenueLow")

        val stockFinancialRevenueHigh: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockFinancialRevenueHigh) else lookupInDictionary("stockFinancialRevenueHigh")

        /**
         * From here on the keys drop the stockFinancial prefix. They still follow the rule that
         * the property name, resource name and dictionary key are the same text.
         */
        val stockWorldMarket: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockWorldMarket) else lookupInDictionary("stockWorldMarket")

        val stockMarketMap: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockMarketMap) else lookupInDictionary("stockMarketMap")

        val stockMarketValue: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockMarketValue) else lookupInDictionary("stockMarketValue")

        val stockMarketPrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockMarketPrice) else lookupInDictionary("stockMarketPrice")

        val stockAveragePrice: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockAveragePrice) else lookupInDictionary("stockAveragePrice")

        val stockAccountValue: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockAccountValue) else lookupInDictionary("stockAccountValue")

        val stockPortfolioValue: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioValue) else lookupInDictionary("stockPortfolioValue")

        val stockPortfolioName: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioName) else lookupInDictionary("stockPortfolioName")

        val stockPortfolioProfit: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioProfit) else lookupInDictionary("stockPortfolioProfit")

        val stockPortfolioPositions: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioPositions) else lookupInDictionary("stockPortfolioPositions")

        /**
         * Like the rest, this returns a label only. It holds no commission amount and no portfolio
         * setting.
         */
        val stockPortfolioDefaultCommission: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioDefaultCommission) else lookupInDictionary("stockPortfolioDefaultCommission")

        val stockPortfolioIncludeInSummary: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioIncludeInSummary) else lookupInDictionary("stockPortfolioIncludeInSummary")

        val stockPortfolioAnalysis: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioAnalysis) else lookupInDictionary("stockPortfolioAnalysis")

        val stockPortfolioKeyField: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockPortfolioKeyField) else lookupInDictionary("stockPortfolioKeyField")

        /**
         * stockAllPortfolios and stockPortfolio* are separate keys, and a translation for one is
         * not shared with the others.
         */
        val stockAllPortfolios: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockAllPortfolios) else lookupInDictionary("stockAllPortfolios")

        val stockMarketIndices: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockMarketIndices) else lookupInDictionary("stockMarketIndices")

        val stockTradingHours: String
            get() = if(useSystemLanguage) resources.getString(R.string.stockTradingHours) else lookupInDictionary("stockTradingHours")

    }
}

package com.alvelia.crypto

/**
 * Localized UI labels for the stock screens. Each property picks its text on every read, so a
 * change to useSystemLanguage takes effect on the next access without any reload or cache reset.
 */
class Language {
    companion object {

        /**
         * Every property follows one pattern: when useSystemLanguage is true the Android string
         * resource with the same name is returned, otherwise lookupInDictionary is called with
         * that name as a literal key. The resource id and the dictionary key must stay spelled
         * identically; renaming one side alone leaves the other mode returning whatever the
         * dictionary or resources give for a stale name.
         */
        val stockOptionStrikePrice: String get() = if (useSystemLanguage) { resources.getString(R.string.stockOptionStrikePrice) } else { lookupInDictionary("stockOptionStrikePrice") }
        val stockOptionPut: String get() = if (useSystemLanguage) { resources.getString(R.string.stockOptionPut) } else { lookupInDictionary("stockOptionPut") }
        val stockOptionCall: String get() = if (useSystemLanguage) { resources.getString(R.string.stockOptionCall) } else { lookupInDictionary("stockOptionCall") }

        val stockManageAccounts: String get() = if (useSystemLanguage) { resources.getString(R.string.stockManageAccounts) } else { lookupInDictionary("stockManageAccounts") }

        /**
         * These are computed getters, not stored values: each access runs a resource or dictionary
         * lookup, so callers reading them inside a loop repeat the lookup each time.
         */
        val stockSymbol: String get() = if (useSystemLanguage) { resources.getString(R.string.stockSymbol) } else { lookupInDictionary("stockSymbol") }
        val stockQuantity: String get() = if (useSystemLanguage) { resources.getString(R.string.stockQuantity) } else { lookupInDictionary("stockQuantity") }
        val stockShares: String get() = if (useSystemLanguage) { resources.getString(R.string.stockShares) } else { lookupInDictionary("stockShares") }
        val stockPrice: String get() = if (useSystemLanguage) { resources.getString(R.string.stockPrice) } else { lookupInDictionary("stockPrice") }
        val stockTrade: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTrade) } else { lookupInDictionary("stockTrade") }
        val stockTrades: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTrades) } else { lookupInDictionary("stockTrades") }
        val stockBuy: String get() = if (useSystemLanguage) { resources.getString(R.string.stockBuy) } else { lookupInDictionary("stockBuy") }
        val stockSell: String get() = if (useSystemLanguage) { resources.getString(R.string.stockSell) } else { lookupInDictionary("stockSell") }
        /**
         * The three trading-mode labels are read as a set; adding a mode means adding a property
         * here plus a matching resource and dictionary entry.
         */
        val stockTradingLongOnly: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTradingLongOnly) } else { lookupInDictionary("stockTradingLongOnly") }
        val stockTradingShortOnly: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTradingShortOnly) } else { lookupInDictionary("stockTradingShortOnly") }
        val stockTradingLongShort: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTradingLongShort) } else { lookupInDictionary("stockTradingLongShort") }

        val stockTradePrice: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTradePrice) } else { lookupInDictionary("stockTradePrice") }
        val stockTransactionBought: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransactionBought) } else { lookupInDictionary("stockTransactionBought") }
        val stockTransactionSold: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransactionSold) } else { lookupInDictionary("stockTransactionSold") }
        /**
         * The key keeps the spelling "Commision". The R.string entry and the dictionary key both
         * use it, so correcting the spelling here means renaming the resource and the dictionary
         * entry together.
         */
        val stockTransactionCommision: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransactionCommision) } else { lookupInDictionary("stockTransactionCommision") }

        val stockRealizedPositions: String get() = if (useSystemLanguage) { resources.getString(R.string.stockRealizedPositions) } else { lookupInDictionary("stockRealizedPositions") }
        val stockSortRealizedPositions: String get() = if (useSystemLanguage) { resources.getString(R.string.stockSortRealizedPositions) } else { lookupInDictionary("stockSortRealizedPositions") }
        val stockTransactionType: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransactionType) } else { lookupInDictionary("stockTransactionType") }
        val stockRealizedCost: String get() = if (useSystemLanguage) { resources.getString(R.string.stockRealizedCost) } else { lookupInDictionary("stockRealizedCost") }
        val stockRealizedAverageCost: String get() = if (useSystemLanguage) { resources.getString(R.string.stockRealizedAverageCost) } else { lookupInDictionary("stockRealizedAverageCost") }
        val stockGain: String get() = if (useSystemLanguage) { resources.getString(R.string.stockGain) } else { lookupInDictionary("stockGain") }
        val stockRealizedGain: String get() = if (useSystemLanguage) { resources.getString(R.string.stockRealizedGain) } else { lookupInDictionary("stockRealizedGain") }
        val stockRealizedReturnRate: String get() = if (useSystemLanguage) { resources.getString(R.string.stockRealizedReturnRate) } else { lookupInDictionary("stockRealizedReturnRate") }
        val stockReturnRate: String get() = if (useSystemLanguage) { resources.getString(R.string.stockReturnRate) } else { lookupInDictionary("stockReturnRate") }
        val stockTransaction: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransaction) } else { lookupInDictionary("stockTransaction") }
        val stockTransactionClosePosition: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransactionClosePosition) } else { lookupInDictionary("stockTransactionClosePosition") }
        val stockTransactionCount: String get() = if (useSystemLanguage) { resources.getString(R.string.stockTransactionCount) } else { lookupInDictionary("stockTransactionCount") }
        val stockUnrealizedGain: String get() = if (useSystemLanguage) { resources.getString(R.string.stockUnrealizedGain) } else { lookupInDictionary("stockUnrealizedGain") }
        val stockDayUnrealizedGain: String get() = if (useSystemLanguage) { resources.getString(R.string.stockDayUnrealizedGain) } else { lookupInDictionary("stockDayUnrealizedGain") }
        val stockCosts: String get() = if (useSystemLanguage) { resources.getString(R.string.stockCosts) } else { lookupInDictionary("stockCosts") }
        val stockCost: String get() = if (useSystemLanguage) { resources.getString(R.string.stockCost) } else { lookupInDictionary("stockCost") }
        val stockProfitLoss: String get() = if (useSystemLanguage) { resources.getString(R.string.stockProfitLoss) } else { lookupInDictionary("stockProfitLoss") }
        val stockProfits: String get() = if (useSystemLanguage) { resources.getString(R.string.stockProfits) } else { lookupInDictionary("stockProfits") }

        val stockManageWatchlists: String get() = if (useSystemLanguage) { resources.getString(R.string.stockManageWatchlists) } else { lookupInDictionary("stockManageWatchlists") }
        /**
         * This key has no stock prefix, unlike its neighbours; the literal must still equal the
         * resource name exactly.
         */
        val selectStockWatchlist: String get() = if (useSystemLanguage) { resources.getString(R.string.selectStockWatchlist) } else { lookupInDictionary("selectStockWatchlist") }
        val stockNewWatchlistName: String get() = if (useSystemLanguage) { resources.getString(R.string.stockNewWatchlistName) } else { lookupInDictionary("stockNewWatchlistName") }
        /**
         * The mortgage labels use the same stock prefix as the others, so the key names here, not
         * the grouping, decide which resource is read.
         */
        val stockMortgageAmortizationSchedule: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageAmortizationSchedule) } else { lookupInDictionary("stockMortgageAmortizationSchedule") }
        val stockMortgageLoanAmount: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageLoanAmount) } else { lookupInDictionary("stockMortgageLoanAmount") }
        val stockMortgageDownPaymentPercentage: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageDownPaymentPercentage) } else { lookupInDictionary("stockMortgageDownPaymentPercentage") }
        val stockMortgageInterestRate: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageInterestRate) } else { lookupInDictionary("stockMortgageInterestRate") }
        /**
         * The repeated "MortgageMortgage" is part of the key and must match the resource and
         * dictionary names exactly; shortening it here alone breaks both lookups.
         */
        val stockMortgageMortgageTermMonth: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageMortgageTermMonth) } else { lookupInDictionary("stockMortgageMortgageTermMonth") }
        val stockMortgageMortgageTerm: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageMortgageTerm) } else { lookupInDictionary("stockMortgageMortgageTerm") }
        val stockMortgageOneMonth: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageOneMonth) } else { lookupInDictionary("stockMortgageOneMonth") }
        val stockMortgageOneYear: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageOneYear) } else { lookupInDictionary("stockMortgageOneYear") }
        val stockMortgageFiveYear: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageFiveYear) } else { lookupInDictionary("stockMortgageFiveYear") }
        val stockMortgageTenYear: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMortgageTenYear) } else { lookupInDictionary("stockMortgageTenYear") }
        /**
         * stockStockNotes and stockNotes are separate keys with separate resources, so each can
         * carry different text even though the names overlap.
         */
        val stockStockNotes: String get() = if (useSystemLanguage) { resources.getString(R.string.stockStockNotes) } else { lookupInDictionary("stockStockNotes") }
        val stockNotes: String get() = if (useSystemLanguage) { resources.getString(R.string.stockNotes) } else { lookupInDictionary("stockNotes") }
        val stockMarket: String get() = if (useSystemLanguage) { resources.getString(R.string.stockMarket) } else { lookupInDictionary("stockMarket") }
        val stockEarningsCalendarMarket: String get() = if (useSystemLanguage) { resources.getString(R.string.stockEarningsCalendarMarket) } else { lookupInDictionary("stockEarningsCalendarMarket") }
        val stockEarningsCalendarUser: String get() = if (useSystemLanguage) { resources.getString(R.string.stockEarningsCalendarUser) } else { lookupInDictionary("stockEarningsCalendarUser") }
        /**
         * stockStockEarnings and stockRecentStockEarnings are independent keys; one is not derived
         * from the other.
         */
        val stockStockEarnings: String get() = if (useSystemLanguage) { resources.getString(R.string.stockStockEarnings) } else { lookupInDictionary("stockStockEarnings") }
        val stockRecentStockEarnings: String get() = if (useSystemLanguage) { resources.getString(R.string.stockRecentStockEarnings) } else { lookupInDictionary("stockRecentStockEarnings") }
        val stockStockScanMarket: String get() = if (useSystemLanguage) { resources.getString(R.string.stockStockScanMarket) } else { lookupInDictionary("stockStockScanMarket") }
        val stockStockScanUser: String get() = if (useSystemLanguage) { resources.getString(R.string.stockStockScanUser) } else { lookupInDictionary("stockStockScanUser") }
        val stockStockOptions: String get() = if (useSystemLanguage) { resources.getString(R.string.stockStockOptions) } else { lookupInDictionary("stockStockOptions") }

        /**
         * Adding a label requires three matching names: the property body's R.string reference,
         * the literal passed to lookupInDictionary, and the entry in each language dictionary.
         */
        val stockManageChartSettings: String get() = if (useSystemLanguage) { resources.getString(R.string.stockManageChartSettings) } else { lookupInDictionary("stockManageChartSettings") }
        val stockWatchlist: String get() = if (useSystemLanguage) { resources.getString(R.string.stockWatchlist) } else { lookupInDictionary("stockWatchlist") }
    }
}

package com.alvelia.crypto

// Localized string properties of the companion object. Each one returns the system resource
// string when the system language is in use, and otherwise looks the key up in the dictionary.
class Language private constructor() {
    /**
     * Every property below is a getter, not a stored value: the language choice and the dictionary
     * are read again on each access, so switching useSystemLanguage at runtime takes effect on the
     * next read without rebuilding anything. Callers that cache the returned string keep the old
     * language.
     */
    companion object {

        /**
         * The dictionary key is the exact name of the R.string resource. A new entry must use the
         * same spelling in both branches, or the two language modes will show different text for
         * the same label.
         */
        val categoryName_savings: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_savings) else lookupInDictionary("categoryName_savings")

        /**
         * Like every entry here, this one depends on resources being ready before the first read
         * when useSystemLanguage is true; the dictionary branch does not touch resources at all.
         */
        val categoryName_advisory: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_advisory) else lookupInDictionary("categoryName_advisory")

        val categoryName_charges_fees: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_charges_fees) else lookupInDictionary("categoryName_charges_fees")

        /**
         * Renaming this property does not rename its key. The string literal and the R.string name
         * must be changed together with the resource file and every dictionary that holds the key.
         */
        val categoryName_leasing: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_leasing) else lookupInDictionary("categoryName_leasing")

        val categoryName_aliments: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_aliments) else lookupInDictionary("categoryName_aliments")

        val categoryName_realty: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_realty) else lookupInDictionary("categoryName_realty")

        /**
         * Entries with several words in the name keep the underscores inside the key, so
         * dictionaries must hold "categoryName_vehicles_chattels" exactly, not a camel-case form.
         */
        val categoryName_vehicles_chattels: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_vehicles_chattels) else lookupInDictionary("categoryName_vehicles_chattels")

        val categoryName_financial_investments: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_financial_investments) else lookupInDictionary("categoryName_financial_investments")

        val categoryName_collections: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_collections) else lookupInDictionary("categoryName_collections")

        val categoryName_wage_invoices: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_wage_invoices) else lookupInDictionary("categoryName_wage_invoices")

        val categoryName_rental_income: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_rental_income) else lookupInDictionary("categoryName_rental_income")

        val categoryName_dues_grants: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_dues_grants) else lookupInDictionary("categoryName_dues_grants")

        val categoryName_lending_renting: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_lending_renting) else lookupInDictionary("categoryName_lending_renting")

        val categoryName_checks_coupons: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_checks_coupons) else lookupInDictionary("categoryName_checks_coupons")

        val categoryName_refunds: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_refunds) else lookupInDictionary("categoryName_refunds")

        val categoryName_interests_dividends: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_interests_dividends) else lookupInDictionary("categoryName_interests_dividends")

        val categoryName_sale: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_sale) else lookupInDictionary("categoryName_sale")

        val categoryName_gifts: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_gifts) else lookupInDictionary("categoryName_gifts")

        val categoryName_transfer: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_transfer) else lookupInDictionary("categoryName_transfer")

        val categoryName_reserves: String get() =
            if (useSystemLanguage) resources.getString(R.string.categoryName_reserves) else lookupInDictionary("categoryName_reserves")

        /**
         * The app name goes through the same switch as other labels, so in dictionary mode the
         * displayed name comes from the dictionary and not from the resource the platform shows
         * for the app.
         */
        val app_name: String get() =
            if (useSystemLanguage) resources.getString(R.string.app_name) else lookupInDictionary("app_name")

        val stock: String get() =
            if (useSystemLanguage) resources.getString(R.string.stock) else lookupInDictionary("stock")

        val bitcoin: String get() =
            if (useSystemLanguage) resources.getString(R.string.bitcoin) else lookupInDictionary("bitcoin")

        val crypto: String get() =
            if (useSystemLanguage) resources.getString(R.string.crypto) else lookupInDictionary("crypto")

        val watchlist: String get() =
            if (useSystemLanguage) resources.getString(R.string.watchlist) else lookupInDictionary("watchlist")

        /**
         * Singular and plural forms are separate keys with no plural rules applied. Choosing
         * between watchlist and watchlists is left to the caller, whatever the count.
         */
        val watchlists: String get() =
            if (useSystemLanguage) resources.getString(R.string.watchlists) else lookupInDictionary("watchlists")

        /**
         * The visualItem keys hold menu and group labels; the map-size and map-type entries are
         * labels only and carry no size or type values themselves.
         */
        val visualItemGroupMarketCap: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemGroupMarketCap) else lookupInDictionary("visualItemGroupMarketCap")

        val visualItemGroupVolume: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemGroupVolume) else lookupInDictionary("visualItemGroupVolume")

        val visualItemGroupChange: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemGroupChange) else lookupInDictionary("visualItemGroupChange")

        val visualItemGroupExtended: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemGroupExtended) else lookupInDictionary("visualItemGroupExtended")

        val visualItemIncreaseMapSize: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemIncreaseMapSize) else lookupInDictionary("visualItemIncreaseMapSize")

        val visualItemDecreaseMapSize: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemDecreaseMapSize) else lookupInDictionary("visualItemDecreaseMapSize")

        val visualItemChangeMapType: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemChangeMapType) else lookupInDictionary("visualItemChangeMapType")

        val visualItemToggleSystemWatchlist: String get() =
            if (useSystemLanguage) resources.getString(R.string.visualItemToggleSystemWatchlist) else lookupInDictionary("visualItemToggleSystemWatchlist")

        val marketOverviewSections: String get() =
            if (useSystemLanguage) resources.getString(R.string.marketOverviewSections) else lookupInDictionary("marketOverviewSections")

        val marketOverviewCustomizeSections: String get() =
            if (useSystemLanguage) resources.getString(R.string.marketOverviewCustomizeSections) else lookupInDictionary("marketOverviewCustomizeSections")

        val stockListChangedListMode: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockListChangedListMode) else lookupInDictionary("stockListChangedListMode")

        /**
         * The stockAlert keys hold field labels only. Any number a label describes, such as a
         * percent or a volume, is supplied and formatted by the caller, because these getters take
         * no arguments.
         */
        val stockAlertPriceChange: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertPriceChange) else lookupInDictionary("stockAlertPriceChange")

        val stockAlertPriceChangePercent: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertPriceChangePercent) else lookupInDictionary("stockAlertPriceChangePercent")

        val stockAlertDailyVolume: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertDailyVolume) else lookupInDictionary("stockAlertDailyVolume")

        val stockAlertDailyPriceChange: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertDailyPriceChange) else lookupInDictionary("stockAlertDailyPriceChange")

        val stockAlertDailyPriceChangePercent: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertDailyPriceChangePercent) else lookupInDictionary("stockAlertDailyPriceChangePercent")

        /**
         * The three trailing-stop keys differ only by suffix (Price, PriceChange,
         * PriceChangePercent). A dictionary that drops one of them fails for that label alone, so
         * each must be checked on its own.
         */
        val stockAlertTrailingStopPrice: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertTrailingStopPrice) else lookupInDictionary("stockAlertTrailingStopPrice")

        val stockAlertTrailingStopPriceChange: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertTrailingStopPriceChange) else lookupInDictionary("stockAlertTrailingStopPriceChange")

        val stockAlertTrailingStopPriceChangePercent: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertTrailingStopPriceChangePercent) else lookupInDictionary("stockAlertTrailingStopPriceChangePercent")

        val stockAlertCommonFields: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertCommonFields) else lookupInDictionary("stockAlertCommonFields")

        val stockAlertAdvanced: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertAdvanced) else lookupInDictionary("stockAlertAdvanced")

        /**
         * This is the label for the SMS address field, not an address value.
         */
        val stockAlertSmsAddress: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockAlertSmsAddress) else lookupInDictionary("stockAlertSmsAddress")

        val stockExchange: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockExchange) else lookupInDictionary("stockExchange")

        val stockExchanges: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockExchanges) else lookupInDictionary("stockExchanges")

        val stockIndustry: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockIndustry) else lookupInDictionary("stockIndustry")

        val stockScanSource: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanSource) else lookupInDictionary("stockScanSource")

        val stockScanOptions: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanOptions) else lookupInDictionary("stockScanOptions")

        val stockScanType: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanType) else lookupInDictionary("stockScanType")

        /**
         * stockScanPeriodLimit and stockScanOccurredInLast are labels placed beside a period the
         * caller chooses; neither one fixes a length or unit here.
         */
        val stockScanPeriodLimit: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanPeriodLimit) else lookupInDictionary("stockScanPeriodLimit")

        val stockScanIntraday: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanIntraday) else lookupInDictionary("stockScanIntraday")

        val stockScanEndOfDay: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanEndOfDay) else lookupInDictionary("stockScanEndOfDay")

        val stockScanOccurredInLast: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanOccurredInLast) else lookupInDictionary("stockScanOccurredInLast")

        val stockScanNoteworthy: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanNoteworthy) else lookupInDictionary("stockScanNoteworthy")

        /**
         * To add an entry, copy one getter and change the three places that hold the name: the
         * property, the R.string reference and the dictionary key. Mismatching the literal
         * compiles without error and shows up only in dictionary mode.
         */
        val stockScanGainersLosersPrice: String get() =
            if (useSystemLanguage) resources.getString(R.string.stockScanGainersLosersPrice) else lookupInDictionary("stockScanGainersLosersPrice")

    }
}

package com.alvelia.crypto

/**
 * Holds the app's display strings as static properties so callers can write Language.stockTags
 * without needing an instance.
 */
class Language {
    /**
     * Every property below follows one pattern. When useSystemLanguage is set, the text comes from
     * the Android string resource with the same name as the property. Otherwise it comes from
     * lookupInDictionary, keyed by that same name as a literal string.
     */
    companion object {

        /**
         * These are computed getters with no backing field, so each read checks useSystemLanguage
         * again. Flipping that flag changes the text on the next read, with no cache to clear.
         * Screens that already copied a string into a view keep the old text until they read it
         * again.
         */
        val stockPosting : String
            get() {
                // The resource id and the dictionary key are spelled separately. Renaming the
                // property or the resource does not rename the quoted key, so both names and the
                // literal must be kept in step by hand. Otherwise the two language paths look up
                // different entries.
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockPosting) } else { Language.lookupInDictionary("stockPosting") } }

        val stockPostSuccess : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockPostSuccess) } else { Language.lookupInDictionary("stockPostSuccess") } }

        val stockPostSaveToDraft : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockPostSaveToDraft) } else { Language.lookupInDictionary("stockPostSaveToDraft") } }

        val stockTags : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockTags) } else { Language.lookupInDictionary("stockTags") } }

        val stockPrediction : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockPrediction) } else { Language.lookupInDictionary("stockPrediction") } }

        val stockTagged : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockTagged) } else { Language.lookupInDictionary("stockTagged") } }

        val stockSentiment : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockSentiment) } else { Language.lookupInDictionary("stockSentiment") } }

        /**
         * This key is long, so the else branch wraps onto its own line. The lookup is the same as
         * the one-line entries, and the literal must still match
         * R.string.stockUserNotSharingVirtualTradings character for character.
         */
        val stockUserNotSharingVirtualTradings : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockUserNotSharingVirtualTradings) } else {
                    Language.lookupInDictionary("stockUserNotSharingVirtualTradings") } }

        /**
         * This entry pairs with stockUserNotSharingVirtualTradings. They are two separate keys,
         * and each needs its own resource and dictionary entry.
         */
        val stockUserAllowViewVirtualTradings : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockUserAllowViewVirtualTradings) } else {
                    Language.lookupInDictionary("stockUserAllowViewVirtualTradings") } }

        val stockComparisonConflict : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockComparisonConflict) } else {
                    Language.lookupInDictionary("stockComparisonConflict") } }

        val currencyConversion : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.currencyConversion) } else {
                    Language.lookupInDictionary("currencyConversion") } }

        val stockMarketData : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockMarketData) } else { Language.lookupInDictionary("stockMarketData") } }

        val stockExchangeCommissionRate : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockExchangeCommissionRate) } else {
                    Language.lookupInDictionary("stockExchangeCommissionRate") } }

        /**
         * The plural is a distinct key from stockExchangeCommissionRate above, not a derived form.
         * A dictionary that has only the singular leaves this lookup on whatever
         * lookupInDictionary does for an absent key.
         */
        val stockExchangeCommissionRates : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockExchangeCommissionRates) } else {
                    Language.lookupInDictionary("stockExchangeCommissionRates")
                } }

        /**
         * stockSp500 and stockListViewSp500 further down are separate keys. Editing the text of
         * one does not change the other.
         */
        val stockSp500 : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockSp500) } else { Language.lookupInDictionary("stockSp500") } }

        val stockComponents : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockComponents) } else { Language.lookupInDictionary("stockComponents") } }

        val stockListViewModeSummaryChart : String
            get() {
                return if (Language.useSystemLanguage) { resources.getString(
                    R.string.stockListViewModeSummaryChart) } else {
                    Language.lookupInDictionary("stockListViewModeSummaryChart") } }

        /**
         * From here on, get() sits on the same line as the declaration. The layout differs from
         * the entries above, but the behaviour is the same.
         */
        val stockListViewModeLargeChart : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeLargeChart) } else {
                Language.lookupInDictionary("stockListViewModeLargeChart") } }

        val stockListViewModeCompactChart : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeCompactChart) } else {
                Language.lookupInDictionary("stockListViewModeCompactChart") } }

        val stockListViewModeLargeCard : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeLargeCard) } else {
                Language.lookupInDictionary("stockListViewModeLargeCard") } }

        val stockListViewModeCompactCard : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeCompactCard) } else {
                Language.lookupInDictionary("stockListViewModeCompactCard") } }

        val stockListViewModeHeatMap : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeHeatMap) } else {
                Language.lookupInDictionary("stockListViewModeHeatMap") } }

        val stockListViewModeVisualMap : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeVisualMap) } else {
                Language.lookupInDictionary("stockListViewModeVisualMap") } }

        val stockListViewModeQuoteLine : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewModeQuoteLine) } else {
                Language.lookupInDictionary("stockListViewModeQuoteLine") } }

        /**
         * This entry shares its wording with stockSp500 but is looked up under its own key, so
         * each one can be translated differently.
         */
        val stockListViewSp500 : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockListViewSp500) } else { Language.lookupInDictionary("stockListViewSp500") } }

        val stockEarningReport : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockEarningReport) } else {
                Language.lookupInDictionary("stockEarningReport") } }

        val stockEarningInDays : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockEarningInDays) } else { Language.lookupInDictionary("stockEarningInDays") } }

        /**
         * The stockMenu prefix groups menu labels. The prefix is part of both the resource name
         * and the dictionary key, so it cannot be dropped from only one side.
         */
        val stockMenuChangeWatchlistName : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuChangeWatchlistName) } else {
                Language.lookupInDictionary("stockMenuChangeWatchlistName") } }

        val stockMenuCopyToClipboard : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuCopyToClipboard) } else {
                Language.lookupInDictionary("stockMenuCopyToClipboard") } }

        val stockMenuChangeChartRange : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuChangeChartRange) } else {
                Language.lookupInDictionary("stockMenuChangeChartRange") } }

        val stockMenuMarketNews : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuMarketNews) } else {
                Language.lookupInDictionary("stockMenuMarketNews") } }

        val stockMenuNewsHeadline : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuNewsHeadline) } else {
                Language.lookupInDictionary("stockMenuNewsHeadline") } }

        val stockMenuMarketMovers : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuMarketMovers) } else {
                Language.lookupInDictionary("stockMenuMarketMovers") } }

        val stockMenuRSSFeed : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuRSSFeed) } else { Language.lookupInDictionary("stockMenuRSSFeed") } }

        val stockMenuStockOverview : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuStockOverview) } else {
                Language.lookupInDictionary("stockMenuStockOverview") } }

        val stockMenuMarketOverview : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuMarketOverview) } else {
                Language.lookupInDictionary("stockMenuMarketOverview") } }

        val stockMenuStockWatchlists : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuStockWatchlists) } else {
                Language.lookupInDictionary("stockMenuStockWatchlists") } }

        val stockMenuStockOptions : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuStockOptions) } else {
                Language.lookupInDictionary("stockMenuStockOptions") } }

        val stockMenuForex : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuForex) } else { Language.lookupInDictionary("stockMenuForex") } }

        val stockMenuStockFutures : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuStockFutures) } else {
                Language.lookupInDictionary("stockMenuStockFutures") } }

        /**
         * The singular and the plural below are independent entries. Both must exist in the
         * resources and in the dictionary for both language modes to show text.
         */
        val stockMenuCommodity : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuCommodity) } else { Language.lookupInDictionary("stockMenuCommodity") } }

        val stockMenuCommodities : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuCommodities) } else {
                Language.lookupInDictionary("stockMenuCommodities") } }

        val stockMenuBitcoin : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuBitcoin) } else { Language.lookupInDictionary("stockMenuBitcoin") } }

        val stockMenuTopCryptos : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuTopCryptos) } else {
                Language.lookupInDictionary("stockMenuTopCryptos") } }

        val stockMenuETFs : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuETFs) } else { Language.lookupInDictionary("stockMenuETFs") } }

        val stockMenuNotificationHistory : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuNotificationHistory) } else {
                Language.lookupInDictionary("stockMenuNotificationHistory") } }

        val stockMenuNotifications : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuNotifications) } else {
                Language.lookupInDictionary("stockMenuNotifications") } }

        /**
         * The general alerts and notes labels are separate from the crypto-specific
         * stockMenuCryptoAlerts and stockMenuCryptoNotes keys further down. Translations can
         * diverge between them.
         */
        val stockMenuAlerts : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuAlerts) } else { Language.lookupInDictionary("stockMenuAlerts") } }

        val stockMenuNotes : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuNotes) } else { Language.lookupInDictionary("stockMenuNotes") } }

        /**
         * This is its own key rather than stockMenuAlerts with a prefix added in code. Each mode
         * needs a dedicated entry for it.
         */
        val stockMenuCryptoAlerts : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuCryptoAlerts) } else {
                Language.lookupInDictionary("stockMenuCryptoAlerts") } }

        val stockMenuCryptoNotes : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuCryptoNotes) } else {
                Language.lookupInDictionary("stockMenuCryptoNotes") } }

        val stockMenuPortfolios : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuPortfolios) } else {
                Language.lookupInDictionary("stockMenuPortfolios") } }

        val stockMenuNoteworthyStocks : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuNoteworthyStocks) } else {
                Language.lookupInDictionary("stockMenuNoteworthyStocks") } }

        val stockMenuGainersLosers : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuGainersLosers) } else {
                Language.lookupInDictionary("stockMenuGainersLosers") } }

        val stockMenuCryptoGainersLosers : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuCryptoGainersLosers) } else {
                Language.lookupInDictionary("stockMenuCryptoGainersLosers") } }

        val stockMenuUpcomingEarningReports : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuUpcomingEarningReports) } else {
                Language.lookupInDictionary("stockMenuUpcomingEarningReports") } }

        val stockMenuScanByIndicators : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuScanByIndicators) } else {
                Language.lookupInDictionary("stockMenuScanByIndicators") } }

        val stockMenuScanByCandlestickPatterns : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuScanByCandlestickPatterns) } else {
                Language.lookupInDictionary("stockMenuScanByCandlestickPatterns") } }

        /**
         * To add a string, copy one of these blocks. Use the same identifier for the property, the
         * R.string reference and the quoted dictionary key, then add the resource and the
         * dictionary entry. Leaving out either one breaks only the mode that reads it.
         */
        val stockMenuDowJonesComponents : String
            get() { return if (Language.useSystemLanguage) { resources.getString(
                R.string.stockMenuDowJonesComponents) } else {
                Language.lookupInDictionary("stockMenuDowJonesComponents") } }



    }
}

package com.alvelia.crypto

import java.util.Date

/**
 * Typed view over the setting table: every property reads and writes one text row under a key
 * equal to the property name, so renaming a property's key string orphans its stored value.
 */
class Setting: BaseSetting() {

    /**
     * Range ids default to 90 here and 30 for the other chart ranges, per
     * initialSettingKeySqlDictionary.
     */
    var comparisonPortfolioRangeId: Int
        get() = intSettingValue("comparisonPortfolioRangeId")
        set(value) { saveSetting(intSettingItem("comparisonPortfolioRangeId", value)) }

    var watchlistDetailChartRangeId: Int
        get() = intSettingValue("watchlistDetailChartRangeId")
        set(value) { saveSetting(intSettingItem("watchlistDetailChartRangeId", value)) }

    var stockScreenResultChartRangeId: Int
        get() = intSettingValue("stockScreenResultChartRangeId")
        set(value) { saveSetting(intSettingItem("stockScreenResultChartRangeId", value)) }

    var stockScanResultChartRangeId: Int
        get() = intSettingValue("stockScanResultChartRangeId")
        set(value) { saveSetting(intSettingItem("stockScanResultChartRangeId", value)) }

    var commodityListChartRangeId: Int
        get() = intSettingValue("commodityListChartRangeId")
        set(value) { saveSetting(intSettingItem("commodityListChartRangeId", value)) }

    var currencyListChartRangeId: Int
        get() = intSettingValue("currencyListChartRangeId")
        set(value) { saveSetting(intSettingItem("currencyListChartRangeId", value)) }

    var chartOverviewLocationId: Int
        get() = intSettingValue("chartOverviewLocationId")
        set(value) { saveSetting(intSettingItem("chartOverviewLocationId", value)) }

    var realtimeChartUpdate: Boolean
        get() = boolSettingValue("realtimeChartUpdate")
        set(value) { saveSetting(boolSettingItem("realtimeChartUpdate", value)) }

    var realtimeChartBidAsk: Boolean
        get() = boolSettingValue("realtimeChartBidAsk")
        set(value) { saveSetting(boolSettingItem("realtimeChartBidAsk", value)) }

    var autoZoomChart: Boolean
        get() = boolSettingValue("autoZoomChart")
        set(value) { saveSetting(boolSettingItem("autoZoomChart", value)) }

    var useSimplifiedMediumChart: Boolean
        get() = boolSettingValue("useSimplifiedMediumChart")
        set(value) { saveSetting(boolSettingItem("useSimplifiedMediumChart", value)) }

    var clickToShowLargeChart: Boolean
        get() = boolSettingValue("clickToShowLargeChart")
        set(value) { saveSetting(boolSettingItem("clickToShowLargeChart", value)) }

    var rotateToShowLargeChart: Boolean
        get() = boolSettingValue("rotateToShowLargeChart")
        set(value) { saveSetting(boolSettingItem("rotateToShowLargeChart", value)) }

    /**
     * The key keeps the spelling "Seperate"; correcting it in one place only would split reads
     * from the existing stored row and the defaults.
     */
    var useSeperateStockChartConfig: Boolean
        get() = boolSettingValue("useSeperateStockChartConfig")
        set(value) { saveSetting(boolSettingItem("useSeperateStockChartConfig", value)) }

    /**
     * Stored as text and read back as a floating-point value; the default row holds '640'.
     */
    var chartImageWidth: Double
        get() = floatSettingValue("chartImageWidth")
        set(value) { saveSetting(floatSettingItem("chartImageWidth", value)) }

    var chartImageFixedRatio: Boolean
        get() = boolSettingValue("chartImageFixedRatio")
        set(value) { saveSetting(boolSettingItem("chartImageFixedRatio", value)) }

    var stockQuoteBadgeType: Int
        get() = intSettingValue("stockQuoteBadgeType")
        set(value) { saveSetting(intSettingItem("stockQuoteBadgeType", value)) }

    var stockQuoteDecimalCount: Int
        get() = intSettingValue("stockQuoteDecimalCount")
        set(value) { saveSetting(intSettingItem("stockQuoteDecimalCount", value)) }

    var currencyQuoteDecimalCount: Int
        get() = intSettingValue("currencyQuoteDecimalCount")
        set(value) { saveSetting(intSettingItem("currencyQuoteDecimalCount", value)) }

    var watchlistSortingPersistent: Boolean
        get() = boolSettingValue("watchlistSortingPersistent")
        set(value) { saveSetting(boolSettingItem("watchlistSortingPersistent", value)) }

    /**
     * Has no default row, so the first read depends on how dateSettingValue treats a missing key.
     */
    var rewardedAdPremiumTillDate: Date
        get() = dateSettingValue("rewardedAdPremiumTillDate")
        set(value) { saveSetting(dateSettingItem("rewardedAdPremiumTillDate", value)) }

    var allowFreeTryout: Boolean
        get() = boolSettingValue("allowFreeTryout")
        set(value) { saveSetting(boolSettingItem("allowFreeTryout", value)) }

    /**
     * Defaults to 3, with allowFreeTryout defaulting to true.
     */
    var daysOfFreeTryout: Int
        get() = intSettingValue("daysOfFreeTryout")
        set(value) { saveSetting(intSettingItem("daysOfFreeTryout", value)) }

    var lastFreeTryoutDate: Date
        get() = dateSettingValue("lastFreeTryoutDate")
        set(value) { saveSetting(dateSettingItem("lastFreeTryoutDate", value)) }

    var appInstallDate: Date
        get() = dateSettingValue("appInstallDate")
        set(value) { saveSetting(dateSettingItem("appInstallDate", value)) }

    var verifiedInstallDateOnServer: Boolean
        get() = boolSettingValue("verifiedInstallDateOnServer")
        set(value) { saveSetting(boolSettingItem("verifiedInstallDateOnServer", value)) }

    var lastUpdateCheckDate: Date
        get() = dateSettingValue("lastUpdateCheckDate")
        set(value) { saveSetting(dateSettingItem("lastUpdateCheckDate", value)) }

    var countOfAdvancedFeatureTried: Int
        get() = intSettingValue("countOfAdvancedFeatureTried")
        set(value) { saveSetting(intSettingItem("countOfAdvancedFeatureTried", value)) }

    var lastDateAdvancedFeatureTried: Date
        get() = dateSettingValue("lastDateAdvancedFeatureTried")
        set(value) { saveSetting(dateSettingItem("lastDateAdvancedFeatureTried", value)) }

    /**
     * The only text-valued setting; it has no default row and is not synced to the cloud.
     */
    var chartReferenceLink: String
        get() = textSettingValue("chartReferenceLink")
        set(value) { saveSetting(textSettingItem("chartReferenceLink", value)) }

    var viewLastArticle: Boolean
        get() = boolSettingValue("viewLastArticle")
        set(value) { saveSetting(boolSettingItem("viewLastArticle", value)) }

    var fontSizeId: Int
        get() = intSettingValue("fontSizeId")
        set(value) { saveSetting(intSettingItem("fontSizeId", value)) }

    companion object {
        /**
         * Built once when the companion object is first touched, so the setting dictionary is
         * loaded before any caller reads through instance.
         */
        val instance = buildSetting()

        fun buildSetting(): Setting {
            val setting = Setting()
            setting.loadSettingDictionary()
            return setting
        }

        /**
         * Reloads in place rather than replacing instance, so holders of the existing reference
         * see the new values; observers are reset only after the dictionary is reloaded, so they
         * never read stale values.
         */
        fun reloadSetting() {
            instance.loadSettingDictionary()
            SettingObserver.instanceListResetAll()
        }

        /**
         * The key column is the primary key, so each setting name holds at most one row; a second
         * INSERT for the same key fails rather than adding a duplicate.
         */
        val sqliteTableSqlDictionary = mapOf(
                "setting" to """CREATE TABLE setting (
				key text NOT NULL,
				value text,
				PRIMARY KEY(key)
				)""")

        /**
         * Default rows keyed by setting name; each value is stored as text, so booleans are '1' or
         * '0' and numbers are decimal strings such as '640' for chartImageWidth. Keys without an
         * entry here, such as the date settings, start with no row.
         */
        val initialSettingKeySqlDictionary = mapOf(
                "firstUse" to "INSERT INTO setting (key, value) VALUES ('firstUse', '1')",
                "watchlistSortingPersistent" to "INSERT INTO setting (key, value) VALUES ('watchlistSortingPersistent', '0')",
                "allowFreeTryout" to "INSERT INTO setting (key, value) VALUES ('allowFreeTryout', '1')",
                "daysOfFreeTryout" to "INSERT INTO setting (key, value) VALUES ('daysOfFreeTryout', '3')",
                "comparisonPortfolioRangeId" to "INSERT INTO setting (key, value) VALUES ('comparisonPortfolioRangeId', '90')",
                "watchlistDetailChartRangeId" to "INSERT INTO setting (key, value) VALUES ('watchlistDetailChartRangeId', '30')",
                "stockScreenResultChartRangeId" to "INSERT INTO setting (key, value) VALUES ('stockScreenResultChartRangeId', '30')",
                "stockScanResultChartRangeId" to "INSERT INTO setting (key, value) VALUES ('stockScanResultChartRangeId', '30')",
                "commodityListChartRangeId" to "INSERT INTO setting (key, value) VALUES ('commodityListChartRangeId', '30')",
                "currencyListChartRangeId" to "INSERT INTO setting (key, value) VALUES ('currencyListChartRangeId', '30')",
                "chartOverviewLocationId" to "INSERT INTO setting (key, value) VALUES ('chartOverviewLocationId', '2')",
                "realtimeChartUpdate" to "INSERT INTO setting (key, value) VALUES ('realtimeChartUpdate', '1')",
                "realtimeChartBidAsk" to "INSERT INTO setting (key, value) VALUES ('realtimeChartBidAsk', '0')",
                "autoZoomChart" to "INSERT INTO setting (key, value) VALUES ('autoZoomChart', '1')",
                "useSimplifiedMediumChart" to "INSERT INTO setting (key, value) VALUES ('useSimplifiedMediumChart', '0')",
                "clickToShowLargeChart" to "INSERT INTO setting (key, value) VALUES ('clickToShowLargeChart', '1')",
                "rotateToShowLargeChart" to "INSERT INTO setting (key, value) VALUES ('rotateToShowLargeChart', '1')",
                "useSeperateStockChartConfig" to "INSERT INTO setting (key, value) VALUES ('useSeperateStockChartConfig', '0')",
                "chartImageWidth" to "INSERT INTO setting (key, value) VALUES ('chartImageWidth', '640')",
                "chartImageFixedRatio" to "INSERT INTO setting (key, value) VALUES ('chartImageFixedRatio', '1')",
                "stockQuoteBadgeType" to "INSERT INTO setting (key, value) VALUES ('stockQuoteBadgeType', '1')",
                "stockQuoteDecimalCount" to "INSERT INTO setting (key, value) VALUES ('stockQuoteDecimalCount', '2')",
                "currencyQuoteDecimalCount" to "INSERT INTO setting (key, value) VALUES ('currencyQuoteDecimalCount', '5')",
                "fontSizeId" to "INSERT INTO setting (key, value) VALUES ('fontSizeId', '1')")

        /**
         * Keys listed here are the ones settingKeyInCloud reports as cloud-synced; any key not in
         * this list stays local. Dates, tryout counters, install state, currencyQuoteDecimalCount
         * and stockQuoteDecimalCount are absent, so they are never reported as cloud-synced.
         */
        val settingKeysInCloud: List<String> = listOf(
                    "comparisonPortfolioRangeId",
                    "watchlistDetailChartRangeId",
                    "stockScreenResultChartRangeId",
                    "stockScanResultChartRangeId",
                    "commodityListChartRangeId",
                    "currencyListChartRangeId",
                    "chartOverviewLocationId",
                    "realtimeChartUpdate",
                    "realtimeChartBidAsk",
                    "autoZoomChart",
                    "useSimplifiedMediumChart",
                    "clickToShowLargeChart",
                    "rotateToShowLargeChart",
                    "useSeperateStockChartConfig",
                    "chartImageWidth",
                    "chartImageFixedRatio",
                    "stockQuoteBadgeType",
                    "watchlistSortingPersistent",
                    "viewLastArticle",
                    "fontSizeId")

        /**
         * Linear lookup in a list of twenty names; the match is exact and case-sensitive.
         */
        fun settingKeyInCloud(key: String): Boolean {
            return settingKeysInCloud.contains(key)
        }
    }
}

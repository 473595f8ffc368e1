/*
 * Holds a single shared Setting and the SQL and key lists around a key/value `setting` table.
 * `buildSetting` creates the shared instance and loads it once, when the companion object is
 * initialized. `reloadSetting` loads that same instance again, then calls
 * `SettingObserver.instanceListResetAll()`. The table schema and the default-row inserts are kept
 * as maps from names to SQL text. A fixed list marks which keys count as stored in the cloud.
 */
package com.alvelia.crypto

import java.util.Date

class Setting: BaseSetting() {
    companion object {
        /**
         * Built once by `buildSetting`, so every caller of `instance` shares one object.
         * `reloadSetting` changes this object in place rather than replacing it.
         */
        val instance = buildSetting()

        /**
         * Calls `loadSettingDictionary` before returning, so a Setting made here is already
         * loaded.
         */
        fun buildSetting(): Setting {
            val setting = Setting()
            setting.loadSettingDictionary()
            return setting
        }

        /**
         * Reloads into the existing `instance` first, and only then resets the observers, so the
         * reset happens after the new values are loaded.
         */
        fun reloadSetting() {
            instance.loadSettingDictionary()
            SettingObserver.instanceListResetAll()
        }

        /**
         * Maps a table name to its CREATE statement. `key` is the primary key, so each setting
         * name can appear only once. `value` is nullable text.
         */
        val sqliteTableSqlDictionary = mapOf(
                "setting" to """CREATE TABLE setting (
				key text NOT NULL,
				value text,
				PRIMARY KEY(key)
				)""")

        /**
         * Maps each setting key to an INSERT that sets its default. Every value is stored as text:
         * flags use '0'/'1', and numbers are written out, as in '640' for `chartImageWidth`.
         * Because `key` is the primary key, running an insert for a key that already has a row
         * fails instead of overwriting it.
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
         * Keys are matched exactly and are case-sensitive, so `useSeperateStockChartConfig` must
         * keep this spelling to match its row.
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
         * Checks the key by a linear `contains` over the list. Any key not listed, such as
         * `firstUse` or `allowFreeTryout`, returns false.
         */
        fun settingKeyInCloud(key: String): Boolean {
            return settingKeysInCloud.contains(key)
        }
    }
}

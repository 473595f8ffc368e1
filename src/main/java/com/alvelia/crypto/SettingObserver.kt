/*
 * Broadcasts setting changes through NotificationCenter and clears cached per-type instances when
 * a list setting's data changes. postNotificationIfListSettingUpdated announces an update by key.
 * instanceListReset maps a list setting name to the type whose instances it resets, then posts
 * listSettingCloudChanged. instanceListResetAll resets a fixed set of types in one call without
 * posting anything.
 */
package com.alvelia.crypto

class SettingObserver {

    companion object {
        /**
         * Posts listSettingUpdated with the item's key for every item passed in; nothing here
         * checks that the key actually names a list setting.
         */
        fun postNotificationIfListSettingUpdated(settingItem: SettingItem) {
            val listSettingName = settingItem.key
            NotificationCenter.postNotification("listSettingUpdated", listSettingName)
        }


        /**
         * For each known name the reset runs before the post, so listeners of
         * listSettingCloudChanged act after that type's instanceReset. A name not in this table
         * does nothing and posts nothing.
         */
        fun instanceListReset(listSettingName: String) {
            when (listSettingName) {
                "rssFeedList"           -> {
                    // Every branch follows the same two steps, so a new list setting needs its own
                    // case with its type's instanceReset and the same post.
                    RssFeed.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "tagList"               -> {
                    Tag.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "stockScreenList"       -> {
                    StockScreen.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "symbolNameMappingList" -> {
                    SymbolMapping.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "unlistedSymbolList"    -> {
                    UnlistedSymbol.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "stockWatchlists"       -> {
                    StockWatchlist.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "bottomPopupList"       -> {
                    PopupItem.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "portfolioList"         -> {
                    Portfolio.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "stockComparisonList"   -> {
                    StockComparison.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "stockNoteList"         -> {
                    StockNote.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "stockOptionList"       -> {
                    StockOption.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "stockChartConfigList"  -> {
                    ChartConfig.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "currencyConversions"   -> {
                    CurrencyConversion.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "favoriteActionList"    -> {
                    FavoriteAction.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "backtestingList"       -> {
                    Backtesting.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "tagDictionary"         -> {
                    // The tagDictionary setting resets StockQuoteTag, while tagList above resets
                    // Tag.
                    StockQuoteTag.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "marketStockList"       -> {
                    MarketStock.instanceReset()
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
                "mortgageAmortizations" -> {
                    // mortgageAmortizations resets no instances here; only the notification is
                    // posted.
                    NotificationCenter.postNotification("listSettingCloudChanged", listSettingName)
                }
            }
        }

        /**
         * Resets eleven types and posts no notification. Tag, StockScreen, UnlistedSymbol,
         * StockComparison, CurrencyConversion and StockQuoteTag are handled by instanceListReset
         * but are not reset here.
         */
        fun instanceListResetAll() {
            StockWatchlist.instanceReset()
            Portfolio.instanceReset()
            ChartConfig.instanceReset()
            StockNote.instanceReset()
            StockOption.instanceReset()
            Backtesting.instanceReset()
            MarketStock.instanceReset()
            SymbolMapping.instanceReset()
            PopupItem.instanceReset()
            FavoriteAction.instanceReset()
            RssFeed.instanceReset()
        }

        fun saveAppGroupUserDefaultValueIfNeeded(settingItem: SettingItem) {
        }

    }

}

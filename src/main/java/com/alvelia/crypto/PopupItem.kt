/*
 * Keeps a fixed catalog of menu entries and the user's ordered choice of them, stored as JSON in
 * Setting.instance.bottomPopupList. The companion builds the catalog and indexes it by identifier.
 * It then picks a default subset and loads instanceAll from the stored JSON, or from the defaults
 * when nothing is stored. Every change to instanceAll goes through saveAll, which writes the JSON
 * and rebuilds all derived lists and dictionaries. Only identifiers are written; name and icon are
 * filled back in from the catalog on load.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class PopupItem {

    /**
     * The identifier is the only key used to match items, whether against storage, the catalog or
     * the JSON.
     */
    var identifier: String = stringEmpty
    var name: String = stringEmpty
    var icon: Int = 0

    /**
     * This compares by reference, since PopupItem defines no equals. Because every save reloads
     * instanceAll with fresh objects, an item held from before a save tests false here afterwards,
     * and lookups then fall back to counterpartInStorage.
     */
    fun isInStorage(): Boolean {
        for (popupItem in instanceAll) {
            if (popupItem == this) return true
        }
        return false
    }

    /**
     * Returns the first stored item whose identifier matches, even if it is a different object.
     */
    fun counterpartInStorage(): PopupItem? {
        for (popupItem in instanceAll) {
            if (popupItem.identifier == this.identifier) return popupItem
        }
        return null
    }

    /**
     * Prefers this exact object, then any stored item that shares its identifier.
     */
    fun popupItemInStorage(): PopupItem? {
        if (isInStorage()) return this
        return counterpartInStorage()
    }

    /**
     * Name and icon are left out; fromDictionary restores them from the catalog.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["identifier"] = identifier
        return dictionary
    }

    companion object {

        /**
         * Each initializer reads the properties above it. loadAll needs defaultPopupItemList when
         * nothing is stored, and the last dictionary needs instanceAll. Reordering these lines
         * would make a builder read a value that has not been set yet.
         */
        var allPopupItemList: List<PopupItem> = buildAllPopupItemList()
        var sharedAllPopupItemDictionary: Map<String, PopupItem> = buildSharedAllPopupItemDictionary()
        var defaultPopupItemIdentifierList:  List<String> = buildDefaultPopupItemIdentifierList()
        var defaultPopupItemList: List<PopupItem> = buildDefaultPopupItemList()
        var instanceAll: MutableList<PopupItem> = loadAll()
        var sharedPopupItemDictionary : Map<String, PopupItem> = buildSharedPopupItemDictionary()

        /**
         * Rebuilds in the same dependency order as the declarations above.
         */
        fun instanceReset() {
            allPopupItemList = buildAllPopupItemList()
            sharedAllPopupItemDictionary = buildSharedAllPopupItemDictionary()
            defaultPopupItemIdentifierList = buildDefaultPopupItemIdentifierList()
            defaultPopupItemList = buildDefaultPopupItemList()
            instanceAll = loadAll()
            sharedPopupItemDictionary = buildSharedPopupItemDictionary()
        }

        /**
         * This order sets the order of the default items. An identifier missing from the catalog
         * would be dropped silently by buildDefaultPopupItemList.
         */
        fun buildDefaultPopupItemIdentifierList(): List<String> {
            return arrayListOf(
                "stockPortfolio",
                "stockWatchlist",
                "quickSearch",
                "backtestingList",
                "stockAlerts",
                "stockTags"
            )
        }
        /**
         * The identifier "profile" appears twice here. The identifier dictionary keeps the later
         * entry, while getUnusedPopupItemList walks this list and can return both.
         */
        fun buildAllPopupItemList(): List<PopupItem> {
            val allPopupItemList = mutableListOf<PopupItem>()
            allPopupItemList.add(create("bitcoin", R.drawable.icon_gray_crypto, Language.stockMenuTopCryptos))
            allPopupItemList.add(create("favoriteActions", R.drawable.icon_gray_home, Language.homePage))
            allPopupItemList.add(create("marketOverview", R.drawable.icon_gray_global, Language.stockMenuMarketOverview))
            allPopupItemList.add(create("stockWatchlist", R.drawable.icon_gray_star, Language.stockWatchlist))
            allPopupItemList.add(create("stockPortfolio", R.drawable.icon_gray_pie_chart, Language.stockPortfolio))
            allPopupItemList.add(create("stockPortfolioReport", R.drawable.icon_gray_portfolios, Language.portfolioReports))
            allPopupItemList.add(create("stockComparison", R.drawable.icon_gray_comparison, Language.cryptoComparison))
            allPopupItemList.add(create("cryptoStatsCap", R.drawable.icon_gray_bar_chart, Language.coinStatsCap))
            allPopupItemList.add(create("stockMaps", R.drawable.icon_gray_template, Language.stockMenuTopCryptos))
            allPopupItemList.add(create("cryptoConversion", R.drawable.icon_gray_loop, Language.stockMenuCryptoConversion))
            allPopupItemList.add(create("trendingSentimentStocks", R.drawable.icon_gray_hot, Language.stockSentimentTrendingCryptos))
            allPopupItemList.add(create("virtualTrading", R.drawable.icon_gray_virtual_trading, Language.stockMenuVirtualTrading))
            allPopupItemList.add(create("virtualTradingLeaderboard", R.drawable.icon_gray_leaderboard, Language.leaderboard))
            allPopupItemList.add(create("stockTags", R.drawable.icon_gray_tag, Language.stockCryptoTags))
            allPopupItemList.add(create("unlistedSymbols", R.drawable.icon_gray_bookmark, Language.stockUnlistedCryptos))
            allPopupItemList.add(create("profile", R.drawable.icon_gray_message, Language.profile))
            allPopupItemList.add(create("stockWatchlistScan", R.drawable.icon_gray_broadcast, Language.stockStockScanUser))
            allPopupItemList.add(create("stockCurrency", R.drawable.icon_gray_currency, Language.stockMenuForex))
            allPopupItemList.add(create("stockAlerts", R.drawable.icon_gray_alert, Language.stockMenuCryptoAlerts))
            allPopupItemList.add(create("notifications", R.drawable.icon_gray_news, Language.stockMenuNotificationHistory))
            allPopupItemList.add(create("strategies", R.drawable.icon_gray_test, Language.stockTradingStrategies))
            allPopupItemList.add(create("aiChat", R.drawable.icon_gray_rotate, Language.stockFinabaseAI))

            allPopupItemList.add(create("backtestingList", R.drawable.icon_gray_test, Language.stockBacktestings))
            allPopupItemList.add(create("backtestingStocks", R.drawable.icon_gray_test_list, Language.stockBacktestingStocks))
            allPopupItemList.add(create("backtestingStrategies", R.drawable.icon_gray_test_filter, Language.stockBacktestingStrategies))
            allPopupItemList.add(create("stockChartConfig", R.drawable.icon_gray_design, Language.stockManageChartSettings))
            allPopupItemList.add(create("stockWatchlistList", R.drawable.icon_gray_photos, Language.stockAllWatchlist))
            allPopupItemList.add(create("newsStream", R.drawable.icon_gray_r_s_s, Language.stockMenuMarketNews))
            allPopupItemList.add(create("stockNotes", R.drawable.icon_gray_edit_pencil, Language.stockMenuCryptoNotes))
            allPopupItemList.add(create("quickSearch", R.drawable.icon_gray_search, Language.stockQuickSearch))
            allPopupItemList.add(create("discussion", R.drawable.icon_gray_discussion, Language.stockSocialDiscussion))
            allPopupItemList.add(create("knowledgeBase", R.drawable.icon_gray_education, Language.stockMenuKnowledgeCenter))
            allPopupItemList.add(create("symbolHistory", R.drawable.icon_gray_news, Language.stockMenuStockHistory))
            allPopupItemList.add(create("articleHistory", R.drawable.icon_gray_news, Language.articleHistory))
            allPopupItemList.add(create("calculator", R.drawable.icon_gray_calculator, Language.calculator))
            allPopupItemList.add(create("website", R.drawable.icon_gray_world,"Website: https://site.example/"))
            allPopupItemList.add(create("profile", R.drawable.icon_gray_user, Language.profile))
            allPopupItemList.add(create("datasync", R.drawable.icon_gray_refresh, Language.dataSync))
            allPopupItemList.add(create("settings", R.drawable.icon_gray_setting, Language.settings))
            return allPopupItemList
        }

        fun buildDefaultPopupItemList(): List<PopupItem> {
            val defaultList = mutableListOf<PopupItem>()
            for (identifier in defaultPopupItemIdentifierList) {
                // An identifier with no catalog entry is skipped, not an error.
                sharedAllPopupItemDictionary[identifier]?.let {
                    defaultList.add(it)
                }
            }
            return defaultList
        }

        fun create(identifier: String, name: String = stringEmpty): PopupItem {
            val popupItem = PopupItem()
            popupItem.identifier = identifier
            popupItem.name = name
            popupItem.icon = 0
            return popupItem
        }

        /**
         * A call passing an Int icon resolves to this overload; the other one always leaves icon
         * at 0.
         */
        fun create(identifier: String, icon: Int = 0, name: String = stringEmpty): PopupItem {
            val popupItem = PopupItem()
            popupItem.identifier = identifier
            popupItem.icon = icon
            popupItem.name = name
            return popupItem
        }

        /**
         * Returns catalog entries that are absent from the user's list, in catalog order. With the
         * default list, "bitcoin" is returned but "stockPortfolio" is not.
         */
        fun getUnusedPopupItemList(): List<PopupItem> {
            val unUsedArray = mutableListOf<PopupItem>()
            for (item in allPopupItemList) {
                if (sharedPopupItemDictionary[item.identifier] == null) {
                    unUsedArray.add(item)
                }
            }
            return unUsedArray
        }

        fun buildSharedAllPopupItemDictionary(): Map<String, PopupItem> {
            val allDictionary = mutableMapOf<String, PopupItem>()
            for (item in allPopupItemList) {
                // When an identifier repeats, the later entry overwrites the earlier one.
                allDictionary[item.identifier] = item
            }
            return allDictionary
        }
        fun buildSharedPopupItemDictionary(): Map<String, PopupItem> {
            return toPopupItemDictionary()
        }
        /**
         * This reflects instanceAll as of its last rebuild, so it must be rebuilt after
         * instanceAll changes; saveAll does this.
         */
        fun toPopupItemDictionary(): Map<String, PopupItem> {
            val dictionary = mutableMapOf<String, PopupItem>()
            for (popupItem in instanceAll) {
                dictionary[popupItem.identifier] = popupItem
            }
            return dictionary
        }

        /**
         * Clearing the stored value makes loadAll fall back to the defaults during the rebuilds
         * that follow.
         */
        fun resetToDefault() {
            Setting.instance.bottomPopupList = stringEmpty
            instanceReset()
            resetSharedDictionary()
        }

        /**
         * The final loadAll runs after defaultPopupItemList is rebuilt, so an empty stored value
         * yields the current default items.
         */
        fun resetSharedDictionary() {
            instanceAll = loadAll()
            allPopupItemList = buildAllPopupItemList()
            sharedAllPopupItemDictionary = buildSharedAllPopupItemDictionary()

            defaultPopupItemIdentifierList  = buildDefaultPopupItemIdentifierList()
            defaultPopupItemList = buildDefaultPopupItemList()
            instanceAll = loadAll()
            sharedPopupItemDictionary = buildSharedPopupItemDictionary()
        }

        val hasPopupItem: Boolean
            get() = instanceAll.isEmpty().not()

        /**
         * Returns true when no stored item carries this identifier.
         */
        fun isIdentifierUniqueInStorage(identifier: String): Boolean {
            return popupItemInStorageWithIdentifier(identifier) == null
        }

        fun popupItemInStorageWithIdentifier(identifier: String): PopupItem? {
            for (popupItem in instanceAll) {
                if (popupItem.identifier == identifier) return popupItem
            }
            return null
        }

        /**
         * There are three cases. If this exact object is stored, the list is just persisted. If a
         * different object shares its identifier, that object is replaced at the same position.
         * Otherwise the item is appended at the end. The method always returns true.
         */
        fun save(popupItem: PopupItem): Boolean {
            if (popupItem.isInStorage()) {
                saveInstanceAll()
            } else {
                val counterpartInStorage = popupItem.counterpartInStorage()
                if (counterpartInStorage != null) {
                    val index = instanceAll.indexOf(counterpartInStorage)
                    if (index != -1) {
                        instanceAll[index] = popupItem
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(popupItem)
                    saveInstanceAll()
                }
            }
            return true
        }
        /**
         * Removes either this object or the first stored item with its identifier. It returns
         * false, and writes nothing, when neither is present.
         */
        fun delete(popupItem: PopupItem): Boolean {
            val inStoragePopupItem = popupItem.popupItemInStorage()
            if (inStoragePopupItem != null) {
                instanceAll.remove(inStoragePopupItem)
                saveInstanceAll()
                return true
            }
            return false
        }

        fun deleteAtIndex(index: Int): Boolean {
            // An out-of-range index returns false and leaves both the list and the stored JSON
            // unchanged.
            if (index < 0 || index >= instanceAll.size) return false
            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }

        /**
         * For example, in [A, B, C], move(0, 2) removes A to give [B, C], then inserts it at index
         * 2 to give [B, C, A].
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex < 0 || fromIndex >= instanceAll.size) return false
            if (toIndex < 0 || toIndex >= instanceAll.size) return false

            val item = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, item)
            saveInstanceAll()
            return true
        }

        /**
         * An identifier that is not in the catalog keeps its default name and icon 0.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): PopupItem {
            val popupItem = PopupItem()
            popupItem.identifier = Util.dictionaryString(dictionary, "identifier")
            sharedAllPopupItemDictionary[popupItem.identifier]?.let {
                popupItem.name = it.name
                popupItem.icon = it.icon
            }
            return popupItem
        }

        fun toDictionaryList(popupItemList: List<PopupItem>): JsonArray<JsonObject> {
            val itemList = JsonArray<JsonObject>()
            for (popupItem in popupItemList) {
                itemList.add(popupItem.toDictionary())
            }
            return itemList
        }

        /**
         * Keeps the input order, which is the order the user arranged.
         */
        fun fromDictionaryList(popupItemItemList: List<Map<String, Any?>>): MutableList<PopupItem> {
            val popupItemList = mutableListOf<PopupItem>()
            for (dictionary in popupItemItemList) {
                popupItemList.add(fromDictionary(dictionary))
            }
            return popupItemList
        }
        fun saveInstanceAll() {
            saveAll(instanceAll)
        }
        /**
         * With no stored value, the result is a new list that holds the same PopupItem objects as
         * defaultPopupItemList.
         */
        fun loadAll(): MutableList<PopupItem> {
            val saveData = Setting.instance.bottomPopupList
            val popupItemList = mutableListOf<PopupItem>()
            if (saveData.isEmpty()) {
                popupItemList.addAll(defaultPopupItemList)
            } else {
                for (dictionary in Util.jsonListDecode(saveData)) {
                    popupItemList.add(PopupItem.fromDictionary(dictionary))
                }
            }
            return popupItemList
        }

        /**
         * resetSharedDictionary reloads instanceAll from the JSON just written. After any save,
         * instanceAll holds new objects rebuilt from identifiers, and references taken before the
         * save are no longer its members.
         */
        fun saveAll(allPopupItem: List<PopupItem>) {
            Setting.instance.bottomPopupList = Util.jsonEncode(toDictionaryList(allPopupItem))
            resetSharedDictionary()
        }

    }
}

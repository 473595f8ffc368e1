/*
 * Keeps the catalog of home-screen widgets and the user's ordered list of chosen widgets, stored
 * as a JSON string in Setting.instance.homeWidgetList. The companion builds a map of every known
 * widget by identifier and derives the default list from it. It then loads instanceAll from the
 * stored string, and from these builds the user list, the enabled list and an identifier-keyed
 * map. Each write stores only identifier and enabled for each widget, then rebuilds every shared
 * value, so name and type come back from the catalog on load. Callers either edit instanceAll
 * through save, delete and move, or pass a whole list to saveUserHomeWidgetList.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class HomeWidget {
    var identifier = stringEmpty
    var name = stringEmpty
    /**
     * Stays IndexFuture for a decoded widget whose identifier has no catalog entry, because
     * fromDictionary only overwrites it on a catalog match.
     */
    var type = HomeWidgetType.IndexFuture
    var enabled = true

    /**
     * Writes only identifier and enabled; name and type are not stored and are looked up again by
     * fromDictionary.
     */
    fun toDictionary(): JsonObject {
        val result = JsonObject()

        result["identifier"] = identifier
        result["enabled"] = enabled

        return result
    }

    /**
     * Compares with ==, and HomeWidget does not override equals, so this is true only when this
     * exact object is in instanceAll, not a copy with the same fields.
     */
    fun isInStorage(): Boolean {
        instanceAll.forEach {
            if (it == this) {
                return true
            }
        }

        return false
    }

    /**
     * Matches by identifier instead of identity and returns the first match, so a freshly decoded
     * copy finds the stored entry with its identifier.
     */
    fun counterpartInStorage(): HomeWidget? {
        instanceAll.forEach {
            if (it.identifier == identifier) {
                return it
            }
        }

        return null
    }

    /**
     * Prefers the same object, then falls back to identifier matching; returns null when neither
     * finds anything in instanceAll.
     */
    fun homeWidgetInStorage(): HomeWidget? {
        return if (isInStorage()) {
            this
        } else {
            counterpartInStorage()
        }
    }

    /**
     * These properties initialize in declaration order, and later builders read earlier ones. The
     * default list and loadAll (through fromDictionary) need the catalog map, and the enabled list
     * needs the user list, so reordering them would let a builder read a property that is not yet
     * set.
     */
    companion object {
        var sharedAllHomeWidgetDictionary = buildSharedAllHomeWidgetDictionary()
        var defaultHomeWidgetList = buildDefaultHomeWidgetList()

        var instanceAll = loadAll()

        var sharedUserHomeWidgetList = userHomeWidgetList()
        var sharedHomeWidgetDictionary = toHomeWidgetDictionary()
        var sharedEnabledHomeWidgetList = enabledHomeWidgetList()

        /**
         * When nothing is stored, this returns the shared default list object itself, not a copy.
         */
        fun userHomeWidgetList(): List<HomeWidget> {
            val string = Setting.instance.homeWidgetList

            return if (string.isEmpty()) {
                defaultHomeWidgetList
            } else {
                HomeWidget.jsonToList(string)
            }
        }

        /**
         * Filters sharedUserHomeWidgetList rather than instanceAll, so it reflects the list as of
         * the last resetSharedDictionary; each call returns a new list.
         */
        fun enabledHomeWidgetList(): MutableList<HomeWidget> {
            var result = mutableListOf<HomeWidget>()

            for (widget in sharedUserHomeWidgetList) {
                if (widget.enabled) {
                    result.add(widget)
                }
            }

            return result
        }

        fun saveUserHomeWidgetList(homeWidgetList: List<HomeWidget>) {
            val string = listToJson(homeWidgetList)

            Setting.instance.homeWidgetList = string

            // instanceReset must run before resetSharedDictionary, because toHomeWidgetDictionary
            // reads instanceAll and would otherwise be built from the list as it was before this
            // save.
            instanceReset()

            resetSharedDictionary()
        }

        fun defaultHomeWidgetIdentifierList(): List<String> {
            return arrayListOf("cryptoCap", "majorCryptos", "homeStocks", "portfolio", "newsHeadline")
        }

        /**
         * Sets which widgets the customization list offers and in what order; indexFuture,
         * sectorOverview, sectorMap, trendingStocks and earningStocks are in the catalog but not
         * offered here.
         */
        fun availableHomeWidgetIdentifierList(): List<String> {
            return arrayListOf("cryptoCap", "majorCryptos", "homeStocks", "watchlist", "portfolios", "portfolio", "portfolio1", "portfolio2", "newsHeadline")
        }

        /**
         * Builds new objects on every call, all enabled and named from Language at call time, so
         * objects from two calls are never == to each other.
         */
        fun allHomeWidgetList(): MutableList<HomeWidget> {
            val result = mutableListOf<HomeWidget>()

            result.add(create(identifier = "indexFuture", type = HomeWidgetType.IndexFuture, name = Language.homeWidgetIndexFuture))
            result.add(create(identifier = "watchlist", type = HomeWidgetType.Watchlist, name = Language.watchlist))
            result.add(create(identifier = "newsHeadline", type = HomeWidgetType.NewsHeadline, name = Language.stockMenuNewsHeadline))
            result.add(create(identifier = "sectorOverview", type = HomeWidgetType.SectorOverview, name = Language.stockSectorOverview))
            result.add(create(identifier = "sectorMap", type = HomeWidgetType.SectorMap, name = Language.stockMenuTopCryptos))
            result.add(create(identifier = "trendingStocks", type = HomeWidgetType.TrendingStocks, name = Language.stockTrendingStocks))
            result.add(create(identifier = "earningStocks", type = HomeWidgetType.EarningStocks, name = Language.stockEarningsStocks))
            result.add(create(identifier = "homeStocks", type = HomeWidgetType.HomeStocks, name = Language.stockHomeCryptos))
            result.add(create(identifier = "cryptoCap", type = HomeWidgetType.CryptoCap, name = Language.cryptoCapTotal))
            result.add(create(identifier = "majorCryptos", type = HomeWidgetType.MajorCryptos, name = Language.homeWidgetMajorCryptos))
            result.add(create(identifier = "portfolios", type = HomeWidgetType.Portfolios, name = Language.stockAllPortfolios))
            result.add(create(identifier = "portfolio", type = HomeWidgetType.Portfolio, name = Language.stockPortfolioFirst))
            result.add(create(identifier = "portfolio1", type = HomeWidgetType.Portfolio1, name = Language.stockPortfolioSecond))
            result.add(create(identifier = "portfolio2", type = HomeWidgetType.Portfolio2, name = Language.stockPortfolioThird))

            return result
        }

        /**
         * Returns the catalog objects themselves and sets their enabled flag in place. The change
         * is therefore visible through sharedAllHomeWidgetDictionary and the default list, which
         * share those objects, until the next rebuild.
         */
        fun getAvailableHomeWidgetList(): MutableList<HomeWidget> {
            val result = mutableListOf<HomeWidget>()

            for (itemIdentifier in availableHomeWidgetIdentifierList()) {
                sharedAllHomeWidgetDictionary[itemIdentifier]?.apply {
                    // Widgets absent from the user's list are shown as disabled
                    var existingEnabled = false
                    for (existingWidget in sharedUserHomeWidgetList) {
                        // Inside apply, identifier and enabled refer to the catalog widget, so
                        // this compares the user's entry with the catalog entry, and the first
                        // match wins.
                        if (existingWidget.identifier == identifier) {
                            existingEnabled = existingWidget.enabled
                            break
                        }
                    }

                    enabled = existingEnabled
                    result.add(this)
                }
            }

            return result
        }

        /**
         * Identifiers without a catalog entry are skipped; the result holds the same objects as
         * sharedAllHomeWidgetDictionary.
         */
        fun buildDefaultHomeWidgetList(): MutableList<HomeWidget> {
            val result = mutableListOf<HomeWidget>()

            for (itemIdentifier in defaultHomeWidgetIdentifierList()) {
                sharedAllHomeWidgetDictionary[itemIdentifier]?.also { result.add(it) }
            }

            return result
        }

        fun create(identifier: String, type: HomeWidgetType, name: String): HomeWidget {
            val result = HomeWidget()

            result.identifier = identifier
            result.type = type
            result.name = name
            result.enabled = true

            return result
        }

        /**
         * A later widget with the same identifier would replace an earlier one; the catalog's 14
         * identifiers are distinct, so the map has 14 entries.
         */
        fun buildSharedAllHomeWidgetDictionary(): Map<String, HomeWidget> {
            val result = mutableMapOf<String, HomeWidget>()

            for (it in allHomeWidgetList()) {
                result[it.identifier] = it
            }

            return result
        }

        /**
         * Built from instanceAll, not the user list; if identifiers repeat, the last entry wins.
         */
        fun toHomeWidgetDictionary(): Map<String, HomeWidget> {
            return mutableMapOf<String, HomeWidget>().also { result ->
                instanceAll.forEach {
                    result[it.identifier] = it
                }
            }
        }

        fun resetToDefault() {
            Setting.instance.homeWidgetList = stringEmpty

            // Same order as saveUserHomeWidgetList: instanceAll is reloaded before the shared
            // values are rebuilt.
            instanceReset()

            resetSharedDictionary()
        }

        /**
         * Inserts the catalog widget for identifier in front of identifierBefore in the enabled
         * list, then stores that list as the whole user list. It does nothing if identifier is
         * already enabled or unknown to the catalog. Example: for enabled [a, b, c] and
         * identifierBefore b, the result is [a, new, b, c]. If identifierBefore is not in the
         * list, the index is size - 1, giving [a, b, new, c]. For an empty list the result is
         * [new].
         */
        fun addHomeWidget(identifier: String, identifierBefore: String) {
            // This is the shared list itself, not a copy, so the insert below changes
            // sharedEnabledHomeWidgetList until saveUserHomeWidgetList rebuilds it.
            val enabledHomeWidgetList = sharedEnabledHomeWidgetList

            enabledHomeWidgetList.forEach {
                if (it.identifier == identifier) {
                    return
                }
            }

            val beforeIndex: Int = run {
                for (i in enabledHomeWidgetList.indices) {
                    val item = enabledHomeWidgetList[i]
                    if (item.identifier == identifierBefore) {
                        return@run i
                    }
                }
                return@run -1
            }

            val index = if (beforeIndex == -1) {
                if (enabledHomeWidgetList.isEmpty()) {
                    0
                } else {
                    enabledHomeWidgetList.size - 1
                }
            } else {
                beforeIndex
            }

            val homeWidget = allHomeWidgetList().firstOrNull { it.identifier == identifier }

            if (homeWidget != null) {
                enabledHomeWidgetList.add(index, homeWidget)

                // Only enabled widgets are passed here, so entries stored as disabled are left out
                // of the saved list.
                saveUserHomeWidgetList(enabledHomeWidgetList)
            }
        }

        /**
         * Reads instanceAll as it is, so instanceAll must already match the stored string when
         * this runs.
         */
        fun resetSharedDictionary() {
            sharedAllHomeWidgetDictionary = buildSharedAllHomeWidgetDictionary()
            defaultHomeWidgetList = buildDefaultHomeWidgetList()

            sharedUserHomeWidgetList = userHomeWidgetList()
            sharedHomeWidgetDictionary = toHomeWidgetDictionary()
            sharedEnabledHomeWidgetList = enabledHomeWidgetList()
        }

        fun listToJson(homeWidgetList: List<HomeWidget>): String {
            val array = toDictionaryList(homeWidgetList)

            return Util.jsonEncode(array)
        }

        fun jsonToList(json: String): List<HomeWidget> {
            val dictionaryList = Util.jsonListDecode(json)

            return fromDictionaryList(dictionaryList)
        }

        /**
         * Reads only identifier and enabled. Name and type are copied from the catalog entry when
         * the identifier is known; otherwise they keep the field defaults.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): HomeWidget {
            val result = HomeWidget()

            result.identifier = Util.dictionaryString(dictionary, "identifier")
            result.enabled = Util.dictionaryBoolean(dictionary, "enabled")

            sharedAllHomeWidgetDictionary[result.identifier]?.also {
                result.name = it.name
                result.type = it.type
            }

            return result
        }

        fun toDictionaryList(homeWidgetList: List<HomeWidget>): JsonArray<JsonObject> {
            val result = JsonArray<JsonObject>()

            homeWidgetList.forEach {
                result.add(it.toDictionary())
            }

            return result
        }

        fun fromDictionaryList(homeWidgetItemList: List<Map<String, Any?>>): List<HomeWidget> {
            val result = mutableListOf<HomeWidget>()

            homeWidgetItemList.forEach {
                result.add(fromDictionary(it))
            }

            return result
        }

        fun instanceReset() {
            // loadAll decodes new objects, so objects taken from instanceAll before this call are
            // not == to the reloaded ones, which matters for isInStorage.
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll(): MutableList<HomeWidget> {
            // Unlike userHomeWidgetList, this has no default fallback: instanceAll holds whatever
            // the stored string decodes to.
            return Util.jsonListDecode(Setting.instance.homeWidgetList).map { fromDictionary(it) }.toMutableList()
        }

        /**
         * Does not reload instanceAll, so the objects already in it remain the stored instances
         * after a save and isInStorage keeps finding them.
         */
        fun saveAll(allHomeWidget: List<HomeWidget>) {
            Setting.instance.homeWidgetList = Util.jsonEncode(toDictionaryList(allHomeWidget))

            resetSharedDictionary()
        }

        fun isIdentifierUniqueInStorage(identifier: String): Boolean {
            return homeWidgetInStorageWithIdentifier(identifier) == null
        }

        fun homeWidgetInStorageWithIdentifier(identifier: String): HomeWidget? {
            return instanceAll.firstOrNull { it.identifier == identifier }
        }

        /**
         * There are three cases. The same object already in instanceAll is saved as it is. An
         * object whose identifier matches a stored one replaces it at that position. Anything else
         * is appended. Every path returns true.
         */
        fun save(homeWidget: HomeWidget): Boolean {
            when {
                homeWidget.isInStorage() -> {
                    saveInstanceAll()

                    return true
                }
                else -> {
                    homeWidget.counterpartInStorage()?.also {
                        val existingHomeWidgetIndex = instanceAll.indexOf(it)

                        if (existingHomeWidgetIndex != -1) {
                            instanceAll[existingHomeWidgetIndex] = homeWidget
                            saveInstanceAll()

                            return true
                        }

                        return true
                    }

                    instanceAll.add(homeWidget)
                    saveInstanceAll()

                    return true
                }
            }
        }

        /**
         * Removes the same object, or failing that the first entry with the same identifier;
         * returns false without saving when neither is found.
         */
        fun delete(homeWidget: HomeWidget): Boolean {
            return homeWidget.homeWidgetInStorage()?.let { homeWidgetInStorage ->
                instanceAll.remove(homeWidgetInStorage)
                saveInstanceAll()

                true
            } ?: false
        }

        fun deleteAtIndex(index: Int): Boolean {
            return if (index in instanceAll.indices) {
                instanceAll.removeAt(index)
                saveInstanceAll()

                true
            } else {
                false
            }
        }

        /**
         * Both indices are checked against the list before removal, and the insert goes into the
         * shortened list. Example: move(0, 2) on [a, b, c, d] removes a to give [b, c, d], then
         * inserts at 2 for [b, c, a, d]. A toIndex equal to the last index appends.
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            when (true) {
                ((fromIndex in instanceAll.indices) && (toIndex in instanceAll.indices)) -> {

                    val item = instanceAll[fromIndex]

                    instanceAll.removeAt(fromIndex)
                    instanceAll.add(toIndex, item)

                    saveInstanceAll()

                    return true
                }
                else -> {
                    return false
                }
            }
        }
    }
}

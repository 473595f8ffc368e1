/*
 * Keeps the user's ordered list of favorite actions, persisted as a JSON array of identifiers in
 * Setting.instance.favoriteActionList, and rebuilds each entry's name and icon from
 * PopupItem.sharedAllPopupItemDictionary on every load. The companion holds the shared state: a
 * fixed catalogue of choosable identifiers, a default selection, the live list instanceAll, and
 * identifier-keyed maps over both. Every change edits instanceAll, then saveAll encodes it into
 * the setting and resetSharedDictionary reloads everything from that string, so instanceAll and
 * its items are new objects after each save. An empty setting string means the defaults are in
 * use.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

/**
 * A favorite entry; only identifier is persisted, while name and icon come from the popup
 * catalogue whenever entries are built or loaded.
 */
class FavoriteAction {

    var identifier = stringEmpty
    var name = stringEmpty
    var icon: Int = 0

    /**
     * Uses == on a class without its own equals, so this is an identity test against the current
     * instanceAll; after any save reloads the list, a previously held object is no longer found
     * here.
     */
    val isInStorage: Boolean
        get() {
            for (item in FavoriteAction.instanceAll) if (item == this) return true
            return false
        }

    /**
     * Matches by identifier rather than identity and returns the first stored entry with the same
     * id, which may be this object itself.
     */
    fun counterpartInStorage(): FavoriteAction? {
        for (item in FavoriteAction.instanceAll) {
            if (item.identifier == identifier) return item
        }
        return null
    }

    /**
     * Prefers the exact stored object, else the stored entry sharing its identifier; null when
     * neither exists.
     */
    fun favoriteActionInStorage(): FavoriteAction? {
        return if (this.isInStorage) this else counterpartInStorage()
    }

    /**
     * Only the identifier is written, so a change to a popup item's name or icon shows up on the
     * next load without touching saved data.
     */
    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict.put("identifier", identifier)
        return dict
    }

    companion object {

        /**
         * Initialization order matters: allFavoriteActionList reads the identifier list above it,
         * both maps read the lists above them, and loadAll falls back to
         * defaultFavoriteActionList, which must already exist.
         */
        var favoriteActionIdentifierList = buildFavoriteActionIdentifierList()
        var allFavoriteActionList = buildAllFavoriteActionList()
        var sharedAllFavoriteActionDictionary = buildSharedAllFavoriteActionDictionary()
        var defaultFavoriteActionIdentifierList = buildDefaultFavoriteActionIdentifierList()
        var defaultFavoriteActionList = buildDefaultFavoriteActionList()
        var instanceAll = FavoriteAction.loadAll()
        var sharedFavoriteActionDictionary = buildSharedFavoriteActionDictionary()

        /**
         * Rebuilds in declaration order, so loadAll sees a freshly built
         * defaultFavoriteActionList.
         */
        fun instanceReset() {
            favoriteActionIdentifierList = buildFavoriteActionIdentifierList()
            allFavoriteActionList = buildAllFavoriteActionList()
            sharedAllFavoriteActionDictionary = buildSharedAllFavoriteActionDictionary()
            defaultFavoriteActionIdentifierList = buildDefaultFavoriteActionIdentifierList()
            defaultFavoriteActionList = buildDefaultFavoriteActionList()
            instanceAll = loadAll()
            sharedFavoriteActionDictionary = buildSharedFavoriteActionDictionary()
        }

        fun addFavoriteAction(newFavoriteActionName: String, afterPrimaryFavoriteActionName: String, secondaryFavoriteActionName: String) {
            // An empty setting means the defaults were never saved, and in that state nothing is
            // added. The contains checks are plain substring tests on the encoded JSON text, and
            // the third check rejects names that are not in the catalogue.
            if (Setting.instance.favoriteActionList.length <= 0) return
            if (Setting.instance.favoriteActionList.contains(newFavoriteActionName)) return
            if (sharedAllFavoriteActionDictionary[newFavoriteActionName] == null) return

            var indexA: Int? = null
            var indexB: Int? = null

            // The primary anchor wins; the secondary one is only looked up when the primary is absent
            for (i in instanceAll.indices) {
                if (instanceAll[i].identifier == afterPrimaryFavoriteActionName) {
                    indexA = i
                    break
                }
            }
            if (indexA == null) {
                for (i in instanceAll.indices) {
                    if (instanceAll[i].identifier == secondaryFavoriteActionName) {
                        indexB = i
                        break
                    }
                }
            }

            // Example: with five favorites and the anchor at index 2, the new item goes to index
            // 3; with the anchor at index 4, the last, addIndex stays null and the item is
            // appended, which lands in the same place. With no anchor found it is also appended.
            var addIndex: Int? = null

            if (indexA != null) {
                if (indexA < instanceAll.size - 1) addIndex = indexA + 1
            } else if (indexB != null) {
                if (indexB < instanceAll.size - 1) addIndex = indexB + 1
            }

            var newFavoriteAction: FavoriteAction? = null
            // Takes the last catalogue entry with that identifier; the dictionary check above
            // ensures at least one exists. The catalogue object itself is inserted.
            allFavoriteActionList.filter { item -> item.identifier == newFavoriteActionName }.forEach({ newFavoriteAction = it })

            if (newFavoriteAction != null) {
                if (addIndex != null) {
                    instanceAll.add(addIndex, newFavoriteAction!!)
                } else {
                    instanceAll.add(newFavoriteAction!!)
                }
            }

            // saveInstanceAll already ends in resetSharedDictionary, so the next call rebuilds
            // everything a second time from the same saved string.
            saveInstanceAll()
            resetSharedDictionary()
        }

        fun removeFavoriteAction(favoriteActionName: String) {
            if (Setting.instance.favoriteActionList.length <= 0) return
            if (!Setting.instance.favoriteActionList.contains(favoriteActionName)) return

            // Breaking right after remove matters: continuing the for loop over the modified
            // ArrayList would throw ConcurrentModificationException. Only the first match is
            // removed.
            for (item in instanceAll) {
                if (item.identifier == favoriteActionName) {
                    instanceAll.remove(item)
                    break
                }
            }

            saveInstanceAll()
            resetSharedDictionary()
        }

        /**
         * Order here is the default order of favorites. Some identifiers, such as marketOverview
         * and profile, are not in buildFavoriteActionIdentifierList, so once removed they are
         * neither offered by unusedFavoriteActionList nor accepted by addFavoriteAction;
         * resetToDefault brings them back.
         */
        fun buildDefaultFavoriteActionIdentifierList(): List<String> {
            return arrayListOf<String>(
                    "marketOverview",
                    "bitcoin",
                    "strategies",
                    "aiChat",
                    "stockWatchlist",
                    "stockWatchlistList",
                    "stockPortfolio",
                    "stockComparison",
                    "cryptoStatsCap",
                    "cryptoConversion",
                    "stockTags",
                    "virtualTrading",
                    "virtualTradingLeaderboard",
                    "newsStream",
                    "stockAlerts",
                    "stockNotes",
                    "notifications",
                    "stockChartConfig",
                    "unlistedSymbols",
                    "website",
                    "profile",
                    "settings")
        }

        /**
         * Catalogue of identifiers a user may pick; its order sets the order of
         * allFavoriteActionList and of unusedFavoriteActionList.
         */
        fun buildFavoriteActionIdentifierList(): List<String> {
            return arrayListOf<String>(
                    "bitcoin",
                    "stockWatchlist",
                    "stockWatchlistList",
                    "stockPortfolio",
                    "cryptoStatsCap",
                    "cryptoConversion",
                    "trendingSentimentStocks",
                    "virtualTrading",
                    "stockTags",
                    "unlistedSymbols",
                    "backtestingList",
                    "backtestingStocks",
                    "backtestingStrategies",
                    "stockWatchlistScan",
                    "stockAlerts",
                    "notifications",
                    "stockNotes",
                    "stockChartConfig",
                    "symbolHistory",
                    "articleHistory",
                    "calculator",
                    "website",
                    "datasync",
                    "strategies",
                    "aiChat",
                    "settings")
        }

        fun create(identifier: String, icon: Int, name: String): FavoriteAction {
            val favoriteAction = FavoriteAction()
            favoriteAction.identifier = identifier
            favoriteAction.icon = icon
            favoriteAction.name = name
            return favoriteAction
        }

        /**
         * Identifiers with no popup item, or whose popup item has an empty identifier or name, are
         * skipped, so the result can be shorter than the identifier list. Each call makes new
         * objects.
         */
        fun buildDefaultFavoriteActionList(): List<FavoriteAction> {
            val list = ArrayList<FavoriteAction>()
            val sharedAllPopupItemDictionary = PopupItem.sharedAllPopupItemDictionary

            for (identifier in defaultFavoriteActionIdentifierList) {
                val popupItem = sharedAllPopupItemDictionary[identifier]
                if (popupItem != null && popupItem.identifier.isNotEmpty() && popupItem.name.isNotEmpty()) {
                    list.add(FavoriteAction.create(popupItem.identifier, popupItem.icon, popupItem.name))
                }
            }

            return list
        }

        /**
         * Same filtering as the default list, applied to the full catalogue.
         */
        fun buildAllFavoriteActionList(): List<FavoriteAction> {
            val list = ArrayList<FavoriteAction>()
            val sharedAllPopupItemDictionary = PopupItem.sharedAllPopupItemDictionary

            for (identifier in favoriteActionIdentifierList) {
                val popupItem = sharedAllPopupItemDictionary[identifier]
                if (popupItem != null && popupItem.identifier.isNotEmpty() && popupItem.name.isNotEmpty()) {
                    list.add(FavoriteAction.create(popupItem.identifier, popupItem.icon, popupItem.name))
                }
            }

            return list
        }

        /**
         * Catalogue entries whose identifier is not currently a favorite, in catalogue order;
         * correct only while sharedFavoriteActionDictionary matches instanceAll.
         */
        fun unusedFavoriteActionList(): List<FavoriteAction> {
            val list = ArrayList<FavoriteAction>()
            for (favoriteAction in allFavoriteActionList) {
                if (sharedFavoriteActionDictionary[favoriteAction.identifier] == null) {
                    list.add(favoriteAction)
                }
            }
            return list
        }

        /**
         * LinkedHashMap keeps catalogue order; a repeated identifier would keep only its last
         * object.
         */
        fun buildSharedAllFavoriteActionDictionary(): Map<String, FavoriteAction> {
            val dict = LinkedHashMap<String, FavoriteAction>()
            for (item in allFavoriteActionList) dict[item.identifier] = item
            return dict
        }

        fun buildSharedFavoriteActionDictionary(): Map<String, FavoriteAction> {
            return toFavoriteActionDictionary()
        }

        /**
         * Built from instanceAll, so it goes stale after a change until resetSharedDictionary
         * runs.
         */
        fun toFavoriteActionDictionary(): Map<String, FavoriteAction> {
            val dict = LinkedHashMap<String, FavoriteAction>()
            for (item in instanceAll) dict[item.identifier] = item
            return dict
        }

        /**
         * Clearing the setting makes loadAll fall back to the defaults. Nothing is saved here, so
         * the setting stays empty and addFavoriteAction keeps returning early until a save, delete
         * or move writes a list.
         */
        fun resetToDefault() {
            Setting.instance.favoriteActionList = stringEmpty
            instanceReset()
            resetSharedDictionary()
        }

        fun resetSharedDictionary() {
            // loadAll runs first and reads defaultFavoriteActionList as it was built before this
            // call.
            instanceAll = loadAll()
            favoriteActionIdentifierList = buildFavoriteActionIdentifierList()
            allFavoriteActionList = buildAllFavoriteActionList()
            sharedAllFavoriteActionDictionary = buildSharedAllFavoriteActionDictionary()
            defaultFavoriteActionIdentifierList = buildDefaultFavoriteActionIdentifierList()
            defaultFavoriteActionList = buildDefaultFavoriteActionList()
            sharedFavoriteActionDictionary = buildSharedFavoriteActionDictionary()
        }

        /**
         * An identifier with no popup item yields an entry with an empty name, which loadAll then
         * drops.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): FavoriteAction {
            val action = FavoriteAction()
            action.identifier = Util.dictionaryString(dictionary, "identifier")
            val popupItem = PopupItem.sharedAllPopupItemDictionary[action.identifier]
            if (popupItem != null) {
                action.name = popupItem.name
                action.icon = popupItem.icon
            }
            return action
        }

        fun toDictionaryList(favoriteActionList: List<FavoriteAction>): JsonArray<JsonObject> {
            val list = JsonArray<JsonObject>()
            for (favoriteAction in favoriteActionList) {
                list.add(favoriteAction.toDictionary())
            }
            return list
        }

        /**
         * One entry per input map, in order, with no filtering; unknown identifiers come back with
         * empty names.
         */
        fun fromDictionaryList(favoriteActionItemList: List<Map<String, Any>>): List<FavoriteAction> {
            val list = ArrayList<FavoriteAction>()
            for (item in favoriteActionItemList) {
                list.add(FavoriteAction.fromDictionary(item))
            }
            return list
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        /**
         * An empty setting yields the default objects themselves, so instanceAll shares them with
         * defaultFavoriteActionList. Otherwise entries whose identifier no longer resolves to a
         * named popup item are dropped and vanish from the setting on the next save.
         */
        fun loadAll(): MutableList<FavoriteAction> {
            val list = ArrayList<FavoriteAction>()

            if (Setting.instance.favoriteActionList.isEmpty()) {
                list.addAll(FavoriteAction.defaultFavoriteActionList)
            } else {
                for (item in Util.jsonListDecode(Setting.instance.favoriteActionList)) {
                    val favoriteAction = FavoriteAction.Companion.fromDictionary(item)
                    if (favoriteAction.name.isNotEmpty()) {
                        list.add(favoriteAction)
                    }
                }
            }

            return list
        }

        /**
         * After encoding, the whole state is reloaded from the string, so instanceAll becomes a
         * new list of new objects and references taken before the call no longer pass isInStorage.
         */
        fun saveAll(allFavoriteAction: List<FavoriteAction>) {
            Setting.instance.favoriteActionList = Util.jsonEncode(FavoriteAction.toDictionaryList(allFavoriteAction))
            resetSharedDictionary()
        }

        /**
         * True when no current favorite has this identifier.
         */
        fun isIdentifierUniqueInStorage(identifier: String): Boolean {
            return favoriteActionInStorageWithIdentifier(identifier) == null
        }

        fun favoriteActionInStorageWithIdentifier(identifier: String): FavoriteAction? {
            for (item in instanceAll) {
                if (item.identifier == identifier) {
                    return item
                }
            }
            return null
        }

        /**
         * Three cases: the exact stored object is just re-saved; an object sharing an identifier
         * replaces that entry in place, keeping its position; otherwise it is appended at the end.
         * Returns true in every branch.
         */
        fun save(favoriteAction: FavoriteAction): Boolean {
            if (favoriteAction.isInStorage) {
                saveInstanceAll()
            } else if (favoriteAction.counterpartInStorage() != null) {
                val index = instanceAll.indexOf(favoriteAction.counterpartInStorage()!!)
                if (index != -1) {
                    instanceAll[index] = favoriteAction
                    saveInstanceAll()
                }
            } else {
                instanceAll.add(favoriteAction)
                saveInstanceAll()
            }
            return true
        }

        fun delete(favoriteAction: FavoriteAction): Boolean {
            // Finds the entry by identity, then by identifier; returns false without saving when
            // neither matches.
            val deletedFavoriteAction = favoriteAction.favoriteActionInStorage() ?: return false
            instanceAll.remove(deletedFavoriteAction)
            saveInstanceAll()
            return true
        }

        fun deleteAtIndex(index: Int): Boolean {
            // Out-of-range indexes return false and leave storage untouched.
            if (index < 0 || index >= instanceAll.size) return false
            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }

        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex < 0 || fromIndex >= instanceAll.size ||
                    toIndex < 0 || toIndex >= instanceAll.size) {
                return false
            }
            // Both indexes are positions in the list before the move. Example: for [A, B, C, D],
            // move(0, 2) removes A to give [B, C, D], then inserts at 2 to give [B, C, A, D], so A
            // ends at index 2; a toIndex equal to the last index appends to the shortened list.
            val movingFavoriteAction = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, movingFavoriteAction)
            saveInstanceAll()
            return true
        }
    }
}

/*
 * Builds, caches and saves the ordered groups of detail-page sections. Each group is a
 * StockDetailSectionCategory with a title, an identifier, a category type, a hidden flag and a
 * list of sections. There are hard-coded default layouts for stocks, futures and crypto. The
 * user's layout is read as JSON from Setting.instance.stockDetailSectionCategoryList, and the
 * crypto defaults are used when that string is empty. Only identifier, hidden and sectionList go
 * into the JSON; on load, title and type come back from a map of the crypto defaults keyed by
 * identifier. The companion's shared fields are views computed when the class loads and recomputed
 * together by reloadSharedData, which saving a layout triggers.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

/**
 * One category of detail sections. The default builders create new instances on every call, so the
 * nav builders below can set hidden or hideTitle on what they return without touching the cached
 * template map.
 */
class StockDetailSectionCategory {
    companion object {
        /**
         * This map must be initialized before any field below that decodes stored JSON. That
         * decoding runs through fromDictionary, which looks up identifiers in this map, so moving
         * this line down would have lookups read a field that is not yet set.
         */
        var sharedStockDetailSectionCategory = buildStockDetailSectionCategory()
        var sharedUserVisibleNavStockDetailSectionCategoryList = userVisibleNavStockDetailSectionCategoryList()
        var sharedFutureNavStockDetailSectionCategoryList = navFutureDetailSectionCategoryList()

        /**
         * Must be initialized before sharedMainStockDetailSectionList, because
         * mainStockDetailSectionList reads index 0 of this cached list rather than rebuilding it.
         */
        var sharedUserStockDetailSectionCategoryList = userStockDetailSectionCategoryList()

        var sharedCyrptoReadOnlyDetailSectionCategoryList = buildCyrptoReadOnlyDetailSectionCategoryList()
        var sharedCyrptoReadOnlyMainDetailSectionList = buildCyrptoReadOnlyMainDetailSectionList()

        var sharedMainStockDetailSectionList = mainStockDetailSectionList()
        var sharedMainFutureDetailSectionList = mainFutureDetailSectionList()

        /**
         * Recomputes every cache in the same order as the initializers above, for the same
         * dependency reasons. After the stored layout changes, the shared lists show the old JSON
         * until this runs.
         */
        fun reloadSharedData() {
            sharedStockDetailSectionCategory = buildStockDetailSectionCategory()
            sharedUserVisibleNavStockDetailSectionCategoryList = userVisibleNavStockDetailSectionCategoryList()
            sharedFutureNavStockDetailSectionCategoryList = navFutureDetailSectionCategoryList()

            sharedUserStockDetailSectionCategoryList = userStockDetailSectionCategoryList()

            sharedCyrptoReadOnlyDetailSectionCategoryList = buildCyrptoReadOnlyDetailSectionCategoryList()
            sharedCyrptoReadOnlyMainDetailSectionList = buildCyrptoReadOnlyMainDetailSectionList()

            sharedMainStockDetailSectionList = mainStockDetailSectionList()
            sharedMainFutureDetailSectionList = mainFutureDetailSectionList()
        }

        /**
         * The result is a new list: the cached user main category's sections, then a TabNav
         * marker, then the given category's sections, then a Footer marker. For example, a main
         * category with 7 sections and a given category with 2 give 7 + 1 + 2 + 1 = 11 entries.
         * The caller's category is not changed, because addAll only copies its references into the
         * new list.
         */
        fun stockDetailSectionListWithMainStockDetailSectionList(stockDetailSectionCategory: StockDetailSectionCategory): MutableList<StockDetailSection> {
            val stockDetailSectionList = mainStockDetailSectionList()

            stockDetailSectionList.addAll(stockDetailSectionCategory.sectionList)
            appendStockDetailSection(StockDetailSectionType.Footer, stockDetailSectionList)

            return stockDetailSectionList
        }

        /**
         * Same layout as the stock variant, but the head of the list comes from the default future
         * Main category, so saved user settings have no effect here.
         */
        fun futureDetailSectionListWithMainStockDetailSectionList(stockDetailSectionCategory: StockDetailSectionCategory): MutableList<StockDetailSection> {
            val stockDetailSectionList = mainFutureDetailSectionList()

            stockDetailSectionList.addAll(stockDetailSectionCategory.sectionList)
            appendStockDetailSection(StockDetailSectionType.Footer, stockDetailSectionList)

            return stockDetailSectionList
        }

        /**
         * Marker sections carry only a type. Every other field keeps whatever the
         * StockDetailSection constructor gives it.
         */
        fun appendStockDetailSection(sectionType: StockDetailSectionType, toList: MutableList<StockDetailSection>) {
            val section = StockDetailSection()
            section.sectionType = sectionType
            toList.add(section)
        }

        /**
         * Keeps only the categories not flagged hidden. A category can be hidden because the user
         * saved it that way, or because userNavStockDetailSectionCategoryList forced an empty
         * category to hidden.
         */
        fun userVisibleNavStockDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            val navStockDetailSectionCategoryList: MutableList<StockDetailSectionCategory> = mutableListOf()

            for (navStockDetailSectionCategory in userNavStockDetailSectionCategoryList()) {
                if (!navStockDetailSectionCategory.hidden) {
                    navStockDetailSectionCategoryList.add(navStockDetailSectionCategory)
                }
            }

            return navStockDetailSectionCategoryList
        }

        fun userNavStockDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // An empty settings string means no layout has been saved, so the crypto defaults are
            // used. Any non-empty string is decoded as the user's saved category list.
            val jsonString = Setting.instance.stockDetailSectionCategoryList
            var stockDetailSectionCategoryList = if (jsonString.isEmpty()) {
                defaultDetailSectionCategoryList()
            } else {
                jsonToList(jsonString)
            }

            // Main is dropped because its sections already head every page built by
            // stockDetailSectionListWithMainStockDetailSectionList. A decoded entry whose
            // identifier has no template also ends up here as type Main (see fromDictionary), so
            // it is dropped too. filter returns a new list, which is why the variable is a var.
            stockDetailSectionCategoryList = stockDetailSectionCategoryList.filter { it.categoryType != StockDetailSectionCategoryType.Main }
            for (stockDetailSectionCategory in stockDetailSectionCategoryList) {
                // An empty category is forced hidden even if it was saved as visible. A category
                // with exactly one section keeps its hidden flag, and its only section is marked
                // hideTitle. A category with two or more sections is left as it was.
                if (stockDetailSectionCategory.sectionList.isEmpty()) {
                    stockDetailSectionCategory.hidden = true
                }
                else if (stockDetailSectionCategory.sectionList.count() == 1) {
                    stockDetailSectionCategory.sectionList.first().hideTitle = true
                }
            }
            return stockDetailSectionCategoryList
        }

        fun navFutureDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // Future tabs always come from the defaults, never from saved settings. Unlike the
            // user-visible and crypto read-only paths, categories forced hidden here are returned
            // rather than filtered out, so callers must check hidden themselves.
            var navStockDetailSectionCategoryList = defaultFutureDetailSectionCategoryList()
            navStockDetailSectionCategoryList = navStockDetailSectionCategoryList.filter { it.categoryType != StockDetailSectionCategoryType.Main }
            for (stockDetailSectionCategory in navStockDetailSectionCategoryList) {
                if (stockDetailSectionCategory.sectionList.isEmpty()) {
                    stockDetailSectionCategory.hidden = true
                }
                else if (stockDetailSectionCategory.sectionList.count() == 1) {
                    stockDetailSectionCategory.sectionList.first().hideTitle = true
                }
            }
            return navStockDetailSectionCategoryList
        }

        fun userStockDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // Unlike the nav lists, Main is kept here, so this list can be shown in settings and
            // saved back whole. Its first entry is what mainStockDetailSectionList reads as the
            // head of every stock page.
            val jsonString = Setting.instance.stockDetailSectionCategoryList
            val stockDetailSectionCategoryList = if (jsonString.isEmpty()) {
                defaultDetailSectionCategoryList()
            } else {
                jsonToList(jsonString)
            }
            for (stockDetailSectionCategory in stockDetailSectionCategoryList) {
                for (stockDetailSection in stockDetailSectionCategory.sectionList) {
                    // SitePromo and Trade sections get hideSetting set. These objects are built
                    // fresh from defaults or JSON on each call, so the flag has to be set again
                    // every time this list is rebuilt.
                    if (stockDetailSection.sectionType == StockDetailSectionType.SitePromo || stockDetailSection.sectionType == StockDetailSectionType.Trade) {
                        stockDetailSection.hideSetting = true
                    }
                }
            }

            return stockDetailSectionCategoryList
        }

        // cryptoReadOnly mode
        fun buildCyrptoReadOnlyDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // Read-only crypto tabs follow the same steps as the user nav path, but over the
            // crypto defaults with saved settings ignored. Main is dropped, empty categories are
            // hidden, lone sections lose their title, and then only non-hidden categories are
            // collected into the result.
            val cryptoReadOnlyDetailSectionCategoryList: MutableList<StockDetailSectionCategory> = mutableListOf()
            var stockDetailSectionCategoryList = defaultCryptoDetailSectionCategoryList()

            stockDetailSectionCategoryList = stockDetailSectionCategoryList.filter { it.categoryType != StockDetailSectionCategoryType.Main }
            for (stockDetailSectionCategory in stockDetailSectionCategoryList) {
                if (stockDetailSectionCategory.sectionList.isEmpty()) {
                    stockDetailSectionCategory.hidden = true
                } else if (stockDetailSectionCategory.sectionList.count() == 1) {
                    stockDetailSectionCategory.sectionList.first().hideTitle = true
                }
            }
            for (stockDetailSectionCategory in stockDetailSectionCategoryList) {
                if (!stockDetailSectionCategory.hidden) {
                    cryptoReadOnlyDetailSectionCategoryList.add(stockDetailSectionCategory)
                }
            }

            return cryptoReadOnlyDetailSectionCategoryList
        }

        fun buildCyrptoReadOnlyMainDetailSectionList(): List<StockDetailSectionCategory> {
            // Unlike the read-only tab list, this one returns every crypto default category, Main
            // included. Only the first category's sections are extended.
            val stockDetailSectionCategoryList = defaultCryptoDetailSectionCategoryList()

            // Guards the index below. The defaults always add six categories, so the branch is
            // always taken with the current builder.
            if (stockDetailSectionCategoryList.isNotEmpty()) {
                // toMutableList copies the list, so TabNav is appended to a new list that then
                // replaces sectionList. Main is first in the crypto defaults, so this yields
                // Main's sections followed by one TabNav.
                val stockDetailSectionList = stockDetailSectionCategoryList[0].sectionList.toMutableList()
                appendStockDetailSection(StockDetailSectionType.TabNav, stockDetailSectionList)
                stockDetailSectionCategoryList[0].sectionList = stockDetailSectionList
            }
            return stockDetailSectionCategoryList
        }



        fun saveUserStockDetailSectionCategoryList(stockDetailSectionCategoryList: List<StockDetailSectionCategory>) {
            // Stores the JSON before reloading so that the rebuilt caches decode the new layout.
            // Lists fetched from the shared fields before this call keep their old contents.
            val jsonString = listToJson(stockDetailSectionCategoryList)
            Setting.instance.stockDetailSectionCategoryList = jsonString
            reloadSharedData()
        }

        fun mainStockDetailSectionList(): MutableList<StockDetailSection> {
            // Expects the cached user list to be non-empty and its first category to be the one
            // that heads every page; in the defaults that is Main. The copy means repeated calls
            // each produce exactly one TabNav, instead of adding markers to the cached category's
            // own list.
            val stockDetailSectionList = sharedUserStockDetailSectionCategoryList[0].sectionList.toMutableList()
            appendStockDetailSection(StockDetailSectionType.TabNav, stockDetailSectionList)
            return stockDetailSectionList
        }

        fun mainFutureDetailSectionList(): MutableList<StockDetailSection> {
            // Builds the whole default future list on each call only to take index 0, which is
            // Main in that builder.
            val stockDetailSectionList = defaultFutureDetailSectionCategoryList()[0].sectionList.toMutableList()
            appendStockDetailSection(StockDetailSectionType.TabNav, stockDetailSectionList)
            return stockDetailSectionList
        }

        fun defaultDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // The general default layout is the crypto set. It is what an empty setting falls back
            // to and what the identifier lookup map is built from.
            return defaultCryptoDetailSectionCategoryList()
        }

        fun defaultStockDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // Stock defaults: nine categories with Main first. List order is tab order, and within
            // each identifier list the order is display order.
            val stockDetailSectionCategoryList: MutableList<StockDetailSectionCategory> = mutableListOf()


            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                categoryType = StockDetailSectionCategoryType.Main
                title = Language.stockSectionCategoryMain
                // Identifiers are the strings written to JSON and used as lookup keys, so they are
                // kept apart from the translated titles.
                identifier = "Main"
                hidden = false
                // Each identifier string is turned into sections by
                // StockDetailSection.stockDetailSectionListByIdentifierList, in list order.
                sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                    arrayListOf(
                            "StockSummary",
                            "StockStatistics",
                            "StockTrade",
                            "StockSitePromo",
                            "StockCategory",
                            "PortfolioPosition",
                            "VirtualTradingPosition",
                            "StockQuickView",
                            "StockSentiment",
                            "StockPerformance",
                            "TechnicalAnalysis"
                    )
                )
            })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Overview
                    title = Language.stockSectionCategoryOverview
                    identifier = "Overview"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "StockCharts",
                            "StockComparison",
                            "StockChartPatterns",
                            "StockPeer",
                            "MyNotes"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Summary
                    title = Language.stockSectionCategorySummary
                    identifier = "Summary"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "EarningsAnnouncements",
                            "AnalystRecommendation",
                            "UpgradeDowngradeHistory",
                            "StockDividend",
                            "StockSplit",
                            "BusinessSummary",
                            "InstitutionOwnership",
                            "FundOwnership",
                            "InsiderHolders",
                            "InsiderTransactions",
                            "SecFilings"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.News
                    title = Language.stockSectionCategoryNews
                    identifier = "News"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "RelatedNews"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Discussion
                    title = Language.stockSectionCategoryDiscussion
                    identifier = "Discussion"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "Discussion"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Alert
                    title = Language.stockSectionCategoryAlert
                    // The identifier is "Alerts" (plural) while the type is Alert. Saved JSON and
                    // the lookup map both use the identifier string.
                    identifier = "Alerts"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "Alerts"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Financials
                    title = Language.stockSectionCategoryFinancials
                    identifier = "Financials"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "Financials"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Insider
                    title = Language.stockSectionCategoryInsider
                    identifier = "Insider"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "InsiderTrading",
                            "InsiderHolders"
                        )
                    )
                })

            stockDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.StockOption
                    title = Language.stockSectionCategoryOption
                    identifier = "Options"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "WatchedStockOptions"
                        )
                    )
                })

            return stockDetailSectionCategoryList
        }

        fun defaultFutureDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // Future defaults: four categories (Main, Overview, News, Alert). Main must stay at
            // index 0 because mainFutureDetailSectionList takes the first entry.
            val futureDetailSectionCategoryList: MutableList<StockDetailSectionCategory> = mutableListOf()


            futureDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Main
                    title = Language.stockSectionCategoryMain
                    identifier = "Main"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "StockSummary",
                            "StockStatistics",
                            "StockSentiment",
                            "StockPerformance",
                            "TechnicalAnalysis"
                        )
                    )
                })

            futureDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Overview
                    title = Language.stockSectionCategoryOverview
                    identifier = "Overview"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "StockCharts",
                            "StockChartPatterns"
                        )
                    )
                })

            futureDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.News
                    title = Language.stockSectionCategoryNews
                    identifier = "News"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "RelatedNews"
                        )
                    )
                })


            futureDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Alert
                    title = Language.stockSectionCategoryAlert
                    identifier = "Alerts"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "Alerts"
                        )
                    )
                })

            return futureDetailSectionCategoryList
        }

        fun defaultCryptoDetailSectionCategoryList(): List<StockDetailSectionCategory> {
            // Crypto defaults: six categories with Main first. They serve as the general default,
            // the source of the identifier template map, and the base of both read-only crypto
            // lists.
            val cryptoDetailSectionCategoryList: MutableList<StockDetailSectionCategory> = mutableListOf()


            cryptoDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Main
                    title = Language.stockSectionCategoryMain
                    identifier = "Main"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "StockSummary",
                            "StockStatistics",
                            "StockCategory",
                            "PortfolioPosition",
                            "StockSentiment",
                            "StockPerformance",
                            "TechnicalAnalysis"
                        )
                    )
                })

            cryptoDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Overview
                    title = Language.stockSectionCategoryOverview
                    identifier = "Overview"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "StockCharts",
                            "StockChartPatterns"
                        )
                    )
                })

            cryptoDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Summary
                    title = Language.stockSectionCategorySummary
                    identifier = "Summary"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "SymbolLinks",
                            "BusinessSummary"
                        )
                    )
                })

            cryptoDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.News
                    title = Language.stockSectionCategoryNews
                    identifier = "News"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "RelatedNews"
                        )
                    )
                })

            cryptoDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Discussion
                    title = Language.stockSectionCategoryDiscussion
                    identifier = "Discussion"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "Discussion"
                        )
                    )
                })

            cryptoDetailSectionCategoryList.add(
                StockDetailSectionCategory().apply {
                    categoryType = StockDetailSectionCategoryType.Alert
                    title = Language.stockSectionCategoryAlert
                    identifier = "Alerts"
                    hidden = false
                    sectionList = StockDetailSection.stockDetailSectionListByIdentifierList(
                        arrayListOf(
                            "Alerts"
                        )
                    )
                })

            return cryptoDetailSectionCategoryList
        }

        fun listToJson(stockDetailSectionCategoryList: List<StockDetailSectionCategory>): String {
            // Each category becomes a Klaxon JsonObject via toDictionary, then Util.jsonEncode
            // turns the array into the string stored in settings.
            val jsonArray = toDictionaryList(stockDetailSectionCategoryList)
            return Util.jsonEncode(jsonArray)
        }

        fun jsonToList(jsonString: String): List<StockDetailSectionCategory> {
            // Inverse of listToJson. Categories come back in stored order, one per array element.
            return fromDictionaryList(Util.jsonListDecode(jsonString))
        }

        fun buildStockDetailSectionCategory():Map<String, StockDetailSectionCategory> {
            //for easy lookup
            val stockDetailSectionCategoryMap: MutableMap<String, StockDetailSectionCategory> = mutableMapOf()

            // Keys are identifiers, and a later duplicate would replace an earlier one. The
            // templates come only from the crypto defaults, so a stored identifier such as
            // "Options" or "Financials" has no entry here.
            for (stockDetailSectionCategory in defaultDetailSectionCategoryList()) {
                stockDetailSectionCategoryMap[stockDetailSectionCategory.identifier] = stockDetailSectionCategory
            }
            return stockDetailSectionCategoryMap
        }

        // MARK: - helper methods
        fun fromDictionary(dictionary: Map<String, Any?>): StockDetailSectionCategory {
            // For a known identifier, title and categoryType come from the template, while hidden
            // and sectionList come from the dictionary. An unknown identifier falls back to a
            // blank instance whose clone has an empty title, an empty identifier and the default
            // type Main.
            val identifier = Util.dictionaryString(dictionary, "identifier")
            // shallowClone keeps the shared template in the map untouched when hidden and
            // sectionList are overwritten just below.
            val stockDetailSectionCategory = (sharedStockDetailSectionCategory[identifier] ?: StockDetailSectionCategory()).shallowClone()

            stockDetailSectionCategory.hidden = Util.dictionaryBoolean(dictionary, "hidden")
            stockDetailSectionCategory.sectionList = StockDetailSection.fromDictionaryList(Util.dictionaryDictionaryList(dictionary, "sectionList"))

            return stockDetailSectionCategory
        }

        fun toDictionaryList(stockDetailSectionCategoryList: List<StockDetailSectionCategory>): JsonArray<JsonObject> {
            // Keeps the input order, so saving and reloading preserves tab order.
            val jsonArray = JsonArray<JsonObject>()
            for (stockDetailSectionCategory in stockDetailSectionCategoryList) {
                jsonArray.add(stockDetailSectionCategory.toDictionary())
            }
            return jsonArray
        }

        fun fromDictionaryList(stockDetailSectionCategoryItemList: List<Map<String, Any?>>): List<StockDetailSectionCategory> {
            val stockDetailSectionCategoryList: MutableList<StockDetailSectionCategory> = mutableListOf()


            // Builds one category per dictionary, in order; an empty input yields an empty list.
            for (jsonObject in stockDetailSectionCategoryItemList) {
                stockDetailSectionCategoryList.add(fromDictionary(jsonObject))
            }
            return stockDetailSectionCategoryList
        }
    }//end companion object

    /**
     * Set from saved JSON, or forced true for empty categories by the nav builders. The
     * user-visible and read-only builders read it to drop categories.
     */
    var hidden = false
    /**
     * Translated text taken from Language when a default is built. It is not persisted; on load it
     * comes back from the template.
     */
    var title = stringEmpty
    /**
     * The only persisted key for the category. fromDictionary uses it to find the template that
     * supplies title and categoryType.
     */
    var identifier = stringEmpty
    /**
     * Defaults to Main, so a category decoded without a matching template is treated as Main and
     * filtered out of the nav lists.
     */
    var categoryType = StockDetailSectionCategoryType.Main
    /**
     * Sections in display order. The builders copy this list before appending TabNav markers
     * rather than changing it in place.
     */
    var sectionList: MutableList<StockDetailSection> = mutableListOf()

    /**
     * Copies the scalar fields but not sectionList. The clone starts with its own empty list, so
     * filling it never changes the template's sections.
     */
    fun shallowClone() = StockDetailSectionCategory().also { result ->
        result.title = title
        result.identifier = identifier
        result.categoryType = categoryType
        result.hidden = hidden
    }

    /**
     * Writes only identifier, hidden and the serialized sections. Title and categoryType are left
     * out because fromDictionary restores them from the template keyed by identifier.
     */
    fun toDictionary(): JsonObject {
        val tagDictionary = JsonObject()
        tagDictionary["identifier"] = identifier
        tagDictionary["hidden"] = hidden
        tagDictionary["sectionList"] = StockDetailSection.toDictionaryList(sectionList)
        return tagDictionary
    }

}

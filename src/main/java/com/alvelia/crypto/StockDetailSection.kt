/*
 * Describes the configurable sections of a stock detail view and keeps each user's chosen order
 * and visibility of them. A fixed catalogue of 35 default sections is built once into a map keyed
 * by identifier. Every list handed out is made of shallow clones of those entries, so callers can
 * edit them without touching the catalogue. Saving writes each section's identifier and hidden
 * flag, in list order, as JSON into Setting.instance.stockViewSections. Loading reads that JSON
 * back, rebuilds every entry from the catalogue and overlays only the stored hidden flag; when
 * nothing is stored, the full default list is used instead.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

/**
 * One section's display settings. Only identifier and hidden survive a save, so any other field
 * changed on a user list is replaced by the catalogue value on the next load.
 */
class StockDetailSection {
    /**
     * Stays stringEmpty for sections whose catalogue entry sets no title, such as StockSummary or
     * StockCharts; name, by contrast, is set for all 35 defaults.
     */
    var title = stringEmpty
    /**
     * Key into the catalogue and the only link between stored JSON and a section. Renaming an
     * identifier makes previously saved entries that carry the old value load as blank sections.
     */
    var identifier = stringEmpty
    var name = stringEmpty
    /**
     * Summary is also the type carried by the blank section that fromDictionary builds for an
     * unknown stored identifier.
     */
    var sectionType = StockDetailSectionType.Summary
    /**
     * Persisted per user alongside the identifier; isSectionVisible reports the inverse of this
     * flag.
     */
    var hidden = false
    var hideTitle = false
    var singleton = false
    var hideSetting = false

    /**
     * Copies title, identifier, name, sectionType and the hidden, hideTitle and singleton flags
     * into a new instance, so later changes to the copy never reach the source.
     */
    fun shallowClone(): StockDetailSection {
        val record = StockDetailSection()
        record.title = title
        record.identifier = identifier
        record.name = name
        record.sectionType = sectionType
        record.hidden = hidden
        record.hideTitle = hideTitle
        record.singleton = singleton
        return record
    }

    /**
     * Writes only the identifier and the hidden flag. fromDictionary restores every other field
     * from the catalogue, so labels and types always follow the current defaults rather than what
     * was saved.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["identifier"] = identifier
        dictionary["hidden"] = hidden
        return dictionary
    }

    companion object {
        /**
         * Built once, when the companion is first used, so the Language strings are read at that
         * moment and kept. Every reader here clones an entry before returning it, which keeps this
         * map unchanged.
         */
        val sharedStockDetailSection = buildStockDetailSection()

        /**
         * An empty stored string means nothing has been saved and yields a fresh default list in
         * which every section except TabNav is visible. Otherwise the list holds exactly the
         * stored entries, so sections added to the catalogue after a save are absent from it.
         */
        fun userStockDetailSectionList(): List<StockDetailSection> {
            val json = Setting.instance.stockViewSections
            return if (json.isEmpty()) defaultStockDetailSectionList() else jsonToList(json)
        }

        /**
         * Returns clones of the catalogue entries, in the order given here.
         */
        fun stockOptionViewSectionList(): List<StockDetailSection> {
            // All four identifiers exist in the catalogue, so the result has four entries, and
            // their hidden flags are the catalogue defaults, which are all false.
            return stockDetailSectionListByIdentifierList(arrayListOf(
                    "StockSummary", "StockStatistics", "RelatedNews", "EarningsAnnouncements"))
        }

        /**
         * Overwrites the stored setting with this list's order and hidden flags; every other field
         * of the given sections is dropped.
         */
        fun saveUserStockDetailSectionList(stockDetailSectionList: List<StockDetailSection>) {
            Setting.instance.stockViewSections = listToJson(stockDetailSectionList)
        }

        /**
         * Unknown identifiers are skipped, so the result can be shorter than the input; each entry is
         * a clone, so callers may change it without changing the catalogue.
         */
        fun stockDetailSectionListByIdentifierList(identifierList: List<String>): MutableList<StockDetailSection> {
            val list = mutableListOf<StockDetailSection>()
            for (identifier in identifierList) {
                sharedStockDetailSection[identifier]?.let { list.add(it.shallowClone()) }
            }
            return list
        }

        /**
         * Creates new instances on every call, so each caller owns its list. The list order is the
         * default display order and also the iteration order of sharedStockDetailSection. Only
         * TabNav starts hidden, every section without a title has hideTitle true, and 16 of the 35
         * set singleton to false.
         */
        fun defaultStockDetailSectionList(): List<StockDetailSection> {
            val list = mutableListOf<StockDetailSection>()
            val section1 = StockDetailSection()
            section1.sectionType = StockDetailSectionType.Summary
            section1.name = Language.stockSectionStockSummary
            section1.identifier = "StockSummary"
            section1.hidden = false
            section1.hideTitle = true
            section1.singleton = true
            list.add(section1)
            val section2 = StockDetailSection()
            section2.sectionType = StockDetailSectionType.Statistics
            section2.name = Language.stockSectionStockStatistics
            section2.identifier = "StockStatistics"
            section2.hidden = false
            section2.hideTitle = true
            section2.singleton = true
            list.add(section2)
            val section3 = StockDetailSection()
            section3.sectionType = StockDetailSectionType.Performance
            section3.name = Language.portfolioPerformance
            section3.identifier = "StockPerformance"
            section3.hidden = false
            section3.hideTitle = true
            section3.singleton = true
            list.add(section3)
            val section4 = StockDetailSection()
            section4.sectionType = StockDetailSectionType.SitePromo
            // A literal string, not taken from Language like the other names.
            section4.name = "Web App Link"
            section4.identifier = "StockSitePromo"
            section4.hidden = false
            section4.hideTitle = true
            section4.singleton = true
            list.add(section4)
            val section5 = StockDetailSection()
            section5.sectionType = StockDetailSectionType.Trade
            section5.name = Language.stockSectionStockTrade
            section5.identifier = "StockTrade"
            section5.hidden = false
            section5.hideTitle = true
            section5.singleton = true
            list.add(section5)
            val section6 = StockDetailSection()
            section6.sectionType = StockDetailSectionType.PortfolioPosition
            section6.title = Language.portfolioPosition
            // From here on, most sections copy title into name, so both hold the same text.
            section6.name = section6.title
            section6.identifier = "PortfolioPosition"
            section6.hidden = false
            section6.hideTitle = false
            section6.singleton = true
            list.add(section6)
            val section7 = StockDetailSection()
            section7.sectionType = StockDetailSectionType.VirtualTradingPosition
            section7.title = Language.stockVirtualTradingPosition
            section7.name = section7.title
            section7.identifier = "VirtualTradingPosition"
            section7.hidden = false
            section7.hideTitle = false
            section7.singleton = true
            list.add(section7)
            val section8 = StockDetailSection()
            section8.sectionType = StockDetailSectionType.StockCategory
            section8.title = Language.stockStockCategory
            section8.name = section8.title
            section8.identifier = "StockCategory"
            section8.hidden = false
            section8.hideTitle = false
            section8.singleton = true
            list.add(section8)
            val section9 = StockDetailSection()
            section9.sectionType = StockDetailSectionType.StockSentiment
            section9.title = Language.stockSectionStockSentiment
            section9.name = section9.title
            section9.identifier = "StockSentiment"
            section9.hidden = false
            // One of three sections, with TechnicalAnalysis and StockQuickView, that set a title
            // but also set hideTitle.
            section9.hideTitle = true
            section9.singleton = true
            list.add(section9)
            val section10 = StockDetailSection()
            section10.sectionType = StockDetailSectionType.TechnicalAnalysis
            section10.title = Language.stockSectionTechnicalAnalysisTitle
            // Title and name come from different Language strings here, as they do for
            // StockChartPatterns, unlike the sections that copy title into name.
            section10.name = Language.stockSectionTechnicalAnalysis
            section10.identifier = "TechnicalAnalysis"
            section10.hidden = false
            section10.hideTitle = true
            section10.singleton = true
            list.add(section10)
            val section11 = StockDetailSection()
            section11.sectionType = StockDetailSectionType.TabNav
            section11.name = Language.navigation
            section11.identifier = "TabNav"
            // The only default section that starts hidden. isSectionVisible therefore reports
            // TabNav as not visible unless a saved list stores it with hidden false.
            section11.hidden = true
            section11.hideTitle = true
            section11.singleton = true
            list.add(section11)
            val section12 = StockDetailSection()
            section12.sectionType = StockDetailSectionType.Charts
            section12.name = Language.stockSectionStockCharts
            section12.identifier = "StockCharts"
            section12.hidden = false
            section12.hideTitle = true
            section12.singleton = true
            list.add(section12)
            val section13 = StockDetailSection()
            section13.sectionType = StockDetailSectionType.ChartEvents
            section13.title = Language.stockSectionStockChartPatternsTitle
            section13.name = Language.stockSectionStockChartPatterns
            section13.identifier = "StockChartPatterns"
            section13.hidden = false
            section13.hideTitle = false
            section13.singleton = false
            list.add(section13)
            val section14 = StockDetailSection()
            section14.sectionType = StockDetailSectionType.StockComparison
            section14.title = Language.stockComparison
            section14.name = section14.title
            section14.identifier = "StockComparison"
            section14.hidden = false
            section14.hideTitle = false
            section14.singleton = true
            list.add(section14)
            val section15 = StockDetailSection()
            section15.sectionType = StockDetailSectionType.StockPeers
            section15.title = Language.stockPeer
            section15.name = section15.title
            section15.identifier = "StockPeer"
            section15.hidden = false
            section15.hideTitle = false
            section15.singleton = false
            list.add(section15)
            val section16 = StockDetailSection()
            section16.sectionType = StockDetailSectionType.StockQuickView
            section16.title = Language.stockQuickComparison
            section16.name = section16.title
            section16.identifier = "StockQuickView"
            section16.hidden = false
            section16.hideTitle = true
            section16.singleton = true
            list.add(section16)
            val section17 = StockDetailSection()
            section17.sectionType = StockDetailSectionType.StockFinancials
            section17.title = Language.stockFinancials
            section17.name = section17.title
            // Identifiers need not match the enum names (Financials for StockFinancials, Alerts
            // for StockAlerts, MyNotes for Notes). Lookups and stored JSON use these strings, not
            // the enum.
            section17.identifier = "Financials"
            section17.hidden = false
            section17.hideTitle = false
            section17.singleton = true
            list.add(section17)
            val section18 = StockDetailSection()
            section18.sectionType = StockDetailSectionType.Discussion
            section18.title = Language.stockSectionDiscussion
            section18.name = section18.title
            section18.identifier = "Discussion"
            section18.hidden = false
            section18.hideTitle = false
            section18.singleton = true
            list.add(section18)
            val section19 = StockDetailSection()
            section19.sectionType = StockDetailSectionType.News
            section19.title = Language.stockSectionRelatedNews
            section19.name = section19.title
            section19.identifier = "RelatedNews"
            section19.hidden = false
            section19.hideTitle = false
            section19.singleton = false
            list.add(section19)
            val section20 = StockDetailSection()
            section20.sectionType = StockDetailSectionType.EarningEvents
            section20.title = Language.stockSectionEarningsAnnouncements
            section20.name = section20.title
            section20.identifier = "EarningsAnnouncements"
            section20.hidden = false
            section20.hideTitle = false
            section20.singleton = false
            list.add(section20)
            val section21 = StockDetailSection()
            section21.sectionType = StockDetailSectionType.AnalystRecommendation
            section21.title = Language.stockSectionAnalystRecommendation
            section21.name = section21.title
            section21.identifier = "AnalystRecommendation"
            section21.hidden = false
            section21.hideTitle = false
            section21.singleton = false
            list.add(section21)
            val section22 = StockDetailSection()
            section22.sectionType = StockDetailSectionType.UpgradeDowngradeHistory
            section22.title = Language.stockSectionUpgradeDowngradeHistory
            section22.name = section22.title
            section22.identifier = "UpgradeDowngradeHistory"
            section22.hidden = false
            section22.hideTitle = false
            section22.singleton = false
            list.add(section22)
            val section23 = StockDetailSection()
            section23.sectionType = StockDetailSectionType.InstitutionOwnership
            section23.title = Language.stockSectionInstitutionOwnership
            section23.name = section23.title
            section23.identifier = "InstitutionOwnership"
            section23.hidden = false
            section23.hideTitle = false
            section23.singleton = false
            list.add(section23)
            val section24 = StockDetailSection()
            section24.sectionType = StockDetailSectionType.FundOwnership
            section24.title = Language.stockSectionFundOwnership
            section24.name = section24.title
            section24.identifier = "FundOwnership"
            section24.hidden = false
            section24.hideTitle = false
            section24.singleton = false
            list.add(section24)
            val section25 = StockDetailSection()
            section25.sectionType = StockDetailSectionType.InsiderHolders
            section25.title = Language.stockSectionInsiderHolders
            section25.name = section25.title
            section25.identifier = "InsiderHolders"
            section25.hidden = false
            section25.hideTitle = false
            section25.singleton = false
            list.add(section25)
            val section26 = StockDetailSection()
            section26.sectionType = StockDetailSectionType.InsiderTransactions
            section26.title = Language.stockSectionInsiderTransactions
            section26.name = section26.title
            section26.identifier = "InsiderTransactions"
            section26.hidden = false
            section26.hideTitle = false
            section26.singleton = false
            list.add(section26)
            val section27 = StockDetailSection()
            section27.sectionType = StockDetailSectionType.InsiderTrading
            section27.title = Language.stockSectionCategoryInsider
            section27.name = section27.title
            section27.identifier = "InsiderTrading"
            section27.hidden = false
            section27.hideTitle = false
            section27.singleton = false
            list.add(section27)
            val section28 = StockDetailSection()
            section28.sectionType = StockDetailSectionType.SecFilings
            section28.title = Language.stockSectionSecFilings
            section28.name = section28.title
            section28.identifier = "SecFilings"
            section28.hidden = false
            section28.hideTitle = false
            section28.singleton = false
            list.add(section28)
            val section29 = StockDetailSection()
            section29.sectionType = StockDetailSectionType.Dividends
            section29.title = Language.stockSectionStockDividend
            section29.name = section29.title
            section29.identifier = "StockDividend"
            section29.hidden = false
            section29.hideTitle = false
            section29.singleton = false
            list.add(section29)
            val section30 = StockDetailSection()
            section30.sectionType = StockDetailSectionType.Splits
            section30.title = Language.stockSectionStockSplit
            section30.name = section30.title
            section30.identifier = "StockSplit"
            section30.hidden = false
            section30.hideTitle = false
            section30.singleton = false
            list.add(section30)
            val section31 = StockDetailSection()
            section31.sectionType = StockDetailSectionType.SymbolLinks
            section31.title = Language.stockSectionLinks
            section31.name = section31.title
            section31.identifier = "SymbolLinks"
            section31.hidden = false
            section31.hideTitle = false
            section31.singleton = true
            list.add(section31)
            val section32 = StockDetailSection()
            section32.sectionType = StockDetailSectionType.BusinessSummary
            section32.title = Language.stockSectionBusinessSummary
            section32.name = section32.title
            section32.identifier = "BusinessSummary"
            section32.hidden = false
            section32.hideTitle = false
            section32.singleton = true
            list.add(section32)
            val section33 = StockDetailSection()
            section33.sectionType = StockDetailSectionType.StockAlerts
            section33.title = Language.stockSectionStockAlerts
            section33.name = section33.title
            section33.identifier = "Alerts"
            section33.hidden = false
            section33.hideTitle = false
            section33.singleton = false
            list.add(section33)
            val section34 = StockDetailSection()
            section34.sectionType = StockDetailSectionType.StockOptions
            section34.title = Language.stockSectionWatchedStockOptions
            section34.name = section34.title
            section34.identifier = "WatchedStockOptions"
            section34.hidden = false
            section34.hideTitle = false
            section34.singleton = false
            list.add(section34)
            val section35 = StockDetailSection()
            section35.sectionType = StockDetailSectionType.Notes
            section35.title = Language.stockSectionMyNotes
            section35.name = section35.title
            section35.identifier = "MyNotes"
            section35.hidden = false
            section35.hideTitle = false
            section35.singleton = true
            list.add(section35)

            return list
        }

        /**
         * Only the first section of the given type counts, so a later duplicate is ignored, and a
         * type absent from the list gives false. Example: with the default list, TabNav gives
         * false and Charts gives true.
         */
        fun isSectionVisible(sectionType: StockDetailSectionType, stockDetailSectionList: List<StockDetailSection>): Boolean {
            return stockDetailSectionList.find {
                it.sectionType == sectionType
            }?.let {
                !it.hidden
            } ?: false
        }

        /**
         * linkedMapOf keeps catalogue order. If two defaults shared an identifier, the later one
         * would replace the earlier, so identifiers must stay distinct; all 35 currently are.
         */
        fun buildStockDetailSection(): Map<String, StockDetailSection> {
            val map: MutableMap<String, StockDetailSection> = linkedMapOf()
            for (record in defaultStockDetailSectionList()) {
                map[record.identifier] = record
            }
            return map
        }

        /**
         * Serialises the identifier and hidden flag of each section in list order, which is how
         * the user's ordering is persisted.
         */
        fun listToJson(stockDetailSectionList: List<StockDetailSection>): String {
            val array = toDictionaryList(stockDetailSectionList)
            return Util.jsonEncode(array)
        }

        /**
         * Each decoded item becomes one section through fromDictionary, in stored order;
         * Util.jsonListDecode does the parsing itself.
         */
        fun jsonToList(json: String): List<StockDetailSection> {
            return fromDictionaryList(Util.jsonListDecode(json))
        }

        fun fromDictionary(dictionary: Map<String, Any?>): StockDetailSection {
            // A missing or unknown identifier falls back to a fresh blank section of type Summary
            // instead of being skipped, unlike stockDetailSectionListByIdentifierList. Cloning
            // keeps the catalogue entry untouched when hidden is overwritten. Example:
            // {"identifier": "StockTrade", "hidden": true} yields a copy of the Trade default with
            // hidden set to true.
            return (sharedStockDetailSection[dictionary["identifier"]] ?: StockDetailSection())
                    .shallowClone()
                    .also { it.hidden = Util.dictionaryBoolean(dictionary, "hidden") }
        }

        /**
         * Keeps list order, and an empty list gives an empty array.
         */
        fun toDictionaryList(stockDetailSectionList: List<StockDetailSection>): JsonArray<JsonObject> {
            val array = JsonArray<JsonObject>()
            for (record in stockDetailSectionList) {
                array.add(record.toDictionary())
            }
            return array
        }

        /**
         * Produces one section per input map even when identifiers repeat, so duplicate entries in
         * stored data become duplicate sections.
         */
        fun fromDictionaryList(stockDetailSectionItemList: List<Map<String, Any?>>): MutableList<StockDetailSection> {
            val list = mutableListOf<StockDetailSection>()
            for (dictionary in stockDetailSectionItemList) {
                list.add(fromDictionary(dictionary))
            }
            return list
        }
    }
}

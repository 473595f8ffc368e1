/*
 * Drives the stock scan screen in two modes chosen by stockScanSourceType. In Market mode it
 * fetches a server scan for the saved exchange and converts the nested response maps into table
 * groups. In User mode it loads chart bars for each watchlist symbol, runs the noteworthy charts
 * and the enabled charts of the saved chart config over them, and groups the trend events that
 * fall within the saved period by date. Both paths fill tableGroupList, which buildSectionList
 * turns into sections and cellViewBindItem renders by SectionType and item tag. Each settings
 * picker saves its choice to Setting.instance, rebuilds the table and calls loadData again.
 */
package com.alvelia.crypto

import android.view.View
import java.util.Date

/**
 * Row tags for TableItem.tag. The code below writes the same values as bare literals: 5 for
 * indicator rows, 6 for candlestick rows, 7 for up or bullish rows, 8 for down or bearish rows, 9
 * for the exchange row, and 10, 11, 12 and 15 for the user control rows. cellViewBindItem switches
 * on these literals, so a change here has to be matched in every place that writes or reads them.
 */
const val ITEM_TAG_INDICATOR = 5
const val ITEM_TAG_CANDLESTICK = 6
const val ITEM_TAG_BULLISH = 7
const val ITEM_TAG_BEARISH = 8
const val ITEM_TAG_EXCHANGE = 9
const val ITEM_TAG_WATCHLIST = 10
const val ITEM_TAG_CHART_SETTING = 11
const val ITEM_TAG_LOCAL_INTRADAY = 12
const val ITEM_TAG_PERIOD_LIMIT = 15

/**
 * Cap that loadUserStockScanGroupList checks while copying watchlist symbols. Passing it stops the
 * copy, and showStockScanCountLimitInfo shows this number to the user.
 */
const val SCAN_STOCK_COUNT_LIMIT = 300

open class StockScanViewController : TableViewController() {
    companion object {
        /**
         * Fetches the market scan for Setting.instance.stockScanExchange through CacheUtil,
         * passing one-minute expirations for both the in-memory and the SQLite cache. The built
         * groups go to completionBlock. The response map is handed straight to
         * buildMarketStockScanGroupList, whereas MarketStockScanResponseHandler first decodes a
         * JSON string held under "data".
         */
        fun loadMarketStockScanGroupList(completionBlock: (MutableList<TableGroup>) -> Unit) {
            val cacheExpiration = CacheManager.appCacheOneMinute
            val dbExpiration = SqliteCacheManager.appCacheOneMinute

            val requestMap = mutableMapOf(
                "controller" to "stock",
                "action" to "stockScan",
                "params" to mutableMapOf("exchange" to Setting.instance.stockScanExchange),
            )
            val processingBlock: (Map<String, Any>) -> Unit = { responseMap ->
                completionBlock(buildMarketStockScanGroupList(responseMap))
            }
            CacheUtil.cachedApiResponseProcess(
                requestMap,
                cacheExpiration,
                dbExpiration,
                processingBlock,
            )
        }

        fun buildMarketStockScanGroupList(
            responseDictionary: Map<String, Any?>,
        ): MutableList<TableGroup> {
            // Output order is the Options section, then Noteworthy, then the trading sections
            // sorted by position.
            val tableGroupList = mutableListOf<TableGroup>()
            // The Options section holds a single row tagged 9, which is ITEM_TAG_EXCHANGE. In
            // Market mode, cellViewBindItem binds every control row as the exchange picker.
            val sectionOption = TableGroup()
            sectionOption.itemList = mutableListOf()
            sectionOption.title = Language.stockScanOptions
            sectionOption.tag = SectionType.Control.value
            tableGroupList.add(sectionOption)
            val optionItem = TableItem()
            optionItem.tag = 9
            sectionOption.itemList.add(optionItem)

            // Noteworthy is appended even if it ends up with no rows. It receives the gainer and
            // loser rows here and, further down, the 52-week and gap rows taken out of
            // stockTrendList.
            val sectionNoteworthy = TableGroup()
            sectionNoteworthy.itemList = mutableListOf()
            sectionNoteworthy.title = Language.stockScanNoteworthy
            sectionNoteworthy.tag = SectionType.Noteworthy.value
            tableGroupList.add(sectionNoteworthy)

            // Each gainer or loser row counts the symbols over all its groups and is added only
            // when that count is above zero. Positions 1 (price) and 2 (market cap) place these
            // rows ahead of the 52-week rows (3 and 4) and the gap rows (5 and up).
            val gainerLoserSymbolGroupDictionary = Util.dictionaryDictionary(responseDictionary, "gainerLoserSymbolList")
            val gainerLoserByPriceItem = TableItem()
            gainerLoserByPriceItem.title = Language.stockScanGainersLosersPrice
            // The price and market-cap sub-maps are looked up by the Language.stockSortBy* texts,
            // so the response keys have to equal those strings or the row comes out empty and is
            // dropped.
            val gainerLoserStockQuoteGroupList = toGainerLoserStockQuoteGroupList(Util.dictionaryDictionary(gainerLoserSymbolGroupDictionary, Language.stockSortByPrice))
            gainerLoserByPriceItem.item = gainerLoserStockQuoteGroupList
            var symbolCount = 0
            for (stockQuoteGroup in gainerLoserStockQuoteGroupList) {
                symbolCount += stockQuoteGroup.stockQuoteList.size
            }
            gainerLoserByPriceItem.leftFooter = String.format("%d %s", symbolCount, Language.stockStocks.lowercase())
            gainerLoserByPriceItem.position = 1
            gainerLoserByPriceItem.tag = 7
            if (symbolCount > 0) {
                sectionNoteworthy.itemList.add(gainerLoserByPriceItem)
            }

            val gainerLoserByMarketCapItem = TableItem()
            gainerLoserByMarketCapItem.title = Language.stockScanGainersLosersMarketCap
            val marketCapStockQuoteGroupList = toGainerLoserStockQuoteGroupList(Util.dictionaryDictionary(gainerLoserSymbolGroupDictionary, Language.stockSortByMarketCap))
            gainerLoserByMarketCapItem.item = marketCapStockQuoteGroupList
            symbolCount = 0
            for (stockQuoteGroup in marketCapStockQuoteGroupList) {
                symbolCount += stockQuoteGroup.stockQuoteList.size
            }
            gainerLoserByMarketCapItem.leftFooter = String.format("%d %s", symbolCount, Language.stockStocks.lowercase())
            gainerLoserByMarketCapItem.position = 2
            gainerLoserByMarketCapItem.tag = 8
            if (symbolCount > 0) {
                sectionNoteworthy.itemList.add(gainerLoserByMarketCapItem)
            }

            val tradingSectionList = mutableListOf<TableGroup>()
            // stockTrendList maps a type ("indicator" or "candlestick") to a map of direction
            // ("bullish" or "bearish"). Each direction maps an indicator name to timestamp-keyed
            // symbol lists plus a "position". Any entry that is not a map is skipped at every
            // level.
            val stockTrendListDictionary = Util.dictionaryDictionary(responseDictionary, "stockTrendList")
            for ((index0, stockTrendByDictionaryEntry) in stockTrendListDictionary) {
                val stockTrendByType = stockTrendByDictionaryEntry as? MutableMap<String, Any> ?: continue
                var indicatorTitle = stringEmpty
                // sectionIndex sets the section positions: bullish uses it as is and bearish
                // doubles it. That gives indicator 1 and 2, candlestick 3 and 6, so after sorting
                // the order is indicator bullish, indicator bearish, candlestick bullish,
                // candlestick bearish. Any other type keeps an empty title prefix and position 0.
                var sectionIndex = 0
                if (index0 == "indicator") {
                    indicatorTitle = Language.stockScanGroupByIndicator
                    sectionIndex = 1
                } else if (index0 == "candlestick") {
                    indicatorTitle = Language.stockScanGroupByCandlestickPattern
                    sectionIndex = 3
                }
                for ((index1, stockTrendByIndicatorEntry) in stockTrendByType) {
                    val stockTrendByIndicator = stockTrendByIndicatorEntry as? MutableMap<String, Any> ?: continue
                    // One section is made per type and direction. It is appended to
                    // tradingSectionList even when every entry was routed to Noteworthy and its
                    // itemList stays empty. A direction other than "bullish" or "bearish" gets no
                    // title, tag or position here.
                    val tableSection = TableGroup()
                    tableSection.item = stockTrendByType
                    if (index1 == "bullish") {
                        tableSection.title = String.format("%s: %s", indicatorTitle, Language.stockTrendBullish)
                        tableSection.tag = SectionType.Bullish.value
                        tableSection.position = sectionIndex
                    } else if (index1 == "bearish") {
                        tableSection.title = String.format("%s: %s", indicatorTitle, Language.stockTrendBearish)
                        tableSection.tag = SectionType.Bearish.value
                        tableSection.position = sectionIndex * 2
                    }
                    tableSection.itemList = mutableListOf()
                    // Maps candlestick keys to display names. Indicator names missing from the map
                    // keep their raw key as the title.
                    val candlestickNameMap = ChartConfig.candlestickNameMapping()

                    for ((indexName, dateSymbolListGroup) in stockTrendByIndicator) {
                        val dateSymbolList = dateSymbolListGroup as? MutableMap<String, Any> ?: continue
                        val tableItem = TableItem()
                        // The row's item carries the date groups, which the tap handler later
                        // passes to StockGroupListViewController.
                        tableItem.item = toMarketStockQuoteGroupList(dateSymbolList)
                        if (index0 == "indicator") {
                            tableItem.tag = 5 // indicator
                        } else if (index0 == "candlestick") {
                            tableItem.tag = 6 // candlestick
                        }

                        var name = candlestickNameMap.get(indexName) ?: indexName
                        tableItem.title = name
                        // The footer counts every symbol over all date lists of the entry, so a
                        // symbol listed on two dates counts twice. The integer "position" value
                        // fails the list cast and is not counted.
                        symbolCount = 0
                        for ((_, value) in dateSymbolList) {
                            val symbolList = value as? List<String> ?: continue
                            symbolCount += symbolList.size
                        }
                        tableItem.leftFooter = String.format("%d %s", symbolCount, Language.stockStocks.lowercase())
                        // This position orders rows inside the trading section. It is overwritten
                        // below for 52-week and gap rows.
                        tableItem.position = Util.dictionaryInt(dateSymbolList, "position")

                        // 52-week and gap entries leave their trading section and go to Noteworthy
                        // with tag 7 or 8 and positions placed after the gainer and loser rows, so
                        // their direction alone decides their icon.
                        if (indexName.contains("OneYearMaxMin")) {
                            if (index1 == "bullish") {
                                tableItem.title = Language.stockScan52WeeksHigh
                                tableItem.tag = 7
                                tableItem.position = 3
                            } else if (index1 == "bearish") {
                                tableItem.title = Language.stockScan52WeeksLow
                                tableItem.tag = 8
                                tableItem.position = 4
                            }
                            sectionNoteworthy.itemList.add(tableItem)
                        } else if (indexName.contains("GapUpDown")) {
                            // gap ratio is given in parentheses of the indicator name
                            val percentValue = TextUtil.doubleValue(TextUtil.extractString(indexName, "\\(([\\d\\.]+)\\)")) * 100
                            // Worked example: a ratio of 0.5 gives percentValue 50, shown through
                            // Util.groupingNumberFormat in the title. The bullish position is 5 +
                            // 5000 = 5005 and the bearish one is 6 + 5000 = 5006. Positions grow
                            // with the ratio, so gap rows sort after the 52-week rows, with
                            // smaller gaps first.
                            if (index1 == "bullish") {
                                tableItem.title = String.format("Gap Up (%s%%)", Util.groupingNumberFormat(percentValue))
                                tableItem.tag = 7
                                tableItem.position = 5 + (percentValue * 100).toInt()
                            } else if (index1 == "bearish") {
                                tableItem.title = String.format("Gap Down (%s%%)", Util.groupingNumberFormat(percentValue))
                                tableItem.tag = 8
                                tableItem.position = 6 + (percentValue * 100).toInt()
                            }
                            sectionNoteworthy.itemList.add(tableItem)
                        } else {
                            tableSection.itemList.add(tableItem)
                        }
                    }
                    // Rows inside each trading section follow the "position" values from the
                    // response.
                    Util.sortListAscByPosition(tableSection.itemList as MutableList<Any>)
                    tradingSectionList.add(tableSection)
                }
            }
            // Trading sections are sorted by the positions set above and appended after
            // Noteworthy.
            if (!tradingSectionList.isEmpty()) {
                Util.sortListAscByPosition(tradingSectionList as MutableList<Any>)
                tableGroupList.addAll(tradingSectionList)
            }
            // Noteworthy is sorted last because its 52-week and gap rows were appended while
            // walking stockTrendList, after the gainer and loser rows.
            Util.sortListAscByPosition(sectionNoteworthy.itemList as MutableList<Any>)
            return tableGroupList
        }

        /**
         * Turns each entry of the form {"list": [symbols], "position": n} into a StockQuoteGroup
         * named by its key, holding bare quotes that have only symbol set. The groups are sorted
         * by ascending position. The top-level "position" key and any non-map value are skipped.
         */
        fun toGainerLoserStockQuoteGroupList(symbolGroupDictionary: Map<String, Any?>): List<StockQuoteGroup> {
            val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()
            for ((key, value) in symbolGroupDictionary) {
                if (key == "position") {
                    continue
                }
                val symbolGroup = value as? MutableMap<String, Any> ?: continue
                val symbolList = Util.dictionaryStringList(symbolGroup, "list")
                val stockQuoteGroup = StockQuoteGroup()
                stockQuoteGroup.groupName = key
                stockQuoteGroup.position = Util.dictionaryInt(symbolGroup, "position")
                stockQuoteGroup.stockQuoteList = mutableListOf()

                for (symbol in symbolList) {
                    val stockQuote = StockQuote()
                    stockQuote.symbol = symbol
                    stockQuoteGroup.stockQuoteList.add(stockQuote)
                }

                stockQuoteGroupList.add(stockQuoteGroup)
            }
            Util.sortListAscByPosition(stockQuoteGroupList as MutableList<Any>)
            return stockQuoteGroupList
        }

        /**
         * Each key is a timestamp whose value is a symbol list. The group is named "yyyy-MM-dd
         * (ago text)" and positioned by that timestamp, so sorting puts the oldest date first.
         * Non-list values, including "position", are dropped by the cast before the key check is
         * reached.
         */
        fun toMarketStockQuoteGroupList(symbolGroupDictionary: Map<String, Any>): List<StockQuoteGroup> {
            val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()
            for ((key, value) in symbolGroupDictionary) {
                val symbolList = value as? MutableList<String> ?: continue
                if (key == "position") {
                    continue
                }
                val stockQuoteGroup = StockQuoteGroup()
                val timestamp = TextUtil.intValue(key)
                val date = Util.dateFromTimestamp(timestamp)
                stockQuoteGroup.groupName = String.format("%s (%s)", dateFormatterByFormat("yyyy-MM-dd").format(date), Util.dateAgoText(date))
                stockQuoteGroup.position = timestamp
                stockQuoteGroup.stockQuoteList = mutableListOf()

                for (symbol in symbolList) {
                    val stockQuote = StockQuote()
                    stockQuote.symbol = symbol
                    stockQuoteGroup.stockQuoteList.add(stockQuote)
                }
                stockQuoteGroupList.add(stockQuoteGroup)
            }
            Util.sortListAscByPosition(stockQuoteGroupList as MutableList<Any>)
            return stockQuoteGroupList
        }
    }

    /**
     * These values serve as both TableGroup tags and section type ids. cellViewBindItem and
     * viewForItemInSection choose cell class and icons from them.
     */
    enum class SectionType(val value: Int) {
        Control(1),
        Noteworthy(2),
        Bullish(3),
        Bearish(4),
        ;

        companion object {
            /**
             * Unknown ids fall back to Control, so viewForItemInSection would create a control
             * cell for such a section.
             */
            fun fromInt(value: Int): SectionType {
                return SectionType.values().firstOrNull() { it.value == value } ?: SectionType.Control
            }
        }
    }

    /**
     * Source types other than Market and User leave the navigation title unchanged.
     */
    override fun updateNavigationTitle() {
        if (stockScanSourceType == StockScanSourceType.Market) {
            setNavigationTitle(Language.stockStockScanMarket, Language.stockScan)
        } else if (stockScanSourceType == StockScanSourceType.User) {
            setNavigationTitle(Language.stockStockScanUser, Language.stockScan)
        }
    }

    /**
     * Selects the data path in loadData, the control-row cells and the chart range passed to the
     * result list. Market is the default.
     */
    var stockScanSourceType: StockScanSourceType = StockScanSourceType.Market

    /**
     * Number of result rows from the last user scan. loadData resets it, both
     * build*TableGroup(List) overloads add to it, and scanStockList reads it to decide on the
     * no-result message. Market loads only reset it.
     */
    var scanResultCount = 0

    /**
     * Groups rendered by buildSectionList. Market loads replace the whole list; user scans clear
     * it and refill it.
     */
    var tableGroupList: MutableList<TableGroup> = mutableListOf()
    override fun viewDidLoad() {
        super.viewDidLoad()
        // The name is checked before the first load, so a user scan starts from a watchlist that
        // exists.
        ensureScanWatchlistName()
        UiUtil.delay(180) { loadData() }
    }

    /**
     * Falls back to the main watchlist when the saved name no longer resolves, and writes that
     * fallback to Setting.
     */
    fun ensureScanWatchlistName() {
        if (StockWatchlist.stockWatchlistByName(Setting.instance.stockScanWatchlistName) == null) {
            Setting.instance.stockScanWatchlistName = StockWatchlist.mainStockWatchlist.name
        }
    }

    /**
     * Entry point for every reload: the first load, the refresh button and each picker. It resets
     * the result count and, if chart bars from an earlier scan exist, drops them and redraws
     * before loading. Market mode keeps the current tableGroupList visible until the fetched
     * groups replace it; User mode starts the watchlist scan.
     */
    fun loadData() {
        scanResultCount = 0
        if (!stockQuoteListList.isEmpty()) {
            stockQuoteListList.clear()
            buildReloadTable()
        }
        if (stockScanSourceType == StockScanSourceType.Market) {
            loadMarketStockScanGroupList(
                fun(marketStockScanTableGroupList) {
                    tableGroupList = marketStockScanTableGroupList
                    buildReloadTable()
                },
            )
        } else if (stockScanSourceType == StockScanSourceType.User) {
            loadUserStockScanGroupList()
        }
    }

    /**
     * Chart range for the result list opened on tap. Intraday user scans use OneDay, the same
     * range loadUserStockScanGroupList loads for them; other cases use the saved result range.
     * Unknown source types also get OneDay.
     */
    fun stockQuoteGroupListViewControllerChartRangeType(): StockChartRangeType {
        return if (stockScanSourceType == StockScanSourceType.Market) {
            StockChartRangeType.fromInt(Setting.instance.stockScanResultChartRangeId)
        } else if (stockScanSourceType == StockScanSourceType.User) {
            if (Setting.instance.stockScanLocalIntraday) {
                StockChartRangeType.OneDay
            } else {
                StockChartRangeType.fromInt(Setting.instance.stockScanResultChartRangeId)
            }
        } else {
            StockChartRangeType.OneDay
        }
    }

    /**
     * Market mode opens the exchange picker for any index. User mode handles only indices 0
     * (watchlist) and 1 (chart config), which match the first two rows of buildControlTableGroup;
     * other indices do nothing here.
     */
    fun controlItemSelected(index: Int) {
        if (stockScanSourceType == StockScanSourceType.Market) {
            showExchangeListViewController()
        } else if (stockScanSourceType == StockScanSourceType.User) {
            when (index) {
                0 -> showWatchlistPortfolioSelectViewController()
                1 -> showChartConfigListViewController()
            }
        }
    }

    /**
     * One chart bar list per scanned symbol. It is replaced in the group's notify block. The
     * scanners identify a list's symbol by its last bar, and toUserStockQuoteGroupList reads last
     * trade times from it.
     */
    var stockQuoteListList: MutableList<List<StockQuote>> = mutableListOf()
    /**
     * Symbols to scan, held as quotes with only symbol set. The list is rebuilt from the watchlist
     * on each user load.
     */
    val scanStockQuoteList: MutableList<StockQuote> = mutableListOf()
    /**
     * When the saved watchlist is missing, no load or scan starts and scanStockList is not
     * reached. Otherwise symbols are copied up to the limit, then intraday scans load OneDay bars
     * and end-of-day scans load TwoYear bars.
     */
    fun loadUserStockScanGroupList() {
        val stockWatchlist = StockWatchlist.stockWatchlistByName(Setting.instance.stockScanWatchlistName)
        if (stockWatchlist != null) {
            scanStockQuoteList.clear()
            var i = 0
            for (symbol in stockWatchlist.symbolList) {
                val stockQuote = StockQuote()
                stockQuote.symbol = symbol
                scanStockQuoteList.add(stockQuote)
                i += 1
                // The check runs after the add, so copying stops and the message appears once the
                // counter passes the limit.
                if (i > SCAN_STOCK_COUNT_LIMIT) {
                    showStockScanCountLimitInfo()
                    break
                }
            }
            if (Setting.instance.stockScanLocalIntraday) { // intraday
                startLoadAndScanStockList(StockChartRangeType.OneDay)
            } else { // eod
                startLoadAndScanStockList(StockChartRangeType.TwoYear)
            }
        }
    }

    fun showStockScanCountLimitInfo() {
        showAnimatedMessage(String.format("%s %d.", Language.stockScanLimitTo, SCAN_STOCK_COUNT_LIMIT))
    }

    fun startLoadAndScanStockList(chartRange: StockChartRangeType) {
        // An empty watchlist skips loading and scans the empty list directly, so the loading view
        // is hidden and the no-result message appears.
        if (!scanStockQuoteList.isEmpty()) {
            // Each load collects into its own local list. Lists are appended in the order the
            // chart callbacks arrive, not in watchlist order.
            val tempStockQuoteListList = mutableListOf<List<StockQuote>>()
            StockSnapshotUtil.loadStockQuoteListOnce(
                scanStockQuoteList,
                fun() {
                    val group = DispatchGroup()
                    for (stockQuote in scanStockQuoteList) {
                        // Each enter is matched by the leave in that quote's load callback; the
                        // notify block below depends on this pairing.
                        group.enter()
                        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
                            tempStockQuoteListList.add(stockQuote.chartStockQuoteList)
                            group.leave()
                        }
                    }
                    // Results are published to stockQuoteListList only here, and the scan runs
                    // right after.
                    group.notify {
                        stockQuoteListList = tempStockQuoteListList
                        scanStockList()
                    }
                },
            )
        } else {
            scanStockList()
        }
    }

    /**
     * Rebuilds the user scan table. Control rows go first so they stay the top section, then
     * Noteworthy, then the trend sections, in that append order. The no-result check comes after
     * both builders because they are the only code that raises scanResultCount.
     */
    fun scanStockList() {
        tableGroupList.clear()
        buildControlTableGroup()
        buildActivityTableGroup()
        buildTrendTableGroup()
        buildReloadTable()
        hideLoadingView()
        if (scanResultCount == 0) {
            showAnimatedMessage(Language.stockScanNoResult)
        }
    }

    /**
     * Adds four user control rows tagged 10, 11, 12 and 15, which cellViewBindItem binds as
     * watchlist, chart config, scan type and period.
     */
    fun buildControlTableGroup() {
        val tableGroup = TableGroup()
        tableGroup.itemList = mutableListOf()
        tableGroup.title = Language.stockScanOptions
        tableGroup.tag = SectionType.Control.value
        tableGroupList.add(tableGroup)

        val sourceItem = TableItem()
        sourceItem.tag = 10
        tableGroup.itemList.add(sourceItem)

        val configItem = TableItem()
        configItem.tag = 11
        tableGroup.itemList.add(configItem)

        val typeItem = TableItem()
        typeItem.tag = 12
        tableGroup.itemList.add(typeItem)

        val periodItem = TableItem()
        periodItem.tag = 15
        tableGroup.itemList.add(periodItem)
    }

    /**
     * Runs the 52-week high/low and gap charts over each symbol's bars. Each run uses a fresh
     * StockQuote holding a copy of the list, and all resulting trend lists are passed on. Nothing
     * is built when no chart produced any list.
     */
    fun buildActivityTableGroup() {
        val activityChartList = mutableListOf<BaseChart>()
        activityChartList.add(OneYearMaxMinChart.defaultChart(true))
        activityChartList.add(GapUpDownChart.defaultChart(true))

        val activityTrendItemListList = mutableListOf<List<StockTrendItem>>()
        for (stockQuoteList in stockQuoteListList) {
            val chartTrendItemListList = mutableListOf<List<StockTrendItem>>()
            for (chart in activityChartList) {
                val stockQuote = StockQuote()
                stockQuote.chartStockQuoteList = stockQuoteList.toMutableList()
                chartTrendItemListList.addAll(chart.toStockTrendItemList(stockQuote))
            }
            if (!chartTrendItemListList.isEmpty()) {
                activityTrendItemListList.addAll(chartTrendItemListList)
            }
        }
        if (!activityTrendItemListList.isEmpty()) {
            buildActivityTableGroup(activityTrendItemListList.toList())
        }
    }

    /**
     * Keeps only the trend events inside the last stockScanPeriodLimit bars of their symbol. From
     * those it builds up to four Noteworthy rows in a fixed order: 52-week high, 52-week low, gap
     * up, gap down.
     */
    fun buildActivityTableGroup(activityTrendItemListList: List<List<StockTrendItem>>) {
        val stockScanPeriodLimit = Setting.instance.stockScanPeriodLimit

        val activityOneYearHighItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()
        val activityOneYearLowItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()
        val activityGapUpItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()
        val activityGapDownItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()

        for (stockTrendItemList in activityTrendItemListList) {
            // The symbol comes from the list's last item, and an empty list is skipped.
            val stockTrendItem = stockTrendItemList.lastOrNull() ?: continue
            var lastItemDate: Date? = null
            val symbol = stockTrendItem.symbol

            // get period date
            for (stockQuoteList in stockQuoteListList) {
                val stockQuote = stockQuoteList.lastOrNull() ?: continue
                if (stockQuote.symbol != symbol) continue
                // The cutoff is the bar stockScanPeriodLimit places from the end. With 250 bars
                // and a limit of 3, index 247 is used, so bars 247 to 249 count. A symbol with no
                // more bars than the limit gets no cutoff and contributes nothing.
                if (stockQuoteList.size <= stockScanPeriodLimit) continue
                val itemIndex = stockQuoteList.size - stockScanPeriodLimit
                lastItemDate = stockQuoteList[itemIndex].lastTradeTime
                break
            }
            if (lastItemDate == null || Util.isDateEmpty(lastItemDate)) {
                continue
            }

            // scan chart
            for (stockTrendItem in stockTrendItemList) {
                // On or after the cutoff date, so an event on the cutoff bar itself is
                // included.
                if (stockTrendItem.date.compareTo(lastItemDate) >= 0) {
                    // Buckets are keyed by chartId, so each map holds at most one list. A trend
                    // above zero counts as a high or a gap up; zero or below counts as a low or a
                    // gap down.
                    if (stockTrendItem.chartId == "OneYearMaxMin") {
                        if (stockTrendItem.trend > 0) { // high
                            var stockTrendItemList = activityOneYearHighItemListMap[stockTrendItem.chartId]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                activityOneYearHighItemListMap[stockTrendItem.chartId] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        } else { // low
                            var stockTrendItemList = activityOneYearLowItemListMap[stockTrendItem.chartId]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                activityOneYearLowItemListMap[stockTrendItem.chartId] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        }
                    } else if (stockTrendItem.chartId == "GapUpDown") {
                        if (stockTrendItem.trend > 0) { // gap up
                            var stockTrendItemList = activityGapUpItemListMap[stockTrendItem.chartId]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                activityGapUpItemListMap[stockTrendItem.chartId] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        } else { // gap down
                            var stockTrendItemList = activityGapDownItemListMap[stockTrendItem.chartId]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                activityGapDownItemListMap[stockTrendItem.chartId] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        }
                    }
                }
            }
        }

        val builtinSection = TableGroup()
        builtinSection.title = Language.stockScanNoteworthy
        builtinSection.tag = SectionType.Noteworthy.value
        builtinSection.itemList = mutableListOf()

        // Each map yields at most one row. The footer counts trend events, so a symbol with two
        // events in the period adds two.
        var itemTitle = Language.stockScan52WeeksHigh
        for ((_, activityItemList) in activityOneYearHighItemListMap) {
            val builtinItem = TableItem()
            builtinItem.title = itemTitle
            builtinItem.item = toUserStockQuoteGroupList(activityItemList)
            builtinItem.tag = 7
            builtinItem.leftFooter = String.format("%d %s", activityItemList.size, Language.stockStocks.lowercase())
            builtinSection.itemList.add(builtinItem)
        }

        itemTitle = Language.stockScan52WeeksLow
        for ((_, activityItemList) in activityOneYearLowItemListMap) {
            val builtinItem = TableItem()
            builtinItem.title = itemTitle
            builtinItem.item = toUserStockQuoteGroupList(activityItemList)
            builtinItem.tag = 8
            builtinItem.leftFooter = String.format("%d %s", activityItemList.size, Language.stockStocks.lowercase())
            builtinSection.itemList.add(builtinItem)
        }

        itemTitle = Language.stockScanGapUp
        for ((_, activityItemList) in activityGapUpItemListMap) {
            val builtinItem = TableItem()
            builtinItem.title = itemTitle
            builtinItem.item = toUserStockQuoteGroupList(activityItemList)
            builtinItem.tag = 7
            builtinItem.leftFooter = String.format("%d %s", activityItemList.size, Language.stockStocks.lowercase())
            builtinSection.itemList.add(builtinItem)
        }

        itemTitle = Language.stockScanGapDown
        for ((_, activityItemList) in activityGapDownItemListMap) {
            val builtinItem = TableItem()
            builtinItem.title = itemTitle
            builtinItem.item = toUserStockQuoteGroupList(activityItemList)
            builtinItem.tag = 8
            builtinItem.leftFooter = String.format("%d %s", activityItemList.size, Language.stockStocks.lowercase())
            builtinSection.itemList.add(builtinItem)
        }

        // The section is appended only when it has rows, and every row counts toward
        // scanResultCount.
        if (!builtinSection.itemList.isEmpty()) {
            tableGroupList.add(builtinSection)
        }
        scanResultCount += builtinSection.itemList.size
    }

    /**
     * Runs every enabled chart of the saved chart config over each symbol's bars and keeps the
     * non-empty trend lists. When the config name no longer resolves, no chart runs and no trend
     * section appears.
     */
    fun buildTrendTableGroup() {
        val stockTrendItemListList = mutableListOf<List<StockTrendItem>>()
        val chartConfig = ChartConfig.chartConfigByName(Setting.instance.stockScanChartConfigName)

        for (stockQuoteList in stockQuoteListList) {
            val chartTrendItemListList = mutableListOf<List<StockTrendItem>>()
            // The chart list is fetched afresh for each symbol. Each chart gets its own copy of
            // the bars, as in the activity scan.
            val chartList = chartConfig?.enabledChartList() ?: emptyList()
            for (chart in chartList) {
                val stockQuote = StockQuote()
                stockQuote.chartStockQuoteList = stockQuoteList.toMutableList()
                for (stockTrendItems in chart.toStockTrendItemList(stockQuote)) {
                    if (!stockTrendItems.isEmpty()) {
                        chartTrendItemListList.add(stockTrendItems)
                    }
                }
            }
            if (!chartTrendItemListList.isEmpty()) {
                stockTrendItemListList.addAll(chartTrendItemListList)
            }
        }
        if (!stockTrendItemListList.isEmpty()) {
            buildTrendTableGroup(stockTrendItemListList.toList())
        }
    }

    /**
     * Applies the same period cutoff as the activity scan, then buckets events by chart title into
     * indicator or candlestick and into bullish (trend above zero) or bearish. It appends up to
     * four sections: indicator bullish, indicator bearish, candlestick bullish, candlestick
     * bearish. Rows inside a section follow the maps' insertion order, which is the order chart
     * titles first appear.
     */
    fun buildTrendTableGroup(stockTrendItemListList: List<List<StockTrendItem>>) {
        val stockScanPeriodLimit = Setting.instance.stockScanPeriodLimit

        val bullishStockTrendItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()
        val bearishStockTrendItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()

        val bullishCandlestickStockTrendItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()
        val bearishCandlestickStockTrendItemListMap = mutableMapOf<String, MutableList<StockTrendItem>>()

        for (stockTrendItemList in stockTrendItemListList) {
            val stockTrendItem = stockTrendItemList.lastOrNull() ?: continue
            var lastItemDate: Date? = null
            val symbol = stockTrendItem.symbol

            // get period date
            for (stockQuoteList in stockQuoteListList) {
                val stockQuote = stockQuoteList.lastOrNull() ?: continue
                if (stockQuote.symbol != symbol) continue
                if (stockQuoteList.size <= stockScanPeriodLimit) continue
                val itemIndex = stockQuoteList.size - stockScanPeriodLimit
                lastItemDate = stockQuoteList[itemIndex].lastTradeTime
                break
            }
            if (lastItemDate == null || Util.isDateEmpty(lastItemDate)) {
                continue
            }

            // scan chart
            for (stockTrendItem in stockTrendItemList) {
                // Inclusive here (>= lastItemDate), the same as the activity scan.
                if (stockTrendItem.date.compareTo(lastItemDate!!) >= 0) {
                    // Every chart type other than CandlestickPattern is treated as an indicator.
                    if (stockTrendItem.stockChartType == StockChartType.CandlestickPattern) { // candlestick
                        if (stockTrendItem.trend > 0) { // bullish
                            var stockTrendItemList = bullishCandlestickStockTrendItemListMap[stockTrendItem.chartTitle]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                bullishCandlestickStockTrendItemListMap[stockTrendItem.chartTitle] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        } else { // bearish
                            var stockTrendItemList = bearishCandlestickStockTrendItemListMap[stockTrendItem.chartTitle]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                bearishCandlestickStockTrendItemListMap[stockTrendItem.chartTitle] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        }
                    } else { // indicator
                        if (stockTrendItem.trend > 0) { // bullish
                            var stockTrendItemList = bullishStockTrendItemListMap[stockTrendItem.chartTitle]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                bullishStockTrendItemListMap[stockTrendItem.chartTitle] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        } else { // bearish
                            var stockTrendItemList = bearishStockTrendItemListMap[stockTrendItem.chartTitle]
                            if (stockTrendItemList == null) {
                                stockTrendItemList = mutableListOf()
                                bearishStockTrendItemListMap[stockTrendItem.chartTitle] = stockTrendItemList
                            }
                            stockTrendItemList.add(stockTrendItem)
                        }
                    }
                }
            }
        }

        // indicator bullish
        val indicatorBullishSection = TableGroup()
        indicatorBullishSection.title = TextUtil.textConcatColonSpace(Language.stockScanGroupByIndicator, Language.stockTrendBullish)
        indicatorBullishSection.tag = SectionType.Bullish.value

        indicatorBullishSection.itemList = mutableListOf()
        for ((_, stockTrendItemList) in bullishStockTrendItemListMap) {
            val indicatorBullishItem = TableItem()
            // The row title comes from the first event's chartTitle, which is also the map key.
            indicatorBullishItem.title = stockTrendItemList.first().chartTitle
            indicatorBullishItem.item = toUserStockQuoteGroupList(stockTrendItemList)
            indicatorBullishItem.tag = 5
            indicatorBullishItem.leftFooter = String.format("%d %s", stockTrendItemList.size, Language.stockStocks.lowercase())
            indicatorBullishSection.itemList.add(indicatorBullishItem)
        }
        if (!indicatorBullishSection.itemList.isEmpty()) {
            tableGroupList.add(indicatorBullishSection)
        }

        // indicator bearish
        val indicatorBearishSection = TableGroup()
        indicatorBearishSection.title = TextUtil.textConcatColonSpace(Language.stockScanGroupByIndicator, Language.stockTrendBearish)
        indicatorBearishSection.tag = SectionType.Bearish.value

        indicatorBearishSection.itemList = mutableListOf()
        for ((_, stockTrendItemList) in bearishStockTrendItemListMap) {
            val indicatorBearishItem = TableItem()
            indicatorBearishItem.title = stockTrendItemList.first().chartTitle
            indicatorBearishItem.item = toUserStockQuoteGroupList(stockTrendItemList)
            indicatorBearishItem.tag = 5
            indicatorBearishItem.leftFooter = String.format("%d %s", stockTrendItemList.size, Language.stockStocks.lowercase())
            indicatorBearishSection.itemList.add(indicatorBearishItem)
        }
        if (!indicatorBearishSection.itemList.isEmpty()) {
            tableGroupList.add(indicatorBearishSection)
        }

        // candlestick bullish
        val candlestickBullishSection = TableGroup()
        candlestickBullishSection.title = TextUtil.textConcatColonSpace(Language.stockScanGroupByCandlestickPattern, Language.stockTrendBullish)
        candlestickBullishSection.tag = SectionType.Bullish.value

        candlestickBullishSection.itemList = mutableListOf()
        var candlestickNameMap: Map<String, String> = ChartConfig.candlestickNameMapping()

        for ((_, stockTrendItemList) in bullishCandlestickStockTrendItemListMap) {
            val candlestickBullishItem: TableItem = TableItem()
            // Candlestick rows show the mapped display name of the chart title, or an empty title
            // when the mapping lacks it.
            candlestickBullishItem.title = candlestickNameMap.get(stockTrendItemList.first().chartTitle) ?: ""
            candlestickBullishItem.item = toUserStockQuoteGroupList(stockTrendItemList)
            candlestickBullishItem.tag = 6
            candlestickBullishItem.leftFooter = String.format("%d %s", stockTrendItemList.size, Language.stockStocks.lowercase())
            candlestickBullishSection.itemList.add(candlestickBullishItem)
        }
        if (!candlestickBullishSection.itemList.isEmpty()) {
            tableGroupList.add(candlestickBullishSection)
        }

        // candlestick bearish
        val candlestickBearishSection: TableGroup = TableGroup()
        candlestickBearishSection.title = TextUtil.textConcatColonSpace(Language.stockScanGroupByCandlestickPattern, Language.stockTrendBearish)
        candlestickBearishSection.tag = SectionType.Bearish.value

        candlestickBearishSection.itemList = mutableListOf()
        for ((_, stockTrendItemList) in bearishCandlestickStockTrendItemListMap) {
            val candlestickBearishItem: TableItem = TableItem()
            candlestickBearishItem.title = candlestickNameMap.get(stockTrendItemList.first().chartTitle) ?: ""
            candlestickBearishItem.item = toUserStockQuoteGroupList(stockTrendItemList)
            candlestickBearishItem.tag = 6
            candlestickBearishItem.leftFooter = String.format("%d %s", stockTrendItemList.size, Language.stockStocks.lowercase())
            candlestickBearishSection.itemList.add(candlestickBearishItem)
        }
        if (!candlestickBearishSection.itemList.isEmpty()) {
            tableGroupList.add(candlestickBearishSection)
        }

        // Adds one per row built, since each map key became exactly one row.
        scanResultCount += bullishStockTrendItemListMap.size + bearishStockTrendItemListMap.size + bullishCandlestickStockTrendItemListMap.size + bearishCandlestickStockTrendItemListMap.size
    }

    /**
     * Groups trend events by timestamp into StockQuoteGroups of bare quotes, with each symbol at
     * most once per group, and sorts them oldest first. A group's name is made once, from the
     * first event that creates it.
     */
    fun toUserStockQuoteGroupList(trendItemList: List<StockTrendItem>): List<StockQuoteGroup> {
        val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()
        val symbolTradeTimeMap = mutableMapOf<String, Date?>()

        // Last trade time per symbol, taken from the last bar of each list, for naming intraday
        // groups.
        for (stockQuoteList in stockQuoteListList) {
            val stockQuote = stockQuoteList.lastOrNull() ?: continue
            symbolTradeTimeMap[stockQuote.symbol] = stockQuote.lastTradeTime
        }

        for (stockTrendItem in trendItemList) {
            val date = stockTrendItem.date
            var timestamp = Util.timestamp(date)
            var index = 0
            // Groups are matched on the timestamp converted to Int, the same value stored as
            // position and used for sorting.
            var stockQuoteGroup = stockQuoteGroupList.firstOrNull { it.position == timestamp.toInt() }
            if (stockQuoteGroup == null) {
                stockQuoteGroup = StockQuoteGroup()
                stockQuoteGroup.stockQuoteList = mutableListOf()
                stockQuoteGroup.position = timestamp.toInt()
                if (Setting.instance.stockScanLocalIntraday) { // intraday
                    // time relative to the symbol's last trade
                    val tradeTime = symbolTradeTimeMap[stockTrendItem.symbol] ?: dateEmpty
                    // The whole group is named from the trade time of the symbol that created it;
                    // when that time is missing, dateEmpty is passed instead.
                    var groupName = Util.minuteHourAgoText(stockTrendItem.date, tradeTime, " before last trade")
                    groupName = TextUtil.replaceText(groupName, "Now", "Last trade period")
                    stockQuoteGroup.groupName = groupName
                } else { // eod
                    // date plus days ago
                    stockQuoteGroup.groupName = String.format("%s (%s)", dateFormatterByFormat("yyyy-MM-dd").format(stockTrendItem.date), Util.dateAgoText(stockTrendItem.date))
                }
                stockQuoteGroupList.add(stockQuoteGroup)
            }

            // index becomes 1 when the symbol is already in the group, which skips the duplicate
            // add below.
            for (stockQuote in stockQuoteGroup.stockQuoteList) {
                if (stockTrendItem.symbol == stockQuote.symbol) {
                    index++
                    break
                }
            }
            // Example: two events for the same symbol on one date leave one quote in that date's
            // group.
            if (index == 0) {
                val stockQuote = StockQuote()
                stockQuote.symbol = stockTrendItem.symbol
                stockQuoteGroup.stockQuoteList.add(stockQuote)
            }
        }

        Util.sortListAscByPosition(stockQuoteGroupList as MutableList<Any>)
        return stockQuoteGroupList
    }

    /**
     * Opens the scan type picker, where key "0" means end of day and "1" means intraday. Choosing
     * one saves the flag, redraws the control rows and reloads, which also switches the bar range
     * loadUserStockScanGroupList requests.
     */
    fun showStockScanTypeListViewController() {
        val keyValueSelectViewController = KeyValueSelectViewController()
        keyValueSelectViewController.optionList = getStockScanTypeList()
        keyValueSelectViewController.selectedKey = if (Setting.instance.stockScanLocalIntraday) "1" else "0"
        keyValueSelectViewController.title = Language.stockScanType
        keyValueSelectViewController.keySelectedBlock = {
            Setting.instance.stockScanLocalIntraday = (it == "1")
            buildReloadTable()
            loadData()
        }
        pushViewController(keyValueSelectViewController)
    }

    fun getStockScanTypeList(): List<KeyValuePair> {
        val optionList = mutableListOf<KeyValuePair>()
        ChartConfig.appendKeyValuePair("0", Language.stockScanEndOfDay, optionList)
        ChartConfig.appendKeyValuePair("1", Language.stockScanIntraday, optionList)
        return optionList
    }

    fun showStockScanPeriodListViewController() {
        val keyValueSelectViewController = KeyValueSelectViewController()
        keyValueSelectViewController.optionList = getStockScanPeriodList()
        // The saved limit is formatted into the same "1" to "8" key form used by
        // getStockScanPeriodList, so the current choice appears selected. The chosen key is parsed
        // back with TextUtil.intValue.
        keyValueSelectViewController.selectedKey = String.format("%d", Setting.instance.stockScanPeriodLimit)
        keyValueSelectViewController.title = Language.stockScanPeriodLimit
        keyValueSelectViewController.keySelectedBlock = {
            Setting.instance.stockScanPeriodLimit = TextUtil.intValue(it)
            buildReloadTable()
            loadData()
        }
        pushViewController(keyValueSelectViewController)
    }

    fun getStockScanPeriodList(): List<KeyValuePair> {
        val optionList = mutableListOf<KeyValuePair>()
        val unitPeriodTextDictionary: Map<Int, String> = ChartConfig.unitPeriodTextDictionary
        // Offers periods 1 to 8, each labelled from unitPeriodTextDictionary by its own key.
        for (i in 0 until 8) {
            ChartConfig.appendKeyValuePair(String.format("%d", i + 1), unitPeriodTextDictionary[i + 1] ?: "", optionList)
        }
        return optionList
    }

    /**
     * Opens the watchlist picker; watchlistSelected saves the chosen name and reloads the scan.
     */
    fun showWatchlistPortfolioSelectViewController() {
        val watchlistPortfolioSelectViewController = WatchlistPortfolioSelectViewController()
        watchlistPortfolioSelectViewController.watchlistSelectedBlock = {
            watchlistSelected(it)
        }
        pushViewController(watchlistPortfolioSelectViewController)
    }

    /**
     * Opens the chart config list in selection mode with the saved config preselected, or null
     * when its name no longer resolves.
     */
    fun showChartConfigListViewController() {
        val chartConfigListViewController = ChartConfigListViewController()
        chartConfigListViewController.selectionMode = true
        chartConfigListViewController.selectedChartConfig = ChartConfig.chartConfigByName(Setting.instance.stockScanChartConfigName)
        chartConfigListViewController.chartConfigSelectedBlock = {
            stockChartConfigSelected(it)
        }
        pushViewController(chartConfigListViewController)
    }

    /**
     * Same pattern as the other settings handlers. The value is saved to Setting.instance first,
     * because the control rows read Setting when bound. The rebuild then shows the new value at
     * once, before loadData refreshes the results.
     */
    fun watchlistSelected(selectedStockWatchlistName: String) {
        Setting.instance.stockScanWatchlistName = selectedStockWatchlistName
        buildReloadTable()
        loadData()
    }

    /**
     * Stores the config by name. buildTrendTableGroup resolves it again by that name on the next
     * scan.
     */
    fun stockChartConfigSelected(stockChartConfig: ChartConfig) {
        Setting.instance.stockScanChartConfigName = stockChartConfig.name
        buildReloadTable()
        loadData()
    }

    /**
     * The refresh button reruns loadData for the current source type.
     */
    override fun initBottomToolbar() {
        val barButtonItemList = arrayListOf<ToolbarItem>()
        barButtonItemList.add(ToolbarItem(R.drawable.icon_gray_refresh) { loadData() })
        buildBottomToolbar(barButtonItemList)
    }

    /**
     * Stores the exchange name that loadMarketStockScanGroupList sends as the "exchange"
     * parameter.
     */
    fun exchangeListViewExchangeSelected(selectedExchange: String) {
        Setting.instance.stockScanExchange = selectedExchange
        buildReloadTable()
        loadData()
    }

    /**
     * Opens the exchange picker with the saved exchange passed as the current one; the chosen
     * exchange's name is applied through exchangeListViewExchangeSelected.
     */
    fun showExchangeListViewController() {
        val exchangeListViewController = ExchangeListViewController()
        exchangeListViewController.currentExchange = Setting.instance.stockScanExchange
        exchangeListViewController.exchangeSelectedBlock = {
            exchangeListViewExchangeSelected(it.name)
        }
        pushViewController(exchangeListViewController)
    }

    /**
     * Each group becomes one list section after the base sections. Its tag is passed as the
     * section type that SectionType.fromInt later reads back from section.typeId, so group tags
     * have to be SectionType values.
     */
    override fun buildSectionList() {
        super.buildSectionList()
        for (tableSection in tableGroupList) {
            addListSection(tableSection.tag, tableSection.title, tableSection.itemList as MutableList<Any>)
        }
    }

    override fun shouldShowLoadingInTableFooter(): Boolean {
        return true
    }

    /**
     * The cell class chosen here has to match the casts in cellViewBindItem: an image cell for
     * Market control rows, a plain left/right cell for other control rows, and a chart pattern
     * cell for every result section. A mismatch fails the cast at bind time.
     */
    override fun viewForItemInSection(section: TableSection): View {
        return if (SectionType.fromInt(section.typeId) == SectionType.Control) {
            if (stockScanSourceType == StockScanSourceType.Market) {
                CellLeftRightImage()
            } else {
                CellLeftRight()
            }
        } else {
            CellChartPattern()
        }
    }

    /**
     * Binds a row by section type and item tag. Items that are not TableItems are left unbound.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val itemRow = item as? TableItem ?: return
        val sectionType = SectionType.fromInt(section.typeId)
        if (sectionType == SectionType.Control) {
            // In Market mode every control row is bound as the exchange row, whatever its tag.
            if (stockScanSourceType == StockScanSourceType.Market) {
                val theCellView = viewHolder.view as CellLeftRightImage
                theCellView.accessoryViewType = AccessoryViewType.Disclosure
                theCellView.alignment = LeftRightAlignment.LongRight
                theCellView.labelLeft.text = Language.stockExchange
                theCellView.labelRight.text = StockExchange.exchangeName(Setting.instance.stockScanExchange)
                val countryImageResourceId: Int = StockMapping.countryImageResourceId(Setting.instance.stockScanExchange)
                theCellView.imageView.setImage(countryImageResourceId)
                theCellView.cellSelectedBlock = { showExchangeListViewController() }
            } else if (stockScanSourceType == StockScanSourceType.User) {
                val theCellView = viewHolder.view as CellLeftRight
                theCellView.accessoryViewType = AccessoryViewType.Disclosure
                // User control rows are chosen by tag. A tag outside 10, 11, 12 and 15 keeps only
                // the disclosure accessory.
                when (itemRow.tag) {
                    10 -> {
                        theCellView.alignment = LeftRightAlignment.LongRight
                        theCellView.labelLeft.text = Language.stockScanSource
                        val stockWatchlist = StockWatchlist.stockWatchlistByName(Setting.instance.stockScanWatchlistName)
                        theCellView.labelRight.text = stockWatchlist?.name
                        theCellView.cellSelectedBlock = { showWatchlistPortfolioSelectViewController() }
                    }
                    11 -> {
                        theCellView.alignment = LeftRightAlignment.LongRight
                        theCellView.labelLeft.text = Language.stockChartIndicators
                        // An empty chart config name is shown as "None".
                        theCellView.labelRight.text = if (Setting.instance.stockScanChartConfigName.length > 0) Setting.instance.stockScanChartConfigName else "None"
                        theCellView.cellSelectedBlock = { showChartConfigListViewController() }
                    }
                    12 -> {
                        theCellView.alignment = LeftRightAlignment.LongRight
                        theCellView.labelLeft.text = Language.stockScanType
                        theCellView.labelRight.text = if (Setting.instance.stockScanLocalIntraday) Language.stockScanIntraday else Language.stockScanEndOfDay
                        theCellView.cellSelectedBlock = { showStockScanTypeListViewController() }
                    }
                    15 -> {
                        theCellView.alignment = LeftRightAlignment.LongLeft
                        theCellView.labelLeft.text = Language.stockScanOccurredInLast
                        val unitPeriodTextDictionary: Map<Int, String> = ChartConfig.unitPeriodTextDictionary
                        // Shows the period label for the saved limit. A limit missing from the
                        // dictionary gives a null lookup.
                        theCellView.labelRight.text = unitPeriodTextDictionary[Setting.instance.stockScanPeriodLimit]
                        theCellView.cellSelectedBlock = { showStockScanPeriodListViewController() }
                    }
                }
            }
        } else {
            val theCellView = viewHolder.view as CellChartPattern
            theCellView.labelTop.fontSize = 16.8
            theCellView.labelTop.text = itemRow.title
            theCellView.labelBottom.text = itemRow.leftFooter
            // Icon choice: Noteworthy rows use up or down by tag 7 or 8. Indicator rows (tag 5)
            // use the cross icon matching the section's direction, and candlestick rows (tag 6)
            // use one shared icon. Any other combination keeps resource id 0.
            var imageResId = 0
            if (sectionType == SectionType.Noteworthy) {
                if (itemRow.tag == 7) {
                    imageResId = R.drawable.icon_set_noteworthy_up
                } else if (itemRow.tag == 8) {
                    imageResId = R.drawable.icon_set_noteworthy_down
                }
            } else {
                if (itemRow.tag == 5) {
                    if (sectionType == SectionType.Bullish) {
                        imageResId = R.drawable.cross_up
                    } else if (sectionType == SectionType.Bearish) {
                        imageResId = R.drawable.cross_down
                    }
                } else if (itemRow.tag == 6) {
                    imageResId = R.drawable.candlestick
                }
            }
            theCellView.accessoryViewType = AccessoryViewType.Disclosure
            theCellView.labelTop.text = itemRow.title
            theCellView.labelBottom.text = itemRow.leftFooter
            theCellView.imageViewCross.imageView.setImage(imageResId)
            // Tapping opens the row's stock groups using the chart range from
            // stockQuoteGroupListViewControllerChartRangeType, with the row title as title and the
            // section title as subtitle. A row whose item is not a list opens with no groups.
            theCellView.setOnClickListener {
                val stockQuoteGroupListViewController = StockGroupListViewController()
                stockQuoteGroupListViewController.chartRange = stockQuoteGroupListViewControllerChartRangeType()
                stockQuoteGroupListViewController.stockQuoteGroupList = (itemRow.item as? MutableList<StockQuoteGroup>) ?: mutableListOf()
                stockQuoteGroupListViewController.title = itemRow.title
                stockQuoteGroupListViewController.subtitle = section.title
                pushViewController(stockQuoteGroupListViewController)
            }
        }
    }
}

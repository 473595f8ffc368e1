package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

/**
 * Describes a named group of symbols that is drawn as one percentage-change chart, and keeps the
 * list of saved groups in the companion's instanceAll, which is persisted as JSON in
 * Setting.instance.stockComparisonList.
 */
class StockComparison {

    /**
     * Acts as the identity key in storage: counterpartInStorage, stockComparisonInStorageWithTitle
     * and save match entries by exact, case-sensitive title.
     */
    var title = stringEmpty
    /**
     * Order matters when charting, because the first symbol with chart points sets the start date
     * that every series is measured from. Entries may also be portfolio pseudo-symbols built from
     * PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX.
     */
    var symbolList: List<String> = mutableListOf()

    //region Equality
    fun isInStorage(): Boolean {
        // The class declares no equals, so == here is reference identity: a copy with the same
        // title and symbols is not counted as stored.
        for (stockComparison in instanceAll) {
            if (stockComparison == this) {
                return true
            }
        }
        return false
    }

    fun counterpartInStorage(): StockComparison? {
        // Returns the first stored entry with this title, so with duplicate titles the earlier one
        // wins.
        for (stockComparison in instanceAll) {
            if (stockComparison.title == title) {
                return stockComparison
            }
        }
        return null
    }

    fun stockComparisonInStorage(): StockComparison? {
        // Prefers this exact object and only falls back to a title match, so delete can remove
        // either the stored object or an edited copy of it.
        return when (isInStorage()) {
            true -> this
            false -> counterpartInStorage()
        }
    }
    //endregion

    /**
     * Loads the chart data of this comparison's symbols for the range, as
     * buildStockComparisonChartDataList does.
     */
    fun loadComparisonChartData(chartRange: StockChartRangeType, completion: ((List<ChartData>) -> Unit)?) {
        // Loading still runs when completion is null; the result is then dropped.
        buildStockComparisonChartDataList(this, chartRange) { chartDataList ->
            completion?.invoke(chartDataList)
        }
    }

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["title"] = title
        // Keys must match the ones read back in fromDictionary, or saved groups reload with an
        // empty title or symbol list.
        dictionary["symbolList"] = symbolList
        return dictionary
    }

    companion object {

        //region Load
        val defaultMainCryptoStockComparisonList = buildDefaultMainCryptoStockComparisonList()
        /**
         * Companion properties initialize top to bottom. Each default list below reads the one
         * above it, and instanceAll reads defaultStockComparisonList through loadAll, so moving
         * any of them upward would let it read a field not yet set.
         */
        val defaultMainStockStockComparisonList = buildDefaultMainStockStockComparisonList()
        val defaultMainStockComparisonList = buildDefaultMainStockComparisonList()
        val defaultStockComparisonList = buildDefaultStockComparisonList()
        /**
         * Holds the live saved groups; it is a val, so reloading goes through replaceWith on this
         * same list rather than reassignment.
         */
        val instanceAll = loadAll()

        fun buildStockComparisonChartDataList(stockComparison: StockComparison, chartRange: StockChartRangeType, completionBlock: (List<ChartData>) -> Unit) {
            val stockQuoteList = StockUtil.symbolListToStockQuoteList(stockComparison.symbolList)
            // The pass runs after the snapshot quotes load. Every quote enters the group before
            // its async load starts, and its callback leaves, so notify's block runs only once
            // each series has chart points.
            StockSnapshotUtil.loadStockQuoteListOnce(stockQuoteList) {

                val group = DispatchGroup()

                stockQuoteList.forEach { stockQuote ->
                    group.enter()
                    // A pseudo-symbol is the prefix plus a portfolio name. With the prefix
                    // removed, the portfolio's value history is turned into a price-like series.
                    if (stockQuote.symbol.contains(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX)) {
                        val portfolioName = stockQuote.symbol.replace(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX, "")
                        val portfolio = Portfolio.portfolioByName(portfolioName)
                        stockQuote.name = portfolio.name
                        // The setting picks which value the series follows: "accountValue" or
                        // "marketValue".
                        PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, chartRange) { chartStockQuoteListList ->
                            val valueKey = if (Setting.instance.portfolioComparisonByPortfolioValue) {
                                "accountValue"
                            }
                            else {
                                "marketValue"
                            }
                            val chartItemList = PortfolioExportUtil.buildPortfolioChartItemList(portfolio, chartStockQuoteListList, chartRange, valueKey)
                            // The list is reset first so a reload does not append to points from
                            // an earlier range.
                            stockQuote.chartStockQuoteList = mutableListOf()
                            chartItemList.forEach { item ->
                                val stockQuoteClone = stockQuote.clone()
                                // Each chart item becomes a clone of the pseudo-quote whose
                                // lastTrade and lastTradeTime hold the item's value and date.
                                // Percentage mapping can then treat a portfolio like any priced
                                // symbol.
                                stockQuoteClone.lastTrade = item.value
                                stockQuoteClone.lastTradeTime = item.date
                                stockQuote.chartStockQuoteList.add(stockQuoteClone)
                            }
                            group.leave()
                        }
                    }
                    else {
                        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
                            group.leave()
                        }
                    }
                }

                group.notify {
                    val chartDataList = buildChartDataList(stockQuoteList, chartRange)
                    completionBlock(chartDataList)
                }
            }
        }

        /**
         * Turns loaded quotes into line series of percentage change from a shared start date;
         * returns an empty list when no quote has chart points.
         */
        fun buildChartDataList(stockQuoteList: List<StockQuote>, chartRange: StockChartRangeType): List<ChartData> {
            val chartDataList = mutableListOf<ChartData>()
            val stockQuoteListFinal = stockQuoteList.toMutableList()

            // remove quotes with no chart list
            val emptyStockQuoteList = stockQuoteListFinal.filter { it.chartStockQuoteList.isEmpty() }
            // Dropping empty series first means the first remaining quote, not the first symbol,
            // picks the start date and color 0.
            if (emptyStockQuoteList.isNotEmpty()) {
                stockQuoteListFinal.removeAll(emptyStockQuoteList)
            }

            // select first quote
            val firstQuote = stockQuoteListFinal.firstOrNull() ?: return chartDataList

            // select first date
            val firstChartStockQuoteList = firstQuote.chartStockQuoteList
            if (firstChartStockQuoteList.isNotEmpty()) {

                // select chart colors
                val chartColorList = ChartDrawing.chartCompareColorList

                // select start quote
                var startQuote: Date = firstChartStockQuoteList.first().lastTradeTime
                // For extractable ranges the start moves to ChartConfig's index into the first
                // series. An index at or past its end keeps the first point's date.
                if (StockUtil.isExtractableChartRange(chartRange)) {
                    val startIndex = ChartConfig.calculateStockQuoteListStartIndex(firstChartStockQuoteList, chartRange)
                    if (startIndex < firstChartStockQuoteList.count()) {
                        startQuote = firstChartStockQuoteList[startIndex].lastTradeTime
                    }
                }

                // map data as percentage
                stockQuoteListFinal.forEachIndexed { index, stockQuote ->
                    val chartData = StockUtil.toPercentageChartData(stockQuote, chartRange, startQuote)
                    chartData.clipChart = false
                    chartData.chartDrawingType = ChartDrawingType.Line
                    chartData.name = StockUtil.stockQuoteDisplayName(stockQuote)
                    // Colors cycle by position in the filtered list: with n colors the (n+1)th
                    // series reuses the first color.
                    chartData.color = chartColorList[index % chartColorList.size]
                    chartDataList.add(chartData)
                }
            }

            return chartDataList
        }

        /**
         * Builds a drawing for the series from buildChartDataList; negative values are allowed
         * because percentage change falls below zero.
         */
        fun buildInteractiveChartDrawing(chartDataList: List<ChartData>): ChartDrawing {

            val drawing = ChartDrawing()
            drawing.showAxisLabelX = true
            drawing.showBrandName = true
            drawing.allowNegativeValue = true
            drawing.lineWidthRatio = 0.00174
            // Copied into a new mutable list, so changes to the drawing's list leave the caller's
            // list alone.
            drawing.chartDataList = chartDataList.toMutableList()
            drawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDataList)
            drawing.percentageValue = true

            return drawing
        }
        //endregion

        //region Display Name
        fun stockComparisonDisplayName(stockComparison: StockComparison, settingValue: String): String {
            // Only the "m:" prefix selects the "Groups" label; any other value reads as "Cryptos".
            // For example "c:0" with title "Top Coins" gives "Cryptos - Top Coins".
            return if (settingValue.startsWith("m:")) {
                "Groups - ${stockComparison.title}"
            } else {
                "Cryptos - ${stockComparison.title}"
            }
        }
        //endregion

        //region StockQuote Comparison
        fun stockComparisonBySettingValue(settingValue: String): StockComparison {
            // Expects "type:index", where "m" indexes MarketStock.instanceAll and "c" indexes the
            // saved groups. A non-numeric index makes toInt throw NumberFormatException instead of
            // reaching the fallback.
            val components = settingValue.split(":")
            if (components.count() == 2) {
                val type = components[0]
                val index = components[1].toInt()
                // Market stocks become a fresh StockComparison, so edits to it do not reach
                // storage; the "c" branch returns the stored object itself.
                if (type == "m" && index < MarketStock.instanceAll.count()) {
                    val marketStock = MarketStock.instanceAll[index]
                    val stockComparison = StockComparison()
                    stockComparison.title = marketStock.title
                    stockComparison.symbolList = marketStock.symbolList
                    return stockComparison
                }
                else if (type == "c" && index < instanceAll.count()) {
                    return instanceAll[index]
                }
            }
            // Any unmatched value falls through here. For "c:5" with two saved groups the result
            // is the first market stock if one exists, then the first saved group, then an empty
            // group.
            if (MarketStock.instanceAll.firstOrNull() != null) {
                val marketStock = MarketStock.instanceAll.first()
                val stockComparison = StockComparison()
                stockComparison.title = marketStock.title
                stockComparison.symbolList = marketStock.symbolList
                return stockComparison
            }
            else if (instanceAll.firstOrNull() != null) {
                return instanceAll.first()
            }
            return StockComparison()
        }

        fun stockQuoteStockComparison(): StockComparison {
            return stockComparisonBySettingValue(Setting.instance.stockQuoteComparisonId)
        }

        fun stockQuoteStockComparisonWithStockQuote(stockQuote: StockQuote): StockComparison {
            // The symbol goes in front of a copied list, so the viewed quote sets the start date
            // and gets color 0; the stored group is untouched. An empty symbol is skipped.
            val stockComparison = stockComparisonBySettingValue(Setting.instance.stockQuoteComparisonId)
            val symbolList = stockComparison.symbolList.toMutableList()
            if (stockQuote.symbol.isNotEmpty()) {
                symbolList.add(0, stockQuote.symbol)
            }
            val newStockComparison = StockComparison()
            newStockComparison.title = stockComparison.title
            newStockComparison.symbolList = symbolList
            return newStockComparison
        }

        fun stockQuoteStockComparisonWithPortfolioList(portfolioList: List<Portfolio>): StockComparison {
            val stockComparison = stockComparisonBySettingValue(Setting.instance.stockQuoteComparisonId)
            val symbolList = stockComparison.symbolList.toMutableList()
            val finalSymbolList = mutableListOf<String>()
            // Portfolios with empty names are skipped; the rest go first, in the given order.
            // Portfolios A and B with [BTC.X, ETH.X] give [prefix+A, prefix+B, BTC.X, ETH.X].
            portfolioList.forEach { portfolio ->
                if (portfolio.name.isNotEmpty()) {
                    finalSymbolList.add(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX + portfolio.name)
                }
            }
            finalSymbolList.addAll(symbolList)
            val newStockComparison = StockComparison()
            newStockComparison.title = stockComparison.title
            newStockComparison.symbolList = finalSymbolList
            return newStockComparison
        }

        /**
         * This and the getters below re-read the settings on each access, so they follow setting
         * changes without a reload.
         */
        val stockQuoteStockComparisonDisplayName: String
            get() {
                return stockComparisonDisplayName(stockQuoteStockComparison(), Setting.instance.stockQuoteComparisonId)
            }

        val portfolioStockComparison: StockComparison
            get() {
                return stockComparisonBySettingValue(Setting.instance.portfolioComparisonId)
            }

        val portfolioStockComparisonDisplayName: String
            get() {
                return stockComparisonDisplayName(portfolioStockComparison, Setting.instance.portfolioComparisonId)
            }

        val mainStockComparison: StockComparison
            get() {
                // The empty fallback is not added to storage.
                return if (instanceAll.firstOrNull() != null) {
                    instanceAll.first()
                }
                else {
                    StockComparison()
                }
            }

        fun toStockQuoteGroupList(): List<StockQuoteGroup> {
            val result = mutableListOf<StockQuoteGroup>()
            // Each group keeps the stored comparison in item, so a caller can reach the original
            // from the group.
            instanceAll.forEach { stockComparison ->
                val stockQuoteGroup = StockQuoteGroup()
                stockQuoteGroup.stockQuoteList = arrayListOf()
                stockQuoteGroup.groupName = stockComparison.title
                stockQuoteGroup.stockQuoteList = StockUtil.symbolListToStockQuoteList(stockComparison.symbolList)
                stockQuoteGroup.item = stockComparison
                result.add(stockQuoteGroup)
            }
            return result
        }

        /**
         * Builds new objects that are not the stored ones; saving them matches stored entries by
         * title alone, and item is not read.
         */
        fun fromStockQuoteGroupList(stockQuoteGroupList: List<StockQuoteGroup>): List<StockComparison> {
            val result = mutableListOf<StockComparison>()
            stockQuoteGroupList.forEach { stockQuoteGroup ->
                val stockComparison = StockComparison()
                stockComparison.title = stockQuoteGroup.groupName
                stockComparison.symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteGroup.stockQuoteList)
                result.add(stockComparison)
            }
            return result
        }
        //endregion

        //region Defaults
        fun buildDefaultStockComparisonList(): List<StockComparison> {
            // Resolves, through the chain below, to the crypto defaults, so a first run starts
            // with "Top Coins" and "Top Tokens".
            return defaultMainStockComparisonList
        }

        fun buildDefaultMainStockComparisonList(): List<StockComparison> {
            return defaultMainCryptoStockComparisonList
        }

        fun buildDefaultMainStockStockComparisonList(): List<StockComparison> {
            val list = mutableListOf<StockComparison>()

            var temp = StockComparison()
            temp.title = "Indexes"
            temp.symbolList = arrayListOf("^DJI", "^IXIC", "^GSPC", "^RUT")
            list.add(temp)

            temp = StockComparison()
            temp.title = "Technology"
            temp.symbolList = arrayListOf("AAPL", "META", "AMZN", "MSFT")
            list.add(temp)

            temp = StockComparison()
            temp.title = "Financials"
            temp.symbolList = arrayListOf("BAC", "WFC", "JPM", "MA")
            list.add(temp)

            temp = StockComparison()
            temp.title = "Energy"
            temp.symbolList = arrayListOf("XOM", "CVX", "SLB", "COP")
            list.add(temp)

            temp = StockComparison()
            temp.title = "Healthcare"
            temp.symbolList = arrayListOf("JNJ", "NVS", "PFE", "MRK")
            list.add(temp)

            temp = StockComparison()
            temp.title = "ETFs"
            temp.symbolList = arrayListOf("SPY", "QQQ", "VXUS", "IWD")
            list.add(temp)

            return list
        }

        fun buildDefaultMainCryptoStockComparisonList(): List<StockComparison> {
            val list = mutableListOf<StockComparison>()

            var temp = StockComparison()
            temp.title = "Top Coins"
            temp.symbolList = arrayListOf("BTC.X", "ETH.X", "BCH.X", "XRP.X")
            list.add(temp)

            temp = StockComparison()
            temp.title = "Top Tokens"
            temp.symbolList = arrayListOf("EOS.X", "TRX.X", "BNB.X", "OMG.X")
            list.add(temp)

            return list
        }
        //endregion

        //region Encode & Decode
        fun fromDictionary(dictionary: Map<String, Any?>): StockComparison {
            val item = StockComparison()
            item.title = Util.dictionaryString(dictionary, "title")
            // A missing or non-list value gives an empty symbol list instead of failing.
            item.symbolList = dictionary["symbolList"] as? MutableList<String> ?: mutableListOf()
            return item
        }

        fun toDictionaryList(stockComparisonList: List<StockComparison>): JsonArray<JsonObject> {
            val itemList = JsonArray<JsonObject>()
            stockComparisonList.forEach { stockComparison ->
                itemList.add(stockComparison.toDictionary())
            }
            return itemList
        }

        fun fromDictionaryList(stockComparisonItemList: List<Map<String, Any?>>): List<StockComparison> {
            val list = mutableListOf<StockComparison>()
            stockComparisonItemList.forEach { dictionary ->
                list.add(fromDictionary(dictionary))
            }
            return list
        }

        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            // Every mutation below ends here, writing the whole list back as one JSON string.
            Setting.instance.stockComparisonList = Util.jsonEncode(toDictionaryList(instanceAll))
        }

        fun loadAll(): MutableList<StockComparison> {
            val result: MutableList<StockComparison> = mutableListOf()
            // An empty stored string means nothing was saved yet; the defaults are copied into a
            // new list so adding or removing entries leaves the default lists alone.
            if (Setting.instance.stockComparisonList.isEmpty()) {
                result.addAll(defaultStockComparisonList)
            }
            else {
                val decoded = Util.jsonListDecode(Setting.instance.stockComparisonList)
                result.addAll(fromDictionaryList(decoded))
            }
            return result
        }

        fun saveAll(allStockComparison: List<StockComparison>) {
            // Replaces the whole stored list, then persists it in one step.
            instanceAll.replaceWith(allStockComparison)
            saveInstanceAll()
        }
        //endregion

        //region Storage
        fun isIdentifierUniqueInStorage(title: String): Boolean {
            // True when no saved group has exactly this title.
            return stockComparisonInStorageWithTitle(title) == null
        }

        fun stockComparisonInStorageWithTitle(title: String): StockComparison? {
            instanceAll.forEach { stockComparison ->
                if (stockComparison.title == title) {
                    return stockComparison
                }
            }
            return null
        }

        fun save(stockComparison: StockComparison): Boolean {
            // Save has three cases. The same object only needs persisting after in-place edits; a
            // different object with a stored title replaces that entry at its index; any other
            // title is appended. A renamed copy therefore adds a new entry instead of replacing
            // the old one.
            if (stockComparison.isInStorage()) {
                saveInstanceAll()
            }
            else {
                val counterpart = stockComparison.counterpartInStorage()
                if (counterpart != null) {
                    // indexOf uses identity here, so it finds the exact counterpart returned
                    // above.
                    val index = instanceAll.indexOf(counterpart)
                    if (index != -1) {
                        instanceAll[index] = stockComparison
                        saveInstanceAll()
                    }
                }
                else {
                    instanceAll.add(stockComparison)
                    saveInstanceAll()
                }
            }
            // Always true, even when nothing was persisted.
            return true
        }

        fun delete(stockComparison: StockComparison): Boolean {
            // Removes this object, or if it is not stored, the first entry with its title; false
            // when neither exists.
            val instance = stockComparison.stockComparisonInStorage()
            if (instance != null) {
                instanceAll.remove(instance)
                saveInstanceAll()
                return true
            }
            return false
        }

        fun deleteAtIndex(index: Int): Boolean {
            // Out-of-range indexes return false instead of throwing.
            if (index < 0) {
                return false
            }
            if (index >= instanceAll.size) {
                return false
            }
            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }

        /**
         * Both indexes must be within the current list. The item is removed and then inserted into
         * the shorter list, so moving 0 to 2 in [A, B, C] gives [B, C, A], and 2 to 0 gives [C, A,
         * B].
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex < 0) {
                return false
            }
            if (fromIndex >= instanceAll.size) {
                return false
            }
            if (toIndex < 0) {
                return false
            }
            if (toIndex >= instanceAll.size) {
                return false
            }
            val item = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, item)
            saveInstanceAll()
            return true
        }
        //endregion

    }

}

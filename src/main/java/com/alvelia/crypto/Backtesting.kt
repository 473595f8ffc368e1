/*
 * Holds one named backtesting strategy (symbol, chart range, long/short mode and three chart
 * lists) and replays it against price history. startBacktesting turns the charts into dated trend
 * items, keeps those inside the chart range, turns each usable trend signal into transactions on a
 * single PortfolioStock, closes any open position at the latest quote and hands the computed
 * portfolio to the caller as a BacktestingResult. The companion keeps the shared instanceAll list,
 * loaded from Setting.instance.backtestingList or from built-in samples. save, delete,
 * deleteAtIndex and move write the whole list back as JSON after changing it; toDictionary and
 * fromDictionary give the round trip used for storage and clone.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import kotlin.math.abs

class Backtesting {
    /**
     * Storage lookups (counterpartInStorage, save, backtestingByName) match on this value, so two
     * strategies with the same name are treated as one when saving.
     */
    var name = stringEmpty
    var symbol = stringEmpty
    /**
     * Limits which quotes the replay uses and sets how the closing trade's date is normalized.
     */
    var chartRange = StockChartRangeType.OneDay
    /**
     * LongOnly never opens a short and ShortOnly never opens a long; closing an open position
     * happens whatever this is.
     */
    var actionType = BacktestingActionType.LongOnly
    var transactionType = BacktestingTransactionType.FixedAmount
    /**
     * Charts are grouped by type; addChart and removeChart route a chart to its list by chartType.
     */
    var indicatorChartList = mutableListOf<BaseChart>()
    var overlayChartList = mutableListOf<BaseChart>()
    var candlestickChartList = mutableListOf<BaseChart>()

    /**
     * Trend items from the last run that fell inside the chart range, sorted by date; if the range
     * has no quotes, the previous run's items are left in place.
     */
    val trendItemList = mutableListOf<ChartItem>()

    /**
     * Runs synchronously and calls completionBlock exactly once on the calling thread, either with
     * an empty result or with the computed one.
     */
    fun startBacktesting(stockQuote: StockQuote, completionBlock: (BacktestingResult) -> Unit) {
        // Trend items are built from every quote; the range filter below decides which ones count.
        val trendChartItemList = toStockChartConfig().toTrendChartItemList(stockQuote)

        // No quotes in the chosen range means nothing to replay, so the result is empty and no
        // transactions are made.
        val tempStockQuoteList = StockUtil.extractStockQuoteList(stockQuote.chartStockQuoteList, chartRange)
        if (tempStockQuoteList.isEmpty()) {
            completionBlock(BacktestingResult())
            return
        }

        // The first quote in the range marks the earliest date a signal may trade on.
        val removeBeforeFirstSourceDate = tempStockQuoteList.first()
        trendItemList.clear()
        for (item in trendChartItemList) {
            // Items without a date are dropped, as are those dated before the range starts.
            if (!Util.isDateEmpty(item.date) && item.date >= removeBeforeFirstSourceDate.lastTradeTime) {
                trendItemList.add(item)
            }
        }

        val portfolioStock = PortfolioStock()
        portfolioStock.transactionList = mutableListOf()
        portfolioStock.symbol = symbol

        // Lookup from quote time to quote, so each trend item can find the price on its own date.
        val stockQuoteChartDic = mutableMapOf<Any, StockQuote>()
        for (item in stockQuote.chartStockQuoteList) {
            stockQuoteChartDic[item.lastTradeTime] = item
        }

        // Sorting keeps transactions in date order, which the closing-trade date check further
        // down relies on.
        if (trendItemList.count() > 1) {
            trendItemList.sortBy { it.date }
        }
        // Net open quantity: positive for a long position, negative for a short, zero when flat.
        var positionAmount = 0.0
        for (item in trendItemList) {
            // A trend item with no quote at exactly its date is skipped, so it neither closes nor
            // opens anything.
            val chartStockQuote = stockQuoteChartDic[item.date] ?: continue
            // An up signal first closes the whole short position. For example, a position of -40
            // yields a BuyToCover of 40 and the position goes back to 0.
            if (item.trend > 0 && positionAmount < 0) {
                val quantity = abs(positionAmount)
                val transaction = BacktestingTransaction()
                transaction.transactionTypeId = StockTransactionType.BuyToCover
                transaction.quantity = quantity
                transaction.tradePrice = chartStockQuote.lastTrade
                transaction.transactionDate = item.date
                transaction.symbol = symbol
                transaction.chartItem = item
                portfolioStock.transactionList.add(transaction)
                positionAmount = 0.0
            }
            // A down signal first closes the whole long position in one Sell, however many buys
            // built it up.
            if (item.trend < 0 && positionAmount > 0) {
                val quantity = abs(positionAmount)
                val transaction = BacktestingTransaction()
                transaction.transactionTypeId = StockTransactionType.Sell
                transaction.quantity = quantity
                transaction.tradePrice = chartStockQuote.lastTrade
                transaction.transactionDate = item.date
                transaction.symbol = symbol
                transaction.chartItem = item
                portfolioStock.transactionList.add(transaction)
                positionAmount = 0.0
            }
            val transaction = BacktestingTransaction()
            // Each opening trade is sized to this cash amount: at a last trade of 250 the quantity
            // is 10000 / 250 = 40 units.
            val fixedAmount = 10000.0
            val quantity = fixedAmount / chartStockQuote.lastTrade
            // Repeated up signals keep adding. A buy of 40 at 250 and a buy of 50 at 200 leave a
            // position of 90, which a later down signal sells in full. A trend of zero opens
            // nothing.
            if (item.trend > 0 && actionType != BacktestingActionType.ShortOnly) {
                positionAmount += quantity
                transaction.transactionTypeId = StockTransactionType.Buy
                transaction.quantity = quantity
                transaction.tradePrice = chartStockQuote.lastTrade
                transaction.transactionDate = item.date
                transaction.symbol = symbol
                transaction.chartItem = item
                portfolioStock.transactionList.add(transaction)
            } else
            if (item.trend < 0 && actionType != BacktestingActionType.LongOnly) {
                positionAmount -= quantity
                transaction.transactionTypeId = StockTransactionType.SellShort
                transaction.quantity = quantity
                transaction.tradePrice = chartStockQuote.lastTrade
                transaction.transactionDate = item.date
                transaction.symbol = symbol
                transaction.chartItem = item
                portfolioStock.transactionList.add(transaction)
            }
        }

        // The portfolio holds this single stock and is stamped with the current time.
        val portfolio = Portfolio()
        portfolio.date = Util.time()
        portfolio.portfolioStockList = mutableListOf()
        portfolio.portfolioStockList.add(portfolioStock)

        portfolioStock.stockQuote = stockQuote
        // Computes the stock's totals from its transactions; the quantity it leaves is what the
        // closing trade below must offset.
        PortfolioUtil.calculatePortfolioStock(portfolioStock)

        // A position still open after the last signal is closed at the latest quote, Sell for a
        // long and BuyToCover for a short, so the result reflects a flat book.
        if (portfolioStock.quantity != 0.0 && !Util.isDateEmpty(stockQuote.lastTradeTime)) {
            val transaction = BacktestingTransaction()
            if (portfolioStock.quantity > 0) {
                transaction.transactionTypeId = StockTransactionType.Sell
            } else {
                transaction.transactionTypeId = StockTransactionType.BuyToCover
            }
            transaction.quantity = abs(portfolioStock.quantity)
            transaction.tradePrice = stockQuote.lastTrade
            transaction.transactionDate = StockUtil.normalizedDate(stockQuote.lastTradeTime, chartRange)
            val lastTransaction = portfolioStock.transactionList.last()
            // If the normalized quote date falls before the last signal's date, the closing trade
            // is placed one minute after it so the list stays in date order.
            if (transaction.transactionDate < lastTransaction.transactionDate) {
                transaction.transactionDate = Util.dateAdd(lastTransaction.transactionDate, 1, DateType.Minute)
            }
            transaction.symbol = symbol
            portfolioStock.transactionList.add(transaction)
            // Recalculated so the closing trade and the one it closes carry their gains in the
            // result built below.
            PortfolioUtil.calculatePortfolioStock(portfolioStock)
        }

        // Portfolio-level calculation runs only when the quote carries a symbol.
        if (stockQuote.symbol.isNotEmpty()) {
            PortfolioUtil.calculatePortfolioInBackground(portfolio, arrayListOf(stockQuote))
        }

        // The result keeps a reference to this strategy and the quote it ran on.
        val result = BacktestingResult.create(portfolio)
        result.stockQuote = stockQuote
        result.backtesting = this
        completionBlock(result)
    }

    /**
     * Builds a backtesting chart config carrying this strategy's name, range and chart lists;
     * startBacktesting uses it to produce trend items.
     */
    fun toStockChartConfig(): ChartConfig {
        val stockChartConfig = ChartConfig.backtestingChartConfig()
        stockChartConfig.name = name
        stockChartConfig.chartConfigType = StockChartConfigType.Backtesting
        stockChartConfig.chartRange = chartRange
        stockChartConfig.indicatorChartList = indicatorChartList
        stockChartConfig.overlayChartList = overlayChartList
        stockChartConfig.candlestickChartList = candlestickChartList
        return stockChartConfig
    }

    /**
     * Joins the non-empty parts with commas; with one enabled chart and LongOnly the text reads "1
     * <chart title>, Long Only, <range text>".
     */
    val summaryText: String get() {
        val textList = mutableListOf<String>()
        var text = strategyText
        if (text.isNotEmpty()) {
            textList.add(text)
        }
        text = backtestingActionText(actionType)
        if (text.isNotEmpty()) {
            textList.add(text)
        }
        text = StockUtil.chartRangeText(chartRange)
        if (text.isNotEmpty()) {
            textList.add(text)
        }
        return textList.joinToString(", ")
    }

    /**
     * Exactly one enabled chart is named; any other count, including zero, is shown as "<n>
     * strategies".
     */
    val strategyText: String get() {
        val count = instrumentCount
        return if (count == 1) {
            "1 %s".format(firstChartText)
        } else {
            "%d strategies".format(count)
        }
    }

    val instrumentCount: Int get() {
        return enabledChartList.count()
    }

    /**
     * Enabled charts in a fixed order (indicators, then overlays, then candlestick patterns);
     * firstChartText takes the first of this order.
     */
    val enabledChartList: MutableList<BaseChart> get() {
        val chartList = mutableListOf<BaseChart>()
        val allChartList = mutableListOf<BaseChart>()
        allChartList.addAll(indicatorChartList)
        allChartList.addAll(overlayChartList)
        allChartList.addAll(candlestickChartList)
        for (chart in allChartList) {
            if (chart.enabled) {
                chartList.add(chart)
            }
        }
        return chartList
    }

    /**
     * Candlestick patterns are listed by their name, other charts by their title with parameters.
     */
    val enabledChartNameList: List<String>
    get() {
        val chartNameList = mutableListOf<String>()
        val chartList = mutableListOf<BaseChart>()
        chartList.addAll(indicatorChartList)
        chartList.addAll(overlayChartList)
        chartList.addAll(candlestickChartList)
        for (chart in enabledChartList) {
            if (chart.chartType == StockChartType.CandlestickPattern) {
                chartNameList.add(chart.name)
            } else {
                chartNameList.add(chart.titleWithParams())
            }
        }
        return chartNameList
    }

    /**
     * One chart shows its own text; any other count shows a counted "instrument" label.
     */
    val instrumentSummaryText: String get() {
        val count = instrumentCount
        return if (count == 1) {
            firstChartText
        } else
        if (count > 1) {
            "%d instruments".format(count)
        }
        else {
            "%d instrument".format(count)
        }
    }

    /**
     * Candlestick patterns show their type text rather than a parameter title; with no enabled
     * charts the text is empty.
     */
    val firstChartText: String get() {
        val chartList = enabledChartList
        if (chartList.isNotEmpty()) {
            val chart = chartList[0]
            if (chart.chartType == StockChartType.CandlestickPattern) {
                return chart.chartTypeText()
            }
            return chart.titleWithParams()
        }
        return ""
    }

    /**
     * Copies through the dictionary form, so the clone holds only what toDictionary writes and is
     * a separate instance from this one.
     */
    fun clone(): Backtesting {
        return fromDictionary(toDictionary())
    }

    /**
     * Candlestick patterns are skipped when one with the same name is already present; indicators
     * and overlays are added even if repeated. Charts of any other type are ignored.
     */
    fun addChart(chart: BaseChart) {
        when (chart.chartType) {
            StockChartType.Indicator -> {
                indicatorChartList.add(chart)
            }
            StockChartType.Overlay -> {
                overlayChartList.add(chart)
            }
            StockChartType.CandlestickPattern -> {
                for (aChart in candlestickChartList) {
                    if (aChart.name == chart.name) {
                        return
                    }
                }
                candlestickChartList.add(chart)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Removes from the list matching the chart's type; a chart not in that list leaves everything
     * unchanged.
     */
    fun removeChart(chart: BaseChart) {
        when (chart.chartType) {
            StockChartType.Indicator -> {
                indicatorChartList.remove(chart)
            }
            StockChartType.Overlay -> {
                overlayChartList.remove(chart)
            }
            StockChartType.CandlestickPattern -> {
                candlestickChartList.remove(chart)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Ranges and action and transaction types are stored as their numeric values; fromDictionary
     * reads them back with fromInt.
     */
    fun toDictionary() = JsonObject().apply {
        this["name"] = name
        this["symbol"] = symbol
        this["chartRange"] = chartRange.value
        this["actionType"] = actionType.value
        this["transactionType"] = transactionType.value
        this["indicatorChartList"] = BaseChart.toDictionaryList(indicatorChartList)
        this["overlayChartList"] = BaseChart.toDictionaryList(overlayChartList)
        this["candlestickChartList"] = BaseChart.toDictionaryList(candlestickChartList)
    }

    /**
     * Matches only this very instance, since Backtesting does not override equality.
     */
    val isInStorage get() = instanceAll.any { it == this }
    /**
     * Finds a stored strategy with the same name, which may be a different instance such as a
     * clone being edited.
     */
    fun counterpartInStorage() = instanceAll.firstOrNull { it.name == name }
    /**
     * Prefers this instance when stored, then a same-named stored one, otherwise null.
     */
    fun backtestingInStorage() =
        if (isInStorage) this else counterpartInStorage()

    companion object {
        // Declared before instanceAll on purpose: companion properties initialize in order, and
        // loadAll reads this list, so moving it below instanceAll would hand loadAll an
        // uninitialized value.
        val defaultStockBacktestingList = Backtesting.buildDefaultStockBacktestingList()

        // Starts with fresh, empty chart lists.
        fun create(): Backtesting {
            return Backtesting().apply {
                indicatorChartList = mutableListOf()
                overlayChartList = mutableListOf()
                candlestickChartList = mutableListOf()
            }
        }

        // Falls back to the first stored strategy when the name is empty or unmatched, and returns
        // null only when storage is empty.
        fun backtestingByName(name: String): Backtesting? {
            if (name.isNotEmpty()) {
                for (backtesting in instanceAll) {
                    if (name == backtesting.name) {
                        return backtesting
                    }
                }
            }
            return instanceAll.firstOrNull()
        }

        // Builds one single-chart strategy for each parameter chart and each chart of the complete
        // chart config.
        fun defaultBacktestingList(): List<Backtesting> {
            val chartList = mutableListOf<BaseChart>()
            chartList.addAll(TaUtil.paramChartList)
            val completeChartConfig = ChartConfig.completeChartConfig
            chartList.addAll(completeChartConfig.indicatorChartList)
            chartList.addAll(completeChartConfig.overlayChartList)
            chartList.addAll(completeChartConfig.candlestickChartList)
            return chartListToBacktestingList(chartList)
        }

        // Each chart becomes one strategy named after it; a chart of any other type still yields
        // an unnamed strategy with empty chart lists.
        fun chartListToBacktestingList(chartList: List<BaseChart>): List<Backtesting> {
            val backtestingList = mutableListOf<Backtesting>()
            for (chart in chartList) {
                val backtesting = Backtesting()
                when (chart.chartType) {
                    StockChartType.Indicator -> {
                        backtesting.name = chart.name
                        backtesting.indicatorChartList = mutableListOf(chart)
                    }
                    StockChartType.Overlay -> {
                        backtesting.name = chart.name
                        backtesting.overlayChartList = mutableListOf(chart)
                    }
                    StockChartType.CandlestickPattern -> {
                        backtesting.name = chart.name
                        backtesting.candlestickChartList = mutableListOf(chart)
                    }
                    else -> {
                        // do nothing
                    }
                }
                backtestingList.add(backtesting)
            }
            return backtestingList
        }

        fun backtestingActionText(backtestingActionType: BacktestingActionType): String {
            return when (backtestingActionType) {
                BacktestingActionType.LongShort -> "Long & Short"
                BacktestingActionType.LongOnly -> "Long Only"
                BacktestingActionType.ShortOnly -> "Short Only"
            }
        }

        // The first stored strategy, or null when storage is empty.
        fun mainBacktesting(): Backtesting? {
            return instanceAll.firstOrNull()
        }

        // Three sample strategies on the same symbol, each over one year in LongOnly mode.
        fun buildDefaultStockBacktestingList(): MutableList<Backtesting> {
            val backtestingList = mutableListOf<Backtesting>()

            var backtesting = create()
            backtesting.name = "Sample Backtesting"
            backtesting.symbol = "BTC.X"
            backtesting.overlayChartList.add(SarChart.defaultChart(enabled = true))
            backtesting.indicatorChartList.add(MacdChart.defaultChart(enabled = true))
            backtesting.indicatorChartList.add(RsiChart.defaultChart(enabled = true))
            backtesting.chartRange = StockChartRangeType.OneYear
            backtesting.actionType = BacktestingActionType.LongOnly
            backtesting.transactionType = BacktestingTransactionType.ClosePosition
            backtestingList.add(backtesting)

            backtesting = create()
            backtesting.name = "Candlestick Patterns"
            backtesting.symbol = "BTC.X"
            backtesting.candlestickChartList.add(CdleveningstarChart.defaultChart(enabled = true))
            backtesting.candlestickChartList.add(CdlhammerChart.defaultChart(enabled = true))
            backtesting.candlestickChartList.add(CdlmatchinglowChart.defaultChart(enabled = true))
            backtesting.chartRange = StockChartRangeType.OneYear
            backtesting.actionType = BacktestingActionType.LongOnly
            backtesting.transactionType = BacktestingTransactionType.ClosePosition
            backtestingList.add(backtesting)

            backtesting = create()
            backtesting.name = "Doji Star Pattern"
            backtesting.symbol = "BTC.X"
            backtesting.candlestickChartList.add(CdldojistarChart.defaultChart(enabled = true))
            backtesting.chartRange = StockChartRangeType.OneYear
            backtesting.actionType = BacktestingActionType.LongOnly
            backtesting.transactionType = BacktestingTransactionType.ClosePosition
            backtestingList.add(backtesting)

            return backtestingList
        }

        // Reads each field through the Util dictionary helpers and converts numeric fields back to
        // their enums.
        fun fromDictionary(dictionary: Map<String, Any?>): Backtesting = Backtesting().apply {
            name = Util.dictionaryString(dictionary, "name")
            symbol = Util.dictionaryString(dictionary, "symbol")
            chartRange = StockChartRangeType.fromInt(Util.dictionaryInt(dictionary, "chartRange"))
            actionType = BacktestingActionType.fromInt(Util.dictionaryInt(dictionary, "actionType"))
            transactionType = BacktestingTransactionType.fromInt(Util.dictionaryInt(dictionary, "transactionType"))
            indicatorChartList = BaseChart.fromCompactDictionaryList(Util.dictionaryDictionaryList(dictionary, "indicatorChartList"))
            overlayChartList = BaseChart.fromCompactDictionaryList(Util.dictionaryDictionaryList(dictionary, "overlayChartList"))
            candlestickChartList = BaseChart.fromCompactDictionaryList(Util.dictionaryDictionaryList(dictionary, "candlestickChartList"))
        }

        // Serializes each strategy in list order, so a later load restores the same order.
        fun toDictionaryList(backtestingList: List<Backtesting>) = JsonArray<JsonObject>().apply {
            backtestingList.forEach {
                this.add(it.toDictionary())
            }
        }

        fun fromDictionaryList(backtestingItemList: List<Map<String, Any>>): List<Backtesting> {
            val backtestingList = mutableListOf<Backtesting>()
            backtestingItemList.forEach { backtestingList.add(fromDictionary(it)) }
            return backtestingList
        }

        // Shared, mutable list of stored strategies that all companion storage methods read and
        // change.
        val instanceAll = loadAll()

        // Reloads from settings, discarding unsaved changes made to the shared list.
        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        // With nothing stored yet, the built-in sample list is used; otherwise each stored JSON
        // dictionary is decoded in order.
        fun loadAll(): MutableList<Backtesting> {
            var allBacktesting = mutableListOf<Backtesting>()
            if (Setting.instance.backtestingList.isEmpty()) {
                allBacktesting = defaultStockBacktestingList
            } else {
                for (dictionary in Util.jsonListDecode(Setting.instance.backtestingList)) {
                    allBacktesting.add(fromDictionary(dictionary))
                }
            }
            return allBacktesting
        }

        // Overwrites the whole stored list with the JSON form of the given strategies.
        fun saveAll(allBacktesting: List<Backtesting>) {
            Setting.instance.backtestingList = Util.jsonEncode(toDictionaryList(allBacktesting))
        }

        // True when no stored strategy already has this name.
        fun isIdentifierUniqueInStorage(name: String) = backtestingInStorageWithName(name) == null

        fun backtestingInStorageWithName(name: String) = instanceAll.find { it.name == name }

        // Three cases: the same instance is already stored, so only persist; a different instance
        // shares a stored name, so it takes that one's place at the same index; otherwise it is
        // appended. Returns true in every case.
        fun save(backtesting: Backtesting): Boolean {
            if (backtesting.isInStorage) {
                saveInstanceAll()
            } else {
                val existingBacktesting = backtesting.counterpartInStorage()
                if (existingBacktesting != null) {
                    val indexOf = instanceAll.indexOf(existingBacktesting)
                    if (indexOf != -1) {
                        instanceAll[indexOf] = backtesting
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(backtesting)
                    saveInstanceAll()
                }
            }
            return true
        }

        // Deletes the instance itself or, failing that, the stored strategy with the same name;
        // returns false when neither exists.
        fun delete(backtesting: Backtesting): Boolean {
            val existingBacktesting = backtesting.backtestingInStorage()
            if (existingBacktesting != null) {
                instanceAll.remove(existingBacktesting)
                saveInstanceAll()
                return true
            }
            return false
        }

        // An out-of-range index changes nothing and returns false.
        fun deleteAtIndex(index: Int): Boolean {
            if (index in instanceAll.indices) {
                instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            }
            return false
        }

        // Removes first, then inserts. With [A, B, C], move(0, 2) gives [B, C] and then [B, C, A];
        // indices are checked against the size before the removal.
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex in instanceAll.indices && toIndex in instanceAll.indices) {
                val backtesting = instanceAll[fromIndex]
                instanceAll.removeAt(fromIndex)
                instanceAll.add(toIndex, backtesting)
                saveInstanceAll()
                return true
            }
            return false
        }

    }
}

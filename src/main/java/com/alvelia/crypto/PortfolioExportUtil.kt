/*
 * Turns a portfolio and per-symbol quote histories into chart series, and formats portfolio and
 * transaction data as icons, text, CSV files and clipboard content. Quotes are grouped by trade
 * time for intraday ranges or by trade day otherwise. Each group is passed in turn to
 * PortfolioUtil.calculatePortfolio on one working Portfolio, and that object's values are read
 * right after each call. The resulting ChartItem lists are sorted by date and wrapped in
 * ChartData, which createChartDrawing combines with a size such as portfolioOutputImageSize. The
 * text exports build pipe-separated rows and then swap the pipes for tabs or commas.
 */
package com.alvelia.crypto

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.io.File
import java.util.Date
import java.util.Locale

class PortfolioExportUtil {
    companion object {
        /**
         * Height is width divided by 16/9, so a width of 1600 gives a height of 900.
         */
        fun portfolioOutputImageSize(): CGSize {
            val width = Setting.instance.chartImageWidth
            val height = width / 1.7777777777777777
            return CGSizeMake(width, height)
        }

        /**
         * Chooses which series to build from the settings flags, always in the order
         * portfolioValue, marketValue, cost, cash. If no flag is set, dataFields is empty and the
         * overload below returns an empty list.
         */
        fun buildPortfolioChartDataList(
            portfolio: Portfolio,
            chartStockQuoteListList: List<List<StockQuote>>,
            chartRange: StockChartRangeType
        ): List<ChartData> {
            val dataFields = ArrayList<String>()
            if (Setting.instance.portfolioChartShowPortfolioValue)
                dataFields.add("portfolioValue")
            if (Setting.instance.portfolioChartShowPortfolioMarketValue)
                dataFields.add("marketValue")
            if (Setting.instance.portfolioChartShowPortfolioCost)
                dataFields.add("cost")
            if (Setting.instance.portfolioChartShowPortfolioCash)
                dataFields.add("cash")
            return buildPortfolioChartDataList(portfolio, chartStockQuoteListList, chartRange, dataFields)
        }

        /**
         * The field names in dataFields must match the literal strings checked below; unknown
         * names are ignored. calculateSplit is passed to every calculatePortfolio call.
         */
        fun buildPortfolioChartDataList(
            portfolio: Portfolio,
            chartStockQuoteListList: List<List<StockQuote>>,
            chartRange: StockChartRangeType,
            dataFields: List<String>,
            calculateSplit: Boolean = true
        ): List<ChartData> {
            val chartDataList = mutableListOf<ChartData>()

            // The calculations are applied to the Portfolio rebuilt from the dictionary form, not
            // to the passed instance, so the caller's portfolio is not the one handed to
            // calculatePortfolio.
            val calculationPortfolio =
                Portfolio.fromDictionary(portfolio.toDictionary())

            // Only OneDay and FiveDay count as intraday; every other range is treated as daily.
            val isIntraday = when (chartRange) {
                StockChartRangeType.OneDay, StockChartRangeType.FiveDay -> true
                else -> false
            }

            // Only daily ranges go through dateAlignStockQuoteListList; intraday quote lists are
            // used exactly as given.
            val alignedStockQuoteListList =
                if (isIntraday) chartStockQuoteListList else StockUtil.dateAlignStockQuoteListList(
                    chartStockQuoteListList.toMutableList()
                )

            // Quotes are bucketed by the start of their trade day for daily and longer ranges;
            // intraday ranges bucket by each quote's own trade time.
            val quoteListByDateTimeDict = mutableMapOf<Date, ArrayList<StockQuote>>()
            // Quotes from every symbol's list join the bucket for their key, so one bucket can
            // hold quotes for several symbols at the same time or day. Keys keep the order in
            // which they first appear.
            alignedStockQuoteListList.forEach { stockQuoteList ->
                stockQuoteList.forEach { quote ->
                    val dateStart = if (isIntraday) quote.lastTradeTime else Util.dateDay(quote.lastTradeTime)
                    var quoteList = quoteListByDateTimeDict[dateStart]
                    if (quoteList == null) {
                        quoteList = ArrayList<StockQuote>()
                        quoteListByDateTimeDict[dateStart] = quoteList
                    }
                    quoteList.add(quote)
                }
            }

            // With no transactions, the comparison below uses dateEmpty as the cutoff.
            val firstTransactionDate =
                PortfolioUtil.firstTransactionDate(portfolio)
                    ?: dateEmpty

            val portfolioItemList = mutableListOf<ChartItem>()
            val marketValueItemList = mutableListOf<ChartItem>()
            val costItemList = mutableListOf<ChartItem>()
            val cashItemList = mutableListOf<ChartItem>()
            val zeroItemList1 = mutableListOf<ChartItem>()
            val zeroItemList2 = mutableListOf<ChartItem>()

            // Keys are visited in insertion order, which need not be chronological. The working
            // portfolio is carried from one bucket to the next in that order.
            quoteListByDateTimeDict.keys.forEach { dateTime ->
                if (dateTime < firstTransactionDate) {
                    // use dummy value -999999999999
                    val item = ChartItem()
                    // One sentinel item object is shared by the market value and cost lists. The
                    // portfolio value and cash lists get nothing for these dates, so the series
                    // can have different lengths.
                    item.value = -999999999999.0
                    item.date = dateTime
                    marketValueItemList.add(item)
                    costItemList.add(item)
                } else {
                    // Daily buckets are calculated up to the last minute of their day; intraday
                    // buckets pass a null end time.
                    val endTime = if (!isIntraday) {
                        Util.dateDayLastMinute(dateTime)
                    } else {
                        null
                    }
                    // The fields read below reflect the working portfolio right after this
                    // bucket's quotes are applied.
                    quoteListByDateTimeDict[dateTime]?.let {
                        PortfolioUtil.calculatePortfolio(
                            calculationPortfolio,
                            it,
                            endTime,
                            calculateSplit,
                            false
                        )
                    }
                    if (dataFields.contains("portfolioValue")) {
                        val item = ChartItem()
                        item.value = calculationPortfolio.accountValue
                        item.date = dateTime
                        portfolioItemList.add(item)
                    }
                    if (dataFields.contains("marketValue")) {
                        val item = ChartItem()
                        item.value = calculationPortfolio.marketValue
                        item.date = dateTime
                        marketValueItemList.add(item)
                    }
                    if (dataFields.contains("cost")) {
                        val item = ChartItem()
                        item.value = calculationPortfolio.cost
                        item.date = dateTime
                        costItemList.add(item)
                    }
                    if (dataFields.contains("cash")) {
                        val item = ChartItem()
                        item.value = calculationPortfolio.cash
                        item.date = dateTime
                        cashItemList.add(item)
                    }
                }
            }

            // Sorting restores date order, because the items were added in the map's key order.
            // Lists with zero or one item need no sort.
            if (portfolioItemList.size > 1)
                portfolioItemList.sortBy { it.date }
            if (marketValueItemList.size > 1)
                marketValueItemList.sortBy { it.date }
            if (costItemList.size > 1)
                costItemList.sortBy { it.date }
            if (cashItemList.size > 1)
                cashItemList.sortBy { it.date }
            if (zeroItemList1.size > 1)
                zeroItemList1.sortBy { it.date }
            if (zeroItemList2.size > 1)
                zeroItemList2.sortBy { it.date }

            // Colours 1 through 4 are read by index, so the default colour list must hold at least
            // five entries.
            val chartColorList = ChartDrawing.defaultChartColorList

            if (dataFields.contains("portfolioValue")) {
                val chartData = ChartData.create(
                    Language.stockLabelPortfolio, chartColorList[1],
                    portfolioItemList, ChartDrawingType.Line
                )
                chartDataList.add(chartData)
            }

            if (dataFields.contains("marketValue")) {
                val chartData = ChartData.create(
                    Language.stockLabelMktVal, chartColorList[2],
                    marketValueItemList, ChartDrawingType.Line
                )
                chartDataList.add(chartData)
            }

            if (dataFields.contains("cost")) {
                val chartData = ChartData.create(
                    Language.stockCosts, chartColorList[3],
                    costItemList, ChartDrawingType.Line
                )
                chartDataList.add(chartData)
            }

            if (dataFields.contains("cash")) {
                val chartData = ChartData.create(
                    Language.cash, chartColorList[4],
                    cashItemList, ChartDrawingType.Line
                )
                chartDataList.add(chartData)
            }

            // Every series that was added gets ensureStartIndex before the list is returned.
            chartDataList.forEach {
                it.ensureStartIndex()
            }
            return chartDataList
        }

        /**
         * Builds one series for a single named field. The split flag comes from
         * Setting.instance.portfolioCalculateSplit here rather than from a parameter.
         */
        fun buildPortfolioChartItemList(
            portfolio: Portfolio,
            chartStockQuoteListList: List<List<StockQuote>>,
            chartRange: StockChartRangeType,
            fieldName: String
        ): List<ChartItem> {
            val chartItemList = mutableListOf<ChartItem>()

            val calculationPortfolio =
                Portfolio.fromDictionary(portfolio.toDictionary())

            val isIntraday = when (chartRange) {
                StockChartRangeType.OneDay, StockChartRangeType.FiveDay -> true
                else -> false
            }

            val alignedStockQuoteListList =
                if (isIntraday) chartStockQuoteListList else StockUtil.dateAlignStockQuoteListList(
                    chartStockQuoteListList.toMutableList()
                )

            val quoteListByDateTimeDict = mutableMapOf<Date, ArrayList<StockQuote>>()
            alignedStockQuoteListList.forEach { stockQuoteList ->
                stockQuoteList.forEach { quote ->
                    val dateStart = if (isIntraday) quote.lastTradeTime else Util.dateDay(quote.lastTradeTime)
                    var quoteList = quoteListByDateTimeDict[dateStart]
                    if (quoteList == null) {
                        quoteList = ArrayList<StockQuote>()
                        quoteListByDateTimeDict[dateStart] = quoteList
                    }
                    quoteList.add(quote)
                }
            }

            val firstTransactionDate =
                PortfolioUtil.firstTransactionDate(portfolio)
                    ?: dateEmpty

            quoteListByDateTimeDict.keys.forEach { dateTime ->
                if (dateTime < firstTransactionDate) {
                    // use dummy value -999999999999
                    val item = ChartItem()
                    item.value = -999999999999.0
                    item.date = dateTime
                } else {
                    val endTime = if (!isIntraday) {
                        Util.dateDayLastMinute(dateTime)
                    } else {
                        null
                    }
                    quoteListByDateTimeDict[dateTime]?.let {
                        PortfolioUtil.calculatePortfolio(
                            calculationPortfolio,
                            it,
                            endTime,
                            Setting.instance.portfolioCalculateSplit,
                            false
                        )
                    }

                    val item = ChartItem()
                    // The field is looked up by name on the working portfolio. A missing or
                    // non-Double result becomes 0.0; for example, "cash" yields
                    // calculationPortfolio.cash only if that value is a Double.
                    item.value = instanceProperty(calculationPortfolio, fieldName) as? Double ?: 0.0
                    item.date = dateTime
                    chartItemList.add(item)
                }
            }

            if (chartItemList.size > 1)
                // Items are produced in map key order, so they are sorted by date here.
                chartItemList.sortBy { it.date }

            return chartItemList
        }

        fun createChartDrawing(
            chartDataList: List<ChartData>,
            size: CGSize
        ): ChartDrawing {
            // All properties, including the data and the legend built from the same list, are set
            // before initialize() is called.
            val chartDrawing = ChartDrawing()
            chartDrawing.size = size
            chartDrawing.showAxisLabelX = true
            chartDrawing.showBrandName = true
            chartDrawing.allowNegativeValue = true
            chartDrawing.lineWidthRatio = 0.00174
            chartDrawing.chartDataList = chartDataList.toMutableList()
            chartDrawing.chartLegendList =
                ChartLegendItem.listFromChartDataList(chartDataList)
            chartDrawing.initialize()
            return chartDrawing
        }

        /**
         * Any transaction type other than Buy gets the sell icon.
         */
        fun stockTransactionImage(stockTransaction: StockTransaction): Int {
            return if (stockTransaction.transactionTypeId == StockTransactionType.Buy)
                R.drawable.icon_set_stock_buy
            else
                R.drawable.icon_set_stock_sell
        }

        fun stockTransactionImageByTransactionList(
            stockTransactionList: List<StockTransaction>
        ): Int {
            // Exactly one transaction shows its own buy or sell icon; an empty list or several
            // transactions fall back to the buy icon.
            return if (stockTransactionList.size == 1) {
                stockTransactionImage(stockTransactionList[0])
            } else {
                R.drawable.icon_set_stock_buy
            }
        }

        fun cashTransactionText(cashTransaction: CashTransaction): String {
            var text = stringEmpty
            // Every type other than Deposit is labelled "Withdraw", followed by the amount in
            // grouped number format.
            if (cashTransaction.transactionTypeId == CashTransactionType.Deposit) {
                text += "Deposit"
            } else {
                text += "Withdraw"
            }
            text += String.format(" %s", Util.groupingNumberFormat(cashTransaction.amount))
            return text
        }

        fun cashTransactionImage(cashTransaction: CashTransaction): Int {
            return if (cashTransaction.transactionTypeId == CashTransactionType.Deposit)
                R.drawable.icon_set_cash_deposit
            else
                R.drawable.icon_set_cash_withdraw
        }

        fun cashTransactionImageByTransactionList(
            cashTransactionList: List<CashTransaction>
        ): Int {
            // A single transaction gets its own deposit or withdraw icon; zero or several get the
            // generic cash icon.
            return if (cashTransactionList.size == 1) {
                cashTransactionImage(cashTransactionList[0])
            } else {
                R.drawable.icon_set_cash
            }
        }

        /**
         * Produces the portfolio name, a header row and one row per holding. For quantity 10 and
         * market value 1500.5, a row begins "XYZ|10.00|1500.50". No locale is passed, so the
         * decimal separator follows the device default.
         */
        fun portfolioSummaryText(portfolio: Portfolio): String {
            var text = stringEmpty
            text += "${String.format("%s\n", portfolio.name)}"
            text += "symbol|quantity|marketValue|cost|gain|gain %\n"
            portfolio.portfolioStockList.forEach {
                text += String.format(
                    "%s|%.2f|%.2f|%.2f|%.2f|%.2f%%\n",
                    it.symbol, it.quantity, it.marketValue, it.cost, it.gain, it.gainPercent
                )
            }
            // Every pipe becomes a tab, including any pipe that appears inside the name or a
            // symbol.
            text = text.replace("|", "\t")
            return text
        }

        fun exportToCsvFile(portfolio: Portfolio, filename: String) {
            var text = stringEmpty
            text += "${String.format("%s\n", portfolio.name)}"
            text += "symbol|quantity|marketValue|cost|gain|gain %\n"
            portfolio.portfolioStockList.forEach {
                // Locale.US fixes the decimal separator as a dot, so the comma delimiter added
                // below does not collide with decimals in any device locale.
                text += String.format(
                    Locale.US,
                    "%s|%.2f|%.2f|%.2f|%.2f|%.2f%%\n",
                    it.symbol, it.quantity, it.marketValue, it.cost, it.gain, it.gainPercent
                )
            }
            text = text.replace("|", ",")
            // writeText replaces any existing content of the file and uses UTF-8 by default.
            File(filename).writeText(text)
        }

        fun copyToClipboard(portfolio: Portfolio) {
            // The clip is labelled with the portfolio name and carries the tab-separated summary;
            // UiUtil.ctx must be available when this is called.
            val clipboardManager = UiUtil.ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText(portfolio.name, portfolioSummaryText(portfolio)))
        }
    }
}

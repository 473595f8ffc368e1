/*
 * Computes portfolio and per-holding figures from stock transactions, cash transactions and
 * quotes, and shapes them into chart, pie-chart and sorted-list data. The central path is
 * calculatePortfolio: it zeroes the totals, attaches quotes, sums cash movements, runs
 * calculatePortfolioStock on each quoted holding and adds the converted results.
 * calculatePortfolioStock sorts a holding's transactions, matches sells against buys and writes
 * realized and open figures back onto those transaction objects, so holdings, transactions and
 * quotes are changed in place. Period and chart views recalculate rebuilt portfolios at chosen
 * dates and subtract the results. The companion also holds the cached virtual trading portfolio.
 */
package com.alvelia.crypto

import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortfolioUtil {
    companion object {
        /**
         * Shared cache for the virtual trading portfolio. The function of the same name starts a
         * load when the user is logged in and this is null, then returns the current value at
         * once, so a caller can see null on a first call. stockQuoteVirtualPortfolioStock
         * recalculates the cached object in place.
         */
        var cachedVirtualTradingPortfolio: Portfolio? = null

        /**
         * Ordered keys for the per-symbol analysis list. buildPortfolioStockAnalysisFieldNameList
         * walks them in this order, so reordering here reorders the labels. Keys accepted by
         * isPercentageField are combined as a ratio in portfolioStockSymbolValueDictionary; the
         * rest are passed as field names to Util.instanceFieldDouble.
         */
        val portfolioStockAnalysisFieldList = arrayListOf(
            "gain",
            "gainPercent",
            "gainToday",
            "gainTodayPercent",
            "quantity",
            "marketValue",

            "cost",
            "averageCost",
            "realizedGain",
            "realizedCost",
            "realizedReturnRate",

            "profit",
            "profitCost",
            "profitPercent",

            "profitYearToDate",
            "profitCostYearToDate",
            "profitPercentYearToDate",
            "profitYearOne",
            "profitCostYearOne",
            "profitPercentYearOne",

            "countOfTransaction"
        )

        /**
         * Display label per analysis key. A key missing from this map is dropped from the label
         * list rather than shown blank, so a new key in portfolioStockAnalysisFieldList also needs
         * an entry here. Percentage keys reuse the base label with a trailing " %".
         */
        val portfolioStockAnalysisFieldNameMapping = mutableMapOf(
            "gain" to Language.stockLabelGain,
            "gainPercent" to "${Language.stockLabelGain} %",
            "gainToday" to Language.stockLabelDayGain,
            "gainTodayPercent" to "${Language.stockLabelDayGain} %",
            "quantity" to Language.quantity,
            "marketValue" to Language.stockMarketValue,
            "cost" to Language.stockCosts,
            "averageCost" to Language.stockRealizedAverageCost,
            "realizedGain" to Language.stockRealizedGain,
            "realizedCost" to Language.stockRealizedCost,
            "realizedReturnRate" to Language.stockRealizedReturnRate,
            "profit" to Language.profit,
            "profitCost" to Language.profitCost,
            "profitPercent" to Language.profitPercent,
            "profitYearToDate" to Language.profitYtd,
            "profitCostYearToDate" to Language.profitCostYearToDate,
            "profitPercentYearToDate" to Language.profitPercentYearToDate,
            "profitYearOne" to Language.profit1yr,
            "profitCostYearOne" to Language.profitCostYearOne,
            "profitPercentYearOne" to Language.profitPercentYearOne,
            "countOfTransaction" to Language.stockTransactionCount
        )

        /**
         * For these keys portfolioStockSymbolValueSortedList looks up each symbol's summed
         * quantity and leaves out symbols whose quantity is exactly 0.0.
         */
        val openPositionFieldList = arrayListOf(
            "gain",
            "gainPercent",
            "gainToday",
            "gainTodayPercent",
            "marketValue",
            "quantity",
            "cost",
            "averageCost"
        )

        /**
         * For these keys a symbol whose combined value is exactly 0.0 is left out of the sorted
         * list; for example a symbol that was never sold has realizedGain 0.0 and does not appear.
         */
        val ignoreEmptyFieldList = arrayListOf(
            "realizedGain",
            "realizedCost",
            "realizedReturnRate",
            "dividend"
        )

        /**
         * Value type attached to each KeyDoubleTypeItem built by
         * portfolioStockSymbolValueSortedList; a field absent from this map falls back to
         * ValueFloat there.
         */
        val filedTypeMapping = mutableMapOf(
            "gain" to DoubleValueType.ValueFloat,
            "gainPercent" to DoubleValueType.ValuePercentage,
            "gainToday" to DoubleValueType.ValueFloat,
            "gainTodayPercent" to DoubleValueType.ValuePercentage,
            "marketValue" to DoubleValueType.ValueFloat,
            "quantity" to DoubleValueType.ValueInteger,
            "cost" to DoubleValueType.ValueFloat,
            "averageCost" to DoubleValueType.ValueFloat,
            "realizedGain" to DoubleValueType.ValueFloat,
            "realizedCost" to DoubleValueType.ValueFloat,
            "realizedReturnRate" to DoubleValueType.ValuePercentage,
            "countOfTransaction" to DoubleValueType.ValueInteger,
            "profit" to DoubleValueType.ValueFloat,
            "profitCost" to DoubleValueType.ValueFloat,
            "profitPercent" to DoubleValueType.ValueFloat,
            "profitYearToDate" to DoubleValueType.ValueFloat,
            "profitCostYearToDate" to DoubleValueType.ValueFloat,
            "profitPercentYearToDate" to DoubleValueType.ValueFloat,
            "profitYearOne" to DoubleValueType.ValueFloat,
            "profitCostYearOne" to DoubleValueType.ValueFloat,
            "profitPercentYearOne" to DoubleValueType.ValueFloat,
            "dividend" to DoubleValueType.ValueFloat
        )

        /**
         * Built once when the companion initializes. Kotlin runs property initializers in textual
         * order, so this line has to stay below portfolioStockAnalysisFieldList and
         * portfolioStockAnalysisFieldNameMapping, which it reads; the labels are captured at that
         * moment.
         */
        val portfolioStockAnalysisFieldNameList = buildPortfolioStockAnalysisFieldNameList()

        /**
         * Recalculates each portfolio against the same quote list, with no cutoff date (today
         * inside calculatePortfolioStock) and the split flag from Setting; profit statistics are
         * computed only when calculateProfit is passed as true.
         */
        fun calculatePortfolioList(portfolioList: List<Portfolio>, stockQuoteList: List<StockQuote>,
                                   calculateProfit: Boolean = false) {
            for (portfolio in portfolioList) {
                calculatePortfolio(portfolio, stockQuoteList, null,
                    Setting.instance.portfolioCalculateSplit, calculateProfit)
            }
        }

        /**
         * Same as the full overload with no cutoff date, taking both the split flag and the profit
         * flag from Setting.instance.
         */
        fun calculatePortfolio(portfolio: Portfolio, stockQuoteList: List<StockQuote>) {
            calculatePortfolio(portfolio, stockQuoteList, null,
                Setting.instance.portfolioCalculateSplit,
                Setting.instance.portfolioCalculateProfit)
        }

        /**
         * Computes as of tillDate (today when null) with split adjustment and period profit
         * statistics both off, so quantities stay in the share units recorded on the transactions.
         */
        fun calculatePortfolioWithoutSplit(portfolio: Portfolio, stockQuoteList: List<StockQuote>,
                           tillDate: Date? = null) {
            calculatePortfolio(portfolio, stockQuoteList, tillDate,
                false, false)
        }

        /**
         * Rebuilds the portfolio totals from scratch. Order matters: totals are reset, quotes are
         * attached to unfilled orders, cash is summed up to the newest quote time, each holding is
         * recalculated and added in portfolio currency, and only then are percentages, cash and
         * account value derived from those sums. tillDate limits which stock transactions count;
         * it plays no part in the cash filter.
         */
        fun calculatePortfolio(
            portfolio: Portfolio,
            stockQuoteList: List<StockQuote>,
            tillDate: Date? = null,
            calculateSplit: Boolean,
            calculateProfit: Boolean
        ) {
            // Zeroing first is required because the loops below add with +=; a second call without
            // this reset would double the totals.
            portfolio.cost = 0.0
            portfolio.cash = 0.0
            portfolio.marketValue = 0.0
            portfolio.accountValue = 0.0
            portfolio.realizedGain = 0.0
            portfolio.realizedCost = 0.0
            portfolio.gain = 0.0
            portfolio.gainPercent = 0.0
            portfolio.gainToday = 0.0
            portfolio.gainTodayPercent = 0.0
            portfolio.realizedReturnRate = 0.0
            portfolio.commission = 0.0
            portfolio.countOfTransaction = 0
            portfolio.dividend = 0.0
            portfolio.statAllTime = PortfolioStat.create()
            portfolio.statYearToDate = PortfolioStat.create()
            portfolio.statYearTwo = PortfolioStat.create()
            portfolio.statYearOne = PortfolioStat.create()
            portfolio.statMonthSix = PortfolioStat.create()
            portfolio.statMonthThree = PortfolioStat.create()
            portfolio.statMonthOne = PortfolioStat.create()
            portfolio.statWeekOne = PortfolioStat.create()
            portfolio.statDayOne = PortfolioStat.create()
            // Points each unfilled order at the quote with its symbol. Empty symbols on either
            // side are skipped so an empty-symbol quote cannot attach to an empty-symbol order;
            // when several quotes share a symbol, the last one in the list wins.
            for (quote in stockQuoteList) {
                for (order in portfolio.unfilledStockOrderList) {
                    if (quote.symbol.length > 0 && order.symbol.length > 0
                        && quote.symbol == order.symbol) {
                        order.stockQuote = quote
                    }
                }
            }
            // Finds the newest lastTradeTime among the quotes. When the list is empty or no time
            // is later than dateEmpty, the current time is used, so cash transactions are then
            // filtered against now.
            var latestDate = dateEmpty
            for (quote in stockQuoteList) {
                if (quote.lastTradeTime.compareTo(latestDate) > 0) {
                    latestDate = quote.lastTradeTime
                }
            }
            if (latestDate == dateEmpty) {
                latestDate = Util.time()
            }
            for (transaction in portfolio.cashTransactionList) {
                // Cash transactions dated after the newest quote are ignored; an empty date never
                // triggers the skip, so undated entries always count.
                if (!Util.isDateEmpty(transaction.transactionDate) && transaction.transactionDate.compareTo(latestDate) > 0) {
                    continue
                }
                // Despite the name, this holds the transaction amount converted into the portfolio
                // currency, not a rate.
                var rate = currencyConvert(transaction.amount,
                    transaction.currency, portfolio.currency)
                // Deposits, dividends, earned interest and other earnings add to cash;
                // withdrawals, paid interest and other payments subtract; any other type is
                // ignored. Example: deposit 1000, dividend 20 and withdrawal 300 give cash 720
                // before the stock adjustment further down. calculatePortfolioCash uses the same
                // mapping.
                when (transaction.transactionTypeId) {
                    CashTransactionType.Deposit ->
                        portfolio.cash += rate

                    CashTransactionType.Withdrawal ->
                        portfolio.cash -= rate

                    CashTransactionType.Dividend ->
                        portfolio.cash += rate

                    CashTransactionType.InterestEarned ->
                        portfolio.cash += rate

                    CashTransactionType.InterestPaid ->
                        portfolio.cash -= rate

                    CashTransactionType.OtherEarned ->
                        portfolio.cash += rate

                    CashTransactionType.OtherPaid ->
                        portfolio.cash -= rate

                    else -> {
                    }
                }
            }
            // Each holding is tagged with the portfolio name and currency before calculation;
            // calculatePortfolioStock copies these onto the transactions it visits.
            for (stock in portfolio.portfolioStockList) {
                stock.portfolioName = portfolio.name
                stock.portfolioCurrency = portfolio.currency
                // Matches by exact symbol. A holding with no quote in the list is neither
                // recalculated nor added to the totals, so its own fields keep whatever an earlier
                // calculation left.
                val quote = stockQuoteList.firstOrNull { q -> q.symbol == stock.symbol }
                if (quote != null) {
                    // When the holding already carries a quote with a symbol, its split, dividend
                    // and chart lists fill whichever of those lists is empty on the incoming
                    // quote, so a refreshed quote without them does not lose split or dividend
                    // data. This writes into the quote object that belongs to stockQuoteList.
                    if (stock.stockQuote.symbol.length > 0) {
                        if (quote.splitList.isEmpty()) {
                            quote.splitList = stock.stockQuote.splitList
                        }
                        if (quote.dividendList.isEmpty()) {
                            quote.dividendList = stock.stockQuote.dividendList
                        }
                        if (quote.chartStockQuoteList.isEmpty()) {
                            quote.chartStockQuoteList = stock.stockQuote.chartStockQuoteList
                        }
                    }
                    stock.stockQuote = quote
                    // The holding now shares the quote object from the list; the cutoff is
                    // tillDate or, when null, today.
                    calculatePortfolioStock(stock, tillDate
                    ?: Util.dateToday(), calculateSplit, calculateProfit)
                    // Multiplier from the quote's currency (via StockMapping.stockCurrency) into
                    // the portfolio currency, obtained by converting 1.0. Example: a holding with
                    // marketValue 200 and a multiplier of 0.8 adds 160 to portfolio.marketValue.
                    val rate = currencyConvert(1.0,
                        StockMapping.stockCurrency(stock.stockQuote), portfolio.currency)
                    portfolio.cost += stock.cost * rate
                    portfolio.marketValue += stock.marketValue * rate
                    portfolio.gainToday += stock.gainToday * rate
                    portfolio.realizedGain += stock.realizedGain * rate
                    portfolio.realizedCost += stock.realizedCost * rate
                    portfolio.gain += stock.gain * rate
                    portfolio.commission += stock.commission * rate
                    // The transaction count is a plain count and is added without conversion.
                    portfolio.countOfTransaction += stock.countOfTransaction
                    // Dividends are converted with the same rate as the other totals.
                    portfolio.dividend += (if (stock.useManualDividend) stock.manualDividend else stock.dividend) * rate
                    // Each period statistic is folded into the portfolio's matching one using the
                    // same currency multiplier as the totals.
                    portfolio.statAllTime.mergeWithPortfolioStat(stock.statAllTime, rate)
                    portfolio.statYearToDate.mergeWithPortfolioStat(stock.statYearToDate, rate)
                    portfolio.statYearTwo.mergeWithPortfolioStat(stock.statYearTwo, rate)
                    portfolio.statYearOne.mergeWithPortfolioStat(stock.statYearOne, rate)
                    portfolio.statMonthSix.mergeWithPortfolioStat(stock.statMonthSix, rate)
                    portfolio.statMonthThree.mergeWithPortfolioStat(stock.statMonthThree, rate)
                    portfolio.statMonthOne.mergeWithPortfolioStat(stock.statMonthOne, rate)
                    portfolio.statWeekOne.mergeWithPortfolioStat(stock.statWeekOne, rate)
                    portfolio.statDayOne.mergeWithPortfolioStat(stock.statDayOne, rate)
                }
            }
            // Percentages are set only when cost is positive, so a portfolio with no open cost
            // keeps 0.0 from the reset. gainTodayPercent is measured against the start-of-day
            // value: marketValue 1100 with gainToday 100 gives 100 / 1000 * 100 = 10%.
            if (portfolio.cost > 0) {
                portfolio.gainPercent = portfolio.gain / portfolio.cost * 100.0
                if (portfolio.marketValue - portfolio.gainToday != 0.0) {
                    portfolio.gainTodayPercent = portfolio.gainToday / (portfolio.marketValue - portfolio.gainToday) * 100.0
                }
            }
            // Example: realizedGain 50 on realizedCost 400 gives 12.5.
            if (portfolio.realizedCost > 0) {
                portfolio.realizedReturnRate = portfolio.realizedGain / portfolio.realizedCost * 100
            }
            // Cash becomes net cash movements minus the money still tied up in open positions plus
            // gains already realized, which is why it runs after the stock loop. Example: net
            // deposits 10000, open cost 6000 and realized gain 500 give cash 4500; with
            // marketValue 6300, accountValue is 10800.
            portfolio.cash = portfolio.cash - portfolio.cost + portfolio.realizedGain
            portfolio.accountValue = portfolio.cash + portfolio.marketValue
            // Util.normalizedInsignificantValue is applied as the last step, after every derived
            // value has been computed from the raw sums.
            normalizePortfolioInsignificantValues(portfolio)
        }

        /**
         * Convenience overload with split adjustment on and period profit statistics off.
         */
        fun calculatePortfolioStock(portfolioStock: PortfolioStock, date: Date? = null) {
            calculatePortfolioStock(portfolioStock, date, true, false)
        }

        /**
         * Recomputes one holding as of the end of date's day (today when null). After resetting,
         * it sorts the transactions, clears their realized fields, matches each sell against
         * earlier buys and each short sale against later covers, records the running open quantity
         * and cost on each transaction, then aggregates quantity, cost, gains and win counts,
         * values the position at the quote price and fills the statistics. Transactions after the
         * cutoff are left out of the matching and aggregation.
         */
        fun calculatePortfolioStock(portfolioStock: PortfolioStock, date: Date? = null, calculateSplit: Boolean,
                                    calculateProfit: Boolean) {
            // Prices come from the attached quote; lastTrade is replaced by the after-hours price
            // when the extended-hours setting is on and the quote has both a non-zero after-hours
            // price and a non-empty after-hours time.
            var lastTrade = portfolioStock.stockQuote.lastTrade
            var previousClose = portfolioStock.stockQuote.previousClose
            var change = portfolioStock.stockQuote.change
            val changeInPercent = portfolioStock.stockQuote.changeInPercent
            if (Setting.instance.portfolioUpdateWithExtended && portfolioStock.stockQuote.afterHourLastTrade != 0.0 && !Util.isDateEmpty(portfolioStock.stockQuote.afterHourLastTradeTime)) {
                lastTrade = portfolioStock.stockQuote.afterHourLastTrade
            }
            // These figures are reset before the early return below, so a holding that exits early
            // reports zeros for them rather than stale values.
            portfolioStock.quantity = 0.0
            portfolioStock.cost = 0.0
            portfolioStock.averageCost = 0.0
            portfolioStock.marketValue = 0.0
            portfolioStock.realizedGain = 0.0
            portfolioStock.realizedCost = 0.0
            portfolioStock.gain = 0.0
            portfolioStock.gainPercent = 0.0
            portfolioStock.gainToday = 0.0
            portfolioStock.gainTodayPercent = 0.0
            portfolioStock.realizedReturnRate = 0.0
            portfolioStock.commission = 0.0
            portfolioStock.countOfTransaction = 0
            portfolioStock.manualDividend = 0.0
            portfolioStock.statAllTime = PortfolioStat.create()
            portfolioStock.statYearToDate = PortfolioStat.create()
            portfolioStock.statYearTwo = PortfolioStat.create()
            portfolioStock.statYearOne = PortfolioStat.create()
            portfolioStock.statMonthSix = PortfolioStat.create()
            portfolioStock.statMonthThree = PortfolioStat.create()
            portfolioStock.statMonthOne = PortfolioStat.create()
            portfolioStock.statWeekOne = PortfolioStat.create()
            portfolioStock.statDayOne = PortfolioStat.create()
            // When lastTrade equals this exact constant the method stops here, with the holding
            // figures above zeroed and the transactions' realized fields left untouched.
            if (lastTrade == -9.99999999999E11) {
                return
            }
            // Matching below accumulates into these fields with +=, so they are cleared on each
            // call; otherwise recalculating the same holding would double realized quantities and
            // gains.
            for (transaction in portfolioStock.transactionList) {
                transaction.realizedQuantity = 0.0
                transaction.realizedGain = 0.0
                transaction.realizedCost = 0.0
            }
            // Sorts the caller's transaction list in place by date. The matching loops depend on
            // this order: they break at the first transaction past a date and consume buys oldest
            // first.
            if (portfolioStock.transactionList.size > 1) {
                portfolioStock.transactionList.sortBy { t -> t.transactionDate }
            }
            // With no price on the quote, the price of the newest transaction in the sorted list
            // is used, even when that transaction falls after the cutoff date.
            if (lastTrade == 0.0) {
                val transaction = portfolioStock.transactionList.lastOrNull()
                if (transaction != null) {
                    lastTrade = transaction.tradePrice
                }
            }
            val dateToCalculate = date ?: Util.dateToday()
            // The cutoff is the last minute of the requested day, so transactions at any time
            // within that day are included.
            val dateToCalculateLastMinute = Util.dateDayLastMinute(dateToCalculate)
            // Manual dividends are summed up to the cutoff. The loop stops at the first entry past
            // the cutoff, so it relies on manualDividendList being in date order.
            var manualDividend = 0.0
            val manualDividendList = portfolioStock.manualDividendList
            if (!manualDividendList.isNullOrEmpty()) {
                for (dividend in manualDividendList) {
                    if (dividend.date > dateToCalculateLastMinute) {
                        break
                    }
                    manualDividend += dividend.amount
                }
                portfolioStock.manualDividend = manualDividend
            } else {
                portfolioStock.manualDividend = 0.0
            }
            // First pass: realized matching and the running open position per transaction, in date
            // order.
            for (transaction in portfolioStock.transactionList) {
                transaction.portfolioName = portfolioStock.portfolioName
                transaction.portfolioCurrency = portfolioStock.portfolioCurrency
                // Because the list is sorted, the first transaction past the cutoff ends the pass.
                if (transaction.transactionDate > dateToCalculateLastMinute) {
                    break
                }
                // A sell is matched first-in-first-out against Buy transactions dated no later
                // than the sell, consuming each buy's unrealized remainder before moving on to the
                // next buy.
                if (transaction.transactionTypeId === StockTransactionType.Sell) {
                    // Shares still to be matched, counted in the units of the sell's date.
                    var realizedQuantity = transaction.quantity
                    var realizedCost = 0.0
                    for (buyTransaction in portfolioStock.transactionList) {
                        if (buyTransaction.transactionDate > transaction.transactionDate) {
                            break
                        }
                        // A zero-quantity transaction is skipped, and matching continues with the
                        // buys listed after it.
                        if (buyTransaction.quantity == 0.0) {
                            continue
                        }
                        if (buyTransaction.transactionTypeId === StockTransactionType.Buy && realizedQuantity > 0
                            && buyTransaction.realizedQuantity < buyTransaction.quantity
                        ) {
                            // Product of splits strictly between the buy and the sell, converting
                            // buy-date shares into sell-date shares.
                            val splitRate = stockQuoteSplitRateIfNeeded(
                                portfolioStock.stockQuote,
                                buyTransaction.transactionDate,
                                transaction.transactionDate,
                                calculateSplit
                            )
                            // Matchable shares of this buy in its own units, capped so that once
                            // split-adjusted they do not exceed what the sell still needs.
                            // Example: 100 shares bought before a 2-for-1 split and 150 sold after
                            // it: 100 * 2 = 200 > 150, so 75 buy shares are used, 150 adjusted
                            // shares are matched and nothing remains to match.
                            var currentRealizedQuantity = buyTransaction.quantity - buyTransaction.realizedQuantity
                            if (currentRealizedQuantity * splitRate > realizedQuantity) {
                                currentRealizedQuantity = realizedQuantity / splitRate
                            }
                            val currentAdjustedRealizedQuantity = currentRealizedQuantity * splitRate
                            realizedQuantity -= currentAdjustedRealizedQuantity
                            // Cost is taken in buy units at the buy price, so a split does not
                            // change it: in the example above, 75 * buy price.
                            realizedCost += currentRealizedQuantity * buyTransaction.tradePrice
                            buyTransaction.realizedQuantity += currentRealizedQuantity
                            // The buy records its share of the gain: sale proceeds for the
                            // adjusted shares minus their purchase cost.
                            buyTransaction.realizedGain += transaction.tradePrice * currentAdjustedRealizedQuantity - currentRealizedQuantity * buyTransaction.tradePrice
                            transaction.realizedQuantity += currentAdjustedRealizedQuantity
                            // Adds the buy's commission in proportion to how much of the buy is
                            // realized so far, or all of it once the buy is fully consumed.
                            realizedCost +=
                                if (buyTransaction.realizedQuantity == buyTransaction.quantity) buyTransaction.commission
                                else buyTransaction.commission * (buyTransaction.realizedQuantity / buyTransaction.quantity)
                        }
                        // Stops scanning buys once the sell is fully matched.
                        if (realizedQuantity <= 0) {
                            break
                        }
                    }
                    // Realized gain is sale proceeds minus matched cost and buy commission minus
                    // the sell's own commission. Example: 150 sold at 30, matched cost 75 * 50 =
                    // 3750 and a sell commission of 5 give 4500 - 3750 - 5 = 745.
                    transaction.realizedCost = realizedCost
                    transaction.realizedGain =
                        transaction.quantity * transaction.tradePrice - realizedCost - transaction.commission
                } else if (transaction.transactionTypeId === StockTransactionType.SellShort) {
                    // A short sale is matched against BuyToCover transactions listed after it,
                    // with the same capping and proportional commission as the sell branch.
                    var realizedQuantity = transaction.quantity
                    var realizedCost = 0.0
                    // The start index comes from indexOf, so the search begins right after the
                    // first list element equal to this transaction.
                    for (coverTransactionIndex in portfolioStock.transactionList.indexOf(transaction) + 1 until portfolioStock.transactionList.size) {
                        val coverTransaction = portfolioStock.transactionList[coverTransactionIndex]
                        // Covers after the cutoff are not considered; earlier ones are taken in
                        // list order.
                        if (coverTransaction.transactionDate > dateToCalculateLastMinute) {
                            break
                        }
                        if (coverTransaction.transactionTypeId === StockTransactionType.BuyToCover && realizedQuantity > 0
                            && coverTransaction.realizedQuantity < coverTransaction.quantity
                        ) {
                            val splitRate = stockQuoteSplitRateIfNeeded(
                                portfolioStock.stockQuote,
                                coverTransaction.transactionDate,
                                transaction.transactionDate, calculateSplit
                            )
                            var currentRealizedQuantity = coverTransaction.quantity - coverTransaction.realizedQuantity
                            if (currentRealizedQuantity * splitRate > realizedQuantity) {
                                currentRealizedQuantity = realizedQuantity / splitRate
                            }
                            realizedQuantity -= currentRealizedQuantity
                            realizedCost += currentRealizedQuantity * coverTransaction.tradePrice
                            coverTransaction.realizedQuantity += currentRealizedQuantity
                            // The cover records its part of the gain: short proceeds for the
                            // matched shares minus the cover cost.
                            coverTransaction.realizedGain += currentRealizedQuantity * splitRate * transaction.tradePrice - currentRealizedQuantity * coverTransaction.tradePrice
                            transaction.realizedQuantity += currentRealizedQuantity
                            realizedCost +=
                                if (coverTransaction.realizedQuantity == coverTransaction.quantity) {
                                    coverTransaction.commission
                                } else {
                                    coverTransaction.commission * (coverTransaction.realizedQuantity / coverTransaction.quantity)
                                }
                        }
                        if (realizedQuantity <= 0) {
                            break
                        }
                    }
                    // Realized gain of the short sale: proceeds minus matched cover cost and cover
                    // commission minus the short sale's own commission.
                    transaction.realizedCost = realizedCost
                    transaction.realizedGain =
                        transaction.quantity * transaction.tradePrice - realizedCost - transaction.commission
                }
                // open quantity and cost accumulated up to and including this transaction
                var currentQuantity = 0.0
                var currentCost = 0.0
                // Sums buys and covers from the start of the list up to and including this
                // transaction, using their realized quantities as they stand at this point of the
                // pass; sells lower the open amount only through those realized quantities.
                // Example: buys of 10 at 100 and 10 at 120 with no commission, then a sell of 5,
                // give 15 open shares costing 5 * 100 + 10 * 120 = 1700 at the sell.
                for (innerTransaction in portfolioStock.transactionList) {
                    if (innerTransaction.transactionTypeId === StockTransactionType.Buy || innerTransaction.transactionTypeId === StockTransactionType.BuyToCover) {
                        val realizedCommission =
                            if (innerTransaction.realizedQuantity == innerTransaction.quantity) {
                                innerTransaction.commission
                            } else {
                                innerTransaction.commission * (innerTransaction.realizedQuantity / innerTransaction.quantity)
                            }
                        // Brings each earlier buy's open shares into the share units of the
                        // current transaction's date.
                        val splitRate = stockQuoteSplitRateIfNeeded(
                            portfolioStock.stockQuote,
                            innerTransaction.transactionDate, transaction.transactionDate, calculateSplit
                        )
                        currentQuantity += (innerTransaction.quantity - innerTransaction.realizedQuantity) * splitRate
                        // Open cost keeps the part of the commission not yet assigned to realized
                        // sales.
                        currentCost += (innerTransaction.quantity - innerTransaction.realizedQuantity) * innerTransaction.tradePrice + innerTransaction.commission - realizedCommission
                    }
                    if (innerTransaction == transaction) {
                        break
                    }
                }
                // The running figures are stored only when the open quantity is significant;
                // otherwise currentQuantity, currentCost and currentAveragePrice keep earlier
                // values, since the reset above clears only the realized fields.
                if (Util.isSignificantFloat(currentQuantity)) {
                    transaction.currentQuantity = currentQuantity
                    transaction.currentCost = currentCost
                    // Example: 20 open shares costing 2200 give an average price of 110.
                    transaction.currentAveragePrice = currentCost / currentQuantity
                }
            }
            // Start of the cutoff day; buys on or after it feed today's quantity and cost for the
            // day-gain calculation.
            val dateToCalculateDayFirstMinute = Util.dateDay(dateToCalculateLastMinute)
            // Second pass: aggregates the transactions up to the cutoff into the holding totals.
            var transactionCount = 0
            var realizedGain = 0.0
            var realizedCost = 0.0
            var commission = 0.0
            var winTransactionCount = 0
            var soldQuantity = 0.0
            var averageCostQuantity = 0.0
            var averageCostCost = 0.0
            var todayQuantity = 0.0
            var todayCost = 0.0
            var boughtQuantity = 0.0
            for (transaction in portfolioStock.transactionList) {
                if (transaction.transactionDate > dateToCalculateLastMinute) {
                    break
                }
                // Splits between the transaction and the cutoff, converting its shares into
                // cutoff-date units.
                val splitRate = stockQuoteSplitRateIfNeeded(
                    portfolioStock.stockQuote,
                    transaction.transactionDate, dateToCalculateLastMinute, calculateSplit
                )
                // Realized cost, commission and the transaction count are accumulated for every
                // transaction type, not only buys and sells.
                realizedCost += transaction.realizedCost
                commission += transaction.commission
                transactionCount++
                val isDateBelongsToAverageCost = transaction.transactionDate >= dateToCalculateDayFirstMinute
                transaction.symbol = portfolioStock.symbol
                when (transaction.transactionTypeId) {
                    StockTransactionType.Buy,
                    StockTransactionType.BuyToCover -> {
                        // Example for the average cost below: 100 shares bought at 50 before a
                        // 2-for-1 split contribute quantity 200 and cost 5000, so the average cost
                        // is 25.
                        boughtQuantity += transaction.quantity * splitRate
                        averageCostQuantity += (transaction.quantity - transaction.realizedQuantity) * splitRate
                        averageCostCost += (transaction.quantity - transaction.realizedQuantity) * transaction.tradePrice
                        // Today's quantity and cost are kept in recorded units, without split
                        // adjustment.
                        if (isDateBelongsToAverageCost) {
                            todayQuantity += transaction.quantity - transaction.realizedQuantity
                            todayCost += (transaction.quantity - transaction.realizedQuantity) * transaction.tradePrice
                        }
                        // Kotlin's when with a subject compares by equality, so a fully realized
                        // buy counts its whole commission as realized and a partly realized one a
                        // proportional share.
                        val realizedCommission = when (transaction.realizedQuantity) {
                            transaction.quantity -> transaction.commission
                            else -> transaction.commission * (transaction.realizedQuantity / transaction.quantity)
                        }
                        averageCostCost += transaction.commission - realizedCommission
                        if (isDateBelongsToAverageCost) {
                            todayCost += transaction.commission - realizedCommission
                        }
                        // Unrealized gain values the unsold shares at lastTrade in cutoff units
                        // against their purchase cost. A buy counts as a win when its realized
                        // plus unrealized gain is zero or more.
                        transaction.unrealizedQuantity = transaction.quantity - transaction.realizedQuantity
                        transaction.unrealizedGain =
                            transaction.unrealizedQuantity * splitRate * lastTrade - transaction.unrealizedQuantity * transaction.tradePrice
                        if (transaction.realizedGain + transaction.unrealizedGain >= 0) {
                            winTransactionCount++
                        }
                    }
                    StockTransactionType.Sell,
                    StockTransactionType.SellShort -> {
                        // Sells and short sales add their split-adjusted quantity to the sold
                        // total and their realized gain to the holding; a realized gain of exactly
                        // zero counts as a win.
                        soldQuantity += transaction.quantity * splitRate
                        realizedGain += transaction.realizedGain
                        if (transaction.realizedGain >= 0) {
                            winTransactionCount++
                        }
                    }
                    else -> {
                    }
                }
            }
            // Split-adjusted shares held at the cutoff; a negative value means more was sold than
            // bought, handled further down.
            val quantity = boughtQuantity - soldQuantity
            portfolioStock.quantity = quantity
            // When previousClose equals the constant and a price exists, a previous close is
            // derived from the quote: first lastTrade - change, then replaced by lastTrade / (1 +
            // changeInPercent / 100) when the percentage is present. Example: lastTrade 110 and
            // changeInPercent 10 give 100.
            var previousCloseInternal = previousClose
            if (previousClose == -9.99999999999E11 && lastTrade > 0.0) {
                previousCloseInternal = if (change == -9.99999999999E11) previousClose else lastTrade - change
                previousCloseInternal = if (changeInPercent == -9.99999999999E11) previousCloseInternal else lastTrade / (1 + changeInPercent / 100)
            }
            // With the auto conversion setting on, prices of symbols ending in ".L" are divided by
            // 100, so a lastTrade of 12345 becomes 123.45 for the market value and day gain
            // computed below.
            if (Setting.instance.autoGbxToGbp && portfolioStock.stockQuote.symbol.endsWith(".L")) {
                lastTrade /= 100
                previousCloseInternal /= 100
            }
            // Average cost is open cost over open split-adjusted shares, and 0.0 when nothing is
            // open.
            val updatedAverageCost = if (averageCostQuantity == 0.0) 0.0 else averageCostCost / averageCostQuantity
            portfolioStock.averageCost = updatedAverageCost
            portfolioStock.cost = averageCostCost
            portfolioStock.commission = commission
            portfolioStock.countOfTransaction = transactionCount
            portfolioStock.countOfTransactionWin = winTransactionCount
            // Losses are everything not counted as a win, so transaction types outside the buy and
            // sell branches are counted here.
            portfolioStock.countOfTransactionLoss = transactionCount - winTransactionCount
            // Applies splits between the cutoff and now, so a past position is valued at today's
            // price in today's share units. Example: 100 shares held before a later 2-for-1 split
            // are valued as 200 * lastTrade.
            val adjustedQuantity = portfolioStock.quantity * stockQuoteSplitRateIfNeeded(
                portfolioStock.stockQuote,
                dateToCalculateLastMinute,
                Util.now, calculateSplit)
            portfolioStock.marketValue = adjustedQuantity * lastTrade
            portfolioStock.realizedGain = realizedGain
            portfolioStock.realizedCost = realizedCost
            // Unrealized gain is market value minus the open cost, including the unrealized part
            // of commissions.
            portfolioStock.gain = portfolioStock.marketValue - averageCostCost
            // Example: 20 shares at average cost 110 with gain 200 give 200 / 2200 * 100, about
            // 9.09%.
            if (Util.isSignificantFloat(portfolioStock.quantity)) {
                portfolioStock.gainPercent = if (portfolioStock.quantity * portfolioStock.averageCost == 0.0) {
                    0.0
                } else {
                    portfolioStock.gain / (portfolioStock.quantity * portfolioStock.averageCost) * 100.0
                }
            }
            // When shares were bought today, yesterday's value covers only shares held before
            // today and today's purchases are charged at cost. Example: 100 shares held, 10 bought
            // today at 105, previous close 100, lastTrade 110: market value 12100, previous value
            // 10000, today cost 1050, so gainToday is 1050 and the percentage 1050 / 11050 * 100,
            // about 9.5.
            if (todayQuantity > 0.0) {
                val previousDayValue = (portfolioStock.quantity - todayQuantity) * previousCloseInternal
                portfolioStock.gainToday = portfolioStock.marketValue - previousDayValue - todayCost
                if (Util.isSignificantFloat(portfolioStock.quantity * previousCloseInternal)) {
                    val qty = previousDayValue + todayCost
                    portfolioStock.gainTodayPercent = if (qty == 0.0) {
                        0.0
                    } else {
                        portfolioStock.gainToday / qty * 100.0
                    }
                }
            } else {
                // Without purchases today, day gain is the move from the previous close on the
                // whole position: 100 shares, previous close 100 and lastTrade 103 give 300 and
                // 3%.
                portfolioStock.gainToday = portfolioStock.marketValue - portfolioStock.quantity * previousCloseInternal
            if (Util.isSignificantFloat(portfolioStock.quantity * previousCloseInternal)) {
                    val percentage : Double =
                        if (portfolioStock.quantity * previousCloseInternal ==  0.0) 0.0
                        else portfolioStock.gainToday / (portfolioStock.quantity * previousCloseInternal) * 100.0
                    portfolioStock.gainTodayPercent = percentage
                }
            }
            // Realized return rate is set only when realized cost is positive, keeping 0.0
            // otherwise.
            if (portfolioStock.realizedCost > 0.0) {
                portfolioStock.realizedReturnRate = portfolioStock.realizedGain / portfolioStock.realizedCost * 100.0
            }
            if (portfolioStock.quantity < 0.0) { //update gain and realized gain for shorted stock
                // Walks sells and short sales from the newest backwards, collecting proceeds for
                // the shares still short. Example: quantity -30 with newest sells of 20 at 50 and
                // then 15 at 40 gives 20 * 50 + 10 * 40 = 1400.
                var sellQuantity = -portfolioStock.quantity
                var sellPrice = 0.0
                var sellIndex = portfolioStock.transactionList.size - 1
                sellLoop@while (sellIndex >= 0) {
                    val transaction = portfolioStock.transactionList[sellIndex]
                    if (transaction.transactionTypeId === StockTransactionType.Sell || transaction.transactionTypeId === StockTransactionType.SellShort) {
                        if (transaction.quantity >= sellQuantity) {
                            sellPrice += sellQuantity * transaction.tradePrice
                            break@sellLoop
                        } else {
                            sellPrice += transaction.quantity * transaction.tradePrice
                            sellQuantity -= transaction.quantity
                        }
                    }
                    sellIndex--
                }
                // Market value is negative here, so gain is those proceeds minus the buy-back
                // value: at lastTrade 45 the example gives -1350 + 1400 = 50. The proceeds are
                // taken out of realized gain, cost becomes the positive buy-back value 1350 and
                // average cost 1350 / 30 = 45.
                portfolioStock.gain = portfolioStock.marketValue + sellPrice
                portfolioStock.realizedGain -= sellPrice
                portfolioStock.cost = -portfolioStock.marketValue
                portfolioStock.averageCost = abs(
                    portfolioStock.cost / portfolioStock.quantity
                )
            }
            // The all-time statistic is computed on every call that passes the early return; the
            // period statistics below need calculateProfit and a holding not marked
            // isForCalculation.
            portfolioStock.statAllTime = PortfolioStat.deltaPortfolioStockStat(
                portfolioStock, null,
                portfolioStock.stockQuote.closeOfYearToDate
            )
            if (calculateProfit && !portfolioStock.isForCalculation) {
                // Periods are counted back from the day of the quote's last trade, or from now
                // when that time is empty.
                val statDate = if (Util.isDateEmpty(portfolioStock.stockQuote.lastTradeTime)) {
                    Util.time()
                } else {
                    Util.dateDay(portfolioStock.stockQuote.lastTradeTime)
                }
                // Year to date starts the day before the first day of statDate's year; each period
                // is paired with the quote's closing price for that horizon, and the one-day
                // period with previousClose.
                portfolioStock.statYearToDate = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock,
                    Util.datetimeAddDay(Util.dateYear(statDate), -1),
                    portfolioStock.stockQuote.closeOfYearToDate
                )
                portfolioStock.statYearTwo = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock,
                    Util.datetimeAddYear(statDate, -2),
                    portfolioStock.stockQuote.closeOfYearTwo
                )
                portfolioStock.statYearOne = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock,
                    Util.datetimeAddYear(statDate, -1),
                    portfolioStock.stockQuote.closeOfYearOne
                )
                portfolioStock.statMonthSix = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock,
                    Util.datetimeAddMonth(statDate, -6),
                    portfolioStock.stockQuote.closeOfMonthSix
                )
                portfolioStock.statMonthThree = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock,
                    Util.datetimeAddMonth(statDate, -3),
                    portfolioStock.stockQuote.closeOfMonthThree
                )
                portfolioStock.statMonthOne = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock,
                    Util.datetimeAddMonth(statDate, -1),
                    portfolioStock.stockQuote.closeOfMonthOne
                )
                portfolioStock.statDayOne = PortfolioStat.deltaPortfolioStockStat(
                    portfolioStock, Util.datetimeAddDay(
                        statDate, -1
                    ), portfolioStock.stockQuote.previousClose
                )
            }
            // Normalization runs after every figure, including the short-position rewrite, is
            // final.
            normalizePortfolioStockInsignificantValues(portfolioStock)
        }

        /**
         * Builds a portfolio whose figures are the change between the state at dateRangeFrom and
         * at dateRangeTo. Each side is recalculated on a portfolio rebuilt from
         * portfolio.toDictionary(), with quotes picked from the chart series at that date, splits
         * per Setting and profit statistics on. An empty dateRangeFrom makes the start a fresh
         * Portfolio(), so the result is the end state less its defaults.
         */
        fun calculatePortfolioProfit(
            portfolio: Portfolio,
            chartStockQuoteListList: List<List<StockQuote>>,
            dateRangeFrom: Date,
            dateRangeTo: Date
        ): Portfolio {
            val result = Portfolio()
            // Quotes at or just before each boundary date, at most one per chart series.
            val stockQuoteListStart = stockQuoteListOfChartStockQuoteList(
                chartStockQuoteListList,
                dateRangeFrom
            )
            val stockQuoteListEnd = stockQuoteListOfChartStockQuoteList(
                chartStockQuoteListList,
                dateRangeTo
            )
            val portfolioStart = if (Util.isDateEmpty(dateRangeFrom)) {
                Portfolio()
            } else {
                val result = Portfolio.fromDictionary(portfolio.toDictionary())
                calculatePortfolio(
                    result, stockQuoteListStart, dateRangeFrom,
                    Setting.instance.portfolioCalculateSplit, true
                )
                result
            }
            val portfolioEnd = Portfolio.fromDictionary(portfolio.toDictionary())
            calculatePortfolio(
                portfolioEnd, stockQuoteListEnd, dateRangeTo,
                Setting.instance.portfolioCalculateSplit, true
            )
            result.name = portfolioEnd.name
            result.currency = portfolioEnd.currency
            // Differences are plain subtractions, so percentages come out as percentage-point
            // changes: 12% at the end and 8% at the start give 4.
            result.cost = portfolioEnd.cost - portfolioStart.cost
            result.cash = portfolioEnd.cash - portfolioStart.cash
            result.marketValue = portfolioEnd.marketValue - portfolioStart.marketValue
            result.accountValue = portfolioEnd.accountValue - portfolioStart.accountValue
            result.gain = portfolioEnd.gain - portfolioStart.gain
            result.gainPercent = portfolioEnd.gainPercent - portfolioStart.gainPercent
            result.gainToday = portfolioEnd.gainToday - portfolioStart.gainToday
            result.gainTodayPercent =
                portfolioEnd.gainTodayPercent - portfolioStart.gainTodayPercent
            result.realizedGain = portfolioEnd.realizedGain - portfolioStart.realizedGain
            result.realizedCost = portfolioEnd.realizedCost - portfolioStart.realizedCost
            result.realizedReturnRate =
                portfolioEnd.realizedReturnRate - portfolioStart.realizedReturnRate
            result.dividend = portfolioEnd.dividend - portfolioStart.dividend
            result.commission = portfolioEnd.commission - portfolioStart.commission
            result.countOfTransaction =
                portfolioEnd.countOfTransaction - portfolioStart.countOfTransaction
            result.statAllTime =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statYearToDate =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statYearTwo =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statYearOne =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statMonthSix =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statMonthThree =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statMonthOne =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            result.statDayOne =
                PortfolioStat.calculatePortfolioStat(portfolioEnd, portfolioStart)
            // Holdings are taken from the end portfolio and reduced by the start holding with the
            // same symbol; a holding absent at the start keeps its end figures, and quantity and
            // averageCost are not subtracted.
            result.portfolioStockList = portfolioEnd.portfolioStockList
            for (portfolioStock in result.portfolioStockList) {
                val portfolioStockStart = portfolioStart.portfolioStockList.firstOrNull { s ->
                    s.symbol == portfolioStock.symbol
                }
                if (portfolioStockStart != null) {
                    portfolioStock.cost -= portfolioStockStart.cost
                    portfolioStock.marketValue -= portfolioStockStart.marketValue
                    portfolioStock.gain -= portfolioStockStart.gain
                    portfolioStock.gainPercent -= portfolioStockStart.gainPercent
                    portfolioStock.gainToday -= portfolioStockStart.gainToday
                    portfolioStock.gainTodayPercent -= portfolioStockStart.gainTodayPercent
                    portfolioStock.realizedGain -= portfolioStockStart.realizedGain
                    portfolioStock.realizedCost -= portfolioStockStart.realizedCost
                    portfolioStock.realizedReturnRate -= portfolioStockStart.realizedReturnRate
                    portfolioStock.dividend -= portfolioStockStart.dividend
                    portfolioStock.commission -= portfolioStockStart.commission
                    portfolioStock.countOfTransaction -= portfolioStockStart.countOfTransaction
                }
            }
            return result
        }

        /**
         * Sets only the cash field, from cash transactions alone; unlike calculatePortfolio there
         * is no date filter and no adjustment for stock cost or realized gain.
         */
        fun calculatePortfolioCashOnly(portfolio: Portfolio) {
            portfolio.cash = calculatePortfolioCash(portfolio)
        }

        /**
         * Sum of all cash transactions converted into the portfolio currency, with the same sign
         * per type as calculatePortfolio.
         */
        fun calculatePortfolioCash(portfolio: Portfolio): Double {
            var cash = 0.0
            for (cashTransaction in portfolio.cashTransactionList) {
                val amount = currencyConvert(
                    cashTransaction.amount,
                    cashTransaction.currency, portfolio.currency
                )
                when (cashTransaction.transactionTypeId) {
                    CashTransactionType.Deposit ->
                        cash += amount

                    CashTransactionType.Withdrawal ->
                        cash -= amount

                    CashTransactionType.Dividend ->
                        cash += amount

                    CashTransactionType.InterestEarned ->
                        cash += amount

                    CashTransactionType.InterestPaid ->
                        cash -= amount

                    CashTransactionType.OtherEarned ->
                        cash += amount

                    CashTransactionType.OtherPaid ->
                        cash -= amount

                    else -> {
                    }
                }
            }
            return cash
        }

        /**
         * Builds quotes from the portfolio symbols and stamps each lastTradeTime with the current
         * time before handing them to the background calculation.
         */
        fun calculatePortfolioRealizedOnly(portfolio: Portfolio) {
            val stockQuoteList = portfolioStockQuoteList(portfolio)
            for (quote in stockQuoteList) {
                quote.lastTradeTime = Util.time()
            }
            calculatePortfolioInBackground(portfolio, stockQuoteList)
        }

        /**
         * Launches a coroutine on Dispatchers.Main in a new CoroutineScope and returns at once,
         * without waiting for the work inside it.
         */
        fun calculatePortfolioInBackground(
            portfolio: Portfolio,
            stockQuoteList: List<StockQuote>,
            tillDate: Date? = null,
            completionBlock: (() -> Unit)? = null
        ) {
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

                this.calculatePortfolioInBackground(portfolio,
                    stockQuoteList, tillDate, completionBlock)

            }
        }

        /**
         * Picks, for each chart series, the quote at date: an exact time match if present,
         * otherwise the last quote before the first later one. A series ending before date
         * contributes its last quote; a series that is empty or starts after date contributes
         * nothing, so the result can be shorter than the input and positions need not line up.
         * Assumes ascending time order. Example: times 1, 3, 5 with date 4 yield the quote at 3.
         */
        fun stockQuoteListOfChartStockQuoteList(chartStockQuoteListList: List<List<StockQuote>>, date: Date): List<StockQuote> {
            val result = arrayListOf<StockQuote>()
            chartLoop@ for (chartStockQuoteList in chartStockQuoteListList) {
                var quoteToReturn: StockQuote? = null
                for (quote in chartStockQuoteList) {
                    if (quote.lastTradeTime.compareTo(date) < 0) {
                        quoteToReturn = quote
                    } else if (quote.lastTradeTime == date) {
                        result.add(quote)
                        continue@chartLoop
                    } else {
                        if (quoteToReturn != null) {
                            result.add(quoteToReturn)
                        }
                        continue@chartLoop
                    }
                }
                if (chartStockQuoteList.isNotEmpty()) {
                    val lastStockQuote = chartStockQuoteList.lastOrNull()
                    if (lastStockQuote != null) {
                        result.add(lastStockQuote)
                    }
                }
            }
            return result
        }

        /**
         * One group per portfolio, in input order, each with one visual item per holding.
         */
        fun portfolioListToVisualItemGroup(
            portfolioList: List<Portfolio>,
            portfolioVisualItemType: PortfolioVisualItemType
        ): VisualItemGroup {
            val result = VisualItemGroup()
            for (portfolio in portfolioList) {
                result.visualItemGroupList += (
                    portfolioToVisualItemGroup(
                        portfolio,
                        portfolioVisualItemType
                    )
                )
            }
            return result
        }

        fun portfolioToVisualItemGroup(
            portfolio: Portfolio,
            portfolioVisualItemType: PortfolioVisualItemType
        ): VisualItemGroup {
            val result = VisualItemGroup()
            result.name = portfolio.name
            result.visualItemList = portfolioStockListToVisualItemList(
                portfolio.portfolioStockList,
                portfolioVisualItemType
            )
            result.item = portfolio
            return result
        }

        fun portfolioStockListToVisualItemList(
            portfolioStockList: List<PortfolioStock>,
            portfolioVisualItemType: PortfolioVisualItemType
        ): List<VisualItem> {
            val result = arrayListOf<VisualItem>()
            for (portfolioStock in portfolioStockList) {
                result.add(
                    toVisualItem(
                        portfolioStock,
                        portfolioVisualItemType
                    )
                )
            }
            return result
        }

        /**
         * The visual size is abs(practicalValue), so negative values still get a size. Profit mode
         * uses the day gain percentage for both size and percentage; each other listed mode sizes
         * by market value and shows the matching period gain percentage, and unlisted modes keep
         * market value with the item's default percentage.
         */
        fun toVisualItem(
            portfolioStock: PortfolioStock,
            portfolioVisualItemType: PortfolioVisualItemType
        ): VisualItem {
            val result = VisualItem()
            result.text = portfolioStock.symbol
            var practicalValue = portfolioStock.marketValue
            when (portfolioVisualItemType) {
                PortfolioVisualItemType.Profit -> {
                    practicalValue = portfolioStock.gainTodayPercent
                    result.percentage = portfolioStock.gainTodayPercent
                }

                PortfolioVisualItemType.StockChangeInPercentage -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.stockQuote.changeInPercent
                }

                PortfolioVisualItemType.MarketValueAllTime -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statAllTime.gainPercent
                }

                PortfolioVisualItemType.MarketValueDayOne -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statDayOne.gainPercent
                }

                PortfolioVisualItemType.MarketValueWeekOne -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statWeekOne.gainPercent
                }

                PortfolioVisualItemType.MarketValueMonthOne -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statMonthOne.gainPercent
                }

                PortfolioVisualItemType.MarketValueMonthThree -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statMonthThree.gainPercent
                }

                PortfolioVisualItemType.MarketValueMonthSix -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statMonthSix.gainPercent
                }

                PortfolioVisualItemType.MarketValueYearToDate -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statYearToDate.gainPercent
                }

                PortfolioVisualItemType.MarketValueYearOne -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statYearOne.gainPercent
                }

                PortfolioVisualItemType.MarketValueYearTwo -> {
                    practicalValue = portfolioStock.marketValue
                    result.percentage = portfolioStock.statYearTwo.gainPercent
                }

                else -> {
                }
            }
            result.valueVisual = abs(practicalValue)
            result.item = portfolioStock
            return result
        }

        /**
         * Earliest date over all stock and cash transactions, or null when there are none; empty
         * dates are compared like any other date.
         */
        fun firstTransactionDate(portfolio: Portfolio): Date? {
            var result: Date? = null
            for (portfolioStock in portfolio.portfolioStockList) {
                for (transaction in portfolioStock.transactionList) {
                    if (result == null || result.compareTo(transaction.transactionDate) > 0) {
                        result = transaction.transactionDate
                    }
                }
            }
            for (transaction in portfolio.cashTransactionList) {
                if (result == null || result.compareTo(transaction.transactionDate) > 0) {
                    result = transaction.transactionDate
                }
            }
            return result
        }

        /**
         * Builds period-to-period changes of fieldName summed over the holdings. For each step a
         * rebuilt copy of every holding is recalculated at the step's end with splits on and
         * profit statistics off, the field is summed, and the item holds the difference from the
         * last kept sum. Day mode steps back 158 days from today, Month 36 months, Year 20 years;
         * any other type or an empty name gives an empty list. Weekend days with no change are
         * dropped without moving the baseline.
         */
        fun portfolioRealizedPerformanceChartDataList(
            portfolio: Portfolio,
            fieldName: String, dateType: DateType
        ): List<ChartItem> {
            val result = arrayListOf<ChartItem>()
            if (fieldName.length > 0) {
                var endDate = Util.now
                var endDateOffset = 0
                if (dateType === DateType.Day) {
                    endDate = Util.dateToday()
                    endDateOffset = 158
                } else if (dateType === DateType.Month) {
                    endDate = Util.dateMonth(Util.time())
                    endDateOffset = 36
                } else if (dateType === DateType.Year) {
                    endDate = Util.dateYear(Util.time())
                    endDateOffset = 20
                }
                var lastPortfolioStockValue = 0.0
                var offset = 0
                while (offset < endDateOffset) {
                    // Step dates run from endDate minus (endDateOffset - 1) periods up to endDate
                    // itself. Example in Month mode: offset 0 is 35 months back and offset 35 is
                    // the current month.
                    val date = Util.dateAdd(endDate, -(endDateOffset - offset) + 1, dateType)
                    var dateToCalculate = date
                    if (dateType === DateType.Month) {
                        // Month and year points are evaluated on the last day of their period.
                        dateToCalculate =
                            Util.dateMonthLastDay(date)
                    } else if (dateType === DateType.Year) {
                        dateToCalculate =
                            Util.dateYearLastDay(date)
                    }
                    var portfolioFieldValue = 0.0
                    for (portfolioStock in portfolio.portfolioStockList) {
                        val stockDayQuote = PortfolioStock.fromDictionary(portfolioStock.toDictionary())
                        calculatePortfolioStock(stockDayQuote, dateToCalculate)// We want the historical data
                        portfolioFieldValue +=
                            Util.instanceFieldDouble(stockDayQuote, fieldName)
                    }
                    val itemValue = portfolioFieldValue - lastPortfolioStockValue
                    if (!(dateType === DateType.Day && Util.isInWeekend(date) && itemValue == 0.0)) {
                        val item = ChartItem()
                        item.value = itemValue
                        item.date = date
                        result.add(item)
                        lastPortfolioStockValue = portfolioFieldValue
                    }
                    offset++
                }
            }
            // skip the first point for the performance chart
            if (result.isNotEmpty()) {
                // The baseline starts at 0.0, so the first item holds the whole cumulative value
                // rather than a change, which is why it is removed.
                result.removeAt(0)
            }
            return result
        }

        /**
         * Copies dividend and split lists from holdings' quotes onto incoming quotes with the same
         * symbol, only where the incoming list is empty; split lists are copied only when the
         * split setting is on. When several holdings share a symbol, the quote of the last one
         * visited is the source.
         */
        fun applyDividendSplitToStockQuoteList(
            stockQuoteList: List<StockQuote>, portfolioList: List<Portfolio>
        ) {
            val stockQuoteDictionary = mutableMapOf<String, StockQuote>()
            for (portfolio in portfolioList) {
                for (portfolioStock in portfolio.portfolioStockList) {
                    if (portfolioStock.stockQuote.symbol.length > 0) {
                        stockQuoteDictionary[portfolioStock.stockQuote.symbol] =
                            portfolioStock.stockQuote
                    }
                }
            }
            for (stockQuote in stockQuoteList) {
                val matchedStockQuote = stockQuoteDictionary[stockQuote.symbol]
                if (matchedStockQuote != null) {
                    if (stockQuote.dividendList.isEmpty() && matchedStockQuote.dividendList.isNotEmpty()) {
                        stockQuote.dividendList = matchedStockQuote.dividendList
                    }
                    if (Setting.instance.portfolioCalculateSplit && stockQuote.splitList.isEmpty() && matchedStockQuote.splitList.isNotEmpty()) {
                        stockQuote.splitList = matchedStockQuote.splitList
                    }
                }
            }
        }

        fun loadPortfolioStockQuote(
            portfolio: Portfolio, completionBlock:
                (stockQuoteList: List<StockQuote>) -> Unit
        ) {
            loadPortfolioListStockQuote(
                arrayListOf(portfolio),
                completionBlock
            )
        }

        /**
         * Turns the de-duplicated symbols of all portfolios into quotes and hands them to
         * StockSnapshotUtil.loadStockQuoteListOnce, with completionBlock passed inside
         * LoadPortfolioListStockQuoteAction together with the portfolios and the same quote list.
         */
        fun loadPortfolioListStockQuote(
            portfolioList: List<Portfolio>,
            completionBlock: (stockQuoteList: List<StockQuote>) -> Unit
        ) {
            val portfolioStockQuoteList = portfolioListStockQuoteList(portfolioList)
            StockSnapshotUtil.loadStockQuoteListOnce(
                portfolioStockQuoteList,
                LoadPortfolioListStockQuoteAction(
                    portfolioList, completionBlock,
                    portfolioStockQuoteList
                )
            )
        }

        fun loadPortfolioStockQuoteAndChartStockQuote(
            portfolio: Portfolio,
            chartRange: StockChartRangeType,
            completionBlock: (
                portfolioStockChartStockQuoteListList: List<List<StockQuote>>
            ) -> Unit
        ) {
            loadPortfolioListStockQuoteAndChartStockQuote(
                arrayListOf(portfolio), chartRange,
                completionBlock
            )
        }

        fun loadPortfolioListStockQuoteAndChartStockQuote(
            portfolioList: List<Portfolio>,
            chartRange: StockChartRangeType,
            completionBlock: (
                portfolioStockChartStockQuoteListList: List<List<StockQuote>>
            ) -> Unit
        ) {
            // resultList starts empty and is handed to LoadPortfolioChartStockQuoteAction along
            // with the range, the portfolios and completionBlock; that action is the completion of
            // the quote load.
            val resultList = arrayListOf<List<StockQuote>>()
            loadPortfolioListStockQuote(
                portfolioList,
                LoadPortfolioChartStockQuoteAction(
                    chartRange, resultList,
                    portfolioList, completionBlock
                )
            )
        }

        /**
         * True when any holding has a transaction with a positive quantity; the transaction type
         * is not checked.
         */
        fun hasPortfolioStock(portfolio: Portfolio): Boolean {
            for (stock in portfolio.portfolioStockList) {
                if (hasPortfolioStockTransaction(stock)) {
                    return true
                }
            }
            return false
        }

        fun hasPortfolioStockTransaction(portfolioStock: PortfolioStock): Boolean {
            for (transaction in portfolioStock.transactionList) {
                if (transaction.quantity > 0) {
                    return true
                }
            }
            return false
        }

        /**
         * Transactions whose date equals date exactly, time included, across all holdings; entries
         * with an empty date are excluded.
         */
        fun stockTransactionList(portfolio: Portfolio, date: Date): List<StockTransaction> {
            val result = arrayListOf<StockTransaction>()
            for (portfolioStock in portfolio.portfolioStockList) {
                for (transaction in portfolioStock.transactionList) {
                    if (!Util.isDateEmpty(transaction.transactionDate) && transaction.transactionDate == date) {
                        result.add(transaction)
                    }
                }
            }
            return result
        }

        fun cashTransactionList(portfolio: Portfolio, date: Date): List<CashTransaction> {
            val result = arrayListOf<CashTransaction>()
            for (transaction in portfolio.cashTransactionList) {
                if (!Util.isDateEmpty(transaction.transactionDate) && transaction.transactionDate == date) {
                    result.add(transaction)
                }
            }
            return result
        }

        /**
         * Renames a holding with oldSymbol together with all its transactions, and also renames
         * any transaction carrying oldSymbol inside other holdings. Quotes already attached keep
         * their symbol.
         */
        fun replacePortfolioStockSymbol(portfolio: Portfolio, oldSymbol: String, newSymbol: String) {
            for (portfolioStock in portfolio.portfolioStockList) {
                if (oldSymbol == portfolioStock.symbol) {
                    portfolioStock.symbol = newSymbol
                    for (transaction in portfolioStock.transactionList) {
                        transaction.symbol = newSymbol
                    }
                }
                for (transaction in portfolioStock.transactionList) {
                    if (oldSymbol == transaction.symbol) {
                        transaction.symbol = newSymbol
                    }
                }
            }
        }

        fun replacePortfolioListStockSymbol(
            portfolioList: List<Portfolio>,
            oldSymbol: String,
            newSymbol: String
        ) {
            for (portfolio in portfolioList) {
                replacePortfolioStockSymbol(
                    portfolio,
                    oldSymbol,
                    newSymbol
                )
            }
        }

        /**
         * Applies the rename to Portfolio.instanceAll.
         */
        fun replaceAllPortfolioStockSymbol(oldSymbol: String, newSymbol: String) {
            replacePortfolioListStockSymbol(
                Portfolio.instanceAll,
                oldSymbol,
                newSymbol
            )
        }

        fun symbolListText(portfolioList: List<Portfolio>): String {
            val symbolList = portfolioListSymbolList(portfolioList)
            return StockUtil.symbolListText(symbolList)
        }

        /**
         * Symbols include those of unfilled orders, so quotes are built for them too.
         */
        fun portfolioStockQuoteList(portfolio: Portfolio): List<StockQuote> {
            val symbolList = portfolioListSymbolList(arrayListOf(portfolio))
            return StockUtil.symbolListToStockQuoteList(symbolList)
        }

        fun portfolioListStockQuoteList(portfolioList: List<Portfolio>): List<StockQuote> {
            val symbolList = portfolioListSymbolList(portfolioList)
            return StockUtil.symbolListToStockQuoteList(symbolList)
        }

        /**
         * Concatenates each portfolio's symbols and removes duplicates, keeping the first
         * occurrence, so the order follows the input portfolios.
         */
        fun portfolioListSymbolList(portfolioList: List<Portfolio>): MutableList<String> {
            val result = arrayListOf<String>()
            val collectedList = arrayListOf<String>()
            for (portfolio in portfolioList) {
                collectedList.addAll(portfolioSymbolList(portfolio))
            }
            for (symbol in collectedList) {
                if (!result.contains(symbol)) {
                    result.add(symbol)
                }
            }
            return result
        }

        /**
         * Quotes only for symbols with a positive quantity as left by the last calculation.
         */
        fun portfolioOpenStockQuoteList(portfolio: Portfolio): List<StockQuote> =
            StockUtil.symbolListToStockQuoteList(portfolioOpenSymbolList(portfolio))

        /**
         * These six keys are combined across lots as total value over total base instead of being
         * summed.
         */
        fun isPercentageField(field: String): Boolean {
            return field == "gainPercent" || field == "gainTodayPercent" || field == "realizedReturnRate" || field == "profitPercent" || field == "profitPercentYearToDate" || field == "profitPercentYearOne"
        }

        fun buildPortfolioStockAnalysisFieldNameList(): List<String> {
            val result = arrayListOf<String>()
            for (field in portfolioStockAnalysisFieldList) {
                val fieldName = portfolioStockAnalysisFieldNameMapping[field]
                if (fieldName != null) {
                    result.add(fieldName)
                }
            }
            return result
        }

        /**
         * Holding symbols first, then symbols of unfilled orders, without duplicates or empty
         * strings.
         */
        fun portfolioSymbolList(portfolio: Portfolio): List<String> {
            val symbolList = arrayListOf<String>()
            for (stock in portfolio.portfolioStockList) {
                val symbol = stock.symbol
                if (symbol.isNotEmpty() && !symbolList.contains(symbol)) {
                    symbolList.add(symbol)
                }
            }
            for (order in portfolio.unfilledStockOrderList) {
                val symbol = order.symbol
                if (symbol.isNotEmpty() && !symbolList.contains(symbol)) {
                    symbolList.add(symbol)
                }
            }
            return symbolList
        }

        /**
         * Only holdings with quantity above zero, as left by the last calculation; short positions
         * with negative quantity are excluded.
         */
        fun portfolioOpenSymbolList(portfolio: Portfolio): List<String> {
            val symbolList = arrayListOf<String>()
            for (stock in portfolio.portfolioStockList) {
                if (stock.quantity > 0) {
                    val symbol = stock.symbol
                    if (symbol.isNotEmpty() && !symbolList.contains(symbol)) {
                        symbolList.add(symbol)
                    }
                }
            }
            return symbolList
        }

        fun isOpenPositionOnlyField(fieldName: String): Boolean {
            return openPositionFieldList.indexOf(fieldName) != -1
        }

        fun isIgnoreEmptyField(fieldName: String): Boolean {
            return ignoreEmptyFieldList.indexOf(fieldName) != -1
        }

        /**
         * Per-symbol values of fieldName as typed items sorted from highest to lowest.
         * Open-position fields skip symbols whose summed quantity is exactly 0.0, and ignore-empty
         * fields skip symbols whose value is exactly 0.0.
         */
        fun portfolioStockSymbolValueSortedList(
            portfolio: Portfolio,
            fieldName: String
        ): List<KeyDoubleTypeItem> {
            val itemList = arrayListOf<KeyDoubleTypeItem>()
            // The quantity map is only built for open-position fields; for others it is null and
            // no quantity check is made.
            val filteredStockQuantityDictionary = if (isOpenPositionOnlyField(fieldName))
                portfolioStockSymbolValueDictionary(portfolio, "quantity")
            else
                null

            val dictionary =
                portfolioStockSymbolValueDictionary(portfolio, fieldName)
            for ((key, value) in dictionary) {
                if (filteredStockQuantityDictionary != null) {
                    val quantity = Util.dictionaryDouble(filteredStockQuantityDictionary as MutableMap<String, Any>, key)
                    if (quantity == 0.0) {
                        continue
                    }
                }
                if (isIgnoreEmptyField(fieldName) && value == 0.0) {
                    continue
                }
                val item = KeyDoubleTypeItem()
                item.key = key
                item.value = value
                item.valueType = filedTypeMapping[fieldName]
                    ?: DoubleValueType.ValueFloat
                itemList.add(item)
            }
            if (itemList.size > 1) {
                itemList.sortByDescending { i -> i.value }
            }
            return itemList
        }

        /**
         * Groups holdings by symbol, since one symbol can appear in several holdings, and combines
         * each group. Plain fields are summed through Util.instanceFieldDouble; percentage fields
         * sum value and base separately and divide at the end. Example: gains 50 on cost 500 and
         * 30 on cost 1000 give 80 / 1500 * 100 = 5.33, not the average of 10 and 3. A zero base
         * gives 0.0; an empty fieldName returns an empty map.
         */
        fun  portfolioStockSymbolValueDictionary(
            portfolio: Portfolio,
            fieldName: String
        ): Map<String, Double> {
            val result = mutableMapOf<String, Double>()
            if (fieldName.length > 0) {
                // Grouping goes through Util.groupItemListByField keyed on symbol; a result that
                // is not a map of the expected type leaves the map empty.
                val stockGroup = Util.groupItemListByField(
                    portfolio.portfolioStockList as MutableList<Any>,
                    "symbol"
                ) as? MutableMap<Any, List<Any>>
                if (stockGroup != null) {
                    for ((groupKey, value) in stockGroup) {
                        val key = groupKey as String
                        var itemValue = 0.0
                        var itemCost = 0.0
                        for (item in value) {
                            val stock = item as PortfolioStock
                            if (isPercentageField(fieldName)) {
                                when (fieldName) {
                                    "statYearToDate.profitPercent", "profitPercentYearToDate" -> {
                                        itemCost += stock.statYearToDate.profitCost
                                        itemValue += stock.statYearToDate.profit
                                    }

                                    "statAllTime.profitPercent", "profitPercent" -> {
                                        itemCost += stock.statAllTime.profitCost
                                        itemValue += stock.statAllTime.profit
                                    }

                                    "statYearOne.profitPercent", "profitPercentYearOne" -> {
                                        itemCost += stock.statYearOne.profitCost
                                        itemValue += stock.statYearOne.profit
                                    }

                                    "gainPercent" -> {
                                        itemCost += stock.cost
                                        itemValue += stock.gain
                                    }

                                    "gainTodayPercent" -> {
                                        // The base for the day gain percentage is the value at the
                                        // start of the day, market value minus day gain.
                                        itemCost += stock.marketValue - stock.gainToday
                                        itemValue += stock.gainToday
                                    }

                                    "realizedReturnRate" -> {
                                        itemCost += stock.realizedCost
                                        itemValue += stock.realizedGain
                                    }
                                }
                            } else {
                                itemValue += Util.instanceFieldDouble(stock, fieldName)
                            }
                        }
                        if (isPercentageField(fieldName)) {
                            var percentage : Double = 0.0
                            if (itemCost != 0.0)  percentage = 100.0 * (itemValue / itemCost)
                            itemValue = percentage
                        }
                        if (isPercentageField(fieldName)){
                            result[key] = itemValue
                        } else {
                            result[key] = currencyConvert(
                                itemValue,
                                portfolio.currency,
                                portfolio.currency
                            )
                        }
                    }
                }
            }
            return result
        }

        /**
         * True when any holding's quantity, as last calculated, is negative.
         */
        fun hasIncompleteTransactionInPortfolio(portfolio: Portfolio): Boolean {
            return portfolio.portfolioStockList.firstOrNull { s -> s.quantity < 0 } != null
        }

        fun hasOpenPositionInPortfolio(portfolio: Portfolio): Boolean {
            return portfolio.portfolioStockList.firstOrNull { existingStock ->
                hasOpenPositionInPortfolioStock(
                    existingStock
                )
            } != null
        }

        /**
         * Sums raw buy and cover quantities against raw sell and short quantities, with no split
         * adjustment and no date cutoff, and reports an open position when the totals differ.
         */
        fun hasOpenPositionInPortfolioStock(portfolioStock: PortfolioStock): Boolean {
            var buyQuantity = 0.0
            var sellQuantity = 0.0
            for (transaction in portfolioStock.transactionList) {
                when (transaction.transactionTypeId) {
                    StockTransactionType.Buy, StockTransactionType.BuyToCover ->
                        buyQuantity += transaction.quantity

                    StockTransactionType.Sell, StockTransactionType.SellShort ->
                        sellQuantity += transaction.quantity

                    else -> {
                    }
                }
            }
            return !(buyQuantity == sellQuantity)//double equality could be a problem

        }

        fun hasStockQuoteOpenPosition(stockQuote: StockQuote): Boolean =
            hasStockQuoteOpenPosition(
                Portfolio.instanceAll,
                stockQuote
            )

        /**
         * The symbol's transactions from all given portfolios are merged first, so a buy in one
         * portfolio and a sell in another cancel out.
         */
        fun hasStockQuoteOpenPosition(portfolioList: List<Portfolio>, stockQuote: StockQuote): Boolean {
            val portfolioStock =
                stockQuotePortfolioStock(
                    portfolioList,
                    stockQuote
                )
            return if (portfolioStock == null)  false else hasOpenPositionInPortfolioStock(portfolioStock)
        }

        /**
         * Wraps the first holding with symbol in a new portfolio named after the symbol; the
         * holding object itself is added, so calculating this portfolio changes the original
         * holding.
         */
        fun symbolPortfolio(portfolio: Portfolio, symbol: String): Portfolio {
            val symbolPortfolio = Portfolio()
            symbolPortfolio.name = symbol
            for (portfolioStock in portfolio.portfolioStockList) {
                if (portfolioStock.symbol == symbol) {
                    symbolPortfolio.portfolioStockList.add(portfolioStock)
                    break
                }
            }
            return symbolPortfolio
        }

        /**
         * Falls back to an empty PortfolioStock() when no portfolio holds the symbol.
         */
        fun stockQuotePortfolioStock(stockQuote: StockQuote): PortfolioStock =
            stockQuotePortfolioStock(
                Portfolio.instanceAll,
                stockQuote
            )
                ?: PortfolioStock()

        /**
         * First holding with the quote's symbol in one portfolio, or a new empty PortfolioStock()
         * when none matches.
         */
        fun stockQuotePortfolioStock(stockQuote: StockQuote, portfolio: Portfolio): PortfolioStock {
            for (i in portfolio.portfolioStockList) {
                if (i.symbol == stockQuote.symbol) {
                    return i
                }
            }
            return PortfolioStock()
        }

        fun stockQuotePortfolioList(stockQuote: StockQuote): List<Portfolio> =
            stockQuotePortfolioList(Portfolio.instanceAll, stockQuote)

        /**
         * Each portfolio appears at most once, even when it has several holdings with the symbol.
         */
        fun stockQuotePortfolioList(
            portfolioList: List<Portfolio>,
            stockQuote: StockQuote
        ): List<Portfolio> {
            val result = arrayListOf<Portfolio>()
            for (portfolio in portfolioList) {
                for (stock in portfolio.portfolioStockList) {
                    if (stock.symbol == stockQuote.symbol) {
                        result.add(portfolio)
                        break
                    }
                }
            }
            return result
        }

        /**
         * Combines every holding with the quote's symbol across the portfolios into one new
         * PortfolioStock carrying that quote. Its list holds the same transaction objects as the
         * originals, so calculating the merged holding also rewrites their realized and current
         * fields. Returns null when nothing matches.
         */
        fun stockQuotePortfolioStock(portfolioList: List<Portfolio>, stockQuote: StockQuote): PortfolioStock? {
            var symbolStock: PortfolioStock? = null
            for (portfolio in portfolioList) {
                for (stock in portfolio.portfolioStockList) {
                    if (stock.symbol == stockQuote.symbol) {
                        if (symbolStock == null) {
                            symbolStock = PortfolioStock()
                            symbolStock.stockQuote = stockQuote
                            symbolStock.symbol = stock.symbol
                            symbolStock.transactionList = arrayListOf()
                        }
                        symbolStock.transactionList.addAll(stock.transactionList)
                    }
                }
            }
            return symbolStock
        }

        /**
         * Uses whatever virtual portfolio is cached at call time, or an empty one when none is, so
         * the answer is false whenever nothing is cached yet.
         */
        fun hasStockQuoteOpenVirtualPosition(stockQuote: StockQuote): Boolean {
            val portfolio = cachedVirtualTradingPortfolio()
            return hasStockQuoteOpenPosition(
                arrayListOf(
                    portfolio
                        ?: Portfolio()
                ), stockQuote
            )
        }

        /**
         * Recalculates the cached virtual portfolio in place against this single quote, which
         * zeroes its totals and leaves holdings of other symbols out of them, then returns the
         * merged holding for the symbol.
         */
        fun stockQuoteVirtualPortfolioStock(stockQuote: StockQuote): PortfolioStock? {
            var virtualPortfolio = cachedVirtualTradingPortfolio()
            if (virtualPortfolio == null) {
                virtualPortfolio = Portfolio()
            } else {
                calculatePortfolio(virtualPortfolio, arrayListOf(stockQuote))
            }
            return stockQuotePortfolioStock(arrayListOf(virtualPortfolio), stockQuote)
        }

        /**
         * Starts a load only when the user is logged in and nothing is cached, and returns the
         * cached value without waiting for that load.
         */
        fun cachedVirtualTradingPortfolio(): Portfolio? {
            if (User.isLogedIn() && cachedVirtualTradingPortfolio == null) {
                loadVirtualTradingPortfolio(CachedVirtualTradingPortfolioSetter)
            }
            return cachedVirtualTradingPortfolio
        }

        /**
         * Logged-out callers get null straight away; otherwise the user's trading info is
         * requested through UserUtil.cachedUserTradingInfo with completionBlock wrapped in
         * VirtualTradingPortfolioAction.
         */
        fun loadVirtualTradingPortfolio(completionBlock: (portfolio: Portfolio?) -> Unit) {
            if (User.isLogedIn()) {
                UserUtil.cachedUserTradingInfo(User.currentUser,
                    VirtualTradingPortfolioAction(completionBlock)
                )
            } else {
                completionBlock(null)
            }
        }

        /**
         * Turns filled orders into transactions grouped by symbol and keeps other orders as
         * unfilled; orders with an empty symbol are dropped. Each fund with a positive amount
         * becomes a deposit in "USD". Holdings are added in first-seen symbol order, since
         * mutableMapOf keeps insertion order.
         */
        fun buildVirtualTradingPortfolio(
            stockOrderList: List<StockOrder>,
            stockFundList: List<StockFund>
        ): Portfolio {
            val result = Portfolio()
            result.name = Language.stockMenuVirtualTrading
            val portfolioStockDictionary = mutableMapOf<String, PortfolioStock>()
            for (order in stockOrderList) {
                if (order.symbol.length > 0) {
                    if (order.stockQuote.symbol.length == 0) {
                        // Orders lacking a quote get one created from their symbol, filled and
                        // unfilled alike.
                        order.stockQuote = StockQuote.Companion.create(order.symbol)
                    }
                    if (order.orderStatus === StockOrderStatus.Filled) {
                        var portfolioStock = portfolioStockDictionary[order.symbol]
                        if (portfolioStock == null) {
                            portfolioStock = PortfolioStock()
                            portfolioStock.symbol = order.symbol
                            portfolioStockDictionary[order.symbol] = portfolioStock
                        }
                        // Enum valueOf throws IllegalArgumentException when the order type name
                        // has no transaction type of the same name, so a new order type needs a
                        // matching transaction type.
                        val transaction = StockTransaction()
                        // The order type is converted to the transaction type of the same name.
                        transaction.transactionTypeId = StockTransactionType.valueOf(order.orderType.name)
                        transaction.quantity = order.quantity
                        transaction.tradePrice = order.price
                        transaction.transactionDate = order.transactionDate
                        transaction.symbol = order.symbol
                        portfolioStock.transactionList.add(transaction)
                    } else {
                        result.unfilledStockOrderList.add(order)
                    }
                }
            }
            for (fund in stockFundList) {
                if (fund.amount > 0) {
                    val transaction = CashTransaction()
                    transaction.amount = fund.amount
                    transaction.currency = "USD"
                    transaction.transactionTypeId = CashTransactionType.Deposit
                    transaction.transactionDate = fund.created
                    result.cashTransactionList.add(transaction)
                }
            }
            for (stock in portfolioStockDictionary.values) {
                result.portfolioStockList.add(stock);
            }
            return result
        }

        /**
         * The combined portfolio is named "[All Portfolios]".
         */
        fun summaryPortfolio(portfolioList: List<Portfolio>): Portfolio {
            val summaryPortfolio = Portfolio()
            summaryPortfolio.name = "[All Portfolios]"
            updateSummaryPortfolio(summaryPortfolio, portfolioList = portfolioList)
            return summaryPortfolio
        }

        /**
         * Resets the summary, takes its currency from Setting, then adds each portfolio not marked
         * excludeFromSummary using a multiplier obtained by converting 1.0 into that currency.
         * Holdings and cash transactions are appended as the same objects. Percentages are derived
         * afterwards behind Util.isSignificantFloat checks, falling back to 0.0; gainTodayPercent
         * uses marketValue - gainToday as its base.
         */
        fun updateSummaryPortfolio(summaryPortfolio: Portfolio, portfolioList: List<Portfolio>) {
            summaryPortfolio.marketValue = 0.0
            summaryPortfolio.cost = 0.0
            summaryPortfolio.cash = 0.0
            summaryPortfolio.accountValue = 0.0
            summaryPortfolio.gainToday = 0.0
            summaryPortfolio.realizedGain = 0.0
            summaryPortfolio.realizedCost = 0.0
            summaryPortfolio.gain = 0.0
            summaryPortfolio.countOfTransaction = 0
            summaryPortfolio.dividend = 0.0
            summaryPortfolio.statAllTime = PortfolioStat.create()
            summaryPortfolio.statYearToDate = PortfolioStat.create()
            summaryPortfolio.statYearTwo = PortfolioStat.create()
            summaryPortfolio.statYearOne = PortfolioStat.create()
            summaryPortfolio.statMonthSix = PortfolioStat.create()
            summaryPortfolio.statMonthThree = PortfolioStat.create()
            summaryPortfolio.statMonthOne = PortfolioStat.create()
            summaryPortfolio.statWeekOne = PortfolioStat.create()
            summaryPortfolio.statDayOne = PortfolioStat.create()
            summaryPortfolio.portfolioStockList = arrayListOf()
            summaryPortfolio.cashTransactionList = arrayListOf()
            summaryPortfolio.currency = Setting.instance.portfolioSummaryCurrency
            for (portfolio in portfolioList) {
                if (portfolio.excludeFromSummary) {
                    continue
                }
                val rate = currencyConvert(
                    1.0, portfolio.currency,
                    summaryPortfolio.currency
                )
                summaryPortfolio.marketValue += portfolio.marketValue * rate
                summaryPortfolio.cost += portfolio.cost * rate
                summaryPortfolio.cash += portfolio.cash * rate
                summaryPortfolio.accountValue += portfolio.accountValue * rate
                summaryPortfolio.gainToday += portfolio.gainToday * rate
                summaryPortfolio.realizedGain += portfolio.realizedGain * rate
                summaryPortfolio.realizedCost += portfolio.realizedCost * rate
                summaryPortfolio.gain += portfolio.gain * rate
                summaryPortfolio.countOfTransaction += portfolio.countOfTransaction
                summaryPortfolio.dividend += portfolio.dividend * rate
                summaryPortfolio.portfolioStockList.addAll(portfolio.portfolioStockList)
                summaryPortfolio.cashTransactionList.addAll(portfolio.cashTransactionList)
                summaryPortfolio.statAllTime.mergeWithPortfolioStat(portfolio.statAllTime, rate)
                summaryPortfolio.statYearToDate.mergeWithPortfolioStat(
                    portfolio.statYearToDate,
                    rate
                )
                summaryPortfolio.statYearTwo.mergeWithPortfolioStat(portfolio.statYearTwo, rate)
                summaryPortfolio.statYearOne.mergeWithPortfolioStat(portfolio.statYearOne, rate)
                summaryPortfolio.statMonthSix.mergeWithPortfolioStat(portfolio.statMonthSix, rate)
                summaryPortfolio.statMonthThree.mergeWithPortfolioStat(
                    portfolio.statMonthThree,
                    rate
                )
                summaryPortfolio.statMonthOne.mergeWithPortfolioStat(portfolio.statMonthOne, rate)
                summaryPortfolio.statWeekOne.mergeWithPortfolioStat(portfolio.statWeekOne, rate)
                summaryPortfolio.statDayOne.mergeWithPortfolioStat(portfolio.statDayOne, rate)
            }
            if (Util.isSignificantFloat(summaryPortfolio.cost)) {
                summaryPortfolio.gainPercent = summaryPortfolio.gain / summaryPortfolio.cost * 100.0
            } else {
                summaryPortfolio.gainPercent = 0.0
            }
            if (Util.isSignificantFloat(summaryPortfolio.marketValue - summaryPortfolio.gainToday)) {
                summaryPortfolio.gainTodayPercent = summaryPortfolio.gainToday /
                        (summaryPortfolio.marketValue - summaryPortfolio.gainToday) * 100
            } else {
                summaryPortfolio.gainTodayPercent = 0.0
            }
            if (Util.isSignificantFloat(summaryPortfolio.realizedCost)) {
                summaryPortfolio.realizedReturnRate =
                    summaryPortfolio.realizedGain / summaryPortfolio.realizedCost * 100
            } else {
                summaryPortfolio.realizedReturnRate = 0.0
            }
        }

        /**
         * Builds one profit portfolio per period between dateFrom and dateTo. Chart series are
         * date-aligned first, the end date is snapped to the start of its day, quarter, month or
         * year, and the start date is snapped the same way or, when empty, set 100 days, 36
         * months, 12 quarters or 12 years earlier. Each period is then passed to
         * calculatePortfolioProfit on one clone.
         */
        fun buildPortfolioDeltaPortfolioList(
            portfolio: Portfolio,
            chartStockQuoteListList: List<List<StockQuote>>,
            dateType: DateType,
            dateFrom: Date, dateTo: Date
        ): List<Portfolio> {
            val result = arrayListOf<Portfolio>()
            // The clone is reused for every period; calculatePortfolioProfit recalculates
            // portfolios rebuilt from its dictionary form.
            val clonePortfolio = portfolio.clone()
            val mutableChartStockQuoteListList = chartStockQuoteListList.toMutableList()
            // Series are aligned by date through StockUtil.dateAlignStockQuoteListList before any
            // boundary quotes are picked.
            val alignedChartStockQuoteListList = StockUtil.dateAlignStockQuoteListList(mutableChartStockQuoteListList)
            val dateList = arrayListOf<Date>()
            var dateToCalculated = if (Util.isDateEmpty(dateTo)) {
                Util.dateToday()
            } else {
                Util.dateDay(dateTo)
            }
            if (dateType === DateType.Day) {
                dateToCalculated = Util.dateDay(dateToCalculated)
            } else if (dateType === DateType.Quarter) {
                dateToCalculated = Util.dateQuarter(dateToCalculated)
            } else if (dateType === DateType.Month) {
                dateToCalculated = Util.dateMonth(dateToCalculated)
            } else if (dateType === DateType.Year) {
                dateToCalculated = Util.dateYear(dateToCalculated)
            }
            val dateFromCalculated = if (Util.isDateEmpty(dateFrom)) {
                when(dateType) {
                    DateType.Day ->
                        Util.datetimeAddDay(dateToCalculated, -100)

                    DateType.Month ->
                        Util.datetimeAddMonth(dateToCalculated, -12 * 3)

                    DateType.Quarter ->
                        Util.datetimeAddQuarter(dateToCalculated, -12)

                    DateType.Year ->
                        Util.datetimeAddYear(dateToCalculated, -12)
                    else ->
                        dateFrom
                }
            } else {
                when(dateType) {
                    DateType.Day ->
                        Util.dateDay(dateFrom)

                    DateType.Quarter ->
                        Util.dateQuarter(dateFrom)

                    DateType.Month ->
                        Util.dateMonth(dateFrom)

                    DateType.Year ->
                        Util.dateYear(dateFrom)
                    else ->
                        dateFrom
                }
            }
            // The start date is always listed; intermediate and end dates are added only when
            // start precedes end. Example in Month mode from January to April: January, February,
            // March, April.
            dateList.add(dateFromCalculated)
            //put all the dates till now
            if (dateFromCalculated < dateToCalculated) {
                var tempDate = dateFromCalculated
                while (tempDate < dateToCalculated) {
                    // The first iteration equals the start date, which is already listed, so only
                    // dates strictly between the bounds are added here.
                    if (tempDate > dateFromCalculated && tempDate < dateToCalculated) {
                        dateList.add(tempDate)
                    }
                    tempDate = when (dateType) {
                        DateType.Day ->
                            Util.datetimeAddDay(tempDate, 1)

                        DateType.Quarter ->
                            Util.datetimeAddQuarter(tempDate, 1)

                        DateType.Month ->
                            Util.datetimeAddMonth(tempDate, 1)

                        DateType.Year ->
                            Util.datetimeAddYear(tempDate, 1)

                        else ->
                            tempDate
                    }
                }
                dateList.add(dateToCalculated)
            }

            for (date in dateList) {
                var dateStart = dateEmpty
                var dateEnd = date
                when (dateType) {
                    DateType.Day -> {
                        // Each window runs from the last minute of the previous period's final day
                        // to the last minute of this period's final day. Example in Day mode for
                        // the 10th: the 9th at its last minute to the 10th at its last minute.
                        dateStart = Util.dateDayLastMinute(Util.datetimeAddDay(date, -1))
                        dateEnd = Util.dateDayLastMinute(date)
                    }

                    DateType.Month -> {
                        dateStart = Util.dateDayLastMinute(Util.datePreviousMonthLastDay(date))
                        dateEnd = Util.dateDayLastMinute(Util.dateMonthLastDay(date))
                    }

                    DateType.Quarter -> {
                        dateStart = Util.dateDayLastMinute(Util.datePreviousQuarterLastDay(date))
                        dateEnd = Util.dateDayLastMinute(Util.dateQuarterLastDay(date))
                    }

                    DateType.Year -> {
                        dateStart = Util.dateDayLastMinute(Util.datePreviousYearLastDay(date))
                        dateEnd = Util.dateDayLastMinute(Util.dateYearLastDay(date))
                    }

                    else -> {
                    }
                }
                val portfolioProfit = calculatePortfolioProfit(
                    clonePortfolio,
                    alignedChartStockQuoteListList, dateStart, dateEnd
                )
                // The profit portfolio is labelled with the period date from dateList.
                portfolioProfit.date = date
                result.add(portfolioProfit)
            }
            return result
        }

        /**
         * Clears insignificant float noise on the displayed holding figures through
         * Util.normalizedInsignificantValue.
         */
        fun normalizePortfolioStockInsignificantValues(portfolioStock: PortfolioStock) {
            portfolioStock.quantity = Util.normalizedInsignificantValue(portfolioStock.quantity)
            portfolioStock.cost = Util.normalizedInsignificantValue(portfolioStock.cost)
            portfolioStock.averageCost =
                Util.normalizedInsignificantValue(portfolioStock.averageCost)
            portfolioStock.marketValue =
                Util.normalizedInsignificantValue(portfolioStock.marketValue)
            portfolioStock.realizedGain =
                Util.normalizedInsignificantValue(portfolioStock.realizedGain)
            portfolioStock.gain = Util.normalizedInsignificantValue(portfolioStock.gain)
            portfolioStock.gainPercent =
                Util.normalizedInsignificantValue(portfolioStock.gainPercent)
            portfolioStock.gainToday = Util.normalizedInsignificantValue(portfolioStock.gainToday)
            portfolioStock.gainTodayPercent =
                Util.normalizedInsignificantValue(portfolioStock.gainTodayPercent)
        }

        fun normalizePortfolioInsignificantValues(portfolio: Portfolio) {
            portfolio.cost = Util.normalizedInsignificantValue(portfolio.cost)
            portfolio.cash = Util.normalizedInsignificantValue(portfolio.cash)
            portfolio.marketValue = Util.normalizedInsignificantValue(portfolio.marketValue)
            portfolio.accountValue =
                Util.normalizedInsignificantValue(portfolio.accountValue)
            portfolio.realizedGain =
                Util.normalizedInsignificantValue(portfolio.realizedGain)
            portfolio.realizedCost =
                Util.normalizedInsignificantValue(portfolio.realizedCost)
            portfolio.gain = Util.normalizedInsignificantValue(portfolio.gain)
            portfolio.gainPercent =
                Util.normalizedInsignificantValue(portfolio.gainPercent)
            portfolio.gainToday = Util.normalizedInsignificantValue(portfolio.gainToday)
            portfolio.gainTodayPercent =
                Util.normalizedInsignificantValue(portfolio.gainTodayPercent)
        }

        fun currencyConvert(amount: Double, sourceCurrencySymbol: String, targetCurrencySymbol: String):
                Double {
            return CurrencyUtil.currencyConvert(amount, sourceCurrencySymbol, targetCurrencySymbol)
        }

        /**
         * With calculateSplit off the factor is 1.0, so quantities stay in the units recorded on
         * the transactions.
         */
        fun stockQuoteSplitRateIfNeeded(
            stockQuote: StockQuote,
            start: Date,
            end: Date,
            calculateSplit: Boolean
        ): Double =
            if (calculateSplit)
                stockQuoteSplitRate(stockQuote, start, end)
            else
                1.0

        /**
         * Product of split values dated strictly after start and strictly before end; a split on
         * either boundary is excluded, and start on or after end gives 1.0. Example: splits of 2
         * and 3 inside the window give 6, so 10 shares become 60.
         */
        fun stockQuoteSplitRate(stockQuote: StockQuote, start: Date, end: Date): Double {
            var splitRate = 1.0
            for (split in stockQuote.splitList) {
                if (split.date > start && split.date < end) {
                    splitRate *= split.value
                }
            }
            return splitRate
        }

        fun loadPortfolioDividendData(portfolio: Portfolio, completionBlock: () -> Unit) {
            loadPortfolioListDividendData(
                mutableListOf(portfolio),
                completionBlock
            )
        }

        /**
         * Fetches dividend and split data for all portfolio symbols through
         * StockUtil.cachedStockListDividendSplit, passing the quote list, the portfolios and
         * completionBlock to LoadPortfolioListDividendDataAction.
         */
        fun loadPortfolioListDividendData(
            portfolioList: List<Portfolio>,
            completionBlock: () -> Unit
        ) {
            val portfolioStockQuoteList = portfolioListStockQuoteList(portfolioList)
            StockUtil.cachedStockListDividendSplit(
                portfolioStockQuoteList,
                LoadPortfolioListDividendDataAction(
                    portfolioStockQuoteList, portfolioList,
                    completionBlock
                )
            )
        }

        /**
         * Sorts each quote's dividend and split lists by date in place, attaches them to holdings
         * with the same symbol (an empty list when the symbol is missing), rebuilds each holding's
         * dividend and split records, then sums dividends, manual or computed per
         * useManualDividend, converted into the portfolio currency.
         */
        fun applyStockDividendData(
            portfolio: Portfolio,
            symbolStockQuoteDictionary: MutableMap<String, StockQuote>
        ) {
            val symbolDividendListDictionary = mutableMapOf<String, MutableList<StockDividend>>()
            for ((symbol, stockQuote) in symbolStockQuoteDictionary) {
                val stockDividendList = stockQuote.dividendList
                if (stockDividendList.size > 1) {
                    stockDividendList.sortBy { d -> d.date }
                }
                symbolDividendListDictionary[symbol] = stockDividendList
            }
            val symbolSplitListDictionary = mutableMapOf<String, MutableList<StockSplit>>()
            for ((symbol, stockQuote) in symbolStockQuoteDictionary) {
                val stockSplitList = stockQuote.splitList
                if (stockSplitList.size > 1) {
                    stockSplitList.sortBy { d -> d.date }
                }
                symbolSplitListDictionary[symbol] = stockSplitList
            }
            for (portfolioStock in portfolio.portfolioStockList) {
                if (portfolioStock.stockQuote.symbol.length == 0) {
                    portfolioStock.stockQuote.symbol = portfolioStock.symbol
                }
                portfolioStock.stockQuote.dividendList =
                    symbolDividendListDictionary[portfolioStock.symbol] ?: arrayListOf()
                portfolioStock.stockQuote.splitList =
                    symbolSplitListDictionary[portfolioStock.symbol] ?: arrayListOf()
                portfolioStockDividend(portfolioStock)
                portfolioStockSplitList(portfolioStock)
            }
            var dividend = 0.0
            for (stock in portfolio.portfolioStockList) {
                val stockCurrency = StockMapping.stockCurrency(stock.stockQuote)
                dividend += currencyConvert(
                    if (stock.useManualDividend) stock.manualDividend else stock.dividend,
                    stockCurrency,
                    portfolio.currency
                )
            }
            portfolio.dividend = dividend
        }

        /**
         * For each dividend date, a rebuilt copy of the holding is recalculated as of that date
         * (splits per Setting, no profit statistics) and, if long, earns quantity times the
         * dividend value. Example: 100 shares at one date and 200 at another, each at 0.5, give
         * 150. Each calculatePortfolioStock call resets the copy, so reusing it across dates
         * carries no figures over.
         */
        fun portfolioStockDividend(portfolioStock: PortfolioStock) {
            // The list is rebuilt on each call, so repeated calls do not duplicate entries.
            portfolioStock.dividendList = arrayListOf()
            val portfolioStockCalculated =
                PortfolioStock.fromDictionary(portfolioStock.toDictionary());
            portfolioStockCalculated.stockQuote = portfolioStock.stockQuote
            var dividend = 0.0
            for (stockDividend in portfolioStock.stockQuote.dividendList) {
                calculatePortfolioStock(
                    portfolioStockCalculated,
                    stockDividend.date, Setting.instance.portfolioCalculateSplit, false
                )
                // Only long positions earn dividends; a dividend dated before the first buy sees
                // quantity 0 and is skipped.
                if (portfolioStockCalculated.quantity > 0) {
                    dividend += portfolioStockCalculated.quantity * stockDividend.value
                    val portfolioDividend = StockDividend()
                    portfolioDividend.symbol = portfolioStock.symbol
                    portfolioDividend.value = stockDividend.value
                    portfolioDividend.quantity = portfolioStockCalculated.quantity
                    portfolioDividend.date = stockDividend.date
                    portfolioStock.dividendList.add(portfolioDividend)
                }
            }
            portfolioStock.dividend = dividend
        }

        /**
         * Records, for each split at which the holding is long, quantity and average cost before
         * and after. Example: 100 shares at average cost 50 with a split value of 2 become 200
         * shares at 25.
         */
        fun portfolioStockSplitList(portfolioStock: PortfolioStock) {
            portfolioStock.splitList = arrayListOf()
            val portfolioStockCalculated =
                PortfolioStock.fromDictionary(portfolioStock.toDictionary());
            portfolioStockCalculated.stockQuote = portfolioStock.stockQuote
            for (stockSplit in portfolioStock.stockQuote.splitList) {
                calculatePortfolioStock(
                    portfolioStockCalculated, stockSplit.date,
                    Setting.instance.portfolioCalculateSplit, false
                )
                if (portfolioStockCalculated.quantity > 0) {
                    val portfolioSplit = StockSplit()
                    portfolioSplit.symbol = stockSplit.symbol
                    portfolioSplit.quantityBefore = portfolioStockCalculated.quantity
                    portfolioSplit.quantityAfter =
                        portfolioStockCalculated.quantity * stockSplit.value
                    portfolioSplit.averageCostBefore = portfolioStockCalculated.averageCost
                    portfolioSplit.averageCostAfter =
                        portfolioStockCalculated.averageCost / stockSplit.value
                    portfolioSplit.date = stockSplit.date
                    portfolioStock.splitList.add(portfolioSplit)
                }
            }
        }

        /**
         * Ranges without a case here get an empty string.
         */
        fun chartRangeDurationText(chartRange: StockChartRangeType) : String {
            return when (chartRange) {
                StockChartRangeType.OneDay ->
                    "1 day"

                StockChartRangeType.OneMonth ->
                    "1 month"

                StockChartRangeType.ThreeMonth ->
                    "3 months"

                StockChartRangeType.SixMonth ->
                    "6 months"

                StockChartRangeType.OneYear ->
                    "1 year"

                StockChartRangeType.TwoYear ->
                    "2 years"

                StockChartRangeType.Max ->
                    "All time"

                else -> ""
            }
        }

        /**
         * Builds pie slices for the portfolio: an optional cash slice, then one slice per symbol
         * or per category sorted by value, capped by limit with the rest folded into a remainder
         * slice. Market values are summed per symbol after conversion into the portfolio currency.
         * An empty list is returned when accountValue is exactly 0.0.
         */
        fun pieChartItemList(portfolio: Portfolio,
                             portfolioStockGroupType: PortfolioStockGroupType = PortfolioStockGroupType.Symbol,
                             limit: Int = 8) : MutableList<PieChartItem>{
            var result = mutableListOf<PieChartItem>()
            val colorList = ChartDrawing.defaultChartColorList
            if(portfolio.accountValue == 0.0)
                return result

            var accountValue = 0.0
            var total = 0.0
            var percentageValue = 0.0
            // With cash shown the base for stock slices is account value, enlarged by the absolute
            // cash when cash is at or below 0.01: accountValue 9000 with cash -1000 gives 10000.
            // Without cash the base is market value alone.
            if (Setting.instance.portfolioPieChartShowCash) {

               accountValue = portfolio.accountValue

                if (portfolio.cash <= 0.01) {
                    accountValue += abs(portfolio.cash)
                }

                val item = PieChartItem()
                item.isCash = true
                item.text = Language.cash
                item.value = portfolio.cash
                // The cash slice percentage is taken against portfolio.accountValue, not the
                // enlarged base used for the stock slices.
                item.percentage = portfolio.cash / portfolio.accountValue * 100
                item.color = -2885421
                result.add(item)
                total += item.value
                percentageValue += item.percentage
            } else {
                accountValue = portfolio.marketValue
            }

            val stockQuoteMapping = mutableMapOf<String, StockQuote>()
            for (portfolioStock in portfolio.portfolioStockList) {
                if (portfolioStock.symbol.length > 0 &&  portfolioStock.stockQuote.symbol.length > 0) {
                    stockQuoteMapping[portfolioStock.symbol] = portfolioStock.stockQuote
                }
            }
            // Holdings sharing a symbol are merged into one synthetic PortfolioStock per symbol
            // with summed converted market value and summed quantity, carrying the quote of the
            // last holding that had a quote symbol.
            val symbolMarketValuemap = mutableMapOf<String, Double>()
            for (portfolioStock in portfolio.portfolioStockList) {
                val symbol = portfolioStock.symbol
                if (symbol.isNotEmpty()) {
                    val currency = StockMapping.stockCurrency(portfolioStock.stockQuote)
                    val marketValue = currencyConvert(portfolioStock.marketValue,
                        currency, portfolio.currency)
                    symbolMarketValuemap[symbol] =
                        (symbolMarketValuemap[symbol]?:0.0) + marketValue
                }
            }
            val symbolQuantityMap = mutableMapOf<String, Double>()
            for (portfolioStock in portfolio.portfolioStockList) {
                if (portfolioStock.symbol.isNotEmpty()) {
                    symbolQuantityMap[portfolioStock.symbol] =
                        (symbolQuantityMap[portfolioStock.symbol]?:0.0) + portfolioStock.quantity
                }
            }
            val portfolioStockList = arrayListOf<PortfolioStock>()
            for ((symbol, marketValue) in symbolMarketValuemap) {
                val quantity = symbolQuantityMap[symbol]?:0.0
                val portfolioStock = PortfolioStock()
                portfolioStock.symbol = symbol
                portfolioStock.marketValue = marketValue
                portfolioStock.quantity = quantity
                portfolioStock.stockQuote = stockQuoteMapping[symbol] ?: StockQuote()
                portfolioStockList.add(portfolioStock)
            }

            val pieChartItemList = mutableListOf<PieChartItem>()
            when(portfolioStockGroupType){
                PortfolioStockGroupType.Symbol->{
                    for (portfolioStock in portfolioStockList) {
                        val item = PieChartItem()
                        val quote = stockQuoteMapping[portfolioStock.symbol]
                        if(quote == null)
                            item.text = portfolioStock.symbol
                        else
                            item.text = StockUtil.stockQuoteDisplayName(quote)
                        // The summary shows the summed quantity and the quote's lastTrade.
                        item.summary = "${Util.trimmedNumberFormat(portfolioStock.quantity)}  ${Util.groupingNumberFormat(portfolioStock.stockQuote.lastTrade)}"
                        item.value = portfolioStock.marketValue
                        // Stock slices use the base chosen above, so with cash hidden they add up
                        // to about 100 of market value.
                        item.percentage = portfolioStock.marketValue / accountValue * 100
                        pieChartItemList.add(item)
                    }
                    if (pieChartItemList.size > 1) {
                        pieChartItemList.sortByDescending { i -> i.value }
                    }
                    for(i in pieChartItemList.indices){
                        // Colors cycle through the first eight entries of defaultChartColorList by
                        // sorted position.
                        pieChartItemList[i].color = colorList[(i)%8]
                    }
                }
                else ->{
                    val categoryMap = mutableMapOf<String, MutableList<PortfolioStock>>()
                    // Category mode groups by the parent category id; the other grouping uses the
                    // quote's own category id.
                    if(portfolioStockGroupType == PortfolioStockGroupType.Category) {
                        for (portfolioStock in portfolioStockList) {
                            val categoryId = portfolioStock.stockQuote.symbolCategory.parentCategory.symbolCategoryId
                            categoryMap.getOrPut(categoryId) { mutableListOf() }.add(portfolioStock)
                        }
                    } else {
                        for (portfolioStock in portfolioStockList) {
                            val categoryId = portfolioStock.stockQuote.symbolCategory.symbolCategoryId
                            categoryMap.getOrPut(categoryId) { mutableListOf() }.add(portfolioStock)
                        }
                    }

                    for((index, entry) in categoryMap.entries.withIndex()) {
                        val categoryId = entry.key
                        val categoryList = entry.value
                        val symbolList = mutableListOf<String>()
                        var sum = 0.0
                        for (portfolioStock in categoryList) {
                            sum += portfolioStock.marketValue
                            portfolioStock.quantity
                            symbolList.add(portfolioStock.symbol)
                        }
                        var color = colorList[(index)%8]
                        var name: String
                        val category = SymbolCategory.symbolCategoryById(categoryId)
                        // A known category supplies the name and, when its color string is
                        // non-empty, its iconColor; an unknown id is shown as the raw id.
                        if (category != null) {
                            name = category.name
                            if(category.color.length>0){
                                color = category.iconColor
                            }
                        } else {
                            name = categoryId
                        }
                        val item = PieChartItem()
                        item.text = name
                        item.summary = symbolList.joinToString(", ")
                        item.value = sum
                        item.percentage = sum / accountValue * 100
                        item.color = color
                        item.symbolList = symbolList
                        pieChartItemList.add(item)
                    }
                    if(pieChartItemList.size>1)
                        pieChartItemList.sortByDescending { i -> i.value }
                }
            }
            //limit

            for((index,item) in pieChartItemList.withIndex()){
                // The first limit - 1 slices are kept and the next position becomes one remainder
                // slice, so at most limit slices follow the optional cash slice; limit 0 keeps
                // everything. Example: limit 8 with 12 symbols keeps 7 and folds 5 into the
                // remainder.
                if(limit == 0  || index<limit-1) {
                    result.add(item)
                    total += item.value
                    percentageValue += item.percentage
                }
                else{
                    val item = PieChartItem()
                    item.text = Language.other
                    // The remainder is the base minus everything already added, cash included, and
                    // its percentage is 100 minus the percentages already added.
                    item.value = (accountValue - total)
                    item.percentage = 100 - percentageValue
                    item.color = Color.lightGray
                    result.add(item)
                    break
                }
            }
            return result
        }
    }
}

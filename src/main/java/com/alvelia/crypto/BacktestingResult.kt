/*
 * Summarizes a backtest by walking the transactions of a portfolio's first stock and tallying
 * trade counts, wins, losses and gains separately for the long and short sides. The companion's
 * create fills a fresh result in one pass, updating per-side sums, running maxima and a running
 * cash balance after each transaction. After the loop it derives the combined totals, the averages
 * and a gain percentage from those per-side fields. The result keeps a reference to the portfolio
 * and holds its own list of that stock's transactions.
 */
package com.alvelia.crypto

/**
 * All counts and amounts start at zero, so a result built without create reports an empty
 * backtest.
 */
class BacktestingResult {

    var totalCountTrade: Int = 0
    var totalCountWin: Int = 0
    var totalCountLoss: Int = 0
    var longCountTrade: Int = 0
    var longCountWin: Int = 0
    var longCountLoss: Int = 0
    var shortCountTrade: Int = 0
    var shortCountWin: Int = 0
    var shortCountLoss: Int = 0
    /**
     * Gain fields sum realizedGain with its sign, while the Win and Loss fields below hold sums of
     * positive magnitudes.
     */
    var totalAmountGain: Double = 0.0
    var longAmountGain: Double = 0.0
    var shortAmountGain: Double = 0.0
    var totalAmountGainPercentage: Double = 0.0
    var totalAmountLoss: Double = 0.0
    var longAmountLoss: Double = 0.0
    var shortAmountLoss: Double = 0.0
    var totalAverageAmountGain: Double = 0.0
    var longAverageAmountGain: Double = 0.0
    var shortAverageAmountGain: Double = 0.0
    var totalAverageAmountLoss: Double = 0.0
    var longAverageAmountLoss: Double = 0.0
    var shortAverageAmountLoss: Double = 0.0
    var totalAverageAmountWin: Double = 0.0
    var longAverageAmountWin: Double = 0.0
    var shortAverageAmountWin: Double = 0.0
    var totalAmountWin: Double = 0.0
    var longAmountWin: Double = 0.0
    var shortAmountWin: Double = 0.0
    /**
     * Max fields record the highest value that the running cumulative sums reach during the loop,
     * not the largest single trade.
     */
    var totalMaxAmountWin: Double = 0.0
    var totalMaxAmountLoss: Double = 0.0
    var longMaxAmountWin: Double = 0.0
    var longMaxAmountLoss: Double = 0.0
    var shortMaxAmountWin: Double = 0.0
    var shortMaxAmountLoss: Double = 0.0
    /**
     * Both start at 0, so the max never drops below 0 and the min never rises above 0, even when
     * no transaction moves the balance.
     */
    var maxAmountAccount: Double = 0.0
    var minAmountAccount: Double = 0.0
    /**
     * create does not assign stockQuote or backtesting, so they stay as these default instances;
     * only portfolio is replaced.
     */
    var stockQuote: StockQuote = StockQuote()
    var backtesting: Backtesting = Backtesting()
    var portfolio: Portfolio = Portfolio()
    /**
     * A val list, so create refills it in place rather than replacing the reference.
     */
    val transactionList = mutableListOf<StockTransaction>()

    companion object {

        // Reads only portfolioStockList.first(), so a portfolio with an empty stock list throws
        // NoSuchElementException, and any further stocks are ignored.
        fun create(portfolio: Portfolio): BacktestingResult {
            val backtestingResult = BacktestingResult()
            val stock = portfolio.portfolioStockList.first()
            backtestingResult.portfolio = portfolio
            backtestingResult.transactionList.replaceWith(stock.transactionList)
            // Running cash flow of the trades, used to track the account's extremes
            var traderAmountAccount = 0.0

            stock.transactionList.forEach { transaction ->

                when (transaction.transactionTypeId) {
                    // An opening long trade adds its realizedGain to longAmountGain and, by its
                    // sign, to longAmountWin or longAmountLoss; a gain of exactly 0 counts as a
                    // win.
                    StockTransactionType.Buy -> {
                        backtestingResult.longCountTrade += 1
                        backtestingResult.longAmountGain += transaction.realizedGain
                        when {
                            transaction.realizedGain >= 0 -> {
                                backtestingResult.longCountWin += 1
                                backtestingResult.longAmountWin += transaction.realizedGain
                            }
                            else -> {
                                backtestingResult.longCountLoss += 1
                                // Losses are negated so the loss totals grow as positive numbers,
                                // e.g. a gain of -12 adds 12.
                                backtestingResult.longAmountLoss += -transaction.realizedGain
                            }
                        }
                    }
                    // Sell counts as another long trade and as a win or loss by the sign of its
                    // realizedGain, but adds no amounts, so a round trip counts two trades with
                    // only the Buy's gain summed.
                    StockTransactionType.Sell -> {
                        backtestingResult.longCountTrade += 1
                        when {
                            transaction.realizedGain >= 0 -> {
                                backtestingResult.longCountWin += 1
                            }
                            else -> {
                                backtestingResult.longCountLoss += 1
                            }
                        }
                    }
                    // The short opening leg mirrors Buy, feeding the short counters and sums
                    // instead.
                    StockTransactionType.SellShort -> {
                        backtestingResult.shortCountTrade += 1
                        backtestingResult.shortAmountGain += transaction.realizedGain
                        when {
                            transaction.realizedGain >= 0 -> {
                                backtestingResult.shortCountWin += 1
                                backtestingResult.shortAmountWin += transaction.realizedGain
                            }
                            else -> {
                                backtestingResult.shortCountLoss += 1
                                backtestingResult.shortAmountLoss += -transaction.realizedGain
                            }
                        }
                    }
                    // Mirrors Sell for the short side: counted and classified, with no amounts
                    // added.
                    StockTransactionType.BuyToCover -> {
                        backtestingResult.shortCountTrade += 1
                        when {
                            transaction.realizedGain >= 0 -> {
                                backtestingResult.shortCountWin += 1
                            }
                            else -> {
                                backtestingResult.shortCountLoss += 1
                            }
                        }
                    }
                    else -> {}
                }

                // Each max compares the running cumulative total after this transaction, e.g. wins
                // of 30 then 20 give longAmountWin 50 and longMaxAmountWin 50.
                if (backtestingResult.longAmountWin > backtestingResult.longMaxAmountWin) {
                    backtestingResult.longMaxAmountWin = backtestingResult.longAmountWin
                }
                if (backtestingResult.shortAmountWin > backtestingResult.shortMaxAmountWin) {
                    backtestingResult.shortMaxAmountWin = backtestingResult.shortAmountWin
                }

                if (backtestingResult.longAmountLoss > backtestingResult.longMaxAmountLoss) {
                    backtestingResult.longMaxAmountLoss = backtestingResult.longAmountLoss
                }
                if (backtestingResult.shortAmountLoss > backtestingResult.shortMaxAmountLoss) {
                    backtestingResult.shortMaxAmountLoss = backtestingResult.shortAmountLoss
                }

                // The total max uses the sum of both sides at this point in the loop, not the sum
                // of the two side maxima.
                if (backtestingResult.longAmountWin + backtestingResult.shortAmountWin > backtestingResult.totalMaxAmountWin) {
                    backtestingResult.totalMaxAmountWin = backtestingResult.longAmountWin + backtestingResult.shortAmountWin
                }
                if (backtestingResult.longAmountLoss + backtestingResult.shortAmountLoss > backtestingResult.totalMaxAmountLoss) {
                    backtestingResult.totalMaxAmountLoss = backtestingResult.longAmountLoss + backtestingResult.shortAmountLoss
                }

                // Opening a position spends cash and closing one returns it with the gain, whatever
                // the side. For example, buying 10 at 5 takes the running account to -50, and
                // selling those 10 at 6 brings it to +10. Shorting 10 at 6 takes it to -60, and
                // covering at 5 returns the 60 put up plus the gain of 10, i.e. the 50 paid plus
                // twice the gain, bringing it to +10.
                if (transaction.transactionTypeId == StockTransactionType.Buy || transaction.transactionTypeId == StockTransactionType.SellShort) {
                    traderAmountAccount -= (transaction.quantity * transaction.tradePrice)
                }
                if (transaction.transactionTypeId == StockTransactionType.Sell) {
                    traderAmountAccount += (transaction.quantity * transaction.tradePrice)
                }
                if (transaction.transactionTypeId == StockTransactionType.BuyToCover) {
                    traderAmountAccount += (transaction.quantity * transaction.tradePrice + 2 * transaction.realizedGain)
                }
                // Checked after every transaction, including types outside the four handled ones,
                // which leave the balance unchanged.
                if (traderAmountAccount > backtestingResult.maxAmountAccount) {
                    backtestingResult.maxAmountAccount = traderAmountAccount
                }
                if (traderAmountAccount < backtestingResult.minAmountAccount) {
                    backtestingResult.minAmountAccount = traderAmountAccount
                }
            }

            // Totals are derived only here, after the loop, from the per-side fields, so they hold
            // meaningful values only once create finishes.
            backtestingResult.totalCountTrade = backtestingResult.longCountTrade + backtestingResult.shortCountTrade
            backtestingResult.totalCountWin = backtestingResult.longCountWin + backtestingResult.shortCountWin
            backtestingResult.totalCountLoss = backtestingResult.longCountLoss + backtestingResult.shortCountLoss
            backtestingResult.totalAmountGain = backtestingResult.longAmountGain + backtestingResult.shortAmountGain
            backtestingResult.totalAmountWin = backtestingResult.longAmountWin + backtestingResult.shortAmountWin
            backtestingResult.totalAmountLoss = backtestingResult.longAmountLoss + backtestingResult.shortAmountLoss
            // Averages divide by every trade on the side, opening and closing legs and wins and
            // losses alike; e.g. longAmountWin 30 over 4 long trades gives longAverageAmountWin
            // 7.5. With no trades the guard leaves them at 0.0.
            if (backtestingResult.longCountTrade > 0) {
                backtestingResult.longAverageAmountGain = backtestingResult.longAmountGain / backtestingResult.longCountTrade.toDouble()
                backtestingResult.longAverageAmountWin = backtestingResult.longAmountWin / backtestingResult.longCountTrade.toDouble()
                backtestingResult.longAverageAmountLoss = backtestingResult.longAmountLoss / backtestingResult.longCountTrade.toDouble()
            }
            if (backtestingResult.shortCountTrade > 0) {
                backtestingResult.shortAverageAmountGain = backtestingResult.shortAmountGain / backtestingResult.shortCountTrade.toDouble()
                backtestingResult.shortAverageAmountWin = backtestingResult.shortAmountWin / backtestingResult.shortCountTrade.toDouble()
                backtestingResult.shortAverageAmountLoss = backtestingResult.shortAmountLoss / backtestingResult.shortCountTrade.toDouble()
            }
            // Uses the combined count, so the total averages weigh both sides by their trade
            // counts rather than averaging the two side averages.
            if (backtestingResult.totalCountTrade > 0) {
                backtestingResult.totalAverageAmountGain = backtestingResult.totalAmountGain / backtestingResult.totalCountTrade.toDouble()
                backtestingResult.totalAverageAmountWin = backtestingResult.totalAmountWin / backtestingResult.totalCountTrade.toDouble()
                backtestingResult.totalAverageAmountLoss = backtestingResult.totalAmountLoss / backtestingResult.totalCountTrade.toDouble()
            }
            // Expresses the total gain as a percentage of the deepest cash outlay. For example, a
            // gain of 50 with a lowest account of -1000 gives 5.0. If the account never went below
            // zero (no trade), the percentage stays 0.0 instead of dividing by zero.
            if (backtestingResult.minAmountAccount < 0) {
                backtestingResult.totalAmountGainPercentage = (backtestingResult.totalAmountGain / Math.abs(backtestingResult.minAmountAccount)) * 100
            }
            return backtestingResult
        }
    }
}

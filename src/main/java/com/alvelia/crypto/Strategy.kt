/*
 * Holds one if/else node of a trading strategy tree: a condition, an action for true and an action
 * for false. calculate registers the node in currentTradingStrategy.pathStrategyMapping under a
 * path key, evaluates the condition and remembers the outcome. If the node at the same path in
 * previousTradingStrategy reached a different outcome, it records sell transactions for that
 * node's positions and passes the proceeds to the chosen branch. The class also renders the node
 * as indented lines, converts to and from a JsonObject, and merges symbol-to-chart-title maps from
 * the condition and both branches.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import java.util.Date

class Strategy {
    var condition = StrategyCondition()
    var operationTrue = StrategyConditionAction()
    var operationFalse = StrategyConditionAction()
    /**
     * Stores the outcome of the last evaluation; the next run reads it through the previous
     * strategy's path mapping to detect a change.
     */
    var evaluateResult = false

    fun calculate(cash: Double, date: Date, data: Map<String, Any>, currentTradingStrategy: TradingStrategy, previousTradingStrategy: TradingStrategy?, pathIdentifier: String) {
        var cash = cash
        // The key grows with the tree position, so an unchanged tree yields the same keys on each
        // run. For example, "root" becomes "root-strategy", and its branches use
        // "root-strategy-true" and "root-strategy-false".
        val pathIdentifier = "${pathIdentifier}-strategy"
        currentTradingStrategy.pathStrategyMapping[pathIdentifier] = this
        val evaluate = evaluate(date, data, currentTradingStrategy, previousTradingStrategy, pathIdentifier)
        evaluateResult = evaluate

        if (previousTradingStrategy != null) {
            val previous = previousTradingStrategy.pathStrategyMapping[pathIdentifier] as? Strategy
            if (previous != null) {
                // When a true-branch result exists it is preferred, so these are the positions the
                // previous node was holding.
                val calculatedPositions = previous.calculatedPositions()
                // Condition outcome changed since the previous run: sell off the previously held positions
                if (evaluate != previous.evaluateResult && calculatedPositions != null) {
                    // The incoming cash is dropped and replaced by sale proceeds. For example,
                    // selling 10 shares at 5.0 and 4 shares at 20.0 gives cash of 50 + 80 = 130
                    // for the new branch.
                    cash = 0.0

                    for (p in calculatedPositions) {
                        val transaction = StockTransaction()
                        val symbol = Util.dictionaryString(p, "symbol")
                        val quantity = Util.dictionaryDouble(p, "quantity")
                        val symbolHistory = data[symbol] as? MutableMap<Date, Any>
                        // data maps each symbol to a date-keyed map of bars, and the price is read
                        // from the bar's "Price" field. A missing bar gives 0.0, which ends
                        // calculate before any branch runs for this date.
                        val bar = symbolHistory?.get(date) as Map<String, Any>?
                        val price = if (bar != null) Util.dictionaryDouble(bar, "Price") else 0.0
                        // Without a price nothing is sold; the switch waits for a date with a price.
                        if (price == 0.0) return
                        transaction.symbol = symbol
                        transaction.transactionTypeId = StockTransactionType.Sell
                        transaction.quantity = quantity
                        transaction.tradePrice = price
                        transaction.transactionDate = date
                        // Sales made by switching branches carry no commission.
                        transaction.commission = 0.0
                        currentTradingStrategy.transactionList.add(transaction)

                        cash += quantity * price
                    }
                }
            }

        }

        // The suffix sets the branch's own path key, so each branch can look up its counterpart
        // from the previous run.
        if (evaluate) {
            val pathIdentifier = "${pathIdentifier}-true"
            operationTrue.calculate(cash, date, data, currentTradingStrategy, previousTradingStrategy, pathIdentifier)
        } else {
            val pathIdentifier = "${pathIdentifier}-false"
            operationFalse.calculate(cash, date, data, currentTradingStrategy, previousTradingStrategy, pathIdentifier)
        }
    }

    fun evaluate(date: Date, data: Map<String, Any>, currentTradingStrategy: TradingStrategy, previousTradingStrategy: TradingStrategy?, pathIdentifier: String): Boolean {
        val con = condition.evaluate(date, data, currentTradingStrategy, previousTradingStrategy, pathIdentifier)
        return con
    }

    /**
     * The true branch is checked first and the first non-null result wins, so the false branch's
     * positions are returned only when the true branch has none.
     */
    fun calculatedPositions(): List<Map<String, Any>>? {
        val trueSymbolQuantityMapping = operationTrue.calculatedPositions()
        if (trueSymbolQuantityMapping != null)
            return trueSymbolQuantityMapping
        val falseSymbolQuantityMapping = operationFalse.calculatedPositions()
        if (falseSymbolQuantityMapping != null)
            return falseSymbolQuantityMapping
        return null
    }

    fun symbolChartTitlesMapping(): Map<String, Any?> {
        val conditionSymbolChartTitles = condition.symbolChartTitlesMapping()
        val trueSymbolChartTitles = operationTrue.symbolChartTitlesMapping()
        val falseSymbolChartTitles = operationFalse.symbolChartTitlesMapping()

        return mergeSymbolChartTitlesMappingList(mutableListOf(conditionSymbolChartTitles, trueSymbolChartTitles, falseSymbolChartTitles))
    }

    fun render(level: Int): MutableList<IndentItem> {
        var renderedItems = mutableListOf<IndentItem>()

        val trueRenderedItems = operationTrue.render(level + 2)
        if (trueRenderedItems.size > 0) {
            val first = trueRenderedItems.first()
            // A single line is prefixed inline, giving "then: X". Several lines get a "then:"
            // header at the first line's level that points to operationTrue. With one allocation,
            // the header replaces the first line, so 3 lines stay 3; otherwise the header is
            // inserted, so 3 lines become 4.
            if (trueRenderedItems.size == 1) {
                first.text = "then: ${first.text}"
            } else {
                val newFirstText = IndentItem()
                newFirstText.text = "then:"
                newFirstText.level = first.level
                newFirstText.item = operationTrue
                if (operationTrue.allocations.size == 1) {
                    trueRenderedItems[0] = newFirstText
                } else {
                    trueRenderedItems.add(0, newFirstText)
                }
            }
        }


        val falseRenderedItems = operationFalse.render(level + 2)
        if (falseRenderedItems.size > 0) {
            val first = falseRenderedItems.first()
            if (falseRenderedItems.size == 1) {
                first.text = "else: ${first.text}"
            } else {
                val newFirstText = IndentItem()
                newFirstText.text = "else:"
                newFirstText.level = first.level
                newFirstText.item = operationFalse
                if (operationFalse.allocations.size == 1) {
                    falseRenderedItems[0] = newFirstText
                } else {
                    falseRenderedItems.add(0, newFirstText)
                }
            }
        }

        // The condition is indented one level and its lines come first, followed by the then lines
        // and the else lines, both two levels deep.
        val conditionRenderedItems = condition.render(level + 1)
        renderedItems.addAll(conditionRenderedItems)
        renderedItems.addAll(trueRenderedItems)
        renderedItems.addAll(falseRenderedItems)

        return renderedItems
    }

    /**
     * These keys are the ones fromDictionary reads back.
     */
    fun toDictionary(): JsonObject {
        val map = JsonObject()
        map["condition"] = condition.toDictionary()
        map["operationTrue"] = operationTrue.toDictionary()
        map["operationFalse"] = operationFalse.toDictionary()
        return map
    }

    companion object {
        /**
         * This is a computed getter, so each read builds a new Strategy object.
         */
        val placeholderStrategy: Strategy get() {
            val strategy = Strategy()
            strategy.condition = StrategyCondition.placeholderStrategyCondition
            strategy.operationTrue = StrategyConditionAction.placeholderStrategyConditionActionSymbolLeft
            strategy.operationFalse = StrategyConditionAction.placeholderStrategyConditionActionSymbolRight
            return strategy
        }

        fun fromDictionary(dictionary: Map<String, Any?>): Strategy {
            val strategy = Strategy()
            strategy.condition = StrategyCondition.fromDictionary(Util.dictionaryDictionary(dictionary, "condition"))
            strategy.operationTrue = StrategyConditionAction.fromDictionary(Util.dictionaryDictionary(dictionary, "operationTrue"))
            strategy.operationFalse = StrategyConditionAction.fromDictionary(Util.dictionaryDictionary(dictionary, "operationFalse"))
            return strategy
        }

        fun mergeSymbolChartTitlesMappingList(symbolChartTitlesMappingList: List<Map<String, Any?>>): Map<String, Any?> {
            if (symbolChartTitlesMappingList.isNotEmpty()) {
                // The first map is cast to mutable and merged into in place, so that map itself is
                // changed and returned.
                var targetSymbolChartTitles = symbolChartTitlesMappingList[0] as MutableMap<String, Any?>
                for (i in 1 until symbolChartTitlesMappingList.size) {
                    val sourceSymbolChartTitles = symbolChartTitlesMappingList[i]
                    targetSymbolChartTitles = mergeSymbolChartTitlesMapping(targetSymbolChartTitles, sourceSymbolChartTitles)
                }
                return targetSymbolChartTitles
            } else {
                return Util.emptyDictionary()
            }
        }

        fun mergeSymbolChartTitlesMapping(symbolChartTitlesMapping: MutableMap<String, Any?>, symbolChartTitlesMappingAnother: Map<String, Any?>): MutableMap<String, Any?> {
            for ((k, iv) in symbolChartTitlesMappingAnother) {
                // Values that are not lists are skipped.
                val v = iv as? MutableList<String> ?: continue
                for (title in v) {
                    var currChartTitles = symbolChartTitlesMapping[k] as? MutableList<String>
                    if (currChartTitles == null) {
                        currChartTitles = mutableListOf<String>()
                        symbolChartTitlesMapping[k] = currChartTitles
                    }

                    // Titles are added in order without duplicates. For example, merging
                    // {"AAPL":["Price"]} with {"AAPL":["Price","RSI"],"MSFT":["Price"]} gives
                    // {"AAPL":["Price","RSI"],"MSFT":["Price"]}.
                    if (!currChartTitles.contains(title)) {
                        currChartTitles.add(title)
                    }
                }
            }

            return symbolChartTitlesMapping
        }
    }
}

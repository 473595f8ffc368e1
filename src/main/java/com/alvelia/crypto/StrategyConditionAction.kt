/*
 * Says what a condition does once chosen: either buy one symbol with all of the given cash, or
 * hand that cash on to a list of weighted allocations. calculate records a path-based key in the
 * current TradingStrategy, skips work the previous strategy already did, and appends a buy
 * transaction. calculatedPositions then gathers the stored position together with the positions of
 * nested strategies. In calculate a non-empty symbol takes precedence over allocations, whereas
 * mapping and rendering take the allocation branch whenever the list is non-empty.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import java.util.Date

class StrategyConditionAction {

    /**
     * Set by the symbol branch of calculate to the latest buy's symbol, price and quantity;
     * nothing shown here resets it, and toDictionary does not write it.
     */
    var position: Map<String, Any>? = null


    var symbol: String = stringEmpty

    var allocations: List<StrategyAllocation> = mutableListOf<StrategyAllocation>()


    companion object {

        val placeholderStrategyConditionActionSymbolLeft: StrategyConditionAction
            get() {
                val strategyConditionAction = StrategyConditionAction()
                strategyConditionAction.symbol = "BTC.X"
                return strategyConditionAction
            }

        val placeholderStrategyConditionActionSymbolRight: StrategyConditionAction
            get() {
                val strategyConditionAction = StrategyConditionAction()
                strategyConditionAction.symbol = "ETH.X"
                return strategyConditionAction
            }

        fun fromDictionary(dictionary: Map<String, Any?>): StrategyConditionAction {
            val strategyConditionAction = StrategyConditionAction()
            strategyConditionAction.symbol = Util.dictionaryString(dictionary, "symbol")
            // A missing or non-list value leaves the default empty list, which matches
            // toDictionary leaving out the key when there are no allocations.
            val allocations = dictionary["allocations"] as? MutableList<Map<String, Any>>
            if (allocations != null) {
                strategyConditionAction.allocations = StrategyAllocation.fromDictionaryList(allocations)
            }
            return strategyConditionAction
        }
    }

    // calculation
    fun calculate(cash: Double, date: Date, data: Map<String, Any>, currentTradingStrategy: TradingStrategy, previousTradingStrategy: TradingStrategy?, pathIdentifier: String) {
        if (symbol.length > 0) {
            // The key takes the form "<path>-condition:<symbol>", e.g. path "root-0" with symbol
            // "ABC" gives "root-0-condition:ABC".
            val identifier = String.format("%s:%s", String.format("%s-condition", pathIdentifier), symbol)
            
            // The key is recorded before the checks below, so it stays in calculatedKeys even when
            // this call returns early.
            currentTradingStrategy.calculatedKeys.add(identifier)

            // skip keys already calculated by the previous strategy
            if (previousTradingStrategy != null) {
                if (previousTradingStrategy.calculatedKeys.indexOf(identifier) != -1) {
                    return
                }
            }

            val itemSymbol = symbol
            var itemPrice = 0.0

            // price
            val symbolData = data[itemSymbol] as? MutableMap<Date, Any>
            // The price is looked up as symbol, then date, then record; if any level is absent,
            // the price stays 0.0.
            val priceData = symbolData?.get(date) as Map<String, Any>?
            if (priceData != null) {
                itemPrice = Util.dictionaryDouble(priceData, "Price")
            }

            // Without a price nothing is bought, and the date does not count as traded, so the buy
            // is made on the next date with a price.
            if (itemPrice == 0.0) {
                return
            }

            // transactions
            currentTradingStrategy.hasTransactions = true

            // position
            val quantity = cash / itemPrice

            position = mapOf(
                    "symbol" to itemSymbol,
                    "price" to itemPrice,
                    "quantity" to quantity
            ) as? MutableMap<String, Any>

            // buy stock
            val tx = StockTransaction()
            tx.symbol = itemSymbol
            tx.transactionTypeId = StockTransactionType.Buy
            tx.quantity = quantity
            tx.tradePrice = itemPrice
            // The transaction is dated from Util.datetimeAddHour(date, 1) rather than from the
            // evaluation date itself, and carries zero commission.
            tx.transactionDate = Util.datetimeAddHour(date, 1)
            tx.commission = 0.0
            currentTradingStrategy.transactionList.add(tx)
        } else {
            val strategyAllocationList = allocations
            if (strategyAllocationList.size > 0) {
                for (i in strategyAllocationList.indices) {
                    val strategyAllocation = strategyAllocationList[i]
                    // Each allocation gets the full cash amount and an indexed path, e.g. "root"
                    // becomes "root-0", then "root-1", so every allocation's keys carry its index.
                    strategyAllocation.calculate(cash, date, data, currentTradingStrategy, previousTradingStrategy, String.format("%s-%d", pathIdentifier, i))
                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when neither this action nor any nested strategy has
     * a position; this action's own position comes first.
     */
    fun calculatedPositions(): List<Map<String, Any>>? {
        val actionPositionList = mutableListOf<Map<String, Any>>()

        val actionPosition = position
        if (actionPosition != null) {
            actionPositionList.add(actionPosition)
        }

        val strategyAllocationList = allocations
        if (strategyAllocationList.size > 0) {
            for (i in strategyAllocationList.indices) {
                val strategyAllocation = strategyAllocationList[i]
                val strategyPositionList = strategyAllocation.strategy.calculatedPositions()
                if (strategyPositionList != null) {
                    actionPositionList.addAll(strategyPositionList)
                }
            }
        }

        if (actionPositionList.size > 0) {
            return actionPositionList
        }

        return null
    }

    /**
     * With allocations, the result is the merge of their mappings; otherwise the symbol maps to a
     * list holding only "Price", the one field calculate reads.
     */
    fun symbolChartTitlesMapping(): Map<String, Any?> {
        // allocations
        val strategyAllocationList = allocations
        if (strategyAllocationList.size > 0) {
            val strategyAllocationMappingList = mutableListOf<Map<String, Any?>>()
            for (strategyAllocation in strategyAllocationList) {
                strategyAllocationMappingList.add(strategyAllocation.symbolChartTitlesMapping())
            }
            return Strategy.mergeSymbolChartTitlesMappingList(strategyAllocationMappingList)
        }

        // symbol
        val symbolMapping: MutableMap<String, Any?> = JsonObject()
        symbolMapping[symbol] = mutableListOf("Price")
        return symbolMapping
    }

    // rendering
    fun render(level: Int): MutableList<IndentItem> {
        val itemList = mutableListOf<IndentItem>()

        val strategyAllocationList = allocations
        // Allocations render at the caller's level, each adding its weight line and its strategy
        // lines; without allocations, a single line shows the symbol.
        if (strategyAllocationList.size > 0) {
            for (strategyAllocation in strategyAllocationList) {
                val strategyAllocationItemList = strategyAllocation.render(level)
                itemList.addAll(strategyAllocationItemList)
            }
        } else {
            val item = IndentItem()
            item.text = symbol
            item.level = level
            item.item = this
            itemList.add(item)
        }

        return itemList
    }

    /**
     * True when there are no allocations. The JvmName on the function below keeps its JVM
     * signature apart from the isValueType getter generated for this property.
     */
    val isValueType: Boolean
        get() {
            return allocations.size == 0
        }
    @JvmName("isValueTypeValue")
    fun isValueType(): Boolean = isValueType

    // compare
    fun clone(): StrategyConditionAction {
        // Because toDictionary leaves out position, a clone starts with no position, and hashText
        // also ignores it.
        return StrategyConditionAction.fromDictionary(toDictionary() as Map<String, Any>)
    }

    fun hashText(): String {
        return TextUtil.md5(Util.jsonEncode(toDictionary()))
    }

    // serialize
    fun toDictionary(): JsonObject {
        val strategyConditionActionDictionary = JsonObject()
        strategyConditionActionDictionary["symbol"] = symbol
        val strategyAllocationListDictionaryList = allocations
        if (strategyAllocationListDictionaryList.size > 0) {
            strategyConditionActionDictionary["allocations"] = StrategyAllocation.toDictionaryList(allocations)
        }
        return strategyConditionActionDictionary
    }
   }

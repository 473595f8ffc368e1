/*
 * Pairs a percentage weight with a nested Strategy so that a parent action can split into several
 * weighted sub-strategies. Calculation, symbol mapping and rendering are passed on to the
 * strategy. The companion builds instances from parsed dictionaries and turns lists back into
 * Klaxon JSON arrays, so toDictionary and fromDictionary round-trip through the "weight" and
 * "strategy" keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class StrategyAllocation {
    var weight: Double = 0.00
    var strategy: Strategy = Strategy()

    companion object {

        val placeholderStrategyAllocation: StrategyAllocation
            get() {
                val strategyAllocation = StrategyAllocation()
                strategyAllocation.strategy = Strategy.placeholderStrategy
                return strategyAllocation
            }

        // Each read builds a new list and a new allocation carrying weight 100.0, so a caller that
        // changes the weight or list does not affect later reads.
        val placeholderStrategyAllocationList: MutableList<StrategyAllocation>
            get() {
                val strategyAllocationList = mutableListOf<StrategyAllocation>()
                val strategyAllocation = StrategyAllocation.placeholderStrategyAllocation
                strategyAllocation.weight = 100.0
                strategyAllocationList.add(strategyAllocation)

                return strategyAllocationList
            }

        fun fromDictionary(dictionary: Map<String, Any?>): StrategyAllocation {
            val strategyAllocation = StrategyAllocation()
            strategyAllocation.weight = Util.dictionaryDouble(dictionary, "weight")
            strategyAllocation.strategy = Strategy.fromDictionary(Util.dictionaryDictionary(dictionary, "strategy"))
            return strategyAllocation
        }

        fun toDictionaryList(strategyAllocationList: List<StrategyAllocation>): JsonArray<JsonObject> {
            val strategyAllocationListDictionaryList: JsonArray<JsonObject> = JsonArray()
            for (strategyAllocation in strategyAllocationList) {
                strategyAllocationListDictionaryList.add(strategyAllocation.toDictionary())
            }
            return strategyAllocationListDictionaryList
        }

        fun fromDictionaryList(strategyAllocationItemList: List<Map<String, Any?>>): MutableList<StrategyAllocation> {
            val strategyAllocationList = mutableListOf<StrategyAllocation>()
            for (rule in strategyAllocationItemList) {
                strategyAllocationList.add(StrategyAllocation.fromDictionary(rule))
            }
            return strategyAllocationList
        }
    }

    // calculation
    fun calculate(cash: Double, date: Date, data: Map<String, Any>, currentTradingStrategy: TradingStrategy, previousTradingStrategy: TradingStrategy?, pathIdentifier: String) {
        // Only the strategy runs here and weight is not read, so the same cash amount and the
        // caller's path identifier go on unchanged.
        strategy.calculate(cash, date, data, currentTradingStrategy, previousTradingStrategy, pathIdentifier)
    }

    fun symbolChartTitlesMapping(): Map<String, Any?> {
        return strategy.symbolChartTitlesMapping()
    }

    // rendering
    fun render(level: Int): List<IndentItem> {
        val itemList = mutableListOf<IndentItem>()

        val item = IndentItem()
        // Weight prints as a whole percent with no decimals, e.g. 100.0 gives "-> 100%" and 33.3
        // gives "-> 33%".
        item.text = String.format("-> %.0f%%", weight)
        item.level = level
        item.item = this
        itemList.add(item)

        // The strategy is rendered at the same level, so its items follow the weight line in the
        // returned list without extra indentation added here.
        itemList.addAll(strategy.render(level))

        return itemList
    }

    // serialize
    fun toDictionary(): JsonObject {
        val strategyAllocationDictionary = JsonObject()
        strategyAllocationDictionary["weight"] = weight
        strategyAllocationDictionary["strategy"] = strategy.toDictionary()

        return strategyAllocationDictionary
    }
}

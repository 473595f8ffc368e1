/*
 * Holds one comparison between two operands and decides whether it is true for a given date.
 * evaluate computes both operands under a shared derived path identifier, then either treats the
 * left operand as a candlestick pattern or applies the operation string. render draws the same
 * condition as one indented line. toDictionary feeds both clone, which rebuilds the condition
 * through fromDictionary, and hashText, which hashes the JSON encoding, so two conditions with
 * equal serialized fields give equal hash text.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import java.util.Date

class StrategyCondition {
    /**
     * evaluate acts only on "=", ">" and "<"; any other value makes the condition false.
     */
    var operation: String = stringEmpty
    var left: StrategyConditionOperand = StrategyConditionOperand()
    var right: StrategyConditionOperand = StrategyConditionOperand()

    companion object {

        val placeholderStrategyCondition: StrategyCondition
            get() {
                val strategyCondition = StrategyCondition()
                strategyCondition.operation = ">"
                strategyCondition.left = StrategyConditionOperand.getPlaceholderStrategyConditionOperandLeft()
                strategyCondition.right = StrategyConditionOperand.getPlaceholderStrategyConditionOperandRight()
                return strategyCondition
            }

        fun fromDictionary(dictionary: Map<String, Any?>): StrategyCondition {
            val strategyCondition = StrategyCondition()
            strategyCondition.left = StrategyConditionOperand.fromDictionary(Util.dictionaryDictionary(dictionary, "left"))
            strategyCondition.operation = Util.dictionaryString(dictionary, "operation")
            strategyCondition.right = StrategyConditionOperand.fromDictionary(Util.dictionaryDictionary(dictionary, "right"))
            return strategyCondition
        }
    }

    // calculation

    fun evaluate(date: Date, data: Map<String, Any>, currentTradingStrategy: TradingStrategy, previousTradingStrategy: TradingStrategy?, pathIdentifier: String): Boolean {
        var conditionResult = false

        // Both operands share this path, e.g. "root-0" becomes "root-0-condition".
        val operandPathIdentifier = String.format("%s-condition", pathIdentifier)

        // operand values
        val leftValue = left.calculate( date, data, currentTradingStrategy, previousTradingStrategy, operandPathIdentifier)
        val rightValue = right.calculate(date, data, currentTradingStrategy, previousTradingStrategy, operandPathIdentifier)

        // evaluate
        if (left.indicator.startsWith("CDL")) {
            // candlestick patterns
            if (leftValue == 100.0) {
                conditionResult = true
            }
        } else {
            if (operation == "=") {
                // This is exact double equality, so values that differ only in the last bit
                // compare as unequal.
                if (leftValue == rightValue) {
                    conditionResult = true
                }
            } else if (operation == ">") {
                if (leftValue > rightValue) {
                    conditionResult = true
                }
            } else if (operation == "<") {
                if (leftValue < rightValue) {
                    conditionResult = true
                }
            }
        }

        // return
        return conditionResult
    }

    fun symbolChartTitlesMapping(): Map<String, Any?> {
        val leftMapping = left.symbolChartTitlesMapping()
        val rightMapping = right.symbolChartTitlesMapping()
        // Strategy's shared helper merges the left and right mappings into one map.
        return Strategy.mergeSymbolChartTitlesMappingList(mutableListOf(leftMapping, rightMapping))
    }

    // rendering
    fun render(level: Int): List<IndentItem> {
        val itemList = mutableListOf<IndentItem>()

        // text
        val text: String
        // candlestick patterns
        if (left.isCandlestick()) {
            text = String.format("if %s", left.render())
        } else {
            text = String.format("if %s %s %s", left.render(), operation, right.render())
        }

        // item
        val item = IndentItem()
        item.text = text
        item.level = level
        item.item = this
        itemList.add(item)

        // return
        return itemList
    }

    // compare
    fun clone(): StrategyCondition {
        // Copies by serializing and parsing back, so every field that toDictionary writes is
        // carried over.
        return StrategyCondition.fromDictionary(toDictionary() as Map<String, Any>)
    }

    fun hashText(): String {
        return TextUtil.md5(Util.jsonEncode(toDictionary()))
    }

    // serialize
    fun toDictionary(): JsonObject {
        val strategyConditionDictionary = JsonObject()
        strategyConditionDictionary["left"] = left.toDictionary()
        strategyConditionDictionary["operation"] = operation
        strategyConditionDictionary["right"] = right.toDictionary()
        return strategyConditionDictionary
    }
}

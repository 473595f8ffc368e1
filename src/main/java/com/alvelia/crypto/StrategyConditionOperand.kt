/*
 * Represents one side of a trading strategy condition: either a symbol plus indicator looked up in
 * time-series data, or a plain numeric constant. calculate reads data keyed first by symbol, then
 * by date, then by indicator name. render turns the same fields into display text. toDictionary
 * and fromDictionary write and read the same four keys. A constant of exactly 0.0 is treated as
 * "no constant" throughout.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import java.util.Date

class StrategyConditionOperand {
    var symbol = stringEmpty
    var indicator = stringEmpty
    var serial = stringEmpty
    var value = 0.0

    fun normalizedKey(key: String): String {
        return key
    }

    /**
     * The stored constant is used only when symbol or indicator is empty; otherwise a missing
     * symbol map or date entry yields 0.0.
     */
    fun calculate(date: Date, data: Map<String, Any>, currentTradingStrategy: TradingStrategy, previousTradingStrategy: TradingStrategy?, pathIdentifier: String): Double {

        if (symbol.isNotEmpty() && indicator.isNotEmpty()) {
            val indicatorValue = normalizedKey(indicator)
            val symbolData = data[symbol] as? MutableMap<Date, Any>
            if (symbolData != null) {
                val timeData = symbolData[date] as Map<String, Any>?
                if (timeData != null) {
                    return Util.dictionaryDouble(timeData, indicatorValue)
                }
            }
        } else {
            // A zero constant falls through to the same 0.0 as an empty operand.
            if (value != 0.0) {
                return value
            }
        }
        return 0.0
    }

    /**
     * Matches calculate and render: a constant of 0.0 does not count as a value.
     */
    fun isValueType(): Boolean {
        return value != 0.0
    }

    /**
     * The map is new on each call, so the result is either empty or one entry, e.g. BTC.X with SMA
     * (50) gives {"BTC.X": ["SMA (50)"]}.
     */
    fun symbolChartTitlesMapping(): Map<String, Any?> {

        val mapping = Util.emptyDictionary()
        if (symbol.isNotEmpty() && indicator.isNotEmpty()) {
            if (mapping[symbol] == null) {
                val chartTitles = mutableListOf<String>()
                mapping[symbol] = chartTitles
            }
            val chartTitles = mapping[symbol] as? MutableList<String>
            if (chartTitles != null) {
                if (!chartTitles.contains(indicator)) {
                    chartTitles.add(indicator)
                }
            }
        }
        return mapping
    }

    /**
     * The candlestick check comes before serial, so serial never shows for CDL indicators. For
     * example, BTC.X with Price and no serial gives "BTC.X: Price", and a lone constant 3.14159
     * gives "3.14".
     */
    fun render(): String {

        if (symbol.isNotEmpty() && indicator.isNotEmpty()) {
            // Shadows the indicator property with its display text for the rest of this branch.
            val indicator = getIndicatorText()
            if (isCandlestick()) {
                return String.format("%s: %s %s", symbol, indicator, Language.stockCandlestickPatternOccurred)
            }
            if (serial.isNotEmpty()) {
                return "$symbol: $indicator: $serial"
            }
            return "$symbol: $indicator"
        }

        if (value == 0.0) {
            return ""
        }

        return String.format("%.2f", value)
    }

    fun getIndicatorText(): String {

        val key = indicator
        if (isCandlestick()) {
            return BaseChart.chartNameByTitleWithParams(indicator)
        }

        return key
    }

    fun isCandlestick(): Boolean {
        // The prefix check is case-sensitive.
        return indicator.startsWith("CDL")
    }

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["symbol"] = symbol
        dictionary["indicator"] = indicator
        dictionary["serial"] = serial
        dictionary["value"] = value
        return dictionary
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): StrategyConditionOperand {
            val tradingStrategyConditionOperand = StrategyConditionOperand()
            tradingStrategyConditionOperand.symbol = Util.dictionaryString(dictionary, "symbol")
            tradingStrategyConditionOperand.indicator = Util.dictionaryString(dictionary, "indicator")
            tradingStrategyConditionOperand.serial = Util.dictionaryString(dictionary, "serial")
            tradingStrategyConditionOperand.value = Util.dictionaryDouble(dictionary, "value")
            return tradingStrategyConditionOperand
        }

        /**
         * The value stays 0.0, so this placeholder behaves as an indicator operand.
         */
        fun getPlaceholderStrategyConditionOperandLeft(): StrategyConditionOperand {

            val conditionOperand = StrategyConditionOperand()
            conditionOperand.symbol = "BTC.X"
            conditionOperand.indicator = "SMA (50)"
            return conditionOperand
        }

        fun getPlaceholderStrategyConditionOperandRight(): StrategyConditionOperand {

            val conditionOperand = StrategyConditionOperand()
            conditionOperand.symbol = "BTC.X"
            conditionOperand.indicator = "Price"
            return conditionOperand
        }
    }
}

/*
 * Models one portfolio holding. Only the symbol, manual-dividend flag, transactions and manual
 * dividends pass through Klaxon JSON objects: toDictionary writes these four keys and
 * fromDictionary reads the same four back. The numeric totals, counters and period statistics are
 * never serialized, so fromJson and clone leave them at their zero defaults. clone then attaches
 * the original's split and dividend lists to the rebuilt object.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Klaxon
import java.io.StringReader

class PortfolioStock {

    var symbol: String = stringEmpty

    /**
     * Stored as 1 or 0 in the dictionary. It does not affect calculateManualDividend, which sums
     * the list either way.
     */
    var useManualDividend: Boolean = false
    var transactionList: MutableList<StockTransaction> = mutableListOf()
    /**
     * Declared as a read-only List even though it starts as a mutable one, so callers replace the
     * whole list rather than adding to it.
     */
    var manualDividendList: List<StockDividend> = mutableListOf()

    /**
     * None of the fields from here through portfolioCurrency are written by toDictionary, so a
     * round trip or clone resets them to their defaults.
     */
    var stockQuote = StockQuote()

    var quantity = 0.0
    var cost = 0.0
    var averageCost = 0.0
    var marketValue = 0.0

    var gain = 0.0
    var gainPercent = 0.0
    var gainToday = 0.0
    var gainTodayPercent = 0.0

    var realizedGain = 0.0
    var realizedCost = 0.0
    var realizedReturnRate = 0.0
    var dividend = 0.0
    var manualDividend = 0.0

    var commission = 0.0
    var countOfTransaction = 0
    var countOfTransactionWin = 0
    var countOfTransactionLoss = 0

    var isForCalculation = false
    var profitCalculated = 0.0
    var profitCostCalculated = 0.0
    var profitCalculatedPercent = 0.0

    /**
     * These two lists are not serialized. After clone, the copy holds the same list objects, so a
     * split added through either object shows up in both.
     */
    var dividendList: MutableList<StockDividend> = mutableListOf()
    var splitList: MutableList<StockSplit> = mutableListOf()

    var statAllTime = PortfolioStat()
    var statYearToDate = PortfolioStat()
    var statYearOne = PortfolioStat()
    var statYearTwo = PortfolioStat()

    var statMonthSix = PortfolioStat()
    var statMonthThree = PortfolioStat()
    var statMonthOne = PortfolioStat()

    var statWeekOne = PortfolioStat()
    var statDayOne = PortfolioStat()

    var portfolioName: String = stringEmpty
    var portfolioCurrency: String = stringEmpty

    // Copies the serialized fields and shares the split and dividend lists
    fun clone(): PortfolioStock {
        val clonedPortfolioStock = PortfolioStock.fromDictionary(toDictionary())
        clonedPortfolioStock.splitList = this.splitList
        clonedPortfolioStock.dividendList = this.dividendList

        return clonedPortfolioStock
    }

    /**
     * Adds up every entry's amount. An empty list returns 0.0, and amounts of 1.5 and 2.0 give
     * 3.5.
     */
    fun calculateManualDividend(): Double {
        var total = 0.0
        for (dividend in manualDividendList) {
            total = total + dividend.amount
        }
        return total
    }

    /**
     * Filters afresh on every read, so it reflects later edits to transactionList. A transaction
     * is listed here and in closedTransactionList if both of its flags are true.
     */
    val openTransactionList: List<StockTransaction>
        get() {
            return this.transactionList.filter { it.hasOpenTransaction }
        }

    val closedTransactionList: List<StockTransaction>
        get() {
            return this.transactionList.filter { it.hasClosedTransaction }
        }

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["symbol"] = this.symbol
        dictionary["useManualDividend"] = if (this.useManualDividend) 1 else 0
        dictionary["transactionList"] = StockTransaction.toDictionaryList(this.transactionList)
        dictionary["manualDividendList"] = StockDividend.toDictionaryList(this.manualDividendList)

        return dictionary
    }

    fun toJson(): String {
        return Util.jsonEncode(this.toDictionary())
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): PortfolioStock {
            val portfolioStock = PortfolioStock()
            portfolioStock.symbol = Util.dictionaryString(dictionary, "symbol")
            // Any stored integer other than 1 reads back as false.
            portfolioStock.useManualDividend = Util.dictionaryInt(dictionary, "useManualDividend") == 1
            // Converted to a mutable list so transactionList can accept added transactions,
            // matching its declared type.
            portfolioStock.transactionList = StockTransaction.fromDictionaryList(Util.dictionaryDictionaryList(dictionary, "transactionList")).toMutableList()
            portfolioStock.manualDividendList = StockDividend.fromDictionaryList(Util.dictionaryDictionaryList(dictionary, "manualDividendList"))

            return portfolioStock
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<PortfolioStock> {
            return dictionaryList.map { dictionary -> fromDictionary(dictionary) }
        }

        fun toDictionaryList(portfolioStockList: List<PortfolioStock>): JsonArray<JsonObject> {
            val dictList = JsonArray<JsonObject>()
            for (portfolioStock in portfolioStockList) {
                dictList.add(portfolioStock.toDictionary())
            }
            return dictList
        }

        fun fromJson(json: String): PortfolioStock {
            // Parses the whole string as a single JSON object and then applies the same four-key
            // mapping as fromDictionary.
            return fromDictionary(Klaxon().parseJsonObject(StringReader(json)))
        }
    }
}

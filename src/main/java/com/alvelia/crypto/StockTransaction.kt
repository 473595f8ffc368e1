/*
 * Models one stock trade: the entered fields are saved, and the position figures (current,
 * unrealized, realized) are filled in by other code and used for open or closed checks.
 * toDictionary and fromDictionary convert to and from a map that stores quantity under "shares"
 * and the date as a timestamp. toJson, fromJson and the list helpers are built on that pair. The
 * hash getters also rely on it: roundHashCode copies the transaction through a dictionary round
 * trip, rounds the copy, then hashes it. The companion holds the label maps used by the text
 * getters.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Klaxon
import java.io.StringReader

open class StockTransaction {
  var symbol = stringEmpty
  var exchange: String? = null
  /**
   * fromInt(1) yields Buy, which is also fromInt's fallback for unknown ids.
   */
  var transactionTypeId = StockTransactionType.fromInt(1)
  var quantity = 0.0
  var tradePrice = 0.0
  var commission = 0.0
  var note = stringEmpty
  var transactionDate = dateEmpty

  var portfolioName = stringEmpty
  var portfolioCurrency = stringEmpty


  /**
   * None of these position fields are written by toDictionary, so they are lost in JSON and never
   * affect hashText.
   */
  var currentQuantity = 0.0
  var currentCost = 0.0
  var currentAveragePrice = 0.0
  var unrealizedQuantity = 0.0
  var unrealizedGain = 0.0
  var realizedQuantity = 0.0
  var realizedCost = 0.0
  var realizedGain = 0.0


  val transactionText: String
    get() {
      // Builds e.g. type label, symbol, abbreviated quantity, then two spaces and the grouped
      // trade price.
      var text = getTransactionTypeText(transactionTypeId)
      text += String.format(" %s", this.symbol)
      text += String.format(" %s", Util.abbrTextOfFloat(this.quantity))
      text += String.format("  %s", Util.groupingNumberFormat(this.tradePrice))
      return text
    }

  val transactionAlertText: String
    get() {
    // Buy and Sell use past-tense words here, unlike transactionTypeTextMapping.
    var text = transactionTypeAlertTextMapping[this.transactionTypeId] ?: ""
      text += String.format(" %s", this.symbol)
      text += String.format(" %s", Util.trimmedNumberFormat(this.quantity))
      text += String.format("  %s", Util.trimmedNumberFormat(this.tradePrice))
      text += String.format(" at %s", Util.dateFormat(this.transactionDate, "MM/dd/yyyy mm a"))
      return text
    }

  val roundHashCode: String
    get() {
      // Rounding is done on a copy made by the dictionary round trip, so this object's values are
      // left unchanged.
      val stockTransaction = fromDictionary(toDictionary())
      // Scales by 10000, applies Util.round and scales back, so values that differ only below
      // Util.round's precision after scaling hash alike.
      stockTransaction.quantity = Util.round(stockTransaction.quantity * 10000) / 10000
      stockTransaction.tradePrice = Util.round(stockTransaction.tradePrice * 10000) / 10000
      stockTransaction.commission = Util.round(stockTransaction.commission * 10000) / 10000
      return stockTransaction.hashText
    }

  /**
   * Hashes only the fields written by toDictionary.
   */
  val hashText: String
    get() = TextUtil.md5(Util.jsonEncode(toDictionary()))

  /**
   * E.g. 10 shares at 5.0 with commission 1.0 gives 51.0.
   */
  val cost: Double
    get() = this.quantity * this.tradePrice + this.commission

  val hasOpenTransaction: Boolean
    get() {
      // Buy and SellShort open a position and stay open while less than their quantity has been
      // realized; BuyToCover and Sell only close, so they are never open.
      return when (this.transactionTypeId) {
        StockTransactionType.Buy,
        StockTransactionType.SellShort -> this.realizedQuantity < this.quantity
        StockTransactionType.BuyToCover,
        StockTransactionType.Sell -> false
      }
    }

  val hasClosedTransaction: Boolean
    get() {
      // A Buy of 10 with 4 realized counts as both open and closed.
      return when (this.transactionTypeId) {
        StockTransactionType.Buy,
        StockTransactionType.SellShort -> this.realizedQuantity > 0.0
        StockTransactionType.BuyToCover,
        StockTransactionType.Sell -> true
      }
    }

  fun toDictionary(): JsonObject {
    val map: MutableMap<String, Any?> = mutableMapOf()
    map["symbol"] = this.symbol
    // The key is left out when exchange is null, and fromDictionary reads it back as optional.
    if (this.exchange != null) {
      map["exchange"] = this.exchange!!
    }
    map["transactionTypeId"] = this.transactionTypeId.value
    // Quantity is saved as "shares"; fromDictionary must read the same key.
    map["shares"] = this.quantity
    map["tradePrice"] = this.tradePrice
    map["commission"] = this.commission
    map["note"] = this.note
    map["transactionDate"] = Util.dateToTimestamp(this.transactionDate)
    return JsonObject(map)
  }

  fun toJson(): String {
    val map: Map<String, Any?> = toDictionary()
    return Util.jsonEncode(map)
  }

  companion object {
    /**
     * Keys are the numeric type values as strings, e.g. "1" for Buy.
     */
    val transactionTypeList = arrayListOf(
      KeyValuePair(StockTransactionType.Buy.value.toString(), Language.stockBuy),
      KeyValuePair(StockTransactionType.Sell.value.toString(), Language.stockSell),
      KeyValuePair(StockTransactionType.BuyToCover.value.toString(), Language.stockLabelBuyToCover),
      KeyValuePair(StockTransactionType.SellShort.value.toString(), Language.stockLabelSellShort)
    )

    val transactionTypeTextMapping = mapOf(
      Pair(StockTransactionType.Buy, Language.stockBuy),
      Pair(StockTransactionType.Sell, Language.stockSell),
      Pair(StockTransactionType.BuyToCover, Language.stockLabelBuyToCover),
      Pair(StockTransactionType.SellShort, Language.stockLabelSellShort)
    )

    val transactionTypeAlertTextMapping = mapOf(
      Pair(StockTransactionType.Buy, "Bought"),
      Pair(StockTransactionType.Sell, "Sold"),
      Pair(StockTransactionType.BuyToCover, Language.stockLabelBuyToCover),
      Pair(StockTransactionType.SellShort, Language.stockLabelSellShort)
    )

    fun getTransactionTypeText(stockTransactionType: StockTransactionType): String {
      return transactionTypeTextMapping[stockTransactionType] ?: ""
    }

    fun fromDictionary(dictionary: Map<String, Any?>): StockTransaction {
      val stockTransaction = StockTransaction()
      stockTransaction.symbol = Util.dictionaryString(dictionary, "symbol")
      stockTransaction.exchange = Util.dictionaryOptionalString(dictionary, "exchange")

      // An unknown id falls back to Buy through fromInt.
      stockTransaction.transactionTypeId =
        StockTransactionType.fromInt(Util.dictionaryInt(dictionary, "transactionTypeId"))

      stockTransaction.quantity = Util.dictionaryDouble(dictionary, "shares")
      stockTransaction.tradePrice = Util.dictionaryDouble(dictionary, "tradePrice")
      stockTransaction.commission = Util.dictionaryDouble(dictionary, "commission")
      stockTransaction.note = Util.dictionaryString(dictionary, "note")
      stockTransaction.transactionDate =
        Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "transactionDate"))
      return stockTransaction
    }

    fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<StockTransaction> {
      val stockTransactionList = arrayListOf<StockTransaction>()
      for (dictionary in dictionaryList) {
        stockTransactionList.add(StockTransaction.fromDictionary(dictionary))
      }
      return stockTransactionList
    }

    fun toDictionaryList(stockTransactionList: List<StockTransaction>): JsonArray<JsonObject> {
      val jArray = JsonArray<JsonObject>()
      for (stockTransaction in stockTransactionList) {
        jArray.add(stockTransaction.toDictionary())
      }
      return jArray
    }

    fun fromJson(json: String): StockTransaction {
      val dictionary: Map<String, Any?> = Klaxon().parseJsonObject(StringReader(json))
      return StockTransaction.fromDictionary(dictionary)
    }

    /**
     * Returns "" for an empty list, otherwise e.g. "3  Σ  " followed by the abbreviated total
     * computed by StockTransactionGroup.
     */
    fun listSummaryText(
      stockTransactionList: List<StockTransaction>,
      currency: String,
      valueType: ValueType
    ): String {
      if (stockTransactionList.isNotEmpty()) {
        val count = String.format("%d", stockTransactionList.count())
        val total = StockTransactionGroup.stockTransactionListTotal(
          stockTransactionList,
          currency,
          valueType
        )
        val totalText = Util.abbrTextOfFloat(total)
        return String.format("%s  Σ  %s", count, totalText)
      }
      return ""
    }

    fun latestTransactionList(stockTransactionList: List<StockTransaction>):
      StockTransaction? {
      // Returns the single latest transaction, or null for an empty list; the sort is stable, so
      // on equal dates the earliest in the list wins.
      return stockTransactionList.sortedByDescending {
        it.transactionDate
      }.firstOrNull()
    }
  }
}

/*
 * Mutable holder for one market quote: identifying text for a symbol plus trade, bid, ask, daily
 * range and volume figures, each starting at stringEmpty, zero or dateEmpty. create fills in only
 * the symbol and leaves every other field at its default. clone builds a new instance with every
 * field copied across, and cloneList applies clone to each quote in a list.
 */
package com.alvelia.crypto

import java.util.Date

class CurrencyQuote {

  var symbol = stringEmpty
  var exchange = stringEmpty
  var exchangeCode = stringEmpty
  var country = stringEmpty
  var currency = stringEmpty
  var name = stringEmpty
  var lastTrade: Double = 0.0
  var lastTradeSize: Int = 0
  var lastTradeTime: Date = dateEmpty

  /** The quote time */
  var lastQuoteTime: Date = dateEmpty
  var change: Double = 0.0
  var changeInPercent: Double = 0.0
  var open: Double = 0.0
  var previousClose: Double = 0.0
  var bid: Double = 0.0
  var bidSize: Int = 0
  var ask: Double = 0.0
  var askSize: Int = 0
  var dayHigh: Double = 0.0
  var dayLow: Double = 0.0
  var volume: Double = 0.0

  companion object {
    fun create(symbol: String = stringEmpty): CurrencyQuote {
      val currencyQuote = CurrencyQuote()
      currencyQuote.symbol = symbol
      return currencyQuote
    }

    /**
     * Returns a new list holding a clone of each quote in order; an empty input yields an empty
     * list.
     */
    fun cloneList(currencyQuoteList: List<CurrencyQuote>): List<CurrencyQuote> {
      return currencyQuoteList.map { it.clone() }.toMutableList()
    }
  }

  /**
   * Fields are assigned, not deep-copied, so the clone and the source share the same Date
   * instances for lastTradeTime and lastQuoteTime.
   */
  fun clone(): CurrencyQuote {
    val cloneCurrencyQuote = CurrencyQuote()
    cloneCurrencyQuote.symbol = symbol
    cloneCurrencyQuote.exchange = exchange
    cloneCurrencyQuote.exchangeCode = exchangeCode
    cloneCurrencyQuote.country = country
    cloneCurrencyQuote.currency = currency
    cloneCurrencyQuote.name = name

    cloneCurrencyQuote.lastTrade = lastTrade
    cloneCurrencyQuote.lastTradeSize = lastTradeSize
    cloneCurrencyQuote.lastTradeTime = lastTradeTime
    cloneCurrencyQuote.lastQuoteTime = lastQuoteTime
    cloneCurrencyQuote.change = change
    cloneCurrencyQuote.changeInPercent = changeInPercent
    cloneCurrencyQuote.open = open
    cloneCurrencyQuote.previousClose = previousClose
    cloneCurrencyQuote.bid = bid
    cloneCurrencyQuote.bidSize = bidSize
    cloneCurrencyQuote.ask = ask
    cloneCurrencyQuote.askSize = askSize
    cloneCurrencyQuote.dayHigh = dayHigh
    cloneCurrencyQuote.dayLow = dayLow
    cloneCurrencyQuote.volume = volume
    return cloneCurrencyQuote
  }
}

/*
 * Turns the currency-dictionary response into per-currency USD rates in
 * CurrencyUtil.currencyRateDictionary and saves that dictionary as JSON in settings. It then
 * schedules the next reload and calls completionBlock. A response that is not a map, or that
 * yields no quotes, skips straight to scheduling.
 */
package com.alvelia.crypto

import java.util.Locale

internal class DictionaryProcessingBlock(val completionBlock: () -> Unit) : (Any) -> Unit {





	override fun invoke(response: Any) {
		@Suppress("UNCHECKED_CAST")
		val dictionary = response as? MutableMap<String, Any?>
		if (dictionary != null) {
			val stockQuoteList = Util.dictionaryDictionaryList(dictionary, "stockQuoteList")
			if (stockQuoteList.isNotEmpty()) {
				val currencyQuoteList = CurrencyUtil.parseServerDelayedCurrencyQuoteList(stockQuoteList)
				if (currencyQuoteList.isNotEmpty()) {
					for (currencyQuote in currencyQuoteList) {
						// Non-positive prices are skipped, which also keeps the inversion below
						// from dividing by zero.
						if (!(currencyQuote.lastTrade > 0.0)) {
							continue
						}
						// Example: USDEUR=X at 0.9 stores EUR = 0.9.
						if (currencyQuote.symbol.startsWith("USD") && currencyQuote.symbol.endsWith("=X") && currencyQuote.symbol.length == 8) {
							val currency = currencyQuote.symbol.substring(3, 6).uppercase(Locale.ROOT)
							CurrencyUtil.currencyRateDictionary[currency] = currencyQuote.lastTrade
						} else if (currencyQuote.symbol.endsWith("USD=X") && currencyQuote.symbol.length == 8) {
							val currency = currencyQuote.symbol.substring(0, 3).uppercase(Locale.ROOT)
							// Example: EURUSD=X at 1.25 stores EUR = 1 / 1.25 = 0.8, the same
							// per-USD orientation as the first branch.
							CurrencyUtil.currencyRateDictionary[currency] = 1 / currencyQuote.lastTrade
						} else if (CurrencyUtil.isCryptoSymbol(currencyQuote.symbol)) {
							val symbolComponents = CurrencyUtil.cryptoSymbolComponents(currencyQuote.symbol)
							if (symbolComponents.size == 3) {
								val base = symbolComponents[0].uppercase(Locale.ROOT)
								val currency = symbolComponents[1].uppercase(Locale.ROOT)
								if (currency == "USD") {
									CurrencyUtil.currencyRateDictionary[base] = currencyQuote.lastTrade
								}
							}
						}
					}
					@Suppress("UNCHECKED_CAST")
					Setting.instance.currencyRateMapping = Util.dictionaryToJson(CurrencyUtil.currencyRateDictionary as MutableMap<String, Any?>)
				}
			}
		}
		// The five-minute reload is scheduled on every call, whatever the response held.
		UiUtil.delay(300000L, DictionaryReloadDelay)
		this.completionBlock()
	}



}

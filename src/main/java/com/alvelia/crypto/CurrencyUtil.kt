package com.alvelia.crypto

import java.util.Locale

/**
 * Currency codes, rates and conversion. Rates are kept against the US dollar: units per dollar for
 * a currency ("JPY" -> 150.0), dollars per unit for a crypto coin ("BTC" -> 60000.0), as
 * DictionaryProcessingBlock stores them; Setting.currencyRateMapping keeps them between runs.
 */
class CurrencyUtil {
    companion object {

        /** Currency codes the app quotes (each has a USDxxx=X rate). */
        val currencySymbolList: List<String> = listOf(
            "USD", "EUR", "JPY", "GBP", "AUD", "CAD", "CHF", "CNY", "HKD", "NZD", "SEK", "KRW", "SGD", "NOK", "MXN", "INR",
            "RUB", "ZAR", "TRY", "BRL", "TWD", "DKK", "PLN", "THB", "IDR", "HUF", "CZK", "ILS", "CLP", "PHP", "AED", "COP",
            "SAR", "MYR", "RON"
        )

        /** Code -> display symbol ("EUR" -> "€"). */
        val currencyCodeSymbolMapping: Map<String, String> by lazy {
            // Resolved once on first access and kept for the rest of the process.
            currencySymbolList.associateWith { Util.currencySymbol(it) }
        }

        /** Picker options: the code as key, "code - name" as text. */
        val currencyKeyValueOptionList: List<KeyValuePair>
            get() = currencySymbolList.map { code ->
                val name = try {
                    // Java's Currency throws for codes it does not know; the code itself then
                    // serves as the name. Built on each read, so names follow the current locale.
                    java.util.Currency.getInstance(code).getDisplayName(Locale.getDefault())
                } catch (exception: IllegalArgumentException) {
                    code
                }
                KeyValuePair(code, String.format("%s - %s", code, name))
            }

        val currencyRateDictionary: MutableMap<String, Double> by lazy {
            val dictionary = mutableMapOf<String, Double>()
            // A missing or undecodable setting gives an empty map, and non-numeric entries are
            // skipped.
            val mapping = Util.jsonOptionalDecode(Setting.instance.currencyRateMapping) ?: mapOf()
            for ((key, value) in mapping) {
                (value as? Number)?.let { dictionary[key] = it.toDouble() }
            }
            dictionary
        }

        /** Currencies whose rate is being loaded right now. */
        val currencyLoadingDictionary: MutableMap<String, Boolean> = mutableMapOf()

        /** Default and report currency follow the device's currency until the user picks one. */
        fun initCurrencySettingIfNeeded() {
            // Only empty settings are filled, so a user's choice is never overwritten.
            if (Setting.instance.defaultCurrency.isEmpty()) {
                val code = AppUtil.currentCurrencyCode
                // A device currency outside the quoted list falls back to USD, which needs no
                // rate.
                Setting.instance.defaultCurrency = if (currencySymbolList.contains(code)) code else "USD"
            }
            if (Setting.instance.reportCurrency.isEmpty()) {
                // The default was filled just above, so the report currency gets a non-empty code
                // here.
                Setting.instance.reportCurrency = Setting.instance.defaultCurrency
            }
        }

        fun isCryptoSymbol(symbol: String): Boolean = StockUtil.isCryptoSymbol(symbol)

        /** [source, target, exchange] of a crypto pair symbol. */
        fun cryptoSymbolComponents(symbol: String): List<String> = CryptoUtil.symbolComponents(symbol)

        /**
         * Loads the dollar rate of every quoted currency and of the crypto coins used as
         * currencies (backend stock/snapshotList); DictionaryProcessingBlock stores them and
         * reloads every five minutes.
         */
        fun loadCurrencyDictionaryFromServer(completionBlock: () -> Unit) {
            // USD needs no rate and is skipped. The others become pairs, e.g. EUR -> USDEUR=X.
            val symbolList = currencySymbolList.filter { it != "USD" }.map { "USD$it=X" }.toMutableList()
            // Coin ids are upper-cased, and codes already quoted as currencies are skipped, e.g.
            // btc -> BTC-USD.X.
            Currency.currencyList.map { it.currencyId.uppercase(Locale.ROOT) }
                .filter { it.isNotEmpty() && !currencySymbolList.contains(it) }
                .forEach { symbolList.add("$it-USD.X") }
            // distinct drops coins listed more than once before the request text is built.
            val dictionary = StockSnapshotUtil.snapshotListRequestDictionary(StockUtil.symbolListText(symbolList.distinct(), false))
            HttpStock.apiDictionaryRequest(dictionary, DictionaryProcessingBlock(completionBlock))
        }

        /** Quotes of the backend snapshot reply (short keys, see StockSnapshotUtil). */
        @Suppress("UNCHECKED_CAST")
        fun parseServerDelayedCurrencyQuoteList(stockQuoteList: List<Map<String, Any?>>): List<CurrencyQuote> {
            return StockSnapshotUtil.parseServerDelayedStockQuoteList(stockQuoteList as List<Map<String, Any>>).map { toCurrencyQuote(it) }
        }

        /** Copies the loaded values into the quotes of the same symbol. */
        fun mergeSnapshotCurrencyQuoteList(currencyQuoteList: List<CurrencyQuote>, quoteList: List<CurrencyQuote>) {
            for (currencyQuote in currencyQuoteList) {
                // Quotes with no loaded match keep their values, and the first match by symbol
                // wins.
                val quote = quoteList.firstOrNull { it.symbol == currencyQuote.symbol } ?: continue
                // A zero or negative price means no data, so the existing values stay.
                if (quote.lastTrade <= 0.0) continue
                // Empty name, exchange or currency text keeps the old text, while every numeric
                // field is replaced.
                if (quote.name.isNotEmpty()) currencyQuote.name = quote.name
                if (quote.exchange.isNotEmpty()) currencyQuote.exchange = quote.exchange
                if (quote.currency.isNotEmpty()) currencyQuote.currency = quote.currency
                currencyQuote.lastTrade = quote.lastTrade
                currencyQuote.lastTradeTime = quote.lastTradeTime
                currencyQuote.change = quote.change
                currencyQuote.changeInPercent = quote.changeInPercent
                currencyQuote.open = quote.open
                currencyQuote.previousClose = quote.previousClose
                currencyQuote.bid = quote.bid
                currencyQuote.ask = quote.ask
                currencyQuote.dayHigh = quote.dayHigh
                currencyQuote.dayLow = quote.dayLow
                currencyQuote.volume = quote.volume
            }
        }

        fun cacheServerCurrencyQuoteList(currencyQuoteList: List<CurrencyQuote>, cacheKey: String, cacheManager: CacheManager) {
            cacheManager.addItem(cacheKey, CurrencyQuote.cloneList(currencyQuoteList))
        }

        /** Quotes the backend left without a price. */
        fun noServerDataCurrencyQuoteList(currencyQuoteList: List<CurrencyQuote>): List<CurrencyQuote> {
            // Uses the same rule as the merge: a price of zero or less counts as missing.
            return currencyQuoteList.filter { it.lastTrade <= 0.0 }
        }

        /** Prices from the online delayed quote source. */
        fun loadOnlineDelayedCurrencyQuoteList(completionBlock: () -> Unit, currencyQuoteList: List<CurrencyQuote>) {
            // Bare quotes with only the symbol set. The loader fills them, and the merge then
            // matches by symbol.
            val stockQuoteList = currencyQuoteList.map { StockQuote.create(it.symbol) }
            StockSnapshotUtil.loadOnlineDelayedStockQuoteList(stockQuoteList) {
                // completionBlock runs only after the merge.
                mergeSnapshotCurrencyQuoteList(currencyQuoteList, stockQuoteList.map { toCurrencyQuote(it) })
                completionBlock()
            }
        }

        /** The amount in the target currency through the dollar rates; unchanged when a rate is unknown. */
        fun currencyConvert(amount: Double, sourceCurrencySymbol: String, targetCurrencySymbol: String): Double {
            // Codes are upper-cased first, so "eur" and "EUR" match.
            val source = sourceCurrencySymbol.uppercase(Locale.ROOT)
            val target = targetCurrencySymbol.uppercase(Locale.ROOT)
            // The same or an empty code returns the amount without a rate lookup.
            if (source == target || source.isEmpty() || target.isEmpty()) {
                return amount
            }
            // Goes through dollars. With EUR 0.9 and JPY 150, 100 EUR -> 111.11 USD -> 16666.67
            // JPY. A missing rate returns the input amount.
            val usdAmount = toUsd(amount, source) ?: return amount
            return fromUsd(usdAmount, target) ?: amount
        }

        private fun toUsd(amount: Double, code: String): Double? {
            if (code == "USD") return amount
            val rate = currencyRateDictionary[code] ?: return null
            // Zero or negative rates count as unknown; a zero rate would otherwise divide by zero.
            if (rate <= 0.0) return null
            // Currencies are units per dollar, coins dollars per unit: 300 JPY at 150 -> 2 USD,
            // and 0.5 BTC at 60000 -> 30000 USD.
            return if (currencySymbolList.contains(code)) amount / rate else amount * rate
        }

        private fun fromUsd(usdAmount: Double, code: String): Double? {
            if (code == "USD") return usdAmount
            val rate = currencyRateDictionary[code] ?: return null
            if (rate <= 0.0) return null
            // The inverse of toUsd: 2 USD at JPY 150 -> 300 JPY, and 30000 USD at BTC 60000 -> 0.5
            // BTC.
            return if (currencySymbolList.contains(code)) usdAmount * rate else usdAmount / rate
        }

        /**
         * Copies prices, sizes, times and naming fields; other StockQuote fields are not carried
         * over.
         */
        private fun toCurrencyQuote(stockQuote: StockQuote): CurrencyQuote {
            val currencyQuote = CurrencyQuote.create(stockQuote.symbol)
            currencyQuote.exchange = stockQuote.exchange
            currencyQuote.exchangeCode = stockQuote.exchangeCode
            currencyQuote.country = stockQuote.country
            currencyQuote.currency = stockQuote.currency
            currencyQuote.name = stockQuote.name
            currencyQuote.lastTrade = stockQuote.lastTrade
            currencyQuote.lastTradeSize = stockQuote.lastTradeSize
            currencyQuote.lastTradeTime = stockQuote.lastTradeTime
            currencyQuote.lastQuoteTime = stockQuote.lastQuoteTime
            currencyQuote.change = stockQuote.change
            currencyQuote.changeInPercent = stockQuote.changeInPercent
            currencyQuote.open = stockQuote.open
            currencyQuote.previousClose = stockQuote.previousClose
            currencyQuote.bid = stockQuote.bid
            currencyQuote.bidSize = stockQuote.bidSize
            currencyQuote.ask = stockQuote.ask
            currencyQuote.askSize = stockQuote.askSize
            currencyQuote.dayHigh = stockQuote.dayHigh
            currencyQuote.dayLow = stockQuote.dayLow
            currencyQuote.volume = stockQuote.volume
            return currencyQuote
        }
    }
}

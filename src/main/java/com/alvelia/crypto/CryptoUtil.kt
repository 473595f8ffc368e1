/*
 * Splits crypto quote symbols of the form SOURCE-TARGET@EXCHANGE, with an optional .X suffix, into
 * their parts and rebuilds them in several canonical spellings. It also labels crypto quotes with
 * display names from two built-in lookup tables and fetches crypto market data through a shared
 * cached API helper. symbolComponents is the hub: every symbol formatter, applyCryptoNameExchange
 * and buildCryptoSearchList parse through it, and the two getters over the default tables feed the
 * name lookups. Each loader builds a controller/action parameter map and hands it to
 * CacheUtil.cachedApiResponseProcess together with an in-memory and an SQLite cache setting. It
 * then unpacks the payload and reports it through a completion callback rather than a return
 * value.
 */
package com.alvelia.crypto

import java.io.StringReader
import java.util.Locale

/**
 * All members live in the companion object, so callers use them as CryptoUtil.member without
 * creating an instance, and instances of the class itself carry nothing.
 */
class CryptoUtil:Any(){
    /**
     * The companion holds only functions and read-only tables; the only state this code changes is
     * in the StockQuote objects passed into applyCryptoNameExchange and loadChartData.
     */
    companion object{
        fun applyCryptoNameExchange(stockQuote: StockQuote) {
            // Comparing with true accepts a nullable flag: a null or false isCrypto leaves the
            // quote entirely untouched.
            if (stockQuote.isCrypto == true) {
                // symbolComponents builds its result from exactly three values, so for any symbol
                // it is the three-entry branch below that fills source and exchange.
                val cryptoTokenArray = symbolComponents(stockQuote.symbol)
                // Both start as stringEmpty and keep that value only if the parsed list has
                // neither two nor three entries.
                var sourceName = stringEmpty
                var exchangeName = stringEmpty
                if (cryptoTokenArray.count() == 2) {
                    sourceName = cryptoTokenArray[0]
                    // With only source and target known, the exchange falls back to the same
                    // CCCAGG label that symbolComponents uses as its default.
                    exchangeName = "CCCAGG"
                } else if (cryptoTokenArray.count() == 3) {
                    sourceName = cryptoTokenArray[0]
                    // Index 2 is the exchange part after @ or the CCCAGG default; index 1, the
                    // target currency, plays no part in the labels.
                    exchangeName = cryptoTokenArray[2]
                }
                // The lookup is exact and case-sensitive, so a lowercase source such as btc finds
                // no entry and is shown as typed.
                val nameFromMapping = cryptoCoinNameMapping[sourceName]
                // An empty source, as from the symbol -USD.X, keeps whatever name the quote
                // already had, while the exchange below is still overwritten.
                if (sourceName.count() > 0) {
                    // A table hit counts only if it is non-empty; otherwise the raw source code
                    // itself becomes the name, so the name is never blank once this branch runs.
                    if (nameFromMapping != null && nameFromMapping.count() > 0) {
                        stockQuote.name = nameFromMapping
                    } else {
                        stockQuote.name = sourceName
                    }
                }
                // Unlike the name, the exchange is always assigned. A table hit gives the display
                // spelling, e.g. BITSTAMP becomes Bitstamp, and anything else, including CCCAGG,
                // is written through unchanged.
                val exchangeFromMapping = cryptoExchangeNameMapping[exchangeName]
                if (exchangeFromMapping != null && exchangeFromMapping.count() > 0) {
                    stockQuote.exchange = exchangeFromMapping
                } else {
                    stockQuote.exchange = exchangeName
                }
            }
        }

        // Splits "SOURCE-TARGET@EXCHANGE.X" into [source, target, exchange], defaulting to USD and CCCAGG
        fun symbolComponents(text:String):List<String>{
            // Only an exact, case-sensitive .X at the very end is removed; a lowercase .x or a .X
            // elsewhere stays part of the text and ends up in the source, target or exchange
            // piece.
            var symbol = text
            if (symbol.endsWith(".X")){
                symbol = symbol.substring(0,symbol.length-2)
            }
            // The starting values cover a symbol with no dash: ETH.X becomes [ETH, USD, CCCAGG],
            // and BTC@KRAKEN becomes [BTC@KRAKEN, USD, CCCAGG], because an @ is only looked for
            // after a dash.
            var tuple = Pair(symbol,"USD")
            // CCCAGG is the exchange placeholder whenever no @ part is found; cryptoGenericSymbol
            // compares against this exact string and applyCryptoNameExchange repeats it, so the
            // three must stay in step.
            var exchange = "CCCAGG"
            if (symbol.contains("-")){
                // Only the first two dash-separated pieces are kept, so A-B-C yields source A and
                // target B with C dropped. A trailing dash gives an empty target, as BTC- yields
                // [BTC, empty, CCCAGG], and a leading dash gives an empty source.
                val symbolComponents = symbol.split("-")
                tuple = Pair(symbolComponents[0],symbolComponents[1])
                // The exchange is read from the target piece only; the source piece is never
                // searched for @.
                if (tuple.second.contains("@")){
                    val tempSecondString = tuple.second
                    val firstQuoteComponents = tempSecondString.split("@")
                    tuple = Pair(tuple.first,firstQuoteComponents[0])
                    exchange = firstQuoteComponents[1]
                }
            }
            // Always three entries in source, target, exchange order; every caller in this object
            // indexes into this list or counts it, so adding or reordering entries changes all of
            // them.
            return arrayListOf(tuple.first,tuple.second,exchange)
        }

        fun cryptoSymbol(symbol: String):String{
            var tempSymbol = symbol
            val components = symbolComponents(symbol)
            // The check looks at the source only; the USD default and any exchange have no effect
            // on this formatter.
            if (components.first().isNotEmpty()){
                tempSymbol = components.first() + ".X"
            }
            return tempSymbol
        }

        fun cryptoPairSymbol(symbol: String):String{
            var tempSymbol = symbol
            val components = symbolComponents(symbol)
            if (components.count() > 1){
                tempSymbol = components[0] + "-" + components[1] + ".X"
            }
            return tempSymbol
        }

        fun cryptoPairExchangeSymbol(symbol:String):String{
            var tempSymbol = symbol
            val components = symbolComponents(symbol)
            if (components.count() > 2){
                tempSymbol = components[0] + "-" + components[1] + "@" + components[2] + ".X"
            }
            return tempSymbol
        }

        /**
         * Normalises a symbol to the short pair form when the exchange is the CCCAGG default and
         * to the explicit @ form otherwise. It does so only for inputs that either lack the .X
         * suffix or contain -USD.
         */
        fun cryptoGenericSymbol(symbol: String):String{
            var tempSymbol = symbol
            if (tempSymbol.endsWith(".X") == false || tempSymbol.contains("-USD")){
                val components = symbolComponents(symbol)
                if (components.count() > 2){
                    val sourceSymbol = components[0]
                    val targetSymbol = components[1]
                    val exchangeSymbol = components[2]
                    // The comparison is exact and case-sensitive, so an exchange written as cccagg
                    // stays in the @ form.
                    if (exchangeSymbol == "CCCAGG"){
                        tempSymbol = sourceSymbol + "-" + targetSymbol + ".X"
                    } else {
                        tempSymbol = sourceSymbol + "-" + targetSymbol + "@" + exchangeSymbol + ".X"
                    }
                }
            }
            return tempSymbol
        }

        fun cryptoSourceSymbol(symbol: String):String{
            val sourceSymbol = symbolComponents(symbol).firstOrNull()
            if (sourceSymbol != null){
                return sourceSymbol
            }else{
                return symbol
            }
        }

        fun cryptoTargetSymbol(symbol: String):String{
            val components = symbolComponents(symbol)
            return if (components.count() > 1){
                components[1]
            }else{
                symbol
            }
        }

        fun cryptoExchangeSymbol(symbol: String):String{
            val components = symbolComponents(symbol)
            return if (components.count() > 1){
                components.last()
            }else{
                symbol
            }
        }

        /**
         * Fetches a list of row maps under the crypto controller's exchangeVolumeRanking action
         * and delivers it only through completionBlock. Whether and when the block runs is
         * governed by CacheUtil.cachedApiResponseProcess, which receives the request map and both
         * cache settings.
         */
        fun loadExchangeVolumeRanking(completionBlock: (List<Map<String,Any>>) -> Unit){
            // Only controller and action are sent; this request carries no nested params map.
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "exchangeVolumeRanking")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                // The callback argument is a map holding the reply; its response entry is turned
                // into a map by DataUtil.dictionaryFromObject before the payload is read from it.
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                // The cast checks only that the payload is a List, because element types are
                // erased at runtime, so a row that is not a map fails later where it is used. A
                // missing or non-list payload throws here, and completionBlock is then not
                // reached.
                val exchangeList = response[KeyConstants.payload] as List<Map<String,Any>>
                completionBlock(exchangeList)
            }
        }

        /**
         * Same flow as the exchange ranking, with the cryptoVolumeRanking action and the same
         * three-minute cache pair; the payload must again be a list of maps.
         */
        fun loadCryptoVolumeRanking(completionBlock: (List<Map<String,Any>>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "cryptoVolumeRanking")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val cryptoRankList = response[KeyConstants.payload] as List<Map<String,Any>>
                completionBlock(cryptoRankList)
            }
        }

        /**
         * Delivers the payload as one map rather than a list, with its keys passed through as
         * received; no gainers or losers are split out or sorted here.
         */
        fun loadCryptoGainersLosers(completionBlock: (Map<String,Any>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "cryptoGainersLosers")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                // A payload that is a list, or is missing, fails this cast, so completionBlock is
                // skipped.
                val payload = response[KeyConstants.payload] as Map<String,Any>
                completionBlock(payload)
            }
        }

        /**
         * Sends the chart range as a nested params map holding chartRange.value, so each range
         * forms a different parameter set; the reply's payload map is handed over unchanged.
         */
        fun loadCryptoMarketcapTotal(chartRange:StockChartRangeType,completionBlock: (Map<String,Any>) -> Unit){
            // The nested map sits under the key params beside controller and action, the same
            // shape that loadCryptoMarketcapDominance and loadChartData build.
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "marketcapTotal","params" to mutableMapOf<String,Any>("chartRange" to chartRange.value))
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as Map<String,Any>
                completionBlock(payload)
            }
        }

        /**
         * Same request shape as the marketcap total, with the marketcapDominance action; the range
         * value travels inside the nested params map.
         */
        fun loadCryptoMarketcapDominance(chartRange: StockChartRangeType,completionBlock: (Map<String,Any>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "marketcapDominance","params" to mutableMapOf<String,Any>("chartRange" to chartRange.value))
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as Map<String,Any>
                completionBlock(payload)
            }
        }

        /**
         * Takes no range, so its parameter map has no nested params entry; the result is a single
         * payload map.
         */
        fun loadCryptoMarketcapDominanceLatest(completionBlock: (Map<String,Any>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "marketcapDominanceLatest")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as Map<String,Any>
                completionBlock(payload)
            }
        }

        /**
         * Turns a payload that maps group names to symbol lists into StockQuoteGroup objects, one
         * per key, each labelled StockQuoteLabel.topCrypto and delivered in sorted key order.
         */
        fun loadCryptoStockQuoteGroupList(completionBlock: (List<StockQuoteGroup>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "topCryptoSymbols")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as Map<String,Any>
                val stockGroups = ArrayList<StockQuoteGroup>()
                // Sorting makes the group order independent of the order in which keys arrive.
                // String order is case-sensitive, so uppercase names come first: keys Top and alt
                // give Top, then alt.
                val keys = payload.keys.sorted()
                for (groupName in keys){
                    // Each group value must be a list. A value of another type throws here and
                    // stops the whole conversion, so no groups are delivered, while an empty
                    // payload yields an empty group list.
                    val stockSymbolList = payload[groupName] as List<String>
                    // Every group gets the same topCrypto label, and the symbol list is passed on
                    // as the payload gave it, without parsing or uppercasing.
                    val stockGroup = StockQuoteGroup(groupName, StockQuoteLabel.topCrypto, stockSymbolList)
                    stockGroups.add(stockGroup)
                }
                // The block receives all groups at once after the loop, so it is never called with
                // a partial list.
                completionBlock(stockGroups)
            }
        }

        /**
         * Chains the symbol list fetch into buildCryptoSearchList, so it goes through the same
         * cached cryptoSymbolList request and fails the same way when that payload is malformed.
         */
        fun loadCryptoSearchList(completionBlock: (List<List<String>>) -> Unit){
            loadCryptoSymbolList{
                val quoteList = buildCryptoSearchList(it)
                completionBlock(quoteList)
            }
        }

        fun buildCryptoSearchList(cryptoSymbolList:List<Map<String,Any?>>):List<List<String>>{
            val cryptoList = ArrayList<List<String>>()
            for (item in cryptoSymbolList){
                // The symbol is read with Util.dictionaryString and kept as the first entry in its
                // original case.
                val symbol = Util.dictionaryString(item,"symbol")
                val listItem = ArrayList<String>()
                listItem.add(symbol)
                val components = symbolComponents(symbol)
                // Because the parse always has three entries, every row gets at least three
                // strings. Rows vary between three and five entries, so a consumer cannot rely on
                // a fixed index to tell the coin name from the exchange name.
                if (components.count() == 3){
                    // Keys are uppercased with Locale.ROOT before the lookup, so lowercase input
                    // still matches the uppercase table keys and the result does not depend on the
                    // device locale.
                    val tokenSource = components[0].uppercase(Locale.ROOT)
                    val quoteExchange = components[2].uppercase(Locale.ROOT)
                    listItem.add(tokenSource)
                    listItem.add(quoteExchange)
                    // The display name is uppercased too and added only if non-empty; an unknown
                    // source simply adds nothing.
                    val rowName = cryptoCoinNameMapping[tokenSource]?.uppercase(Locale.ROOT)
                    if (rowName != null && rowName.count() > 0){
                        listItem.add(rowName)
                    }
                    val rowExchange = cryptoExchangeNameMapping[quoteExchange]?.uppercase(Locale.ROOT)
                    if (rowExchange != null && rowExchange.count() > 0){
                        listItem.add(rowExchange)
                    }
                }
                // Records whose symbol has no mapped names still produce a row, so the result has
                // exactly one row per input record, in the same order.
                cryptoList.add(listItem)
            }
            return cryptoList
        }

        /**
         * Fetches the cryptoSymbolList payload as a list of maps; buildCryptoSearchList reads a
         * symbol entry from each of these maps.
         */
        fun loadCryptoSymbolList(completionBlock: (List<Map<String,Any>>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "cryptoSymbolList")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheThreeMinute,SqliteCacheManager.appCacheThreeMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as List<Map<String,Any>>
                completionBlock(payload)
            }
        }

        /**
         * Unlike the other loaders, this one uses the stock controller and the one-minute cache
         * pair, and reads the payload as a string straight from the callback map rather than from
         * a response map. The processed rows are stored on the passed quote's chartStockQuoteList,
         * and the argument-less completionBlock tells the caller to read them from there.
         */
        fun loadChartData(stockQuote:StockQuote,chartRange: StockChartRangeType,completionBlock: () -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "stock","action" to "chart","params" to mutableMapOf("symbol" to stockQuote.symbol,"chartRange" to chartRange.value))
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheOneMinute,SqliteCacheManager.appCacheOneMinute){
                // parseChartText returns an empty list for text it cannot parse, and that empty
                // list is still passed to purgeListPrice and stored.
                val priceDataList = parseChartText(DataUtil.dictionaryString(it,KeyConstants.payload),stockQuote,chartRange)
                // The assignment replaces any earlier chart list on the quote, so a later call for
                // another range overwrites the previous range's rows.
                stockQuote.chartStockQuoteList = chartRange.purgeListPrice(priceDataList,chartRange)
                completionBlock()
            }
        }

        /**
         * Converts a JSON array of rows, each holding a timestamp, open, high, low, last trade and
         * volume, into StockQuote points for the given quote's symbol, in input order. Change
         * figures come from the previous kept row's last trade, so the first kept row has none.
         */
        fun parseChartText(response:String,stockQuote: StockQuote,chartRange: StockChartRangeType):List<StockQuote>{
            val quoteList = ArrayList<StockQuote>()
            try {
                // Starting at zero means the first row leaves change, changeInPercent and
                // previousClose unset; any row that follows a last trade of zero or less is
                // handled the same way.
                var previousClose = 0.0
                // klaxon.parseJsonArray reads the whole text as one JSON array; text that is not
                // an array throws, and the catch below then returns an empty list.
                val arrayList = klaxon.parseJsonArray(StringReader(response))
                for (item in arrayList){
                    // Entries that are not lists are skipped silently and do not touch
                    // previousClose.
                    val itemList = item as? MutableList<*>
                    if (itemList != null){
                        // A fresh quote per row carries only the parent quote's symbol plus the
                        // fields set below; every other field keeps whatever StockQuote() gives
                        // it.
                        var priceData = StockQuote()
                        priceData.symbol = stockQuote.symbol
                        // The timestamp goes through Double before Int, so a fractional value
                        // loses its fraction, and a value beyond the Int range saturates at
                        // Int.MAX_VALUE or Int.MIN_VALUE.
                        val unixTime = (itemList[0] as Number).toDouble().toInt()
                        val lastTradeTime = Util.dateFromTimestamp(unixTime)
                        // Rows whose converted date Util.isDateEmpty reports as empty are dropped
                        // and do not become the previous close for the next row.
                        if (Util.isDateEmpty(lastTradeTime) == false){
                            priceData.lastTradeTime = lastTradeTime
                            // Fixed positions 1 to 5 hold open, high, low, last trade and volume.
                            // A row with fewer than six entries, or a non-number in any of them,
                            // throws, and the catch then ends parsing with only the rows already
                            // added.
                            priceData.open = (itemList[1] as Number).toDouble()
                            priceData.dayHigh = (itemList[2] as Number).toDouble()
                            priceData.dayLow = (itemList[3] as Number).toDouble()
                            priceData.lastTrade = (itemList[4] as Number).toDouble()
                            priceData.volume = (itemList[5] as Number).toDouble()
                            // Worked example: last trades of 100 then 110 give the second row
                            // change 10 and changeInPercent 10 / 100 * 100 = 10, with
                            // previousClose 100. A following row at 99 gives change -11 and -11 /
                            // 110 * 100 = -10.
                            if (previousClose > 0){
                                priceData.change = priceData.lastTrade - previousClose
                                // The guard above keeps the divisor positive, so this percentage
                                // never divides by zero.
                                priceData.changeInPercent = priceData.change / previousClose * 100
                                priceData.previousClose = previousClose
                            }
                            // The chain advances only on kept rows, so each change is measured
                            // against the nearest earlier row that passed the date check.
                            previousClose = priceData.lastTrade
                            quoteList.add(priceData)
                        }
                    }
                }
            }catch (exception:Exception){}
            // Any exception during parsing is swallowed, so the caller always receives a list,
            // possibly partial or empty, and never an error.
            return quoteList
        }

        /**
         * Same list-of-maps flow as the ranking loaders, but with the one-minute cache pair and
         * the currencyRateList action.
         */
        fun loadCurrencyRateList(completionBlock: (List<Map<String,Any>>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "currencyRateList")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheOneMinute,SqliteCacheManager.appCacheOneMinute){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val currencyRateList = response[KeyConstants.payload] as List<Map<String,Any>>
                completionBlock(currencyRateList)
            }
        }

        /**
         * Fetches a coin-name map under the one-day cache pair and hands it to completionBlock
         * without storing it in this object; the lookups here read the built-in tables through the
         * getters below.
         */
        fun loadCoinNameMapping(completionBlock: (Map<String,Any>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "coinNameMapping")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheOneDay,SqliteCacheManager.appCacheOneDay){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as Map<String,Any>
                completionBlock(payload)
            }
        }

        /**
         * Counterpart for exchange names, with the same one-day cache pair and the same hand-off
         * to the caller.
         */
        fun loadExchangeNameMapping(completionBlock:(Map<String,Any>) -> Unit){
            val params = mutableMapOf<String,Any>("controller" to "crypto","action" to "exchangeNameMapping")
            CacheUtil.cachedApiResponseProcess(params,CacheManager.appCacheOneDay,SqliteCacheManager.appCacheOneDay){
                val response = DataUtil.dictionaryFromObject(it[KeyConstants.response])
                val payload = response[KeyConstants.payload] as Map<String,Any>
                completionBlock(payload)
            }
        }

        /**
         * Computed getter, so each read returns the current defaultCoinNameMapping.
         * applyCryptoNameExchange and buildCryptoSearchList look up coin names only through this
         * property, which makes it the one place to change their source.
         */
        val cryptoCoinNameMapping: Map<String,String>
            get() = defaultCoinNameMapping

        /**
         * Computed getter over defaultExchangeNameMapping; both name-labelling methods read
         * exchange names only through it.
         */
        val cryptoExchangeNameMapping: Map<String,String>
            get() = defaultExchangeNameMapping

        /**
         * Built-in table from source codes, mostly in upper case, to display names, used for
         * exact, case-sensitive lookups. Keys ending in * match only a source that literally
         * contains the asterisk. Values are returned verbatim, including any leading or trailing
         * spaces; buildCryptoSearchList uppercases them only for its own rows.
         */
        val defaultCoinNameMapping = mapOf("SOL" to "Solana","MATIC" to "Polygon","SHIB" to "Shiba Inu","STETH" to "Lido Staked Ether"
            ,"OP" to "Optimism","SUI" to "Sui","POL" to "Polygon Ecosystem","NEAR" to "Near","SEI" to "Sei","PYTH" to "Pyth Network",
            "ICP" to "Internet Computer","HBAR" to "Hedera Hashgraph","MANTLE" to "Mantle","CBETH" to "Coinbase Wrapped Staked ETH",
            "RNDR" to "Render Token","ALT" to "Altlayer","ONDO" to "Ondo","ZETA" to "ZetaChain","INJ" to "Injective","CRO" to "Cronos",
            "VET" to "VeChain","FLR" to "Flare","DYDX" to "dYdX","MLS" to "CPROP",
            "BENJI" to "BenjiRolls","KAYI" to "Kayı","VIVO" to "VIVO","LQD" to "Liquid",
            "XVC" to "Vcash","XEL" to "Elastic","BNB*" to "Boats and Bitches","NAV" to "NavCoin",
            "ETP" to "Metaverse","B" to "BankCoin","NRN" to "Doc.ai Neuron","4CHN" to "ChanCoin",
            "RUSTBITS" to "Rustbits","CSH" to "CashOut","HUC" to "HunterCoin","NAUT" to "Nautilus","XEM" to "NEM",
            "XVE" to "The Vegan Initiative","LK7" to "Lucky7Coin","XEN" to "XenixCoin","FLDC" to "Folding",
            "TZC" to "TrezarCoin","VIDZ" to "PureVidz","PSY" to "Psilocybin","SCT" to "ScryptToken","FIT" to "Fitcoin",
            "QBK" to "QuBuck","RNS" to "RenosCoin","XVG" to "Verge","DRM8" to "Dream8Coin","PIZZA" to "PizzaCoin",
            "ARB" to "Arbit","GXC*" to "GenXCoin","ETT" to "EncryptoTel","ENE" to "EneCoin","REAL" to "REAL","SHIFT" to "Shift",
            "AXR" to "AXRON","NLC" to "NoLimitCoin","ATKN" to "A-Token","DARK" to "Dark",
            "CNX*" to "Cryptonetix","M1" to "SupplyShock","TKN*" to "TrollTokens","NRS" to "NoirShares",
            "DOPE" to "DopeCoin","MWC" to "MultiWallet","STO" to "Save The Ocean",
            "KED" to "Klingon Empire Darsek","JPC" to "JackPotCoin","BM" to "BitMoon","CBX" to "CryptoBullion","GRID" to "GridPay",
            "VUC" to "Virta Unique","MINT" to "MintCoin","NLG" to "Gulden","ARG" to "Argentum","FAZZ" to "FazzCoin",
            "ENJ" to "Enjin","SNC" to "SunContract","FTC" to "FeatherCoin","BITUSD" to "bitUSD","BQ" to "Bitqy",
            "TIT" to "TitCoin","GOT" to "Giotto","STS" to "STRESScoin","SND" to "Sandcoin","ARI" to "AriCoin",
            "SOIL" to "SoilCoin","BS" to "BlackShadowCoin","CMC" to "CosmosCoin","ORB" to "Orbitcoin",
            "UNIKRN" to "UnikoinGold","STAR*" to "StarCoin","BT" to "BuildTeam","RYC" to "RoyalCoin","BOSON" to "BosonCoin",
            "MMXVI" to "MMXVI","VDO" to "VidioCoin","FCN" to "FantomCoin ",
            "QBT" to "Cubits","BXC" to "Bitcedi","XVP" to "VirtacoinPlus","GIG" to "GigCoin",
            "UAEC" to "United Arab Emirates",
            "ARK" to "ARK","STU" to "BitJob","KAPU" to "Kapu","STV" to "Sativa",
            "MEDI" to "MediBond","XPB" to "Pebble",
            "DFBT" to "DentalFix",
            "DBG" to "Digital Bullion Gold",
            "MOON" to "MoonCoin","TIX" to "Blocktix",
            "OLDSF" to "OldSafeCoin","DYN" to "Dynamic",
            "JVY" to "Javvy","MEME" to "Pepe",
            "ARM" to "Armory","TRICK" to "TrickyCoin","MC" to "Mass","STX" to "Stox",
            "CHESS" to "ChessCoin","XPD" to "PetroDollar","ARN" to "Aeron","GIVE" to "GiveCoin",
            "EB3" to "EB3coin","COSS" to "COSS","FCS" to "CryptoFocus",
            "TTC" to "TittieCoin","MG" to "Mind Gene","SNK" to "Sosnovkino",
            "DSB" to "DarkShibe","BOOM" to "BOOM","FCT" to "Factoids","BLRY" to "BillaryCoin","GIM" to "Gimli",
            "MI" to "XiaoMiCoin","BAC" to "BitalphaCoin","AMMO" to "Ammo Rewards","OXY" to "Oxycoin",
            "X2" to "X2Coin","ENT" to "Eternity","ANCP" to "Anacrypt","XPH" to "PharmaCoin","ALEX" to "Alexandrite",
            "PXC" to "PhoenixCoin","PGL" to "Prospectors","ALC" to "Arab League","DEUR" to "DigiEuro","AMBER" to "AmberCoin","ZENI" to "Zennies",
            "DRKT" to "DarkTron","SNM" to "SONM","MM" to "MasterMint","MN" to "Cryptsy Mining Contract","LKK" to "Lykke","WILD" to "Wild Crypto",
            "DLISK" to "Dlisk","USDT" to "Tether","WDC" to "WorldCoin","ORME" to "Ormeus","FTP" to "FuturePoints","ALF" to "AlphaCoin",
            "CANN" to "CannabisCoin","TCR" to "Thecreed","BIT16" to "16BitCoin","DSH" to "Dashcoin","GCC" to "GuccioneCoin","CMP" to "Compcoin",
            "ORO" to "OroCoin","CGA" to "Cryptographic Anomaly","OAX" to "OpenANX","ICOB" to "Icobid",
            "XPM" to "PrimeCoin","MT" to "Mycelium Token","HYPER" to "HyperCoin",
            "SNS" to "Sense","PXI" to "Prime-X1","FND" to "FundRequest","VOYA" to "Voyacoin",
            "PAC" to "PacCoin","SNT" to "Status Network Token","XPO" to "Opair",
            "LEA" to "LeaCoin","KEX" to "KexCoin","KNC*" to "Khancoin","ACOIN" to "ACoin","WINGS" to "Wings DAO","CMT" to "CometCoin",
            "KEY" to "KeyCoin","XMCC" to "MonacoCoin","FIRE" to "FireCoin","XC" to "X11",
            "PXL" to "Phalanx","XPOKE" to "PokeChain","BITOK" to "BitOKX",
            "BXT" to "BitTokens","true" to "YesCoin","SPHR" to "Sphere",
            "BAN" to "Babes and Nerds","CRAIG" to "CraigsCoin","RBIES" to "Rubies","XPS" to "PoisonIvyCoin","JANE" to "JaneCoin","XG" to "XG Sports",
            "ALN" to "AlienCoin","CHILD" to "ChildCoin","XCXT" to "CoinonatX","GIZ" to "GIZMOcoin","UIS" to "Unitus","RBR" to "Ribbit Rewards",
            "GAIA" to "GAIA Platform","VIOR" to "ViorCoin","BASH" to "LuckChain","NETKO" to "Netko","KARM" to "Karmacoin",
            "F16" to "F16Coin","HONEY" to "Honey","SYC" to "SynchroCoin","PAK" to "Pakcoin","TTT" to "Tap Project",
            "RBT" to "Rimbit","HUSH" to "Hush","GCN" to "GCoin",
            "DMD" to "Diamond","PRC" to "ProsperCoin","CXC" to "CheckCoin","BITSD" to "Bits Digit",
            "BRK" to "BreakoutCoin","DEEP" to "Deep Gold","BAT" to "Basic Attention Token","LKY" to "LuckyCoin","XP" to "XP","IBANK" to "iBankCoin",
            "ZEC" to "ZCash","FRWC" to "Frankywillcoin","EBET" to "EthBet","XPY" to "PayCoin","VIA" to "ViaCoin","PRE" to "Premium","RUBIT" to "Rublebit","ZED" to "ZedCoins","NVST" to "NVO","SCRT" to "SecretCoin",
            "JDC" to "JustDatingSite","VIB" to "Viberate","BURST" to "BurstCoin","CFT*" to "Credo","XT" to "ExtremeCoin",
            "RBX" to "RiptoBuX","DOGETH" to "EtherDoge","GCR" to "Global Currency Reserve","IOC" to "IOCoin","CNMT" to "Coinomat","PING" to "CryptoPing",
            "CRPS" to "CryptoPennies","RBY" to "RubyCoin","PRG" to "Paragon","BRO" to "Bitradio","WRC*" to "WarCoin","PST*" to "Presearch",
            "XRED" to "X Real Estate Development","UTC" to "UltraCoin",
            "SBC" to "StableCoin","GUESS" to "Peerguess",
            "ANNC" to "AnonCoin","CAB" to "CabbageUnit","EQUAL" to "EqualCoin","LEO" to "LEOcoin",
            "BAY" to "BitBay","CESC" to "Crypto Escudo",
            "SBD" to "Steem Backed Dollars","KC" to "Kernalcoin","LVG" to "Leverage",
            "CMPCO" to "CampusCoin","XJO" to "JouleCoin","SAFEX" to "SafeExchangeCoin","BLC" to "BlakeCoin",
            "PSEUD" to "PseudoCash",
            "XDB" to "DragonSphere","MYST" to "Mysterium","VOX" to "Voxels","ROYAL" to "RoyalCoin","TRST" to "TrustCoin",
            "PRM" to "PrismChain",
            "UTH" to "Uther","DCRE" to "DeltaCredits","CAG" to "Change","NLC2" to "NoLimitCoin",
            "HCC" to "HappyCreatorCoin ","PINK" to "PinkCoin","OLV" to "OldV","PRO" to "Propy",
            "ZEN" to "ZenCash","ICON" to "Iconic","PTS*" to "Protoshares","FLVR" to "FlavorCoin",
            "THC" to "The Hempcoin","LEV" to "Leverj","MASS" to "Mass.Cloud","JUDGE" to "JudgeCoin","PAY" to "TenX","DGB" to "DigiByte",
            "UTK" to "Utrust","BRX" to "Breakout Stake","EBS" to "EbolaShare","MBIT" to "Mbitbooks","PRP" to "Papyrus","ICOO" to "ICO OpenLedger","DGC" to "DigiCoin",
            "TWLV" to "Twelve","TNT" to "Tierion","KR" to "Krypton",
            "SYS" to "SysCoin","H2O" to "Hydrominer","ION" to "Ionomy","SSD" to "Sonic Screw Driver","DGD" to "Digix DAO",
            "CRC" to "CraftCoin","ARC*" to "ArcticCoin","BLK" to "BlackCoin","ATMS" to "Atmos","DMT" to "DMarket",
            "ZER" to "Zero","MKR" to "Maker","RAIN" to "Condensate","MEC" to "MegaCoin","CAM" to "Camcoin",
            "DENT" to "Dent","VIP" to "VIP Tokens","IOP" to "Internet of People","CXT" to "Coinonat","EXIT" to "ExitCoin","XID*" to "International Diamond",
            "CRE" to "Credits","WNET" to "Wavesnode.net",
            "MED" to "MediterraneanCoin","BSTK" to "BattleStake","WAVES" to "Waves","ZET" to "ZetaCoin","XUC" to "Exchange Union",
            "CRAFT" to "Craftcoin","HAMS" to "HamsterCoin","UNB" to "UnbreakableCoin","COLX" to "ColossusCoinXT","ESP" to "Espers","SDAO" to "Solar DAO",
            "CAP" to "BottleCaps","GNJ" to "GanjaCoin V2","ECOB" to "EcoBit","TAAS" to "Token as a Service",
            "OROC" to "Orocrypt","HTC" to "Hitcoin","MBRS" to "Embers","EBZ" to "Ebitz","EMB" to "EmberCoin",
            "IOT" to "IOTA","PRX" to "Printerium","DOGED" to "DogeCoinDark","XDN" to "DigitalNote ",
            "UNC" to "UnCoin","ETHD" to "Ethereum Dark","EMC" to "Emercoin","ICOS" to "ICOBox","IOU" to "IOU1","RGC" to "RG","HZT" to "HazMatCoin",
            "NKA" to "IncaKoin","RMS" to "Resumeo Shares","CAS" to "Cashaa",
            "RATIO" to "Ratio","EMD" to "Emerald","XDP" to "DogeParty","UNF" to "Unfed",
            "HTML5" to "HTML","CAT" to "BlockCAT","FUTC" to "FutCoin","NKC" to "Nukecoinz",
            "XDQ" to "Dirac","WOP" to "WorldPay","GNO" to "Gnosis","FYN" to "FundYourthisNow",
            "WINE" to "WineCoin","PLM" to "Algo.Land","CRM" to "Cream","AERO" to
                    "Aero","KDC" to "Klondike","CAV" to "Caviar","VTA" to "VirtaCoin","BLU" to "BlueCoin","UNI" to "Universe",
            "PUPA" to "PupaCoin","WIC" to "Wi","ADST" to "Adshares",
            "EMC2" to "Einsteinium","ELIX" to "Elixir","VTC" to "VertCoin","PTOY" to "Patientory",
            "GHC" to "GhostCoin","SWARM" to "SwarmCoin","MMNXT" to "MMNXT ",
            "GIFT" to "GiftNet","BLX" to "Blockchain Index","THS" to "TechShares",
            "YOYOW" to "Yoyow","SMC" to "SmartCoin","ARC1" to "Archain","QTUM" to "QTUM","CAT*" to "BitClave","GNT" to "Golem Network Token","8BT" to "8 Circuit Studios",
            "PLR" to "Pillar","SILK" to "SilkCoin","QRK" to "QuarkCoin","BTCD" to "BitcoinDark",
            "DGT" to "DigiPulse","BITCNY" to "bitCNY","CLAM" to "CLAMS","MER" to "Mercury",
            "3DES" to "3DES","QRL" to "Quantum Resistant Ledger","ONION" to "DeepOnion","QAU" to "Quantum",
            "XUP" to "UPcoin","SMF" to "SmurfCoin","UNO" to "Unobtanium","KORE" to "KoreCoin",
            "SSV" to "SSVCoin","PLU" to "Pluton","ICB" to "IceBergCoin",
            "MET" to "Memessenger","JOK" to "JokerCoin","SRC*" to "StarCredits","ADCN" to "Asiadigicoin",
            "CQST" to "ConquestCoin","CRW" to "Crown","HNC" to "Hellenic","DRA" to "DraculaCoin","ICE" to "iDice","WINK" to "Wink","CRX" to "ChronosCoin","EGC" to "EverGreenCoin",
            "HILL" to "President Clinton","BTLC" to "BitLuckCoin",
            "PASC" to "Pascal","SPKTR" to "Ghost","DRC" to "Dropcoin","IN" to "InCoin",
            "DISK" to "Dark Lisk","EMT" to "EasyMine","TSE" to "TattooCoin",
            "NEC" to "NeoCoin","FSN" to "Fusion","AST*" to "Astral","EGG" to "EggCoin",
            "ATOM" to "Atomic","MCAP" to "MCAP","NKT" to "NakomotoDark","OPAL" to "OpalCoin",
            "LINK" to "ChainLink","XAUR" to "Xaurum","PLBT" to "Polybius","NEF" to "NefariousCoin",
            "32BIT" to "32Bitcoin","VTR" to "Vtorrent","IW" to "iWallet","MANA" to "Decentraland","LEMON" to "LemonCoin","BFX" to "BitFinex Tokens","GHS" to "Giga Hash",
            "BSTY" to "GlobalBoost","DAR" to "Darcrus",
            "EXB" to "ExaByte (EXB)",
            "JIF" to "JiffyCoin","IMPCH" to "Impeach","MCAR" to "MasterCar",
            "DAS" to "DAS","MOJO" to "Mojocoin","ICN" to "Iconomi",
            "CLR" to "CopperLark","HODL" to "HOdlcoin","BTCL" to "BitluckCoin",
            "CFC" to "CoffeeCoin","IFLT" to "InflationCoin","FST" to "FastCoin",
            "DICE" to "Etheroll","DAT" to "Datum","SMT" to "Social Media Market","BCAP" to "Blockchain Capital","BQC" to "BQCoin","GAKH" to "GAKHcoin",
            "808" to "808","EXE" to "ExeCoin","NVC" to "NovaCoin","ALIS" to "ALISmedia",
            "VTX" to "Vertex","EGO" to "EGOcoin","CLV" to "CleverCoin","XSPEC" to "Spectre",
            "STA*" to "Stakers","ETHS" to "EthereumScrypt","VTY" to "Victoriouscoin",
            "OS76" to "OsmiumCoin","WIZ" to "Crowdwiz","XID" to "Sphre AIR","DROP" to "FaucetCoin","WTC" to "Waltonchain","CELL" to "SolarFarm",
            "GLOBE" to "Global","DRP" to "DCORP","ZET2" to "Zeta2Coin","NEO" to "NEO","XBTS" to "Beats","BOAT" to "Doubloon","CFI" to "Cofound.it","TMC" to "TimesCoin","EAC" to "EarthCoin",
            "CLOUD" to "Cloud","BUCKS*" to "GorillaBucks","SXC" to "SexCoin",
            "CTIC" to "Coinmatic","DLC" to "DollarCoin","TME" to "Timereum","JIO" to "JIO Token",
            "DRS" to "Digital Rupees","PWR" to "PowerCoin","BON*" to "Bonpay","DUCK" to "DuckDuckCoin","AEC" to "AcesCoin",
            "KUSH" to "KushCoin","BITB" to "BitBean",
            "PASL" to "Pascal Lite","DRT" to "DomRaider","SHORTY" to "ShortyCoin",
            "ENRG" to "EnergyCoin","CLICK" to "Clickcoin","XPRO" to "ProCoin","NET" to "NetCoin",
            "NDOGE" to "NinjaDoge","YOC" to "YoCoin","LGD*" to "Legendary","TX" to "Transfer","BTCR" to "BitCurrency","NEU" to "NeuCoin",
            "GB" to "GoldBlocks","XZC" to "ZCoin",
            "INC" to "Incrementum","AIR*" to "Aircoin","EXP" to "Expanse","XAI*" to "AICoin",
            "LOOK" to "LookCoin","WCT" to "Waves Community Token","BTCS" to "Bitcoin Scrypt","IND" to "Indorse","USC" to "Ultimate Secure Cash","ZRC*" to "ZiftrCoin","ERB" to "ERBCoin","VNT" to "Veredictum",
            "ITT" to "Intelligent Trading Technologies","GBT" to "GameBetCoin","XCASH" to "Xcash","OCTO" to "OctoCoin","MUSIC" to "Musiccoin",
            "RLC" to "iEx.ec","ERC" to "EuropeCoin","EDGE" to "EdgeCoin",
            "DRZ" to "Droidz","AVA" to "Avalon","MPRO" to "MediumProject","GSM" to "GSM","RRT" to "Recovery Right Tokens","CFT" to "CryptoForecast","NPC" to "NPCcoin",
            "UNIFY" to "Unify","STRAT" to "Stratis","BULLS" to "BullshitCoin",
            "CLUB" to " ClubCoin","UBQ" to "Ubiq","GP" to "GoldPieces",
            "CRTM" to "Cryptum","LINX" to "Linx","XCE" to "Cerium","TGC" to "TigerCoin","BOSS" to "BitBoss","GMC" to "Gridmaster","SPEC" to "SpecCoin",
            "WTT" to "Giga Watt","SAK" to "SharkCoin","BQX" to "Bitquence","LUN" to "Lunyr",
            "DLR" to "DollarOnline","SRC" to "SecureCoin","CLUD" to "CludCoin","MLITE" to "MeLite","PKB" to "ParkByte","TMT" to "ToTheMoon","MDA" to "Moeda","BOST" to "BoostCoin",
            "ZEIT" to "ZeitCoin","KOBO" to "KoboCoin","DLT" to "Agrello Delta","SAN" to "Santiment","XCI" to "Cannabis Industry",
            "KOLION" to "Kolion","MDC" to "MedicCoin","CAIX" to "CAIx","RC" to "Russiacoin","PQT" to "PAquarium","XCJ" to "CoinJob",
            "DPAY" to "DelightPay","RADI" to "RadicalCoin","WASH" to "WashingtonCoin","LOC" to "Loco",
            "ARCH" to "ArchCoin","BTCZ" to "BitcoinZ","HYP" to "Hyperstake","SMAC" to "Social Media","GSX" to "GlowShares","J" to "JoinCoin",
            "XTC" to "TileCoin","ELTC2" to "eLTC","GSY" to "GenesysCoin","SAR" to "SARCoin",
            "UMC" to "Umbrella","HAZE" to "HazeCoin","XCN" to "Cryptonite","KIN" to "Kin",
            "ERR" to "ErrorCoin","R" to "Revain","BOLI" to "BolivarCoin","ELC" to "Elacoin","GML" to "GameLeagueCoin",
            "LOG" to "Wood","RISE" to "Rise","SWEET" to "SweetStake",
            "XCO" to "XCoin","U" to "Ucoin","HBN" to "HoboNickels","NTRN" to "Neutron",
            "INV" to "Invictus","XCP" to "CounterParty","ERT" to "Esports.com",
            "LUX" to "BitLux","GAME" to "Gamecredits","ELE" to "Elementrem",
            "APC" to "AlpaCoin","ZUR" to "Zurcoin","XCR" to "Crypti","VOISE" to "Voise","CHIP" to "Chip","AVT" to "AventCoin",
            "XCS" to "CybCSec","CCT*" to "Crystal Clear Token ","TAB" to "MollyCoin","XCT" to "C-Bits","ECHT" to "e-Chat","MUE" to "MonetaryUnit","KICK" to "KickCoin",
            "FGZ" to "Free Game Zone","EA" to "EagleCoin","ERY" to "Eryllium","HBT" to "Hubiit","PIGGY" to "Piggy","MAPC" to "MapCoin",
            "OBITS" to "Obits","DNET" to "Darknet","EC" to "Eclipse","FRC" to "FireRoosterCoin","AGRS" to "Agoras Token",
            "NPX" to "Napoleon X","PEC" to "PeaceCoin","CKC" to "Clockcoin","SRT" to "Scrypto","DFT" to "Draftcoin","FRE" to "FreeCoin",
            "ARCO" to "AquariusCoin","ZOI" to "Zoin","HUGE" to "BigCoin","ELM" to "Elements",
            "BVC" to "BeaverCoin","TAG" to "TagCoin","XNA" to "DeOxyRibose","PKT" to "Playkey","BITS" to "BitstarCoin","EBTC" to "eBTC","SLG" to "SterlingCoin","APEX" to "ApexCoin",
            "HSP" to "Horse Power","MDT" to "Midnight ","GMX" to "Goldmaxcoin","BamitCoin" to "BAM","BEN" to "Benjamins","XNC" to "XenCoin","VERI" to "Veritaseum","TRA" to "Tetra",
            "INF8" to "Infinium-8","UTIL" to "Utility","TODAY" to "TodayCoin","CABS" to "CryptoABS","SOON" to "SoonCoin",
            "TAJ" to
                    "TajCoin","MONETA" to "Moneta","CCRB" to "CryptoCarbon","HSR" to "Hshare","RADS" to "Radium",
            "TAK" to "TakCoin","HEDG" to "Hedgecoin",
            "KCN" to "Kencoin","DRACO" to "DT Token","TRC" to "TerraCoin","GXC" to "Gx",
            "VSL" to "vSlice","EARTH" to "Earth Token",
            "SLING" to "Sling","EQ" to "EQUI","FRK" to "Franko",
            "CRAVE" to "CraveCoin","MONA" to "MonaCoin","ELS" to "Elysium",
            "FLAP" to "Flappy","TAM" to "TamaGucci","XNG" to "Enigma",
            "CORE" to "Core Group Asset","ELT" to "Eloplay","SLM" to "SlimCoin",
            "NDC" to "NeverDie","PRES" to "President Trump","SUB*" to "Subscriptio",
            "BET" to "BetaCoin","FRN" to "Francs","WBB" to "Wild Beast","TAP" to "TappingCoin","RICE" to "RiceCoin",
            "APT" to "Aptcoin","PEN" to "PenCoin","CORAL" to "CoralPay","ARGUS" to "ArgusCoin",
            "XTZ" to "Tezos","FSC2" to "FriendshipCoin",
            "MINEX" to "Minex","KTK" to "KryptCoin","SENSE" to "Sense Token",
            "JNS" to "Janus","TRI" to "Triangles","VMC" to "VirtualMining",
            "STHR" to "Stakerush","DIEM" to "CarpeDiemCoin",
            "MTLM3" to "Metal Music v3",
            "MUU" to "MilkCoin","GGS" to "Gilgam","SLR" to "SolarCoin","SFC" to "Solarflarecoin","TRK" to "TruckCoin","OPP" to "Opporty",
            "TAT" to "Tatiana","SLS" to "SaluS","SCOR" to "Scorista",
            "APX" to "Apx","BITZ" to "Bitz","EFL" to "E-Gulden","C2" to "Coin.2","SMART" to "SmartCash","SFE" to "Safecoin","COIN" to "Coin",
            "VAPOR" to "Vaporcoin","RUST" to "RustCoin","EDRC" to "EDRCoin",
            "LIR" to "Let it Ride","HMP" to "HempCoin","OPT" to "Opus",
            "VSX" to "Vsync","PEPECASH" to "Pepe Cash","SCOT" to "Scotcoin","QWARK" to "Qwark",
            "DETH" to "DarkEther","INCNT" to "Incent","HMQ" to "Humaniq","KNC" to "Kyber Network","METAL" to "MetalCoin","HIRE*" to "BitHIRE",
            "SNRG" to "Synergy","8S" to "Elite 888","CVCOIN" to "Crypviser","PEX" to "PosEx",
            "LIV" to "LiviaCoin","GRC" to "GridCoin","ISL" to "IslaCoin","WBTC" to "wBTC",
            "SPRTS" to "Sprouts","SSTC" to "SunShotCoin","ADA" to "Cardano","TIME" to "Time",
            "GAM" to "Gambit coin","DKC" to "DarkKnightCoin","GRE" to "GreenCoin","PPC" to "PeerCoin",
            "CVC" to "Civic","PX" to "PXcoin","ADC" to "AudioCoin","SNGLS" to "SingularDTV","LTA" to "Litra",
            "XNX" to "XanaxCoin","MAT*" to "Manet","XHI" to "HiCoin",
            "CC" to "CyberCoin","GRF" to "Graft Network","TRV" to "Travel","ZCC" to "ZCC",
            "WSH" to "Wish Finance","LTB" to "Litebar ","GAP" to "Gapcoin","LTCD" to "LitecoinDark","FLO" to "FlorinCoin","SCASH" to "SpaceCash","CLOUT" to "Clout","CF" to "Californium"
            ,"LTC" to "Litecoin","SIGT" to "Signatum","TEAM" to "TeamUP","FLP" to "Gameflip","TRX" to "Tronix","ZOOM" to "ZoomCoin","LBTC" to "LiteBitcoin","LTD" to "Limited","NUM" to "NumbersCoin","PBKX" to "Bankex",
            "MAID" to "MaidSafe","SIGU" to "Singular","GAS" to "Gas","CJ" to "CryptoJacks","TRIG" to "Trigger","WEALTH" to "WealthCoin","FFC" to "FireflyCoin","PULSE" to "Pulse","EQB" to "Equibit","FONZ" to "FonzieCoin","2015" to "2015 coin","SFR" to "SaffronCoin",
            "ATCC" to "ATC","COV*" to "CovenCoin","ANTC" to "AntiLitecoin","FAIR" to "FairCoin","RKC" to "Royal Kingdom",
            "BELA" to "BelaCoin","UNAT" to "Unattanium","FLT" to "FlutterCoin",
            "N7" to "Number7","LTH" to "Lathaan","BIGUP" to "BigUp","GRM" to "GridMaster","XBOT" to "SocialXbotCoin","TWIST" to "TwisterCoin","ADL" to "Adelphoi",
            "MUDRA" to "MudraCoin","SMSR" to "Samsara","POST" to "PostCoin",
            "GROW" to "GrownCoin","CS" to "CryptoSpots","MZC" to "MazaCoin",
            "ZCL" to "ZClassic","BRIT" to "BritCoin","BIOB" to "BioBar","NOBL" to "NobleCoin","XBC" to "BitcoinPlus","GAY" to "GayCoin","MARYJ" to "MaryJane",
            "KING" to "King93","FLX" to "Flash","ADN" to "Aiden","WMC" to "WMCoin","MIL" to "Milllionaire","GLA" to "Gladius","BLOCKPAY" to "BlockPay",
            "HAC" to "Hackspace Capital","FLY" to "FlyCoin","DEA" to "Degas",
            "MIN" to "Minerals","KRAK" to "Kraken","BRONZ" to "BitBronze","GLC" to "GlobalCoin",
            "IML" to "IMMLA","PPP" to "PayPie","GHOUL" to "Ghoul","HGT" to "Hello Gold",
            "GRS" to "Groestlcoin ","GLD" to "GoldCoin","GREXIT" to "GrexitCoin",
            "GRT" to "Grantcoin","BEST" to "BestChain","NOTE" to "Dnotes","CPC" to "CapriCoin",
            "POSW" to "PoSWallet","AEON" to "AeonCoin",
            "SWT" to "Swarm City Token","CWXT" to "CryptoWorldXToken","STAR" to "Starbase","ARI*" to "BeckSang","CHASH" to "CleverHash","1CR" to "1Credit","EQM" to "Equilibrium","PPT" to "Populous","NICE" to "NiceCoin","URO" to "UroCoin","MIS" to "MIScoin",
            "ANTI" to "Anti Bitcoin","WSX" to "WeAreSatoshi",
            "GRW" to "GrowthCoin","ADT" to "AdToken","NET*" to "Nimiq Exchange Token","STEEM" to "Steem",
            "LTS" to "Litestar","DBIC" to "DubaiCoin","XNC*" to "Numismatic Collections",
            "BTPL" to "Bitcoin Planet","OPES" to "Opes","TAGR" to "Think And Get Rich",
            "JBS" to "JumBucks","HRB" to "Harbour DAO","BLAS" to "BlakeStar",
            "ODN" to "Obsidian","LANA" to "LanaCoin","IMS" to "Independent Money System",
            "SKR*" to "Skrilla Token","STOCKBET" to "StockBet","MIV" to "MakeItViral",
            "WAND" to "WandX","HAL" to "Halcyon","NOO" to "Noocoin","ADX" to "AdEx","MOOND" to "Dark Moon",
            "START" to "StartCoin","REC" to "Regalcoin","TFL" to "True Flip Lottery",
            "PPY" to "Peerplays","BLOCK" to "BlockNet","HXT" to "HextraCoin","TRIP" to "Trippki","POLL" to "ClearPoll","RED" to "Redcoin","MCI" to "Musiconomi",
            "DVC" to "DevCoin","SQL" to "Squall","ADZ" to "Adzcoin","2GIVE" to "2GiveCoin","EQT" to "EquiTrader","BLITZ" to "BlitzCoin","REE" to "ReeCoin","ZNA" to "Zenome","AUR" to "Aurora","NIC" to "NewInvestCoin",
            "DEM" to "eMark","AURS" to "Aureus","QVT" to "Qvolta","XSI" to "Stability Shares","IMX" to "Impact","HIRE" to "HireMatch",
            "I0C" to "I0coin","LNK" to "Ethereum.Link","QORA" to "QoraCoin","AUT" to
                    "Autoria","GOTX" to "GothicCoin","HXX" to "HexxCoin","XBS" to "Bitstake","BTCRY" to "BitCrystal","WGC" to "World Gold","AC" to "Asia","SQP" to "SqPay",
            "THNX" to "ThankYou","ZNE" to "ZoneCoin","MCN" to "MonetaVerde","VRC" to "VeriCoin",
            "AE" to "Aeternity","IXC" to "IXcoin",
            "SKB" to "SkullBuzz","LTCR" to "LiteCreed","INSANE" to "InsaneCoin",
            "ALTOCAR" to "AltoCar","MCO" to "Monaco","VLTC" to "VaultCoin","DASH" to "Dash",
            "42" to "42","TECH" to "TechCoin","DES" to "Destiny","LDOGE" to "LiteDoge",
            "MTH" to "Monetha","PDC" to "Project Decorum","CJC" to "CryptoJournal",
            "KRONE" to "Kronecoin","DCS." to "deCLOUDs","XSP" to "PoolStamp","ARPA" to "ArpaCoin",
            "XBY" to "XtraBYtes","ODNT" to "Old Dogs New Tricks","AM" to "AeroMe",
            "CSNO" to "BitDice","IMPS" to "Impulse","EKN" to "Elektron","NZC" to "NewZealandCoin",
            "YBC" to "YbCoin","EMPC" to "EmporiumCoin","FIRST" to "FirstCoin","MTK" to "Moya Token",
            "EKO" to "EkoCoin","GLX" to "GalaxyCoin","NODE" to "Node","TESLA" to "TeslaCoilCoin",
            "MTL" to "Metal","NXTTY" to "NXTTY","REP" to "Augur","AR" to "Cappasity","REQ" to "Request Network","RING" to "RingCoin",
            "WOLF" to "Insanity","XST" to "StealthCoin","MTN" to "TrackNetToken",
            "DIGS" to "Diggits","AV" to "Avatar","TRUMP" to "TrumpCoin","VRM" to "Verium",
            "SHLD" to "ShieldCoin","XMG" to "Coin Magi","AIB" to "AdvancedInternetBlock",
            "WGO" to "WavesGO","LTCX" to "LitecoinX","BUK" to "CryptoBuk",
            "AUTH" to "Authoreon","LC" to "Lutetium","MTR" to "MasterTraderCoin",
            "REV" to "Revenu","MNC" to "MinCoin","LYB" to "LyraBar","INFX" to "Influxcoin",
            "VRP" to "Prosense.tv","MND" to "MindCoin","WGR" to "Wagerr",
            "LYC" to "LycanCoin","MARS" to "MarsCoin ","ZNT" to "OpenZen",
            "BIOS" to "BiosCrypto","REX" to "REX","MNE" to "Minereum","SYNC" to "SyncCoin","XUC*" to "UCash","VRS" to "Veros",
            "SALT" to "Salt Lending","BRDD" to "BeardDollars","IXT" to "iXledger","UNITS" to "GameUnits","WOLK" to "Wolk",
            "STCN" to "Stakecoin","RPC" to "RonPaulCoin","EVC" to "Eventchain",
            "BOB" to "Bob","CASH*" to "Cash Poker Pro","TELL" to "Tellurion","MTX" to "Matryx",
            "SPORT" to "SportsCoin","GRAM" to "Gram","VOOT" to "VootCoin",
            "POLY" to "PolyBit","MARV" to "Marvelous","RVT" to "Rivetz","ZNY" to "BitZeny",
            "UFO" to "UFO","TDFB" to "TDFB","NTC" to "NineElevenTruthCoin","LBC" to "LBRY Credits",
            "XGB" to "GoldenBird","XMR" to "Monero","EFYT" to "Ergo","XMS" to "Megastake",
            "ZYD" to "ZayedCoin","SAND" to "BeachCoin","KMD" to "Komodo","MNM" to "Mineum",
            "SMLY" to "SmileyCoin","INXT" to "Internxt","WRC" to "Worldcore",
            "BOG" to "Bogcoin","SKY" to "Skycoin","LUCKY" to "LuckyBlocks (LUCKY)",
            "MARX" to "MarxCoin","SOCC" to "SocialCoin","SPACE" to "SpaceCoin","GOOD" to "GoodCoin","WAN" to "Wanchain","1337" to "1337",
            "SEL" to "SelenCoin","YOVI" to "YobitVirtualCoin","WC" to "WhiteCoin",
            "ARNA*" to "ARNA Panacea","ORLY" to "OrlyCoin","MYST*" to "MysteryCoin",
            "JOBS" to "JobsCoin","AIR" to "AirToken","NUBIS" to "NubisCoin","ACC" to "AdCoin",
            "FAME" to "FameCoin","SEN" to "Sentaro","BTM*" to "Bytom","OLYMP" to
                    "OlympCoin","ZBC" to "Zilbercoin","DGDC" to "DarkGold","CRAB" to
                    "CrabCoin","PUT" to "PutinCoin","XMY" to "MyriadCoin","POE" to "Po.et",
            "ACE" to "TokenStars","CDN" to "Canada eCoin","YMC" to "YamahaCoin",
            "EAGS" to "EagsCoin","MNT" to "GoldMint","LSD" to "LightSpeedCoin",
            "NTM" to "NetM","BON" to "BonesCoin","SEQ" to "Sequence","DBIX" to "DubaiCoin","ILC" to "ILCoin","QSLV" to
                    "Quicksilver coin","SPOTS" to "Spots","VLT" to "Veltor","NTO" to "Fujinto",
            "DGORE" to "DogeGoreCoin","XCRE" to "Creatio","GUNS" to "GeoFunders","ART*" to "Maecenas",
            "BIC" to "Bikercoins","ATB" to "ATB coin","MNY" to "Monkey","PARA" to "ParanoiaCoin",
            "CDT" to "CoinDash","TKN" to "TokenCard  ","BOS" to "BOScoin",
            "WAX" to "Worldwide Asset eXchange","PAYP" to "PayPeer","COMM" to "Community",
            "MYB" to "MyBit","PLANET" to "PlanetCoin","WAY" to "WayCoin","BSTAR" to "Blackstar",
            "DBTC" to "DebitCoin","GRAV" to "Graviton","XSEED" to "BitSeeds","SOLE" to "SoleCoin",
            "XGR" to "GoldReserve","MYC" to "MayaCoin","KGC" to "KrugerCoin",
            "NEBL" to "Neblio","ZSC" to "Zeusshield","LSK" to "Lisk","BOU" to "Boulle",
            "MEGA" to "MegaFlash","NETC" to "NetworkCoin","MNZ" to "Monaize","ACN" to "AvonCoin",
            "SPA" to "SpainCoin","ZSE" to "ZSEcoin","RPX" to "Red Pulse",
            "EVX" to "Everex","CDX" to "Cryptodex","007" to "007 coin","UNITY" to "SuperNET",
            "TEC" to "TeCoin","PRIX" to "Privatix","WRT" to "WRTcoin","PINKX" to
                    "PantherCoin","NAS2" to "Nas2Coin",
            "FUZZ" to "Fuzzballs","CLINT" to "Clinton","TKS" to "Tokes",
            "ACP" to "Anarchists Prime","SPC" to "SpinCoin","COB" to "Cobinhood",
            "TKT" to "Crypto Tickets","GLYPH" to "GlyphCoin","RIYA" to "Etheriya",
            "COC" to "Community","XAI" to "SapienceCoin","OCL" to "Oceanlab",
            "XRA" to "Ratecoin","GOON" to "Goonies","DDF" to "Digital Developers Fund","ACT" to "ACT","COE" to "CoEval","PIE" to "Persistent Information Exchange",
            "MOIN" to "MoinCoin","POT" to "PotCoin","LMC" to "LomoCoin",
            "XRB" to "RaiBlocks","C20" to "Crypto20","ATL" to "ATLANT",
            "ATM" to "Autumncoin","PIVX" to "Private Instant Verified Transaction","ROOTS" to "RootProject",
            "IFC" to "Infinite","LENIN" to "LeninCoin",
            "TEK" to "TekCoin","BIP" to "BipCoin","XRE" to "RevolverCoin","DUB" to "DubCoin",
            "MBI" to "Monster Byte Inc","RDD" to "ReddCoin",
            "ROOT" to "RootCoin","BIS" to "Bismuth","SPM" to "Supreme","ATOM*" to "Cosmos",
            "ANC" to "Anoncoin","2BACCO" to "2BACCO","XXX" to "XXXCoin",
            "POWR" to "Power Ledger","SPN" to "Spoon","SKIN" to "Skincoin","ATS" to
                    "Authorship","AND" to "AndromedaCoin","MSC" to "MasterCoin","BBCC" to
                    "BaseballCardCoin","BCF" to "BitcoinFast","XAS" to
                    "Asch","SANDG" to "Save and Gain","CON" to "Paycon","BTTF" to
                    "Coin to the Future","GOLOS" to "Golos","PIO" to
                    "Pioneershares","NEBU" to "Nebuchadnezzar",
            "1ST" to "FirstBlood","TER" to "TerraNovaCoin","CETI" to
                    "CETUS","XRL" to "Rialto.AI","BCH" to "Bitcoin Cash","SYNX" to
                    "Syndicate","GBRC" to "GBR","XAU" to "XauCoin","EPY" to
                    "Empyrean","ILCT" to "ILCoin Token","TES" to "TeslaCoin",
            "SPR" to "Spreadcoin","MCRN" to "MacronCoin","BTA" to "Bata","ATX" to
                    "ArtexCoin","COR" to "Corion","VISIO" to "Visio","BTB" to "BitBar","SMNX" to
                    "SMNX","SPT" to "Spots","FUCK" to "Fuck Token",
            "SOUL" to "SoulCoin","XRP" to "Ripple","BTC" to "Bitcoin",
            "FIST" to "FistBump","RDN" to "RadonPay","BTD" to "Bitcloud",
            "OMNI" to "Omni","NYC" to "NewYorkCoin","FIBRE" to "FIBRE","KRB" to "Karbowanec",
            "UR" to "UR","RIPO" to "RipOffCoin","XLB" to
                    "LibertyCoin","YAC" to "YAcCoin","BTE" to
                    "ByteCoin","MBT" to "Multibot","LGD" to "Legends Cryptocurrency",
            "XLC" to "LeviarCoin","KRC" to "KRCoin","PZM" to
                    "Prizm","BCN" to "ByteCoin","COV" to "Covesting","SPX" to
                    "Specie","DUO" to "ParallelCoin","BTG" to "BitGem",
            "MOBI" to "Mobius","IFT" to
                    "InvestFeed","PIX" to "Lampix","COX" to "CobraCoin","EDC" to "EducoinV",
            "PTA" to "PentaCoin","OTX" to "Octanox","SCRPT" to
                    "ScryptCoin","LINDA" to "Linda","BCR" to "BitCredit","DTCT" to
                    "DetectorToken","MSP" to "Mothership","GEN" to "Genstake","PTC" to
                    "PesetaCoin","CZC" to "Crazy","VIBE" to "VIBEHub",
            "HKG" to "Hacker Gold","PRIME" to "PrimeChain","GEO" to "GeoCoin",
            "CREVA" to "Creva","DGMS" to "Digigems","FOREX" to
                    "ForexCoin","TPG" to "Troll Payment","PCM" to "Procom","VPRC" to
                    "VapersCoin","LIMX" to "LimeCoinX","EXCL" to
                    "Exclusive","MMC" to "MemoryCoin","EDG" to "Edgeless","ANT" to
                    "Aragon","CIN" to "CinderCoin","STR*" to "StarCoin","BTM" to
                    "BitMark","LXC" to "LibrexCoin","MST" to "MustangCoin","KAT" to
                    "KATZcoin","NYAN" to "NyanCoin","HALLO" to "Halloween","COOL" to
                    "CoolCoin","NEVA" to "NevaCoin","BUZZ" to
                    "BuzzCoin","DUX" to "DuxCoin","NXTI" to "NXTI","BCX" to
                    "BattleCoin","XLM" to "Stellar","SDC" to "ShadowCash","FJC" to
                    "FujiCoin","PART" to "Particl","IWT" to "IwToken","BCY" to
                    "BitCrystals","DANK" to "DarkKush","SUPER" to "SuperCoin","CIR" to
                    "CircuitCoin","SUMO" to "Sumokoin","CCC" to
                    "CCCoin","RBIT" to "ReturnBit","EUC" to
                    "Eurocoin","TRUST" to "TrustPlus","BLAZR" to
                    "BlazerCoin","BTQ" to "BitQuark","PCS" to "Pabyosi","BTX*" to "BitcoinTX","BNB" to
                    "Binance","BNC" to "Benjacoin","LAB" to
                    "CoinWorksCoin","SEEDS" to "SeedShares","ACES" to "AcesCoin",
            "SWIFT" to "BitSwift","BTS" to "Bitshares","NBL" to "Nybble",
            "ARBI" to "Arbi","EDO" to "Eidoo","ICASH" to "ICASH","XLR" to
                    "Solaris","INSN" to "Insane","RYCN" to "RoyalCoin 2.0",
            "KLC" to "KiloCoin","XFC" to "Forever","EMIGR" to
                    "EmiratesGoldCoin","HVCO" to "High Voltage","HZ" to
                    "Horizon","SONG" to "Song","STALIN" to "StalinCoin","SC" to "Siacoin",
            "LEPEN" to "LePenCoin","KURT" to
                    "Kurrent","GBIT" to "GravityBit","CINNI" to "CINNICOIN",
            "EDR" to "E-Dinar","SUB" to "Substratum Network","UET" to
                    "Useless Ethereum Token","ONX" to "Onix","BTX" to
                    "Bitcore","HEAT" to "Heat Ledger","SH" to "Shilling","ROK" to
                    "Rockchain","CHOOF" to "ChoofCoin","PNC" to
                    "PlatiniumCoin","CTC" to "CarterCoin","BET*" to "DAO.casino","BRAIN" to
                    "BrainCoin","ABC" to "AB-Chain","YAY" to "YAYcoin","DOT" to
                    "Dotcoin","BTZ" to "BitzCoin","PND" to "PandaCoin","NBT" to
                    "NuBits","AHT" to "Ahoolee","CCN" to "CannaCoin","LRC" to
                    "Loopring","DOV" to "DonationCoin","SDP" to
                    "SydPakCoin","TENNET" to
                    "Tennet","GEMZ" to "Gemz Social","SP" to "Sex Pistols","POINTS" to
                    "Cryptsy Points","XWC" to "WhiteCoin","FRAC" to
                    "FractalCoin","ARENA" to "Arena","COVAL" to
                    "Circuits of Value","IGNIS" to "Ignis","HVC" to
                    "HeavyCoin","JWL" to "Jewels","SCORE" to "Scorecoin","BTMI" to
                    "BitMiles","ULTC" to "Umbrella","FDC" to
                    "FoodCoin","VEE" to "BLOCKv","CASH" to
                    "CashCoin","RIC" to "Riecoin","EOC" to "EveryonesCoin",
            "KUBO" to "KubosCoin","GPL" to "Gold Pressed Latinum","WARP"
                    to "WarpCoin","STORJ" to "Storj","AHT*" to "Bowhead Health","ROS" to "ROS",
            "FUNC" to "FunCoin","BHC" to
                    "BighanCoin",
            "NMB" to "Nimbus","PNK" to "SteamPunk","VEG" to "BitVegan","NSR" to "NuShares",
            "DIM" to "DIMCOIN","FC" to "Facecoin",
            "NMC" to "NameCoin","365" to "365Coin","SWING" to
                    "SwingCoin","BNT" to "Bancor Network Token","SJCX" to "StorjCoin","QCN" to "Quazar",
            "ZRC" to "ZrCoin","CND*" to "Canada eCoin","MOTO" to "Motocoin","LAT" to
                    "Latium","ASAFE" to "Allsafe","DIME" to "DimeCoin","FLIK" to
                    "FLiK","PLNC" to "PLNCoin","ZXT" to "Zcrypt","SUP" to
                    "Supcoin","CLOAK" to "CloakCoin","AMIS" to "AMIS", "FIND" to
                    "FindCoin","CCX" to "CoolDarkCoin","CRBIT" to
                    "Creditbit ","CTO" to "Crypto","WABI" to "WaBi","GJC" to
                    "Global Jobcoin","CSMIC" to "Cosmic","RT2" to
                    "RotoCoin","MGO" to "MobileGo","BNX" to "BnrtxCoin","SUR" to "Suretly",
            "CAN*" to "CanYaCoin","DCC" to "DarkCrave","MMXIV" to
                    "MaieutiCoin","VEN" to "Vechain",
            "EVENT" to "Event Token","CTR" to
                    "Centra","CNC" to "ChinaCoin","GPU" to "GPU",
            "XDE2" to "XDE II","FUEL" to "Etherparty","HVN" to "Hive","CND" to
                    "Cindicator","OSC" to "OpenSourceCoin","MAC" to
                    "MachineCoin","QTL" to "Quatloo","LAZ" to
                    "Lazarus","CRYPT" to "CryptCoin","BYC" to
                    "ByteCent","CTT" to "CodeTract","888" to
                    "Octocoin","SAT2" to "Saturn2Coin","EON" to
                    "Exscudo","MAD" to "SatoshiMadness","INCP" to
                    "InceptionCoin","SNOV" to
                    "Snovio","STORM" to "Storm","CREA" to
                    "CreativeChain","TRON" to "Positron","BOMB" to
                    "BombCoin","IEC" to "IvugeoEvolutionCoin",
            "STEPS" to "Steps", "ASN" to
                    "Ascension","VEC2" to "VectorCoin 2.0 ",
            "S8C" to "S88","HPC" to "HappyCoin",
            "MAG" to "Magos","FX" to "FCoin",
            "GRWI" to "Growers International","SOJ" to "Sojourn",
            "XWT" to "World Trade Funds","CTX" to
                    "CarTaxi","MILO" to "MiloCoin","BUCKS" to "SwagBucks","RCC" to "Reality Clash","NBIT" to "NetBit","DTB" to
                    "Databits","DCK" to "DickCoin","ABY" to "ArtByte","EOS" to "EOS","VERSA" to
                    "Versa Token","DTC" to "DayTrader","AMB" to
                    "Ambrosus","BOTS" to "ArkDAO",
            "OBS" to "Obscurebay","ZECD" to "ZCashDarkCoin",
            "NMR" to "Numerai","PYC" to "PayCoin","AMC" to "AmericanCoin","CALC"
                    to "CaliphCoin","CNL" to "ConcealCoin","FUN" to "FunFair","DCN" to
                    "Dentacoin","CACH" to "Cachecoin","VIRAL" to
                    "Viral","WEB" to "Webcoin","CHAO" to "23 Skidoo","AST" to
                    "AirSwap","JKC" to "JunkCoin",
            "MXT" to "MartexCoin","CNO" to "Coino",
            "GBYTE" to "Byteball","GDC" to "GrandCoin","SIB"
                    to "SibCoin","CIRC" to "CryptoCircuits","LTBC" to "LTBCoin","PROC" to
                    "ProCurrency","CHA" to "Charity","DCR" to
                    "Decred","RCN*" to "RCoin", "CURE" to
                    "Curecoin", "GOAT" to "Goat", "OMA" to "OmegaCoin", "TBCX" to "TrashBurn",
            "XQN" to "Quotient", "RZR" to
                    "RazorCoin", "PHR" to "Phreak",
            "PBC" to "PabyosiCoin", "EZC" to
                    "EZCoin", "CHC" to "ChainCoin",
            "QTZ" to "Quartz", "AXIOM" to
                    "Axiom","ZRX" to "0x","DCT" to "Decent",
            "SIFT" to
                    "Smart Investment Fund Token","PHS" to
                    "PhilosophersStone","NTCC" to "NeptuneClassic","BERN" to
                    "BERNcash","MAR" to "MarijuanaCoin","OMC" to
                    "OmniCron","BSC" to "BowsCoin",
            "CNT" to "Centurion","RCN" to "Ripio","OPTION"
                    to "OptionCoin","BSD" to "BitSend","8BIT" to "8BIT","LFC" to "BigLifeCoin","NXC" to "Nexium",
            "MAT" to "MiniApps",
            "ETBS" to "EthBits","ANAL" to "AnalCoin","DB" to "DarkBit","611" to "SixEleven",
            "NXE" to "NXEcoin","PYN" to "Paycentos","CHAT" to "ChatCoin",
            "OMG" to "OmiseGo","DNA" to "Encrypgen","DCY" to "Dinastycoin","CNX" to "Cryptonex",
            "TUR" to "Turron","RHEA" to "Rhea","ECC" to "E-CurrencyCoin",
            "AMP" to "Synereo","MAX" to "MaxCoin","ACID" to "AcidCoin","UNIQ" to "Uniqredit",
            "PSB" to "PesoBit","BBR" to "Boolberry","MRP" to
                    "MorpheusCoin","GUE" to "GuerillaCoin","MINE" to "Instamine Nuggets","VOLT" to "BitVolt","ZLQ" to
                    "ZLiteQubit","CYC" to "ConSpiracy Coin ","DTT" to
                    "DreamTeam Token","BBT" to "BrickBlock","AMS" to "Amsterdam","EZM" to "EZMarket",
            "UBIQ" to "Ubiqoin","NIMFA" to
                    "Nimfamoney","AMT" to "Acumen","CHIEF" to "TheChiefCoin","MRS" to
                    "MarsCoin","MONEY" to "MoneyCoin","DP" to
                    "DigitalPrice","ENTER" to "EnterCoin (ENTER)","MRT" to
                    "MinersReward","NANAS" to "BananaBits","RCX" to "RedCrowCoin",
            "FC2" to "Fuel2Coin","MRSA" to "MrsaCoin","IPC" to "ImperialCoin","CYG" to
                    "Cygnus","ROCK" to "Ice Rock Mining","UNIT" to
                    "Universal Currency","TRIBE" to "TribeToken","TPAY" to
                    "TrollPlay","DT" to "DarkToken","MRV" to "Macroverse",
            "EVIL" to "EvilCoin", "PSI" to "PSIcoin",
            "BCCOIN" to "BitConnect","FLASH" to "FLASH coin","RNC" to
                    "ReturnCoin","ETC" to "Ethereum Classic","CRNK" to "CrankCoin","404" to
                    "404Coin","AMY" to "Amygws",
            "DRKC" to "DarkCash","TOM" to "Tomahawkcoin",
            "CBD" to "CBD Crystals", "BMXT" to
                    "Bitmxittz","BMC" to "Blackmoon Crypto","NRB" to
                    "NoirBits","MRY" to "MurrayCoin","ARDR" to
                    "Ardor","WEX" to "Wexcoin","PBT" to
                    "Primalbase","LATO"
                    to "LAToken","NRC" to "Neurocoin","OC" to
                    "OrangeCoin", "CUBE" to "DigiCube","BST" to
                    "BitStone","NXS" to "Nexus","ECO" to "ECOcoin"
            ,"LGBTQ" to "LGBTQoin","GUP" to "Guppy","NXT"
                    to "Nxt","WORM" to "HealthyWorm","TIA" to
                    "Tianhe","NAN" to "NanoToken","SHADE" to
                    "ShadeCoin","WISC" to "WisdomCoin","ETH" to
                    "Ethereum ","IVZ" to "InvisibleCoin","NEOS" to
                    "NeosCoin","STA" to "Starta","ROUND" to
                    "RoundCoin","NUKE" to "NukeCoin","MLN" to
                    "Melon", "RIDE" to "Ride My Car", "TIC"
            to "TrueInvestmentCoin", "Z2" to "Z2",
            "TOR" to "TorCoin","B3" to
                    "B3","CYP" to "CypherPunkCoin","OK" to
                    "OKCash","USDE" to "UnitaryStatus Dollar","DNR" to
                    "Denarius","QBC" to "Quebecoin","SCL" to
                    "Social Nexus","FIL" to "FileCoin","TOT" to
                    "TotCoin","BAC*" to "LakeBanker","FRST" to
                    "FirstCoin","CARBON" to "Carboncoin","TIE" to
                    "Ties Network","CSC" to "CasinoCoin","HDG" to
                    "Hedge Token","DNT" to "district0x","SCN" to
                    "Swiscoin","AGS" to "Aegis","CRACK" to
                    "CrackCoin","DOGE" to "Dogecoin","INPAY" to
                    "InPay","PST" to "Primas" ,"CYT" to
                    "Cryptokenz","HEEL" to "HeelCoin","QTUM" to
                    "Qtum"
        )

        /**
         * Exchange table keyed by the upper-case exchange part of a symbol.
         * applyCryptoNameExchange looks up the part as written, while buildCryptoSearchList
         * uppercases it first, so a lowercase kraken is mapped only by the latter. CCCAGG has no
         * entry, so it reaches the quote unchanged.
         */
        val defaultExchangeNameMapping = mapOf("CRYPTOX" to
                "CryptoX","BITHUMB" to
                "Bithumb","ZAIF" to
                "Zaif","BTCMARKETS" to
                "BTCMarkets","LAKEBTC" to
                "LakeBTC","THEROCKTRADING"
                to "TheRockTrading","LYKKE" to
                "Lykke","VIABTC" to
                "ViaBTC","TIDEX" to
                "Tidex","COINBASE" to
                "Coinbase","CCEX" to
                "CCEX","COINSE" to
                "Coinse","VAULTORO" to
                "Vaultoro","ITBIT" to
                "itBit","TUXEXCHANGE" to
                "TuxExchange","BTER" to
                "BTER","COINONE" to
                "Coinone","COINROOM" to
                "Coinroom","KRAKEN" to
                "Kraken","POLONIEX" to
                "Poloniex","HUOBI" to
                "Huobi","QUADRIGACX" to
                "QuadrigaCX","BITSO" to
                "Bitso","QUOINE" to
                "Quoine","BTCXINDIA" to
                "BTCXIndia","LOCALBITCOINS"
                to "LocalBitcoins","BTCCHINA"
                to "BTCChina","BITBAY" to
                "BitBay","MERCADOBITCOIN" to
                "MercadoBitcoin","BLEUTRADE" to
                "Bleutrade","CCEDK" to
                "CCEDK","BITSTAMP" to
                "Bitstamp","BIT2C" to "Bit2C",
            "PAYMIUM" to "Paymium","GATECOIN" to
                    "Gatecoin","ETHEXINDIA" to
                    "EthexIndia","YACUNA" to
                    "Yacuna","HITBTC" to
                    "HitBTC","LIVECOIN" to
                    "LiveCoin","KORBIT" to
                    "Korbit","BITSQUARE" to
                    "BitSquare","BITFLYERFX"
                    to "bitFlyerFX","BITTREX" to
                    "BitTrex","BTCE" to
                    "BTCE" ,"GEMINI" to
                    "Gemini" ,"EXMO" to
                    "Exmo" ,"ETHERDELTA" to
                    "EtherDelta" ,"OKCOIN" to
                    "OKCoin" ,"YUNBI" to
                    "Yunbi" ,"LIQUI" to
                    "Liqui" ,"BTC38" to
                    "BTC38" ,"LUNO" to
                    "Luno" ,"WAVESDEX" to
                    "WavesDEX" ,"CEXIO" to
                    "Cexio" ,"BITFINEX" to
                    "Bitfinex" ,"BITMARKET" to
                    "BitMarket" ,"YOBIT" to
                    "Yobit" ,"NOVAEXCHANGE"
                    to "Novaexchange" ,
            "CHBTC" to
                    "CHBTC" ,"UNOCOIN" to
                    "Unocoin" ,"REMITANO" to
                    "Remitano" ,"JUBI" to
                    "Jubi" ,"COINCHECK" to
                    "Coincheck" ,"CRYPTOPIA" to
                    "Cryptopia","BINANCE" to
                    "Binance" ,"BITFLYER" to
                    "bitFlyer" ,"COINFLOOR"
                    to "Coinfloor"
        )

    }
}

/*
 * Holds named lists of ticker symbols, keeps every saved one in the shared list instanceAll, and
 * stores them as one JSON string in Setting.instance.stockWatchlists. The first time the companion
 * is touched, instanceAll is filled by loadAll, from settings or from the default asset when
 * nothing is stored. Changes go through save, delete, deleteAtIndex and move, which edit
 * instanceAll and then call saveAll to write it back and post a notification. stockWatchlistByName
 * turns a "type:name" string into a stored watchlist, or into an unsaved one built from all
 * watchlists or from portfolios.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class StockWatchlist {

    /**
     * Names are what counterpartInStorage, stockWatchlistByName and
     * stockWatchlistInStorageWithName match on, so two watchlists with the same name resolve to
     * whichever comes first in instanceAll.
     */
    var name = stringEmpty
    /**
     * May hold duplicates and mixed case; toStockQuoteList uppercases on output, while
     * distinctSymbolList and getAllDistinctSymbolList compare symbols exactly as stored.
     */
    var symbolList : MutableList<String> = mutableListOf()

    /**
     * Builds one new quote per entry, in order and with duplicates kept, so ["btc.x", "BTC.X"]
     * gives two quotes that both have symbol "BTC.X".
     */
    fun toStockQuoteList(): List<StockQuote> {
        val stockQuoteList = mutableListOf<StockQuote>()
        for (symbol in symbolList) {
            stockQuoteList.add(StockQuote().also {
                it.symbol = symbol.uppercase()
            })
        }
        return stockQuoteList
    }

    /**
     * Keys of a mutableMapOf keep first-insertion order, so ["A", "B", "A"] gives ["A", "B"]. The
     * result is a fresh list, and editing it does not touch symbolList.
     */
    val distinctSymbolList : List<String>
        get() {
            val symbolDictionary = mutableMapOf<String, String>()
            for (symbol in symbolList) {
                symbolDictionary[symbol] = "1"
            }
            return symbolDictionary.keys.toMutableList()
        }

    /**
     * A non-empty list is cleared in place, so any other holder of the same list object sees the
     * new contents. Symbols are copied as given, with no uppercasing or duplicate check.
     */
    fun fromStockQuoteList(stockQuoteList: List<StockQuote>) {
        if (symbolList.isEmpty()) {
            symbolList = mutableListOf()
        }
        else {
            symbolList.clear()
        }

        for (stockQuote in stockQuoteList)
        {
            symbolList.add(stockQuote.symbol)
        }
    }

    /**
     * Produces the "name" and "symbolList" keys that fromDictionary reads back, so the two must
     * change together.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["name"] = name
        dictionary["symbolList"] = symbolList
        return dictionary
    }

    /**
     * StockWatchlist neither overrides equals nor is a data class, so == here compares identity. A
     * copy with the same name and symbols is not "in storage".
     */
    val isInStorage: Boolean
        get() {
            for (watchlist in Companion.instanceAll)
            {
                if (watchlist == this) {
                    return true
                }
            }
            return false
        }

    /**
     * Matches by name only and returns the first hit in instanceAll order, or null when no stored
     * watchlist has this name.
     */
    fun counterpartInStorage(): StockWatchlist? {
        for (watchlist in Companion.instanceAll)
        {
            if (watchlist.name == name)
            {
                return watchlist
            }
        }
        return null
    }

    /**
     * Prefers the exact stored object and falls back to a same-name stored one. delete relies on
     * this to remove a watchlist given an unsaved copy.
     */
    fun stockWatchlistInStorage(): StockWatchlist? {
        return if (isInStorage) {
            this
        }
        else {
            counterpartInStorage()
        }
    }

    companion object {
        /**
         * Initialised on first companion access, so Setting.instance must already be readable by
         * then. Being a val, the list object never changes, and resets replace its contents
         * instead.
         */
        val instanceAll: MutableList<StockWatchlist> = loadAll()

        /**
         * Trims and swaps ":" for "-", because ":" separates type from name in strings such as
         * "wathclist:Main Watchlist". For example, " My:List " becomes "My-List".
         */
        fun normalizeWatchlistName(name: String): String {
            var normalizedName = name.trim()
            normalizedName = normalizedName.replace(":", "-")
            return normalizedName
        }

        /**
         * Skips a quote whose non-empty symbol is already in the list, using a case-sensitive
         * comparison. Quotes with an empty symbol are always appended, even if several are already
         * there.
         */
        fun smartAddStockQuote(stockQuote: StockQuote, stockQuoteList:MutableList<StockQuote>) {
            if (stockQuote.symbol.isNotEmpty()) {
                for (aStockQuote in stockQuoteList) {
                    if  (stockQuote.symbol == aStockQuote.symbol) {
                        return
                    }
                }
            }
            stockQuoteList.add(stockQuote)
        }

        /**
         * With storage empty this returns a new watchlist on every call, and none of them is added
         * to instanceAll.
         */
        fun getMainStockWatchlist(): StockWatchlist {
            return if (Companion.instanceAll.isNotEmpty()) {
                Companion.instanceAll[0]
            }
            else {
                StockWatchlist()
            }
        }

        // Property form of getMainStockWatchlist that callers use
        val mainStockWatchlist: StockWatchlist
            /**
             * The JvmName keeps this getter from clashing on the JVM with the
             * getMainStockWatchlist function of the same signature.
             */
            @JvmName("mainStockWatchlistValue") get() = getMainStockWatchlist()

        /**
         * Renamed for the same reason: a plain getInstanceAll would collide with the generated
         * getter of the instanceAll property.
         */
        @JvmName("instanceAllValue")
        fun getInstanceAll(): MutableList<StockWatchlist> = instanceAll

        /**
         * An empty name, an unknown watchlist name, or an unmatched portfolio name all fall back
         * to getMainStockWatchlist, so callers always get a watchlist back.
         */
        fun stockWatchlistByName(name: String): StockWatchlist {
            if (name.isNotEmpty()) {
                // The type part before the colon picks the branch, and the part after it is the
                // watchlist name.
                val watchlistTypeString = TextUtil.extractString(name, "(.+):")
                val watchlistName = TextUtil.extractString(name, ":(.+)")
                when (watchlistTypeString) {
                    // watchlist
                    "wathclist" -> {
                        // Builds an unsaved watchlist holding the distinct symbols of all stored
                        // watchlists. Editing it does not affect storage unless it is passed to
                        // save.
                        if (watchlistName == "[All Watchlists]") {
                            return StockWatchlist().also {
                                it.name = "[All Watchlists]"
                                it.symbolList = getAllDistinctSymbolList()
                            }
                        }
                        else {
                            for (stockWatchlist in Companion.instanceAll) {
                                if (watchlistName == stockWatchlist.name) {
                                    return stockWatchlist
                                }
                            }
                            return getMainStockWatchlist()
                        }
                    }
                    else -> {
                        // In this branch the portfolio match uses the whole name string, not the
                        // part after the colon.
                        val portfolioList = Portfolio.instanceAll
                        // portfolio
                        for (portfolio in portfolioList) {
                            if (portfolio.name == name) {
                                return StockWatchlist().also {
                                    it.name = portfolio.name
                                    it.symbolList = PortfolioUtil.portfolioSymbolList(portfolio).toMutableList()
                                }
                            }
                        }

                        // Checked only after no portfolio matched, so a portfolio literally named
                        // "[All Portfolios]" wins over the merged list.
                        if (name == "[All Portfolios]") {
                            return StockWatchlist().also {
                                it.name = name
                                it.symbolList = PortfolioUtil.portfolioListSymbolList(portfolioList)
                            }
                        }
                    }
                }
            }

            return getMainStockWatchlist()
        }

        /**
         * A limit of 0 or less means no limit. For example, with limit 2 and quotes A (an index),
         * B, C, D, the loop skips A, adds B and C, then stops at size 2.
         */
        fun mainStockWatchlistNonIndexStockQuoteList(limit: Int = 0): List<StockQuote> {
            val stockQuoteList = mutableListOf<StockQuote>()
            val mainStockWatchlist = getMainStockWatchlist()
            val mainStockWatchlistStockQuoteList = mainStockWatchlist.toStockQuoteList()
            for (stockQuote in mainStockWatchlistStockQuoteList) {
                if (stockQuote.isIndex()) {
                    continue
                }
                stockQuoteList.add(stockQuote)
                if (limit > 0) {
                    if (stockQuoteList.size >= limit) {
                        break
                    }
                }
            }
            return stockQuoteList
        }

        /**
         * Merges symbols across watchlists in instanceAll order, keeping each exact string once,
         * in order of first appearance.
         */
        fun getAllDistinctSymbolList(): MutableList<String> {
            val symbolDictionary = mutableMapOf<String, String>()
            for (watchlist in Companion.instanceAll) {
                for (symbol in watchlist.symbolList) {
                    symbolDictionary[symbol] = "1"
                }
            }
            return symbolDictionary.keys.toMutableList()
        }

        /**
         * The default set currently comes from the crypto asset; loadAll uses it whenever no
         * watchlists are stored.
         */
        fun defaultWachlistList(): MutableList<StockWatchlist> {
            return defaultMainCryptoWachlistList()
        }

        fun defaultMainStockWatchlistList(): MutableList<StockWatchlist> {
            val dictionaryList = Util.jsonListDecode(AppUtil.loadJsonFromAsset("json/defaultStockWatchlist.json"))
            return fromDictionaryList(dictionaryList)
        }

        /**
         * Along with the hard-coded lists, this sets two Setting fields to "wathclist:Main
         * Watchlist", which is the "type:name" form stockWatchlistByName parses.
         */
        fun defaultMainStockWatchlistList1(): MutableList<StockWatchlist> {
            val watchlistList = mutableListOf<StockWatchlist>()
            Setting.instance.stockScanWatchlistName = String.format("%s:%s", "wathclist", "Main Watchlist")
            Setting.instance.backtestingStocksWatchlistName = String.format("%s:%s", "wathclist", "Main Watchlist")

            val mainWatchlist = StockWatchlist().also {
                it.name = "Main Watchlist"
                it.symbolList = mutableListOf()
                it.symbolList.add("^DJI")
                it.symbolList.add("^IXIC")
                it.symbolList.add("^GSPC")
                it.symbolList.add("AAPL")
                it.symbolList.add("GOOG")
                it.symbolList.add("AMZN")
                it.symbolList.add("MSFT")
                it.symbolList.add("META")
                it.symbolList.add("NFLX")
                it.symbolList.add("TSLA")
                it.symbolList.add("NVDA")
                it.symbolList.add("AMD")
                it.symbolList.add("PDD")
                it.symbolList.add("LLY")
                it.symbolList.add("SPY")
                it.symbolList.add("TQQQ")
                it.symbolList.add("BRK-A")
                it.symbolList.add("BTC.X")
            }
            watchlistList.add(mainWatchlist)

            val majorCryptoWatchlist = StockWatchlist().also {
                it.name = Language.homeWidgetMajorCryptos
                it.symbolList = mutableListOf()
                it.symbolList.add("BTC.X")
                it.symbolList.add("ETH.X")
                it.symbolList.add("ADA.X")
                it.symbolList.add("XRP.X")
                it.symbolList.add("DOT.X")
                it.symbolList.add("BNB.X")
                it.symbolList.add("LTC.X")
                it.symbolList.add("LINK.X")
                it.symbolList.add("BCH.X")
                it.symbolList.add("XLM.X")
                it.symbolList.add("DOGE.X")
                it.symbolList.add("EOS.X")
                it.symbolList.add("XMR.X")
                it.symbolList.add("ETC.X")
                it.symbolList.add("ATOM.X")
                it.symbolList.add("TRX.X")
                it.symbolList.add("XTZ.X")
                it.symbolList.add("NEO.X")
            }
            watchlistList.add(majorCryptoWatchlist)

            // toMutableList copies the StockMapping list, so edits to this watchlist leave the
            // shared mapping unchanged.
            val dowComponentsWatchlist = StockWatchlist().also {
                it.name = "Dow Jones Components"
                it.symbolList = StockMapping.dowComponentStockSymbolList.toMutableList()
            }
            watchlistList.add(dowComponentsWatchlist)

            val spComponentsWatchlist = StockWatchlist().also {
                it.name = "S&P 500 Components"
                it.symbolList = StockMapping.spComponentStockSymbolList.toMutableList()
            }
            watchlistList.add(spComponentsWatchlist)

            return watchlistList
        }

        fun defaultMainCryptoWachlistList(): MutableList<StockWatchlist> {
            val dictionaryList = Util.jsonListDecode(AppUtil.loadJsonFromAsset("json/defaultCryptoWatchlist.json"))
            return fromDictionaryList(dictionaryList)
        }

        /**
         * Like the stock variant, this also points both Setting watchlist names at "wathclist:Main
         * Watchlist" before it builds the lists.
         */
        fun defaultMainCryptoWachlistList1(): MutableList<StockWatchlist> {
            val watchlistList = mutableListOf<StockWatchlist>()
            Setting.instance.stockScanWatchlistName = String.format("%s:%s", "wathclist", "Main Watchlist")
            Setting.instance.backtestingStocksWatchlistName = String.format("%s:%s", "wathclist", "Main Watchlist")

            val mainWatchlist = StockWatchlist().also {
                it.name = "Main Watchlist"
                it.symbolList = mutableListOf()
                it.symbolList.add("BTC.X")
                it.symbolList.add("ETH.X")
                it.symbolList.add("SOL.X")
                it.symbolList.add("BNB.X")
                it.symbolList.add("XRP.X")
                it.symbolList.add("STETH.X")
                it.symbolList.add("ADA.X")
                it.symbolList.add("DOGE.X")
                it.symbolList.add("AVAX.X")
                it.symbolList.add("ARB.X")
                it.symbolList.add("LINK.X")
                it.symbolList.add("OP.X")
                it.symbolList.add("SHIB.X")
                it.symbolList.add("TIA.X")
                it.symbolList.add("SUI.X")
                it.symbolList.add("DOT.X")
                it.symbolList.add("APT.X")
                it.symbolList.add("UNI.X")
                it.symbolList.add("POL.X")
                it.symbolList.add("MATIC.X")
                it.symbolList.add("TRX.X")
                it.symbolList.add("WBTC.X")
                it.symbolList.add("NEAR.X")
                it.symbolList.add("SEI.X")
                it.symbolList.add("PYTH.X")
                it.symbolList.add("BCH.X")
                it.symbolList.add("XLM.X")
                it.symbolList.add("ICP.X")
                it.symbolList.add("LTC.X")
                it.symbolList.add("IMX.X")
                it.symbolList.add("HBAR.X")
                it.symbolList.add("MANTLE.X")
                it.symbolList.add("CBETH.X")
                it.symbolList.add("RNDR.X")
                it.symbolList.add("ALT.X")
                it.symbolList.add("ONDO.X")
                it.symbolList.add("FIL.X")
                it.symbolList.add("LEO.X")
                it.symbolList.add("ATOM.X")
                it.symbolList.add("ETC.X")
                it.symbolList.add("ZETA.X")
                it.symbolList.add("INJ.X")
                it.symbolList.add("CRO.X")
                it.symbolList.add("GRT.X")
                it.symbolList.add("STX.X")
                it.symbolList.add("RUNE.X")
                it.symbolList.add("RONIN.X")
                it.symbolList.add("VET.X")
                it.symbolList.add("FLR.X")
                it.symbolList.add("DYDX.X")
            }
            watchlistList.add(mainWatchlist)

            val majorExchangesWatchlist = StockWatchlist().also {
                it.name = "Bitcoin on Major Exchanges"
                it.symbolList = mutableListOf()
                it.symbolList.add("BTC-USDBITFINEX.X")
                it.symbolList.add("BTC-USDCOINBASE.X")
                it.symbolList.add("BTC-USDBITSTAMP.X")
                it.symbolList.add("BTC-USDLAKEBTC.X")
                it.symbolList.add("BTC-USDGEMINI.X")
                it.symbolList.add("BTC-USDHITBTC.X")
                it.symbolList.add("BTC-USDPOLONIEX.X")
                it.symbolList.add("BTC-USDBITTREX.X")
                it.symbolList.add("BTC-USDITBIT.X")
                it.symbolList.add("BTC-USDKRAKEN.X")
                it.symbolList.add("BTC-USDGATECOIN.X")
                it.symbolList.add("BTC-USDQUOINE.X")
                it.symbolList.add("BTC-USDCEXIO.X")
                it.symbolList.add("BTC-USDEXMO.X")
                it.symbolList.add("BTC-USDOKCOIN.X")
                it.symbolList.add("BTC-USDCOINROOM.X")
                it.symbolList.add("BTC-USDYOBIT.X")
            }
            watchlistList.add(majorExchangesWatchlist)

            val majorTradingPairsOnBinance = StockWatchlist().also {
                it.name = "Major Trading Pairs on Binance"
                it.symbolList = mutableListOf()
                it.symbolList.add("BTC-USDTBINANCE.X")
            }
            watchlistList.add(majorTradingPairsOnBinance)
            return watchlistList
        }

        /**
         * Reads the same two keys that toDictionary writes.
         */
        fun fromDictionary(dictionary: MutableMap<String, Any?>): StockWatchlist { return StockWatchlist().also {
            it.name = Util.dictionaryString(dictionary, "name")
            it.symbolList = Util.dictionaryStringList(dictionary, "symbolList").toMutableList()
        } }

        fun toDictionaryList(stockWatchlistList: List<StockWatchlist>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (stockWatchlist in stockWatchlistList) {
                dictionaryList.add(stockWatchlist.toDictionary())
            }
            return dictionaryList
        }

        fun fromDictionaryList(stockWatchlistItemList: List<MutableMap<String, Any?>>): MutableList<StockWatchlist> {
            val stockWatchlistList = mutableListOf<StockWatchlist>()
            for (stockWatchlistItem in stockWatchlistItemList) {
                stockWatchlistList.add(fromDictionary(stockWatchlistItem))
            }
            return stockWatchlistList
        }

        /**
         * Re-reads settings, or the defaults when nothing is stored, into the existing instanceAll
         * object, so references obtained earlier stay valid.
         */
        fun instanceReset() {
            Companion.instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(Companion.instanceAll)
        }

        /**
         * Defaults returned here are not written back; they persist only once some later call
         * reaches saveAll.
         */
        fun loadAll(): MutableList<StockWatchlist> {
            var stockWatchlistList = mutableListOf<StockWatchlist>()
            if (Setting.instance.stockWatchlists.isEmpty()) {
                stockWatchlistList = defaultWachlistList()
            }
            else {
                val dictionaryList = Util.jsonListDecode(Setting.instance.stockWatchlists)
                for (dictionary in dictionaryList) {
                    stockWatchlistList.add(fromDictionary(dictionary))
                }
            }
            return stockWatchlistList
        }

        /**
         * Writes the whole list at once and posts "watchlistListUpdated" only after the setting is
         * stored, so listeners read the new data.
         */
        fun saveAll(allStockWatchlist: List<StockWatchlist>) {
            val dictionaryList = toDictionaryList(allStockWatchlist)
            Setting.instance.stockWatchlists = Util.jsonEncode(dictionaryList)
            NotificationCenter.postNotification("watchlistListUpdated")
        }

        /**
         * True when no stored watchlist has exactly this name. The comparison is case-sensitive
         * and does not normalize the name.
         */
        fun isIdentifierUniqueInStorage(name: String): Boolean {
            return (stockWatchlistInStorageWithName(name) == null)
        }

        fun stockWatchlistInStorageWithName(name: String): StockWatchlist? {
            for (stockWatchlist in Companion.instanceAll) {
                if (stockWatchlist.name == name) {
                    return stockWatchlist
                }
            }
            return null
        }

        /**
         * Handles three cases: the object is already stored, so the list is just rewritten; a
         * same-name watchlist is stored, so this object takes its index and keeps its position; or
         * it is new and is appended. The counterpart comes from instanceAll and indexOf compares
         * identity here, so the -1 branch is not reached and the result is true in every shown
         * path.
         */
        fun save(stockWatchlist: StockWatchlist): Boolean {
            if (stockWatchlist.isInStorage) {
                saveInstanceAll()
            }
            else {
                val existingInstance = stockWatchlist.counterpartInStorage()
                if (existingInstance != null) {
                    val existingInstanceIndex = Companion.instanceAll.indexOf(existingInstance)
                    if (existingInstanceIndex != -1) {
                        Companion.instanceAll[existingInstanceIndex] = stockWatchlist
                        saveInstanceAll()
                    }
                }
                else {
                    Companion.instanceAll.add(stockWatchlist)
                    saveInstanceAll()
                }
            }

            return true
        }

        /**
         * Removes the stored object itself, or else the first stored watchlist with the same name.
         * Returns false and saves nothing when neither exists.
         */
        fun delete(stockWatchlist: StockWatchlist): Boolean {
            val stockWatchlistInStorage = stockWatchlist.stockWatchlistInStorage()
            if (stockWatchlistInStorage != null) {
                Companion.instanceAll.remove(stockWatchlistInStorage)
                saveInstanceAll()
                return true
            }
            return false
        }

        /**
         * An out-of-range index returns false and leaves storage untouched.
         */
        fun deleteAtIndex(index: Int): Boolean {
            if ((index >= 0) && (index < Companion.instanceAll.size)) {
                Companion.instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            }
            return false
        }

        /**
         * toIndex is checked against the size before removal, which stays valid for add after
         * removal because add accepts an index equal to the size. For example, [A, B, C] with
         * move(0, 2) gives [B, C] after the removal, then [B, C, A].
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if ((fromIndex >= 0) && (fromIndex < Companion.instanceAll.size) &&
                ((toIndex >= 0) && (toIndex < Companion.instanceAll.size))) {
                val stockWatchlist = Companion.instanceAll[fromIndex]
                Companion.instanceAll.removeAt(fromIndex)
                Companion.instanceAll.add(toIndex, stockWatchlist)
                saveInstanceAll()
                return true
            }
            return false
        }
    }
}

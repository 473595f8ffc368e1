/*
 * Portfolio holds one portfolio's stored data (name, description, currency, default commission,
 * stock positions, cash transactions), along with summary figures, period stats and unfilled
 * orders that are not serialized. Its companion keeps the shared list of all portfolios in
 * instanceAll, decoded from Setting.instance.portfolioList by loadAll. save, delete, deleteAtIndex
 * and move change that list in memory, then saveInstanceAll re-encodes all of it through
 * toDictionary and posts "portfolioListUpdated". Only the fields toDictionary writes survive
 * saving, cloning and hashing. combinePortfolioList, overwritePortfolioList and mergePortfolioList
 * join two lists by portfolio name, and each treats a name clash in its own way.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Klaxon
import java.io.StringReader
import java.util.Date

@Suppress("PropertyName")
class Portfolio {

    //Portfolio stored data

    var name = stringEmpty
    var description = stringEmpty
    var currency = stringEmpty
    /**
     * toDictionary does not write this field, so saving, clone and reloading lose it.
     * defaultCommission is the commission value that is stored.
     */
    var commission = 0.0
    var defaultCommission = 0.0
    /**
     * mergePortfolio matches positions by symbol, and portfolioStockBySymbol returns the first
     * position with a given symbol.
     */
    var portfolioStockList = mutableListOf<PortfolioStock>()
    /**
     * mergePortfolio removes duplicates here by date, type, amount and currency, then keeps the
     * list sorted by date.
     */
    var cashTransactionList = mutableListOf<CashTransaction>()

    //Portfolio stored data: display setting

    var excludeFromSummary = false

    //Portfolio summary data

    var cash = 0.0
    /**
     * toDictionary writes none of the summary values, and neither does cash above. A clone or a
     * reloaded portfolio therefore starts them at zero until something else fills them in.
     */
    var cost : Double = 0.0
    var marketValue : Double = 0.0
    var accountValue : Double = 0.0
    var realizedGain : Double = 0.0
    var realizedReturnRate: Double = 0.0
    var gain : Double = 0.0
    var gainPercent : Double = 0.0
    var gainToday : Double = 0.0
    var gainTodayPercent : Double = 0.0
    var realizedCost = 0.0
    var dividend = 0.0

    var countOfTransaction = 0

    //Portfolio summary data: as of date

    var date = dateEmpty


    /**
     * buyingPower reads this list. It is not serialized, so a clone or a reloaded portfolio starts
     * with it empty.
     */
    var unfilledStockOrderList = mutableListOf<StockOrder>()

    /**
     * Each period has its own PortfolioStat. These are not serialized either, so clone resets them
     * to fresh instances.
     */
    var statAllTime = PortfolioStat()
    var statYearToDate = PortfolioStat()
    var statYearOne = PortfolioStat()
    var statYearTwo = PortfolioStat()
    var statMonthSix = PortfolioStat()
    var statMonthThree = PortfolioStat()
    var statMonthOne = PortfolioStat()
    var statWeekOne = PortfolioStat()
    var statDayOne = PortfolioStat()

    /**
     * Gives every stock transaction with an empty date the time one minute after
     * Util.dateYesterday(). This way date sorts and merge comparisons always have a value to
     * compare. loadAll calls this on each portfolio it decodes.
     */
    fun ensurePortfolioStockTransactionDate() {
        for (portfolioStock in portfolioStockList) {
            for (stockTransaction in portfolioStock.transactionList) {
                if (Util.isDateEmpty(stockTransaction.transactionDate)) {
                    stockTransaction.transactionDate = Util.dateAdd(Util.dateYesterday(), 1, DateType.Minute)
                }
            }
        }
    }

    /**
     * Cash minus the money reserved by unfilled Buy and SellShort orders. Other order types
     * reserve nothing, and the result can go below zero. Example: with cash 1000 and one Buy order
     * of quantity 2, price 0 and limitPrice 150, the order reserves 300, so the result is 700.
     */
    val buyingPower: Double
        get() {
            var buyingPower = 0.0
            for (unfilledOrder in unfilledStockOrderList) {
                if (unfilledOrder.orderType == OrderType.Buy || unfilledOrder.orderType == OrderType.SellShort) {
                    var amount = 0.0
                    // A nonzero price wins over limitPrice. An order whose price and limit are
                    // both zero adds nothing.
                    when {
                        unfilledOrder.price != 0.0 -> {
                            amount = unfilledOrder.quantity * unfilledOrder.price
                        }

                        unfilledOrder.limitPrice != 0.0 -> {
                            amount = unfilledOrder.quantity * unfilledOrder.limitPrice
                        }

                        else -> {
                            amount = 0.0
                        }
                    }
                    buyingPower += amount
                }
            }
            return cash - buyingPower
        }

    /**
     * Builds a new list on each access that holds the same transaction objects the positions hold,
     * sorted by ascending date. sortBy is stable, so transactions with the same date keep the
     * order of the positions.
     */
    val allTransactions: MutableList<StockTransaction>
        get() {
            val allTransactionList = mutableListOf<StockTransaction>()
            for (portfolioItem in portfolioStockList) {
                allTransactionList.addAll(portfolioItem.transactionList)
            }
            if (allTransactionList.size > 1) {
                allTransactionList.sortBy { it.transactionDate }
            }
            return allTransactionList
        }

    /**
     * Same pattern as allTransactions, but collects each position's openTransactionList.
     */
    val openTransactions: MutableList<StockTransaction>
        get() {
            val openTransactionList = mutableListOf<StockTransaction>()
            for (portfolioItem in portfolioStockList) {
                openTransactionList.addAll(portfolioItem.openTransactionList)
            }
            if (openTransactionList.size > 1) {
                openTransactionList.sortBy { it.transactionDate }
            }
            return openTransactionList
        }

    /**
     * Same pattern again, collecting each position's closedTransactionList.
     */
    val closedTransactions: MutableList<StockTransaction>
        get() {
            val closedTransactionList = mutableListOf<StockTransaction>()
            for (portfolioItem in portfolioStockList) {
                closedTransactionList.addAll(portfolioItem.closedTransactionList)
            }
            if (closedTransactionList.size > 1) {
                closedTransactionList.sortBy { it.transactionDate }
            }
            return closedTransactionList
        }

    /**
     * Leaves out only positions whose quantity is exactly 0.0. A tiny leftover from floating
     * point, or a negative quantity, still counts as open.
     */
    val openPortfolioStockList: MutableList<PortfolioStock>
        get() {
            val openStockList = mutableListOf<PortfolioStock>()
            for (portfolioItem in portfolioStockList) {
                if (portfolioItem.quantity == 0.0) {
                    continue
                }
                openStockList.add(portfolioItem)
            }
            return openStockList
        }

    /**
     * Returns at most limit items taken from the start of the date-descending list, so these are
     * the most recent transactions. A limit of zero gives an empty list.
     */
    fun recentStockTransactionList(limit: Int): MutableList<StockTransaction> {
        // allTransactions comes back ascending and this re-sorts it descending. The descending
        // sort is stable, so same-date transactions stay in their ascending order.
        val sortedTransactionList = allTransactions.toMutableList()
        if (sortedTransactionList.size > 1) {
            sortedTransactionList.sortByDescending { it.transactionDate }
        }
        // take throws IllegalArgumentException for a negative limit. A limit larger than the list
        // just returns all of it.
        return sortedTransactionList.take(limit).toMutableList()
    }

    fun getRecentStockTransactionList(): MutableList<StockTransaction> {
        return recentStockTransactionList(10)
    }

    /**
     * Exact, case-sensitive symbol match. Returns null when no position has the symbol.
     */
    fun portfolioStockBySymbol(symbol: String): PortfolioStock? {
        for (portfolioStock in portfolioStockList) {
            if (symbol == portfolioStock.symbol) {
                return portfolioStock
            }
        }
        return null
    }

    /**
     * Rounds the default commission to 4 decimal places, so tiny floating-point differences do not
     * change the hash. Example: 0.123456 becomes Math.round(1234.56) = 1235, then 1235 / 10000.0 =
     * 0.1235. The rounding is done on a clone, so this portfolio keeps its exact value.
     */
    fun getRoundHashCode(): String {
        val cloneObject = fromDictionary(toDictionary())
        // Round to 4 decimal places before hashing
        cloneObject.defaultCommission = Math.round(cloneObject.defaultCommission * 10000.0) / 10000.0
        return cloneObject.getHashText()
    }

    /// This is a MD5 of the JSON

    fun getHashText(): String {
        // Hashes only what toDictionary writes. Changes to summary values, stats or orders leave
        // the hash unchanged.
        return TextUtil.md5(Util.jsonEncode(toDictionary()))
    }

    /**
     * Makes the copy through a round trip via the dictionary form. The copy carries only the
     * serialized fields, and its summary, stat and order fields start at their defaults.
     */
    fun clone(): Portfolio {
        return fromDictionary(toDictionary())
    }

    /**
     * The keys written here must match the ones fromDictionary reads, or a save and reload will
     * drop that field.
     */
    fun toDictionary(): JsonObject {

        val dictionary = JsonObject()

        dictionary["name"] = name
        dictionary["description"] = description
        dictionary["currency"] = currency
        dictionary["defaultCommission"] = defaultCommission
        dictionary["excludeFromSummary"] = excludeFromSummary
        dictionary["portfolioStockList"] = PortfolioStock.toDictionaryList(portfolioStockList)
        dictionary["cashTransactionList"] = CashTransaction.toDictionaryList(cashTransactionList)

        return dictionary
    }

    fun toJson(): String {
        return Util.jsonEncode(toDictionary())
    }

    /**
     * Makes one quote per position with only symbol and lastTradeTime set. Positions with the same
     * symbol give one quote each.
     */
    fun dumyStockQuoteList(): MutableList<StockQuote> {
        val stockQuoteList = mutableListOf<StockQuote>()

        for (portfolioStock in portfolioStockList) {
            val stockQuote = StockQuote()
            stockQuote.symbol = portfolioStock.symbol
            stockQuote.lastTradeTime = Util.time()
            stockQuoteList.add(stockQuote)
        }
        return stockQuoteList
    }

    /**
     * Portfolio does not override equals, so == here checks identity. A clone with the same data
     * is not "in storage".
     */
    fun isInStorage(): Boolean {
        for (instancePortfolio in instanceAll) {
            if (instancePortfolio == this) {
                return true
            }
        }
        return false
    }

    /**
     * Finds the first stored portfolio with the same name. save uses this to replace a copy that
     * was edited.
     */
    fun counterpartInStorage(): Portfolio? {
        for (instancePortfolio in instanceAll) {
            if (instancePortfolio.name == name) {
                return instancePortfolio
            }
        }
        return null
    }

    /**
     * Prefers the object itself, then a stored portfolio with the same name. Returns null when
     * neither exists.
     */
    fun portfolioInStorage(): Portfolio? {
        return when {
            isInStorage() -> this
            else -> counterpartInStorage()
        }
    }

    companion object {

        /**
         * Loaded once, when the companion is first used. Every save, delete and move changes this
         * one shared list before it is persisted.
         */
        val instanceAll = loadAll()
        /**
         * The instanceAll property already produces a JVM getter named getInstanceAll. Renaming
         * this function avoids a clash between the two signatures.
         */
        @JvmName("instanceAllValue")
        fun getInstanceAll(): MutableList<Portfolio> = instanceAll

        /** The stock positions of all portfolios. */
        val allPortfolioStockList: List<PortfolioStock>
            get() = instanceAll.flatMap { it.portfolioStockList }

        /**
         * instanceAll is a val, so reloading from settings goes through replaceWith on the
         * existing list instead of reassigning it.
         */
        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        /**
         * Returns a new list on every access. The last entry is the localized Language.profit
         * label.
         */
        val visualItemTabList: MutableList<String>
            get() {
                return arrayListOf("1d", "1w", "1m", "3m", "6m", "ytd", "1y", "2y", "All Time", Language.profit)
            }

        fun ensurePortfolioListStockTransactionDate(portfolioList: MutableList<Portfolio>) {
            for (portfolio in portfolioList) {
                portfolio.ensurePortfolioStockTransactionDate()
            }
        }

        /**
         * Adds the portfolios from anotherPortfolioList to portfolioList and returns that same
         * list. A portfolio with an empty name is never added, from either side.
         */
        fun combinePortfolioList(portfolioList: MutableList<Portfolio>, anotherPortfolioList: MutableList<Portfolio>): MutableList<Portfolio> {

            val combineNameList = mutableMapOf<String, Portfolio>()

            for (portfolio in portfolioList) {
                if (portfolio.name.isNotEmpty()) {
                    combineNameList[portfolio.name] = portfolio
                }
            }


            for (portfolio in anotherPortfolioList) {
                if (portfolio.name.isNotEmpty()) {
                    var name = portfolio.name
                    // Rebuilds the name from its non-digit prefix and its trailing number plus
                    // one, until no portfolio from the first list uses it. Example: "Fund2"
                    // clashes and becomes "Fund3". Names are checked only against the first list,
                    // not against names added in this loop.
                    while (combineNameList[name] != null) {
                        val suffix = TextUtil.extractString(name, "^(.*?)\\d*$")
                        val number = TextUtil.intValue(TextUtil.extractString(name, "(\\d+)$")) + 1
                        name = "%s%d".format(suffix, number)
                    }
                    // Renames the incoming object in place, so the caller's reference sees the new
                    // name.
                    if (portfolio.name != name) {
                        portfolio.name = name
                    }
                    portfolioList.add(portfolio)
                }
            }

            return portfolioList
        }

        /**
         * A portfolio with the same name replaces the entry at that index, which keeps its
         * position. Other portfolios are appended, and ones with an empty name are skipped. Only
         * the first match is replaced.
         */
        fun overwritePortfolioList(portfolioList: MutableList<Portfolio>, anotherPortfolioList: MutableList<Portfolio>): MutableList<Portfolio> {
            overwriteLoop@ for (overwritePortfolio in anotherPortfolioList) {
                if (overwritePortfolio.name.isEmpty()) {
                    continue
                }

                for (i in 0 until portfolioList.size) {
                    val portfolio = portfolioList[i]
                    if (portfolio.name == overwritePortfolio.name) {
                        portfolioList[i] = overwritePortfolio
                        continue@overwriteLoop
                    }
                }
                portfolioList.add(overwritePortfolio)
            }

            return portfolioList
        }

        /**
         * A portfolio with the same name has its contents merged into the existing object through
         * mergePortfolio. Other portfolios are appended as the same object, and ones with an empty
         * name are skipped.
         */
        fun mergePortfolioList(portfolioList: MutableList<Portfolio>, anotherPortfolioList: MutableList<Portfolio>): MutableList<Portfolio> {

            mergeLoop@ for (mergePortfolio in anotherPortfolioList) {
                if (mergePortfolio.name.isEmpty()) {
                    continue
                }

                for (i in 0 until portfolioList.size) {
                    val portfolio = portfolioList[i]
                    if (portfolio.name == mergePortfolio.name) {
                        mergePortfolio(portfolio, mergePortfolio)
                        continue@mergeLoop
                    }
                }

                portfolioList.add(mergePortfolio)
            }

            return portfolioList
        }

        /**
         * Changes the first portfolio only; name, description and currency stay as they are.
         * Positions are matched by symbol. If the first portfolio has two positions with the same
         * symbol, the map keeps the last one. An incoming position with a new symbol is added as
         * the same object, not a copy.
         */
        fun mergePortfolio(portfolio: Portfolio, anotherPortfolio: Portfolio) {
            val portfolioStockMap = mutableMapOf<String, PortfolioStock>()
            for (portfolioStock in portfolio.portfolioStockList) {
                portfolioStockMap[portfolioStock.symbol] = portfolioStock
            }
            for (mergePortfolioStock in anotherPortfolio.portfolioStockList) {
                val findPortfolioStock = portfolioStockMap[mergePortfolioStock.symbol]
                when {
                    findPortfolioStock != null -> {

                        for (mergeStockTransaction in mergePortfolioStock.transactionList) {
                            var isSameTransaction = false
                            for (stockTransaction in findPortfolioStock.transactionList) {
                                // Two transactions are duplicates only when date, type, quantity,
                                // price and commission are exactly equal. A quantity of 10.0
                                // against 10.0000001 keeps both. Transactions added earlier in
                                // this loop also count, so duplicates inside the incoming list
                                // collapse too.
                                if (stockTransaction.transactionDate == mergeStockTransaction.transactionDate && stockTransaction.transactionTypeId == mergeStockTransaction.transactionTypeId && stockTransaction.quantity == mergeStockTransaction.quantity && stockTransaction.tradePrice == mergeStockTransaction.tradePrice && stockTransaction.commission == mergeStockTransaction.commission) {
                                    isSameTransaction = true
                                    break
                                }
                            }
                            if (!isSameTransaction) {
                                findPortfolioStock.transactionList.add(mergeStockTransaction)
                            }
                        }
                        // Only positions that received transactions are re-sorted. A position that
                        // was added keeps its own order.
                        if (findPortfolioStock.transactionList.size > 1) {
                            findPortfolioStock.transactionList.sortBy { it.transactionDate }
                        }
                    }
                    else -> {
                        portfolio.portfolioStockList.add(mergePortfolioStock)
                    }
                }
            }

            for (mergeCashTransaction in anotherPortfolio.cashTransactionList) {
                var isSameCashTransaction = false
                for (cashTransaction in portfolio.cashTransactionList) {
                    // Cash transactions match on date, type, amount and currency, with exact
                    // Double equality for the amount.
                    if (cashTransaction.transactionDate == mergeCashTransaction.transactionDate && cashTransaction.transactionTypeId == mergeCashTransaction.transactionTypeId && cashTransaction.amount == mergeCashTransaction.amount && cashTransaction.currency == mergeCashTransaction.currency) {
                        isSameCashTransaction = true
                        break
                    }
                }
                if (!isSameCashTransaction) {
                    portfolio.cashTransactionList.add(mergeCashTransaction)
                }
            }
            if (portfolio.cashTransactionList.size > 1) {
                portfolio.cashTransactionList.sortBy { it.transactionDate }
            }
        }

        /**
         * Returns the first stored portfolio. When storage is empty it returns a new Portfolio
         * each call, and that Portfolio is not added to instanceAll.
         */
        val mainPortfolio: Portfolio
            get() {
                if (instanceAll.isEmpty()) {
                    return Portfolio()
                }
                return instanceAll.first()
            }

        /**
         * The special name "[All Portfolios]" returns a summary built from every stored portfolio.
         * An unknown name falls back to mainPortfolio, so this never returns null.
         */
        fun portfolioByName(name: String): Portfolio {

            if (name == "[All Portfolios]") {
                return PortfolioUtil.summaryPortfolio(instanceAll)
            }
            for (portfolio in instanceAll) {
                if (portfolio.name == name) {
                    return portfolio
                }
            }
            return mainPortfolio
        }

        /**
         * An index of -1, or one at or past the end of the list, returns the summary of all
         * portfolios, not a stored one.
         */
        fun portfolioByIndex(index: Int): Portfolio {
            if (index != -1 && index < instanceAll.size) {
                return instanceAll[index]
            }
            return PortfolioUtil.summaryPortfolio(instanceAll)
        }

        /**
         * Reads only the serialized keys. Every other field keeps its default from Portfolio().
         */
        fun fromDictionary(dictionary: Map<String, Any?>): Portfolio {
            val portfolio = Portfolio()

            portfolio.name = Util.dictionaryString(dictionary, "name")
            portfolio.description = Util.dictionaryString(dictionary, "description")
            portfolio.currency = Util.dictionaryString(dictionary, "currency")
            portfolio.defaultCommission = Util.dictionaryDouble(dictionary, "defaultCommission")
            portfolio.excludeFromSummary = Util.dictionaryBoolean(dictionary, "excludeFromSummary")
            portfolio.portfolioStockList =
                PortfolioStock.fromDictionaryList(Util.dictionaryDictionaryList(dictionary, "portfolioStockList")).toMutableList()
            portfolio.cashTransactionList =
                CashTransaction.fromDictionaryList(Util.dictionaryDictionaryList(dictionary, "cashTransactionList"))

            return portfolio
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): MutableList<Portfolio> {

            val portfolioList = mutableListOf<Portfolio>()

            for (dictionary in dictionaryList) {
                portfolioList.add(fromDictionary(dictionary))
            }

            return portfolioList
        }

        fun toDictionaryList(portfolioList: MutableList<Portfolio>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            for (portfolio in portfolioList) {
                jsonArray.add(portfolio.toDictionary())
            }
            return jsonArray
        }

        /**
         * Klaxon parses the text into a JsonObject, which is a Map and can go straight into
         * fromDictionary.
         */
        fun fromJson(json: String): Portfolio {
            return fromDictionary(Klaxon().parseJsonObject(StringReader(json)))
        }

        /**
         * An empty setting string gives the default list from the crypto asset. That list is not
         * saved here, and its transaction dates are not filled. A non-empty setting is decoded,
         * and blank transaction dates are filled in each portfolio.
         */
        fun loadAll(): MutableList<Portfolio> {
            val portfolioList = mutableListOf<Portfolio>()

            when(Setting.instance.portfolioList.length) {
                0 -> {
                    return defaultMainPortfolioList()
                }
                else -> {
                    val jsonList = Util.jsonListDecode(Setting.instance.portfolioList)
                    for (dictionary in jsonList) {
                        val portfolio = fromDictionary(dictionary)
                        portfolio.ensurePortfolioStockTransactionDate()
                        portfolioList.add(portfolio)
                    }
                }
            }

            return portfolioList
        }

        /**
         * Overwrites the whole stored setting with this list in its current order, then notifies
         * listeners.
         */
        fun saveAll(allPortfolio: MutableList<Portfolio>) {
            Setting.instance.portfolioList = Util.jsonEncode(toDictionaryList(allPortfolio))
            NotificationCenter.postNotification("portfolioListUpdated")
        }

        /**
         * True only when no stored portfolio has exactly this name.
         */
        fun isIdentifierUniqueInStorage(name: String): Boolean {
            if (portfolioInStorageWithTitle(name) != null) {
                return false
            }
            return true
        }

        fun portfolioInStorageWithTitle(name: String): Portfolio? {
            for (portfolio in instanceAll) {
                if (portfolio.name == name) {
                    return portfolio
                }
            }
            return null
        }

        /**
         * If the object itself is stored, its edits are already in instanceAll, so it is only
         * persisted. A copy with a stored name replaces that entry at its index. Otherwise the
         * portfolio is appended. In every case the method returns true.
         */
        fun save(portfolio: Portfolio): Boolean {
            if (portfolio.isInStorage()) {
                saveInstanceAll()
            } else {
                val counterpartPortfolio = portfolio.counterpartInStorage()
                if (counterpartPortfolio != null) {
                    val index = instanceAll.indexOf(counterpartPortfolio)
                    if (index != -1) {
                        instanceAll[index] = portfolio
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(portfolio)
                    saveInstanceAll()
                }
            }
            return true
        }

        /**
         * Removes the stored object, or else the stored portfolio with the same name. Returns
         * false and saves nothing when neither is found.
         */
        fun delete(portfolio: Portfolio): Boolean {
            val storagePortfolio = portfolio.portfolioInStorage()
            if (storagePortfolio != null) {
                instanceAll.remove(storagePortfolio)
                saveInstanceAll()
                return true
            }
            return false
        }

        /**
         * Returns false and saves nothing for an index outside the list.
         */
        fun deleteAtIndex(index: Int): Boolean {
            if (index >= 0 && index < instanceAll.size) {
                instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            }
            return false
        }

        /**
         * Both indexes must fall inside the current list. The move removes first, then inserts at
         * toIndex in the shorter list. Example: with A, B, C, move(0, 2) gives B, C, A.
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            when {
                fromIndex !in 0 until instanceAll.size -> {
                    return false
                }
                toIndex !in 0 until instanceAll.size -> {
                    return false
                }
            }

            val portfolio = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, portfolio)
            saveInstanceAll()
            return true
        }

        /**
         * The default for an empty setting is the crypto sample, read from a JSON asset.
         */
        fun defaultMainPortfolioList() : MutableList<Portfolio> {
            return defaultMainCryptoPortfolioList()
        }

        /**
         * Builds the stock sample portfolios from the bundled JSON asset, without reading or
         * writing settings.
         */
        fun defaultMainStockPortfolioList() : MutableList<Portfolio> {
            val portfolioJson = AppUtil.loadJsonFromAsset("json/defaultStockPortfolio.json")
            val portfolioDictionaryList = Util.jsonListDecode(portfolioJson)
            return Portfolio.fromDictionaryList(portfolioDictionaryList)
        }

        /**
         * Builds the stock sample in code. It makes two portfolios with fixed dates parsed in
         * yyyy-MM-dd format, USD cash deposits and zero-commission trades.
         */
        fun defaultMainStockPortfolioListInCode() : MutableList<Portfolio> {
            val portfolioList = mutableListOf<Portfolio>()

            val format = dateFormatterByFormat("yyyy-MM-dd")

            val portfolio = Portfolio().apply {
                name = "Sample Portfolio"
                currency = "USD"
                portfolioStockList = mutableListOf()
            }

            addPortfolioCashTransaction(CashTransactionType.Deposit, 5000.00, Util.dateParse(format, "2021-01-16"), portfolio)

            val portfolioStock1 = PortfolioStock().apply {
                transactionList = mutableListOf()
                symbol = "AAPL"
            }
            addPortfolioStockTransaction(StockTransactionType.Buy, 10.0, 280.00, Util.dateParse(format, "2020-01-11"), portfolioStock1)
            addPortfolioStockTransaction(StockTransactionType.Sell, 10.0, 146.00, Util.dateParse(format, "2021-09-08"), portfolioStock1)
            addPortfolioStockTransaction(StockTransactionType.Buy, 10.0, 136.00, Util.dateParse(format, "2022-06-21"), portfolioStock1)

            portfolio.portfolioStockList.add(portfolioStock1)

            val portfolioStock2 = PortfolioStock().apply {
                transactionList = mutableListOf()
                symbol = "AMZN"
            }
            // Two buys on the same date stay as separate transactions, because nothing here
            // removes duplicates.
            addPortfolioStockTransaction(StockTransactionType.Buy, 2.0, 2200.00, Util.dateParse(format, "2022-05-12"), portfolioStock2)
            addPortfolioStockTransaction(StockTransactionType.Buy, 3.0, 2202.18, Util.dateParse(format, "2022-05-12"), portfolioStock2)

            portfolio.portfolioStockList.add(portfolioStock2)

            val portfolioStock3 = PortfolioStock().apply {
                transactionList = mutableListOf()
                symbol = "JNJ"
            }
            addPortfolioStockTransaction(StockTransactionType.Buy, 10.0, 165.00, Util.dateParse(format, "2022-09-12"), portfolioStock3)
            portfolio.portfolioStockList.add(portfolioStock3)

            val portfolioStock4 = PortfolioStock().apply {
                transactionList = mutableListOf()
                symbol = "MSFT"
            }
            addPortfolioStockTransaction(StockTransactionType.Buy, 10.0, 287.00, Util.dateParse(format, "2022-03-11"), portfolioStock4)
            addPortfolioStockTransaction(StockTransactionType.Buy, 20.0, 309.00, Util.dateParse(format, "2022-04-01"), portfolioStock4)
            addPortfolioStockTransaction(StockTransactionType.Sell, 30.0, 293.00, Util.dateParse(format, "2022-08-17"), portfolioStock4)
            portfolio.portfolioStockList.add(portfolioStock4)

            portfolioList.add(portfolio)

            val portfolioOther = Portfolio().apply {
                name = "Cryptos"
                currency = "USD"
                portfolioStockList = mutableListOf()
            }

            addPortfolioCashTransaction(CashTransactionType.Deposit, 1000.00, Util.dateParse(format, "2020-01-01"), portfolioOther)

            val portfolioStock5 = PortfolioStock().apply {
                transactionList = mutableListOf()
                symbol = "BTC.X"
            }
            addPortfolioStockTransaction(StockTransactionType.Buy, 0.1, 9430.00, Util.dateParse(format, "2020-02-19"), portfolioStock5)
            portfolioOther.portfolioStockList.add(portfolioStock5)

            portfolioList.add(portfolioOther)

            return portfolioList
        }

        fun defaultMainCryptoPortfolioList() : MutableList<Portfolio> {
            val portfolioJson = AppUtil.loadJsonFromAsset("json/defaultCryptoPortfolio.json")
            val portfolioDictionaryList = Util.jsonListDecode(portfolioJson)
            return Portfolio.fromDictionaryList(portfolioDictionaryList)
        }

        /**
         * Builds the crypto sample in code: one portfolio with a USD deposit and a single BTC.X
         * buy.
         */
        fun defaultMainCryptoPortfolioListInCode() : MutableList<Portfolio> {
            val portfolioList = mutableListOf<Portfolio>()

            val format = dateFormatterByFormat("yyyy-MM-dd")

            val portfolio = Portfolio().apply {
                name = "Sample Portfolio"
                currency = "USD"
                portfolioStockList = mutableListOf()
            }

            addPortfolioCashTransaction(CashTransactionType.Deposit, 50000.00, Util.dateParse(format, "2000-01-01"), portfolio)

            val portfolioStock1 = PortfolioStock().apply {
                transactionList = mutableListOf()
                symbol = "BTC.X"
            }
            addPortfolioStockTransaction(StockTransactionType.Buy, 10.0, 980.00, Util.dateParse(format, "2016-08-01"), portfolioStock1)
            portfolio.portfolioStockList.add(portfolioStock1)

            portfolioList.add(portfolio)

            return portfolioList
        }

        /**
         * The currency is always set to "USD", whatever the portfolio's own currency is.
         */
        fun addPortfolioCashTransaction(typeId: CashTransactionType, amount: Double, transactionDate: Date, portfolio: Portfolio) {
            val cashTransaction = CashTransaction().apply {
                this.transactionTypeId = typeId
                this.amount = amount
                this.currency = "USD"
                this.transactionDate = transactionDate
            }
            portfolio.cashTransactionList.add(cashTransaction)
        }

        /**
         * Stamps the transaction with the current time.
         */
        fun addPortfolioStockTransaction(typeId: StockTransactionType, quantity: Double, tradePrice: Double, portfolioStock: PortfolioStock) {
            addPortfolioStockTransaction(typeId, quantity, tradePrice, Date(), portfolioStock)
        }

        /**
         * The transaction copies portfolioStock.symbol, so the symbol must be set before any
         * transaction is added. Commission defaults to 0.0; it does not take the portfolio's
         * defaultCommission.
         */
        fun addPortfolioStockTransaction(typeId: StockTransactionType, quantity: Double, tradePrice: Double, transactionDate: Date, portfolioStock: PortfolioStock, commission: Double = 0.0) {
            val stockTransaction = StockTransaction().apply {
                this.transactionTypeId = typeId
                this.quantity = quantity
                this.tradePrice = tradePrice
                this.commission = commission
                this.transactionDate = transactionDate
                this.symbol = portfolioStock.symbol
            }
            portfolioStock.transactionList.add(stockTransaction)
        }
    }
}

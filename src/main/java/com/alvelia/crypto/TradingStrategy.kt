/*
 * Holds a trading strategy's stored fields and its weighted allocations, runs those allocations
 * date by date over loaded market data, and turns the dates that produced trades into a portfolio.
 * The companion keeps a cached list and id dictionary of the current user's strategies, reads and
 * writes SQLite rows, and syncs with a remote store. Two bundled example strategies stand in when
 * nothing is saved, and they are written to the database before the first write of any kind. Every
 * write funnels through execSqlUpdate, which starts an upload, and most writes end with
 * instanceReset so the cached list and dictionary are rebuilt.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date
import java.util.Locale

open class TradingStrategy {
    open var userId: String = stringEmpty
    /**
     * Row state: find only returns rows where it is 1, and delete marks a row deleted by setting
     * it to 2 instead of removing it.
     */
    open var state: Int = 1
    open var timestamp: Double = 0.0
    /**
     * Sort key used by every query; updateRequiredFields fills it from the save timestamp when it
     * is still 0.0.
     */
    open var sequence: Double = 0.0
    open var created: Date = dateEmpty
    open var updated: Date = dateEmpty
    open var tradingStrategyId: String = stringEmpty
    open var name: String = stringEmpty
    open var amount: Double = 0.0
    /**
     * JSON text whose "allocations" key loadAll parses back into allocations; updatePrepare
     * regenerates it from allocations before a save.
     */
    open var content: String = stringEmpty


    open fun cloneExtra(tradingStrategy: TradingStrategy) {}

    open fun assignExtra(tradingStrategy: TradingStrategy) {}

    /**
     * Per-run results live in the next four fields and are refilled by calculate; only allocations
     * is serialized by toDictionary.
     */
    open var allocations: MutableList<StrategyAllocation> = arrayListOf()
    open var calculatedKeys: MutableList<String> = arrayListOf()
    open var pathStrategyMapping: MutableMap<String, Any> = mutableMapOf()
    open var transactionList: MutableList<StockTransaction> = arrayListOf()
    open var hasTransactions = false

    fun calculate(
        date: Date,
        data: Map<String, Any>,
        previousTradingStrategy: TradingStrategy?
    ) {
        // The per-run collections are replaced with fresh ones so keys, paths and transactions
        // from a previous run don't carry into this one.
        calculatedKeys = arrayListOf()
        pathStrategyMapping = mutableMapOf()
        transactionList = arrayListOf()
        for ((key, allocation) in allocations.withIndex()) {
            // Each allocation gets a path from its index and a share of amount by weight in
            // percent: with amount 100000.0 and weight 25.0, the allocation at index 0 gets path
            // "allocation(0)" and 25000.0.
            val path = String.format("allocation(%d)", key)
            allocation.calculate(
                amount * allocation.weight / 100,
                date,
                data,
                this,
                previousTradingStrategy,
                path
            )
        }
    }

    /**
     * Merges the symbol-to-chart-titles mapping of every allocation into one map; with no
     * allocations it returns an empty dictionary.
     */
    fun symbolChartTitlesMapping(): Map<String, Any?> {
        if (allocations.size > 0) {
            var mappingList = arrayListOf<Map<String, Any?>>()
            for (allocation in allocations) {
                mappingList.add(allocation.symbolChartTitlesMapping())
            }
            return Strategy.mergeSymbolChartTitlesMappingList(mappingList)
        }
        return Util.emptyDictionary()
    }

    fun symbolChartTitlesList(): List<SymbolChartTitles> {
        var list = arrayListOf<SymbolChartTitles>()
        for ((symbol, chartTitleList) in symbolChartTitlesMapping()) {
            var symbolChartTitles = SymbolChartTitles()
            symbolChartTitles.symbol = symbol
            // The merged values are cast to lists of strings; a value that is not a list fails
            // this cast.
            symbolChartTitles.chartTitleList = chartTitleList as MutableList<String>
            list.add(symbolChartTitles)
        }
        return list
    }

    fun loadCalculate(
        chartRange: StockChartRangeType,
        completionBlock: (tradedTradingStrategyList: List<TradingStrategy>) -> Unit
    ) {

        // Loads data for every symbol and chart the allocations need, then replays the strategy on
        // each date in order and reports only the dates that traded.
        StrategyData.loadStrategyData(symbolChartTitlesList(), chartRange) { data: StrategyData ->
            var tradedTradingStrategyList = arrayListOf<TradingStrategy>()
            var previousItem: TradingStrategy? = null
            for (date in data.dateList) {
                // A fresh clone per date starts with empty transaction results, so each date's
                // calculation is recorded separately from this instance and from other dates.
                var currentItem = getClone()
                currentItem.calculate(date, data.dateData, previousItem)
                if (currentItem.hasTransactions) {
                    // A date with exactly two transactions is kept unless they are of opposite
                    // type with equal price and quantity after rounding to two places: Buy 10 at
                    // 100.004 and Sell 10 at 100.001 both round to 100.00, so that date is
                    // dropped.
                    if (currentItem.transactionList.size == 2) {
                        var transaction0 = currentItem.transactionList[0]
                        var transaction1 = currentItem.transactionList[1]
                        // An opposite pair at the same price and quantity cancels out and is skipped
                        if (transaction0.transactionTypeId == transaction1.transactionTypeId
                            || Util.round(transaction0.tradePrice, 2) != Util.round(
                                transaction1.tradePrice,
                                2
                            )
                            || Util.round(transaction0.quantity, 2) != Util.round(
                                transaction1.quantity,
                                2
                            )
                        ) {

                            tradedTradingStrategyList.add(currentItem)
                        }
                    } else {
                        tradedTradingStrategyList.add(currentItem)
                    }
                    // previousItem only advances on dates that traded, and it advances even when a
                    // cancelling pair was dropped, so the next date is calculated against the last
                    // trading date rather than the calendar's previous date.
                    previousItem = currentItem
                }
            }
            completionBlock(tradedTradingStrategyList)
        }
    }

    fun loadCalculateToPortfolio(
        chartRange: StockChartRangeType,
        completionBlock: (portfolio: Portfolio) -> Unit
    ) {
        // Logs the traded dates, then converts them into a portfolio and hands it to the caller.
        loadCalculate(chartRange) { tradedTradingStrategyList: List<TradingStrategy> ->
            printTradedTradingStrategyList(tradedTradingStrategyList)
            var portfolio = calculatedTradedTradingStrategyListToPortfolio(tradedTradingStrategyList)
            completionBlock(portfolio)
        }
    }

    /**
     * Builds a portfolio holding one deposit of the strategy's amount and one stock entry per
     * symbol, each holding every transaction for that symbol in traded order.
     */
    fun calculatedTradedTradingStrategyListToPortfolio(tradedTradingStrategyList: List<TradingStrategy>): Portfolio {
        var portfolio = Portfolio()
        portfolio.name = name
        portfolio.cashTransactionList = arrayListOf()
        portfolio.portfolioStockList = arrayListOf()

        // If there is no traded item, or the first one holds no transaction, the portfolio is
        // returned with only its name and empty lists.
        var firstTransaction = tradedTradingStrategyList.firstOrNull()?.transactionList?.firstOrNull() ?: return portfolio

        var depositCash = CashTransaction().also {
            it.transactionTypeId = CashTransactionType.Deposit
            it.amount = amount
            it.currency = "USD"
            // The deposit is dated at the first transaction so the cash exists before any trade.
            it.transactionDate = firstTransaction.transactionDate
        }
        portfolio.cashTransactionList.add(depositCash)

        val symbolStockMapping = mutableMapOf<String, PortfolioStock>()

        for (tradedTradingStrategy in tradedTradingStrategyList) {
            for (transaction in tradedTradingStrategy.transactionList) {
                // The map keeps one PortfolioStock per symbol; the stock list follows the order in
                // which each symbol first appears.
                val portfolioStock = symbolStockMapping[transaction.symbol] ?: PortfolioStock().also {
                    it.symbol = transaction.symbol
                    portfolio.portfolioStockList.add(it)
                    symbolStockMapping[transaction.symbol] = it
                }
                portfolioStock.transactionList.add(transaction)
            }
        }
        return portfolio
    }

    /**
     * Serializes only the allocations; with none, the result is an empty JSON object.
     */
    open fun toContentJson(): String {
        var dictionary = JsonObject()
        if (allocations.size > 0) {
            dictionary["allocations"] = StrategyAllocation.toDictionaryList(allocations)
        }
        return Util.jsonEncode(dictionary)
    }


    /**
     * Writes one log line per transaction of every traded item, with the date in M/d/Y form and
     * the side as "Buy " or "Sell".
     */
    fun printTradedTradingStrategyList(tradedTradingStrategyList: List<TradingStrategy>) {
        for (currentItem in tradedTradingStrategyList) {
            for (transaction in currentItem.transactionList) {
                var transactionText = if (transaction.transactionTypeId == StockTransactionType.Buy) {
                    "Buy "
                } else {
                    "Sell"
                }
                var transactionLog = String.format(
                    "%s %s %s %.2f %.2f %.2f %.2f",
                    Util.dateFormat(transaction.transactionDate, "M/d/Y"),
                    transactionText,
                    transaction.symbol,
                    transaction.quantity,
                    transaction.tradePrice,
                    transaction.quantity,
                    transaction.tradePrice,
                )
                Log.i(" ---------------- ", transactionLog)
            }
        }
    }

    companion object {
        /**
         * Declaration order matters: the default list must exist before buildTradingStrategyList
         * can fall back to it, and the dictionary is built from the list assigned just before it.
         */
        val defaultTradingStrategyList = Companion.buildDefaultTradingStrategyList()
        var tradingStrategyList = Companion.buildTradingStrategyList()
        var tradingStrategyDictionary = Companion.buildTradingStrategyDictionary()

        /**
         * Rebuilds the cached list and dictionary from the database; called after writes so later
         * lookups see the saved rows.
         */
        open fun instanceReset() {
            Companion.tradingStrategyList = Companion.buildTradingStrategyList()
            Companion.tradingStrategyDictionary = Companion.buildTradingStrategyDictionary()

            Companion.instanceResetExtra()
        }

        /**
         * Builds the two bundled examples from the assets strategyDefault/Crypto1.json and
         * strategyDefault/Crypto2.json, each with a new id, the user current at build time and an
         * amount of 100000.0. The raw asset text becomes content and its "allocations" key becomes
         * the allocations.
         */
        open fun buildDefaultTradingStrategyList(): List<TradingStrategy> {
            var list = arrayListOf<TradingStrategy>()
            var indicatorStrategy = TradingStrategy()
            Companion.applyImplicitFields(indicatorStrategy)
            indicatorStrategy.name = "Example Indicator"
            indicatorStrategy.amount = 100000.0
            val indicatorPath = String.format("strategyDefault/%s1.json", "Crypto")
            var indicatorText = AppUtil.loadJsonFromAsset(indicatorPath)
            indicatorStrategy.content = indicatorText
            var indicatorDictionary = Util.jsonDecode(indicatorText)
            var indicatorAllocations = Util.dictionaryDictionaryList(indicatorDictionary, "allocations")
            indicatorStrategy.allocations = StrategyAllocation.fromDictionaryList(indicatorAllocations)
            list.add(indicatorStrategy)

            var candlestickStrategy = TradingStrategy()
            Companion.applyImplicitFields(candlestickStrategy)
            candlestickStrategy.name = "Example Candlestick"
            candlestickStrategy.amount = 100000.0
            val candlestickPath = String.format("strategyDefault/%s2.json", "Crypto")
            var candlestickText = AppUtil.loadJsonFromAsset(candlestickPath)
            candlestickStrategy.content = candlestickText
            var candlestickDictionary = Util.jsonDecode(candlestickText)
            var candlestickAllocations = Util.dictionaryDictionaryList(candlestickDictionary, "allocations")
            candlestickStrategy.allocations = StrategyAllocation.fromDictionaryList(candlestickAllocations)
            list.add(candlestickStrategy)
            return list
        }

        /**
         * Saved strategies of the current user win; only when none are saved is the in-memory
         * default list used, and it is not written here.
         */
        open fun buildTradingStrategyList(): List<TradingStrategy> {
            val list = Companion.loadAll()
            if (list.isNotEmpty()) {
                return list
            } else {
                return Companion.defaultTradingStrategyList
            }
        }

        /**
         * Keys by tradingStrategyId; if two strategies share an id, the later one in the list
         * wins.
         */
        open fun buildTradingStrategyDictionary(): MutableMap<String, TradingStrategy> {
            val dict = mutableMapOf<String, TradingStrategy>()
            for (obj in Companion.tradingStrategyList) {
                dict[obj.tradingStrategyId] = obj
            }
            return dict
        }

        open fun tradingStrategyById(tradingStrategyId: String): TradingStrategy {
            // A missing id yields a new blank strategy, never null.
            return Companion.tradingStrategyDictionary[tradingStrategyId] ?: TradingStrategy()
        }

        /**
         * Unlike findAll, this also parses each row's content into allocations.
         */
        open fun loadAll(): List<TradingStrategy> {
            val list = Companion.findByUserId(User.getCurrentUserId())
            for (obj in list) {
                var dic = Util.jsonDecode(obj.content)
                var subList = Util.dictionaryDictionaryList(dic, "allocations")
                obj.allocations = StrategyAllocation.fromDictionaryList(subList)
            }
            return list
        }

        open fun findAll(): List<TradingStrategy> {
            val list = Companion.findByUserId(User.getCurrentUserId())
            return list
        }

        open fun getHasSavedTradingStrategy(): Boolean {
            val findList = findAll().toList()
            return findList.isNotEmpty()
        }

        /**
         * Once any strategy is saved, buildTradingStrategyList returns only saved ones, so the
         * in-memory defaults are written first to keep them from vanishing after the user's first
         * save. All rows go in one INSERT OR REPLACE.
         */
        open fun ensureDefaultTradingStrategyListSaved() {
            if (getHasSavedTradingStrategy()) {
                return
            }
            var list = Companion.tradingStrategyList
            if (list.isEmpty()) {
                return
            }
            for (item in list) {
                item.userId = User.getCurrentUserId()
                updateRequiredFields(item)
            }
            execSqlUpdate(Companion.sqlUpdate(Companion.sqlValueListText(list)))
        }

        /**
         * Concatenates each allocation's rendered items from level 0; when there is exactly one
         * allocation, its first rendered item is dropped.
         */
        open fun indentItemListStrategyAllocationList(strategyAllocationList: List<StrategyAllocation>): List<IndentItem> {
            var list = arrayListOf<IndentItem>()
            for (strategyAllocation in strategyAllocationList) {
                list.addAll(strategyAllocation.render(0))
            }
            if (strategyAllocationList.size == 1) {
                list.removeAt(0)
            }
            return list
        }

        open fun textListStrategyAllocationList(strategyAllocationList: List<StrategyAllocation>): MutableList<String> {
            var list = arrayListOf<String>()
            for (item in indentItemListStrategyAllocationList(strategyAllocationList)) {
                // Each item becomes one line indented by its level; textStrategyAllocationList
                // joins these lines with newlines.
                list.add(padLeadingSpace(item.text, item.level))
            }
            return list
        }

        open fun textStrategyAllocationList(strategyAllocationList: List<StrategyAllocation>): String {
            return textListStrategyAllocationList(strategyAllocationList).joinToString("\n")
        }

        fun createPlaceholderTradingStrategy(): TradingStrategy {
            // Gets no id or user, since applyImplicitFields is not called; content is derived from
            // the placeholder allocations so the two agree.
            var tradingStrategy = TradingStrategy()
            tradingStrategy.allocations = StrategyAllocation.placeholderStrategyAllocationList
            tradingStrategy.content = tradingStrategy.toContentJson()
            return tradingStrategy
        }

        fun applyDefaultFields(tradingStrategy: TradingStrategy) {
            Companion.applyImplicitFields(tradingStrategy)
            // Unlike the bundled examples, a strategy built this way starts with an amount of
            // 10000.0.
            tradingStrategy.name = Language.stockTradingStrategy
            tradingStrategy.amount = 10000.0
        }

        // Indents by three spaces per level
        fun padLeadingSpace(text: String, level: Int): String {
            // For "abc" at level 2, totalLength is 3 + 6 = 9, so padStart adds six spaces.
            val totalLength = text.length + 3 * level
            return text.padStart(totalLength)
        }

        fun printStrategyAllocationList(strategyAllocationList: List<String>) {
        }

        fun getExampleTradingStrategy(): TradingStrategy {
            // The allocations come from the top-level "allocations" key of the asset, read by
            // fromDictionary.
            val text = AppUtil.loadJsonFromAsset("strategyInternal/first.json")
            val dic = Util.jsonDecode(text)
            return TradingStrategy.fromDictionary(dic)
        }

        open fun updatePrepare(tradingStrategy: TradingStrategy) {
            // Keeps the stored content in step with allocations, which loadAll later rebuilds from
            // that content.
            tradingStrategy.content = tradingStrategy.toContentJson()
        }

        open fun applyImplicitFields(tradingStrategy: TradingStrategy) {
            tradingStrategy.tradingStrategyId = SqliteUtil.getNewId()
            tradingStrategy.userId = User.getCurrentUserId()
        }

        open fun loadById(tradingStrategyId: String): TradingStrategy {
            // A found row passes through the loadByIdExtra hook; a missing id gives a blank
            // strategy.
            return Companion.findById(tradingStrategyId)?.also {
                Companion.loadByIdExtra(it)
            } ?: TradingStrategy()
        }

        open fun cascadeDelete(tradingStrategy: TradingStrategy) {
            // Soft-deletes the row through delete, then runs the cascade hook for dependent data.
            Companion.delete(tradingStrategy)
            Companion.cascadeDeleteExtra(tradingStrategy)
        }

        open fun changeToCurrentUserFromLocalUser() {
            // Moves rows saved under "DefaultUserId" to the signed-in user;
            // changeToLocalUserFromUser does the reverse.
            Companion.changeUserId("DefaultUserId", User.getCurrentUserId())
        }

        open fun changeToLocalUserFromUser(userId: String) {
            Companion.changeUserId(userId, "DefaultUserId")
        }

        open fun changeUserId(userIdFrom: String, userIdTo: String) {
            val format = "UPDATE `%s` SET `userId`=? WHERE `userId`=?"
            val sql = String.format(Locale.ROOT, format, Companion.getTableName())
            // Arguments bind in placeholder order: the new id for SET first, the old id for WHERE
            // second.
            Companion.execSqlUpdate(sql, userIdTo, userIdFrom)
        }

        open fun deleteLocalUserData() {
            Companion.deleteUserData("DefaultUserId")
        }

        open fun deleteUserData(userId: String) {
            val format = "DELETE FROM `%s` WHERE `userId`=?"
            val sql = String.format(Locale.ROOT, format, Companion.getTableName())
            // Removes the user's rows outright, without the soft-delete state change.
            Companion.execSqlUpdate(sql, userId)
        }

        /**
         * Reads the "id" key into tradingStrategyId and converts the created and updated
         * timestamps to dates; allocations come from the "allocations" key, which toDictionary
         * writes only when the list is not empty.
         */
        open fun fromDictionary(dictionary: Map<String, Any?>): TradingStrategy {
            val obj = TradingStrategy()

            obj.userId = Util.dictionaryString(dictionary, "userId")
            obj.state = Util.dictionaryInt(dictionary, "state")
            obj.timestamp = Util.dictionaryDouble(dictionary, "timestamp")
            obj.sequence = Util.dictionaryDouble(dictionary, "sequence")
            obj.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            obj.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))
            obj.tradingStrategyId = Util.dictionaryString(dictionary, "id")
            obj.name = Util.dictionaryString(dictionary, "name")
            obj.amount = Util.dictionaryDouble(dictionary, "amount")
            obj.content = Util.dictionaryString(dictionary, "content")

            val allocationsList = Util.dictionaryDictionaryList(dictionary, "allocations")
            obj.allocations = StrategyAllocation.fromDictionaryList(allocationsList)

            return obj
        }

        open fun toDictionaryList(tradingStrategyList: List<TradingStrategy>): JsonArray<JsonObject> {
            val array = JsonArray<JsonObject>()
            for (strategy in tradingStrategyList) {
                array.add(strategy.toDictionary())
            }
            return array
        }

        open fun fromDictionaryList(tradingStrategyItemList: List<Map<String, Any>>): List<TradingStrategy> {
            val list = arrayListOf<TradingStrategy>()
            for (item in tradingStrategyItemList) {
                list.add(Companion.fromDictionary(item))
            }
            return list
        }

        open fun fromJson(json: String): TradingStrategy {
            return Companion.fromDictionary(Util.jsonDecode(json))
        }

        open fun findByUserId(userId: String): List<TradingStrategy> {
            // Single quotes are doubled before the value is placed in the quoted literal, so
            // O'Neil becomes 'O''Neil'.
            val where = String.format(Locale.ROOT, "`userId`='%s'", userId.replace("'", "''"))
            return Companion.find(where)
        }

        open fun findById(tradingStrategyId: String): TradingStrategy? {
            val where = String.format(Locale.ROOT, "`id`='%s'", tradingStrategyId.replace("'", "''"))
            // Asks for at most one row and returns null when none matches.
            return Companion.find(where, null, false, 1).firstOrNull()
        }

        open fun findByIdList(idList: List<String>): List<TradingStrategy> {
            // Each id is quote-escaped, then all are joined with "', '" inside one IN list: ids a
            // and b give `id` IN ('a', 'b').
            val joinedString = idList.joinToString("', '") { it.replace("'", "''") }
            val format = "`id` IN ('%s')"
            val where = String.format(Locale.ROOT, format, joinedString)
            return Companion.find(where)
        }

        open fun find(
            where: String,
            orderBy: String? = null,
            desc: Boolean = false,
            limit: Int = 0
        ): List<TradingStrategy> {
            // Every query filters on `state`=1 and orders by `sequence`, either alone or as a
            // tie-break after orderBy; a limit of 0 means none. For example, findById("x") builds
            // SELECT * FROM tradingStrategy WHERE `state`=1 AND `id`='x' ORDER BY `sequence` LIMIT
            // 1.
            var sql = String.format(Locale.ROOT, "SELECT * FROM %s", Companion.getTableName())

            sql = if (where.isNotEmpty()) {
                String.format(Locale.ROOT, "%s WHERE `state`=1 AND %s", sql, where)
            } else {
                String.format(Locale.ROOT, "%s WHERE `state`=1", sql)
            }

            sql = if (!orderBy.isNullOrEmpty()) {
                if (desc) {
                    String.format(Locale.ROOT, "%s ORDER BY %s DESC, `sequence`", sql, orderBy)
                } else {
                    String.format(Locale.ROOT, "%s ORDER BY %s, `sequence`", sql, orderBy)
                }
            } else if (desc) {
                String.format(Locale.ROOT, "%s ORDER BY `sequence` DESC", sql)
            } else {
                String.format(Locale.ROOT, "%s ORDER BY `sequence`", sql)
            }

            if (limit > 0) {
                sql = String.format(Locale.ROOT, "%s LIMIT %d", sql, limit)
            }
            return Companion.findSql(sql)
        }


        open fun findSql(sql: String): List<TradingStrategy> {
            // Runs the query on the shared database and maps every row before returning the list.
            var cursor = SqliteUtil.getSharedSqliteDatabase().rawQuery(sql, null)
            var list = populateList(cursor)
            cursor.close()
            return list
        }

        open fun populateList(cursor: Cursor): List<TradingStrategy> {
            val list = arrayListOf<TradingStrategy>()

            // Column indexes are looked up once; a column absent from the result gives -1, and
            // that field keeps its default.
            val columnIndex_userId = cursor.getColumnIndex("userId")
            val columnIndex_state = cursor.getColumnIndex("state")
            val columnIndex_timestamp = cursor.getColumnIndex("timestamp")
            val columnIndex_sequence = cursor.getColumnIndex("sequence")
            val columnIndex_created = cursor.getColumnIndex("created")
            val columnIndex_updated = cursor.getColumnIndex("updated")
            val columnIndex_tradingStrategyId = cursor.getColumnIndex("id")
            val columnIndex_name = cursor.getColumnIndex("name")
            val columnIndex_amount = cursor.getColumnIndex("amount")
            val columnIndex_content = cursor.getColumnIndex("content")

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    val obj = TradingStrategy()

                    if (columnIndex_userId >= 0) {
                        // A NULL text column becomes stringEmpty instead of null.
                        obj.userId = cursor.getString(columnIndex_userId) ?: stringEmpty
                    }

                    if (columnIndex_state >= 0) {
                        obj.state = cursor.getInt(columnIndex_state)
                    }

                    if (columnIndex_timestamp >= 0) {
                        obj.timestamp = cursor.getDouble(columnIndex_timestamp)
                    }

                    if (columnIndex_sequence >= 0) {
                        obj.sequence = cursor.getDouble(columnIndex_sequence)
                    }

                    if (columnIndex_created >= 0) {
                        // created and updated are read as integer timestamps and turned into
                        // dates.
                        obj.created = Util.dateFromTimestamp(cursor.getInt(columnIndex_created))
                    }

                    if (columnIndex_updated >= 0) {
                        obj.updated = Util.dateFromTimestamp(cursor.getInt(columnIndex_updated))
                    }

                    if (columnIndex_tradingStrategyId >= 0) {
                        obj.tradingStrategyId = cursor.getString(columnIndex_tradingStrategyId) ?: stringEmpty
                    }

                    if (columnIndex_name >= 0) {
                        obj.name = cursor.getString(columnIndex_name) ?: stringEmpty
                    }

                    if (columnIndex_amount >= 0) {
                        obj.amount = cursor.getDouble(columnIndex_amount)
                    }

                    if (columnIndex_content >= 0) {
                        obj.content = cursor.getString(columnIndex_content) ?: stringEmpty
                    }

                    // Each row passes through the populateExtra hook before it is added.
                    list.add(populateExtra(obj))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return list
        }

        open fun populateExtra(tradingStrategy: TradingStrategy): TradingStrategy {
            return tradingStrategy
        }

        open fun sqlValueListText(tradingStrategyList: List<TradingStrategy>): String {
            return Companion.sqlValueListText(tradingStrategyList, true)
        }

        /**
         * Joins each row's tuple with ", " to form the VALUES part of one multi-row statement.
         */
        open fun sqlValueListText(
            tradingStrategyList: List<TradingStrategy>,
            timestamp: Boolean
        ): String {
            val list = arrayListOf<String>()
            for (item in tradingStrategyList) {
                list.add(Companion.sqlValueText(item, timestamp))
            }
            return list.joinToString(", ")
        }

        /**
         * Values must follow the column order of sqlColumnText with the same timestamp flag; when
         * the flag is false, both leave out the timestamp column so the two lists stay aligned.
         * Dates are written as timestamp numbers.
         */
        open fun sqlValueText(tradingStrategy: TradingStrategy, timestamp: Boolean = true): String {
            val elementList = arrayListOf<String>()

            elementList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(tradingStrategy.userId)))
            if (timestamp) {
                elementList.add(Util.doubleValueText(tradingStrategy.timestamp))
            }
            elementList.add(Util.doubleValueText(tradingStrategy.sequence))
            elementList.add(String.format(Locale.ROOT, "%d", tradingStrategy.state))
            elementList.add(Util.doubleValueText(Util.timestampDouble(tradingStrategy.created)))
            elementList.add(Util.doubleValueText(Util.timestampDouble(tradingStrategy.updated)))
            elementList.add(
                String.format(
                    Locale.ROOT,
                    "%s",
                    TextUtil.sqlTextValue(tradingStrategy.tradingStrategyId)
                )
            )
            elementList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(tradingStrategy.name)))
            elementList.add(Util.doubleValueText(tradingStrategy.amount))
            elementList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(tradingStrategy.content)))
            return String.format(
                Locale.ROOT,
                "(%s)",
                elementList.joinToString(", ")
            )
        }

        open fun sqlColumnText(): String {
            return Companion.sqlColumnText(true)
        }

        open fun sqlColumnText(timestamp: Boolean): String {
            if (timestamp) {
                return "`userId`, `timestamp`, `sequence`, `state`, `created`, `updated`, `id`, `name`, `amount`, `content`"
            } else {
                return "`userId`, `sequence`, `state`, `created`, `updated`, `id`, `name`, `amount`, `content`"
            }
        }

        open fun sqlUpdate(valuesText: String): String {
            return Companion.sqlUpdate(valuesText, true)
        }

        /**
         * Uses INSERT OR REPLACE, so a row whose key already exists is overwritten rather than
         * rejected.
         */
        open fun sqlUpdate(valuesText: String, timestamp: Boolean): String {
            return String.format(
                Locale.ROOT,
                "INSERT OR REPLACE INTO `%s` (%s) VALUES %s",
                Companion.getTableName(),
                Companion.sqlColumnText(timestamp),
                valuesText
            )
        }

        /**
         * Marks the row active again, stamps timestamp and updated, and sets created only when it
         * is still empty.
         */
        open fun updateRequiredFields(tradingStrategy: TradingStrategy) {
            tradingStrategy.state = 1
            tradingStrategy.timestamp = Util.timestampDouble()
            if (tradingStrategy.sequence == 0.0) {
                // A new strategy with sequence 0.0 gets its save timestamp, so new rows sort after
                // older ones by save time.
                tradingStrategy.sequence = tradingStrategy.timestamp
            }
            if (Util.isDateEmpty(tradingStrategy.created)) {
                tradingStrategy.created = Util.time()
            }
            tradingStrategy.updated = Util.time()
            // The defaults are built once with the user of that time; a save belongs to the user
            // signed in now, whose list loadAll reads.
            tradingStrategy.userId = User.getCurrentUserId()

            updateRequiredFieldsExtra(tradingStrategy)
        }

        open fun updateRequiredFieldsExtra(tradingStrategy: TradingStrategy) {}

        open fun exchangeSequenceWith(
            tradingStrategy: TradingStrategy,
            tradingStrategyWith: TradingStrategy
        ) {
            // Swaps the two sort keys, e.g. 5.0 and 9.0 become 9.0 and 5.0, then saves both in one
            // statement.
            val sequence = tradingStrategy.sequence
            tradingStrategy.sequence = tradingStrategyWith.sequence
            tradingStrategyWith.sequence = sequence

            Companion.updateList(arrayListOf(tradingStrategy, tradingStrategyWith))
        }

        open fun update(tradingStrategy: TradingStrategy) {
            // Order matters: fields are stamped first, placeholders and defaults are saved before
            // this row, content is regenerated from allocations, and the cache is rebuilt only
            // after the write.
            Companion.updateRequiredFields(tradingStrategy)
            DatabaseUtil.ensureMajorPlaceholderSaved()
            Companion.ensureDefaultTradingStrategyListSaved()
            Companion.updatePrepare(tradingStrategy)
            Companion.execSqlUpdate(Companion.sqlUpdate(Companion.sqlValueText(tradingStrategy)))
            Companion.updateExtra(tradingStrategy)

            Companion.instanceReset()
        }

        open fun updateExtra(tradingStrategy: TradingStrategy) {}

        open fun updateList(tradingStrategyList: MutableList<TradingStrategy>) {
            // An empty list writes nothing and skips the cache rebuild.
            if (tradingStrategyList.isEmpty()) {
                return
            }
            DatabaseUtil.ensureMajorPlaceholderSaved()
            Companion.ensureDefaultTradingStrategyListSaved()
            for (item in tradingStrategyList) {
                Companion.updateRequiredFields(item)
            }
            Companion.execSqlUpdate(Companion.sqlUpdate(Companion.sqlValueListText(tradingStrategyList)))
            Companion.instanceReset()
            Companion.updateExtra()
        }

        open fun updateExtra() {}

        open fun delete(tradingStrategy: TradingStrategy) {
            DatabaseUtil.ensureMajorPlaceholderSaved()
            Companion.ensureDefaultTradingStrategyListSaved()
            // A soft delete: state 2 hides the row from every find, and the new timestamp records
            // the change.
            val sql = "UPDATE `%s` SET `state`=2, `timestamp`=? WHERE `id`=?"
            Companion.execSqlUpdate(
                String.format(Locale.ROOT, sql, Companion.getTableName()),
                Util.timestampDouble(),
                tradingStrategy.tradingStrategyId
            )
            Companion.deleteExtra(tradingStrategy)

            Companion.instanceReset()
        }

        open fun deleteExtra(tradingStrategy: TradingStrategy) {}

        open fun syncUpdateList(tradingStrategyList: List<TradingStrategy>) {
            if (tradingStrategyList.isEmpty()) {
                return
            }
            // Writes at most 300 rows per statement: 650 rows go as 300, 300 and 50.
            val chunkList = tradingStrategyList.chunked(300).map { it.toMutableList() }
            for (subList in chunkList) {
                Companion.syncUpdateListBatch(subList)
            }
            Companion.updateExtra()
            Companion.instanceReset()
        }

        open fun syncUpdateListBatch(tradingStrategyList: List<TradingStrategy>) {
            var sql = Companion.sqlUpdate(Companion.sqlValueListText(tradingStrategyList, false), false)
            // Runs SQL directly instead of through execSqlUpdate, so rows that come from a
            // download do not start another upload.
            SqliteUtil.getSharedSqliteDatabase().execSQL(sql)
        }

        open fun execSqlUpdate(sql: String, vararg args: Any) {
            try {
                // With no arguments, the SQL runs as is; otherwise the arguments are bound to its
                // placeholders in order.
                if (args.firstOrNull() == null) {
                    SqliteUtil.getSharedSqliteDatabase().execSQL(sql)
                } else {
                    SqliteUtil.getSharedSqliteDatabase().execSQL(sql, args)
                }
                // Every successful write starts an upload.
                Companion.startUpSync()
            } catch (e: Exception) {
                // Errors are logged and swallowed, so the caller continues as if the write had
                // succeeded.
                Log.i(" ---------------- ", e.toString())
            }
        }

        open fun getTableName(): String {
            return "tradingStrategy"
        }

        // Property form of getTableName that callers use
        val tableName: String
            @JvmName("tableNameValue") get() = getTableName()

        open fun startUpSync() {
            // Records that this table changed locally, then uploads without waiting on the result.
            DatabaseSync.updateLastLocalUpdate(Companion.getTableName())
            Companion.upSync {  }
        }

        open fun sync(completionBlock: () -> Unit) {
            // Regular sync downloads first and then uploads; sign-in sync does the reverse and
            // uploads local rows first.
            Companion.downSync { Companion.upSync(completionBlock) }
        }

        open fun syncForSignIn(completionBlock: () -> Unit) {
            Companion.upSync { Companion.downSync(completionBlock) }
        }

        open fun downSync(completionBlock: () -> Unit) {
            // Downloaded records replace local rows through syncUpdateList; an empty download
            // writes nothing, and completionBlock is passed separately to userDownSync.
            DatabaseSync.userDownSync(Companion.getTableName(), { recordList ->
                if (recordList.isEmpty()) {
                    return@userDownSync
                }
                val list = Companion.fromDictionaryList(recordList)
                Companion.syncUpdateList(list)
            }, completionBlock)
        }

        open fun upSync(completionBlock: () -> Unit) {
            DatabaseSync.userUpSync(Companion.getTableName(), completionBlock)
        }

        open fun instanceResetExtra() {}

        open fun cascadeDeleteExtra(tradingStrategy: TradingStrategy) {}

        open fun loadByIdExtra(tradingStrategy: TradingStrategy) {}
    }

    open fun getClone(): TradingStrategy {
        // Rebuilt from toDictionary output, so the clone carries stored fields and allocations,
        // while its per-run fields start empty and hasTransactions starts false.
        var clone = Companion.fromDictionary(toDictionary() as Map<String, Any>)
        cloneExtra(clone)
        return clone
    }

    open fun getHashText(): String {
        // MD5 of the full JSON, so any change to a serialized field, including timestamp or
        // sequence, changes the hash.
        val json = toJson()
        return TextUtil.md5(json)
    }

    // Property form of getHashText that callers use
    val hashText: String
        @JvmName("hashTextValue") get() = getHashText()

    open fun getSearchText(): String {
        return stringEmpty
    }

    open fun touchMetaUpdated() {
        // Writes only updated and timestamp for this id, binding them in placeholder order.
        timestamp = Util.timestampDouble()
        updated = Util.time()
        val sql = "UPDATE `tradingStrategy` SET `updated`=?, `timestamp`=? WHERE `id`=?"
        Companion.execSqlUpdate(sql, Util.timestampDouble(updated), timestamp, tradingStrategyId)
    }

    open fun duplicate(): TradingStrategy {
        // Gets a new id and a sequence of 0.0, so the next save through updateRequiredFields gives
        // it a sequence from that save time.
        var clone = Companion.fromDictionary(toDictionary() as Map<String, Any>)
        clone.tradingStrategyId = SqliteUtil.getNewId()
        clone.timestamp = 0.0
        clone.state = 1
        clone.sequence = 0.0
        clone.created = Date()
        clone.updated = Date()
        return clone
    }

    /**
     * Copies this strategy's stored fields into the argument; allocations and per-run results are
     * not copied here and are left to assignExtra.
     */
    open fun assign(tradingStrategy: TradingStrategy) {
        tradingStrategy.userId = this.userId
        tradingStrategy.state = this.state
        tradingStrategy.timestamp = this.timestamp
        tradingStrategy.sequence = this.sequence
        tradingStrategy.created = this.created
        tradingStrategy.updated = this.updated
        tradingStrategy.tradingStrategyId = this.tradingStrategyId
        tradingStrategy.name = this.name
        tradingStrategy.amount = this.amount
        tradingStrategy.content = this.content

        this.assignExtra(tradingStrategy)
    }

    /**
     * Dates are written as timestamps, and the "allocations" key is present only when there is at
     * least one allocation.
     */
    open fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["userId"] = this.userId
        dictionary["state"] = this.state
        dictionary["timestamp"] = this.timestamp
        dictionary["sequence"] = this.sequence
        dictionary["created"] = Util.timestamp(this.created)
        dictionary["updated"] = Util.timestamp(this.updated)
        dictionary["id"] = this.tradingStrategyId
        dictionary["name"] = this.name
        dictionary["amount"] = this.amount
        dictionary["content"] = this.content

        if (allocations.size > 0) {
            dictionary["allocations"] = StrategyAllocation.toDictionaryList(allocations)
        }
        return dictionary
    }

    open fun toJson(): String {
        return Util.jsonEncode(toDictionary())
    }
}

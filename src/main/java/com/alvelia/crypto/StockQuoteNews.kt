/*
 * Models one news item tied to a stock symbol and keeps such items in the `stockQuoteNews` SQLite
 * table, building every SQL statement as text. Server loading sends a "loadStockQuoteListNewsList"
 * request through CacheUtil with the five-minute caches. It turns the response's
 * "stockQuoteNewsList" dictionaries into objects, overlays each item's isRead from the local
 * table, and hands the list to the caller on the main dispatcher. All reads go through
 * find(sqlText) and populate, and all writes go through SqliteUtil.execSQL with value or SET text
 * built in one fixed column order. The save methods first query which ids already exist, then
 * split the items into UPDATE and INSERT work.
 */
package com.alvelia.crypto

import android.database.Cursor
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Mutable record whose fields match, by name, the table columns and the dictionary keys, except
 * that stockQuoteNewsId is stored under `id`.
 */
class StockQuoteNews {

    /**
     * Primary key `id` in the table and the key for every lookup. The default 0 is skipped by
     * markStockQuoteNewsAsRead, which only saves items with an id above 0.
     */
    var stockQuoteNewsId = 0
    var symbol = stringEmpty
    var type = StockQuoteNewsType.Link
    var url = stringEmpty
    var image = stringEmpty
    var title = stringEmpty
    var summary = stringEmpty
    var content = stringEmpty
    var site = stringEmpty
    var source = stringEmpty
    /**
     * Compared against a cutoff ten days back in clearOldStockQuoteNews, so rows are pruned by
     * publish time, not creation time.
     */
    var published = dateEmpty
    var created = dateEmpty
    /**
     * Stored as 1 or 0 in the table; isEqual does not compare it.
     */
    var isRead = false

    /**
     * Compares every field except isRead, with a reference check first. deltaSaveList relies on
     * this, so an item whose only difference from the stored row is isRead counts as unchanged and
     * is not updated.
     */
    fun isEqual(anotherStockQuoteNews: StockQuoteNews): Boolean {
        if (this === anotherStockQuoteNews) return true

        if (stockQuoteNewsId != anotherStockQuoteNews.stockQuoteNewsId) return false
        if (symbol != anotherStockQuoteNews.symbol) return false
        if (type != anotherStockQuoteNews.type) return false
        if (url != anotherStockQuoteNews.url) return false
        if (image != anotherStockQuoteNews.image) return false
        if (title != anotherStockQuoteNews.title) return false
        if (summary != anotherStockQuoteNews.summary) return false
        if (content != anotherStockQuoteNews.content) return false
        if (site != anotherStockQuoteNews.site) return false
        if (source != anotherStockQuoteNews.source) return false
        if (published != anotherStockQuoteNews.published) return false
        if (created != anotherStockQuoteNews.created) return false

        return true
    }
    
    //
    // MARK: ServerStockNewsDataSource
    //

    companion object {


        fun loadServerStockNewsList(symbol: String, completionBlock: (List<StockQuoteNews>) -> Unit) {
            // Always asks for page 0 and cuts the result to at most 80 items, e.g. 120 returned
            // items reach the caller as the first 80 and 50 items pass through whole.
            StockQuoteNews.loadServerStockNewsList(symbol, 0) { stockQuoteNewsList ->
                completionBlock(
                    if(stockQuoteNewsList.size > 80) stockQuoteNewsList.subList(0, 80) else stockQuoteNewsList
                )
            }
        }
        fun loadServerStockNewsList(symbol: String, page: Int, completionBlock: (List<StockQuoteNews>) -> Unit) {
            // With an empty symbol no request is made and completionBlock is not called.
            if(symbol.length > 0) {
                // Wraps the single symbol in a one-element StockQuote list so that one
                // multi-symbol request path serves both cases.
                StockQuoteNews.loadStockQuoteListStockNewsList(arrayListOf(StockQuote.create(symbol)), page, completionBlock)
            }
        }
        fun loadStockQuoteListStockNewsList(stockQuoteList: List<StockQuote>, page: Int, completionBlock: (List<StockQuoteNews>) -> Unit) {
            // An empty list answers at once with an empty result and sends no request.
            if (stockQuoteList.isEmpty()) {
                completionBlock(arrayListOf())
                return
            }
            val appCacheFiveMinute = CacheManager.appCacheFiveMinute
            val appCacheFiveMinuteSql = SqliteCacheManager.appCacheFiveMinute
            // Request shape expected by the server: controller, action, and params holding the
            // symbol list and page number. The whole map goes to CacheUtil together with both
            // five-minute caches.
            val requestDictionary = mutableMapOf(
                "controller" to "stock",
                "action" to "loadStockQuoteListNewsList",
                "params" to mutableMapOf(
                    "symbols" to StockUtil.stockQuoteListToSymbolList(stockQuoteList),
                    "page" to page
                )
            )
            val processingBlock: (Map<String, Any>) -> Unit = { responseDictionary: Map<String, Any> ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    // async without its own dispatcher inherits Dispatchers.Main from launch, so
                    // parsing and the read-status query also run on the main thread, and await
                    // finishes before completionBlock runs there.
                    val stockQuoteNewsList = async {
                        val stockQuoteNewsItemList = Util.dictionaryDictionaryList(responseDictionary,"stockQuoteNewsList")
                        val stockQuoteNewsList = StockQuoteNews.fromDictionaryList(stockQuoteNewsItemList)
                        // Must run before completionBlock so the caller sees locally stored read
                        // flags instead of the isRead values parsed from the response.
                        StockQuoteNews.loadStockQuoteNewsListReadStatus(stockQuoteNewsList)
                        stockQuoteNewsList
                    }.await()
                    completionBlock(stockQuoteNewsList)
                }
            }
            // completionBlock is reached only when CacheUtil invokes processingBlock with a
            // response dictionary.
            CacheUtil.cachedApiResponseProcess(requestDictionary, appCacheFiveMinute, appCacheFiveMinuteSql, processingBlock)
        }
        fun hasStockQuoteNews(stockQuote: StockQuote): Boolean {
            return Setting.instance.serverStockNewsEnabled
        }

        //
        // MARK: process
        //

        fun loadStockQuoteNewsListReadStatus(stockQuoteNewsList: List<StockQuoteNews>) {
            // Builds the IN list from the items' ids, e.g. ids 12 and 40 give "12, 40" and the
            // query ends in IN (12, 40).
            val stockQuoteNewsIdListText = stockQuoteNewsList.joinToString(", ") { String.format("%d", it.stockQuoteNewsId) }
            val sqlText = String.format("SELECT `id`, `isRead` FROM `stockQuoteNews` WHERE `id` IN (%s) ",
                stockQuoteNewsIdListText
            )
            // A null cursor leaves every item's isRead as it was.
            val cursor = SqliteUtil.execQuery(sqlText) ?: return
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val id = cursor.getInt(cursor.getColumnIndex("id"))
                    // Linear search per row, so when two items share an id only the first one gets
                    // the stored flag. Items with no matching row keep their current isRead.
                    val newsItem = stockQuoteNewsList.find {it.stockQuoteNewsId == id}
                    if (newsItem != null) {
                        // Only the stored value 1 counts as read; any other value sets false.
                        val isRead = cursor.getInt(cursor.getColumnIndex("isRead")) == 1
                        newsItem.isRead = isRead
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }

        fun markStockQuoteNewsAsRead(stockQuoteNews: StockQuoteNews) {
            // Items with an id of 0 or below are ignored entirely, and their isRead flag is not
            // set either.
            if (stockQuoteNews.stockQuoteNewsId > 0) {
                stockQuoteNews.isRead = true
                // save rewrites every column of the row, or inserts a full row when the id is not
                // stored yet, not just the isRead column.
                StockQuoteNews.save(stockQuoteNews)
            }
        }

        fun clearOldStockQuoteNews() {
            // Cutoff is the current time minus 10 days, converted with Util.timestamp, so the
            // value compared to `published` uses the same encoding as the stored column.
            val sqlText = String.format(
                "DELETE FROM `stockQuoteNews` WHERE `published`<%d",
                Util.timestamp(Util.dateAdd(Util.time(), -10, DateType.Day))
            )
            SqliteUtil.execSQL(sqlText)
        }

        //
        // MARK: StockQuoteNews
        //

        fun findOne(stockQuoteNewsId: Int): StockQuoteNews? {
            // Together with the limit of 1, find builds "SELECT * FROM `stockQuoteNews` WHERE
            // `id`=N LIMIT 1". The first row, if any, is returned; otherwise the result is null.
            val whereText = String.format("`id`=%d", stockQuoteNewsId)
            val stockQuoteNewsList = StockQuoteNews.find(whereText, null, 1)
            if (stockQuoteNewsList.isNotEmpty()) {
                return stockQuoteNewsList[0]
            }
            return null
        }

        fun findAll(): List<StockQuoteNews> {
            // A null where, a null order and a limit of 0 produce a plain SELECT * with no WHERE,
            // ORDER BY or LIMIT.
            return StockQuoteNews.find(null, null, 0)
        }

        fun findByStockQuoteNewsIdList(stockQuoteNewsIdList: List<String>): List<StockQuoteNews> {
            // The ids arrive as strings and are joined into the IN list exactly as given.
            val idListText = stockQuoteNewsIdList.joinToString(", ")
            val whereText = String.format("`id` IN (%s)", idListText)
            return StockQuoteNews.find(whereText, null, 0)
        }

        /**
         * Assembles clauses in SQL order, e.g. find("`symbol`='X'", "`published` DESC", 20) gives
         * SELECT * FROM `stockQuoteNews` WHERE `symbol`='X' ORDER BY `published` DESC LIMIT 20.
         * Null or empty texts drop their clause.
         */
        fun find(whereText: String?, orderText: String?, limit: Int): List<StockQuoteNews> {
            var sqlText = String.format("SELECT * FROM `stockQuoteNews`")
            if (whereText != null && whereText.isNotEmpty()) sqlText = String.format("%s WHERE %s", sqlText, whereText)
            if (orderText != null && orderText.isNotEmpty()) sqlText = String.format("%s ORDER BY %s", sqlText, orderText)
            // A limit of 0 or below means no LIMIT clause.
            if (limit > 0) sqlText = String.format("%s LIMIT %d", sqlText, limit)
            return StockQuoteNews.find(sqlText)
        }

        fun find(sqlText: String): List<StockQuoteNews> {
            val stockQuoteNewsList = arrayListOf<StockQuoteNews>()
            // A null cursor yields an empty list instead of failing.
            val cursor = SqliteUtil.execQuery(sqlText) ?: return stockQuoteNewsList
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    stockQuoteNewsList.add(populate(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return stockQuoteNewsList
        }

        fun exists(stockQuoteNewsId: Int): Boolean {
            // Runs a full SELECT * for the id and only checks whether a row came back.
            return StockQuoteNews.findOne(stockQuoteNewsId) != null
        }

        /**
         * Formats each id with %d and joins them with ", ", e.g. ids 3, 7, 9 give "3, 7, 9". This
         * is the text used inside IN (...) by deleteList, saveList, deltaSaveList and
         * saveStockQuoteNewsListIfNotExist.
         */
        fun stockQuoteNewsListStockQuoteNewsIdText(stockQuoteNewsList: List<StockQuoteNews>): String {
            val stockQuoteNewsIdList = arrayListOf<String>()
            stockQuoteNewsList.forEach {
                stockQuoteNewsIdList.add(String.format("%d", it.stockQuoteNewsId))
            }
            return String.format("%s", stockQuoteNewsIdList.joinToString(", "))
        }

        fun stockQuoteNewsListSqlValueText(stockQuoteNewsList: List<StockQuoteNews>): String {
            // Joins one "(...)" tuple per item with ", " so that insertList can send all rows in
            // one INSERT.
            val valueList = arrayListOf<String>()
            stockQuoteNewsList.forEach {
                valueList.add(StockQuoteNews.stockQuoteNewsSqlValueText(it))
            }
            return valueList.joinToString(", ")
        }

        fun populate(cursor: Cursor): StockQuoteNews {
            // Reads each column by name, so the cursor must include every column listed here; the
            // queries that select only `id` cannot be passed to it.
            val stockQuoteNews = StockQuoteNews()
            stockQuoteNews.stockQuoteNewsId = cursor.getInt(cursor.getColumnIndex("id"))
            stockQuoteNews.symbol = cursor.getString(cursor.getColumnIndex("symbol"))
            // The stored integer goes through StockQuoteNewsType.fromInt, the reverse of the
            // type.value written by the SQL builders.
            stockQuoteNews.type = StockQuoteNewsType.fromInt(cursor.getInt(cursor.getColumnIndex("type")))
            stockQuoteNews.url = cursor.getString(cursor.getColumnIndex("url"))
            stockQuoteNews.image = cursor.getString(cursor.getColumnIndex("image"))
            stockQuoteNews.title = cursor.getString(cursor.getColumnIndex("title"))
            stockQuoteNews.summary = cursor.getString(cursor.getColumnIndex("summary"))
            stockQuoteNews.content = cursor.getString(cursor.getColumnIndex("content"))
            stockQuoteNews.site = cursor.getString(cursor.getColumnIndex("site"))
            stockQuoteNews.source = cursor.getString(cursor.getColumnIndex("source"))
            // Dates are stored as long timestamps and turned back with Util.dateFromTimestamp,
            // matching the Util.timestamp used on write.
            stockQuoteNews.published = Util.dateFromTimestamp(cursor.getLong(cursor.getColumnIndex("published")))
            stockQuoteNews.created = Util.dateFromTimestamp(cursor.getLong(cursor.getColumnIndex("created")))
            stockQuoteNews.isRead = cursor.getInt(cursor.getColumnIndex("isRead")) == 1
            return stockQuoteNews
        }

        fun stockQuoteNewsSqlValueText(stockQuoteNews: StockQuoteNews): String {
            // Values are added in the same order as the column list of the INSERT statements in
            // insert and insertList; reordering either side would put values into the wrong
            // columns.
            val columnValueTextList = arrayListOf<String>()
            columnValueTextList.add(String.format("%d", stockQuoteNews.stockQuoteNewsId))
            // Text fields go through TextUtil.sqlTextValue, while numbers, dates and the flag are
            // written with %d.
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.symbol)))
            columnValueTextList.add(String.format("%d", stockQuoteNews.type.value))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.url)))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.image)))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.title)))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.summary)))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.content)))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.site)))
            columnValueTextList.add(String.format("%s", TextUtil.sqlTextValue(stockQuoteNews.source)))
            columnValueTextList.add(String.format("%d", Util.timestamp(stockQuoteNews.published)))
            columnValueTextList.add(String.format("%d", Util.timestamp(stockQuoteNews.created)))
            // The flag is written as 1 or 0, which matches populate reading 1 as true.
            columnValueTextList.add(String.format("%d", if (stockQuoteNews.isRead) 1 else 0))
            return String.format("(%s)", columnValueTextList.joinToString(", "))
        }

        fun stockQuoteNewsSqlSetText(stockQuoteNews: StockQuoteNews): String {
            // Leaves out `id`, which update puts in the WHERE clause instead.
            val setTextList = arrayListOf<String>()
            setTextList.add(String.format("`symbol`=%s",TextUtil.sqlTextValue(stockQuoteNews.symbol)))
            setTextList.add(String.format("`type`=%d",stockQuoteNews.type.value))
            setTextList.add(String.format("`url`=%s",TextUtil.sqlTextValue(stockQuoteNews.url)))
            setTextList.add(String.format("`image`=%s",TextUtil.sqlTextValue(stockQuoteNews.image)))
            setTextList.add(String.format("`title`=%s",TextUtil.sqlTextValue(stockQuoteNews.title)))
            setTextList.add(String.format("`summary`=%s",TextUtil.sqlTextValue(stockQuoteNews.summary)))
            setTextList.add(String.format("`content`=%s",TextUtil.sqlTextValue(stockQuoteNews.content)))
            setTextList.add(String.format("`site`=%s",TextUtil.sqlTextValue(stockQuoteNews.site)))
            setTextList.add(String.format("`source`=%s",TextUtil.sqlTextValue(stockQuoteNews.source)))
            setTextList.add(String.format("`published`=%d",Util.timestamp(stockQuoteNews.published)))
            setTextList.add(String.format("`created`=%d",Util.timestamp(stockQuoteNews.created)))
            setTextList.add(String.format("`isRead`=%d",if(stockQuoteNews.isRead) 1 else 0))
            return setTextList.joinToString(", ")
        }

        fun insert(stockQuoteNews: StockQuoteNews) {
            // Single-row INSERT that includes `id`, so the stored row keeps the item's own id.
            val sqlText = String.format(
                "INSERT INTO `stockQuoteNews` (`id`, `symbol`, `type`, `url`, `image`, `title`, `summary`, `content`, `site`, `source`, `published`, `created`, `isRead`) VALUES %s",
                stockQuoteNewsSqlValueText(stockQuoteNews))
            SqliteUtil.execSQL(sqlText)
        }

        fun insertList(stockQuoteNewsList: List<StockQuoteNews>) {
            // Returns early because an empty list would leave nothing after VALUES.
            if(stockQuoteNewsList.isEmpty()) return
            val sqlText = String.format(
                "INSERT INTO `stockQuoteNews` (`id`, `symbol`, `type`, `url`, `image`, `title`, `summary`, `content`, `site`, `source`, `published`, `created`, `isRead`) VALUES %s",
                stockQuoteNewsListSqlValueText(stockQuoteNewsList))
            SqliteUtil.execSQL(sqlText)
        }

        fun update(stockQuoteNews: StockQuoteNews) {
            val sqlText = String.format(
                "UPDATE `stockQuoteNews` SET %s WHERE `id`=%d",
                stockQuoteNewsSqlSetText(stockQuoteNews),
                stockQuoteNews.stockQuoteNewsId
            )
            SqliteUtil.execSQL(sqlText)
        }

        fun upateList(stockQuoteNewsList: List<StockQuoteNews>) {
            // Sends one UPDATE statement per item, in list order.
            stockQuoteNewsList.forEach { StockQuoteNews.update(it) }
        }

        fun deleteWhere(whereText: String) {
            // whereText is placed after WHERE exactly as given.
            val sqlText = String.format("DELETE FROM `stockQuoteNews` WHERE %s", whereText)
            SqliteUtil.execSQL(sqlText)
        }

        fun deleteAll() {
            val sqlText = "DELETE FROM `stockQuoteNews`"
            SqliteUtil.execSQL(sqlText)
        }

        fun delete(stockQuoteNews: StockQuoteNews) {
            val sqlText = String.format("DELETE FROM `stockQuoteNews` WHERE `id`=%d", stockQuoteNews.stockQuoteNewsId)
            SqliteUtil.execSQL(sqlText)
        }

        fun deleteList(stockQuoteNewsList: List<StockQuoteNews>) {
            val stockQuoteNewsIdListSqlText = StockQuoteNews.stockQuoteNewsListStockQuoteNewsIdText(stockQuoteNewsList)
            val sqlText = String.format("DELETE FROM `stockQuoteNews` WHERE `id` IN (%s)", stockQuoteNewsIdListSqlText)
            SqliteUtil.execSQL(sqlText)
        }

        fun save(stockQuoteNews: StockQuoteNews) {
            // Two statements per call: a SELECT through exists, then an UPDATE or an INSERT.
            if (exists(stockQuoteNews.stockQuoteNewsId)) {
                update(stockQuoteNews)
            } else {
                insert(stockQuoteNews)
            }
        }

        fun saveList(stockQuoteNewsList: List<StockQuoteNews>) {
            // Looks up which of the given ids already have rows, selecting only the `id` column.
            val stockQuoteNewsIdText = stockQuoteNewsListStockQuoteNewsIdText(stockQuoteNewsList)
            val sqlText = String.format("SELECT `id` FROM `stockQuoteNews` WHERE `id` IN (%s)",stockQuoteNewsIdText)
            val insertList = arrayListOf<StockQuoteNews>()
            val updateList = arrayListOf<StockQuoteNews>()
            val stockQuoteNewsIdMap = mutableMapOf<Int,StockQuoteNews>()
            // Every item starts in insertList. When ids repeat, the map keeps the last item with
            // that id, so only that instance can move to updateList.
            stockQuoteNewsList.forEach {
                insertList.add(it)
                stockQuoteNewsIdMap[it.stockQuoteNewsId] = it
            }
            // If the query returns no cursor, the method returns before either list is written, so
            // nothing is saved.
            val cursor = SqliteUtil.execQuery(sqlText) ?: return
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val id = cursor.getInt(cursor.getColumnIndex("id"))
                    val stockQuoteNews = stockQuoteNewsIdMap[id]
                    if (stockQuoteNews != null) {
                        updateList.add(stockQuoteNews)
                        // Removal matches the same instance taken from the map, so an item found
                        // in the table ends up in exactly one of the two lists.
                        insertList.remove(stockQuoteNews)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
            // Updates run before the batched insert, and insertList returns at once when every
            // item already existed.
            StockQuoteNews.upateList(updateList)
            StockQuoteNews.insertList(insertList)
        }

        /**
         * Writes only what differs from the table: new ids are inserted, stored ids whose fields
         * differ by isEqual are updated, and identical ones are skipped.
         */
        fun deltaSaveList(stockQuoteNewsList: List<StockQuoteNews>, completionBlock: (List<StockQuoteNews>, List<StockQuoteNews>) -> Unit) {
            val stockQuoteNewsIdListSqlText = StockQuoteNews.stockQuoteNewsListStockQuoteNewsIdText(stockQuoteNewsList)
            val sqlText = String.format("SELECT * FROM `stockQuoteNews` WHERE `id` IN (%s)",stockQuoteNewsIdListSqlText)
            val oldStockQuoteNewsList = arrayListOf<StockQuoteNews>()
            // With no cursor the method returns without writing anything and without calling
            // completionBlock.
            val cursor = SqliteUtil.execQuery(sqlText) ?: return
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    oldStockQuoteNewsList.add(populate(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            val oldStockQuoteNewsMap = mutableMapOf<Int, StockQuoteNews>()
            // Maps stored rows by id so each incoming item finds its old version with one lookup.
            oldStockQuoteNewsList.forEach { oldStockQuoteNewsMap[it.stockQuoteNewsId] = it }

            val insertList = arrayListOf<StockQuoteNews>()
            val updateList = arrayListOf<StockQuoteNews>()
            stockQuoteNewsList.forEach {
                val oldStockQuoteNews = oldStockQuoteNewsMap[it.stockQuoteNewsId]
                if(oldStockQuoteNews == null) {
                    insertList.add(it)
                } else {
                    // Because isEqual skips isRead, an incoming item that differs from the stored
                    // row only in isRead is not rewritten, and the stored flag stays.
                    if (!it.isEqual(oldStockQuoteNews)) {
                        updateList.add(it)
                    }
                }
            }
            StockQuoteNews.upateList(updateList)
            StockQuoteNews.insertList(insertList)
            // Receives the inserted items first and the updated items second, after both writes
            // have been sent.
            completionBlock(insertList, updateList)
        }

        /**
         * Inserts only items whose id has no row yet; existing rows are left untouched even if
         * their fields differ.
         */
        fun saveStockQuoteNewsListIfNotExist(stockQuoteNewsList: List<StockQuoteNews>) {
            val stockQuoteNewsIdText = stockQuoteNewsListStockQuoteNewsIdText(stockQuoteNewsList)
            val sqlText = String.format("SELECT `id` FROM `stockQuoteNews` WHERE `id` IN (%s)",stockQuoteNewsIdText)
            val insertList = arrayListOf<StockQuoteNews>()
            val stockQuoteNewsIdMap = mutableMapOf<Int,StockQuoteNews>()
            stockQuoteNewsList.forEach {
                insertList.add(it)
                stockQuoteNewsIdMap[it.stockQuoteNewsId] = it
            }
            // With no cursor the method returns and nothing is inserted.
            val cursor = SqliteUtil.execQuery(sqlText) ?: return
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val id = cursor.getInt(cursor.getColumnIndex("id"))
                    val stockQuoteNews = stockQuoteNewsIdMap[id]
                    if (stockQuoteNews != null) {
                        insertList.remove(stockQuoteNews)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
            // The guard is repeated here although insertList itself also returns on an empty list.
            if(insertList.isNotEmpty()) {
                insertList(insertList)
            }
        }
 
        //
        // MARK: types
        //

        fun fromDictionary(dictionary: Map<String, Any?>): StockQuoteNews {
            // Reads the same keys that toDictionary writes, with "id" going into stockQuoteNewsId.
            val stockQuoteNews = StockQuoteNews()
            stockQuoteNews.stockQuoteNewsId = Util.dictionaryInt(dictionary,"id")
            stockQuoteNews.symbol = Util.dictionaryString(dictionary,"symbol")
            // The type arrives as an integer and is mapped through StockQuoteNewsType.fromInt.
            stockQuoteNews.type = StockQuoteNewsType.fromInt(Util.dictionaryInt(dictionary,"type"))
            stockQuoteNews.url = Util.dictionaryString(dictionary,"url")
            stockQuoteNews.image = Util.dictionaryString(dictionary,"image")
            stockQuoteNews.title = Util.dictionaryString(dictionary,"title")
            stockQuoteNews.summary = Util.dictionaryString(dictionary,"summary")
            stockQuoteNews.content = Util.dictionaryString(dictionary,"content")
            stockQuoteNews.site = Util.dictionaryString(dictionary,"site")
            stockQuoteNews.source = Util.dictionaryString(dictionary,"source")
            // Publish and create times are read as integer timestamps and converted with
            // Util.dateFromTimestamp.
            stockQuoteNews.published = Util.dateFromTimestamp(Util.dictionaryInt(dictionary,"published"))
            stockQuoteNews.created = Util.dateFromTimestamp(Util.dictionaryInt(dictionary,"created"))
            stockQuoteNews.isRead = Util.dictionaryBoolean(dictionary,"isRead")
            return stockQuoteNews
        }

        fun toDictionaryList(stockQuoteNewsList: List<StockQuoteNews>): JsonArray<JsonObject> {
            // Builds a Klaxon JsonArray in list order, with one toDictionary object per item.
            val stockQuoteNewsItemList = JsonArray<JsonObject>()
            stockQuoteNewsList.forEach {
                stockQuoteNewsItemList.add(it.toDictionary())
            }
            return stockQuoteNewsItemList
        }

        fun fromDictionaryList(stockQuoteNewsItemList: List<Map<String,Any?>>): List<StockQuoteNews> {
            // Keeps the order of the incoming dictionaries, so the server's ordering reaches the
            // caller unchanged.
            val stockQuoteNewsList = arrayListOf<StockQuoteNews>()
            stockQuoteNewsItemList.forEach {
                stockQuoteNewsList.add(StockQuoteNews.fromDictionary(it))
            }
            return stockQuoteNewsList
        }
    }

    //
    // MARK: TypeScripDictionary
    //

    fun toDictionary(): JsonObject {
        // Uses the same keys that fromDictionary reads, with the dates turned into numbers through
        // Util.timestamp and isRead kept as a Boolean.
        val dictionary = JsonObject()
        dictionary["id"] = stockQuoteNewsId
        dictionary["symbol"] = symbol
        dictionary["type"] = type
        dictionary["url"] = url
        dictionary["image"] = image
        dictionary["title"] = title
        dictionary["summary"] = summary
        dictionary["content"] = content
        dictionary["site"] = site
        dictionary["source"] = source
        dictionary["published"] = Util.timestamp(published)
        dictionary["created"] = Util.timestamp(created)
        dictionary["isRead"] = isRead
        return dictionary
    }
}

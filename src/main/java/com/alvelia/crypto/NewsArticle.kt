/*
 * Keeps news articles in the local `newsArticle` SQLite table and turns them into and out of
 * server dictionaries and a JSON snapshot. The companion builds every SQL statement as text, maps
 * each cursor row through populate, and maps each dictionary through fromDictionary, so the column
 * and key order in those methods must stay in step with each other. loadLatestNewsArticleList asks
 * the API for articles past the highest stored id, inserts only the unseen ones and writes those
 * as the snapshot. mostRecentNewsArticleList reads the table, then falls back to that snapshot,
 * then to a single placeholder, so callers always get a non-empty list. The save paths probe which
 * ids already exist and split the input into updates and inserts.
 */
package com.alvelia.crypto

import android.database.Cursor
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NewsArticle {
    /**
     * Zero marks an article that has no stored row, such as the placeholder; markNewsArticleAsRead
     * only writes articles whose id is above zero.
     */
    var newsArticleId = 0
    var type = NewsArticleType.Link
    var url = stringEmpty
    var imageUrl = stringEmpty
    var site = stringEmpty
    var title = stringEmpty
    var summary = stringEmpty
    var content = stringEmpty
    var source = stringEmpty
    var published = dateEmpty
    var created = dateEmpty
    /**
     * Stored as 1 or 0 and carried in dictionaries, but isEqual does not compare it, so a change
     * to this flag alone does not count as a change in deltaSaveList.
     */
    var isRead = false
    companion object {
        /**
         * SqliteSnapshot key under which saveSnapshotData writes and loadSnapshotData reads the
         * JSON list.
         */
        var snapshotKey = "mostRecentNewsArticleList"
        fun resetCache() {
            // Changes the apistamp that loadLatestNewsArticleList puts into its request params, so
            // the next request carries a different params map from the one before.
            Setting.instance.apistampNewsArticle = Util.timestamp().toString()
        }
        fun loadLatestNewsArticleList(completionBlock:(List<NewsArticle>)->Unit) {
            var cacheManager = CacheManager.appCacheTenMinute
            var sqliteCacheManager = SqliteCacheManager.appCacheTenMinute
            // Stays 0 unless the MAX query yields a row; the value is sent as lastId so the server
            // can return only articles newer than what is stored.
            var maxId = 0
            var sql = "SELECT MAX(`id`) AS id FROM `newsArticle`"
            // If the query returns null the method returns here and completionBlock is never
            // called.
            var cursor = SqliteUtil.execQuery(sql) ?: return
            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast) {
                    maxId = cursor.getInt(cursor.getColumnIndex("id"))
                }
            }
            cursor.close()
            // Nested map that CacheUtil passes on; the ten-minute cache managers above are handed
            // in with it.
            val requestParams = mutableMapOf("controller" to "stock", "action" to "loadNewsArticleList", "params" to mutableMapOf("lastId" to maxId, "apistamp" to Setting.instance.apistampNewsArticle))
            CacheUtil.cachedApiResponseProcess(requestParams, cacheManager, sqliteCacheManager, { responseDictionary ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    var newsArticleListDesc = async {
                        var newsArticleList: List<NewsArticle> = ArrayList<NewsArticle>()
                        val resultArray = Util.dictionaryDictionaryList(responseDictionary, "newsArticleList")
                        // An empty or missing list skips the database entirely and completionBlock
                        // receives an empty list.
                        if (resultArray.isNotEmpty()) {
                            newsArticleList = fromDictionaryList(resultArray)
                            // Only ids not already in the table are inserted, and only those
                            // inserted articles become the new snapshot.
                            saveNewsArticleListIfNotExist(newsArticleList)
                        }
                        newsArticleList
                    }.await()
                    completionBlock(newsArticleListDesc)
                }
            })
        }
        fun mostRecentNewsArticleList(requestLimit:Int = 3):List<NewsArticle> {
            var headlineLimit = requestLimit
            // Newest by created time first; with the default of 3 at most three rows come back.
            var newsArticleList = find("SELECT * FROM newsArticle ORDER BY created DESC LIMIT $headlineLimit")
            // Empty table: fall back to the last saved snapshot, which is not cut to
            // headlineLimit.
            if (newsArticleList.size == 0) {
                var snapshotData = loadSnapshotData()
                if (snapshotData != null) {
                    newsArticleList = snapshotData
                }
                else {
                    newsArticleList = ArrayList<NewsArticle>()
                }
            }
            // Neither the table nor the snapshot had anything, so one placeholder article keeps
            // the list non-empty for callers.
            if (newsArticleList.size == 0) {
                newsArticleList = ArrayList<NewsArticle>()
                newsArticleList.add(placeholderNewsArticle())
            }
            return newsArticleList
        }
        fun loadSnapshotData():List<NewsArticle>? {
            // Stays null when there is no snapshot or it decodes to an empty list, which tells
            // mostRecentNewsArticleList to use its own fallback.
            var newsArticleList: List<NewsArticle>? = null
            var snapshotJson = SqliteSnapshot.valueForKey(snapshotKey)
            if (snapshotJson != null) {
                val dictionaryList = Util.jsonListDecode(snapshotJson)
                if (dictionaryList.isNotEmpty()) {
                    newsArticleList = NewsArticle.fromDictionaryList(dictionaryList)
                }
            }
            return newsArticleList
        }
        fun saveSnapshotData(newsArticleList:List<NewsArticle>) {
            // Goes through toDictionaryList so the stored JSON uses the same keys fromDictionary
            // reads back in loadSnapshotData.
            var dictionaryList = Util.jsonEncode(NewsArticle.toDictionaryList(newsArticleList))
            SqliteSnapshot.addItem(snapshotKey, dictionaryList)
        }
        /**
         * Builds a link article with a fixed url and title; its id stays 0, so it never matches a
         * stored row and markNewsArticleAsRead ignores it.
         */
        fun placeholderNewsArticle():NewsArticle {
            val newsArticle = NewsArticle()
            newsArticle.type = NewsArticleType.Link
            newsArticle.url = "http://www.marketwatch.com/story/amd-stock-plummets-after-goldman-sachs-says-its-rally-isnt-sustainable-2017-04-06"
            newsArticle.title = "AMD stock plummets after Goldman Sachs says rally is unsustainable."
            return newsArticle
        }
        fun markNewsArticleAsRead(newsArticle:NewsArticle) {
            // Placeholder and other unsaved articles (id 0 or below) are not marked and not
            // written.
            if (newsArticle.newsArticleId > 0) {
                newsArticle.isRead = true
                save(newsArticle)
            }
        }
        fun findOne(newsArticleId: Int): NewsArticle? {
            // The id becomes the WHERE clause and the limit is 1, so at most one row is read.
            val newsArticleList = NewsArticle.find("`id`=$newsArticleId", null, 1)
            if (newsArticleList.isNotEmpty()) {
                return newsArticleList[0]
            }
            return null
        }
        fun findAll():List<NewsArticle> {
            // No WHERE, no ORDER BY and limit 0, so every row comes back in the order SQLite
            // returns them.
            return find(null, null, 0)
        }
        fun findByNewsArticleIdList(newsArticleIdList:List<String>):List<NewsArticle> {
            // Each string is placed into the IN list as given, so every entry must already be a
            // valid SQL value; for example "3" and "8" give `id` IN (3, 8).
            val where = String.format("`id` IN (%s)", newsArticleIdList.joinToString(", "))
            return find(where, null, 0)
        }
        /**
         * Builds the query in this fixed order: WHERE, then ORDER BY, then LIMIT. A null or empty
         * where or orderBy is left out, and a limit of 0 or less means no LIMIT clause.
         */
        fun find(where:String?, orderBy:String?, limit: Int):List<NewsArticle> {
            var sql = "SELECT * FROM `newsArticle`"
            if (where != null && where.isNotEmpty()) {
                sql = String.format("%s WHERE %s", sql, where)
            }
            if (orderBy != null && orderBy.isNotEmpty()) {
                sql = String.format("%s ORDER BY %s", sql, orderBy)
            }
            if (limit > 0) {
                sql += " LIMIT $limit"
            }
            return find(sql)
        }
        fun find(sql:String):List<NewsArticle> {
            var newsArticleList = kotlin.collections.ArrayList<NewsArticle>()
            // A null cursor yields an empty list rather than an error.
            val cursor = SqliteUtil.execQuery(sql) ?: return newsArticleList
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val item = populate(cursor)
                    newsArticleList.add(item)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return newsArticleList
        }
        fun exists(newsArticleId: Int): Boolean {
            // Costs a full row query; save calls this before every single update or insert.
            return findOne(newsArticleId) != null
        }
        /**
         * Joins the ids with ", ", for example ids 4 and 9 give "4, 9"; an empty list gives an
         * empty string. The result is meant for an `id` IN (...) clause.
         */
        fun newsArticleListNewsArticleIdText(newsArticleList:List<NewsArticle>):String {
            var valueList = ArrayList<String>()
            for (articleIndex in 0 until newsArticleList.size) {
                val article = newsArticleList[articleIndex]
                val itemValue = "${article.newsArticleId}"
                valueList.add(itemValue)
            }
            return "${valueList.joinToString(", ")}"
        }
        /**
         * Joins one parenthesised tuple per article, giving "(…), (…)", which insertList uses as
         * the VALUES part of a single multi-row INSERT.
         */
        fun newsArticleListSqlValueText(newsArticleList:List<NewsArticle>):String {
            var valueList = ArrayList<String>()
            for (articleIndex in 0 until newsArticleList.size) {
                val article = newsArticleList[articleIndex]
                val itemValue = newsArticleSqlValueText(article)
                valueList.add(itemValue)
            }
            return valueList.joinToString(", ")
        }
        /**
         * Column names must match the table. The timestamps are read as doubles and cut to Int
         * before Util.timestampToDate, and isRead is true only for a stored 1.
         */
        fun populate(cursor: Cursor): NewsArticle {
            val newsArticle = NewsArticle()
            newsArticle.newsArticleId = cursor.getInt(cursor.getColumnIndex("id"))
            newsArticle.type = NewsArticleType.fromInt(cursor.getInt(cursor.getColumnIndex("type")))
            newsArticle.url = cursor.getString(cursor.getColumnIndex("url"))
            newsArticle.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"))
            newsArticle.site = cursor.getString(cursor.getColumnIndex("site"))
            newsArticle.title = cursor.getString(cursor.getColumnIndex("title"))
            newsArticle.summary = cursor.getString(cursor.getColumnIndex("summary"))
            newsArticle.content = cursor.getString(cursor.getColumnIndex("content"))
            newsArticle.source = cursor.getString(cursor.getColumnIndex("source"))
            val publishedTimestamp = cursor.getDouble(cursor.getColumnIndex("published")).toInt()
            newsArticle.published = Util.timestampToDate(publishedTimestamp)
            val createdTimestamp = cursor.getDouble(cursor.getColumnIndex("created")).toInt()
            newsArticle.created = Util.timestampToDate(createdTimestamp)
            val isReadInt = cursor.getInt(cursor.getColumnIndex("isRead"))
            newsArticle.isRead = (isReadInt == 1)
            return newsArticle
        }
        /**
         * The order here must match the column list in insert and insertList: id, type, url,
         * imageUrl, site, title, summary, content, source, published, created, isRead. Text goes
         * through TextUtil.sqlTextValue, numbers through %d, and isRead becomes 1 or 0.
         */
        fun newsArticleSqlValueText(newsArticle:NewsArticle):String {
            val newsArticleValues = ArrayList<String>()
            newsArticleValues.add("${String.format("%d", newsArticle.newsArticleId)}")
            newsArticleValues.add("${String.format("%d", newsArticle.type.value)}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.url))}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.imageUrl))}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.site))}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.title))}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.summary))}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.content))}")
            newsArticleValues.add("${String.format("%s", TextUtil.sqlTextValue(newsArticle.source))}")
            newsArticleValues.add("${String.format("%d", Util.timestamp(newsArticle.published))}")
            newsArticleValues.add("${String.format("%d", Util.timestamp(newsArticle.created))}")
            newsArticleValues.add("${String.format("%d", if (newsArticle.isRead) 1 else 0)}")
            return "(" + "${newsArticleValues.joinToString(", ")}" + ")"
        }
        /**
         * Leaves out id, since update supplies it in its own WHERE clause. The order of the other
         * columns does not matter here because each is named.
         */
        fun newsArticleSqlSetText(newsArticle:NewsArticle):String {
            val newsArticleValues = ArrayList<String>()
            newsArticleValues.add("${String.format("`type`=%d", newsArticle.type.value)}")
            newsArticleValues.add("${String.format("`url`=%s", TextUtil.sqlTextValue(newsArticle.url))}")
            newsArticleValues.add("${String.format("`imageUrl`=%s", TextUtil.sqlTextValue(newsArticle.imageUrl))}")
            newsArticleValues.add("${String.format("`site`=%s", TextUtil.sqlTextValue(newsArticle.site))}")
            newsArticleValues.add("${String.format("`title`=%s", TextUtil.sqlTextValue(newsArticle.title))}")
            newsArticleValues.add("${String.format("`summary`=%s", TextUtil.sqlTextValue(newsArticle.summary))}")
            newsArticleValues.add("${String.format("`content`=%s", TextUtil.sqlTextValue(newsArticle.content))}")
            newsArticleValues.add("${String.format("`source`=%s", TextUtil.sqlTextValue(newsArticle.source))}")
            newsArticleValues.add("${String.format("`published`=%d", Util.timestamp(newsArticle.published))}")
            newsArticleValues.add("${String.format("`created`=%d", Util.timestamp(newsArticle.created))}")
            newsArticleValues.add("${String.format("`isRead`=%d", if (newsArticle.isRead) 1 else 0)}")
            return "${newsArticleValues.joinToString(", ")}"
        }
        fun insert(newsArticle: NewsArticle) {
            val newsArticleValue = newsArticleSqlValueText(newsArticle)
            val sql = String.format("INSERT INTO `newsArticle` (`id`, `type`, `url`, `imageUrl`, `site`, `title`, `summary`, `content`, `source`, `published`, `created`, `isRead`) VALUES %s", newsArticleValue)
            SqliteUtil.execSQL(sql)
        }
        /**
         * An empty list issues no SQL, so no INSERT with an empty VALUES part is ever built.
         */
        fun insertList(newsArticleList:List<NewsArticle>) {
            if (newsArticleList.isNotEmpty()) {
                var valueList = newsArticleListSqlValueText(newsArticleList)
                var sql = String.format("INSERT INTO `newsArticle` (`id`, `type`, `url`, `imageUrl`, `site`, `title`, `summary`, `content`, `source`, `published`, `created`, `isRead`) VALUES %s", valueList)
                SqliteUtil.execSQL(sql)
            }
        }
        fun update(newsArticle:NewsArticle) {
            val setText = newsArticleSqlSetText(newsArticle)
            // Matches by newsArticleId only; if no row has that id, nothing is changed.
            val sql = String.format("UPDATE `newsArticle` SET %s WHERE `id`=%d", setText, newsArticle.newsArticleId)
            SqliteUtil.execSQL(sql)
        }
        fun upateList(newsArticleList:List<NewsArticle>) {
            // Runs one UPDATE statement for each article, in list order.
            for (newArticle in newsArticleList) {
                update(newArticle)
            }
        }
        fun deleteWhere(where:String) {
            // The where text is put in as given; an empty string gives "WHERE " with nothing after
            // it.
            val sql = String.format("DELETE FROM `newsArticle` WHERE %s", where)
            SqliteUtil.execSQL(sql)
        }
        fun deleteAll() {
            val sql = "DELETE FROM `newsArticle`"
            SqliteUtil.execSQL(sql)
        }
        fun delete(newsArticle: NewsArticle) {
            val sql = String.format("DELETE FROM `newsArticle` WHERE `id`=%d", newsArticle.newsArticleId)
            SqliteUtil.execSQL(sql)
        }
        fun deleteList(newsArticleList:List<NewsArticle>) {
            // Removes every row whose id appears in the list, in one statement.
            val sql = String.format("DELETE FROM `newsArticle` WHERE `id` IN (%s)", newsArticleListNewsArticleIdText(newsArticleList))
            SqliteUtil.execSQL(sql)
        }
        fun save(newsArticle: NewsArticle) {
            // Probes first so an existing id is updated and never inserted twice.
            if (NewsArticle.exists(newsArticle.newsArticleId)) {
                NewsArticle.update(newsArticle)
            }
            else {
                NewsArticle.insert(newsArticle)
            }
        }
        /**
         * One SELECT finds which ids already exist; those articles go to upateList and the rest go
         * in a single insertList. Every article starts in the insert list and moves out when its
         * id is found. If two articles share an id, the map keeps the later one, so only that one
         * moves and the earlier one is still inserted.
         */
        fun saveList(newsArticleList:List<NewsArticle>) {
            val where = String.format("`id` IN (%s)", newsArticleListNewsArticleIdText(newsArticleList))
            val sql = String.format("SELECT `id` FROM `newsArticle` WHERE %s", where)
            // With a null cursor the method returns and nothing is saved.
            val cursor = SqliteUtil.execQuery(sql) ?: return
            var insertNewsArticleList = ArrayList<NewsArticle>()
            var upateNewsArticleList = ArrayList<NewsArticle>()
            val keyExistsMap = LinkedHashMap<Int, NewsArticle>()
            for (listIndex in 0 until newsArticleList.size) {
                val newsArticle = newsArticleList[listIndex]
                insertNewsArticleList.add(newsArticle)
                keyExistsMap[newsArticle.newsArticleId] = newsArticle
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val newsArticle = keyExistsMap[cursor.getInt(cursor.getColumnIndex("id"))]
                    if (newsArticle != null) {
                        upateNewsArticleList.add(newsArticle)
                        insertNewsArticleList.remove(newsArticle)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
            upateList(upateNewsArticleList)
            insertList(insertNewsArticleList)
        }
        /**
         * Unlike saveList, this reads the full stored rows and compares them with isEqual.
         * Unchanged articles are skipped, differing ones are updated and unknown ids are inserted.
         * For example, stored ids 1 and 2, with input 1 (same), 2 (new title) and 3, update only 2
         * and insert only 3. The callback then receives the inserted list and the updated list, in
         * that order.
         */
        fun deltaSaveList(newsArticleList:List<NewsArticle>, completionBlock:(List<NewsArticle>, List<NewsArticle>)->Unit) {
            val where = String.format("`id` IN (%s)", newsArticleListNewsArticleIdText(newsArticleList))
            val sql = String.format("SELECT * FROM `newsArticle` WHERE %s", where)
            var existsNewsArticleList = ArrayList<NewsArticle>()
            // A null cursor returns before completionBlock is called.
            val cursor = SqliteUtil.execQuery(sql) ?: return
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val newsArticle = populate(cursor)
                    existsNewsArticleList.add(newsArticle)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            val keyExistsMap = LinkedHashMap<Int, NewsArticle>()
            for (newsArticle in existsNewsArticleList) {
                keyExistsMap[newsArticle.newsArticleId] = newsArticle
            }
            var insertNewsArticleList = ArrayList<NewsArticle>()
            var upateNewsArticleList = ArrayList<NewsArticle>()
            for (listIndex in 0 until newsArticleList.size) {
                val newsArticle = newsArticleList[listIndex]
                val existsNewsArticle = keyExistsMap[newsArticle.newsArticleId]
                if (existsNewsArticle == null) {
                    insertNewsArticleList.add(newsArticle)
                }
                else {
                    // isEqual ignores isRead, so an article that differs only in isRead is neither
                    // updated nor reported.
                    if (!newsArticle.isEqual(existsNewsArticle)) {
                        upateNewsArticleList.add(newsArticle)
                    }
                }
            }
            upateList(upateNewsArticleList)
            insertList(insertNewsArticleList)
            completionBlock(insertNewsArticleList, upateNewsArticleList)
        }
        /**
         * Inserts only articles whose ids are absent and never updates existing rows. The snapshot
         * is then replaced by just the inserted articles; when nothing is new, the old snapshot is
         * kept.
         */
        fun saveNewsArticleListIfNotExist(newsArticleList:List<NewsArticle>) {
            val where = String.format("`id` IN (%s)", newsArticleListNewsArticleIdText(newsArticleList))
            val sql = String.format("SELECT `id` FROM `newsArticle` WHERE %s", where)
            val cursor = SqliteUtil.execQuery(sql) ?: return
            var insertNewsArticleList = ArrayList<NewsArticle>()
            val newsArticleMap = LinkedHashMap<Int, NewsArticle>()
            for (listIndex in 0 until newsArticleList.size) {
                val newsArticle = newsArticleList[listIndex]
                insertNewsArticleList.add(newsArticle)
                newsArticleMap[newsArticle.newsArticleId] = newsArticle
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val newsArticle = newsArticleMap[cursor.getInt(cursor.getColumnIndex("id"))]
                    // A found id removes its article from the insert list; remove does nothing
                    // when the id maps to no article.
                    insertNewsArticleList.remove(newsArticle)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            if (insertNewsArticleList.isNotEmpty()) {
                insertList(insertNewsArticleList)
                saveSnapshotData(insertNewsArticleList)
            }
        }
        /**
         * Keys match toDictionary, so a snapshot written by saveSnapshotData reads back through
         * here. Timestamps are read as longs and passed to Util.dateFromTimestamp.
         */
        fun fromDictionary(dictionary:Map<String,Any?>):NewsArticle {
            val newsArticle = NewsArticle()
            newsArticle.newsArticleId = Util.dictionaryInt(dictionary, "id")
            newsArticle.type = NewsArticleType.fromInt(Util.dictionaryInt(dictionary, "type"))
            newsArticle.url = Util.dictionaryString(dictionary, "url")
            newsArticle.imageUrl = Util.dictionaryString(dictionary, "imageUrl")
            newsArticle.site = Util.dictionaryString(dictionary, "site")
            newsArticle.title = Util.dictionaryString(dictionary, "title")
            newsArticle.summary = Util.dictionaryString(dictionary, "summary")
            newsArticle.content = Util.dictionaryString(dictionary, "content")
            newsArticle.source = Util.dictionaryString(dictionary, "source")
            newsArticle.published = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "published"))
            newsArticle.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            newsArticle.isRead = Util.dictionaryBoolean(dictionary, "isRead")
            return newsArticle
        }
        /**
         * Keeps list order; each article becomes a JsonObject from toDictionary.
         */
        fun toDictionaryList(newsArticleList: List<NewsArticle>):JsonArray<JsonObject> {
            val itemList = JsonArray<JsonObject>()
            for (article in newsArticleList) {
                val dictionary = article.toDictionary()
                itemList.add(dictionary)
            }
            return itemList
        }
        /**
         * Output order matches input order, with one article per dictionary.
         */
        fun fromDictionaryList(itemList:List<Map<String,Any?>>):List<NewsArticle> {
            var newsArticleList = ArrayList<NewsArticle>()
            for (articleIndex in 0 until itemList.size) {
                val newsArticleObject = fromDictionary(itemList[articleIndex])
                newsArticleList.add(newsArticleObject)
            }
            return newsArticleList
        }
    }
    /**
     * Same instance returns true at once. Otherwise the id, type, text fields and both dates must
     * match; isRead is not compared.
     */
    fun isEqual(anotherNewsArticle: NewsArticle):Boolean {
        if (this === anotherNewsArticle) return true
        if (newsArticleId != anotherNewsArticle.newsArticleId) return false
        if (type != anotherNewsArticle.type) return false
        if (url != anotherNewsArticle.url) return false
        if (imageUrl != anotherNewsArticle.imageUrl) return false
        if (site != anotherNewsArticle.site) return false
        if (title != anotherNewsArticle.title) return false
        if (summary != anotherNewsArticle.summary) return false
        if (content != anotherNewsArticle.content) return false
        if (source != anotherNewsArticle.source) return false
        if (published != anotherNewsArticle.published) return false
        if (created != anotherNewsArticle.created) return false
        return true
    }
    /**
     * Includes isRead, although isEqual ignores it. The dates are stored through Util.timestamp,
     * which fromDictionary reverses with dateFromTimestamp.
     */
    fun toDictionary():JsonObject {
        var obj = JsonObject()
        obj["id"] = newsArticleId
        obj["type"] = type.value
        obj["url"] = url
        obj["imageUrl"] = imageUrl
        obj["site"] = site
        obj["title"] = title
        obj["summary"] = summary
        obj["content"] = content
        obj["source"] = source
        obj["published"] = Util.timestamp(published)
        obj["created"] = Util.timestamp(created)
        obj["isRead"] = isRead
        return obj
    }
}

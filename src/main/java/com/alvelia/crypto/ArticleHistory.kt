/*
 * Stores article-reading history in the ArticleHistory SQLite table and turns its rows into
 * objects through companion-object create, read, update and delete helpers. Reads build a SELECT
 * in find or loadArticleHistory, run it with SqliteUtil.execQuery and convert each row with
 * populate; findOne, findAll and findByIdList all go through find. Writes go through
 * SqliteUtil.execSQL, binding the text columns as parameters while AddedDate is written as the
 * value of Util.timestamp and read back through Util.timestampToDate. save looks a row up before
 * choosing update or insert, and addArticleToHistory builds a record from an Article and inserts
 * it stamped with the current time.
 */
package com.alvelia.crypto

import android.database.Cursor
import java.util.Date

class ArticleHistory {
    /**
     * Every field starts at stringEmpty or dateEmpty, so a new object holds no nulls until
     * populate or addArticleToHistory fills it.
     */
    var articleId = stringEmpty
    var categoryId = stringEmpty
    var categoryName = stringEmpty
    var articleUrl = stringEmpty
    var authorId = stringEmpty
    var title = stringEmpty
    var addedDate: Date = dateEmpty

    companion object {

        //Read (Fetching) Related
        fun findOne(articleId: String): ArticleHistory? {
            // Single quotes in the id are doubled so the value stays inside the quoted SQL
            // literal, e.g. ab'c becomes 'ab''c'.
            val where = String.format("ArticleId='%s'", articleId.replace("'", "''"))
            // The limit of 1 returns at most one row, and the result is null when nothing matches.
            val dataList = find(where, null, 1)
            return if (dataList.isNotEmpty()) dataList[0] else null
        }

        fun findAll(): MutableList<ArticleHistory> {
            // A limit of 0 makes find leave out the LIMIT clause, so every row is returned.
            return find(null, null, 0)
        }

        /**
         * Ids with no stored row are dropped, and the result follows the order of idList.
         */
        fun findByIdList(idList: MutableList<String>): MutableList<ArticleHistory> {
            // Quote each id on its own so the IN clause lists every id
            val arrayText = idList.joinToString(", ") { "'" + it.replace("'", "''") + "'" }
            val where = String.format("ArticleId IN (%s)", arrayText)
            val dataList = find(where, null, 0)
            //Returned data order is sorted by SQLite instead of the provided idList, fix it as below
            return arrangeListByKeyList(dataList, idList)
        }

        /**
         * where and orderBy are pasted into the SQL text as given, so callers must pass ready SQL
         * fragments. A null or empty value, or a limit of zero or less, leaves that clause out;
         * e.g. find("ArticleId='7'", null, 1) runs SELECT ... WHERE ArticleId='7' LIMIT 1.
         */
        fun find(where: String?, orderBy: String?, limit: Int): MutableList<ArticleHistory> {
            val dataList: MutableList<ArticleHistory> = mutableListOf()

            var sql = "SELECT ArticleId, CategoryId, CategoryName, ArticleUrl, [AuthorId], [Title], [AddedDate] FROM [ArticleHistory]"

            if (where != null && where.isNotEmpty()) {
                sql = String.format("%s WHERE %s", sql, where)
            }
            if (orderBy != null && orderBy.isNotEmpty()) {
                sql = String.format("%s ORDER BY %s", sql, orderBy)
            }
            if (limit > 0) {
                sql = String.format("%s LIMIT %d", sql, limit)
            }

            // A null cursor returns the empty list at once.
            val cursor = SqliteUtil.execQuery(sql) ?: return dataList
            // moveToFirst is false for an empty result, so the loop is skipped and an empty list
            // comes back.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    dataList += populate(cursor)
                    cursor.moveToNext()
                }
            }
            // The cursor is closed only after the loop, because populate reads each row straight
            // from it.
            cursor.close()

            return dataList
        }

        /**
         * Reads the cursor's current row by column name, so the query must select these seven
         * columns under these names. It does not move the cursor.
         */
        fun populate(cursor: Cursor): ArticleHistory {
            val item = ArticleHistory()
            item.articleId = cursor.getString(cursor.getColumnIndex("ArticleId"))
            item.categoryId = cursor.getString(cursor.getColumnIndex("CategoryId"))
            item.categoryName = cursor.getString(cursor.getColumnIndex("CategoryName"))
            item.articleUrl = cursor.getString(cursor.getColumnIndex("ArticleUrl"))

            item.authorId = cursor.getString(cursor.getColumnIndex("AuthorId"))
            item.title = cursor.getString(cursor.getColumnIndex("Title"))
            // AddedDate is read as a double and truncated to Int before conversion, e.g. 12.7
            // becomes 12.
            item.addedDate = Util.timestampToDate(cursor.getDouble(cursor.getColumnIndex("AddedDate")).toInt())
            return item
        }

        //Create (Inserting) Related
        fun exists(articleId: String): Boolean {
            return findOne(articleId) != null
        }

        fun insert(articleHistory: ArticleHistory) {
            // The six text values are bound to the placeholders in column order, while AddedDate
            // goes into the SQL text as the result of Util.timestamp.
            val sql = "INSERT INTO ArticleHistory(ArticleId, CategoryId, CategoryName, ArticleUrl, AuthorId, Title, AddedDate) " +
                    "VALUES(?, ?, ?, ?, ?, ?, ${Util.timestamp(articleHistory.addedDate)})"

            SqliteUtil.execSQL(sql, articleHistory.articleId, articleHistory.categoryId,
                    articleHistory.categoryName, articleHistory.articleUrl, articleHistory.authorId, articleHistory.title)
        }

        /**
         * Each item is inserted by its own call, in list order.
         */
        fun insertList(articleHistoryList: MutableList<ArticleHistory>) {
            for (articleHistory in articleHistoryList) {
                insert(articleHistory)
            }
        }

        //Update Related
        fun update(articleHistory: ArticleHistory) {
            // The row is matched on articleId, which is also bound as the last parameter, so SET
            // ArticleId writes back the same value.
            val sql = "UPDATE ArticleHistory SET ArticleId=?, CategoryId=?, CategoryName=?, ArticleUrl=?, [AuthorId]=?, [Title]=?, [AddedDate]=${Util.timestamp(articleHistory.addedDate)} " +
                    "WHERE [ArticleId]=?"
            SqliteUtil.execSQL(sql, articleHistory.articleId, articleHistory.categoryId,
                    articleHistory.categoryName, articleHistory.articleUrl, articleHistory.authorId, articleHistory.title, articleHistory.articleId)
        }

        fun upateList(articleHistoryList: MutableList<ArticleHistory>) {
            for (articleHistory in articleHistoryList) {
                update(articleHistory)
            }
        }

        //Delete Related
        fun deleteWhere(where: String) {
            val sql = String.format("DELETE FROM ArticleHistory WHERE %s", where)
            SqliteUtil.execSQL(sql)
        }

        fun deleteAll() {
            val sql = "DELETE FROM ArticleHistory"
            SqliteUtil.execSQL(sql)
        }

        fun delete(articleHistory: ArticleHistory) {
            // Only articleId selects the row; the object's other fields play no part.
            SqliteUtil.execSQL("DELETE FROM ArticleHistory WHERE ArticleId=?", articleHistory.articleId)
        }

        fun deleteList(articleHistoryList: MutableList<ArticleHistory>) {
            for (articleHistory in articleHistoryList) {
                delete(articleHistory)
            }
        }

        fun save(articleHistory: ArticleHistory) {
            // Each save runs one lookup query before its write.
            if (exists(articleHistory.articleId)) {
                update(articleHistory)
            } else {
                insert(articleHistory)
            }
        }

        fun saveList(articleHistoryList: MutableList<ArticleHistory>) {
            for (articleHistory in articleHistoryList) {
                save(articleHistory)
            }
        }

        //Read (Fetching) Related
        fun arrangeListByKeyList(list: MutableList<ArticleHistory>, keyList: MutableList<String>): MutableList<ArticleHistory> {
            // Builds the result in keyList order by taking, for each key, the first item with that
            // articleId. Keys with no match are skipped, and a key listed twice adds the same
            // object twice; e.g. keys [b, a, x] over rows [a, b] give [b, a].
            val sortedList: MutableList<ArticleHistory> = mutableListOf()
            for (key in keyList) {
                val item = list.firstOrNull { t -> t.articleId == key }
                if (item != null) {
                    sortedList.add(item)
                }
            }

            return sortedList
        }

        //Misc
        fun addArticleToHistory(article: Article) {
            val history = ArticleHistory()

            // Articles without an id, url or title are not recorded.
            if (article.articleId.isEmpty() || article.articleUrl.isEmpty() || article.title.isEmpty()) {
                return
            }

            val existingHistory = findOne(article.articleId)
            // Only a record from the same day as now is deleted; a record from an earlier day
            // stays in place when the insert below runs.
            if (existingHistory != null) {
                if (Util.isInSameDay(existingHistory.addedDate, Util.now)) {
                    //Delete the data to remove the old time before
                    delete(existingHistory)
                }
            }

            history.articleId = article.articleId
            history.categoryId = article.categoryId
            // authorId takes the article's source value, and the history list shows it under the
            // title.
            history.authorId = article.source
            history.categoryName = article.category.categoryName
            history.articleUrl = article.articleUrl
            history.title = article.title
            history.addedDate = Util.now

            insert(history)
        }

        /**
         * Rows come back newest first by AddedDate and are converted through populate.
         */
        fun loadArticleHistory(): MutableList<ArticleHistory> {
            val list: MutableList<ArticleHistory> = mutableListOf()

            val cursor = SqliteUtil.execQuery("SELECT ArticleID, CategoryID, CategoryName, ArticleUrl, AuthorId, Title, AddedDate " +
                    "FROM ArticleHistory ORDER BY AddedDate DESC") ?: return list

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val history = populate(cursor)

                    list.add(history)
                    cursor.moveToNext()
                }
            }
            cursor.close()

            return list
        }
    }
}

/*
 * Keeps a history of viewed stock symbols in the SQLite table StockQuoteHistory, one row per
 * symbol with an AddedDate timestamp, and turns it into day groups for display.
 * addStockQuoteToHistory stamps the current time and passes the entry to saveAndClean, which
 * replaces any earlier row for that symbol and trims the table to the newest entries. Every read
 * goes through find, which builds the SELECT and maps each row with populate.
 * loadStockQuoteHistory reads newest first and buckets the symbols into StockQuoteGroup objects.
 */
package com.alvelia.crypto

import android.database.Cursor
import java.util.Date

class StockQuoteHistory {

    var stockSymbol = stringEmpty
    var addedDate: Date = Util.now


    companion object {
        fun loadStockQuoteHistory ( ) : List<StockQuoteGroup> {
            val stockQuoteGroupList = ArrayList<StockQuoteGroup>()
            // Newest first, so groups are created in descending day order and the symbols inside
            // each group stay newest first.
            val stockQuoteHistoryList = find(orderBy = "AddedDate DESC")
            for (stockQuoteHistory in stockQuoteHistoryList) {
                // Rows with an empty symbol are skipped and create no group.
                if (stockQuoteHistory.stockSymbol.isEmpty()) continue
                val date = Util.dateDay(Util.dateDay(stockQuoteHistory.addedDate))
                val groupName = "%s (%s)".format(Util.dateFormat(date, "yyyy-MM-dd"), Util.dateAgoText(date))
                // Groups are matched on their full label text, so rows share a group only when
                // both the formatted day and the ago text agree.
                var stockQuoteGroup = stockQuoteGroupList.firstOrNull { group ->
                    group.groupName == groupName
                }
                val stockQuote = StockQuote()
                stockQuote.symbol = stockQuoteHistory.stockSymbol
                if (stockQuoteGroup == null) {
                    stockQuoteGroup = StockQuoteGroup()
                    stockQuoteGroup.groupName = groupName
                    stockQuoteGroup.stockQuoteList = ArrayList()
                    stockQuoteGroup.stockQuoteList.add(stockQuote)
                    stockQuoteGroupList.add(stockQuoteGroup)
                } else {
                    stockQuoteGroup.stockQuoteList.add(stockQuote)
                }
            }
            return stockQuoteGroupList
        }



        fun addStockQuoteToHistory (stockQuote: StockQuote ) {
            // An empty symbol is never recorded.
            if (stockQuote.symbol.isEmpty()) return
            val stockQuoteHistory = StockQuoteHistory()
            stockQuoteHistory.stockSymbol = stockQuote.symbol
            stockQuoteHistory.addedDate = Util.time()
            saveAndClean(stockQuoteHistory)
        }

        fun saveAndClean (stockQuoteHistory: StockQuoteHistory ) {
            // Removing every row for this symbol first makes a re-added symbol move to the top
            // instead of appearing twice.
            val existingHistoryList = find(where = "StockSymbol=%s".format(TextUtil.sqlTextValue(stockQuoteHistory.stockSymbol)))
            for (existingHistory in existingHistoryList) {
                delete(existingHistory)
            }
            insert(stockQuoteHistory)
            // keep only the most recent entries
            val allHistoryList = find(orderBy = "AddedDate DESC", limit = 50)
            // With 50 rows fetched, index 48 is the 49th newest, and deleting everything older
            // than its timestamp leaves 49 rows, plus any extra rows that share that exact
            // timestamp; with fewer than 50 rows nothing is trimmed.
            if (allHistoryList.size > 49) {
                deleteWhere("AddedDate < %d".format(Util.timestamp(allHistoryList[48].addedDate)))
            }

        }

        fun findOne (stockSymbol: String ) : StockQuoteHistory? {
            return find(where=  "StockSymbol=%s".format(TextUtil.sqlTextValue(stockSymbol)), limit = 1).firstOrNull()
        }

        fun findAll ( ) : List<StockQuoteHistory> {
            return find()
        }

        /**
         * Each clause is added only when given, and a limit of 0 or less adds no LIMIT. where and
         * orderBy go into the SQL text unchanged, so callers quote values themselves, as findOne
         * does with TextUtil.sqlTextValue. A null cursor gives an empty list.
         */
        fun find (where: String? = null, orderBy: String? = null, limit: Int = 0 ) : List<StockQuoteHistory> {
            val stockQuoteHistoryList = arrayListOf<StockQuoteHistory>()
            var sql = "SELECT StockSymbol, AddedDate FROM StockQuoteHistory"
            if (!where.isNullOrEmpty()) {
                sql = "%s WHERE %s".format(sql, where)
            }
            if (!orderBy.isNullOrEmpty()) {
                sql = "%s ORDER BY %s".format(sql, orderBy)
            }
            if (limit > 0) {
                sql = "%s LIMIT %d".format(sql, limit)
            }
            val cursor = SqliteUtil.execQuery(sql) ?: return stockQuoteHistoryList
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast == false) {
                    val stockQuoteHistory = populate(cursor)
                    stockQuoteHistoryList.add(stockQuoteHistory)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return stockQuoteHistoryList
        }

        fun populate (cursor: Cursor ) : StockQuoteHistory {
            val stockQuoteHistory = StockQuoteHistory()
            val stockSymbol = cursor.getString(cursor.getColumnIndex("StockSymbol"))
            stockQuoteHistory.stockSymbol = stockSymbol
            // AddedDate is read as a double and truncated to Int before it is turned back into a
            // Date.
            val addedDate = cursor.getDouble(cursor.getColumnIndex("AddedDate")).toInt()
            stockQuoteHistory.addedDate = Util.timestampToDate(addedDate)
            return stockQuoteHistory
        }

        fun exists (stockSymbol: String ) : Boolean {
            return findOne(stockSymbol) != null
        }

        fun insert (stockQuoteHistory: StockQuoteHistory ) {
            // The symbol is a bound parameter, while the timestamp is formatted into the statement
            // text.
            SqliteUtil.execSQL(
                "INSERT INTO StockQuoteHistory(StockSymbol, AddedDate) VALUES(?, %s)".format(Util.timestamp(stockQuoteHistory.addedDate)),
                stockQuoteHistory.stockSymbol
            )
        }

        fun insertList (stockQuoteHistoryList: List<StockQuoteHistory> ) {
            for (stockQuoteHistory in stockQuoteHistoryList) {
                insert(stockQuoteHistory)
            }
        }

        fun deleteWhere (where: String) {
            val sql = "DELETE FROM StockQuoteHistory WHERE %s".format(where)
            SqliteUtil.execSQL(sql)
        }

        fun deleteAll () {
            SqliteUtil.execSQL("DELETE FROM StockQuoteHistory")
        }

        /**
         * Matches on symbol only, so every row for that symbol is removed, whatever its timestamp.
         */
        fun delete (stockQuoteHistory: StockQuoteHistory ) {
            SqliteUtil.execSQL(
                "DELETE FROM StockQuoteHistory WHERE StockSymbol=?",
                stockQuoteHistory.stockSymbol
            )
        }

        fun deleteList (stockQuoteHistoryList: List<StockQuoteHistory>) {
            for (stockQuoteHistory in stockQuoteHistoryList) {
                delete(stockQuoteHistory)
            }
        }
    }
}

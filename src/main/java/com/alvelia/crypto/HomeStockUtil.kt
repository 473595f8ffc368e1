/*
 * Stores the home symbol list as a JSON string in Setting.instance.homeStockList, with five
 * default symbols used when that string is empty. Quotes are saved as their symbols only.
 */
package com.alvelia.crypto

class HomeStockUtil {
    companion object {
        fun loadList():List<String> {
            val userWatchlist = if (Setting.instance.homeStockList.length > 0) { Util.jsonStringListDecode(Setting.instance.homeStockList) } else {
                arrayListOf("XRP.X", "DOGE.X", "MATIC.X", "DOT.X", "TRX.X")
            }

            return userWatchlist
        }

        fun saveList(stockQuoteList :List<StockQuote>) {
            val symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
            Setting.instance.homeStockList = Util.stringListToJson(symbolList)
        }
    }
}

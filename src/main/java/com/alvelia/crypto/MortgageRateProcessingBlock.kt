/*
 * Turns the rows in a response's "mortgageRateData" into three chart series, one StockQuote each
 * for the 30-year fixed, 15-year fixed and 5/1 ARM rates. Each series carries its label in name
 * and a hex colour in summary. Each rate present in a row is appended as a point to its series.
 * This block runs synchronously on the caller's thread. With no rows, it still delivers the three
 * series, each with an empty chart list.
 */
package com.alvelia.crypto

import java.util.ArrayList
import java.util.Date

class MortgageRateProcessingBlock(private val completionBlock: (List<StockQuote>) -> Unit) : Function1<Map<String, Any>, Unit> {

    override operator fun invoke(responseDictionary: Map<String,Any>): Unit {

        val mortgageRateList: List<Map<String,Any?>> = Util.dictionaryDictionaryList(responseDictionary, "mortgageRateData")
        // The delivered order is 30-yr, 15-yr, then ARM, as fixed by the add calls below.
        val stockQuoteList: MutableList<StockQuote> = ArrayList()

        val fixed30StockQuote:StockQuote = StockQuote.create()
        fixed30StockQuote.name = "30-Yr Fixed"
        fixed30StockQuote.summary = "#4285f4" // blue
        stockQuoteList.add(fixed30StockQuote)

        val fixed15StockQuote:StockQuote = StockQuote.create()
        fixed15StockQuote.name = "15-Yr Fixed"
        fixed15StockQuote.summary = "#5e97f5" // blue
        stockQuoteList.add(fixed15StockQuote)

        val arm5StockQuote:StockQuote = StockQuote.create()
        arm5StockQuote.name = "5/1-Yr ARM"
        arm5StockQuote.summary = "#db4437" // red
        stockQuoteList.add(arm5StockQuote)

        mortgageRateList.forEach {

            // All three points from one row share this date. For example, a row with fixed30 3.5,
            // fixed15 -1.0 and arm5 3.1 adds a point to the 30-yr series and to the ARM series
            // only.
            val date:Date = Util.dateFromTimestamp(Util.dictionaryLong(it, "date"))

            val fixed30Rate = Util.dictionaryDouble(it, "fixed30")
            val fixed15Rate = Util.dictionaryDouble(it, "fixed15")
            val arm5Rate = Util.dictionaryDouble(it, "arm5")

            // -1.0 marks a rate that is missing for this date
            if (fixed30Rate != -1.0) {

                val fixed30PointQuote:StockQuote = StockQuote.create()
                fixed30PointQuote.lastTradeTime = date
                fixed30PointQuote.lastTrade = fixed30Rate
                fixed30StockQuote.chartStockQuoteList.add(fixed30PointQuote)
            }

            if (fixed15Rate != -1.0) {

                val fixed15PointQuote:StockQuote = StockQuote.create()
                fixed15PointQuote.lastTradeTime = date
                fixed15PointQuote.lastTrade = fixed15Rate
                fixed15StockQuote.chartStockQuoteList.add(fixed15PointQuote)
            }

            if (arm5Rate != -1.0) {

                val arm5PointQuote:StockQuote = StockQuote.create()
                arm5PointQuote.lastTradeTime = date
                arm5PointQuote.lastTrade = arm5Rate
                arm5StockQuote.chartStockQuoteList.add(arm5PointQuote)
            }
        }

        completionBlock(stockQuoteList)
    }
}

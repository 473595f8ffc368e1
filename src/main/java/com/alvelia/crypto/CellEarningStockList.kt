/*
 * Lists stocks with recent or upcoming earnings in a heatmap list, reloading on creation and again
 * on a low-priority timer. A reload fetches a map of earnings timestamps to symbols and merges the
 * symbols by calendar day. The day groups are ordered today first, then past days, then future
 * days. They are then flattened and cut to the first 50 symbols, which are handed to the base
 * class's reloadData.
 */
package com.alvelia.crypto

import java.util.Date

class CellEarningStockList : CellHeatmapListView() {
    init {
        reloadData()
    }

    override fun scheduleTask() {
        // The interval is multiplied by 1000, e.g. an interval of 60 gives a delay of 60000.
        startDelayTask({
            reloadData()
        }, StockUtil.lowPriorityRefreshInterval * 1000)
    }

    override fun reloadData() {
        // The symbol list is replaced and the base reload runs only inside this callback, once the
        // earnings data has arrived.
        StockUtil.loadRecentEarnings { dictionary: MutableMap<String, Any> ->
            this.symbolList = this.toRecentStocklList(dictionary, 50)
            super.reloadData()
        }
    }

    fun toRecentStocklList(dictionary: MutableMap<String, Any>, limit: Int): MutableList<String> {
        val stockQuoteList = mutableListOf<StockQuote>()
        val groupList = toOrderedStockQuoteGroupList(dictionary)
        for (group in groupList) {
            stockQuoteList.addAll(group.stockQuoteList)
        }
        // take keeps the group order, so today's symbols come first; a list of 50 or fewer passes
        // through unchanged.
        val stockList = if (stockQuoteList.size > limit) stockQuoteList.take(limit).toMutableList() else stockQuoteList
        return StockUtil.stockQuoteListToSymbolList(stockList)
    }

    // Groups the earnings symbols by day: today first, then past days, then future days.
    fun toOrderedStockQuoteGroupList(dictionary: MutableMap<String, Any>): MutableList<StockQuoteGroup> {
        val groupList = mutableListOf<StockQuoteGroup>()
        val dayDictionary = mutableMapOf<Date, MutableList<String>>()

        for (entry in dictionary) {
            // Entries whose value is not a map, and inner values that are not lists, are skipped.
            val timestampDictionary = entry.value as? MutableMap<String, Any> ?: continue
            for (timestampEntry in timestampDictionary) {
                val symbolList = timestampEntry.value as? MutableList<String> ?: continue
                // A key that is not an integer string makes toInt throw NumberFormatException,
                // which aborts the whole grouping.
                val timestamp = timestampEntry.key.toInt()
                val date = Util.dateFromTimestamp(timestamp)
                val day = Util.dateDay(date)
                // Timestamps falling on the same day have their symbol lists merged into one list
                // for that day.
                dayDictionary.getOrPut(day) { mutableListOf() }.addAll(symbolList)
            }
        }

        val todayOrPresentDictionary = mutableMapOf<String, StockQuoteGroup>()
        val todayGroup = StockQuoteGroup.create(Language.today)
        val futureGroupList = mutableListOf<StockQuoteGroup>()
        val pastGroupList = mutableListOf<StockQuoteGroup>()

        val today = Util.dateToday()
        val dayFormatter = dateFormatterByFormat("yyyy-MM-dd")

        for (entry in dayDictionary) {
            val symbolList = entry.value
            val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
            // compareTo gives 0 for today, a positive value for later days and a negative value
            // for earlier ones.
            val compare = entry.key.compareTo(today)

            if (compare == 0) {
                todayGroup.stockQuoteList.addAll(stockQuoteList)
            } else {
                val date = dayFormatter.format(entry.key)
                var group = todayOrPresentDictionary[date]
                if (group == null) {
                    group = StockQuoteGroup.create(date)
                    // mutableMapOf keeps insertion order, so past and future groups follow the
                    // order in which days first appear in the input, not date order.
                    if (compare > 0) {
                        futureGroupList.add(group)
                    } else {
                        pastGroupList.add(group)
                    }
                }
                group.stockQuoteList.addAll(stockQuoteList)
            }
        }

        // Today's group is added only when something falls on today.
        if (todayGroup.stockQuoteList.isNotEmpty()) {
            groupList.add(todayGroup)
        }

        if (pastGroupList.isNotEmpty()) {
            groupList.addAll(pastGroupList)
        }

        if (futureGroupList.isNotEmpty()) {
            groupList.addAll(futureGroupList)
        }

        return groupList
    }
}

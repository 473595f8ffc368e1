/*
 * Keeps the stock symbols subscribed on WebsocketClient in step with the streaming part of
 * stockQuoteList, and turns incoming notifications into merged quotes passed to the caller's
 * blocks. startRealTimeStockQuoteObserver builds the streaming list, registers the three observers
 * and calls subscibeUnsubscribeStockQuoteList. That method diffs the subscriptions and then
 * refreshes symbolStockQuoteDictionary, which the handlers use as the base quote for each merge. A
 * notification whose symbol is missing from that dictionary is dropped, so updates count only
 * after a refresh. free removes the observers, clears the blocks and unsubscribes what is left,
 * leaving the observer fields null.
 */
package com.alvelia.crypto

class StockRealtimeUtilWebSocket {
    var stockQuoteReceviedBlock: Block_Stock? = null
    var stockRegularTradeReceviedBlock: Block_Stock? = null
    var stockExtendedTradeReceviedBlock: Block_Stock? = null
    /**
     * Set by the caller before startRealTimeStockQuoteObserver; it is the source of both the
     * streaming list and symbolStockQuoteDictionary.
     */
    var stockQuoteList: List<StockQuote> = mutableListOf()
    var streamingStockQuoteList: MutableList<StockQuote> = mutableListOf()
    /**
     * Symbols currently subscribed on WebsocketClient; subscibeUnsubscribeStockQuoteList takes its
     * diff against this set.
     */
    var subscribedStockSymbolSet: MutableSet<String> = mutableSetOf()
    /**
     * Maps each symbol to its latest quote from stockQuoteList; entries are only added or
     * overwritten, never removed, so symbols dropped from stockQuoteList keep their last quote.
     */
    val symbolStockQuoteDictionary: MutableMap<String, StockQuote> = mutableMapOf()

    /**
     * Each observer wraps one handler below; free removes them and then sets them to null.
     */
    var stockQuoteObserver: NotificationObserver? = NotificationObserver(this::stockQuoteRecevied)
    var stockQuoteRegularTradeObserver: NotificationObserver? = NotificationObserver(this::stockRegularTradeRecevied)
    var stockQuoteExtendedTradeObserver: NotificationObserver? = NotificationObserver(this::stockExtendedTradeRecevied)

    constructor() {}

    fun free() {
        NotificationCenter.removeObserver("notification_mqtt_stock_quote_recevied", stockQuoteObserver)
        NotificationCenter.removeObserver("notification_mqtt_stock_regular_trade_recevied", stockQuoteRegularTradeObserver)
        NotificationCenter.removeObserver("notification_mqtt_stock_extended_trade_recevied", stockQuoteExtendedTradeObserver)
        stockQuoteObserver = null
        stockQuoteRegularTradeObserver = null
        stockQuoteExtendedTradeObserver = null
        stockQuoteReceviedBlock = null
        stockRegularTradeReceviedBlock = null
        stockExtendedTradeReceviedBlock = null
        // Unsubscribing is skipped when the streaming list is already empty, even if symbols
        // remain in the set, and the set is cleared either way; the mapping must run before the
        // streaming list is cleared below.
        if (streamingStockQuoteList.isNotEmpty() && subscribedStockSymbolSet.isNotEmpty()) {
            unsubscribeStockQuoteList(subscribedStockSymbolSet.mapNotNull { streamingStockQuoteBySymbol(it) }.toMutableList())
        }
        streamingStockQuoteList.clear()
        subscribedStockSymbolSet.clear()
    }

    fun subscribeStockQuote(toBeSubscribedStockQuote: StockQuote) {
        subscribeStockQuoteList(arrayListOf(toBeSubscribedStockQuote))
    }

    fun unsubscribeStockQuote(toBeUnsubscribedStockQuote: StockQuote) {
        unsubscribeStockQuoteList(arrayListOf(toBeUnsubscribedStockQuote))
    }

    fun subscribeStockQuoteList(toBeSubscribedStockQuoteList: MutableList<StockQuote>) {
        WebsocketClient.subscribeStockQuoteList(toBeSubscribedStockQuoteList)
    }

    fun unsubscribeStockQuoteList(toBeUnsubscribedStockQuoteList: MutableList<StockQuote>) {
        WebsocketClient.unsubscribeStockQuoteList(toBeUnsubscribedStockQuoteList)
    }

    fun startRealTimeStockQuoteObserver() {
        // Replaces the streaming list; when it comes back empty, no observers are added, nothing
        // is subscribed and symbols subscribed before are unsubscribed.
        val previousStreamingStockQuoteList = streamingStockQuoteList
        streamingStockQuoteList = StockSnapshotUtil.streamingStockQuoteList(stockQuoteList)
        if (streamingStockQuoteList.isNotEmpty()) {
            addStockNotificationObserver()
            subscribeToWebsocketStockQuote()
        } else if (subscribedStockSymbolSet.isNotEmpty()) {
            unsubscribeStockQuoteList(subscribedStockSymbolSet.mapNotNull { symbol ->
                previousStreamingStockQuoteList.firstOrNull { it.symbol == symbol } ?: symbolStockQuoteDictionary[symbol]
            }.toMutableList())
            subscribedStockSymbolSet.clear()
        }
    }

    fun subscribeToWebsocketStockQuote() {
        subscibeUnsubscribeStockQuoteList(streamingStockQuoteList)
    }

    fun subscibeUnsubscribeStockQuoteList(possibleStockQuoteList: MutableList<StockQuote>) {
        // Example: subscribed {A, B} and new list {B, C}: C is subscribed first, then A is
        // unsubscribed, leaving {B, C}.
        val updatePossibleStockQuoteSet = mutableSetOf<String>()
        possibleStockQuoteList.forEach {
            updatePossibleStockQuoteSet.add(it.symbol)
        }
        val toBeSubscribedStockSymbolSet = (updatePossibleStockQuoteSet - subscribedStockSymbolSet).toMutableSet()
        if (toBeSubscribedStockSymbolSet.isNotEmpty()) {
            // Symbols for which streamingStockQuoteBySymbol finds no quote are left out of the
            // request but are still recorded as subscribed.
            subscribeStockQuoteList(toBeSubscribedStockSymbolSet.mapNotNull { streamingStockQuoteBySymbol(it) }.toMutableList())
            subscribedStockSymbolSet = subscribedStockSymbolSet.union(toBeSubscribedStockSymbolSet).toMutableSet()
        }
        // Computed from the set as already updated by the subscribe step, so symbols that were
        // just added are never removed here.
        val toBeUnsubscribedStockSymbolSet = subscribedStockSymbolSet - updatePossibleStockQuoteSet
        if (toBeUnsubscribedStockSymbolSet.isNotEmpty()) {
            // Removed symbols are usually gone from the streaming list, so their quotes come from
            // the dictionary, and only when that quote's streaming flag is set.
            unsubscribeStockQuoteList(toBeUnsubscribedStockSymbolSet.mapNotNull { streamingStockQuoteBySymbol(it) }.toMutableList())
            subscribedStockSymbolSet = (subscribedStockSymbolSet - toBeUnsubscribedStockSymbolSet).toMutableSet()
        }
        // Refreshed after the diff, so the lookups above still see the previous quotes; quotes
        // with an empty symbol are skipped.
        stockQuoteList.forEach {
            if (it.symbol.count() > 0) {
                symbolStockQuoteDictionary[it.symbol] = it
            }
        }
    }

    /**
     * Searches the current streaming list first, then falls back to the dictionary, accepting that
     * quote only when it is marked streaming; otherwise returns null.
     */
    fun streamingStockQuoteBySymbol(symbol: String): StockQuote? {
        val streamingStockQuote = streamingStockQuoteList.firstOrNull { it.symbol == symbol }
        if (streamingStockQuote != null) {
            return streamingStockQuote
        }
        val defaultStockQuote = symbolStockQuoteDictionary[symbol]
        if (defaultStockQuote != null && defaultStockQuote.streaming) {
            return defaultStockQuote
        }
        return null
    }

    fun addStockNotificationObserver() {
        NotificationCenter.addObserver("notification_mqtt_stock_quote_recevied", stockQuoteObserver)
        NotificationCenter.addObserver("notification_mqtt_stock_regular_trade_recevied", stockQuoteRegularTradeObserver)
        NotificationCenter.addObserver("notification_mqtt_stock_extended_trade_recevied", stockQuoteExtendedTradeObserver)
    }

    /**
     * Each handler drops the notification when merging yields null and does nothing when no block
     * is set.
     */
    fun stockQuoteRecevied(notification: Notification) {
        val stockQuote = mergedStockQuoteFromNotification(notification) ?: return
        stockQuoteReceviedBlock?.invoke(stockQuote)
    }

    fun stockRegularTradeRecevied(notification: Notification) {
        val stockQuote = mergedRegularTradeStockFromNotification(notification) ?: return
        stockRegularTradeReceviedBlock?.invoke(stockQuote)
    }

    fun stockExtendedTradeRecevied(notification: Notification) {
        val stockQuote = mergedExtendedTradeStockFromNotification(notification) ?: return
        stockExtendedTradeReceviedBlock?.invoke(stockQuote)
    }

    /**
     * Returns null when the item is not a StockQuote or its symbol has no base quote in the
     * dictionary.
     */
    fun mergedStockQuoteFromNotification(notification: Notification): StockQuote? {
        val item = notification.item as? StockQuote ?: return null
        val stockQuote = symbolStockQuoteDictionary[item.symbol] ?: return null
        return StockSnapshotUtil.mergeRealTimeStockQuote(realtimeStockQuote = item, stockQuote = stockQuote)
    }

    /**
     * Same lookup as above, but merges through mergeRealtimeQuote; none of the observers in this
     * class call it.
     */
    fun mergedQuoteFromNotification(notification: Notification): StockQuote? {
        val item = notification.item as? StockQuote ?: return null
        val stockQuote = symbolStockQuoteDictionary[item.symbol] ?: return null
        return StockSnapshotUtil.mergeRealtimeQuote(realtimeQuote = item, stockQuote = stockQuote)
    }

    fun mergedRegularTradeStockFromNotification(notification: Notification): StockQuote? {
        val quote = notification.item as? StockQuote ?: return null
        // Regular trades are accepted for currencies and futures at any time, and for other quotes
        // only inside the daily trading window.
        if (quote.isCurrency || quote.isFuture || StockUtil.isInDailyTradingWindow(quote)) {
            val realtimeQuote = symbolStockQuoteDictionary[quote.symbol] ?: return null
            return StockSnapshotUtil.mergeRealtimeRegularTrade(realtimeRegularTrade = quote, stockQuote = realtimeQuote)
        }
        return null
    }

    fun mergedExtendedTradeStockFromNotification(notification: Notification): StockQuote? {
        val quote = notification.item as? StockQuote ?: return null
        // Extended trades are accepted only outside the daily window, and never for indices,
        // currencies or futures, so an index outside the window is taken by neither handler.
        if (!StockUtil.isInDailyTradingWindow(quote) && !quote.isIndex && !quote.isCurrency && !quote.isFuture) {
            val realtimeQuote = symbolStockQuoteDictionary[quote.symbol] ?: return null
            return StockSnapshotUtil.mergeRealtimeExtendedTrade(realtimeExtendedTrade = quote, stockQuote = realtimeQuote)
        }
        return null
    }
}

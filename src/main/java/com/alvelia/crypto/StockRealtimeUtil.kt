/*
 * Keeps live quote subscriptions in step with a list of quotes, sending each quote to a client
 * chosen by its streamer string and passing merged updates to a callback. stockQuoteList must be
 * set before startRealTimeStockQuoteObserver, which picks the streaming quotes, registers the
 * notification observer and compares the wanted symbols with subscribedStockSymbolSet. Clients are
 * made on first use and cached per streamer string. Incoming quotes are merged with the cached
 * quote held in symbolStockQuoteDictionary. That dictionary is rebuilt on each comparison, so
 * updates for symbols absent from stockQuoteList are dropped. free removes the observer, clears
 * the callback and unsubscribes symbols that still resolve to a quote.
 */
package com.alvelia.crypto

class StockRealtimeUtil() {

    var stockQuoteReceviedBlock: ((StockQuote) -> Unit)? = null

    /**
     * Keyed by the whole streamer string, port suffix included, so "eu:1" and "eu:0" get separate
     * clients; stockMqttClient never stores a client under the empty key.
     */
    var stockMqttClientDictionary = mutableMapOf<String, StockMqttClient>()
    var stockQuoteList: List<StockQuote> = mutableListOf()
    /**
     * Symbol to quote map built from stockQuoteList; it serves both the merge of incoming quotes
     * and the fallback lookup in streamingStockQuoteBySymbol.
     */
    var symbolStockQuoteDictionary = mutableMapOf<String, StockQuote>()
    var streamingStockQuoteList = mutableListOf<StockQuote>()
    /**
     * Symbols treated as subscribed; only subscibeUnsubscribeStockQuoteList adds to or removes
     * from this set.
     */
    var subscribedStockSymbolSet = mutableSetOf<String>()

    // Accessor forms of stockQuoteList and stockQuoteReceviedBlock that callers use
    @JvmName("setStockQuoteListValue")
    fun setStockQuoteList(value: List<StockQuote>) { stockQuoteList = value }
    @JvmName("setStockQuoteReceviedBlockValue")
    fun setStockQuoteReceviedBlock(value: ((StockQuote) -> Unit)?) { stockQuoteReceviedBlock = value }

    /**
     * Forwards each posted notification to stockQuoteReceived; the same instance must be passed to
     * removeObserver, which is why it is kept in a field.
     */
    var stockQuoteObserver: NotificationObserver? = NotificationObserver { stockQuoteReceived(it) }

    fun free() {

        NotificationCenter.removeObserver("notification_mqtt_stock_quote_recevied", stockQuoteObserver)
        stockQuoteObserver = null

        stockQuoteReceviedBlock = null

        // The local list shadows the field and holds only the subscribed symbols that
        // streamingStockQuoteBySymbol can still resolve; a symbol with no matching quote is not
        // unsubscribed.
        if (streamingStockQuoteList.isNotEmpty() && subscribedStockSymbolSet.isNotEmpty()) {

            val streamingStockQuoteList = mutableListOf<StockQuote>()

            subscribedStockSymbolSet.forEach { symbol ->

                streamingStockQuoteBySymbol(symbol)?.let {
                    streamingStockQuoteList.add(it)
                }
            }

            unsubscribeStockQuoteList(streamingStockQuoteList)
        }
    }

    fun stockMqttClient(streamer: String, completionBlock: (StockMqttClient) -> Unit) {

        // An empty streamer gets a new, uncached client on every call.
        if (streamer.isEmpty()) {

            completionBlock(StockMqttClient())

        } else {

            stockMqttClientDictionary[streamer]?.let {

                completionBlock(it)

            } ?: run {

                var finabaseStreamerHostName = stringEmpty
                var port = 80

                // A streamer written as "name:flag" uses port 80 when the flag is "1", otherwise 443
                if (streamer.contains(":")) {

                    val streamerComponents = streamer.split(":")

                    // Any other number of parts, such as "a:b:c", leaves the host name empty and
                    // the port at 80; for example "eu:0" gives host "eu.quotestream.example" and
                    // port 443.
                    if (streamerComponents.count() == 2) {

                        finabaseStreamerHostName = "%s.%s".format(streamerComponents[0], "quotestream.example")
                        val portString = streamerComponents[1]

                        port = if (portString == "1") 80 else 443
                    }

                } else {

                    finabaseStreamerHostName = "%s.%s".format(streamer, "quotestream.example")
                }

                // The map is filled only inside this callback, so a lookup for this streamer made
                // before the callback runs finds no client.
                StockMqttClient.instance(finabaseStreamerHostName, port) { stockMqttClient ->

                    stockMqttClientDictionary[streamer] = stockMqttClient
                    completionBlock(stockMqttClient)
                }
            }
        }
    }

    fun existingStockMqttClient(streamer: String): StockMqttClient?
    {
        return stockMqttClientDictionary[streamer]
    }

    fun subscribeStockQuote(toBeSubscribedStockQuote: StockQuote) {

        stockMqttClient(toBeSubscribedStockQuote.streamer) { stockMqttClient ->

            stockMqttClient.subscribeStockQuote(toBeSubscribedStockQuote)
        }
    }

    /**
     * Uses only a cached client and never creates one, so quotes with an empty streamer are
     * skipped here.
     */
    fun unsubscribeStockQuote(toBeUnsubscribedStockQuote: StockQuote) {

        existingStockMqttClient(toBeUnsubscribedStockQuote.streamer)?.let {

            it.unsubscribeStockQuote(toBeUnsubscribedStockQuote)
        }
    }

    fun subscribeStockQuoteList(toBeSubscribedStockQuoteList: List<StockQuote>) {

        val toBeSubscribedStockQuoteListDic = stockQuoteListDictionaryByStreamer(toBeSubscribedStockQuoteList)

        if (toBeSubscribedStockQuoteListDic.isNotEmpty()) {

            toBeSubscribedStockQuoteListDic.forEach { streamer, stockQuoteList ->

                stockMqttClient(streamer) { stockMqttClient ->

                    stockMqttClient.subscribeStockQuoteList(stockQuoteList)
                }
            }
        }
    }

    fun unsubscribeStockQuoteList(toBeUnsubscribedStockQuoteList: List<StockQuote>) {

        val toBeUnsubscribedStockQuoteListDic = stockQuoteListDictionaryByStreamer(toBeUnsubscribedStockQuoteList)

        if (toBeUnsubscribedStockQuoteListDic.isNotEmpty()) {

            // The empty key never has a cached client, so quotes without a streamer are passed
            // over.
            toBeUnsubscribedStockQuoteListDic.forEach { streamer, stockQuoteList ->

                existingStockMqttClient(streamer) ?.unsubscribeStockQuoteList(stockQuoteList)
            }
        }
    }

    // Quotes without a streamer are grouped under the empty key
    fun stockQuoteListDictionaryByStreamer(aStockQuoteList: List<StockQuote>): MutableMap<String, MutableList<StockQuote>> {

        // Example: A(s1), B(""), C(s1) gives {s1: [A, C], "": [B]}, with the empty key added after
        // every named streamer.
        val result = mutableMapOf<String, MutableList<StockQuote>>()

        val streamerBlankStockQuoteList = mutableListOf<StockQuote>()

        aStockQuoteList.forEach { stockQuote ->

            if (stockQuote.streamer.isEmpty()) {

                streamerBlankStockQuoteList.add(stockQuote)

            } else {

                result.getOrPut(stockQuote.streamer) { mutableListOf() }.add(stockQuote)
            }
        }

        if (streamerBlankStockQuoteList.isNotEmpty()) {

            result[""] = streamerBlankStockQuoteList
        }

        return result
    }

    fun startRealTimeStockQuoteObserver() {

        // If nothing streams, no observer is added and no comparison runs, so symbols subscribed
        // earlier stay subscribed.
        streamingStockQuoteList = StockSnapshotUtil.streamingStockQuoteList(stockQuoteList)

        if (streamingStockQuoteList.isNotEmpty()) {
            addMqttStockNotificationObserver()
            subscribeToMqttStockQuote()
        }
    }

    fun subscribeToMqttStockQuote() {

        subscibeUnsubscribeStockQuoteList(streamingStockQuoteList)
    }

    fun subscibeUnsubscribeStockQuoteList(possibleStockQuoteList: List<StockQuote>) {

        var possibleStockQuoteSymbolSet = mutableSetOf<String>()

        possibleStockQuoteList.forEach { possibleStockQuote ->

            possibleStockQuoteSymbolSet.add(possibleStockQuote.symbol)
        }

        // Example: wanted {A, B} and subscribed {B, C} subscribes A, giving {A, B, C}; then C is
        // unsubscribed, leaving {A, B}.
        val toSubscribeStockSymbolSet = possibleStockQuoteSymbolSet.minus(subscribedStockSymbolSet)

        if (toSubscribeStockSymbolSet.isNotEmpty()) {

            val toSubscribStockQuoteList = mutableListOf<StockQuote>()

            toSubscribeStockSymbolSet.forEach { toSubscribStockQuoteSymbol ->

                streamingStockQuoteBySymbol(toSubscribStockQuoteSymbol)?.let { toSubscribStockQuote ->

                    toSubscribStockQuoteList.add(toSubscribStockQuote)
                }
            }

            subscribeStockQuoteList(toSubscribStockQuoteList)
            // Symbols with no matching quote are still recorded as subscribed.
            subscribedStockSymbolSet = subscribedStockSymbolSet.union(toSubscribeStockSymbolSet).toMutableSet()
        }

        // Taken after the union; newly added symbols are in the wanted set and so are never
        // removed in the same call.
        val toUnsubscribeStockSymbolSet = subscribedStockSymbolSet.minus(possibleStockQuoteSymbolSet)

        if (toUnsubscribeStockSymbolSet.isNotEmpty()) {

            val toUnsubscribeStockQuoteList = mutableListOf<StockQuote>()

            toUnsubscribeStockSymbolSet.forEach { toUnsubscribeStockQuoteSymbol ->

                streamingStockQuoteBySymbol(toUnsubscribeStockQuoteSymbol)?.let { toUnsubscribeStockQuote ->

                    toUnsubscribeStockQuoteList.add(toUnsubscribeStockQuote)
                }
            }

            unsubscribeStockQuoteList(toUnsubscribeStockQuoteList)
            subscribedStockSymbolSet = subscribedStockSymbolSet.minus(toUnsubscribeStockSymbolSet).toMutableSet()
        }

        // Rebuilt only after both steps, so the lookups above still use the previous map; empty
        // symbols are skipped and a repeated symbol keeps the last quote.
        symbolStockQuoteDictionary = mutableMapOf()

        stockQuoteList.forEach { stockQuote ->

            if (stockQuote.symbol.length > 0) {

                symbolStockQuoteDictionary[stockQuote.symbol] = stockQuote
            }
        }
    }

    fun streamingStockQuoteBySymbol(symbol: String): StockQuote? {

        // The streaming list is searched first; the map fallback returns a quote only when its
        // streaming flag is set.
        streamingStockQuoteList.forEach { stockQuote ->
            if (stockQuote.symbol == symbol) {
                return stockQuote
            }
        }
        return symbolStockQuoteDictionary[symbol]?.takeIf { it.streaming }
    }

    fun addMqttStockNotificationObserver()
    {
        NotificationCenter.addObserver("notification_mqtt_stock_quote_recevied", stockQuoteObserver)
    }

    fun stockQuoteReceived(notification: Notification) {

        // Items that are not a StockQuote, or whose symbol has no cached quote, give null, and the
        // callback is not called.
        mergedStockQuoteFromNotification(notification)?.let { stockQuote ->

            stockQuoteReceviedBlock?.invoke(stockQuote)
        }
    }

    fun mergedStockQuoteFromNotification(notification: Notification): StockQuote? {

        return (notification.item as? StockQuote)?.let { mqttStockQuote ->

            symbolStockQuoteDictionary[mqttStockQuote.symbol]?.let { cachedStockQuote ->

                StockSnapshotUtil.mergeRealTimeStockQuote(mqttStockQuote, cachedStockQuote)
            }
        }
    }
}

package com.alvelia.crypto

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WebsocketClient is never used as an instance: the socket, the subscription counts and every
 * method live in its companion object, so all callers share one connection.
 */
class WebsocketClient
{
    // The companion's property initializers and init block run in textual order on first access to
    // any member, so that first use creates the socket and starts connecting it.
    companion object
    {
        const val url = "wss://ws.quote-stream.example"

        // Each call builds a brand-new socket with a 5000 ms connection timeout; the reconnect
        // paths use it because a socket that has closed cannot be connected again.
        fun createWebsocket(): WebSocket
        {
            return WebSocketFactory()
                .setConnectionTimeout(5000)
                .createSocket(url)
        }

        // Replaced by reconnectWebsocket; the listener callbacks and the delayed retry always read
        // this field, so they act on whichever socket is current when they run.
        var websocket: WebSocket = createWebsocket()
        // Maps each symbol to how many subscribeStockQuoteList entries still hold it; a symbol is
        // absent once its last holder unsubscribes.
        var subscribedSymbolCountMapping = mutableMapOf<String, Int>()

        init
        {
            // Runs after both properties above are initialized, so the socket and map exist before
            // the first connect.
            connectWebsocket()
        }

        // Attaches a fresh listener and starts an asynchronous connect; call it once per socket,
        // as each call adds another listener to the same socket.
        fun connectWebsocket()
        {
            websocket.addListener(object : WebSocketAdapter() {
                override fun onTextMessage(websocket: WebSocket?, text: String?)
                {
                    // Text frames arrive on the library's reader thread; handling is moved to the
                    // main thread so the subscription map and notifications are touched from one
                    // thread.
                    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            textMessageReceived(websocket, text)
                        }
                    }
                }
                override fun onConnected(websocket: WebSocket?, headers: Map<String, List<String>>?) {
                    super.onConnected(websocket, headers)
                    // Every successful connect, including each reconnect, resends the current
                    // subscriptions through websocketConnected.
                    websocketConnected(websocket, headers)
                }
                override fun onDisconnected(
                    websocket: WebSocket?,
                    serverCloseFrame: WebSocketFrame?,
                    clientCloseFrame: WebSocketFrame?,
                    closedByServer: Boolean
                ) {
                    super.onDisconnected(
                        websocket,
                        serverCloseFrame,
                        clientCloseFrame,
                        closedByServer
                    )
                    // Every disconnect, client or server side, leads to a new socket after 2 s. A
                    // failed connect gets no onDisconnected; the catch below schedules its retry,
                    // which keeps retrying while the network is down.
                    delayReconnectWebsocket()
                }
                override fun onCloseFrame(websocket: WebSocket?, frame: WebSocketFrame?)
                {
                    super.onCloseFrame(websocket, frame)
                    websocketCloseFrame(websocket, frame)
                }
            })
            // connect() blocks until the handshake ends or the 5000 ms timeout passes, so it runs
            // on the IO dispatcher rather than the main thread.
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    try {
                        Log.i(" ---------------- ", "websocket.connect()")
                        websocket.connect()
                    }
                    catch (ex: WebSocketException)
                    {
                        // A socket that never opened gets no onDisconnected, so the reconnect is
                        // scheduled here.
                        websocket.disconnect()
                        delayReconnectWebsocket()
                        Log.i(" ---------------- ", ex.toString())
                    }
                }
            }
        }

        fun reconnectWebsocket()
        {
            // The field is swapped before connectWebsocket runs, so the listener and connect go to
            // the new socket, not the closed one.
            websocket = createWebsocket()
            connectWebsocket()
        }

        fun ensureWebsocketConnected()
        {
            // A closed socket cannot connect again, so a fresh one is made. Other states are
            // already connecting or open.
            if (websocket.state == WebSocketState.CLOSED)
            {
                reconnectWebsocket()
            }
        }

        // The state is checked again when the timer fires, so if the socket is no longer CLOSED by
        // then, nothing is replaced. Example: a disconnect at t=0 with the default interval makes
        // a new socket at t=2000 ms.
        fun delayReconnectWebsocket(interval: Long = 2000)
        {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    if (websocket.state == WebSocketState.CLOSED)
                    {
                        reconnectWebsocket()
                    }
                }, interval
            )
        }

        fun websocketSent(text: String)
        {
            // Only an OPEN socket sends. Text sent while the socket is CREATED, CONNECTING or
            // CLOSING waits here, and when CLOSED a new socket is made first.
            if (websocket.state == WebSocketState.OPEN)
            {
                websocket.sendText(text)
            }
            else
            {
                // Not open yet: reconnect and retry the send shortly
                ensureWebsocketConnected()
                // Retries every 500 ms until the socket is open, so a message is held, not
                // dropped, across a reconnect.
                UiUtil.delay(500) {
                    websocketSent(text)
                }
            }
        }

        fun subscribeWebsocketSymbolList(symbolList: MutableList<String>)
        {
            // The four send methods build the same envelope and differ only in the "a" value and
            // the params. The map becomes JSON via Util.dictionaryToJson and passes through
            // Util.simpleEncrypt before going out.
            val params = mutableMapOf<String, Any>("symbols" to symbolList)
            val map = mutableMapOf("m" to "stock", "a" to "subscribe", "p" to params, "t" to Util.timestamp())
            val text = Util.dictionaryToJson(map)
            websocketSent(Util.simpleEncrypt(text))
        }

        fun unsubscribeWebsocketSymbolList(symbolList: MutableList<String>)
        {
            val params = mutableMapOf<String, Any>("symbols" to symbolList)
            val map = mutableMapOf("m" to "stock", "a" to "unsubscribe", "p" to params, "t" to Util.timestamp())
            val text = Util.dictionaryToJson(map)
            websocketSent(Util.simpleEncrypt(text))
        }

        fun subscribeWebsocketUser(userId: String)
        {
            val params = mutableMapOf<String, Any>("userId" to userId)
            val map = mutableMapOf("m" to "stock", "a" to "subscribeUser", "p" to params, "t" to Util.timestamp())
            val text = Util.dictionaryToJson(map)
            websocketSent(Util.simpleEncrypt(text))
        }

        fun unsubscribeWebsocketUser(userId: String)
        {
            val params = mutableMapOf<String, Any>("userId" to userId)
            val map = mutableMapOf("m" to "stock", "a" to "unsubscribeUser", "p" to params, "t" to Util.timestamp())
            val text = Util.dictionaryToJson(map)
            websocketSent(Util.simpleEncrypt(text))
        }

        fun resubscribeStockQuoteListIfNeeded()
        {
            // After each connect, every symbol with a positive count is sent in one subscribe
            // message, so subscriptions made on an earlier socket are repeated on the new one. An
            // empty map sends nothing.
            if (subscribedSymbolCountMapping.isNotEmpty())
            {
                val symbolList = mutableListOf<String>()
                for (entry in subscribedSymbolCountMapping)
                {
                    val symbol = entry.key
                    val count = entry.value
                    if (count > 0)
                    {
                        symbolList.add(symbol)
                    }
                }
                subscribeWebsocketSymbolList(symbolList)
            }
        }

        // Symbols are reference counted; only newly seen symbols are sent to the server
        fun subscribeStockQuoteList(stockQuoteList: List<StockQuote>)
        {
            // Example: starting empty with symbols [AAA, AAA, BBB]: AAA goes to 1 and is listed,
            // AAA then goes to 2, and BBB goes to 1 and is listed. The server gets [AAA, BBB].
            // Empty symbols are skipped.
            var subscribeList = mutableListOf<String>()
            for (stockQuote in stockQuoteList)
            {
                if (stockQuote.symbol.count() > 0)
                {
                    val symbol = stockQuote.symbol
                    val count = subscribedSymbolCountMapping[symbol]
                    if (count == null)
                    {
                        subscribedSymbolCountMapping[symbol] = 1
                        subscribeList.add(symbol)
                    }
                    else
                    {
                        subscribedSymbolCountMapping[symbol] = count + 1
                    }
                }
            }

            // If every symbol was already counted, no message is sent.
            if (subscribeList.isNotEmpty())
            {
                subscribeWebsocketSymbolList(subscribeList)
            }
        }

        fun unsubscribeStockQuoteList(stockQuoteList: List<StockQuote>)
        {
            // A symbol is sent for unsubscribe when its count drops from 1 or it was never
            // counted. Example: AAA at 2 becomes 1 with no message; the next call removes AAA and
            // sends it.
            var mqttUnsubscribeStockQuoteList = mutableListOf<String>()
            for (stockQuote in stockQuoteList)
            {
                if (stockQuote.symbol.count() > 0)
                {
                    val symbol = stockQuote.symbol
                    val count = subscribedSymbolCountMapping[symbol]
                    if (count == null)
                    {
                        mqttUnsubscribeStockQuoteList.add(stockQuote.symbol)
                    }
                    else if (count <= 1)
                    {
                        subscribedSymbolCountMapping.remove(symbol)
                        mqttUnsubscribeStockQuoteList.add(stockQuote.symbol)
                    }
                    else
                    {
                        subscribedSymbolCountMapping[symbol] = count - 1
                    }
                }
            }

            // Like subscribing, nothing is sent when every symbol is still held elsewhere.
            if (mqttUnsubscribeStockQuoteList.isNotEmpty())
            {
                unsubscribeWebsocketSymbolList(mqttUnsubscribeStockQuoteList)
            }
        }

        fun textMessageReceived(websocket: WebSocket?, text: String?)
        {
            // The socket argument is unused; only the text is processed.
            processReceivedMessage(text)
        }

        fun websocketConnected(websocket: WebSocket?, headers: Map<String, List<String>>?)
        {
            // Called from onConnected on the library's thread, not the main thread.
            resubscribeStockQuoteListIfNeeded()
        }

        fun websocketCloseFrame(websocket: WebSocket?, frame: WebSocketFrame?)
        {
            Log.i(" ---------------- ", "closing socket")
        }

        // A null, empty or undecryptable message is ignored. Otherwise it is decrypted with
        // TextUtil.simpleDecrypt, parsed, and routed by its "tp" topic.
        fun processReceivedMessage(message: String?)
        {
            if (message == null)
            {
                return
            }
            if (message.count() > 0)
            {
                val json = TextUtil.simpleDecrypt(message)
                if (json.count() > 0)
                {
                    val messageObject = Util.jsonDecode(json)
                    val topic = Util.dictionaryString(messageObject, "tp")
                    // For "user/" topics, settings are synced only when the message's deviceId
                    // differs from this device's id, so a message carrying this device's own id
                    // causes no sync.
                    if (topic.startsWith("user/"))
                    {
                        val deviceId = Util.dictionaryString(messageObject, "deviceId")
                        val currentDeviceId = AppUtil.getDeviceUuid()
                        if (deviceId != currentDeviceId)
                        {
                            User.currentUser.syncIncrementalSettings()
                        }
                    }
                    else
                    {
                        // Other topics ending in "/a" are parsed into a StockQuote and posted
                        // under the "notification_mqtt_stock_quote_recevied" name. Any remaining
                        // topics are dropped.
                        if (topic.endsWith("/a"))
                        {
                            val stockQuote = StockQuote.fromRealtimeDictionary(messageObject)
                            NotificationCenter.postNotification("notification_mqtt_stock_quote_recevied", stockQuote)
                        }
                    }
                }
            }
        }
    }
}

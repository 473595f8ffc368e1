/*
 * Keeps one shared MQTT connection for each server host and port, and passes realtime stock quotes
 * and per-user and per-device event messages to the rest of the app through NotificationCenter.
 * Callers get a client from instance, which either reuses a cached one or runs create. Create
 * registers foreground and background observers, builds the Paho async client in initMqttClient,
 * and calls back once connect succeeds. Incoming messages go from the MqttCallback through payload
 * decoding into processReceivedMessage, which chooses a notification by topic prefix.
 * Subscriptions are reference-counted so several screens can share one topic, and subscribe or
 * unsubscribe calls made while disconnected reschedule themselves until the client connects.
 */
package com.alvelia.crypto

import java.nio.charset.Charset
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class StockMqttClient {
    companion object {
        /**
         * Caches one client per "host:port" key, such as "example.host:1883". Instance fills it
         * only after the create callback fires.
         */
        val instanceDictionary: MutableMap<String, StockMqttClient> = mutableMapOf()
        /**
         * Holds the keys whose client is still being created. While a key is here, instance polls
         * instead of building a second client for the same server.
         */
        var connectingInstanceSet: MutableSet<String> = mutableSetOf()

        /**
         * Shortcut that passes the same fixed username and password that instance uses.
         */
        fun create(
            serverHost: String,
            serverPort: Int,
            completionBlock: (client: StockMqttClient) -> Unit
        ) = create(serverHost, serverPort, "plain", "YOUR_MQTT_PASSWORD", completionBlock)

        fun create(
            serverHost: String,
            serverPort: Int,
            username: String,
            password: String,
            completionBlock: (client: StockMqttClient) -> Unit
        ) {
            // The completion runs only after the first successful connect, which may take several
            // 800 ms retries. If connect never succeeds, the completion is never called.
            val client = StockMqttClient().apply {
                this.serverHost = serverHost
                this.serverPort = serverPort
                this.username = username
                this.password = password

                // Once for all listen app notification evtns
                NotificationCenter.addObserver(
                    "AppEnterForeground",
                    NotificationObserver(::applicationWillEnterForeground)
                )
                // Each create call registers its own pair of observers, so every client
                // disconnects when the app goes to the background and reconnects and resubscribes
                // when it returns.
                NotificationCenter.addObserver(
                    "AppEnterBackground",
                    NotificationObserver(::applicationDidEnterBackground)
                )

                // Each client starts with empty count maps, and ensureExistingSubscription
                // resubscribes whatever these maps hold.
                subscribedSymbolCountMapping = mutableMapOf()
                subscribedTopicCountMapping = mutableMapOf()

                initMqttClient {
                    completionBlock(this)
                }
            }
        }

        /**
         * The first call for a key marks the key as connecting and creates a client. A second call
         * made meanwhile sees the mark and checks again every 300 ms. Once the first connect
         * succeeds, the client is cached and the mark is cleared, so the waiting caller receives
         * the same client.
         */
        fun instance(
            serverHost: String,
            serverPort: Int,
            completionBlock: (client: StockMqttClient) -> Unit
        ) {
            var instance: StockMqttClient?
            val instanceIdentifier = String.format("%s:%d", serverHost, serverPort)
            instance = instanceDictionary[instanceIdentifier]

            // Wait for another thread to finish getting instance
            if (connectingInstanceSet.contains(instanceIdentifier)) {
                UiUtil.delay(300) {
                    instance(serverHost, serverPort, completionBlock)
                }
            }
            // Insure we don't created a new instance unnecessarily if already created
            else if (instance != null) {
                completionBlock(instance)
            }
            // Create a new instance
            else {
                // Add a guard to all other thread will wait for the creation
                connectingInstanceSet.add(instanceIdentifier)

                // The cache entry and the guard removal happen only in the connect callback, so
                // waiting callers keep polling until the first connect succeeds.
                create(serverHost, serverPort, "plain", "YOUR_MQTT_PASSWORD") { newInstance ->
                    instance = newInstance
                    instanceDictionary[instanceIdentifier] = newInstance
                    connectingInstanceSet.remove(instanceIdentifier)
                    completionBlock(newInstance)
                }
            }
        }


    }

    /**
     * Create replaces these defaults before initMqttClient reads them.
     */
    var serverHost = stringEmpty
    var serverPort = 80
    var username = stringEmpty
    var password = stringEmpty
    var mqttClient: MqttAsyncClient? = null
    var subscribedSymbolCountMapping: MutableMap<String, Int> = mutableMapOf()
    var subscribedTopicCountMapping: MutableMap<String, Int> = mutableMapOf()
    /**
     * Reports false while no client has been built.
     */
    val mqttClientConncted get() = mqttClient?.isConnected ?: false

    /**
     * Because connect asks for a clean session, the broker keeps no subscriptions across
     * reconnects. For that reason every topic in the count maps is sent again once connected.
     */
    fun applicationWillEnterForeground(notification: Notification) {
        connect {
            ensureExistingSubscription()
        }
    }

    /**
     * Does nothing when already disconnected and ignores errors from disconnect. The count maps
     * stay intact so the foreground handler can restore them.
     */
    fun applicationDidEnterBackground(notification: Notification) {
        if (!mqttClientConncted) {
            return
        }

        try {
            mqttClient?.disconnect()
        } catch (error: Exception) {
        }
    }


    /**
     * Builds the Paho client at most once, and later calls only connect again. The client id comes
     * from mqttClientId, and MemoryPersistence keeps in-flight message state in memory only.
     */
    fun initMqttClient(completionBlock: () -> Unit) {
        if (mqttClient == null) {
            val serverURI = HttpUtil.mqttServerUri(serverHost, serverPort)
            //Listen events when recieving message
            mqttClient = MqttAsyncClient(serverURI, mqttClientId(), MemoryPersistence())
                .apply {
                    setCallback(object : MqttCallback {
                        override fun connectionLost(cause: Throwable) {
                        }

                        // Topics starting with "user" or "device" carry UTF-8 text, while the
                        // payload of any other topic goes through Util.ungzip first. Any exception
                        // during decoding or processing drops the message without notice.
                        override fun messageArrived(topic: String, message: MqttMessage) {
                            var payloadData = stringEmpty
                            try {
                                payloadData = if (topic.startsWith("user") || topic.startsWith("device")) {
                                    String(message.payload, Charset.forName("UTF-8"))
                                } else {
                                    Util.ungzip(message.payload)
                                }
                                processReceivedMessage(payloadData, topic)
                            } catch (error: Exception) {
                            }
                        }

                        override fun deliveryComplete(token: IMqttDeliveryToken) {

                        }
                    })

                }
        }
        connect(completionBlock)
    }


    /**
     * Builds new options on every call. Automatic reconnect lets Paho restore a dropped link by
     * itself, and a clean session means subscriptions must be sent again afterwards. On success
     * completionBlock runs, and a failure, whether reported to the listener or thrown at once,
     * goes to retryConnect.
     */
    fun connect(
        completionBlock: () -> Unit
    ) {

        val options = MqttConnectOptions()
        options.apply {
            userName = username
            password = this@StockMqttClient.password.toCharArray()
            isAutomaticReconnect = true
            isCleanSession = true
        }
        try {
            mqttClient?.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    completionBlock()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
                    retryConnect(completionBlock)
                    exception.printStackTrace()
                }

            })
        } catch (error: Exception) {
            retryConnect(completionBlock)
        }
    }

    /**
     * With no client yet, builds one and runs itself again after the first connect. With a client,
     * it waits 800 ms and starts a connect with an empty completion only if still disconnected, so
     * a failure then falls into the private retry loop.
     */
    fun retryConnect() {
        if (mqttClient == null) {
            initMqttClient { retryConnect() }
        } else {
            UiUtil.delay(800) { if (!(mqttClient?.isConnected ?: false)) connect { } }
        }
    }

    /**
     * Waits 800 ms each round. If another connect, such as Paho's automatic reconnect, has
     * succeeded meanwhile, only the completion runs; otherwise it connects again, and that
     * connect's failure comes back here, with no limit on attempts.
     */
    private fun retryConnect(completionBlock: () -> Unit) {
        if (mqttClient == null) {
            initMqttClient(completionBlock)
        } else {
            UiUtil.delay(800) { if (mqttClientConncted) completionBlock() else connect(completionBlock) }
        }
    }

    /**
     * Symbols are turned into topics with stockQuoteTopic at call time, so the prefix follows the
     * current premium status. Each subscribe is skipped if the link is down and errors are
     * ignored, and counts are left unchanged because these topics are already counted.
     */
    fun ensureExistingSubscription() {
        //Ensure we resubscribe for already subscribed to stocks
        if (subscribedSymbolCountMapping.isNotEmpty()) {
            subscribedSymbolCountMapping.keys.forEach { symbol ->
                val topic = stockQuoteTopic(symbol)
                if (mqttClientConncted) {
                    try {
                        mqttClient?.subscribe(topic, 0)
                    } catch (error: Exception) {
                    }
                }
            }
        }
        // Resubscribes to existing topics
        if (subscribedTopicCountMapping.isNotEmpty()) {
            subscribedTopicCountMapping.keys.forEach { topic ->
                if (mqttClientConncted) {
                    try {
                        mqttClient?.subscribe(topic, 0)
                    } catch (error: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Drops empty payloads and any payload whose TextUtil.simpleDecrypt result is empty; the rest
     * is parsed with Util.jsonDecode.
     */
    fun processReceivedMessage(message: String, topic: String) {
        if (message.isNotEmpty()) {
            val decryptContent = TextUtil.simpleDecrypt(message)
            if (decryptContent.isEmpty()) return

            val userInfo = Util.jsonDecode(decryptContent)
            // A settings sync runs only when the payload's deviceId differs from
            // AppUtil.deviceUuid, so messages carrying this device's own id cause no sync.
            if (topic.startsWith("user/")) {
                if (Util.dictionaryString(userInfo, "deviceId") != AppUtil.deviceUuid) {
                    User.currentUser.syncIncrementalSettings()
                }
            } else if (topic.startsWith("device/")) {
                // Device events are handled on the main thread, and types other than the two below
                // are ignored. Alert updates forward the decoded payload, while order updates post
                // null.
                UiUtil.runInMainThread{
                    when (Util.dictionaryString(userInfo, "type")) {
                        "alertTriggered" -> {
                            StockAlert.resetApiCache()
                            NotificationCenter.postNotification(
                                "deviceAlertUpdated", userInfo
                            )
                        }
                        "orderTriggered" -> {
                            User.currentUser.resetApiCache()
                            NotificationCenter.postNotification(
                                "deviceOrderUpdated", null
                            )
                        }
                    }
                }
            } else {
                //Stock quote received, broadcast it
                val stockQuote = StockQuote.fromRealtimeDictionary(userInfo)
                // The quote is parsed on the receiving thread, and only the notification post
                // moves to the main thread.
                UiUtil.runInMainThread {
                    NotificationCenter.postNotification(
                        "notification_mqtt_stock_quote_recevied",
                        stockQuote
                    )
                }
            }

        }
    }


    /**
     * Hashes "s-" plus the device UUID with TextUtil.md5. The id depends only on that UUID, so
     * every client on one device uses the same id.
     */
    fun mqttClientId(): String {
        val userIdentifier = AppUtil.deviceUuid
        val clientIdentifier = String.format("s-%s", userIdentifier)
        return TextUtil.md5(clientIdentifier)
    }

    fun subscribeStockQuote(stockQuote: StockQuote) = subscribeStockQuoteList(listOf(stockQuote))
    fun unsubscribeStockQuote(stockQuote: StockQuote) = unsubscribeStockQuoteList(listOf(stockQuote))

    /**
     * Maps quotes to topics and leaves counting to subscribeToTopicList. While disconnected it
     * calls itself again every 300 ms with no limit.
     */
    fun subscribeStockQuoteList(stockQuoteList: List<StockQuote>) {
        if (!mqttClientConncted) {
            UiUtil.delay(300) { subscribeStockQuoteList(stockQuoteList) }
            return
        }

        subscribeToTopicList(stockQuoteList.map { symbol ->
            stockQuoteTopic(symbol.symbol)
        })
    }

    /**
     * Same deferral as for subscribing, and the count logic lives in unsubscribeToTopicList.
     */
    fun unsubscribeStockQuoteList(stockQuoteList: List<StockQuote>) {
        if (!mqttClientConncted) {
            UiUtil.delay(300) { unsubscribeStockQuoteList(stockQuoteList) }
            return
        }
        unsubscribeToTopicList(stockQuoteList.map { symbol ->
            stockQuoteTopic(symbol.symbol)
        })
    }

    /**
     * For symbol "ABC" it gives "a/ABC/#" with a valid premium data subscription and "s/ABC/#"
     * otherwise. The "#" is the MQTT multi-level wildcard, so every subtopic under the symbol
     * matches.
     */
    fun stockQuoteTopic(symbol: String) = if (InApp.hasValidPremiumDataSubscription) {
        String.format("a/%s/#", symbol)
    } else {
        String.format("s/%s/#", symbol)
    }

    fun subscribeToTopic(topic: String) = subscribeToTopicList(listOf(topic))

    fun unsubscribeToTopic(topic: String) = unsubscribeToTopicList(listOf(topic))

    /**
     * Skips empty topics and counts the rest, and only topics seen for the first time reach the
     * broker. For example, two screens subscribing to "x" raise the count from 1 to 2, but only
     * the first sends a subscribe.
     */
    fun subscribeToTopicList(topicList: List<String>) {

        if (!mqttClientConncted) {
            UiUtil.delay(300) { subscribeToTopicList(topicList) }
            return
        }

        val needSubscribeTopicList = mutableListOf<String>()
        // Use mappings to allow same topic subscription on different screens
        topicList.forEach { topic ->
            if (topic.isNotEmpty()) {
                val count = subscribedTopicCountMapping[topic]
                if (count == null) {
                    subscribedTopicCountMapping[topic] = 1
                    needSubscribeTopicList.add(topic)
                } else {
                    subscribedTopicCountMapping[topic] = count + 1
                }
            }
        }

        needSubscribeTopicList.forEach { topic ->
            if (topic.isNotEmpty()) {
                try {
                    // Subscribes at QoS 0. If this throws, the count has already been raised and
                    // the error is ignored.
                    mqttClient?.subscribe(topic, 0)
                } catch (error: Exception) {
                }
            }
        }

    }

    /**
     * Mirrors the counting above. A count of 2 drops to 1 with no broker call, and a count of 1
     * removes the entry and unsubscribes. A topic that was never counted is still sent to the
     * broker.
     */
    fun unsubscribeToTopicList(topicList: List<String>) {
        if (!mqttClientConncted) {
            UiUtil.delay(300) { unsubscribeToTopicList(topicList) }
            return
        }

        val needUnsubscribeTopicList = mutableListOf<String>()
        // Use mappings to allow same topic subscription on different screens
        topicList.forEach { topic ->
            if (topic.isNotEmpty()) {
                val count = subscribedTopicCountMapping[topic]
                if (count == null) {
                    needUnsubscribeTopicList.add(topic)
                } else {
                    if (count <= 1) {
                        subscribedTopicCountMapping.remove(topic)
                        needUnsubscribeTopicList.add(topic)
                    } else {
                        subscribedTopicCountMapping[topic] = count - 1
                    }
                }
            }
        }

        needUnsubscribeTopicList.forEach { topic ->
            try {
                // Broker errors are ignored, and the count entry is already gone by this point.
                mqttClient?.unsubscribe(topic)
            } catch (error: Exception) {
            }
        }
    }
}

/*
 * Keeps one MQTT connection for each host and port, and turns messages on sync topics into local
 * refreshes. Callers get a connected instance through instance, which caches it under a
 * "host:port" key and makes parallel requests for that key wait until the first creation finishes.
 * create hooks into the app's foreground and background notifications, builds the client and
 * connects before it hands the instance back. Subscriptions are counted per topic, so the broker
 * sees a subscribe for the first request and an unsubscribe for the last. After a foreground
 * reconnect, every counted topic is subscribed again.
 */
package com.alvelia.crypto

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttUtil {
    /**
     * Stays null until initMqttClient builds it. After that the same client object is reused for
     * every reconnect of this instance.
     */
    var mqttClient: MqttAsyncClient? = null
    var serverHost: String = stringEmpty
    var serverPort: Int = 80
    var username: String = stringEmpty
    var password: String = stringEmpty
    var subscribedSymbolCountMapping: MutableMap<String, Int> = mutableMapOf()
    /**
     * Maps each topic to its number of outstanding subscribe requests. A topic is a key only while
     * its count is at least 1, and these keys are what ensureExistingSubscription subscribes
     * again.
     */
    var subscribedTopicCountMapping: MutableMap<String, Int> = mutableMapOf()

    companion object {
        // Filled by instance only after create's first connect has succeeded, so any instance
        // taken from here has connected at least once.
        val instanceDictionary: MutableMap<String, MqttUtil> = mutableMapOf()

        fun create(serverHost: String, serverPort: Int, completionBlock: (MqttUtil) -> Unit) {
            // The completion runs only after a connect succeeds. Connect failures keep retrying,
            // so the callback can be held back for as long as the broker cannot be reached.
            create(serverHost, serverPort, "plain", "<mqtt-password>", completionBlock)
        }

        fun create(serverHost: String, serverPort: Int, username: String, password: String, completionBlock: (MqttUtil) -> Unit) {
            val mqttUtil = MqttUtil().also {
                it.serverHost = serverHost
                it.serverPort = serverPort
                it.username = username
                it.password = password

                // Bound to this instance, so backgrounding disconnects this client and
                // foregrounding reconnects it and subscribes again.
                NotificationCenter.addObserver("AppEnterForeground", NotificationObserver(it::applicationWillEnterForeground))
                NotificationCenter.addObserver("AppEnterBackground", NotificationObserver(it::applicationDidEnterBackground))

                it.subscribedSymbolCountMapping = mutableMapOf()
                it.subscribedTopicCountMapping = mutableMapOf()
            }

            mqttUtil.initMqttClient {
                completionBlock(mqttUtil)
            }
        }

        var connectingInstanceSet: MutableSet<String> = mutableSetOf()

        fun instance(serverHost: String, serverPort: Int, completionBlock: (MqttUtil) -> Unit) {
            // Example: host "h" and port 1883 give the key "h:1883".
            val key = String.format("%s:%d", serverHost, serverPort)

            var stockMqttClient: MqttUtil? = instanceDictionary[key]
            // The waiting branch polls every 300 ms until the key leaves the set.
            if (connectingInstanceSet.contains(key)) {
                // another caller is already creating this instance; wait for it
                UiUtil.delay(300) {
                    instance(serverHost, serverPort, completionBlock)
                }
            }
            else if (stockMqttClient != null) {
                completionBlock(stockMqttClient)
            }
            else {
                // The key is marked before create starts, so callers that arrive while the connect
                // is pending take the waiting branch instead of building a second client.
                connectingInstanceSet.add(key)

                create(serverHost, serverPort) {
                    stockMqttClient = it
                    instanceDictionary[key] = it
                    // The cache entry is set before the mark is cleared, so a polling caller finds
                    // the instance on its next try.
                    connectingInstanceSet.remove(key)
                    completionBlock(it)
                }
            }
        }

        // Gathers topic keys from every cached instance without removing duplicates, so a topic
        // subscribed on two servers shows up twice.
        val subscribedTopicList: List<String>
            get() {
                val result = mutableListOf<String>()
                instanceDictionary.values.forEach { mqttClient ->
                    mqttClient.subscribedTopicCountMapping.forEach { (key, _) ->
                        result.add(key)
                    }
                }
                return result
            }
    }

    /**
     * Resubscribing is needed because connect asks for a clean session, so the broker keeps no
     * subscriptions across the disconnect.
     */
    fun applicationWillEnterForeground(notification: Notification) {
        connect {
            ensureExistingSubscription()
        }
    }

    fun applicationDidEnterBackground(notification: Notification) {
        // Does nothing if not connected, and disconnect errors are ignored. The topic counts are
        // kept so the foreground path can replay them.
        if (mqttClientConncted.not()) { return }
        try {
            mqttClient?.disconnect()
        }
        catch (e: Exception) { }
    }

    fun initMqttClient(completionBlock: MethodClosure) {
        if (mqttClient == null) {
            val mqttHost = HttpUtil.mqttServerUri(serverHost, serverPort)
            val persistence = MemoryPersistence()
            // Each build gets a newly generated client id. Because persistence is in memory, no
            // delivery state survives a restart of the process.
            mqttClient = MqttAsyncClient(mqttHost, mqttClientId(), persistence).also {
                it.setCallback(object : MqttCallback {
                    override fun connectionLost(cause: Throwable) {}
                    override fun deliveryComplete(token: IMqttDeliveryToken) {}
                    // Runs on the client's callback thread. Any decode or handling exception is
                    // caught here, so it never propagates back into the client.
                    override fun messageArrived(topic: String, message: MqttMessage) {
                        try {
                            // user and device topics carry plain text, all others are gzipped
                            val messageString = if (topic.contains("user/") || topic.contains("device/")) {
                                String(
                                    message.payload,
                                    charset("UTF-8")
                                )
                            } else {
                                Util.ungzip(message.payload)
                            }
                            processReceivedMessage(messageString, topic)
                        } catch (e: Exception) {}
                    }
                })
            }
        }
        // Runs even when the client already exists, so calling initMqttClient again simply
        // reconnects.
        connect(completionBlock)
    }

    fun connect(completionBlock: MethodClosure) {
        val options = MqttConnectOptions().also {
            it.userName = username
            it.password = password.toCharArray()
            // Automatic reconnect brings the connection back after a drop. With a clean session
            // the broker keeps no topic subscriptions, so they are replayed by
            // ensureExistingSubscription on the foreground path.
            it.isAutomaticReconnect = true
            it.isCleanSession = true
        }

        try {
            // The completion fires only from onSuccess. onFailure and a synchronous throw both go
            // to retryConnect. If no client exists, the safe call does nothing and the completion
            // never runs.
            mqttClient?.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    completionBlock()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
                    retryConnect(completionBlock)
                    exception.printStackTrace()
                }
            })
        }
        catch (e: Exception) {
            retryConnect(completionBlock)
        }
    }

    fun retryConnect() {
        retryConnect { }
    }

    /**
     * Without a client it builds one, and that build connects by itself. With a client it waits
     * 800 ms, then completes if a reconnect has already succeeded or calls connect again. A failed
     * connect comes back here, which gives one retry every 800 ms until a connect succeeds.
     */
    private fun retryConnect(completionBlock: MethodClosure) {
        if (mqttClient == null) {
            initMqttClient(completionBlock)
        }
        else {
            UiUtil.delay(800) {
                if (mqttClient?.isConnected == true) {
                    completionBlock()
                    return@delay
                }

                connect(completionBlock)
            }
        }
    }

    /**
     * Subscribes each counted topic at QoS 0 without changing any count. A topic is skipped, not
     * retried, if the client is not connected at that moment.
     */
    fun ensureExistingSubscription() {
        if (subscribedTopicCountMapping.isEmpty()) {
            return
        }

        subscribedTopicCountMapping.keys.forEach { topic ->
            if (mqttClientConncted) {
                try {
                    mqttClient?.subscribe(topic, 0)
                }
                catch (e: Exception) {}
            }
        }
    }

    fun processReceivedMessage(message: String, topic: String) {
        if (message.isNotEmpty()) {
            // An empty string after decrypting or an empty raw message drops the message without
            // side effects.
            val receivedDataString = TextUtil.simpleDecrypt(message)
            if (receivedDataString.isNotEmpty()) {
                val receivedData = Util.jsonDecode(receivedDataString)
                if (topic.contains("user/")) {
                    // ignore changes that originated from this device
                    if (Util.dictionaryString(receivedData, "deviceId") != AppUtil.deviceUuid) {
                        // For user topics: type 1 reloads the profile only when the message's
                        // userId is the current user, and 2 syncs settings. Any other value syncs
                        // the named table, or all tables when tableName is empty.
                        when (Util.dictionaryInt(receivedData, "type")) {
                            1 -> {
                                if (Util.dictionaryString(receivedData, "userId") == User.currentUserId) {
                                    User.applyUserProfileChangeFromServer(User.currentUser)
                                }
                            }
                            2 -> {
                                User.currentUser.syncCompleteSettings()
                            }
                            else -> {
                                val tableName = Util.dictionaryString(receivedData, "tableName")
                                if (tableName.isEmpty()) {
                                    DatabaseUtil.syncTables { }
                                } else {
                                    DatabaseUtil.downSyncTable(tableName)
                                }
                            }
                        }
                    }
                }
                else if (topic.startsWith("device/")) {
                    // Device messages are handled on the main thread. A type other than these two
                    // is ignored.
                    UiUtil.runInMainThread {
                        when (Util.dictionaryString(receivedData, "type")) {
                            "alertTriggered" -> {
                                StockAlert.resetApiCache()
                                NotificationCenter.postNotification("deviceAlertUpdated", receivedData)
                            }
                            "orderTriggered" -> {
                                User.currentUser.resetApiCache()
                                NotificationCenter.postNotification("deviceOrderUpdated", null)
                            }
                        }
                    }
                }
            }
        }
    }

    fun mqttClientId(): String {
        // Hashes "sync-" followed by 20 random characters, so each built client gets a fresh id.
        return TextUtil.md5(String.format("sync-%s", TextUtil.randomString(20)))
    }

    val mqttClientConncted: Boolean
    get() {
        // Returns false while no client has been built yet.
        if (mqttClient == null) { return false }
        return mqttClient!!.isConnected
    }

    fun subscribeToTopic(topic: String) {
        subscribeToTopicList(arrayListOf(topic))
    }

    fun unsubscribeToTopic(topic: String) {
        unsubscribeToTopicList(arrayListOf(topic))
    }

    /** The sync channel of a user ("user/<id>") or, for this device's id, of the device ("device/<id>"). */
    fun subscribe(id: String) {
        subscribeToTopic(realtimeTopic(id))
    }

    fun unsubscribe(id: String) {
        unsubscribeToTopic(realtimeTopic(id))
    }

    /**
     * Example: with deviceUuid "abc", id "abc" gives "device/abc" and id "42" gives "user/42".
     */
    private fun realtimeTopic(id: String): String {
        return if (id == AppUtil.deviceUuid) "device/$id" else "user/$id"
    }

    fun subscribeToTopicList(topicList: List<String>) {
        // While disconnected, the whole list is retried every 300 ms without touching the counts,
        // so counting happens once, when the client is connected.
        if (!mqttClientConncted) {
            UiUtil.delay(300) {
                subscribeToTopicList(topicList)
            }
            return
        }

        val topicMustToSubscribe = mutableListOf<String>()

        topicList.forEach { topic ->
            if (topic.isNotEmpty()) {
                // Example: subscribing to "user/42" twice sends one subscribe to the broker and
                // leaves its count at 2.
                val existCount = subscribedTopicCountMapping[topic]
                if (existCount == null) {
                    subscribedTopicCountMapping[topic] = 1
                    topicMustToSubscribe.add(topic)
                }
                else {
                    subscribedTopicCountMapping[topic] = existCount + 1
                }
            }
        }

        // Only topics that go from count 0 to 1 reach the broker. A subscribe that throws still
        // leaves the count raised.
        topicMustToSubscribe.forEach { topic ->
            if (topic.isNotEmpty()) {
                try {
                    mqttClient?.subscribe(topic, 0)
                }
                catch (e: Exception) {}
            }
        }
    }

    fun unsubscribeToTopicList(topicList: List<String>) {
        // Waits for a connection in the same way as subscribeToTopicList, checking every 300 ms.
        if (!mqttClientConncted) {
            UiUtil.delay(300) {
                unsubscribeToTopicList(topicList)
            }
            return
        }

        val topicMustToUnsubscribe = mutableListOf<String>()

        topicList.forEach { topic ->
            if (topic.isNotEmpty()) {
                val existCount = subscribedTopicCountMapping[topic]
                // A topic with no count is still unsubscribed at the broker. A count of 1 or less
                // removes the key and unsubscribes, and a higher count just drops by one.
                if (existCount == null) {
                    topicMustToUnsubscribe.add(topic)
                }
                else {
                    if (existCount <= 1) {
                        subscribedTopicCountMapping.remove(topic)
                        topicMustToUnsubscribe.add(topic)
                    }
                    else {
                        // Example: after two subscribes, the first unsubscribe leaves the count at
                        // 1, and only the second one sends the unsubscribe.
                        subscribedTopicCountMapping[topic] = existCount - 1
                    }
                }
            }
        }

        topicMustToUnsubscribe.forEach { topic ->
            try {
                mqttClient?.unsubscribe(topic)
            }
            catch (e: Exception) {}
        }
    }
}

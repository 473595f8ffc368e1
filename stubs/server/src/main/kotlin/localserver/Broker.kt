// The MQTT broker of the local server (Moquette, embedded): the app's quote stream client and its
// sync/notification client both connect here when the setting serverBaseUrl is set.
package localserver

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.nio.file.Files
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList

object Broker {
    private var server: Server? = null
    var port = 0
        private set
    /** Called with each topic filter a client subscribes to. */
    val subscribeListeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun start(port: Int) {
        val properties = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
            setProperty("data_path", Files.createTempDirectory("localserver-mqtt").toString())
        }
        server = Server().apply {
            startServer(MemoryConfig(properties), listOf(object : AbstractInterceptHandler() {
                override fun getID() = "localserver"
                override fun onSubscribe(message: InterceptSubscribeMessage) {
                    subscribeListeners.forEach { it(message.topicFilter) }
                }
                override fun onSessionLoopError(error: Throwable) {}
            }))
        }
        this.port = port
    }

    fun stop() {
        server?.stopServer()
        server = null
    }

    fun publish(topic: String, payload: ByteArray) {
        val message = MqttMessageBuilders.publish().topicName(topic).retained(false)
            .qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(payload)).build()
        server?.internalPublish(message, "localserver")
    }

    /** The encoded JSON text, as MqttUtil reads messages on user/ and device/ topics. */
    fun publishEncoded(topic: String, message: Map<String, Any?>) =
        publish(topic, Protocol.encode(Json.render(message)).toByteArray())
}

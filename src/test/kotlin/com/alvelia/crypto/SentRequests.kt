package com.alvelia.crypto

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test side: an HTTP endpoint on loopback, in the test's own JVM, that keeps the form body of every request the app
 * sends and answers each with an empty JSON object (the empty backend reply). Start the app with
 * AppStart.mainActivity(sentRequests.baseUrl), then read the action requests the app sent.
 */
class SentRequests {
    private val bodies = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port; baseUrl reads the chosen one back.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val reply = "{}".toByteArray()
            // The declared length must equal the bytes written.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }

    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    /** The params of each action request sent with this action name, decoded as the backend reads the form field "v". */
    fun params(action: String): List<Map<String, Any?>> = bodies.mapNotNull { body ->
        body.split("&").firstOrNull { it.startsWith("v=") }?.let { Util.jsonDecode(Util.simpleDecrypt(URLDecoder.decode(it.substring(2), "UTF-8"))) }
    }.filter { it["action"] == action }.map { Util.dictionaryDictionary(it, "params") }
}

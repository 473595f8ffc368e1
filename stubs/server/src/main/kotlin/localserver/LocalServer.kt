// A local replacement of the app's servers, for runs and tests on this machine; not the real
// services. One JDK HTTP server on loopback serves every host the app names under
// /<host>/<path> (the app's setting serverBaseUrl rewrites https://<host>/<path> to it), and an
// embedded MQTT broker (Broker.kt) on the next port serves the quote stream and the sync broker.
// Action API calls (POST <base>/<host>/v1/<controller>, form v = the app's simpleEncrypt of
// {action, apitimestamp, appversion, platform, params}) are dispatched to the handlers that the
// *Actions.kt files register; other requests to the routes they register. Replies are plain JSON.
package localserver

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One action API call: the host it was sent to, its controller and action, its params and the app's version. */
class ApiRequest(val host: String, val controller: String, val action: String, val params: JsonObject, val appVersion: String = "") {
    fun string(key: String): String = params[key]?.toString() ?: ""
    fun long(key: String): Long = (params[key] as? Number)?.toLong() ?: string(key).toLongOrNull() ?: 0
    fun double(key: String): Double = (params[key] as? Number)?.toDouble() ?: string(key).toDoubleOrNull() ?: 0.0
}

/** Any other request: method, host, the path after the host, the query, the body and the exchange. */
class HttpRequest(val method: String, val host: String, val path: String, val query: Map<String, String>,
                  val body: ByteArray, val exchange: HttpExchange)

class HttpReply(val status: Int, val contentType: String, val body: ByteArray, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(value: Any?, status: Int = 200) = HttpReply(status, "application/json", Json.render(value).toByteArray())
        fun text(text: String, contentType: String = "text/plain; charset=utf-8", status: Int = 200) =
            HttpReply(status, contentType, text.toByteArray())
    }
}

object LocalServer {
    /** Action handlers by "controller/action"; a handler returns the reply object. */
    val actions = HashMap<String, (ApiRequest) -> Map<String, Any?>>()
    /** Other handlers by "<host>/<path prefix>", longest prefix first. */
    val routes = HashMap<String, (HttpRequest) -> HttpReply>()

    fun action(name: String, handler: (ApiRequest) -> Map<String, Any?>) { actions[name] = handler }
    fun route(prefix: String, handler: (HttpRequest) -> HttpReply) { routes[prefix] = handler }

    /** -Dlocalserver.log=true prints each request. */
    private val log = System.getProperty("localserver.log") == "true"
    private var http: HttpServer? = null
    var baseUrl = ""
        private set

    /** Starts HTTP on [port] (0: a free port whose next port is free too) and the broker on port + 1. */
    @Synchronized
    fun start(port: Int = 0): String {
        if (http != null) return baseUrl
        val httpPort = if (port != 0) port else freePortPair()
        MarketActions.register()
        ResearchActions.register()
        TradingActions.register()
        AccountActions.register()
        Broker.start(httpPort + 1)
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50).apply {
            executor = Executors.newFixedThreadPool(8)
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        baseUrl = "http://127.0.0.1:$httpPort"
        Market.start()
        return baseUrl
    }

    @Synchronized
    fun stop() {
        Market.stop()
        http?.stop(0)
        http = null
        Broker.stop()
    }

    private fun freePortPair(): Int {
        repeat(50) {
            val port = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
            val nextFree = runCatching { ServerSocket(port + 1, 50, InetAddress.getLoopbackAddress()).close() }.isSuccess
            if (nextFree && port < 65535) return port
        }
        error("no free port pair")
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val parts = exchange.requestURI.rawPath.trimStart('/').split("/", limit = 2)
            val host = parts[0]
            val path = "/" + parts.getOrElse(1) { "" }
            val body = exchange.requestBody.readBytes()
            val request = HttpRequest(exchange.requestMethod, host, path, formDecode(exchange.requestURI.rawQuery ?: ""), body, exchange)
            val multipart = exchange.requestHeaders.getFirst("Content-Type")?.startsWith("multipart/") == true
            val form = if (exchange.requestMethod == "POST" && !multipart) formDecode(String(body)) else emptyMap()
            val cipher = form["v"]
            if (cipher != null && path.startsWith("/v1/")) apiReply(host, path.removePrefix("/v1/").trim('/'), cipher)
            else route(request)
        } catch (e: Exception) {
            e.printStackTrace()
            HttpReply.json(mapOf("result" to "error", "errorMessage" to e.toString()), 500)
        }
        reply.headers.forEach { (key, value) -> exchange.responseHeaders.add(key, value) }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    fun apiReply(host: String, controller: String, cipher: String): HttpReply {
        val json = Json.parse(Protocol.decode(cipher)) as JsonObject
        val action = json.string("action") ?: ""
        val request = ApiRequest(host, controller, action, json.obj("params") ?: JsonObject(), json.string("appversion") ?: "")
        if (log) println("localserver: $host $controller/$action ${request.params.toJsonString()}")
        val handler = actions["$controller/$action"]
            ?: return HttpReply.json(mapOf("result" to "error", "errorMessage" to "unknown action $controller/$action"), 404)
        return HttpReply.json(handler(request))
    }

    fun route(request: HttpRequest): HttpReply {
        val key = request.host + request.path
        if (log) println("localserver: ${request.method} $key ${request.query}")
        val prefix = routes.keys.filter { key.startsWith(it) }.maxByOrNull { it.length }
            ?: return HttpReply.text("not found: $key", status = 404)
        return routes.getValue(prefix)(request)
    }

    fun formDecode(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
        val pair = it.split("=", limit = 2)
        URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
    }

    /** Runs the replacement alone: HTTP on the given port (default 18080), the broker on the next. */
    @JvmStatic
    fun main(args: Array<String>) {
        val base = start(args.firstOrNull()?.toInt() ?: 18080)
        println("local server: $base (MQTT on port ${Broker.port}); point the app's setting serverBaseUrl at $base")
    }
}

/** JSON through klaxon, the library the app reads its replies with. */
object Json {
    fun parse(text: String): Any? = Parser.default().parse(StringBuilder(text))
    fun render(value: Any?): String = when (value) {
        null -> "null"
        is String -> quote(value)
        is Map<*, *> -> value.entries.joinToString(",", "{", "}") { "${render(it.key.toString())}:${render(it.value)}" }
        is Iterable<*> -> value.joinToString(",", "[", "]") { render(it) }
        is Array<*> -> value.joinToString(",", "[", "]") { render(it) }
        is Double -> if (value.isNaN() || value.isInfinite()) "0.0" else value.toString()
        is Number, is Boolean -> value.toString()
        else -> render(value.toString())
    }
    fun list(value: Any?): List<Any?> = (value as? JsonArray<*>)?.toList() ?: emptyList()
    fun gzip(bytes: ByteArray): ByteArray = ByteArrayOutputStream().also { out ->
        java.util.zip.GZIPOutputStream(out).use { it.write(bytes) }
    }.toByteArray()
}

private fun quote(text: String): String {
    val builder = StringBuilder("\"")
    for (c in text) when {
        c == '"' -> builder.append("\\\"")
        c == '\\' -> builder.append("\\\\")
        c == '\n' -> builder.append("\\n")
        c == '\r' -> builder.append("\\r")
        c == '\t' -> builder.append("\\t")
        c < ' ' -> builder.append(String.format("\\u%04x", c.code))
        else -> builder.append(c)
    }
    return builder.append('"').toString()
}

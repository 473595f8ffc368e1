// Local replacement server (not the real service): social posts. One post store (posts.json, then
// the posts created through fina/createSymbolPost) serves the StockTwits stream GETs (symbol,
// trending, suggested, charts; `max` cursor) and the in-app posts of fina/getSymbolPostList,
// newest first. Chart images are drawn from the symbol's price.
package localserver

import com.beust.klaxon.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/**
 * Loads users and posts lazily from the bundled JSON on first use and keeps posts sorted by
 * descending id. New posts are inserted at the front with ids taken from a counter that starts at
 * the highest loaded id, so list order and id order stay newest first. Both the `max` and `after`
 * cursors rely on that order, keeping only posts with smaller ids and taking the first ten.
 */
object SocialActions {
    private const val PAGE = 10

    class User(val id: Int, val username: String, val name: String, val joined: String, val suggested: Boolean)
    class Post(val id: Int, val user: User, val body: String, val symbols: List<String>, val created: Long,
               val sentiment: String, val chart: Boolean, val app: Boolean)

    private val data: JsonObject by lazy {
        Json.parse(SocialActions::class.java.getResource("/localserver/posts.json")!!.readText()) as JsonObject
    }
    private val startTime = System.currentTimeMillis() / 1000
    private val users: Map<Int, User> by lazy {
        Json.list(data["users"]).map { it as JsonObject }.associate {
            it.int("id")!! to User(it.int("id")!!, it.string("username")!!, it.string("name")!!, it.string("joined")!!, it.boolean("suggested") == true)
        }
    }
    /** The post store, newest first. */
    private val posts: CopyOnWriteArrayList<Post> by lazy {
        CopyOnWriteArrayList(Json.list(data["posts"]).map { it as JsonObject }.map {
            Post(it.int("id")!!, users.getValue(it.int("user")!!), it.string("body")!!, Json.list(it["symbols"]).map { s -> s.toString() },
                startTime - it.int("minutesAgo")!! * 60L, it.string("sentiment") ?: "", it.boolean("chart") == true, it.boolean("app") == true)
        }.sortedByDescending { it.id })
    }
    private val nextId by lazy { AtomicInteger(posts.maxOf { it.id }) }
    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC)

    /** The votes the posts' authors cast with their posts on a symbol: user id -> 1 bull / -1 bear. */
    fun postSentiments(symbol: String): Map<String, Int> = posts.filter { symbol in it.symbols && it.sentiment.isNotEmpty() }
        .sortedBy { it.created }.associate { "st${it.user.id}" to if (it.sentiment == "Bullish") 1 else -1 }

    /** A user of the post store in the app's user form (for ids "st<id>"), else a bare one. */
    fun userDictionary(userId: String): Map<String, Any?> {
        val user = users[userId.removePrefix("st").toIntOrNull()]
        return mapOf("userId" to userId, "name" to (user?.name ?: userId), "avatar" to "", "biography" to (user?.let { "@${it.username}" } ?: ""))
    }

    private fun stockTwit(post: Post): Map<String, Any?> {
        // Like and reshare totals here are derived from the post id (modulo 7 and 3) and avatar
        // URLs are empty, unlike the StockTwits API, which reports real counts and avatar images.
        val message = mutableMapOf<String, Any?>("id" to post.id, "body" to post.body, "created_at" to timeFormat.format(Instant.ofEpochSecond(post.created)),
            "user" to mapOf("id" to post.user.id, "username" to post.user.username, "name" to post.user.name, "avatar_url" to "", "join_date" to post.user.joined),
            "source" to mapOf("title" to "Local replacement", "url" to LocalServer.baseUrl),
            "likes" to mapOf("total" to post.id % 7), "reshares" to mapOf("reshared_count" to post.id % 3),
            "symbols" to post.symbols.map { mapOf("symbol" to it) })
        if (post.sentiment.isNotEmpty()) message["entities"] = mapOf("sentiment" to mapOf("basic" to post.sentiment))
        if (post.chart) {
            val url = "${LocalServer.baseUrl}/social.local/chart/${post.symbols.first()}.png"
            message["entities"] = mapOf("chart" to mapOf("thumb" to url, "large" to url, "original" to url))
        }
        return message
    }

    fun register() {
        LocalServer.route("api.stocktwits.com/api/2/streams/") { req ->
            // symbol/<SYM>.json, trending.json, suggested.json, charts.json; ?max=<id>: older than that id
            val name = req.path.removePrefix("/api/2/streams/").removeSuffix(".json")
            val stream = when {
                name.startsWith("symbol/") -> name.removePrefix("symbol/").uppercase().let { symbol -> posts.filter { !it.app && symbol in it.symbols } }
                name == "trending" -> posts.filter { !it.app }
                name == "suggested" -> posts.filter { !it.app && it.user.suggested }
                name == "charts" -> posts.filter { !it.app && it.chart }
                else -> return@route HttpReply.json(mapOf("errors" to listOf(mapOf("message" to "unknown stream $name"))), 404)
            }
            val max = req.query["max"]?.toIntOrNull()
            val page = stream.filter { max == null || it.id < max }.take(PAGE)
            val more = page.isNotEmpty() && stream.last() != page.last()
            HttpReply.json(mapOf("cursor" to mapOf("more" to more, "since" to (page.firstOrNull()?.id ?: 0), "max" to if (more) page.last().id else 0),
                "messages" to page.map(::stockTwit)))
        }
        LocalServer.route("social.local/chart/") { req ->
            // a small line chart of the symbol around its current price
            val symbol = req.path.substringAfterLast("/").removeSuffix(".png")
            val image = BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = Color.WHITE
            graphics.fillRect(0, 0, 240, 120)
            graphics.color = Color(0x2e7d32)
            val price = Market.price(symbol).takeIf { it > 0 } ?: 1.0
            val points = (0..24).map { 60 - ((Market.previousClose(symbol) * (1 + Math.sin(it / 3.0) * 0.02) - price) / price * 1000).toInt().coerceIn(-55, 55) }
            for (i in 1 until points.size) graphics.drawLine((i - 1) * 10, points[i - 1], i * 10, points[i])
            graphics.dispose()
            val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            HttpReply(200, "image/png", bytes)
        }
        LocalServer.action("fina/getSymbolPostList") { req ->
            val symbol = ResearchActions.cryptoSymbol(req.string("symbol"))
            val after = req.long("after").toInt()
            mapOf("posts" to posts.filter { it.app && symbol in it.symbols && (after <= 0 || it.id < after) }.take(PAGE).map {
                mapOf("pid" to it.id, "content" to it.body, "timestamp" to it.created * 1000,
                    "user" to mapOf("uid" to it.user.id, "username" to it.user.username, "displayName" to it.user.name, "picture" to ""))
            })
        }
        LocalServer.action("fina/createSymbolPost") { req ->
            val content = (req.params["post"] as? JsonObject)?.string("content") ?: ""
            if (content.isBlank()) return@action mapOf("result" to "error", "errorMessage" to "empty post")
            val userId = req.string("firebaseid")
            val name = Store.users[userId]?.get("name")?.toString()?.takeIf { it.isNotEmpty() } ?: userId
            val id = nextId.incrementAndGet()
            posts.add(0, Post(id, User(userId.hashCode() and 0x7fffffff, name, name, timeFormat.format(Instant.now()), false), content,
                listOf(ResearchActions.cryptoSymbol(req.string("symbol"))), System.currentTimeMillis() / 1000, "", false, true))
            mapOf("result" to "success", "pid" to id)
        }
    }
}

// Local replacement server (not the real service): news. The articles and the knowledge center
// come from news.json (publish times counted back from the server's start); each article and
// knowledge item is served as a plain page under <base>/news.local/.
package localserver

import com.beust.klaxon.JsonObject

object NewsActions {
    private const val SEARCH_PAGE = 10
    private const val SYMBOL_PAGE = 50

    class Article(val id: Int, val title: String, val summary: String, val site: String, val source: String,
                  val symbols: List<String>, val published: Long) {
        val url get() = "${LocalServer.baseUrl}/news.local/article/$id"
    }

    private val data: JsonObject by lazy {
        Json.parse(NewsActions::class.java.getResource("/localserver/news.json")!!.readText()) as JsonObject
    }
    private val startTime = System.currentTimeMillis() / 1000

    /** Newest first. */
    val articles: List<Article> by lazy {
        Json.list(data["articles"]).map { it as JsonObject }.map {
            Article(it.int("id")!!, it.string("title")!!, it.string("summary")!!, it.string("site")!!, it.string("source")!!,
                Json.list(it["symbols"]).map { symbol -> symbol.toString() }, startTime - it.int("minutesAgo")!! * 60L)
        }.sortedByDescending { it.published }
    }

    private fun knowledgeItems() = Json.list(data["knowledgeCenter"]).map { it as JsonObject }.mapIndexed { g, group ->
        group to Json.list(group["itemList"]).map { it as JsonObject }.mapIndexed { i, item -> Triple(item, i, "${LocalServer.baseUrl}/news.local/knowledge/$g/$i") }
    }

    /** The knowledge center: {position, title, itemList: [{position, title, url, source}]}. */
    fun knowledgeGroupList(): List<Map<String, Any?>> = knowledgeItems().mapIndexed { g, (group, items) ->
        mapOf("position" to g + 1, "title" to group.string("title"), "itemList" to items.map { (item, i, url) ->
            mapOf("position" to i + 1, "title" to item.string("title"), "url" to url, "source" to item.string("source"))
        })
    }

    /** Chart/pattern title -> the knowledge items about it, as {title, url}. */
    fun chartReferenceLinks(): Map<String, List<Map<String, String?>>> {
        val links = linkedMapOf<String, MutableList<Map<String, String?>>>()
        knowledgeItems().flatMap { it.second }.forEach { (item, _, url) ->
            Json.list(item["charts"]).forEach { chart -> links.getOrPut(chart.toString()) { mutableListOf() }.add(mapOf("title" to item.string("title"), "url" to url)) }
        }
        return links
    }

    fun register() {
        LocalServer.action("stock/newsSearch") { req ->
            // search: "<language keyword>[, <keyword>...]"; the replacement's articles are in English ("crypto")
            val terms = req.string("search").split(",").map { it.trim().lowercase() }.filter { it.isNotEmpty() }
            val site = req.string("site").lowercase()
            val matches = articles.filter { article ->
                terms.firstOrNull().let { it == null || it == "crypto" } &&
                    (site.isEmpty() || article.site.endsWith(site) || article.source.lowercase() == site) &&
                    terms.drop(1).all { term -> "${article.title} ${article.summary} ${article.symbols.joinToString(" ")}".lowercase().contains(term) }
            }
            val after = req.string("after")
            val start = if (after.isEmpty()) 0 else matches.indexOfFirst { it.id.toString() == after } + 1
            val page = if (start <= 0 && after.isNotEmpty()) emptyList() else matches.drop(start).take(SEARCH_PAGE)
            val more = page.isNotEmpty() && matches.last() != page.last()
            mapOf("newsList" to page.map {
                mapOf("hash" to it.id.toString(), "url" to it.url, "search" to req.string("search"), "site" to it.site, "title" to it.title,
                    "description" to it.summary, "source" to it.source, "engine" to "local", "published" to it.published)
            }, "after" to if (more) page.last().id.toString() else "")
        }
        LocalServer.action("stock/loadNewsArticleList") { req ->
            val lastId = req.long("lastId")
            mapOf("newsArticleList" to articles.filter { it.id > lastId }.map {
                mapOf("id" to it.id, "type" to 1, "url" to it.url, "imageUrl" to "", "site" to it.site, "title" to it.title, "summary" to it.summary,
                    "content" to "", "source" to it.source, "published" to it.published, "created" to it.published, "isRead" to false)
            })
        }
        LocalServer.action("stock/loadStockQuoteListNewsList") { req ->
            val symbols = Json.list(req.params["symbols"]).map { ResearchActions.cryptoSymbol(it.toString()) }
            val page = req.long("page").toInt()
            mapOf("stockQuoteNewsList" to articles.filter { article -> article.symbols.any { it in symbols } }
                .drop(page * SYMBOL_PAGE).take(SYMBOL_PAGE).map {
                    mapOf("id" to it.id, "symbol" to it.symbols.first { symbol -> symbol in symbols }, "type" to 1, "url" to it.url, "image" to "",
                        "title" to it.title, "summary" to it.summary, "content" to "", "site" to it.site, "source" to it.source,
                        "published" to it.published.toInt(), "created" to it.published.toInt(), "isRead" to false)
                })
        }
        LocalServer.route("news.local/") { req ->
            val parts = req.path.trim('/').split("/")
            val page = when (parts.getOrNull(0)) {
                "article" -> articles.firstOrNull { it.id.toString() == parts.getOrNull(1) }?.let {
                    Triple(it.title, "${it.source} · ${java.time.Instant.ofEpochSecond(it.published)}", it.summary)
                }
                "knowledge" -> knowledgeItems().getOrNull(parts.getOrNull(1)?.toIntOrNull() ?: -1)?.second?.getOrNull(parts.getOrNull(2)?.toIntOrNull() ?: -1)?.let { (item, _, _) ->
                    Triple(item.string("title"), item.string("source"), item.string("text"))
                }
                else -> null
            } ?: return@route HttpReply.text("not found", status = 404)
            HttpReply.text("<html><head><title>${page.first}</title></head><body><h1>${page.first}</h1><p><i>${page.second}</i></p><p>${page.third}</p></body></html>",
                "text/html; charset=utf-8")
        }
    }
}

/*
 * Holds one news search result and converts it between three forms: a Klaxon JsonObject, the
 * key/value maps in server responses, and Article objects. fromDictionary reads each field by key
 * and turns stored timestamps into dates. toDictionary writes the fields back and leaves out any
 * date that Util.isDateEmpty reports as empty. fromArticleList tags each Article with the search,
 * site and engine that found it. toArticleList turns items back into Articles with a derived id
 * and a fallback source.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class NewsItem {
    var hash: String = getStringEmpty()
    var url: String = getStringEmpty()
    var search: String = getStringEmpty()
    var site: String = getStringEmpty()
    var title: String = getStringEmpty()
    var description: String = getStringEmpty()
    var source: String = getStringEmpty()
    var engine: String = getStringEmpty()
    /**
     * Both dates default to the moment the item is constructed.
     */
    var published: Date = Util.getNow()
    var created: Date = Util.getNow()

    fun toDictionary() : JsonObject {
        val dictionaryValue = JsonObject()

        dictionaryValue["hash"] = hash
        dictionaryValue["url"] = url
        dictionaryValue["search"] = search
        dictionaryValue["site"] = site
        dictionaryValue["title"] = title
        dictionaryValue["description"] = description
        dictionaryValue["source"] = source
        dictionaryValue["engine"] = engine
        // An empty date is omitted rather than written, so fromDictionary later finds no value
        // under that key.
        if (!Util.isDateEmpty(published)) {
            dictionaryValue["published"] = Util.dateToTimestamp(published)
        }
        if (!Util.isDateEmpty(created)) {
            dictionaryValue["created"] = Util.dateToTimestamp(created)
        }
        return dictionaryValue
    }

    companion object {
        fun fromDictionary(dictionary : Map<String, Any?>) : NewsItem {
            val obj = NewsItem()
            obj.hash = Util.dictionaryString(dictionary, "hash")
            obj.url = Util.dictionaryString(dictionary, "url")
            obj.search = Util.dictionaryString(dictionary, "search")
            obj.site = Util.dictionaryString(dictionary, "site")
            obj.title = Util.dictionaryString(dictionary, "title")
            obj.description = Util.dictionaryString(dictionary, "description")
            obj.source = Util.dictionaryString(dictionary, "source")
            obj.engine = Util.dictionaryString(dictionary, "engine")
            obj.hash = Util.dictionaryString(dictionary, "hash")
            // Timestamps pass through dictionaryLong and then dateFromTimestamp, the reverse of
            // the dateToTimestamp calls in toDictionary.
            obj.published = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "published"))
            // Created is read from the "created" key.
            obj.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            return obj
        }

        fun fromDictionaryList(newsItemItemList : List<Map<String, Any?>>) : List<NewsItem> {
            val newsItemList = ArrayList<NewsItem>()
            newsItemItemList.forEach { newsItem ->
                newsItemList.add(fromDictionary(newsItem))
            }
            return newsItemList
        }
        fun toDictionaryList(newsItemList : List<NewsItem>) : JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            newsItemList.forEach { newsItem ->
                dictionaryList.add(newsItem.toDictionary())
            }
            return dictionaryList
        }
        /**
         * Each item keeps an empty hash and description, and created is set to Util.time() rather
         * than taken from the article.
         */
        fun fromArticleList(articleList : List<Article>, search : String, site : String, engine : String) : List<NewsItem> {
            val newsItemList = ArrayList<NewsItem>()
            articleList.forEach { article ->
                val newsItem = NewsItem()
                newsItem.url = article.articleUrl
                newsItem.title = article.title
                newsItem.source = article.source
                newsItem.site = site
                newsItem.search = search
                newsItem.engine = engine
                newsItem.published = article.publishedDate
                newsItem.created = Util.time()
                newsItemList.add(newsItem)
            }
            return newsItemList
        }
        fun toArticleList(newsItemList : List<NewsItem>) : List<Article> {
            val articleList = ArrayList<Article>()
            newsItemList.forEach { newsItem ->
                val article = Article()
                article.articleUrl = newsItem.url
                article.title = newsItem.title
                if (newsItem.source.length > 0) {
                    article.source = newsItem.source
                } else if (newsItem.site.length > 0) {
                    article.source = newsItem.site.replace("www.", "")
                } else if (newsItem.url.length > 0) {
                    article.source = TextUtil.hostnameFromUrl(newsItem.url)
                }
                article.publishedDate = newsItem.published
                // The id is the MD5 of the url, so items with the same url map to the same
                // articleId.
                article.articleId = TextUtil.md5(newsItem.url)
                // Every converted item goes into the "web" category.
                article.categoryId = "web"

                articleList.add(article)
            }
            return articleList
        }
    }
}

/*
 * Holds one posted message and builds it from a parsed dictionary. `fromDictionary` reads the
 * top-level fields and then the nested user, source, first link, chart, likes and reshares
 * objects, and `fromDictionaryList` maps a whole list through it. Every read goes through the Util
 * dictionary helpers. Each field starts at stringEmpty, dateEmpty or 0 and keeps that value when
 * `fromDictionary` does not assign it.
 */
package com.alvelia.crypto

class Topic {
    var pid = 0
    var stockSymbol = stringEmpty
    var message = stringEmpty
    var created = dateEmpty
    var userId = 0
    var userName = stringEmpty
    var userDisplayName = stringEmpty
    var userAvatarUrl = stringEmpty
    var userJoinDate = dateEmpty
    var sourceTitle = stringEmpty
    var sourceUrl = stringEmpty
    var linkTitle = stringEmpty
    var linkUrl = stringEmpty
    var linkDescription = stringEmpty
    var linkImageUrl = stringEmpty
    var linkVideoUrl = stringEmpty
    var linkSourceName = stringEmpty
    var linkSourceWebsite = stringEmpty
    var chartThumbUrl = stringEmpty
    var chartLargeUrl = stringEmpty
    var chartOriginalUrl = stringEmpty
    var likes = 0
    var reshares = 0

    companion object {
        fun fromDictionary(dictionary: Dictionary): Topic {
            val topic = Topic()
            val formatLong = dateFormatterByFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val formatShort = dateFormatterByFormat("yyyy-MM-dd")

            topic.pid = Util.dictionaryInt(dictionary, "pid")
            // The message text comes from the "body" key and is HTML-decoded before it is stored.
            topic.message = TextUtil.htmlDecode(Util.dictionaryString(dictionary, "body"))
            topic.created = Util.dateParse(formatLong, Util.dictionaryString(dictionary, "created_at"))

            // user
            val user = Util.dictionaryDictionary(dictionary, "user")
            topic.userId = Util.dictionaryInt(user, "id")
            topic.userName = Util.dictionaryString(user, "username")
            topic.userDisplayName = Util.dictionaryString(user, "name")
            topic.userAvatarUrl = Util.dictionaryString(user, "avatar_url")
            // Join date is read from `user`, using the long format.
            topic.userJoinDate = Util.dateParse(formatLong, Util.dictionaryString(user, "join_date"))

            // source
            val source = Util.dictionaryDictionary(dictionary, "source")
            topic.sourceTitle = Util.dictionaryString(source, "title")
            topic.sourceUrl = Util.dictionaryString(source, "url")

            // link
            Util.dictionaryDictionaryList(dictionary, "links").also {
                if (it.isNotEmpty()) {
                    it[0].also { link ->
                        topic.linkTitle = Util.dictionaryString(link, "title")
                        topic.linkUrl = Util.dictionaryString(link, "url")
                        topic.linkDescription = Util.dictionaryString(link, "description")
                    }
                    // The link's source name and website come from the first link's own "source".
                    Util.dictionaryDictionary(it[0], "source").also { source ->
                        topic.linkSourceName = Util.dictionaryString(source, "title")
                        topic.linkSourceWebsite = Util.dictionaryString(source, "website")
                    }
                }
            }

            // chart
            Util.dictionaryDictionary(
                    Util.dictionaryDictionary(dictionary, "entities"),
                    "chart"
            ).also {
                topic.chartThumbUrl = Util.dictionaryString(it, "thumb")
                topic.chartLargeUrl = Util.dictionaryString(it, "large")
                topic.chartOriginalUrl = Util.dictionaryString(it, "original")
            }

            // likes
            val likes = Util.dictionaryDictionary(dictionary, "likes")
            topic.likes = Util.dictionaryInt(likes, "total")

            // reshares
            val reshares = Util.dictionaryDictionary(dictionary, "reshares")
            topic.reshares = Util.dictionaryInt(reshares, "reshared_count")

            // return
            return topic
        }

        /**
         * The result keeps the input's order and length, and each element is parsed on its own by
         * fromDictionary.
         */
        fun fromDictionaryList(dictionaryList: List<Dictionary>): List<Topic> = dictionaryList.map {
            fromDictionary(it)
        }
    }
}

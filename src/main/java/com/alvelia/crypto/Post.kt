/*
 * Turns parsed response data, given as nested maps of String to Any, into flat Post records that
 * hold post, author, source, first link, chart and engagement values. fromDictionary reads each
 * nested section through the Util dictionary helpers. It HTML-decodes the body and parses both
 * timestamps with one shared date-time pattern. fromDictionaryList applies it to every map in
 * turn. Fields that fromDictionary never assigns keep their declared defaults of 0, stringEmpty or
 * dateEmpty.
 */
package com.alvelia.crypto

import com.alvelia.crypto.TextUtil.Companion.htmlDecode
import com.alvelia.crypto.Util.Companion.dateParse
import com.alvelia.crypto.Util.Companion.dictionaryDictionary
import com.alvelia.crypto.Util.Companion.dictionaryDictionaryList
import com.alvelia.crypto.Util.Companion.dictionaryInt
import com.alvelia.crypto.Util.Companion.dictionaryString

class Post {

    companion object {
        fun fromDictionary(dictionary: Map<String,Any>): Post
        {
            val post = Post()

            // The same formatter is used for both created_at and join_date.
            val dataTimeFormat = dateFormatterByFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val dateFormat = dateFormatterByFormat("yyyy-MM-dd")

            //===
            //Post
            //===
            post.pid = dictionaryInt(dictionary, "pid")
            // The body is stored after HTML decoding, so message holds display text rather than
            // the raw markup.
            post.message = htmlDecode(dictionaryString(dictionary, "body"))
            post.created = dateParse(dataTimeFormat, dictionaryString(dictionary, "created_at"))

            //===
            //Post User
            //===
            val userDictionary = dictionaryDictionary(dictionary, "user")
            // The author fields come from the nested user map, not from the top level of the post.
            post.userId = dictionaryInt(userDictionary, "id")
            post.userName = dictionaryString(userDictionary, "username")
            post.userDisplayName = dictionaryString(userDictionary, "name")
            post.userAvatarUrl = dictionaryString(userDictionary, "avatar_url")
            post.userJoinDate = dateParse(dataTimeFormat, dictionaryString(userDictionary, "join_date"))

            //===
            //Post Source
            //===
            val postSourceDictionary = dictionaryDictionary(dictionary, "source")
            post.sourceTitle = dictionaryString(postSourceDictionary, "title")
            post.sourceUrl = dictionaryString(postSourceDictionary, "url")

            //===
            //Post Link
            //===
            val postLinks = dictionaryDictionaryList(dictionary, "links")
            // Only the first entry of links is read and any later entries are ignored. With an
            // empty list, every link field keeps its default.
            if (postLinks.isNotEmpty())
            {
                val postLink = postLinks[0]
                post.linkTitle = dictionaryString(postLink, "title")
                post.linkUrl = dictionaryString(postLink, "url")
                post.linkDescription = dictionaryString(postLink, "description")

                val linkSourceDictionary = dictionaryDictionary(postLink, "source")
                // The link source's title key is stored as linkSourceName.
                post.linkSourceName = dictionaryString(linkSourceDictionary, "title")
                post.linkSourceWebsite = dictionaryString(linkSourceDictionary, "website")
            }

            //===
            //Chart
            //===
            val chartDictionary = dictionaryDictionary(dictionaryDictionary(dictionary, "entities"), "chart")
            // The chart map sits two levels down, under entities and then chart.
            post.chartThumbUrl = dictionaryString(chartDictionary, "thumb")
            post.chartLargeUrl = dictionaryString(chartDictionary, "large")
            post.chartOriginalUrl = dictionaryString(chartDictionary, "original")

            //===
            //Engagement
            //===
            post.likes = dictionaryInt(dictionaryDictionary(dictionary, "likes"), "total")
            // Both counts are nested: likes comes from likes.total and reshares from
            // reshares.reshared_count.
            post.reshares = dictionaryInt(dictionaryDictionary(dictionary, "reshares"), "reshared_count")

            return post
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): List<Post>
        {
            val postList = mutableListOf<Post>()

            // The output keeps the input order, one Post per map, and an empty input gives an
            // empty list.
            for (dictionary in dictionaryList) {
                postList.add(fromDictionary(dictionary))
            }

            return postList
        }
    }

    var pid = 0
    var userId = 0
    /**
     * stockSymbol, linkImageUrl, linkVideoUrl, attributedText and attributedTextHeight are not set
     * by fromDictionary.
     */
    var stockSymbol = stringEmpty
    var message = stringEmpty
    var created = dateEmpty
    var likes = 0
    var reshares = 0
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
    var attributedText = stringEmpty
    var attributedTextHeight = stringEmpty
}

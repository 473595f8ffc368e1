/*
 * Maps backend posts into StockTwit models, and calls the "fina" controller to list, create and
 * photo-upload symbol posts. Listing and posting build a controller/action/params map for
 * HttpFina.apiDictionaryRequest. The upload assembles the same kind of payload itself and sends it
 * with the image through HttpUtil. Results reach callers only through completion blocks. Raw post
 * items are parsed by toSymbolPostList, post text is turned into HTML links by markdownToHtml, and
 * a fixed list of icon colour ints is kept in the companion.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class FinaUtil {
    companion object {
        fun finaPostToStockTwit(finaPost: Post): StockTwit {
            val stockTwit = StockTwit()
            stockTwit.stockTwitId = finaPost.pid
            stockTwit.stockSymbol = finaPost.stockSymbol
            stockTwit.created = finaPost.created
            stockTwit.userId = finaPost.userId
            stockTwit.userName = finaPost.userName
            stockTwit.userDisplayName = finaPost.userDisplayName
            stockTwit.userAvatarUrl = finaPost.userAvatarUrl
            stockTwit.userJoinDate = finaPost.userJoinDate
            stockTwit.sourceTitle = finaPost.sourceTitle
            stockTwit.sourceUrl = finaPost.sourceUrl
            stockTwit.linkTitle = finaPost.linkTitle
            stockTwit.linkUrl = finaPost.linkUrl
            stockTwit.linkDescription = finaPost.linkDescription
            stockTwit.linkVideoUrl = finaPost.linkVideoUrl
            stockTwit.linkSourceName = finaPost.linkSourceName
            stockTwit.linkSourceWebsite = finaPost.linkSourceWebsite
            stockTwit.chartThumbUrl = finaPost.chartThumbUrl
            stockTwit.chartLargeUrl = finaPost.chartLargeUrl
            stockTwit.chartOriginalUrl = finaPost.chartOriginalUrl
            stockTwit.likes = finaPost.likes
            stockTwit.reshares = finaPost.reshares
            stockTwit.linkImageUrl = TextUtil.extractString(finaPost.message, "!\\[\\]\\((http[^\\s]+)\\)")
            stockTwit.message = TextUtil.removeString(finaPost.message, "(!\\[\\]\\(http[^\\s]+\\))")
            return stockTwit
        }

        fun finaPostListToStockTwitList(finaPostList: List<Post>): List<StockTwit> {
            val stockTwitList = mutableListOf<StockTwit>()
            for (finaPost in finaPostList) stockTwitList.add(finaPostToStockTwit(finaPost))
            return stockTwitList
        }

        /**
         * Items under the response's "posts" key are parsed by toSymbolPostList before the
         * caller's block runs. The after value is sent unchanged as a request parameter.
         */
        fun loadSymbolPostList(symbol: String, after: Int, completionBlock: (List<Post>) -> Unit) {
            val controller = "fina"
            val action = "getSymbolPostList"
            val params = mutableMapOf<String, Any>(
                "symbol" to symbol,
                "after" to after
            )
            val url = mutableMapOf(
                "controller" to controller,
                "action" to action,
                "params" to params
            )
            HttpFina.apiDictionaryRequest(url) { responseMap ->
                val itemList = Util.dictionaryDictionaryList(responseMap, "posts")
                val postList = toSymbolPostList(itemList)
                completionBlock(postList)
            }
        }

        /**
         * The current user's userId goes under "firebaseid", and the text is nested as
         * post.content. The raw response map is handed straight to completionBlock.
         */
        fun createPost(symbol: String, content: String, completionBlock: (Map<String, Any>) -> Unit) {
            val controller = "fina"
            val action = "createSymbolPost"
            val params = mutableMapOf(
                "symbol" to symbol,
                "firebaseid" to User.currentUser.userId,
                "post" to mutableMapOf("content" to content)
            )
            val url = mutableMapOf(
                "controller" to controller,
                "action" to action,
                "params" to params
            )
            HttpFina.apiDictionaryRequest(url, completionBlock)
        }

        fun uploadPhoto(imageData: ByteArray, completionBlock: (String) -> Unit) {
            val imageInfo = ImageInfo()
            imageInfo.originalFilename = "image.jpeg"
            imageInfo.fieldName = "Filedata"
            imageInfo.imageData = imageData
            val controller = "fina"
            val action = "uploadPhoto"
            val params = mutableMapOf(
                "firebaseid" to User.currentUser.userId
            )
            val url = mutableMapOf(
                "controller" to controller,
                "action" to action,
                "params" to params
            )
            // Builds the request body by hand instead of using HttpFina: action, timestamp, app
            // version and params are JSON-encoded and sent under the single form field "v". The
            // image goes with it as "Filedata" named image.jpeg.
            val urlString = "https://api.backend.example/v1/${url["controller"]}"
            val parameters = JsonObject()
            parameters["action"] = url["action"]
            parameters["apitimestamp"] = Util.timestamp()
            parameters["appversion"] = "7.50"
            if (url["params"] != null) {
                parameters["params"] = url["params"]
            }
            val jsonString = Util.jsonEncode(parameters)
            // the request body carries the encrypted JSON parameters
            val base64String = Util.simpleEncrypt(jsonString)
            val body = mapOf("v" to base64String)
            val headers: Map<String, String> = HttpClient.httpHeaders()
            // Only the "url" string from the JSON response reaches the caller.
            HttpUtil.httpPhotoUpload(urlString, body, headers, imageInfo) { responseText ->
                val map = Util.jsonDecode(responseText)
                var url = Util.dictionaryString(map, "url")
                completionBlock(url)
            }
        }

        fun toSymbolPostList(itemList: List<Map<String, Any?>>): MutableList<Post> {
            val postList = mutableListOf<Post>()
            for (item in itemList) {
                var post = Post()
                var message = Util.dictionaryString(item, "content")
                post.pid = Util.dictionaryInt(item, "pid")
                post.message = message
                // the timestamp is given in milliseconds
                post.created = Util.dateFromTimestamp(Util.dictionaryLong(item, "timestamp") / 1000)
                // The author fields come from the nested "user" map.
                val user = Util.dictionaryDictionary(item, "user")
                post.userId = Util.dictionaryInt(user, "uid")
                post.userName = Util.dictionaryString(user, "username")
                post.userDisplayName = Util.dictionaryString(user, "displayName")
                post.userAvatarUrl = Util.dictionaryString(user, "picture")
                postList.add(post)
            }
            return postList
        }

        fun markdownToHtml(markdown: String): String {
            var html = markdown.trim()
            html = TextUtil.replaceString(html, "(\\\$\\w{2,}(.X)?(.CA)?)", "<a href=\"symbol://\$1\">\$1</a>")
            // The lookbehind skips URLs right after "](", so markdown link targets stay as they
            // are. A match ends at whitespace, "<" or ")".
            html = TextUtil.replaceString(html, "((?<!\\]\\()https?:\\/\\/[^\\s<\\)]+)", "<a href=\"\$1\">\$1</a>")
            // Strips one paragraph wrapper at the very start and end, and then trims again so that
            // newlines at the edges do not become <br> tags.
            html = TextUtil.removeString(html, "^<p>")
            html = TextUtil.removeString(html, "</p>\$")
            html = html.trim()
            html = TextUtil.replaceText(html, "\n", "<br>\n")
            return html
        }

        /**
         * Filled once, when the companion initializes, with the fourteen values below. It is a
         * single shared mutable list, so any change to it is seen by every caller.
         */
        val iconBackgroundColors: MutableList<Int> = loadIconBackgroundColors()

        fun loadIconBackgroundColors(): MutableList<Int> {
            return mutableListOf(
                -769226,
                -1499549,
                -6543440,
                -10011977,
                -12627531,
                -14575885,
                -16738680,
                -14983648,
                -13407970,
                -8227049,
                -1683200,
                -43230,
                -8825528,
                -10453621
            )
        }
    }
}

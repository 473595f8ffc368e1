/*
 * Models one StockTwits message and converts symbols between StockTwits spelling and quote
 * spelling. fromDictionary builds an instance from a decoded JSON map by reading the top-level
 * post fields, then the nested user, source, first link, chart entity and the like and reshare
 * counts. fromDictionaryList applies it to each map in a list. The two symbol helpers run in
 * opposite directions: one goes through the reverse mapping and turns .TO into .CA, the other goes
 * through the forward mapping and turns .CA into .TO.
 */
package com.alvelia.crypto

class StockTwit {
    var stockTwitId = 0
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
        /**
         * The lookup key is uppercased, but an unmapped symbol is returned in its original case.
         */
        fun stockTwitSymbol(symbol: String): String {
            val value = StockMapping.stockTwitSymbolReverseMapping[symbol.uppercase()]?.let {
                // A mapped value starting with "$" loses the leading "$"; for
                // example "$ABC" becomes "ABC".
                if (it.startsWith("$")) it.substring(1) else it
            } ?: symbol
            // replace changes every ".TO" occurrence, not just the suffix; for example "ABC.TO"
            // becomes "ABC.CA".
            return if (value.endsWith(".TO")) value.replace(".TO", ".CA") else value
        }

        fun stockQuoteSymbol(symbol: String): String {
            // A mapped empty string counts as no mapping, so the input symbol is kept instead.
            var value = StockMapping.stockTwitSymbolMapping[symbol.uppercase()]?.takeIf { it.isNotEmpty() } ?: symbol
            if (value.endsWith(".CA")) {
                value = value.replace(".CA", ".TO")
            }
            // For example "BTC.X.X" ends as "BTC.X", and "BTC.X" stays "BTC.X".
            if (value.endsWith(".X")) {
                // drop every ".X" and append a single one at the end
                value = "%s.X".format(value.replace(".X", ""))
            }
            return value
        }

        fun fromDictionary(dictionary: Map<String, Any?>): StockTwit {
            val stockTwit = StockTwit()
            // One formatter parses both the post creation date and the user join date.
            val dateFormatter = dateFormatterByFormat("yyyy-MM-dd'T'HH:mm:ssZ")

            stockTwit.stockTwitId = Util.dictionaryInt(dictionary, "id")
            stockTwit.message = TextUtil.htmlDecode(Util.dictionaryString(dictionary, "body"))
            stockTwit.created = Util.dateParse(dateFormatter, Util.dictionaryString(dictionary, "created_at"))

            Util.dictionaryDictionary(dictionary, "user").also {
                stockTwit.userId = Util.dictionaryInt(it, "id")
                stockTwit.userName = Util.dictionaryString(it, "username")
                stockTwit.userDisplayName = Util.dictionaryString(it, "name")
                stockTwit.userAvatarUrl = Util.dictionaryString(it, "avatar_url")
                stockTwit.userJoinDate = Util.dateParse(dateFormatter, Util.dictionaryString(it, "join_date"))
            }

            Util.dictionaryDictionary(dictionary, "source").also {
                stockTwit.sourceTitle = Util.dictionaryString(it, "title")
                stockTwit.sourceUrl = Util.dictionaryString(it, "url")
            }

            // Only the first link is read; with an empty list the link fields keep their empty
            // defaults.
            Util.dictionaryDictionaryList(dictionary, "links").firstOrNull()?.also {
                stockTwit.linkTitle = Util.dictionaryString(it, "title")
                stockTwit.linkUrl = Util.dictionaryString(it, "url")
                stockTwit.linkDescription = Util.dictionaryString(it, "description")
                Util.dictionaryDictionary(it, "source").also { source ->
                    stockTwit.linkSourceName = Util.dictionaryString(source, "title")
                    stockTwit.linkSourceWebsite = Util.dictionaryString(source, "website")
                }
            }

            // The chart URLs sit two levels down, under entities and then chart.
            Util.dictionaryDictionary(Util.dictionaryDictionary(dictionary, "entities"), "chart").also {
                stockTwit.chartThumbUrl = Util.dictionaryString(it, "thumb")
                stockTwit.chartLargeUrl = Util.dictionaryString(it, "large")
                stockTwit.chartOriginalUrl = Util.dictionaryString(it, "original")
            }

            // The counts come from different keys: total under likes, and reshared_count under
            // reshares.
            stockTwit.likes = Util.dictionaryInt(Util.dictionaryDictionary(dictionary, "likes"), "total")
            stockTwit.reshares = Util.dictionaryInt(Util.dictionaryDictionary(dictionary, "reshares"), "reshared_count")

            return stockTwit
        }

        /**
         * The result keeps the input order and has one entry per map.
         */
        fun fromDictionaryList(stockTwitItemList: List<Map<String, Any?>>): List<StockTwit> {
            return stockTwitItemList.map { fromDictionary(it) }
        }
    }
}

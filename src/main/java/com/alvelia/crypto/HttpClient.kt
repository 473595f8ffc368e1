/*
 * Sends requests to a JSON API and fetches text pages, with every result delivered through a
 * callback instead of a return value. The two API methods read "controller", "action" and "params"
 * from the caller's map and add a timestamp, app version and platform. They JSON-encode that body,
 * pass it through Util.simpleEncrypt and post it as the single field "v" to baseUrl/controller
 * through HttpUtil. Text fetches go either through the API's proxy action, which falls back to a
 * direct fetch when the reply map is empty, or straight to the URL, with the charset picked by
 * isGbkSite. Each outgoing call carries the fixed headers from httpHeaders.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class HttpClient {
    companion object {
        /**
         * Both controller and action must be present. Otherwise the callback runs at once with an
         * empty map and nothing is sent. A missing or null "params" entry just leaves "params" out
         * of the body.
         */
        fun apiDictionaryRequest(
            baseUrl: String,
            dictionary: Map<String, Any?>,
            completionBlock: (Map<String, Any>) -> Unit
        ) {
            val controller = dictionary["controller"]
            val action = dictionary["action"]
            val params = dictionary["params"]

            if (controller != null && action != null) {
                val headers = httpHeaders()

                // The controller value is turned into text by the string template, so controller
                // "stock" yields baseUrl followed by "/stock".
                val url = "$baseUrl/$controller"

                val postParamsDictionary = JsonObject()
                postParamsDictionary["action"] = action
                // The timestamp is taken on each call, so two calls with the same dictionary send
                // different bodies.
                postParamsDictionary["apitimestamp"] = Util.timestamp()
                postParamsDictionary["appversion"] = "7.50"
                postParamsDictionary["platform"] = "android"

                if (params != null) {
                    postParamsDictionary["params"] = params
                }

                // The request body is sent encrypted under the single key "v"
                val postParamsJson = Util.jsonEncode(postParamsDictionary)
                val postParamsEncrytedText = Util.simpleEncrypt(postParamsJson)
                val postParamsDictionaryEncryted = mapOf("v" to postParamsEncrytedText)
                HttpUtil.httpPostDictionaryRequest(url, postParamsDictionaryEncryted, headers) {
                    completionBlock(it)
                }
            } else {
                // An empty map is the failure signal that proxyHttpTextRequest checks for before
                // it falls back to a direct fetch.
                return completionBlock(mutableMapOf())
            }
        }

        /**
         * This method does not check controller or action, so callers must supply both. A null
         * completionBlock means the upload result is dropped by the safe call below.
         */
        fun apiDictionaryUploadBitmap(
            baseUrl: String,
            dictionary: Map<String, Any?>,
            imageInfo: ImageInfo,
            completionBlock: ((String) -> Unit)? = null
        ) {
            val headers = httpHeaders()
            val controller = dictionary["controller"]
            val action = dictionary["action"]
            val params = dictionary["params"]

            val url = "$baseUrl/$controller"

            val postParamsDictionary = JsonObject()
            postParamsDictionary["action"] = action
            postParamsDictionary["apitimestamp"] = Util.timestamp()
            postParamsDictionary["appversion"] = "7.50"
            postParamsDictionary["platform"] = "android"
            if (params != null) {
                postParamsDictionary["params"] = params
            }

            val postParamsJson = Util.jsonEncode(postParamsDictionary)
            val postParamsEncrytedText = Util.simpleEncrypt(postParamsJson)
            val postParamsDictionaryEncryted = mapOf("v" to postParamsEncrytedText)
            HttpUtil.httpPhotoUpload(
                url,
                postParamsDictionaryEncryted,
                headers,
                imageInfo
            ) {
                completionBlock?.invoke(it)
            }
        }

        /**
         * Returns a new map with the same fixed values on every call. Every request method in this
         * class sends these headers.
         */
        fun httpHeaders(): Map<String, String> {
            return mapOf(
                "User-Agent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Safari/537.36",
                "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
                "Accept-Language" to "en-US,en;q=0.9,zh-CN;q=0.8,zh;q=0.7",
                "Accept-Encoding" to "gzip,deflate",
                "Accept-Charset" to "ISO-8859-1,utf-8;q=0.7,*;q=0.7",
                "Keep-Alive" to "115",
                "Connection" to "keep-alive",
                "Referer" to "https://finance.yahoo.com/"
            )
        }

        /**
         * The key is the MD5 of the whole input dictionary's JSON, params included, so the same
         * action with different params gets a different key. The request timestamp is added only
         * to the body, never to this dictionary. When controller or action is missing, the empty
         * string is returned in place of a key.
         */
        fun apiDictionaryRequestCacheKey(dictionary: Map<String, Any?>): String {
            val controller = dictionary["controller"]
            val action = dictionary["action"]

            return if (controller != null
                && action != null
            ) {
                TextUtil.md5(Util.dictionaryToJson(dictionary))
            } else {
                stringEmpty
            }
        }

        /**
         * With no flag given, the request goes direct and skips the proxy.
         */
        fun httpTextRequest(url: String, completionBlock: (String) -> Unit) {
            httpTextRequest(url, httpProxy = false) {
                completionBlock(it)
            }
        }

        fun httpTextRequest(
            url: String,
            httpProxy: Boolean,
            completionBlock: (String) -> Unit
        ) {
            if (httpProxy) {
                proxyHttpTextRequest(url) {
                    completionBlock(it)
                }
            } else {
                directHttpTextRequest(url) {
                    completionBlock(it)
                }
            }
        }

        fun proxyHttpTextRequest(
            url: String,
            completionBlock: (String) -> Unit
        ) {
            // An empty referer leaves the "referer" entry out of the proxy params.
            proxyHttpTextRequest(url, stringEmpty) { completionBlock(it) }
        }

        fun proxyHttpTextRequest(
            url: String,
            referer: String,
            completionBlock: (String) -> Unit
        ) {
            // Only non-empty values are added, so an empty url sends no "url" entry at all.
            val params = mutableMapOf<String, Any>()
            if (url.isNotEmpty()) {
                params["url"] = url
            }
            if (referer.isNotEmpty()) {
                params["referer"] = referer
            }
            if (isGbkSite(url)) {
                params["gbk"] = "true"
            }

            val dictionary = mutableMapOf<String, Any>()
            dictionary["controller"] = "stock"
            dictionary["action"] = "proxyProxy"
            dictionary["params"] = params

            // Proxy calls always use this fixed base URL with controller "stock" and action
            // "proxyProxy", whatever base the caller uses elsewhere.
            apiDictionaryRequest("https://a.service.example/v1", dictionary) {
                // Any non-empty reply counts as success. If "data" is missing or is not a String,
                // the callback gets an empty string and there is no fallback. An empty reply
                // refetches the same url directly, without the referer.
                if (it.isNotEmpty()) {
                    completionBlock(it["data"] as? String ?: stringEmpty)
                } else {
                    directHttpTextRequest(url) {
                        completionBlock(it)
                    }
                }
            }
        }

        fun directHttpTextRequest(
            url: String,
            completionBlock: (String) -> Unit
        ) {
            // The same URL check also sets the "gbk" flag in the proxy params, so the proxy and
            // direct paths agree on the charset.
            if (isGbkSite(url)) {
                directHttpTextGbkRequest(url) { completionBlock(it) }
            } else {
                directHttpTextUtfRequest(url) { completionBlock(it) }
            }
        }

        fun directHttpTextUtfRequest(
            url: String,
            completionBlock: (String) -> Unit
        ) {
            val headers = httpHeaders()
            HttpUtil.httpTextRequest(url, headers) {
                completionBlock(it)
            }
        }

        fun directHttpTextGbkRequest(
            url: String,
            completionBlock: (String) -> Unit
        ) {
            val headers = httpHeaders()
            // The third argument names the charset the response text is decoded with.
            HttpUtil.httpTextRequest(url, headers, "GBK") {
                completionBlock(it)
            }
        }

        // Sites whose pages are served in GBK encoding
        fun isGbkSite(url: String) = url.contains("mitbbs.")
    }
}

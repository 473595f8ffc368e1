/*
 * Facade over HttpClient for the stock API. Requests go to the same fixed base URL that the proxy
 * text fetch uses. Uploads take a caller-supplied baseUrl instead.
 */
package com.alvelia.crypto

class HttpStock {
    companion object {
        /**
         * Sends the request and ignores the reply.
         */
        fun apiDictionaryRequest(dictionary: Map<String, Any?>) {
            apiDictionaryRequest(dictionary) { }

        }

        fun apiDictionaryRequest(
            dictionary: Map<String, Any?>, completionBlock: (Map<String, Any>) -> Unit
        ) {
            HttpClient.apiDictionaryRequest(
                "https://a.service.example/v1", dictionary, completionBlock
            )
        }

        fun apiDictionaryRequestCacheKey(dictionary: Map<String, Any?>): String {
            return HttpClient.apiDictionaryRequestCacheKey(dictionary)
        }

        fun httpHeaders(): Map<String, String> {
            return HttpClient.httpHeaders()
        }

        /**
         * Unlike HttpClient's version, this one requires non-null values in the dictionary. Both
         * controller and action should be present.
         */
        fun apiDictionaryUploadBitmap(
            baseUrl: String,
            dictionary: Map<String, Any>,
            imageInfo: ImageInfo,
            completionBlock: ((String) -> Unit)? = null
        ) {
            HttpClient.apiDictionaryUploadBitmap(
                baseUrl, dictionary, imageInfo, completionBlock
            )
        }

        fun httpTextRequest(url: String, completionBlock: (String) -> Unit) {
            httpTextRequest(url, httpProxy = false) {
                completionBlock(it)
            }
        }

        /**
         * Repeats HttpClient.httpTextRequest's routing. true goes through the API proxy with no
         * referer. false fetches directly, choosing the charset by URL.
         */
        fun httpTextRequest(
            url: String,
            httpProxy: Boolean,
            completionBlock: (String) -> Unit
        ) {
            if (httpProxy) {
                HttpClient.proxyHttpTextRequest(url) {
                    completionBlock(it)
                }
            } else {
                HttpClient.directHttpTextRequest(url) {
                    completionBlock(it)
                }
            }
        }
    }
}

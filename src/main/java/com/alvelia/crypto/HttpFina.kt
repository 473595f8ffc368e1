/*
 * Points HttpClient's API request at a fixed second base URL, and passes the cache-key and header
 * helpers through unchanged.
 */
package com.alvelia.crypto

class HttpFina {
    companion object {
        /**
         * Fire-and-forget: the empty lambda throws the response away.
         */
        fun apiDictionaryRequest(dictionary: Map<String, Any?>) {
            apiDictionaryRequest(dictionary) { }
        }

        fun apiDictionaryRequest(
            dictionary: Map<String, Any?>, completionBlock: (Map<String, Any>) -> Unit
        ) {
            HttpClient.apiDictionaryRequest(
                "https://b.service.example/v1", dictionary, completionBlock
            )
        }

        fun apiDictionaryRequestCacheKey(dictionary: Map<String, Any?>): String {
            return HttpClient.apiDictionaryRequestCacheKey(dictionary)
        }

        fun httpHeaders(): Map<String, String> {
            return HttpClient.httpHeaders()
        }
    }
}

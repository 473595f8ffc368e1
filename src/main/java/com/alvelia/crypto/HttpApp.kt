/*
 * Forwards API calls to HttpClient with one fixed service endpoint, so callers pass only the
 * request dictionary and any callbacks.
 */
package com.alvelia.crypto

class HttpApp {

    companion object {

        fun apiDictionaryRequest(dictionary: Map<String, Any?>) {
            // The empty callback discards the response, for calls where only sending the request
            // matters.
            HttpClient.apiDictionaryRequest("https://c.service.example/v1", dictionary, { _ ->
            } )
        }

        fun apiDictionaryRequest(dictionary: Map<String, Any?>, completionBlock: ((MutableMap<String, Any>) -> Unit)) {
            // The response is passed on to completionBlock as a MutableMap<String, Any>.
            HttpClient.apiDictionaryRequest("https://c.service.example/v1", dictionary) { completionBlock(it as MutableMap<String, Any>) }
        }

        fun apiDictionaryRequestCacheKey(dictionary: Map<String, Any?>): String {
            return HttpClient.apiDictionaryRequestCacheKey(dictionary)
        }

        fun httpHeaders(): Map<String, String> {
            return HttpClient.httpHeaders()
        }

        fun apiDictionaryUploadBitmap(
            dictionary: Map<String, Any?>,
            imageInfo: ImageInfo,
            completionBlock: ((String) -> Unit)? = null
        ) {
            // completionBlock defaults to null, so callers may upload without waiting for the
            // result.
            return HttpClient.apiDictionaryUploadBitmap("https://c.service.example/v1", dictionary, imageInfo, completionBlock)
        }
    }
}

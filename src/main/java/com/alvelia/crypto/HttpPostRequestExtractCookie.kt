/*
 * Runs a POST on the IO dispatcher, then gives completionBlock the response text and the value of
 * the cookie named cookieName.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun httpPostRequestExtractCookie(
    completionBlock: (String, String) -> Unit,
    url: String,
    params: Map<String, String>,
    headers: Map<String, String>,
    cookieName: String
) {
    var text = stringEmpty
    var cookieValue = stringEmpty
    withContext(Dispatchers.IO) {
        // The callback writes into the outer vars, so completionBlock sees whatever it last set.
        HttpUtil.httpPostRequestBackgroundExtractCookie(url, params, headers, cookieName) { responseText, responseCookieValue ->
            text = responseText
            cookieValue = responseCookieValue
        }
    }
    // Runs back on the caller's context; any value the callback never set stays stringEmpty.
    completionBlock(text, cookieValue)
}

/*
 * Sends a POST off the caller's thread and hands the captured response text to completionBlock
 * once the IO work finishes.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun httpPostRequestText(
    completionBlock: (String) -> Unit,
    url: String,
    params: Map<String, String>,
    headers: Map<String, String>
) {
    var text = stringEmpty
    withContext(Dispatchers.IO) {
        HttpUtil.httpPostRequestBackground(url, params, headers) {
            text = it
        }
    }
    // Receives stringEmpty when no text was captured.
    completionBlock(text)
}

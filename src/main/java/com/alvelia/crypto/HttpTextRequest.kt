/*
 * Requests text from url with headers, passing encoding through to HttpUtil on the IO dispatcher,
 * then delivers the result to completionBlock.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun httpTextRequest(
    completionBlock: (String) -> Unit,
    url: String,
    headers: Map<String, String>,
    encoding: String
) {
    var text = stringEmpty
    withContext(Dispatchers.IO) {
        HttpUtil.httpTextRequestBackground(url, headers, encoding) {
            text = it
        }
    }
    // Receives stringEmpty if nothing was captured.
    completionBlock(text)
}

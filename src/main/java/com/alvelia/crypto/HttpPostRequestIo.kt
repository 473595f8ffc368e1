/*
 * Posts params and headers to url on the IO dispatcher, then passes the response text to
 * completionBlock.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun httpPostRequestIo(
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
    // Runs after withContext resumes the caller; gets stringEmpty if the callback never ran.
    completionBlock(text)
}

package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HttpUtil {

  companion object {
    fun httpPostDictionaryRequest(url: String,
      params: Map<String, String>, headers: Map<String, String>,
      completionBlock: (Map<String, Any>) -> Unit)
    {
      // Every request starts on the main dispatcher so the completion block runs on the main
      // thread, while the network call itself runs inside the IO context below.
      CoroutineScope(Dispatchers.Main).launch {
        var dictionary: Map<String, Any> = mutableMapOf()

        // The background call's callback must finish before this block returns, otherwise the
        // value would still be unset when read.
        withContext(Dispatchers.IO) {
          httpPostRequestBackground(url, params, headers) { responseText ->
            dictionary = Util.jsonDecode(responseText)
          }
        }
        // If the background callback never fires, the empty map is passed on, so callers receive
        // an empty dictionary rather than no call.
        completionBlock(dictionary)
      }
    }

    fun httpMultipartPostRequest(url: String, keyValueList: List<KeyValue>,
       headers: Map<String, String>, completionBlock: (String) -> Unit)
    {
      CoroutineScope(Dispatchers.Main).launch {
        var response = stringEmpty

        withContext(Dispatchers.IO) {
          httpMultipartPostRequestBackground(url, keyValueList, headers) { responseText ->
            response = responseText
          }
        }
        // The completion block always runs exactly once here; it receives the empty string when no
        // response text was delivered.
        completionBlock(response)
      }
    }

    fun httpPhotoUpload(url: String, params: Map<String, String>,
       headers: Map<String, String>, imageInfo: ImageInfo,
       completionBlock: (String) -> Unit)
    {
      CoroutineScope(Dispatchers.Main).launch {
        var text = stringEmpty

        withContext(Dispatchers.IO) {
          httpPhotoUploadBackground(url, params, headers, imageInfo) { responseText ->
            text = responseText
          }
        }
        completionBlock(text)
      }
    }

    fun httpPostRequest(url: String, params: Map<String, String>,
       headers: Map<String, String>, completionBlock: (String) -> Unit)
    {
      CoroutineScope(Dispatchers.Main).launch {
        var text = stringEmpty

        withContext(Dispatchers.IO) {
          httpPostRequestBackground(url, params, headers) { responseText ->
            text = responseText
          }
        }
        completionBlock(text)
      }
    }

  }
}

/*
 * Runs HTTP requests off the main thread and hands their results back on it. Each public method
 * launches a coroutine on Dispatchers.Main, switches to Dispatchers.IO to run a matching
 * background function, and captures the text that function passes to its callback in a local
 * variable. Once the IO block returns, the method calls completionBlock on the main thread with
 * that text. The dictionary variant first turns the text into a map.
 */
package com.alvelia.crypto

import android.util.Log
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.GzipSource
import okio.Okio
import org.json.JSONObject

class HttpUtil {
    companion object {
        fun httpPostRequest (url:String,
                             params:Map<String, String>,
                             headers:Map<String, String>,
                             completionBlock: (String) -> Unit){
            // A new scope is created per call, and completionBlock is called only after
            // withContext returns, so it always runs on the main thread after the IO work.
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                // If the background function never calls its callback, completionBlock still runs
                // and receives stringEmpty.
                var responseText = stringEmpty
                withContext(Dispatchers.IO) {
                    httpPostRequestBackground (url, params, headers) { text ->
                        responseText = text
                    }
                }
                completionBlock (responseText)
            }
        }
        fun httpPostDictionaryRequest (url:String,
                                       params:Map<String, String>,
                                       headers:Map<String, String>,
                                       completionBlock: (Map<String, Any>) -> Unit){
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                var responseText = stringEmpty
                withContext(Dispatchers.IO) {
                    httpPostRequestBackground (url, params, headers) { text ->
                        responseText = text
                    }
                }
                // The response is expected to be a JSON object
                val dictionary = mutableMapOf<String, Any>()
                try {
                    // Throws when responseText is not a JSON object, e.g. when it is still
                    // stringEmpty, so the loop is skipped.
                    val json = JSONObject(responseText)
                    for (key in json.keys()) {
                        // Values stay as org.json returns them; nested objects and arrays arrive
                        // as JSONObject or JSONArray, not as maps or lists.
                        dictionary[key] = json.get(key)
                    }
                } catch (ex:Exception) {
                    // The failure is only logged, and the caller then gets an empty map rather
                    // than an error.
                    Log.i(" ---------------- ", ex.toString())
                }
                completionBlock (dictionary)
            }
        }
        fun httpMultipartPostRequest (url:String,
                                      keyValueList:List<KeyValue>,
                                      headers:Map<String, String>,
                                      completionBlock: (String) -> Unit) {
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                var responseText = stringEmpty
                withContext(Dispatchers.IO) {
                    httpMultipartPostRequestBackground (url, keyValueList, headers) { text ->
                        responseText = text
                    }
                }
                completionBlock (responseText)
            }
        }
        fun httpPhotoUpload (url:String,
                             params:Map<String, String>,
                             headers:Map<String, String>,
                             imageInfo: ImageInfo,
                             completionBlock: (String) -> Unit){
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                // Starts as null rather than stringEmpty.
                var dataText: String? = null
                withContext(Dispatchers.IO) {
                    httpPhotoUploadBackground (url, params, headers, imageInfo) { text ->
                        dataText = text
                    }
                }
                // Because dataText starts as null, completionBlock is skipped entirely if the
                // upload never reports any text.
                dataText?.let { completionBlock (it) }
            }
        }
    }
}

/*
 * Sends HTTP requests (GET for text, form-encoded POST, hand-built multipart POST, POST with
 * cookie extraction, and an OkHttp photo upload) and passes the response text to a callback. Each
 * coroutine wrapper launches on the Main dispatcher, runs the matching Background method inside
 * withContext(Dispatchers.IO), captures what that method hands its callback into a local variable,
 * and then calls the caller's callback on the main thread. The Background methods block and call
 * their callback synchronously before returning, so the captured local is already set when
 * withContext returns. Every request URL first passes through serverUrl, so a configured base URL
 * reroutes all of this traffic.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.util.Log
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPInputStream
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
    /**
     * With Setting.instance.serverBaseUrl set, https://<host>/<path> opens as <serverBaseUrl>/<host>/<path>
     * and MQTT connects to the same host, on the next port: a local replacement of the servers.
     */
    fun serverUrl(url: String): String {
      val base = Setting.instance.serverBaseUrl
      return if (base.isEmpty()) url else url.replaceFirst(Regex("^[a-z]+://"), "$base/")
    }

    fun mqttServerUri(host: String, port: Int): String {
      val base = Setting.instance.serverBaseUrl
      if (base.isEmpty()) return String.format("tcp://%s:%d", host, port)
      val uri = URL(base)
      // URL.port is -1 when the base names no port, so the result then ends in :0. A base on port
      // 8080 sends MQTT to port 8081.
      return String.format("tcp://%s:%d", uri.host, uri.port + 1)
    }

    fun httpPostDictionaryRequest(url: String,
      params: Map<String, String>, headers: Map<String, String>,
      completionBlock: (Map<String, Any>) -> Unit)
    {
      // Each call builds a fresh CoroutineScope that is not tied to any lifecycle, so the request
      // keeps running and the callback still fires after the caller has gone.
      CoroutineScope(Dispatchers.Main).launch {
        var dictionary: Map<String, Any> = mutableMapOf()

        // The background call blocks on network I/O, so it runs on the IO dispatcher. It invokes
        // its callback before returning, so dictionary is assigned by the time withContext
        // completes.
        withContext(Dispatchers.IO) {
          // Util.jsonDecode runs here on the IO thread, and its result is cast to Map<String, Any>
          // before being handed back.
          httpPostRequestBackground(url, params, headers) { responseText ->
            dictionary = Util.jsonDecode(responseText) as Map<String, Any>
          }
        }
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
        completionBlock(response)
      }
    }

    fun httpPhotoUpload(url: String, params: Map<String, String>,
       headers: Map<String, String>, imageInfo: ImageInfo,
       completionBlock: (String) -> Unit)
    {
      CoroutineScope(Dispatchers.Main).launch {
        var text = stringEmpty

        // If the upload throws, httpPhotoUploadBackground never calls back, so the caller still
        // receives text at its initial stringEmpty value.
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

        fun httpTextRequest (url:String,
                             headers:Map<String, String>,
                             completionBlock: (String) -> Unit){
            // Delegates with a null encoding, which makes the reader use the platform default
            // charset.
            httpTextRequest(url, headers, null, completionBlock)
        }

        fun httpTextRequest (url:String,
                             headers:Map<String, String>,
                             encoding:String? = null,
                             completionBlock: (String) -> Unit){
            // launch(Dispatchers.Main) repeats the scope's dispatcher, so the body starts on the
            // main thread like the other wrappers.
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                var responseText = stringEmpty
                withContext(Dispatchers.IO) {
                    httpTextRequestBackground (url, headers, encoding) { text ->
                        responseText = text
                    }
                }
                completionBlock (responseText)
            }
        }

        fun httpTextRequestBackground (url:String,
                                       headers:Map<String, String>,
                                       encoding:String? = null,
                                       completionBlock: (String) -> Unit) {
            var responseText = stringEmpty
            try {
                // Headers must be set before inputStream is touched, because reading the response
                // is what sends the request.
                val requestUrl = URL(serverUrl(url))
                val conn = requestUrl.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                for (listItem in headers) {
                    conn.setRequestProperty(listItem.key,listItem.value)
                }
                // Only an exact "gzip" Content-Encoding is unwrapped. getInputStream throws for
                // status 400 and above, which lands in the catch and leaves responseText at its
                // initial value.
                var stream = if (conn.contentEncoding == "gzip") {
                    GZIPInputStream(conn.inputStream)
                } else {
                    conn.inputStream
                }
                val buffer = StringBuffer()
                // A non-null encoding is treated as a charset name. An unknown name makes
                // InputStreamReader throw UnsupportedEncodingException, which is caught below.
                val reader = if (encoding == null) {
                    InputStreamReader(stream)
                } else {
                    InputStreamReader(stream, encoding)
                }

                // readLine strips line terminators, so a multi-line body comes back as one joined
                // string with no newlines.
                BufferedReader(reader).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        buffer.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                }
                responseText = buffer.toString()
            } catch (ex:Exception) {
                // Any failure (malformed URL, I/O, unknown charset) is only logged. responseText
                // is assigned only at the end of the try, so the callback then receives its
                // initial value.
                Log.i(" ---------------- ", ex.toString())
            }
            // Called synchronously on the calling thread, exactly once.
            completionBlock (responseText)
        }


        fun httpPostRequest (url:String,
                             keyValueList:List<KeyValue>,
                             headers:Map<String, String>,
                             completionBlock: (String) -> Unit){
            // A repeated key overwrites the earlier value. mutableMapOf keeps first-insertion
            // order, so the form body follows the list order.
            val valuesDictionary = mutableMapOf<String,String>()
            for (keyValue in keyValueList) {
                valuesDictionary[keyValue.key] = keyValue.value
            }
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                var responseText = stringEmpty
                withContext(Dispatchers.IO) {
                    httpPostRequestBackground (url, valuesDictionary, headers) { text ->
                        responseText = text
                    }
                }
                completionBlock (responseText)
            }
        }

        /**
         * Follows the same rule as httpPostText, but for an ordered list. Keys go out unescaped,
         * values are URL-encoded (a space becomes +), and any pair with an empty key or an empty
         * encoded value is dropped: [a="x y", b=""] yields a=x+y.
         */
        fun httpPostKeyValueListText (keyValueList:List<KeyValue>):String {
            val arrayList = ArrayList<String>()
            for (keyValue in keyValueList) {
                val key = keyValue.key
                val value = keyValue.value
                val escapedValue = URLEncoder.encode(value, "UTF-8")
                if (key.count() > 0) {
                    if (escapedValue.count() > 0) {
                        val textItem = "$key=$escapedValue"
                        arrayList.add(textItem)
                    }
                }
            }
            return arrayList.joinToString("&")
        }


        fun httpPostRequestBackground (url:String,
                                       params:Map<String, String>,
                                       headers:Map<String, String>,
                                       completionBlock: (String) -> Unit) {
            var responseText = stringEmpty
            try {
                val requestUrl = URL(serverUrl(url))
                val conn = requestUrl.openConnection() as HttpURLConnection
                // doOutput must be true before getOutputStream, otherwise HttpURLConnection throws
                // ProtocolException instead of writing a body.
                conn.requestMethod = "POST"
                conn.doOutput = true
                for (listItem in headers) {
                    conn.setRequestProperty(listItem.key,listItem.value)
                }
                val postDataText = httpPostText (params)
                // toByteArray encodes as UTF-8. The stream is flushed, but not closed, before the
                // response is read.
                val postDataBytes = postDataText.toByteArray()
                val outpustStream = DataOutputStream(conn.getOutputStream())
                outpustStream.write(postDataBytes)
                outpustStream.flush()
                val stream = if (conn.contentEncoding == "gzip") {
                    GZIPInputStream(conn.inputStream)
                } else {
                    conn.inputStream
                }
                val buffer = StringBuffer()
                BufferedReader(InputStreamReader(stream)).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        buffer.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                }
                responseText = buffer.toString()
            } catch (ex:Exception) {
                Log.i(" ---------------- ", ex.toString())
            }
            completionBlock (responseText)
        }

        // Builds a URL-encoded form body, skipping entries with an empty key or value
        fun httpPostText(params: Map<String, String>): String {
            var textString = stringEmpty
            for (listItem in params) {
                val key = listItem.key
                val value = listItem.value
                // Empty values are skipped before encoding, and each kept pair gets a trailing
                // '&'.
                if (value.count() > 0) {
                    val escapedValue = URLEncoder.encode(value, "UTF-8")
                    if (key.count() > 0) {
                        if (escapedValue.count() > 0) {
                            textString += "$key=" + escapedValue + "&"
                        }
                    }
                }
            }
            // URLEncoder turns any '&' inside a value into %26, so trimEnd strips only the final
            // separator: {a=1, b=2} gives a=1&b=2.
            return textString.trimEnd('&')
        }


        fun httpMultipartPostRequestBackground (url:String,
                                                keyValueList:List<KeyValue>,
                                                headers:Map<String, String>,
                                                completionBlock: (String) -> Unit) {
            var responseText = stringEmpty
            try {
                val requestUrl = URL(serverUrl(url))
                val conn = requestUrl.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                for (listItem in headers) {
                    conn.setRequestProperty(listItem.key,listItem.value)
                }

                // A new boundary is made per request. The same string must appear in the header
                // and in every delimiter line below.
                val boundary = httpFormPostBoundary()
                val contentType = String.format("multipart/form-data; boundary=%s", boundary)
                // This is set after the caller's headers, and setRequestProperty replaces values,
                // so it overrides any Content-Type they supplied.
                conn.setRequestProperty("Content-Type", contentType)

                var content = stringEmpty
                // Values are written as given, with no escaping. For the single pair a=1 with
                // boundary B, the body is --B CRLF, the Content-Disposition line with name="a", a
                // blank line, 1 CRLF, then the closing --B-- CRLF.
                for (keyValueItem in keyValueList) {
                    content += String.format("--%s\r\n", boundary)
                    content += String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n", keyValueItem.key)
                    content += String.format("%s\r\n", keyValueItem.value)
                }
                // Each part already ends with CRLF, so the closing delimiter "--boundary--"
                // follows it directly.
                content += String.format("--%s--\r\n", boundary)

                // The whole body is built in memory as one String and then encoded as UTF-8.
                val contentDataBytes = content.toByteArray()
                val outpustStream = DataOutputStream(conn.getOutputStream())
                outpustStream.write(contentDataBytes)
                outpustStream.flush()
                val stream = if (conn.contentEncoding == "gzip") {
                    GZIPInputStream(conn.inputStream)
                } else {
                    conn.inputStream
                }
                val buffer = StringBuffer()
                BufferedReader(InputStreamReader(stream)).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        buffer.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                }
                responseText = buffer.toString()
            } catch (ex:Exception) {
                Log.i(" ---------------- ", ex.toString())
            }
            completionBlock (responseText)
        }

        fun httpFormPostBoundary ():String {
            // A fixed prefix followed by TextUtil.randomString(16). The caller creates it once per
            // request and reuses it in both the header and the delimiters.
            return String.format("----WebKitFormBoundary%s", TextUtil.randomString(16))
        }

        fun httpPostRequestExtractCookie (url:String,
                                          params:Map<String, String>,
                                          headers:Map<String, String>,
                                          cookieName:String,
                                          completionBlock: (String,String) -> Unit) {
            // Both values are captured from the background callback and handed to the caller
            // together on the main thread.
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                var responseText = stringEmpty
                var cookieValue = stringEmpty
                withContext(Dispatchers.IO) {
                    httpPostRequestBackgroundExtractCookie (url, params, headers, cookieName) { text, value ->
                        responseText = text
                        cookieValue = value
                    }
                }
                completionBlock (responseText, cookieValue)
            }
        }

        fun httpPostRequestBackgroundExtractCookie (url:String,
                                                    params:Map<String, String>,
                                                    headers:Map<String, String>,
                                                    cookieName:String,
                                                    completionBlock: (String,String) -> Unit) {
            var responseText = stringEmpty
            var cookieValue = stringEmpty
            try {
                val requestUrl = URL(serverUrl(url))
                val conn = requestUrl.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                for (listItem in headers) {
                    conn.setRequestProperty(listItem.key,listItem.value)
                }
                val postDataText = httpPostText (params)
                val postDataBytes = postDataText.toByteArray()
                val outpustStream = DataOutputStream(conn.getOutputStream())
                outpustStream.write(postDataBytes)
                outpustStream.flush()
                val stream = if (conn.contentEncoding == "gzip") {
                    GZIPInputStream(conn.inputStream)
                } else {
                    conn.inputStream
                }
                val buffer = StringBuffer()
                BufferedReader(InputStreamReader(stream)).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        buffer.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                }

                // Cookies are read once the body has been consumed. Each Set-Cookie header is
                // parsed on its own, and only the first cookie it yields is compared.
                var headerFields = conn.headerFields["Set-Cookie"]
                headerFields?.let {
                    for (headerString in it) {
                        val cookies = HttpCookie.parse(headerString)
                        val firstCookie = cookies[0]
                        // The name comparison is case-sensitive, and the first matching header
                        // wins. If none match, cookieValue keeps its initial value.
                        if (firstCookie.name == cookieName) {
                            cookieValue = firstCookie.value
                            break
                        }
                    }
                }

                responseText = buffer.toString()
            } catch (ex:Exception) {
                Log.i(" ---------------- ", ex.toString())
            }
            completionBlock (responseText,cookieValue)
        }


        fun httpPhotoUploadBackground (url:String,
                                       params:Map<String, String>,
                                       headers:Map<String, String>,
                                       imageInfo: ImageInfo,
                                       completionBlock: (String) -> Unit){
            try {
                // OkHttp generates the multipart boundary and part framing here, unlike the
                // hand-built multipart method above.
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                for (listItem in params) {
                    // Text fields are added in map iteration order, and the image part comes last.
                    builder.addFormDataPart(listItem.key,listItem.value)
                }
                // The image part uses fieldName as the form field name, originalFilename as the
                // filename, and imageData typed with the parsed contentType.
                builder.addFormDataPart(imageInfo.fieldName,
                        imageInfo.originalFilename,
                        RequestBody.create(MediaType.parse(imageInfo.contentType),imageInfo.imageData))
                val requestBody = builder.build()
                val requestBuilder = Request.Builder()
                for (listItem in headers) {
                    // addHeader keeps duplicate names, whereas setRequestProperty in the other
                    // methods replaces earlier values.
                    requestBuilder.addHeader(listItem.key,listItem.value)
                }
                val request = requestBuilder
                        .url(serverUrl(url))
                        .post(requestBody)
                        .build()
                // execute blocks until the response arrives, so this must run off the main thread,
                // as httpPhotoUpload arranges. use closes the response afterwards.
                OkHttpClient()
                        .newCall(request)
                        .execute().use { response ->
                            var newResponse = if (isGzipped(response)) {
                                unzip(response)
                            } else {
                                response
                            }
                            // string() reads the whole body into memory, and a null body becomes
                            // an empty string.
                            val dataText = newResponse.body()?.string() ?: ""
                            completionBlock (dataText)
                        }
            } catch (ex:Exception) {
                // On failure only the log line is written, and the callback is not invoked.
                Log.i(" ---------------- ", ex.toString())
            }
        }

        fun unzip(response: Response): Response {
            // With no body there is nothing to decompress, so the response is returned untouched.
            val body = response.body() ?: return response
            val responseBody = body.source()
            // GzipSource inflates the raw body, and the whole result is read into memory as UTF-8
            // text.
            val newBodyText = Okio.buffer(GzipSource(responseBody)).readUtf8()
            val responseBuilder = ResponseBody.create(body.contentType(), newBodyText)

            val newHeaders = response.headers().newBuilder()
            // Both headers describe the compressed bytes, so they are dropped to match the new
            // plain-text body.
            newHeaders.removeAll("Content-Encoding")
            newHeaders.removeAll("Content-Length")

            val headers = newHeaders.build()

            return response.newBuilder()
                    .headers(headers)
                    .body(responseBuilder)
                    .message(response.message())
                    .build()
        }

        fun isGzipped(response: Response): Boolean {
            val contentEncoding = response.header("Content-Encoding")
            // Matches only the exact lowercase value gzip, because equals is case-sensitive.
            return contentEncoding != null && contentEncoding.equals("gzip")
        }
  }
}

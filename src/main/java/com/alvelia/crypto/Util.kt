/*
 * Collects helper functions as companion members of Util, together with top-level constants and
 * extensions: gzip and stream-to-text conversion, reflective property reads used to sort, group
 * and convert lists, and typed reads from loosely typed maps such as klaxon JSON objects. It also
 * covers date bucketing, date arithmetic and display text, number rounding, formatting and K/M/B/T
 * abbreviation, element-wise arithmetic on Double lists, and a Base64 plus character-substitution
 * round trip. Most date methods share one Calendar, so each method that sets the calendar's time
 * and then reads its fields is @Synchronized on the companion. Many results are memoized in maps
 * keyed by their inputs, and duration's stepwise search runs through dateAdd's cache. The
 * top-level reflection functions back sortList, instanceFieldDouble and groupItemListByField.
 */
package com.alvelia.crypto

import android.content.ContentResolver
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonBase
import com.beust.klaxon.JsonObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.PI
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

//
// Util static
//

class Util {
    companion object {
        /**
         * Returns null when no extension can be taken from the url or the platform MIME map has no
         * type for it. The type comes from the extension text only and never from the file's
         * content.
         */
        fun getMimeType(url: String?): String? {
            var type: String? = null
            val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension != null) {
                val mime = MimeTypeMap.getSingleton()
                type = mime.getMimeTypeFromExtension(extension)
            }
            return type
        }

        // gzip compress
        @Throws(IOException::class)
        fun gzip(content: String): ByteArray {
            // Bytes are collected in memory through this chain: a UTF-8 writer feeds the GZIP
            // stream, which writes into this buffer.
            val bos = ByteArrayOutputStream()
            val gzip = GZIPOutputStream(bos)
            val writer = BufferedWriter(OutputStreamWriter(gzip, StandardCharsets.UTF_8))
            // use closes the writer, and that closes the GZIP stream, which writes its trailer.
            // Reading bos before this point would give an incomplete archive.
            writer.use { it.write(content) }
            return bos.toByteArray()
        }

        // gzip decompress
        @Throws(IOException::class)
        fun ungzip(content: ByteArray): String {
            // Bytes that are not a gzip stream raise an IOException. The inflated bytes are
            // decoded as UTF-8, which matches what gzip writes.
            val bis = GZIPInputStream(ByteArrayInputStream(content))
            val reader = BufferedReader(InputStreamReader(bis, StandardCharsets.UTF_8))
            // use closes the reader, and through it both wrapped streams, once the whole text has
            // been read.
            return reader.use{ it.readText() }
        }

        fun textFromFileUri(uri: Uri, contentResolver: ContentResolver): String {
            // The result stays stringEmpty when the uri cannot be opened, so callers cannot tell a
            // missing file from an empty one.
            var ret: String = stringEmpty
            try {
                // The stream is typed as nullable and is handed to textFromInputStream as it is.
                val inputStream: InputStream? = contentResolver.openInputStream(uri)
                ret = textFromInputStream(inputStream)
            }catch (fileNotFoundException: FileNotFoundException) {
                // Both failure kinds only print a stack trace. Nothing is rethrown.
                fileNotFoundException.printStackTrace()
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
            return ret
        }

        @Throws(UnsupportedEncodingException::class)
        fun textFromInputStream(inputStream: InputStream?): String {
            // Copies the stream through a 4096-char buffer into a StringWriter until read reports
            // -1.
            val bufferSize = 1024 * 4
            val buffer = CharArray(bufferSize)
            // Bytes are decoded as UTF-8. The charset is looked up by its name string, which is
            // why UnsupportedEncodingException is declared.
            val reader: Reader = InputStreamReader(inputStream, "UTF8")
            val writer: java.io.Writer = StringWriter()

            try {
                var n: Int
                // The also block stores the count in n before the comparison, so each pass writes
                // exactly the chars that were just read.
                while (-1 != reader.read(buffer).also { n = it })
                {
                    writer.write(buffer, 0, n)
                }
            }
            catch (e: Exception)
            {
                // A read failure is only logged. The text gathered up to that point is still
                // returned.
                Log.i(" ---------------- ", e.toString())
            }

            val text = writer.toString()

            return text
        }
        /**
         * Sorts in place by a named property read through instanceProperty, so the name may be a
         * dotted path. The first item decides the comparison type, and an empty list returns at
         * once.
         */
        fun sortList(list: MutableList<Any>, fieldName: String, ascending: Boolean = true) {
            val firstItem = list.firstOrNull() ?: return

            // The first item's property must be non-null, because casting null to Any throws.
            val sortProperty: Any = instanceProperty(firstItem, fieldName) as Any

            if (ascending) {
                // Only Int, Long, Double, String and Date choose a sort; any other type leaves the
                // list untouched. An item whose property has another type reads as null through
                // as?, and sortBy places nulls first.
                when (sortProperty) {
                    is Int -> {
                        list.sortBy { instanceProperty(it, fieldName) as? Int }
                    }
                    is Long -> {
                        list.sortBy { instanceProperty(it, fieldName) as? Long }
                    }
                    is Double -> {
                        list.sortBy { instanceProperty(it, fieldName) as? Double }
                    }
                    is String -> {
                        list.sortBy { instanceProperty(it, fieldName) as? String }
                    }
                    is Date -> {
                        list.sortBy { instanceProperty(it, fieldName) as? Date }
                    }
                }

            } else {
                // Descending order reverses the same comparisons, so items that read as null end
                // up last.
                when (sortProperty) {
                    is Int -> {
                        list.sortByDescending { instanceProperty(it, fieldName) as? Int }
                    }
                    is Long -> {
                        list.sortByDescending { instanceProperty(it, fieldName) as? Long }
                    }
                    is Double -> {
                        list.sortByDescending { instanceProperty(it, fieldName) as? Double }
                    }
                    is String -> {
                        list.sortByDescending { instanceProperty(it, fieldName) as? String }
                    }
                    is Date -> {
                        list.sortByDescending { instanceProperty(it, fieldName) as? Date }
                    }
                }
            }
        }

        /**
         * Returns a new list of the first limit items when it has to trim, and the input itself
         * otherwise. A list of 5 with limit 3 gives items 0 to 2. A limit equal to or above the
         * size returns the same list object.
         */
        fun limitList(list: List<Any>, limit: Int): List<Any> {
            return when {
                list.isEmpty() -> { arrayListOf() }
                list.size > limit -> { list.take(limit).toMutableList() }
                else -> { list }
            }
        }

        fun insertList(list: MutableList<Any>, subList: List<Any>, atIndex: Int) {
            // Nothing is inserted when atIndex is at or past the end, so this method cannot append
            // the sublist.
            if (list.size > atIndex) {
                // Inserting the sub items from last to first at the same index keeps their order.
                // For list [a,b,c], sub [x,y] and atIndex 1, the list becomes [a,y,b,c] and then
                // [a,x,y,b,c].
                for (k in subList.size - 1 downTo 0) {
                    list.add(atIndex, subList[k])
                }
            }
        }

        /**
         * Reads a numeric property as a Double. Int and Long are widened, and any other non-null
         * type gives 0.0. A null property throws at the cast to Any.
         */
        fun instanceFieldDouble(item: Any, field: String): Double {
            val value = instanceProperty(item, field) as Any
            return when(value) {
                is Double -> value
                is Int -> value.toDouble()
                is Long -> value.toDouble()
                else -> 0.0
            }
        }

        fun dictionaryString(dictionary: Map<String, Any?>, fieldName: String): String {
            // Non-String values, numbers included, read as stringEmpty and are not converted.
            return dictionary[fieldName] as? String ?: stringEmpty
        }


        fun dictionaryBoolean(dictionary: Map<String, Any?>, fieldName: String): Boolean {
            // A missing value, or one that cannot be converted, reads as false.
            // dictionaryOptionalBoolean holds the rule for Int values.
            return dictionaryOptionalBoolean(dictionary, fieldName) ?: false
        }

        fun dictionaryInt(dictionary: Map<String, Any?>, fieldName: String): Int {
            // Only a boxed Int matches here; a stored Long or Double reads as 0. dictionaryLong
            // does a converting read.
            return dictionary[fieldName] as? Int ?: 0
        }

        fun dictionaryLong(dictionary: Map<String, Any?>, fieldName: String): Long {
            // Falls back to 0 whenever dictionaryOptionalLong yields null.
            return dictionaryOptionalLong(dictionary, fieldName) ?: 0
        }

        fun dictionaryFloat(dictionary: Map<String, Any?>, fieldName: String): Float {
            // Falls back to 0f whenever the converting Float read yields null.
            return dictionaryOptionalFloat(dictionary, fieldName) ?: 0f
        }

        fun dictionaryDouble(dictionary: Map<String, Any?>, fieldName: String): Double {
            // Falls back to 0.0 whenever the converting Double read yields null.
            return dictionaryOptionalDouble(dictionary, fieldName) ?: 0.0
        }

        fun dictionaryStringList(dictionary: Map<String, Any?>, fieldName: String): List<String> {
            // A missing key or a non-list value gives a new empty list. The element rules are
            // those of dictionaryOptionalStringList.
            return dictionaryOptionalStringList(dictionary, fieldName) ?: arrayListOf()
        }

        fun dictionaryIntList(dictionary: Map<String, Any?>, fieldName: String): List<Int> {
            return dictionaryOptionalIntList(dictionary, fieldName) ?: arrayListOf()
        }

        fun dictionaryDoubleList(dictionary: Map<String, Any?>, fieldName: String): List<Double> {
            return dictionaryOptionalDoubleList(dictionary, fieldName) ?: arrayListOf()
        }

        fun dictionaryDateList(dictionary: Map<String, Any?>, fieldName: String): List<Date> {
            return dictionaryOptionalDateList(dictionary, fieldName) ?: arrayListOf()
        }

        fun dictionaryDictionary(dictionary: Map<String, Any?>, fieldName: String): Map<String, Any?> {
            // The key and value types are not checked at runtime. Any map stored under the key is
            // returned as it is, and a missing or non-map value gives a fresh empty map.
            return dictionary[fieldName] as? MutableMap<String, Any?> ?: emptyDictionary()
        }

        fun dictionaryDictionaryList(dictionary: Map<String, Any?>, fieldName: String): List<Map<String, Any?>> {
            // Only the outer list is checked, not its elements, so a list of non-maps passes here
            // and fails later where an element is used.
            return dictionary[fieldName] as? MutableList<Map<String, Any?>> ?: emptyDictionaryList()
        }

        fun dictionaryListList(dictionary: Map<String, Any?>, fieldName: String): List<List<Any?>> {
            return dictionary[fieldName] as? MutableList<List<Any?>> ?: arrayListOf()
        }

        fun dictionaryOptionalString(dictionary: Map<String, Any?>, fieldName: String): String? {
            return dictionary[fieldName] as? String
        }

        fun dictionaryOptionalBoolean(dictionary: Map<String, Any?>, fieldName: String): Boolean? {
            // A missing key and an explicit null both give null.
            if (dictionary[fieldName] == null) { return null }
            // Int values are read as flags: exactly 1 is true and any other Int is false. Boolean
            // values pass through, and strings and other types give null.
            return if (dictionary[fieldName] is Int) { dictionary[fieldName] as Int == 1 } else { dictionary[fieldName] as? Boolean }
        }

        fun dictionaryOptionalInt(dictionary: Map<String, Any?>, fieldName: String): Int? {
            return dictionary[fieldName] as? Int
        }

        fun dictionaryOptionalLong(dictionary: Map<String, Any?>, fieldName: String): Long? {
            // Numbers are widened or truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            // Strings are parsed by TextUtil.longValue, and unsupported types give null.
            when(val ret = dictionary[fieldName]) {
                null -> { return null }
                is Int -> { return ret.toLong() }
                is Long -> { return ret }
                is Float -> { return ret.toLong() }
                is Double -> { return ret.toLong() }
                is String -> { return TextUtil.longValue(ret) }
                else -> { return null }
            }
        }

        fun dictionaryOptionalFloat(dictionary: Map<String, Any?>, fieldName: String): Float? {
            // Int, Long and Double are converted to Float, which can lose precision for large
            // values. Strings go through TextUtil.floatValue.
            when(val ret = dictionary[fieldName]) {
                null -> { return null }
                is Int -> { return ret.toFloat() }
                is Long -> { return ret.toFloat() }
                is Float -> { return ret }
                is Double -> { return ret.toFloat() }
                is String -> { return TextUtil.floatValue(ret) }
                else -> { return null }
            }
        }

        fun dictionaryOptionalDouble(dictionary: Map<String, Any?>, fieldName: String): Double? {
            // Uses the same conversions as the Float reader, but into Double. Numeric strings are
            // parsed by TextUtil.doubleValue.
            when(val ret = dictionary[fieldName]) {
                null -> { return null }
                is Long -> { return ret.toDouble() }
                is Int -> { return ret.toDouble() }
                is Float -> { return ret.toDouble() }
                is Double -> { return ret }
                is String -> { return TextUtil.doubleValue(ret) }
                else -> { return null }
            }
        }

        fun dictionaryOptionalStringList(dictionary: Map<String, Any?>, fieldName: String): List<String>? {
            // The generic cast is not checked at runtime, so any list is accepted here. The
            // per-item cast below is the real type check.
            val list = dictionary[fieldName] as? MutableList<Any?> ?: return null

            val ret = mutableListOf<String>()

            for (item in list) {
                // Null items are dropped, so the result can be shorter than the stored list. A
                // non-null item that is not a String throws ClassCastException.
                if (item != null) {
                    ret.add(item as String)
                }
            }

            return ret
        }

        fun dictionaryOptionalIntList(dictionary: Map<String, Any?>, fieldName: String): List<Int>? {
            val list = dictionary[fieldName] as? MutableList<Any?> ?: return null

            val ret = mutableListOf<Int>()

            for (item in list) {
                if (item != null) {
                    // Long items are narrowed with toInt, which keeps only their low 32 bits.
                    // Items of other numeric types throw at the Int cast.
                    if (item is Long) { ret.add(item.toInt()) }
                    else { ret.add(item as Int) }
                }
            }

            return ret
        }

        fun dictionaryOptionalDoubleList(dictionary: Map<String, Any?>, fieldName: String): List<Double>? {
            val list = dictionary[fieldName] as? MutableList<Any?> ?: return null

            val ret = mutableListOf<Double>()

            for (item in list) {
                when(item) {
                    // Unlike the other list readers, this one keeps a null item as 0.0, so
                    // positions stay aligned with the stored list.
                    null -> { ret.add(0.0) }
                    is Int -> { ret.add(item.toDouble()) }
                    is Long -> { ret.add(item.toDouble()) }
                    else -> {
                        // Any other item must already be a Double; a Float or String item throws.
                        ret.add(item as Double)
                    }
                }
            }

            return ret
        }


        fun dictionaryOptionalDateList(dictionary: Map<String, Any?>, fieldName: String): List<Date>? {
            val list = dictionary[fieldName] as? MutableList<Any?> ?: return null

            val ret = mutableListOf<Date>()

            for (item in list) {
                // Non-Date items are skipped without error, so a list of date strings gives an
                // empty result.
                if (item is Date) {
                    ret.add(item)
                }
            }

            return ret
        }

        /**
         * Reads a value by a dot-separated path through nested maps. For key "a.b.c" it walks into
         * a, then into b, and returns c from there. A plain key is a direct lookup.
         */
        fun dictionarySegmentKeyOptionalObject(dictionary: Map<String, Any?>, key: String): Any? {
            var d: Map<String, Any?> = dictionary
            if (key.contains(".")) {
                val segmentList = key.split(".")
                for (i in 0 until segmentList.size - 1) {
                    // A missing or null intermediate value returns null at once. A non-map
                    // intermediate becomes an empty map through dictionaryDictionary, so the final
                    // lookup also gives null.
                    if (d[segmentList[i]] == null) {
                        return null
                    }
                    d = dictionaryDictionary(d, segmentList[i])
                }

                return d[segmentList.last()]
            } else {
                return d[key]
            }
        }

        /**
         * Walks the path the same way as dictionarySegmentKeyOptionalObject. The final value is
         * returned only if it is a String.
         */
        fun dictionarySegmentKeyOptionalString(dictionary: Map<String, Any?>, key: String): String? {
            var d: Map<String, Any?> = dictionary
            if (key.contains(".")) {
                val segmentList = key.split(".")
                for (i in 0 until segmentList.size - 1) {
                    if (d[segmentList[i]] == null) {
                        return null
                    }
                    d = dictionaryDictionary(d, segmentList[i])
                }

                return d[segmentList.last()] as? String
            } else {
                return d[key] as? String
            }
        }


        fun listItemIntValue(list: List<Any?>, index: Int): Int {

            // An empty list or an index outside 0..size-1 gives 0 instead of throwing.
            if (list.isEmpty() || index < 0 || index > (list.size - 1)) { return 0 }

            // Long and Double values are narrowed, so 3.7 becomes 3. A value of a type not listed
            // throws at the final cast.
            return when(val value = list[index]) {
                is Int -> value
                is Long -> value.toInt()
                is Double -> value.toInt()
                null -> 0
                else -> value as Int
            }
        }

        fun listItemLongValue(list: List<Any?>, index: Int): Long {

            // Follows the same bounds rule as listItemIntValue. A Double is truncated toward zero
            // into a Long.
            if (list.isEmpty() || index < 0 || index > (list.size - 1)) { return 0 }

            return when(val value = list[index]) {
                is Int -> value.toLong()
                is Long -> value
                is Double -> value.toLong()
                null -> 0
                else -> value as Long
            }
        }

        fun listItemDoubleValue(list: List<Any?>, index: Int): Double {

            // Follows the same bounds rule. Int and Long are widened, null gives 0.0, and other
            // types throw.
            if (list.isEmpty() || index < 0 || index > (list.size - 1)) { return 0.0 }

            return when(val value = list[index]) {
                is Int -> value.toDouble()
                is Long -> value.toDouble()
                is Double -> value
                null -> 0.0
                else -> value as Double
            }
        }


        /**
         * Buckets items by the value of a named property. That value itself is the map key, so
         * grouping relies on its equals and hashCode.
         */
        fun groupItemListByField(list: List<Any>, field: String): MutableMap<Any, MutableList<Any>> {
            val dictionary: MutableMap<Any, MutableList<Any>> = mutableMapOf()

            for (item in list) {
                // A null property value throws at the cast, so every item must have the field set.
                val key = instanceProperty(item, field) as Any

                var dictionaryList: MutableList<Any>? = dictionary[key]
                if (dictionaryList == null) {
                    dictionaryList = mutableListOf()
                    dictionary[key] = dictionaryList
                }

                // indexOf uses equals, so an item equal to one already in its bucket is skipped.
                // Each check scans the whole bucket.
                if (dictionaryList.indexOf(item) == -1) {
                    dictionaryList.add(item)
                }
            }

            return dictionary
        }


        fun stringListToJson(list: List<String>): String {
            // Both list forms wrap the list in a klaxon JsonArray and render it through
            // jsonEncode.
            return jsonEncode(JsonArray(list))
        }

        fun listToJson(list: List<Any>): String {
            return jsonEncode(JsonArray(list))
        }

        fun dictionaryToJson(dictionary: Map<String, Any?>): String
        {
            // A mutable copy of the map is wrapped, so later changes to the JsonObject do not
            // reach the caller's map.
            return jsonEncode(JsonObject(dictionary.toMutableMap()))
        }

        fun jsonEncodeFieldNameSorted(dictionary: JsonObject): String {
            // Emits JSON object text with keys in ascending order. The text is built by hand, not
            // by klaxon.
            val fieldList = dictionary.keys.sorted()

            val elementList = fieldList.mapNotNull {
                // Only String values are written; fields holding numbers, booleans, nested objects
                // or null are left out. For {b:"x", a:"y", n:1} the result is {"a":"y","b":"x"}.
                val value = dictionary[it] as? String ?: return@mapNotNull null
                // Each value goes through TextUtil.replaceString with a double quote and a
                // backslash-quote. Keys are inserted without any replacement.
                return@mapNotNull String.format("\"%s\":\"%s\"", it, TextUtil.replaceString(value, "\"", "\\\""))
            }

            return String.format("{%s}", elementList.joinToString(","))
        }

        fun jsonEncode(obj: Any): String {
            return try {
                // Only klaxon JsonBase values, such as JsonObject and JsonArray, can be rendered.
                // Any other object gives stringEmpty.
                val jsonBase = obj as? JsonBase ?: return stringEmpty
                jsonBase.toJsonString()
            } catch (e: Exception) {
                // A rendering failure also gives stringEmpty, so an empty result does not tell the
                // two cases apart.
                stringEmpty
            }
        }

        fun jsonDecode(json: String): Map<String, Any?> {
            // Invalid JSON and a non-object root both come back as a new empty map.
            return jsonOptionalDecode(json) ?: emptyDictionary()
        }

        fun dictionaryToJsonObject(dictionary: Map<String, Any>): JsonObject {
            // Copies each entry into a fresh JsonObject through its index setter. Values are
            // stored as they are, without conversion.
            val fromString = JsonObject()
            for ((k, v) in dictionary) {
                fromString[k] = v
            }
            return fromString
        }


        fun emptyDictionary(): MutableMap<String, Any?> {
            // Returns a new map on each call, so callers may fill it without affecting anyone
            // else.
            return mutableMapOf()
        }

        fun emptyDictionaryList(): MutableList<MutableMap<String, Any?>> {
            return mutableListOf()
        }

        fun jsonOptionalDecode(json: String): Map<String, Any?>? {

            try {
                // The parse result must be a JsonObject. An array root raises ClassCastException,
                // and the catch turns that, like any parse error, into null.
                return klaxonParser.parse(StringReader(json)) as JsonObject
            } catch (e: Exception) {
            }
            return null
        }

        fun jsonStringListDecode(json: String): List<String> {
            // The cast is not checked at runtime. A list of objects comes back typed as strings,
            // and a wrong element type only fails where an element is read.
            return (jsonListDecode(json) as? MutableList<String>) ?: mutableListOf()
        }

        fun jsonListDecode(json: String): List<MutableMap<String, Any?>> {
            return jsonListOptionalDecode(json) ?: emptyDictionaryList()
        }

        fun jsonListOptionalDecode(json: String): MutableList<MutableMap<String, Any?>>? {

            try {
                // as? on the generic list type only checks that the root is a list, so an array of
                // numbers passes as well.
                return klaxonParser.parse(StringReader(json)) as? MutableList<MutableMap<String, Any?>>
            } catch (e: Exception) {
            }
            return null
        }
        //
        // Float value

        fun isSignificantFloat(value: Double): Boolean{
            // Values within 1e-7 of zero count as insignificant: 5e-8 gives false and 2e-7 gives
            // true.
            return kotlin.math.abs(value) > 0.0000001
        }

        fun normalizedInsignificantValue(value: Double): Double{
            // Insignificant values become exactly 0.0, so -1e-9 returns 0.0 while 0.5 is returned
            // unchanged.
            return when {
                isSignificantFloat(value) -> value
                else -> 0.0
            }
        }

        //
        // Calc methods
        //

        /**
         * Convert a seconds timestamp to a date
         * @param timestamp second timestamp
         * @return Date
         */

        fun timestampToDate(timestamp: Int): Date {
            // The seconds are widened to Long before the multiply, so inputs above about 2.1
            // million seconds do not overflow Int.
            return Date(timestamp.toLong() * 1000)
        }

        fun timestamp(date: Date? = null): Long {
            // A null date means now. Integer division drops the milliseconds, so 1999 ms gives 1.
            if (date == null) {
                return getNow().time/1000
            }
            return date.time/1000
        }

        fun timestampDouble(date: Date? = null): Double{
            // Keeps the millisecond fraction, so 1500 ms gives 1.5.
            return (date?.time ?: getNow().time).toDouble()/1000.0
        }

        fun timestampText(date: Date? = null): String{
            return String.format("%d", timestamp(date))
        }

        fun timestampDoubleText(date: Date? = null): String {
            return doubleValueText(timestampDouble(date))
        }

        fun doubleValueText(value: Double): String {
            // Locale.ROOT keeps a dot as the decimal point whatever the device locale. %f always
            // prints six decimals, so 1.5 gives "1.500000".
            return String.format(Locale.ROOT, "%f", value)
        }

        fun time(): Date {
            // time, getNow and now each return a new Date for the current instant.
            return Date()
        }


        fun getNow(): Date {
            return Date()
        }

        /**
         * The getter gets a different JVM name because its default name, getNow, would clash with
         * the getNow function above.
         */
        @get:JvmName("nowDate")
        val now: Date get() = getNow()


        fun isDateEmpty(date: Date?): Boolean{
            // A date counts as empty when it is null or equal to emptyDate, the epoch Date(0). A
            // real timestamp at exactly the epoch is also treated as empty.
            return date == null || date == emptyDate
        }

        fun isDateNotEmpty(date: Date?): Boolean{
            return !isDateEmpty(date)
        }

        //
        // MARK: Date String
        //

        val calendar: Calendar = Calendar.getInstance()
        /**
         * Memo tables for the date text and date checks below. Keys carry epoch milliseconds, so
         * one entry is added for each distinct instant asked about.
         */
        val dateFormatCache = mutableMapOf<String, String>()
        val isInSameDayCache = mutableMapOf<String, Boolean>()
        val isInSameYearCache = mutableMapOf<String, Boolean>()
        val isInWeekendCache = mutableMapOf<String, Boolean>()
        val isInThisYearCache = mutableMapOf<String, Boolean>()

        fun dateFormat(date: Date, format: String): String {
            // The key combines epoch milliseconds and the pattern, so one instant in two patterns
            // takes two entries. The cached text keeps the formatter's time zone from the first
            // time it was formatted.
            val key = String.format("%d-%s", date.time, format)
            val info: String? = dateFormatCache[key]
            if (info != null) {
                return info
            }

            val ret: String
            // "yyq" is not a SimpleDateFormat pattern. The text is built from the two-digit year,
            // then "Q" and the 1-based quarter, so month index 4 gives the suffix "Q2".
            if (format == "yyq") {
                ret = dateFormatterByFormat("yy").format(date) + String.format("Q%d", quaterOfDate(date))
            } else{
                // Formatters come from dateFormatterByFormat, which reuses one SimpleDateFormat
                // for each pattern.
                ret = dateFormatterByFormat(format).format(date)
            }

            dateFormatCache[key] = ret
            return ret
        }


        fun smartDateText(date: Date): String {
            // An instant from today shows only the clock time. Any other day gets the full numeric
            // date and time.
            return if (isInToday(date)) {
                dateFormat(date, "h:mm a")
            } else dateFormat(
                date,
                "MM/dd/yyyy h:mm a"
            )
        }

        fun abbrDateTimeText(date: Date): String {
            // Uses the shortest of three texts: time only for today, month and day within the
            // current year, and the full date otherwise.
            return if (isInToday(date)) {
                dateFormat(date, "h:mm a")
            } else if (isInThisYear(date)) {
                dateFormat(date, "MMM d h:mm a")
            } else dateFormat(
                date,
                "MM/dd/yyyy h:mm a"
            )
        }

        fun isoDateText(date: Date): String {
            return dateFormat(date, "yyyy-MM-dd HH:mm:ss")
        }

        fun fullDateText(date: Date): String {
            return dateFormat(date, "MM/dd/yyyy h:mm:ss a")
        }

        fun timeText(date: Date): String {
            return dateFormat(date, "h:mm a")
        }

        fun timeAgoText(date: Date): String {
            // delta is in whole seconds and tm in whole minutes, so a 59-second gap still counts
            // as 0 minutes and reads as now.
            val delta = timestamp() - timestamp(date)
            val tm = (delta / 60).toInt()
            // A future date gives negative minutes and is shown as a full date, not as an ago
            // text.
            return if (tm < 0) {
                dateFormat(date, "MM/dd/yyyy h:mm a")
            } else {
                if (tm == 0) {
                    Language.now
                } else if (tm < 60) {
                    // The singular and plural words come from Language, and %d inserts the count.
                    // Two minutes gives "2 " followed by Language.minutes, a space and
                    // Language.ago.
                    if (tm == 1) {
                        String.format(
                            "%d " + Language.minute
                                    + " " + Language.ago, tm
                        )
                    } else {
                        String.format(
                            "%d " + Language.minutes
                                    + " " + Language.ago, tm
                        )
                    }
                } else {
                    // After the first hour, hours are shown only while the date is still today. A
                    // time 150 minutes earlier today gives 2 hours, while a time from yesterday
                    // switches to a date text.
                    if (isInToday(date)) {
                        val th = (delta / 3600).toInt()
                        if (th == 1) {
                            String.format(
                                "%d " + Language.hour
                                        + " " + Language.ago, th
                            )
                        } else {
                            String.format(
                                "%d " + Language.hours
                                        + " " + Language.ago, th
                            )
                        }
                    } else {
                        if (isInThisYear(date)) {
                            dateFormat(date, "MMM d h:mm a")
                        } else {
                            dateFormat(date, "MM/dd/yyyy h:mm a")
                        }
                    }
                }
            }
        }

        fun dateAgoText(date: Date): String {
            // Both sides are cut to midnight, so the difference counts calendar days rather than
            // 24-hour spans.
            val fixDate = dateDay(date)
            val today = dateToday()
            // diff is the absolute count of whole days between the two midnights. Both the past
            // and the future wording use it.
            val diff = kotlin.math.abs((timestamp(fixDate) - timestamp(today)) / 86400)

            var ret: String
            // The ordering picks the wording: 0 is today, positive is a future day, and negative
            // is a past day.
            val order = fixDate.compareTo(today)
            if (order == 0) { //相同天
                ret = Language.today
            } else if (order > 0) { //未來
                // The next day is compared directly, so it gets its own word instead of a count of
                // one.
                if (fixDate.compareTo(dateTomorrow()) == 0) { //相差一天
                    ret = Language.tomorrow
                } else { //相差多天
                    if (diff == 1L) {
                        ret = String.format("%d " + Language.day, diff)
                    } else {
                        ret = String.format("%d " + Language.days, diff)
                    }
                }
            } else {
                if (fixDate.compareTo(dateYesterday()) == 0) { //相差一天
                    ret = Language.yesterday
                } else {
                    if (diff == 1L) {
                        ret = String.format("%d " + Language.day + " " + Language.ago, diff)
                    } else {
                        ret = String.format("%d " + Language.days + " " + Language.ago, diff)
                    }
                }
            }
            return ret
        }

        fun minuteHourAgoText(date: Date, toDate: Date, suffix:String): String {
            var ret: String = stringEmpty
            // Whole minutes from date to toDate. The Long difference is narrowed to Int before the
            // division.
            val tm = (timestamp(toDate) - timestamp(date)).toInt() / 60

            // A negative span, or one of 24 hours or more, leaves ret as stringEmpty, so callers
            // must handle an empty result.
            if(tm >= 0) {
                if(tm == 0) {
                    ret = Language.now
                }else if(tm < 60) {
                    if(tm == 1) {
                        ret = String.format("%d " + Language.minute + " %s", tm, suffix)
                    }else{
                        ret = String.format("%d " + Language.minutes + " %s", tm, suffix)
                    }
                }else{
                    // Hours are whole hours of the minute count. 90 minutes gives 1, so the text
                    // is "1 ", then Language.hour, then the suffix.
                    val th = tm / 60
                    if(th == 1) {
                        ret = String.format("%d " + Language.hour + " %s", th, suffix)
                    }else if(th < 24) {
                        ret = String.format("%d " + Language.hours + " %s", th, suffix)
                    }
                }
            }

            return ret
        }

        fun dayAgoText(date: Date): String {
            // Counts whole 24-hour periods since date. 30 hours gives 1 day ago, and anything
            // under 24 hours falls back to timeAgoText.
            val days = (timestamp(time()) - timestamp(date)).toInt() / 86400
            return if (days == 0) {
                timeAgoText(date)
            } else if (days == 1) {
                "${days.toString()} ${Language.day} ${Language.ago}"
            } else {
                "${days.toString()} ${Language.days} ${Language.ago}"
            }
        }

        fun ageText(date: Date): String {
            // Shows only the year, month and day parts of the calendar duration up to now, and
            // leaves out zero parts. An age under one day gives stringEmpty.
            val ret = duration(date, getNow())
            val year = ret.year as Int
            val month = ret.month as Int
            val day = ret.day as Int

            val list = mutableListOf<String>()

            if (year == 1) {
                list.add("1 " + Language.ageYear)
            } else if (year > 1) {
                list.add(year.toString() + " " + Language.ageYears
                )
            }

            if (month == 1) {
                list.add("1 " + Language.ageMonth)
            } else if (month > 1) {
                list.add(month.toString() + " " + Language.ageMonths
                )
            }

            if (day == 1) {
                list.add("1 " + Language.ageDay)
            } else if (day > 1) {
                list.add(day.toString() + " " + Language.ageDays
                )
            }

            return list.joinToString(" ")
        }

        fun durationText(dateFrom: Date, dateTo: Date): String {
            // Selects parts the same way as ageText, but goes down to seconds and uses the general
            // unit words instead of the age words. A span of 1 h 30 min 15 s gives three
            // space-separated parts: 1 with Language.hour, 30 with Language.minutes and 15 with
            // Language.seconds.
            val ret = duration(dateFrom, dateTo)
            val year = ret.year as Int
            val month = ret.month as Int
            val day = ret.day as Int
            val hour = ret.hour as Int
            val minute = ret.minute as Int
            val second = ret.second as Int

            val list = mutableListOf<String>()
            if (year == 1) {
                list.add("1 " + Language.year)
            } else if (year > 1) {
                list.add(year.toString() + " " + Language.years)
            }

            if (month == 1) {
                list.add("1 " + Language.month)
            } else if (month > 1) {
                list.add(month.toString() + " " + Language.months)
            }

            if (day == 1) {
                list.add("1 " + Language.day)
            } else if (day > 1) {
                list.add(day.toString() + " " + Language.days)
            }

            if (hour == 1) {
                list.add("1 " + Language.hour)
            } else if (hour > 1) {
                list.add(hour.toString() + " " + Language.hours)
            }

            if (minute == 1) {
                list.add("1 " + Language.minute)
            } else if (minute > 1) {
                list.add(minute.toString() + " " + Language.minutes)
            }

            if (second == 1) {
                list.add("1 " + Language.second)
            } else if (second > 1) {
                list.add(second.toString() + " " + Language.seconds)
            }

            return list.joinToString(" ")

        }

        fun durationShortText(seconds: Double): String {
            // Fractional seconds are dropped before the split.
            return durationShortText(seconds.toLong())
        }

        fun durationShortText(seconds: Long): String {
            // Splits total seconds into days, hours and minutes; the leftover seconds are not
            // shown. 3725 seconds is 1 hour and 2 minutes, so the text is "1h2m".
            val day = (seconds/(86400)).toInt()
            val hour = ((seconds - (86400*day))/3600).toInt()
            val minute = ((seconds % 3600)/60).toInt()
            // Show at least one minute for a non-zero duration
            val displayMinute = if (day == 0 && hour == 0 && minute == 0 && seconds > 0) 1 else minute
            return durationShortText(0, 0, day, hour, displayMinute, 0)
        }

        fun durationShortText(dateFrom: Date, dateTo: Date): String {
            val ret = duration(dateFrom, dateTo)
            return durationShortText(ret.year, ret.month, ret.day, ret.hour, ret.minute, ret.second)
        }

        fun durationShortText(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): String{
            // Nonzero parts are joined without separators, largest first, so 1 day and 2 hours
            // gives "1d2h".
            val items = mutableListOf<String>()
            if (year > 0) { items.add("${year}y") }
            if (month > 0) { items.add("${month}M") }
            if (day > 0) { items.add("${day}d") }
            if (hour > 0) { items.add("${hour}h") }
            if (minute > 0) { items.add("${minute}m") }
            if (second > 0) { items.add("${second}s") }

            // An all-zero duration still renders as "0m", not as an empty string.
            if (items.isEmpty()) {
                return "0m"
            }

            return items.joinToString(stringEmpty)
        }

        fun durationShortMinuteText(dateFrom: Date, dateTo: Date): String{
            val ret = duration(dateFrom, dateTo)
            return durationShortMinuteText(ret.year, ret.month, ret.day, ret.hour, ret.minute)
        }

        fun durationShortMinuteText(seconds: Double): String {
            // The Double is narrowed to Int, so this overload covers spans only up to
            // Int.MAX_VALUE seconds.
            return durationShortMinuteText(seconds.toInt())
        }

        fun durationShortMinuteText(seconds: Long): String {
            // Splits the same way as durationShortText but joins with spaces. 90061 seconds is 1
            // day, 1 hour and 1 minute, which gives "1d 1h 1m".
            val day = (seconds/(86400)).toInt()
            val hour = ((seconds - (86400*day))/3600).toInt()
            val minute = ((seconds % 3600)/60).toInt()
            val displayMinute = if (day == 0 && hour == 0 && minute == 0 && seconds > 0) 1 else minute
            return durationShortMinuteText(0, 0, day, hour, displayMinute)
        }

        fun durationShortMinuteText(seconds: Int): String {
            val day = (seconds/(86400))
            val hour = (seconds - (86400*day))/3600
            val minute = (seconds % 3600)/60
            val displayMinute = if (day == 0 && hour == 0 && minute == 0 && seconds > 0) 1 else minute
            return durationShortMinuteText(0, 0, day, hour, displayMinute)
        }

        fun durationShortMinuteText(year: Int, month: Int, day: Int, hour: Int, minute: Int): String{
            val items = mutableListOf<String>()
            if (year > 0) { items.add("${year}y") }
            if (month > 0) { items.add("${month}M") }
            if (day > 0) { items.add("${day}d") }
            if (hour > 0) { items.add("${hour}h") }
            if (minute > 0) { items.add("${minute}m") }
            // Parts are joined with spaces and seconds are never shown. An all-zero input gives "0
            // m", with a space, unlike durationShortText.
            if (items.count() > 0) { return items.joinToString(" ") }
            return "0 m"
        }

        fun durationHourMinuteSecondClockText(dateFrom: Date, dateTo: Date): String{
            val ret = duration(dateFrom, dateTo)
            // The year and month parts of the calendar duration are not passed on, so spans of a
            // month or more lose them in the clock text.
            return durationHourMinuteSecondClockText(ret.day, ret.hour, ret.minute, ret.second)
        }

        fun durationHourMinuteSecondClockText(seconds: Double): String {
            return durationHourMinuteSecondClockText(seconds.toInt())
        }

        fun durationHourMinuteSecondClockText(seconds: Long): String {
            // 3725 seconds splits into 0 days, 1 hour, 2 minutes and 5 seconds.
            val day = (seconds/(86400)).toInt()
            val hour = ((seconds - (86400*day))/3600).toInt()
            val minute = ((seconds % 3600)/60).toInt()
            val second = (seconds % 60).toInt()

            return durationHourMinuteSecondClockText(day, hour, minute, second)
        }

        fun durationHourMinuteSecondClockText(seconds: Int): String {
            val day = (seconds/(86400))
            val hour = (seconds - (86400*day))/3600
            val minute = (seconds % 3600)/60
            val second = seconds % 60

            return durationHourMinuteSecondClockText(day, hour, minute, second)
        }

        fun durationHourMinuteSecondClockText(day: Int, hour: Int, minute: Int, second: Int): String {
            val items = mutableListOf<String>()

            // Fields are zero-padded to two digits and separated by colons. Days appear only when
            // nonzero, and hours always follow them; without days, hours appear only when nonzero.
            // 3725 gives "01:02:05", 125 gives "02:05" and 90061 gives "01:01:01:01".
            if(day > 0) { items.add(day.toString().padStart(2, '0')) }
            if(day > 0) { items.add(hour.toString().padStart(2, '0')) }
            else if (hour > 0) { items.add(hour.toString().padStart(2, '0')) }
            // Minutes and seconds are always present, so zero gives "00:00".
            items.add(minute.toString().padStart(2, '0'))
            items.add(second.toString().padStart(2, '0'))

            return items.joinToString(":")
        }


        /**
         * Finds a calendar-aware difference by greedy search. It takes the largest number of whole
         * years that keeps the result at or before dateTo, then months on top of that, then days,
         * hours, minutes and seconds.
         */
        fun duration(dateFrom: Date, dateTo: Date): Duration{
            var year = 1
            while (true) {
                // Each probe adds count units to the fixed start through dateAdd, which memoizes
                // the result. The count grows by one each pass, so the cost grows with the size of
                // each part.
                if (datetimeAddYear(dateFrom, year) > dateTo) {
                    // year starts at 1 and steps back once the probe passes dateTo, so a gap under
                    // one year gives 0. If dateTo is before dateFrom, every part ends as 0.
                    year -= 1
                    break
                }

                year += 1
            }
            // Months and the smaller parts are counted from this shifted start, so the month-end
            // clamping of Calendar.add applies at each stage.
            val date1 = datetimeAddYear(dateFrom, year)

            var month = 1
            while (true) {
                if (datetimeAddMonth(date1, month) > dateTo) {
                    month -= 1
                    break
                }

                month += 1
            }
            val date2 = datetimeAddMonth(date1, month)

            var day = 1
            while (true) {
                if (datetimeAddDay(date2, day) > dateTo) {
                    day -= 1
                    break
                }

                day += 1
            }
            val date3 = datetimeAddDay(date2, day)

            var hour = 1
            while (true) {
                if (datetimeAddHour(date3, hour) > dateTo) {
                    hour -= 1
                    break
                }

                hour += 1
            }
            val date4 = datetimeAddHour(date3, hour)

            var minute = 1
            while (true) {
                if (datetimeAddMinute(date4, minute) > dateTo) {
                    minute -= 1
                    break
                }

                minute += 1
            }
            val date5 = datetimeAddMinute(date4, minute)

            var second = 1
            while (true) {
                // Seconds are probed with datetimeAddSecond, which moves the calendar directly
                // instead of going through dateAdd's cache.
                if (datetimeAddSecond(date5, second) > dateTo) {
                    second -= 1
                    break
                }

                second += 1
            }

            // From 10:00:00 to 11:30:15 on the same day this gives 0 years, 0 months, 0 days, 1
            // hour, 30 minutes and 15 seconds. Milliseconds beyond the last whole second are
            // dropped.
            return Duration(year, month, day, hour, minute, second)
        }

        fun durationCountDay(dateFrom: Date, dateTo: Date = getNow()): Int {
            // Counts whole 24-hour spans from the difference in seconds. 36 hours gives 1, and a
            // dateTo before dateFrom gives 0.
            val interval = timestamp(dateTo) - timestamp(dateFrom)
            if (interval < 0) {
                return 0
            }
            return (interval/(86400)).toInt()
        }

        fun intervalDay(dateFrom: Date, dateTo: Date = getNow()): Int {
            return durationCountDay(dateFrom, dateTo)
        }

        fun dateFriendlyText(date: Date): String{
            // Both dates are cut to midnight and compared as Dates, so a match means the same
            // calendar day in the calendar's time zone.
            val day = dateDay(date)
            if(day == dateToday()) {
                return Language.today
            }else if(day == dateTomorrow()) {
                return Language.tomorrow
            }else if(day == dateYesterday()) {
                return Language.yesterday
            }else if(dateYear(date) == dateYear(getNow())) {
                return dateFormat(date, "MMM d")
            }else{
                return dateFormat(date, "MMM d, yyyy")
            }
        }

        fun dateAbbrText(date: Date): String {
            // Chooses the text the same way as dateFriendlyText, but dates in other years use
            // numeric month/day/year.
            val day = dateDay(date)
            if (day == dateToday()) {
                return Language.today
            } else if (day == dateTomorrow()) {
                return Language.tomorrow
            } else if (day == dateYesterday()) {
                return Language.yesterday
            } else if (dateYear(date) == dateYear(getNow())) {
                return dateFormat(date, "MMM d")
            } else {
                return dateFormat(date, "MM/dd/yyyy")
            }
        }

        fun percentageText(value: Double): String {
            // The value is expected to be in percent already, so 12.3 gives "12.30%". Unlike
            // doubleValueText, no locale is passed, so the device locale picks the decimal
            // separator.
            return String.format("%.2f%%", value)
        }

        //
        // MARK: Date Calculation
        //


        @Synchronized
        fun isDatePartOnly(date: Date): Boolean {
            // Setting the time and reading fields must happen under the companion lock because
            // calendar is shared. Seconds and milliseconds are not checked, so 00:00:30 still
            // counts as date only.
            calendar.time = date

            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            return (hour == 0 && minute == 0)
        }

        fun isInToday(date: Date): Boolean {
            // Each call passes a fresh now, so the cache key changes whenever the clock has moved.
            return isInSameDay(date, getNow())
        }

        @Synchronized
        fun isInSameDay(date: Date, anotherDate: Date): Boolean {
            // The key is ordered, so (a, b) and (b, a) are cached as separate entries.
            val key = String.format("%d-%d", date.time, anotherDate.time)
            val info: Boolean? = isInSameDayCache[key]
            if (info != null) {
                return info
            }

            // Identical instants return true before the calendar is touched, and no cache entry is
            // added for them.
            if (date == anotherDate) {
                return true
            }

            // Year, month and day of month are read in the calendar's default time zone for both
            // dates.
            calendar.time = date
            val dateYear = calendar.get(Calendar.YEAR)
            val dateMonth = calendar.get(Calendar.MONTH)
            val dateDay = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.time = anotherDate
            val andDateYear = calendar.get(Calendar.YEAR)
            val andDateMonth = calendar.get(Calendar.MONTH)
            val andDateDay = calendar.get(Calendar.DAY_OF_MONTH)

            val ret = (dateYear == andDateYear
                    && dateMonth == andDateMonth
                    && dateDay == andDateDay)
            isInSameDayCache[key] = ret
            return ret
        }

        @Synchronized
        fun isInSameYear(date: Date, anotherDate: Date): Boolean {
            val key = String.format("%d-%d", date.time, anotherDate.time)
            val info: Boolean? = isInSameYearCache[key]
            if (info != null) {
                return info
            }

            if (date == anotherDate) {
                return true
            }

            calendar.time = date
            val dateYear = calendar.get(Calendar.YEAR)
            calendar.time = anotherDate
            val andDateYear = calendar.get(Calendar.YEAR)

            val ret = (dateYear == andDateYear)
            isInSameYearCache[key] = ret
            return ret
        }


        @Synchronized
        fun isInWeekend(date: Date): Boolean {
            // Cached per instant. Saturday and Sunday count as the weekend whatever the locale's
            // first day of the week.
            val key = String.format("%d", date.time)
            val info: Boolean? = isInWeekendCache[key]
            if (info != null) {
                return info
            }

            calendar.time = date
            val day = calendar.get(Calendar.DAY_OF_WEEK)

            val ret = (day == Calendar.SATURDAY || day == Calendar.SUNDAY)
            isInWeekendCache[key] = ret
            return ret
        }

        @Synchronized
        fun isInThisYear(date: Date): Boolean {
            val key = String.format("%d", date.time)
            val info: Boolean? = isInThisYearCache[key]
            if (info != null) {
                return info
            }

            // The current year is read when an instant is first asked about, and the answer is
            // cached with it.
            val thisYear = dateYear(time())
            // Same-year is tested by comparing the January 1 Dates from dateYear.
            val ret = (dateYear(date) == thisYear)

            isInThisYearCache[key] = ret
            return ret
        }

        @Synchronized
        fun dateYearNumber(date: Date): Int {
            // Returns the plain year number, while dateYear returns a Date.
            calendar.time = date
            return calendar.get(Calendar.YEAR)
        }

        /**
         * One millisecond before the start of tomorrow, that is 23:59:59.999 today.
         * datetimeAddMicrosecond applies its count as milliseconds.
         */
        val dateTodayLastMinute: Date
            get() = datetimeAddMicrosecond(datetimeAddDay(dateDay(getNow()), 1), -1)

        fun dateDayLastMinute(date: Date): Date {
            // Gives the same result as dateTodayLastMinute, for any given date.
            return datetimeAddMicrosecond(datetimeAddDay(dateDay(date), 1), -1)
        }

        fun dateMonthLastDay(date: Date): Date {
            // The first day of the next month minus one day is the month's last day at midnight,
            // for example day 30 of a 30-day month.
            return datetimeAddDay(datetimeAddMonth(dateMonth(date), 1), -1)
        }


        fun dateQuarterLastDay(date: Date): Date {
            // The quarter's start plus three months, minus one day, is the quarter's last day at
            // midnight.
            return datetimeAddDay(datetimeAddQuarter(dateQuarter(date), 1), -1)
        }


        fun dateYearLastDay(date: Date): Date {
            // January 1 of the next year minus one day is December 31 at midnight.
            return datetimeAddDay(datetimeAddYear(dateYear(date), 1), -1)
        }


        fun datePreviousMonthLastDay(date: Date): Date {
            // The day before the first of this month, at midnight. The three previous-period
            // helpers each step back one day from their period's start.
            return datetimeAddDay(dateMonth(date), -1)
        }


        fun datePreviousQuarterLastDay(date: Date): Date {
            return datetimeAddDay(dateQuarter(date), -1)
        }


        fun datePreviousYearLastDay(date: Date): Date {
            return datetimeAddDay(dateYear(date), -1)
        }


        //
        // MARK: Date Time
        //
        fun dateToday(): Date {
            // Midnight today, from the cached day normalization of a fresh now.
            return dateDay(time())
        }


        fun dateTomorrow(): Date {
            // The day is added before the cut to midnight, so Calendar handles the month and year
            // rollovers.
            return dateDay(datetimeAddDay(time(), 1))
        }


        fun dateYesterday(): Date {
            return dateDay(datetimeAddDay(time(), -1))
        }


        /**
         * Get minute normalized datetime
         */
        val dateMinuteMapping: MutableMap<Date, Date> =
            mutableMapOf()

        /**
         * Truncates to the start of the minute and caches the result per input Date. Each
         * normalizer below takes the same steps: look up the cache, read fields from the shared
         * calendar, set the truncated fields, then store. The returned Date is the cached
         * instance, so callers must treat it as read-only.
         */
        @Synchronized
        fun dateMinute(date: Date): Date {
            val info: Date? = dateMinuteMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            // Setting fields leaves the milliseconds as they were, so they are reset on their own;
            // without that, the result would keep the input's milliseconds.
            calendar.set(year, month, day, hour, minute, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateMinuteMapping[date] = ret
            return ret
        }


        /**
         * Get five-minute normalized datetime
         */
        val dateFiveMinuteMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateFiveMinute(date: Date): Date {
            val info: Date? = dateFiveMinuteMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            // Integer division floors the minute to a multiple of five, so minute 37 becomes 35.
            calendar.set(year, month, day, hour, minute / 5 * 5, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateFiveMinuteMapping[date] = ret
            return ret
        }

        /**
         * Get hour normalized datetime
         */
        val dateHourMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateHour(date: Date): Date {
            val info: Date? = dateHourMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)

            calendar.set(year, month, day, hour, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateHourMapping[date] = ret
            return ret
        }

        /**
         * Get two-hour normalized datetime
         */
        val dateTwoHourMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateTwoHour(date: Date): Date {
            val info: Date? = dateTwoHourMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)

            // Buckets start at even hours, so hour 15 becomes 14.
            calendar.set(year, month, day, hour / 2 * 2, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateTwoHourMapping[date] = ret
            return ret
        }

        /**
         * Get four-hour normalized datetime
         */
        val dateFourHourMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateFourHour(date: Date): Date {
            val info: Date? = dateFourHourMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)

            // Buckets start at 0, 4, 8, 12, 16 and 20, so hour 15 becomes 12.
            calendar.set(year, month, day, hour / 4 * 4, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateFourHourMapping[date] = ret
            return ret
        }

        /**
         * Get day normalized datetime
         */
        val dateDayMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateDay(date: Date): Date {
            val info: Date? = dateDayMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // Midnight of the same calendar day in the calendar's time zone.
            calendar.set(year, month, day, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateDayMapping[date] = ret
            return ret
        }

        /**
         * Get seven-day normalized datetime within the month
         */
        val dateSevenDay: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateSevenDay(date: Date): Date {
            // The map has the same name as this method. Kotlin tells them apart by use: indexing
            // reads the map, and a call invokes the method.
            val info: Date? = dateSevenDay[date]
            if (info != null) {
                return info
            }

            calendar.time = date

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // Days 1 to 6 map to 1, because max keeps the start off day 0. Days 7 to 13 map to 7,
            // 14 to 20 to 14, 21 to 27 to 21, and 28 to 31 to 28, so a month's last bucket can be
            // short.
            calendar.set(year, month, max(day / 7 * 7, 1), 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateSevenDay[date] = ret
            return ret
        }


        /**
         * Get month normalized datetime
         */
        val dateMonthMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateMonth(date: Date): Date {
            val info: Date? = dateMonthMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)

            calendar.set(year, month, 1, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateMonthMapping[date] = ret
            return ret
        }



        /**
         * Get year normalized datetime
         */
        val dateYearMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateYear(date: Date): Date {
            val info: Date? = dateYearMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)

            // Calendar.JANUARY is month index 0, so the result is midnight on the first day of the
            // year.
            calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateYearMapping[date] = ret
            return ret
        }

        /**
         * Get five-year normalized datetime
         */
        val dateFiveYearMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateFiveYear(date: Date): Date {
            val info: Date? = dateFiveYearMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)

            // The year is floored to a multiple of five, so a year ending in 7 maps to the year
            // ending in 5 of the same decade.
            calendar.set(year / 5 * 5, Calendar.JANUARY, 1, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateFiveYearMapping[date] = ret
            return ret
        }

        /**
         * Get ten-year normalized datetime
         */
        val dateTenYearMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateTenYear(date: Date): Date {
            val info: Date? = dateTenYearMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)

            // The year is floored to a multiple of ten, the start of its decade.
            calendar.set(year / 10 * 10, Calendar.JANUARY, 1, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateTenYearMapping[date] = ret
            return ret
        }

        /**
         * Get quarter normalized datetime
         */
        val dateQuarterMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateQuarter(date: Date): Date {
            val info: Date? = dateQuarterMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)

            // The 0-based months 0 to 2 map to 0, months 3 to 5 map to 3, and so on. Month 7
            // becomes 6, the first month of the third quarter.
            month = month / 3 * 3

            calendar.set(year, month, 1, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateQuarterMapping[date] = ret
            return ret
        }


        /**
         * Get week normalized datetime
         */
        val dateWeekMapping: MutableMap<Date, Date> =
            mutableMapOf()

        @Synchronized
        fun dateWeek(date: Date): Date {
            val info: Date? = dateWeekMapping[date]
            if (info != null) {
                return info
            }

            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            val weekDay = calendar.get(Calendar.DAY_OF_WEEK)

            // DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday. For a Wednesday (4) on day 2,
            // day becomes -1, and the lenient calendar rolls that back into the previous month.
            day -= weekDay - 1

            calendar.set(year, month, day, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val ret = calendar.time

            dateWeekMapping[date] = ret
            return ret
        }

        @Synchronized
        fun datetimeAddMicrosecond(date: Date, count: Int): Date {
            // Whatever the name says, count is added as milliseconds.
            calendar.time = date
            calendar.add(Calendar.MILLISECOND, count)
            return calendar.time
        }


        @Synchronized
        fun datetimeAddMicrosecond(date: Date, count: Long): Date {
            calendar.time = date
            // The Long count is narrowed to Int before it is added.
            calendar.add(Calendar.MILLISECOND, count.toInt())
            return calendar.time
        }


        @Synchronized
        fun datetimeAddSecond(date: Date, count: Int): Date {
            calendar.time = date
            // Steps of seconds do not use dateAdd's cache.
            calendar.add(Calendar.SECOND, count)
            return calendar.time
        }


        @Synchronized
        fun datetimeAddSecond(date: Date, count: Long): Date {
            calendar.time = date
            calendar.add(Calendar.SECOND, count.toInt())
            return calendar.time
        }


        fun datetimeAddMinute(date: Date, count: Int): Date {
            // Steps of minutes, hours, days and longer go through dateAdd and are memoized there.
            return dateAdd(date, count, DateType.Minute)
        }


        fun datetimeAddHour(date: Date, count: Int): Date {
            return dateAdd(date, count, DateType.Hour)
        }


        fun datetimeAddDay(date: Date, count: Int): Date {
            return dateAdd(date, count, DateType.Day)
        }


        fun datetimeAddWeek(date: Date, count: Int): Date {
            // Weeks are added as 7 days and quarters as 3 months, so they reuse the Day and Month
            // entries in dateAdd's cache.
            return dateAdd(date, count * 7, DateType.Day)
        }


        fun datetimeAddMonth(date: Date, count: Int): Date {
            return dateAdd(date, count, DateType.Month)
        }


        fun datetimeAddQuarter(date: Date, count: Int): Date {
            return dateAdd(date, count * 3, DateType.Month)
        }


        fun datetimeAddYear(date: Date, count: Int): Date {
            return dateAdd(date, count, DateType.Year)
        }

        //
        // MARK: Date
        //

        /**
         * Base date add methods.
         */
        val dateAddCache = mutableMapOf<String, Date>()
        @Synchronized
        fun dateAdd(date: Date, count: Int, type: DateType) : Date {
            // The key is epoch milliseconds, count and DateType.value, so every distinct step
            // stays cached. The returned Date is the cached instance, so callers must not change
            // it.
            val key = String.format("%d-%d-%d", date.time, count, type.value)
            val info: Date? = dateAddCache[key]
            if (info != null) {
                return info
            }

            calendar.time = date
            // Calendar.add carries into larger fields and clamps the day at month ends, so day 31
            // plus one month lands on the last day of a shorter month.
            when (type) {
                DateType.Minute -> calendar.add(Calendar.MINUTE, count)
                DateType.Hour -> calendar.add(Calendar.HOUR_OF_DAY, count)
                DateType.TwoHour -> calendar.add(Calendar.HOUR_OF_DAY, count * 2)
                DateType.FourHour -> calendar.add(Calendar.HOUR_OF_DAY, count * 4)
                DateType.Day -> calendar.add(Calendar.DAY_OF_YEAR, count)
                DateType.Week -> calendar.add(Calendar.DAY_OF_YEAR, count * 7)
                DateType.Month -> calendar.add(Calendar.MONTH, count)
                DateType.Quarter -> calendar.add(Calendar.MONTH, count * 3)
                DateType.Year -> calendar.add(Calendar.YEAR, count)
                DateType.FiveYear -> calendar.add(Calendar.YEAR, count * 5)
                DateType.TenYear -> calendar.add(Calendar.YEAR, count * 10)
            }

            val ret = calendar.time

            dateAddCache[key] = ret
            return ret
        }



        //
        // MARK: DateType
        //


        /**
         * normalize by DateType
         */

        fun dateByDateType(date: Date, dateType: DateType): Date {
            // Maps each DateType to its bucket start, so all values in one bucket share the same
            // key for grouping.
            return when (dateType) {
                DateType.Minute -> dateMinute(date)
                DateType.Hour -> dateHour(date)
                DateType.TwoHour -> dateTwoHour(date)
                DateType.FourHour -> dateFourHour(date)
                DateType.Day -> dateDay(date)
                DateType.Week -> dateWeek(date)
                DateType.Month -> dateMonth(date)
                DateType.Quarter -> dateQuarter(date)
                DateType.Year -> dateYear(date)
                DateType.FiveYear -> dateFiveYear(date)
                DateType.TenYear -> dateTenYear(date)
            }
        }

        fun dateTypeText(dateType: DateType): String {
            return when (dateType) {
                DateType.Minute -> "Minute"
                DateType.Hour -> "Hour"
                DateType.TwoHour -> "Two Hour"
                DateType.FourHour -> "Four Hour"
                DateType.Day -> "Day"
                DateType.Week -> "Week"
                DateType.Month -> "Month"
                DateType.Quarter -> "Quarter"
                DateType.Year -> "Year"
                DateType.FiveYear -> "Five Year"
                DateType.TenYear -> "Ten Year"
            }
        }

        fun dateAggregatedEnd(date: Date, aggregatedDateType: DateType): Date {
            // Returns the last second of the bucket that holds date, so for Hour, 10:25 becomes
            // 10:59:59. Types without a case here (two hours, four hours, week, five years, ten
            // years) just give date minus one second.
            var end = date
            when (aggregatedDateType) {
                DateType.Minute -> end = datetimeAddMinute(dateMinute(end), 1)
                DateType.Hour -> end = datetimeAddHour(dateHour(end), 1)
                DateType.Day -> end = datetimeAddDay(dateDay(end), 1)
                DateType.Month -> end = datetimeAddMonth(dateMonth(end), 1)
                DateType.Quarter -> end = datetimeAddMonth(dateQuarter(end), 3)
                DateType.Year -> end = datetimeAddYear(dateYear(end), 1)
                else -> {}
            }
            return datetimeAddSecond(end, -1)
        }


        fun dateText(date: Date, dateType: DateType): String {
            // Month and Quarter keep the default "MMM y" pattern.
            var format = "MMM y"
            when (dateType) {
                DateType.Minute -> format = "H:s"
                DateType.Hour, DateType.TwoHour, DateType.FourHour -> format = "ha"
                DateType.Day, DateType.Week -> format = "y/M/d"
                DateType.Month, DateType.Quarter -> {
                }
                DateType.Year, DateType.FiveYear, DateType.TenYear -> format = "y"
            }

            return dateFormat(date, format)
        }


        fun dateAbbrText(date: Date, dateType: DateType): String {
            var format = ""
            // Inside the current year, day and month types leave out the year. Every other type,
            // and the fallback, shows only the year.
            val thisYear: Boolean = isInThisYear(date)
            if (thisYear) {
                format = "yyyy"
                when (dateType) {
                    DateType.Day, DateType.Week -> format = "MMM dd"
                    DateType.Month, DateType.Quarter -> format = "MMM"
                    else -> {}
                }
            } else {
                format = "yyyy"
                when (dateType) {
                    DateType.Day, DateType.Week -> format = "MMM dd, yyyy"
                    DateType.Month, DateType.Quarter -> format = "MMM yyyy"
                    else -> {}
                }
            }

            return dateFormat(date, format)
        }


        fun dateTypePrefix(dateType: DateType): String {
            return when (dateType) {
                DateType.Week -> "Week: "
                DateType.Month -> "Month: "
                DateType.Quarter -> "Quarter: "
                DateType.Year -> "Year: "
                else -> stringEmpty
            }
        }


        fun dateTypeToDateRangeType(dateType: DateType): DateRangeType {
            return when (dateType) {
                DateType.Day -> DateRangeType.Daily
                DateType.Week -> DateRangeType.Weekly
                DateType.Month -> DateRangeType.Monthly
                DateType.Quarter -> DateRangeType.Quarterly
                DateType.Year -> DateRangeType.Yearly
                else -> DateRangeType.Custom
            }

        }



        // MARK: Date Creation

        val dateFromStringDictionary = mutableMapOf<String, Date>()


        fun dateFromString(dateText: String, dateFormat: String, timezone: TimeZone? = null, minuteOffset:Int = 0): Date {
            // The key joins the text, the pattern and the time zone's toString, which is "null"
            // when no zone is given.
            val key = dateText + dateFormat + timezone
            val info: Date? = dateFromStringDictionary[key]
            if (info != null) {
                return info
            }

            // A cache miss builds a new SimpleDateFormat in the default locale. Parse results are
            // cached, not the formatter.
            val dateFormatter = SimpleDateFormat(dateFormat)

            if (timezone != null) {
                dateFormatter.timeZone = timezone
            }

            var ret: Date
            try {
                // Unparsable text gives dateEmpty, the epoch, which isDateEmpty treats as missing.
                ret = dateFormatter.parse(dateText) ?: dateEmpty
            } catch (e: Exception) {
                ret = dateEmpty
            }

            if (minuteOffset != 0) {
                // The minute offset moves the parsed instant through dateAdd.
                ret = dateAdd(ret, minuteOffset, DateType.Minute)
            }

            dateFromStringDictionary[key] = ret

            return ret
        }

        @Synchronized
        fun buildDate(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0): Date {
            // month is 0-based, as Calendar expects, and seconds and milliseconds are set to zero.
            calendar.set(year, month, day, hour, minute, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            return calendar.time
        }


        //
        // MARK: Date Components
        //

        @Synchronized
        fun yearOfDate(date: Date): Int {
            calendar.time = date
            return calendar.get(Calendar.YEAR)
        }


        @Synchronized
        fun monthOfDate(date: Date): Int {
            calendar.time = date
            // The month is 0-based, so January is 0.
            return calendar.get(Calendar.MONTH)
        }


        @Synchronized
        fun quaterOfDate(date: Date): Int {
            calendar.time = date
            // Returns 1 to 4: month indexes 0 to 2 give 1, and 9 to 11 give 4.
            return calendar.get(Calendar.MONTH) / 3 + 1
        }

        @Synchronized
        fun dayOfDate(date: Date): Int {
            calendar.time = date
            return calendar.get(Calendar.DAY_OF_MONTH)
        }


        @Synchronized
        fun hourOfDate(date: Date): Int {
            calendar.time = date
            return calendar.get(Calendar.HOUR_OF_DAY)
        }


        @Synchronized
        fun minuteOfDate(date: Date): Int {
            calendar.time = date
            return calendar.get(Calendar.MINUTE)
        }

        //
        // MARK: Convertor
        //

        /**
         * Parse text with the given formatter; a trailing "Z" is read as "+0000".
         */
        fun dateParse(dateFormatter: SimpleDateFormat, text: String): Date {
            var dateText = text
            if (dateText.endsWith("Z")) {
                dateText = dateText.replace("Z", "+0000")
            }

            try {
                // A parse failure or a null result gives dateEmpty instead of throwing.
                return dateFormatter.parse(dateText) ?: dateEmpty
            } catch (e: Exception) {
                return dateEmpty
            }

        }

        fun dateFromTimestamp(timestamp: Long): Date {
            // Converts seconds to a Date. The Int overload multiplies by 1000L so the product does
            // not overflow Int.
            return Date(timestamp * 1000)
        }


        fun dateFromTimestamp(timestamp: Int): Date {
            return Date(timestamp * 1000L)
        }


        fun dateToTimestamp(date: Date?): Long? {
            if (date != null) {
                // Integer division drops the milliseconds, and a null date gives null instead of a
                // default.
                return date.time / 1000
            }

            return null
        }

        //
        // Random
        //

        /**
         * Number between 0.0 to 1.0 in steps of 0.01
         */
        fun getRandomFloat(): Double {
            // getRandomInt(100) includes both ends, so the result is one of the 101 values from
            // 0.00 to 1.00.
            return getRandomInt(100).toDouble() / 100
        }

        /**
         * Number between 1 to max
         */
        fun getRandomCount(max: Int): Int {
            // max must be at least 1; an empty range makes random() throw NoSuchElementException.
            return (1..max).random()
        }

        /**
         * Number between 0 to max
         */
        fun getRandomInt(max: Int): Int {
            // Both ends are included, so getRandomInt(2) returns 0, 1 or 2.
            return (0..max).random()
        }

        /**
         * Number between 0 .. <max
         */
        fun getRandomIndex(max: Int): Int {
            // max must be positive, or the range is empty and random() throws.
            return (0..(max - 1)).random()
        }


        fun boolByRate(ratio: Double): Boolean {
            // The two end values are exact, so 1.0 and 0.0 never depend on a random draw.
            if (ratio == 1.0) {
                return true
            }

            if (ratio == 0.0) {
                return false
            }

            // With ratio 0.3 the draw is true for 0.00 to 0.29, which is 30 of the 101 possible
            // values.
            return getRandomFloat() < ratio
        }

        //
        // Encryption
        //

        fun simpleEncrypt(text: String): String {
            // The text is encoded to UTF-8 bytes, then to Base64 without line breaks. Each Base64
            // character then goes through encryptChar, so the output is as long as the Base64
            // text.
            val encoding = text.toByteArray()
            val base64 = Base64.encodeToString(encoding, Base64.NO_WRAP)
            val ret = CharArray(base64.length)
            for ((index, char) in base64.toCharArray().withIndex()) {
                ret[index] = encryptChar(char)
            }
            return String(ret)
        }


        fun simpleDecrypt(text: String): String {
            // Applies decryptChar to each character, then Base64-decodes the result.
            val ret = CharArray(text.length)
            for ((index, char) in text.toCharArray().withIndex()) {
                ret[index] = decryptChar(char)
            }
            val decrypted = String(ret)
            // A Base64 decoding failure gives stringEmpty instead of an exception.
            try {
                val data = decrypted.toByteArray()
                val bytes = Base64.decode(data, Base64.NO_WRAP)
                // The bytes are turned back into a String with the platform default charset.
                return String(bytes)
            } catch (e: Exception) {
                return stringEmpty
            }

        }

        //
        // Decimal Format
        //

        fun round(value: Double, decimal: Int = 2): Double {
            // Scales by 10^decimal, rounds to a whole number and scales back, so 1.236 with 2
            // places gives 1.24. kotlin.math.round sends ties to the even neighbour, so 0.125
            // gives 0.12.
            val multiplier = 10.0.pow(decimal.toDouble())
            return kotlin.math.round(value * multiplier) / multiplier
        }


        fun smartRound(value: Double, decimal: Int = 2): Double {
            // Keeps more places for small values. 0.0042 needs 6 places by decimalPointByValue, so
            // 6 are kept, while a value that needs no more than decimal places uses decimal.
            val valueDecimal = decimalPointByValue(value)
            return if (valueDecimal > decimal) {
                round(value, valueDecimal)
            } else {
                round(value, decimal)
            }
        }

        fun groupingNumberFormat(value: Double): String {
            // Magnitudes of 1 or more get up to two decimals. Smaller ones get the number of
            // places decimalPointByValue chooses, through tinyNumberFormat.
            return if (kotlin.math.abs(value) >= 1) {
                numberFormat(value, 2)
            } else {
                tinyNumberFormat(value)
            }
        }

        fun signedGroupingNumberFormat(value: Double): String {
            // Delegates to groupingNumberFormat and adds no plus sign.
            return groupingNumberFormat(value)
        }


        fun groupingNumberFormat(value: Double, decimalPoint: Int): String {
            return numberFormat(value, decimalPoint)
        }


        fun trimmedGroupingNumberFormat(value: Double): String {
            // Only a literal ".00" suffix is removed.
            return groupingNumberFormat(value).removeSuffix(".00")
        }


        val currencySymbolDictionary: MutableMap<String, String> =
            mutableMapOf()

        fun currencySymbol(currencyCode: String): String {
            // Anything other than a three-character code falls back to "$".
            if (currencyCode.isEmpty() || currencyCode.length != 3) {
                return "$"
            }

            val symbol = currencySymbolDictionary[currencyCode]
            if (symbol != null) {
                return symbol
            }

            // Currency.getInstance throws for unknown codes. The code itself is then used as the
            // symbol and is cached like a real one.
            val currency: java.util.Currency? = try {
                java.util.Currency.getInstance(currencyCode)
            } catch (e: IllegalArgumentException) {
                null
            }
            // Currency.symbol uses the default locale, so the text for one code can differ between
            // devices.
            val ret = if (currency != null) currency.symbol else currencyCode

            currencySymbolDictionary[currencyCode] = ret

            return ret
        }

        fun trimmedNumberFormat(value: Int): String {
            return trimmedNumberFormat(value.toDouble())
        }


        fun trimmedNumberFormat(value: Double): String {
            // Whole values print as plain integers, so 3.0 gives "3". Other values get grouping
            // with two decimals, and then the grouping commas are removed, so 1234.5 gives
            // "1234.50" in a locale that groups with commas.
            return if (value.rem(1.0) == 0.0) {
                String.format("%d", value.toInt())
            } else {
                trimmedGroupingNumberFormat(value).replace(",", stringEmpty)
            }
        }

        fun decimalTextTrimmedZero(text: String): String {
            var ret = text
            // TextUtil.isMatchedByRegex gets a pattern for a fraction whose trailing zeros follow
            // a non-zero digit. Only then are the trailing zeros passed to replaceString.
            if (TextUtil.isMatchedByRegex(ret, "\\.\\d*[1-9]+0+$")) {
                ret = TextUtil.replaceString(ret, "0*$", stringEmpty)
                // When one decimal digit is left, as in "1.5", a zero is appended to give "1.50",
                // so trimming never goes below two places.
                if (ret.indexOf(".") == ret.length - 2) {
                    ret = String.format("%s0", ret)
                }
            }
            return ret
        }



        //
        // MARK: Text
        //


        fun trimText(value: String): String {
            return value.trim()
        }

        //
        // MARK: MaybeNumber
        //


        fun numberTextWithEmpty(value: Double): String {
            // Zero renders as stringEmpty, and other values use trimmedNumberFormat.
            if (value == 0.0) {
                return stringEmpty
            }

            return trimmedNumberFormat(value)
        }


        fun numberTextWithEmpty(value: Int): String {
            if (value == 0) {
                return stringEmpty
            }

            return trimmedNumberFormat(value)
        }

        //
        // MARK: Maybe Date
        //


        fun dateTextWithEmpty(value: Date, format: String = "MM/dd/yyyy"): String {
            // The epoch placeholder renders as stringEmpty. The default pattern is month/day/year.
            if (isDateEmpty(value)) {
                return stringEmpty
            }

            return dateFormat(value, format)
        }

        //
        // MARK: Abbreviation
        //

        fun abbrStepValue(min: Double, max: Double, count: Int): Double {
            // Computes an axis step in the same abbreviated units that abbrTextOfFloat shows. When
            // both ends are below 1000, the raw step is returned.
            if (kotlin.math.abs(min) < 1000 && kotlin.math.abs(max) < 1000) {
                return (max - min) / count
            }

            val rawStepValue = (max - min) / count
            val minGroup = abbrGroup(min)
            val maxGroup = abbrGroup(max)
            val rawGroup = abbrGroup(rawStepValue)
            var minAbbrValue = abbrValueOfFloat(min)
            val maxAbbrValue = abbrValueOfFloat(max)
            // When both ends are nonzero and min is in a smaller group, min is rescaled into max's
            // unit. Min 2000 and max 3,000,000 with count 2 give abbreviated values 0.002 and 3,
            // so the step is (3 - 0.002) / 2 = 1.499.
            if (min != 0.0 && max != 0.0) {
                if (minGroup < maxGroup) {
                    minAbbrValue /= 10.0.pow((maxGroup - minGroup) * 3)
                } else if (minGroup == rawGroup || minGroup == rawGroup + 1) {
                } else {
                    // -1.0 means no usable step. Min 1,000,000 and max 1,001,000 over 10 give a
                    // raw step of 100, which is group 0, while min is in group 2.
                    return -1.0
                }
            }
            // With min 0 the group check is skipped, so 0 to 5,000,000 over 5 gives (5 - 0) / 5 =
            // 1.0, counted in millions.
            return (maxAbbrValue - minAbbrValue) / count
        }

        fun abbrGroup(value: Double): Int {
            // The group index counts factors of a thousand: 0 below 1000, 1 for thousands, 2 for
            // millions, 3 for billions, and 4 for trillions and above.
            val abs = kotlin.math.abs(value)
            return if (abs < 1000) {
                0
            } else if (abs >= 1_000_000_000_000) {
                4
            } else if (abs >= 1_000_000_000) {
                3
            } else if (abs >= 1_000_000) {
                2
            } else if (abs >= 1_000) {
                1
            } else {
                0
            }
        }

        fun abbrValueOfFloat(value: Double): Double {
            // Divides by the group's unit and keeps the sign, so 2,500,000 gives 2.5 and -4500
            // gives -4.5.
            val abs = kotlin.math.abs(value)
            return if (abs < 1000) {
                value
            } else if (abs >= 1_000_000_000_000) {
                value / 1_000_000_000_000
            } else if (abs >= 1_000_000_000) {
                value / 1_000_000_000
            } else if (abs >= 1_000_000) {
                value / 1_000_000
            } else if (abs >= 1_000) {
                value / 1_000
            } else {
                value
            }
        }

        fun abbrTextOfFloat(value: Double, decimal: Int = 2): String {
            val abs = kotlin.math.abs(value)
            // The suffix K, M, B or T follows numberFormat of the scaled value, so 1,500,000 gives
            // "1.50M".
            return if (abs < 1000) {
                numberFormat(value, decimal)
            } else if (abs > 1_000_000_000_000) {
                numberFormat(value / 1_000_000_000_000, decimal) + "T"
            } else if (abs > 1_000_000_000) {
                numberFormat(value / 1_000_000_000, decimal) + "B"
            } else if (abs > 1_000_000) {
                numberFormat(value / 1_000_000, decimal) + "M"
            } else if (abs > 1_000) {
                numberFormat(value / 1_000, decimal) + "K"
            } else {
                numberFormat(value, decimal)
            }
        }

        fun abbrTextOfInt(value: Int, decimal: Int = 2): String {
            // Values up to 1000 are printed as the plain Int, and 1500 gives "1.50K".
            val abs = kotlin.math.abs(value).toDouble()
            return if (abs > 1_000_000_000_000) {
                numberFormat(value / 1_000_000_000_000.0, decimal) + "T"
            } else if (abs > 1_000_000_000) {
                numberFormat(value / 1_000_000_000.0, decimal) + "B"
            } else if (abs > 1_000_000) {
                numberFormat(value / 1_000_000.0, decimal) + "M"
            } else if (abs > 1_000) {
                numberFormat(value / 1_000.0, decimal) + "K"
            } else {
                "" + value
            }
        }

        fun abbrTextToInt(abbrText: String): Int {
            // The suffix is matched without regard to case. The rest is parsed as a Double and
            // rounded, so "2.5k" gives 2500.
            val text = abbrText.trim()
            val lastChar = text.takeLast(1).uppercase()
            return when (lastChar) {
                "K" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1000).toInt()
                }
                "M" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000).toInt()
                }
                "B" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000_000).toInt()
                }
                "T" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000_000_000).toInt()
                }
                else -> {
                    // Without a suffix the text must be a plain integer. "1.5" throws
                    // NumberFormatException, and so does an empty string.
                    Integer.parseInt(text)
                }
            }
        }

        fun abbrTextOfLong(value: Long, decimal: Int = 2): String {
            val abs = kotlin.math.abs(value).toDouble()
            // Uses the same thresholds and suffixes as abbrTextOfInt, applied to the Long value.
            return if (abs > 1_000_000_000_000) {
                numberFormat(value / 1_000_000_000_000.0, decimal) + "T"
            } else if (abs > 1_000_000_000) {
                numberFormat(value / 1_000_000_000.0, decimal) + "B"
            } else if (abs > 1_000_000) {
                numberFormat(value / 1_000_000.0, decimal) + "M"
            } else if (abs > 1_000) {
                numberFormat(value / 1_000.0, decimal) + "K"
            } else {
                "" + value
            }
        }

        fun abbrTextToLong(abbrText: String): Long {
            val text = abbrText.trim()
            val lastChar = text.takeLast(1).uppercase()
            return when (lastChar) {
                "K" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1000).toLong()
                }
                "M" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000).toLong()
                }
                "B" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000_000).toLong()
                }
                "T" -> {
                    kotlin.math.round(java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000_000_000).toLong()
                }
                else -> {
                    // Text without a suffix goes through Integer.parseInt, so it must be within
                    // Int range even though the result is a Long.
                    Integer.parseInt(text).toLong()
                }
            }
        }

        fun abbrTextToFloat(abbrText: String): Double {
            // No rounding is applied, so "1.25M" gives 1250000.0. Text without a suffix is parsed
            // as a Double.
            val text = abbrText.trim()
            val lastChar = text.takeLast(1).uppercase()
            return when (lastChar) {
                "K" -> {
                    java.lang.Double.parseDouble(text.dropLast(1)) * 1000
                }
                "M" -> {
                    java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000
                }
                "B" -> {
                    java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000_000
                }
                "T" -> {
                    java.lang.Double.parseDouble(text.dropLast(1)) * 1_000_000_000_000
                }
                else -> {
                    java.lang.Double.parseDouble(text)
                }
            }
        }


        //
        // Formatter
        //
        val formatterDecimal = createForceDigitDecimalFormat("#,###,###", 0)
        /**
         * Each pattern caps the fraction digits, and minimumFractionDigits forces the same count,
         * so formatterDecimal2.format(3.0) gives "3.00". Digits are grouped in threes with the
         * locale's separator.
         */
        val formatterDecimal1 = createForceDigitDecimalFormat("#,###,###.#", 1)
        val formatterDecimal2 = createForceDigitDecimalFormat("#,###,###.##", 2)
        val formatterDecimal3 = createForceDigitDecimalFormat("#,###,###.###", 3)
        val formatterDecimal4 = createForceDigitDecimalFormat("#,###,###.####", 4)
        val formatterDecimal5 = createForceDigitDecimalFormat("#,###,###.#####", 5)
        val formatterDecimal6 = createForceDigitDecimalFormat("#,###,###.######", 6)
        val formatterDecimal7 = createForceDigitDecimalFormat("#,###,###.#######", 7)
        val formatterDecimal8 = createForceDigitDecimalFormat("#,###,###.########", 8)

        fun createForceDigitDecimalFormat(format: String, decimal: Int): DecimalFormat {
            // The DecimalFormat uses the default locale's symbols.
            val decimalFormat = DecimalFormat(format)
            decimalFormat.minimumFractionDigits = decimal
            return decimalFormat
        }

        fun numberFormat(value: Double, decimal: Int = 0): String {
            var text: String
            when (decimal) {
                // Prebuilt formatters cover 0 to 8 places. More than 8 builds a new formatter on
                // each call, and a negative count falls back to no decimals.
                0 -> text = formatterDecimal.format(value)
                1 -> text = formatterDecimal1.format(value)
                2 -> text = formatterDecimal2.format(value)
                3 -> text = formatterDecimal3.format(value)
                4 -> text = formatterDecimal4.format(value)
                5 -> text = formatterDecimal5.format(value)
                6 -> text = formatterDecimal6.format(value)
                7 -> text = formatterDecimal7.format(value)
                8 -> text = formatterDecimal8.format(value)
                else -> {
                    text = if (decimal > 8) createForceDigitDecimalFormat("#,###,###." + "#".repeat(decimal), decimal).format(value) else formatterDecimal.format(value)
                }
            }
            // decimalTextTrimmedZero then trims the forced zeros back toward two places.
            return decimalTextTrimmedZero(text)
        }

        fun tinyNumberFormat(value: Double): String {
            // Zero is special-cased to "0.00". Any other value gets the number of places
            // decimalPointByValue picks.
            return if (value == 0.0) {
                "0.00"
            }  else{
                numberFormat(value, decimalPointByValue(value))
            }
        }

        fun decimalPointByValue(value: Double): Int {
            // Smaller magnitudes get more places: 0.0042 gives 6, 0.5 gives 4, 3 gives 3, and both
            // 10 and 0 give 2.
            val number = value
            var decimalPoint = 2
            if (number != 0.0) {
                val absNumber = kotlin.math.abs(number)
                if (absNumber < 0.0000001) {
                    decimalPoint = 10
                } else if (absNumber < 0.00001) {
                    decimalPoint = 9
                } else if (absNumber < 0.0001) {
                    decimalPoint = 8
                } else if (absNumber < 0.001) {
                    decimalPoint = 7
                } else if (absNumber < 0.01) {
                    decimalPoint = 6
                } else if (absNumber < 0.1) {
                    decimalPoint = 5
                } else if (absNumber >= 0.1 && absNumber < 1) {
                    decimalPoint = 4
                } else if (absNumber >= 1 && absNumber < 5) {
                    decimalPoint = 3
                }
            }

            return decimalPoint
        }


        //
        // Double List Calculation
        // (-9.99999999999E11 marks a missing value)
        //
        fun doubleListPlus(list: List<Double>, anotherList: List<Double>): List<Double> {
            // Works element by element over the longer length. A position missing from the shorter
            // list, or holding the marker, gives the marker, so [1, 2] plus [10] gives [11,
            // marker].
            val ret = mutableListOf<Double>()

            for (i in 0 until max(list.size, anotherList.size)) {
                val value1 = list.getOrElse(i) { -9.99999999999E11 }
                val value2 = anotherList.getOrElse(i) { -9.99999999999E11 }

                if (value1 == -9.99999999999E11
                    || value2 == -9.99999999999E11){
                    ret.add(-9.99999999999E11)
                }else{
                    ret.add(value1 + value2)
                }
            }

            return ret
        }


        fun doubleListPlus(list: List<Double>, value: Double): List<Double> {
            // The scalar is expanded to a list as long as list, so every position is combined with
            // the same value.
            val valueList = doubleListWithValue(value, list.size)
            return doubleListPlus(list, valueList)
        }

        fun doubleListMinus(list: List<Double>, anotherList: List<Double>): List<Double> {
            // Follows the same element-wise and marker rules as doubleListPlus, with subtraction.
            val ret = mutableListOf<Double>()

            for (i in 0 until max(list.size, anotherList.size)) {
                val value1 = list.getOrElse(i) { -9.99999999999E11 }
                val value2 = anotherList.getOrElse(i) { -9.99999999999E11 }

                if (value1 == -9.99999999999E11
                    || value2 == -9.99999999999E11){
                    ret.add(-9.99999999999E11)
                }else{
                    ret.add(value1 - value2)
                }
            }

            return ret
        }

        fun doubleListMinus(list: List<Double>, value: Double): List<Double> {
            val valueList = doubleListWithValue(value, list.size)
            return doubleListMinus(list, valueList)
        }

        fun doubleListTime(list: List<Double>, anotherList: List<Double>): List<Double> {
            // Follows the same element-wise and marker rules as doubleListPlus, with
            // multiplication.
            val ret = mutableListOf<Double>()

            for (i in 0 until max(list.size, anotherList.size)) {
                val value1 = list.getOrElse(i) { -9.99999999999E11 }
                val value2 = anotherList.getOrElse(i) { -9.99999999999E11 }

                if (value1 == -9.99999999999E11
                    || value2 == -9.99999999999E11){
                    ret.add(-9.99999999999E11)
                }else{
                    ret.add(value1 * value2)
                }
            }

            return ret
        }

        fun doubleListTime(list: List<Double>, value: Double): List<Double> {
            val valueList = doubleListWithValue(value, list.size)
            return doubleListTime(list, valueList)
        }
        fun doubleListDivideBy(list: List<Double>, anotherList: List<Double>): List<Double> {
            val ret = mutableListOf<Double>()

            for (i in 0 until max(list.size, anotherList.size)) {
                val value1 = list.getOrElse(i) { -9.99999999999E11 }
                val value2 = anotherList.getOrElse(i) { -9.99999999999E11 }

                // A zero divisor also gives the marker, so no infinity or NaN is produced.
                if (value1 == -9.99999999999E11
                    || value2 == -9.99999999999E11
                    || value2 == 0.0){
                    ret.add(-9.99999999999E11)
                }else{
                    ret.add(value1 / value2)
                }
            }

            return ret
        }

        fun doubleListDivideBy(list: List<Double>, value: Double): List<Double> {
            val valueList = doubleListWithValue(value, list.size)
            return doubleListDivideBy(list, valueList)
        }

        /**
         * Computes a rolling sum over windows of n values, so [1, 2, 3, 4] with n 2 gives [marker,
         * 3, 5, 7]. The first n - 1 positions stay at the marker.
         */
        fun doubleListSum(list: List<Double>, n: Int): List<Double> {
            val ret = mutableListOf<Double>()

            for (i in 0 until list.size) {
                ret.add(-9.99999999999E11)
            }

            for (index in n-1 until list.count()) {
                var sum = 0.0
                val startIndex = index - n + 1
                for (i in startIndex..index) {
                    val price = list[i]
                    // One marker inside a window makes that window's whole sum the marker.
                    if (price == -9.99999999999E11) {
                        sum = -9.99999999999E11
                        break
                    } else {
                        sum += price
                    }
                }

                ret[index] = sum
            }

            return ret
        }

        /**
         * create List
         */
        fun doubleListWithValue(value: Double, count: Int): List<Double> {
            // Returns count copies of value. A count of 0 or less gives an empty list.
            val ret = mutableListOf<Double>()

            for (i in 0 until count) {
                ret.add(value)
            }

            return ret
        }


        //
        // Collection Helper
        //

        fun sortListAscByPosition(list: MutableList<Any>) {
            // Sorts in place with UtilSortAscByPositionComparator.
            list.sortWith(UtilSortAscByPositionComparator())
        }

        fun isValidFloat(value: Double): Boolean {
            return true
        }

        //
        // Helper
        //

        fun decryptChar(character: Char): Char {
            // Builds the whole lookup table on every call, which is once for each character
            // simpleDecrypt handles.
            val article: MutableMap<Char, Char> = mutableMapOf()
            article['B'] = 'A'
            article['G'] = 'B'
            article['w'] = 'C'
            article['q'] = 'D'
            article['g'] = 'E'
            article['a'] = 'F'
            article['o'] = 'G'
            article['4'] = 'H'
            article['A'] = 'I'
            article['n'] = 'J'
            article['O'] = 'K'
            article['I'] = 'L'
            article['m'] = 'M'
            article['6'] = 'N'
            article['z'] = 'O'
            article['E'] = 'P'
            article['S'] = 'Q'
            article['v'] = 'R'
            article['D'] = 'S'
            article['K'] = 'T'
            article['r'] = 'U'
            article['9'] = 'V'
            article['f'] = 'W'
            article['2'] = 'X'
            article['/'] = 'Y'
            article['W'] = 'Z'
            article['l'] = 'a'
            article['U'] = 'b'
            article['s'] = 'c'
            article['Q'] = 'd'
            article['J'] = 'e'
            article['1'] = 'f'
            article['T'] = 'g'
            article['d'] = 'h'
            article['j'] = 'i'
            article['u'] = 'j'
            article['C'] = 'k'
            article['t'] = 'l'
            article['L'] = 'm'
            article['N'] = 'n'
            article['P'] = 'o'
            article['H'] = 'p'
            article['V'] = 'q'
            article['Z'] = 'r'
            article['p'] = 's'
            article['x'] = 't'
            article['+'] = 'u'
            article['8'] = 'v'
            article['Y'] = 'w'
            article['M'] = 'x'
            article['F'] = 'y'
            article['7'] = 'z'
            article['3'] = '0'
            article['e'] = '1'
            article['k'] = '2'
            article['h'] = '3'
            article['i'] = '4'
            article['='] = '5'
            article['X'] = '6'
            article['R'] = '7'
            article['5'] = '8'
            article['b'] = '9'
            article['y'] = '+'
            article['c'] = '/'
            article['0'] = '='
            // A character without an entry comes back as '0'.
            return article.getOrDefault(character, '0')
        }

        fun encryptChar(character: Char): Char {
            // The keys are letters, digits, '+' and '/'. simpleEncrypt calls this once per
            // character, and each call rebuilds the table.
            val article: MutableMap<Char, Char> = mutableMapOf()
            article['A'] = 'B'
            article['B'] = 'G'
            article['C'] = 'w'
            article['D'] = 'q'
            article['E'] = 'g'
            article['F'] = 'a'
            article['G'] = 'o'
            article['H'] = '4'
            article['I'] = 'A'
            article['J'] = 'n'
            article['K'] = 'O'
            article['L'] = 'I'
            article['M'] = 'm'
            article['N'] = '6'
            article['O'] = 'z'
            article['P'] = 'E'
            article['Q'] = 'S'
            article['R'] = 'v'
            article['S'] = 'D'
            article['T'] = 'K'
            article['U'] = 'r'
            article['V'] = '9'
            article['W'] = 'f'
            article['X'] = '2'
            article['Y'] = '/'
            article['Z'] = 'W'
            article['a'] = 'l'
            article['b'] = 'U'
            article['c'] = 's'
            article['d'] = 'Q'
            article['e'] = 'J'
            article['f'] = '1'
            article['g'] = 'T'
            article['h'] = 'd'
            article['i'] = 'j'
            article['j'] = 'u'
            article['k'] = 'C'
            article['l'] = 't'
            article['m'] = 'L'
            article['n'] = 'N'
            article['o'] = 'P'
            article['p'] = 'H'
            article['q'] = 'V'
            article['r'] = 'Z'
            article['s'] = 'p'
            article['t'] = 'x'
            article['u'] = '+'
            article['v'] = '8'
            article['w'] = 'Y'
            article['x'] = 'M'
            article['y'] = 'F'
            article['z'] = '7'
            article['0'] = '3'
            article['1'] = 'e'
            article['2'] = 'k'
            article['3'] = 'h'
            article['4'] = 'i'
            article['5'] = '='
            article['6'] = 'X'
            article['7'] = 'R'
            article['8'] = '5'
            article['9'] = 'b'
            article['+'] = 'y'
            article['/'] = 'c'
            // A character without an entry maps to '0'.
            return article.getOrDefault(character, '0')
        }

    }
}

/**
 * The epoch instant is the empty-date placeholder that isDateEmpty and the parse helpers use.
 */
val dateEmpty = Date(0)
val stringEmpty = ""
val stringSpace = " "

// Accessor forms of the values above, and a typed empty map, that callers use
@JvmName("stringEmptyValue")
fun getStringEmpty(): String = stringEmpty

/**
 * The JVM names change because the getters of the top-level vals already compile to getStringEmpty
 * and getDateEmpty.
 */
@JvmName("dateEmptyValue")
fun getDateEmpty(): Date = dateEmpty

/**
 * Returns a fresh, typed empty map on each call.
 */
fun <K, V> emptyDictionary(): MutableMap<K, V> = mutableMapOf()

/**
 * Holds one shared TimeZone for the US/Eastern ID. TimeZone is mutable, so a change made through
 * it is seen by every user.
 */
val sharedTimeZoneNewYork: TimeZone = TimeZone.getTimeZone("US/Eastern")
val emptyDate = dateEmpty

/**
 * Indexes items by a String-valued property. Null and non-String values are skipped, and a later
 * item replaces an earlier one with the same key.
 */
fun <T> List<T>.groupItemByField(field: KProperty1<T, *>): Map<String, T> = mutableMapOf<String, T>().also { mutableMap ->
    forEach { item -> field.get(item)?.let { it as? String }?.let { name -> mutableMap.put(name, item) } }
}

/**
 * Works like groupItemByField but keeps every item, in list order, under its key.
 */
fun <T> List<T>.groupItemListByField(field: KProperty1<T, *>): Map<String, MutableList<T>> = mutableMapOf<String, MutableList<T>>().also { mutableMap ->
    forEach { item -> field.get(item)?.let { it as? String }?.let { name -> mutableMap.getOrPut(name, { mutableListOf<T>() }).add(item) } }
}

/**
 * Reads a property by name through reflection. The first member property with that name is used,
 * and a missing name throws NoSuchElementException.
 */
fun <R> Any.instanceProperty(propertyName: String): R = if (propertyName.contains('.')) {
    // A dotted name walks down nested properties one level at a time
    var x = this
    // Each segment is looked up on the runtime class of the current value, so "owner.name" reads
    // owner and then name on owner's class. A null value along the path throws at the cast to Any.
    propertyName.split('.').forEach {
        @Suppress("UNCHECKED_CAST")
        x = (x::class.memberProperties.first { property -> property.name == it } as KProperty1<Any, *>).get(x) as Any
    }
    @Suppress("UNCHECKED_CAST")
    (x as R)
} else {
    @Suppress("UNCHECKED_CAST")
    (this::class.memberProperties.first { it.name == propertyName } as KProperty1<Any, *>).get(this) as R
}

/**
 * Writes a property through reflection. For a dotted name, the parent is found by reading every
 * segment but the last.
 */
fun Any.instancePropertySet(propertyName: String, value: Any) {
    if (propertyName.contains('.')) {
        val propertyNameList = propertyName.split('.')
        var x = this
        propertyNameList.take(propertyNameList.size - 1).forEach {
            @Suppress("UNCHECKED_CAST")
            x = (x::class.memberProperties.first { property -> property.name == it } as KProperty1<Any, *>).get(x) as Any
        }
        // Recurses with the last segment, which takes the non-dotted branch below.
        x.instancePropertySet(propertyNameList.last(), value)
    } else {
        // A missing or read-only property is skipped without error. A value of the wrong type
        // makes setter.call throw IllegalArgumentException.
        this::class.memberProperties.firstOrNull { it.name == propertyName }?.let {
            (it as? KMutableProperty<*>)?.setter?.call(this, value)
        }
    }
}

/**
 * Checks all members of the class, so a function with that name counts as well as a property.
 */
fun Any.instanceContainsProperty(propertyName: String): Boolean = this.javaClass.kotlin.members.any { it.name == propertyName }

// Plain forms of the three extensions above that callers use
@JvmName("instancePropertyOf")
fun instanceProperty(obj: Any, propertyName: String): Any? = obj.instanceProperty<Any?>(propertyName)

/**
 * Each plain form gets its own JVM name because the extension with the same receiver and
 * parameters compiles to the same static signature.
 */
@JvmName("instancePropertySetOf")
fun instancePropertySet(obj: Any, propertyName: String, value: Any) = obj.instancePropertySet(propertyName, value)

@JvmName("instanceContainsPropertyOf")
fun instanceContainsProperty(obj: Any, propertyName: String): Boolean = obj.instanceContainsProperty(propertyName)

/**
 * Works on any receiver. It logs at info level under a fixed tag and returns the result of Log.i.
 */
fun <T> T.logi(message: String): Int = Log.i(" ---------------- ", message)

// Swift-style count of a text or collection that callers use
val CharSequence.count: Int
    get() = length

val Collection<*>.count: Int
    get() = size

/**
 * Builds an inclusive progression that steps toward to in either direction. 5 toward 2 gives 5, 4,
 * 3, 2, and 3 toward 3 gives just 3.
 */
infix fun Int.toward(to: Int): IntProgression {
    val step = if (this > to) -1 else 1
    return IntProgression.fromClosedRange(this, to, step)
}

// Replaces the contents in place, so every holder of the same list or map sees the new items
infix fun <T> MutableList<T>.replaceWith(list: Collection<T>) {
    // The source is copied before clear, so replacing a list with itself keeps its items instead
    // of emptying it.
    val items = list.toList()
    clear()
    addAll(items)
}

infix fun <K, V> MutableMap<K, V>.replaceWith(map: Map<K, V>) {
    // The same copy-first order keeps map.replaceWith(map) from leaving the map empty.
    val entries = map.toMap()
    clear()
    putAll(entries)
}

// Marks a function whose result callers may ignore; it has no effect in Kotlin
annotation class discardableResult

// Runs the task on a background thread; the task posts its view updates back to the main thread
fun doAsync(task: () -> Unit) {
    // Each call starts a new thread; there is no pool. An exception from task goes to the thread's
    // uncaught-exception handler, not to the caller.
    Thread { task() }.start()
}

// Exchanges the positions of two items, each found by value
fun <T> MutableList<T>.swap(item: T, otherItem: T) = Collections.swap(this, indexOf(item), indexOf(otherItem))

/**
 * Shorthand for toFloat.
 */
val Int.fl: Float
    get() = toFloat()

fun <E, T : Collection<E>> T?.withNotNullNorEmpty(func: (T) -> Unit) {
    // Runs func only for a collection that is neither null nor empty.
    this?.let {
        if (it.isNotEmpty()) func.invoke(it)
    }
}

inline fun <E, T : Collection<E>> T?.whenNotNullNorEmpty(func: (T) -> Unit) {
    // Makes the same check as withNotNullNorEmpty but is inline, so a return inside func can
    // return from the enclosing function.
    this?.let {
        if (it.isNotEmpty()) func.invoke(it)
    }
}

val dateFormatDictionary = mutableMapOf<String, SimpleDateFormat>()
fun dateFormatterByFormat(
    format: String,
    timeZone: String? = null
): SimpleDateFormat {
    // The key joins the format and the zone ID, with "null" when no zone is passed. Every caller
    // of one key shares the same cached SimpleDateFormat.
    val key = "$format$timeZone"
    dateFormatDictionary[key]?.let { return it }
    val newFormat = SimpleDateFormat(format)
    // Without a zone, the formatter keeps the default time zone and locale it was created with.
    timeZone?.let { newFormat.timeZone = TimeZone.getTimeZone(it) }
    dateFormatDictionary[key] = newFormat
    return newFormat
}

/**
 * Multiplies degrees by PI over 180, so 180 gives PI. The inverse divides by PI and multiplies by
 * 180.
 */
inline fun DEGREES_TO_RADIANS(degrees: Double): Double = degrees * PI / 180.0
inline fun RADIANS_TO_DEGREES(radians: Double): Double = radians / PI * 180.0

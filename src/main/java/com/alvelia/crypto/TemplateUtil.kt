/*
 * Resolves template attributes into typed values. Each evaluate method reads a string for a key
 * from the template dictionary. It then uses that string literally, looks up a "kvc:object.path"
 * key in objectDictionary, or tries that lookup and falls back to the text before "|". kvcValue
 * and kvcTextValue split such a key into an object name and a field path, and check the path with
 * kvcPathExsits before reading it. The parse methods turn the resulting text into fonts, colors,
 * page sizes, insets and lists. Font and image evaluation read a Layout stored under "layout" in
 * objectDictionary, and image evaluation also appends each resolved path to that layout's
 * imageUrlList.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import com.alvelia.crypto.AppUtil.Companion.cachedImagePath
import com.alvelia.crypto.TextUtil.Companion.removeString
import com.alvelia.crypto.TextUtil.Companion.replaceText
import com.alvelia.crypto.Util.Companion.dictionaryDictionary
import com.alvelia.crypto.Util.Companion.dictionarySegmentKeyOptionalObject
import com.alvelia.crypto.Util.Companion.dictionarySegmentKeyOptionalString
import com.alvelia.crypto.Util.Companion.dictionaryString

public class TemplateUtil {
    companion object {
        // A value is either literal text, "kvc:object.path" or "default|kvc:object.path";
        // a "kvc:!" prefix negates a boolean value.
        fun evaluateBool(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Boolean {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            // Example: "true|kvc:!order.paid" gives the default "true" and the negated key. A
            // stored String "true" returns false, while a missing or non-String value returns the
            // default true, and the default is never negated.
            if (text.contains("|kvc")) {
                // Only the first two pipe-separated parts are used and any later parts are
                // ignored; since "|kvc" is present, the split always yields at least two parts, so
                // indexes 0 and 1 exist.
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                var kvcTextKey: String = textSplit[1]
                var isNotKey = false
                // The "!" is removed so kvcValue sees an ordinary "kvc:" key, and the negation is
                // remembered separately.
                if (kvcTextKey.startsWith("kvc:!")) {
                    kvcTextKey = replaceText(text = kvcTextKey, source = "kvc:!", target = "kvc:")
                    isNotKey = true
                }
                // kvcValue is called twice: the first call tests that the value is a String, the
                // second reads it. A Boolean stored under the path fails the String test and so
                // falls to the default.
                if (kvcValue(objectDictionary = objectDictionary, key = kvcTextKey).let { it as? String } != null) {
                    kvcValue(objectDictionary = objectDictionary, key = kvcTextKey).let { it as? String }?.let {
                        // toBoolean is true only for "true" in any letter case; every other string
                        // is false before negation.
                        val selfBool: Boolean = it.toBoolean()
                        return if (isNotKey) !selfBool else selfBool
                    }
                }
                return defaultTextValue.toBoolean()
            } else if (text.startsWith("kvc")) {
                var isNotKey = false
                var kvcTextKey: String = text
                if (text.startsWith("kvc:!")) {
                    kvcTextKey = replaceText(text = text, source = "kvc:!", target = "kvc:")
                    isNotKey = true
                }
                if (kvcValue(objectDictionary = objectDictionary, key = kvcTextKey).let { it as? String } != null) {
                    kvcValue(objectDictionary = objectDictionary, key = kvcTextKey).let { it as? String }?.let {
                        val selfBool: Boolean = it.toBoolean()
                        return if (isNotKey) !selfBool else selfBool
                    }
                }
                return false
            } else {
                return text.toBoolean()
            }
        }
        fun evaluateText(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): String {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            // Example: "N/A|kvc:customer.name" returns the stored text when kvcTextValue finds the
            // path, else "N/A".
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return it
                }
                return defaultTextValue
            } else if (text.startsWith("kvc")) {
                // Unlike the pipe branch, this reads through kvcValue, so only a value already
                // stored as a String is returned; anything else gives stringEmpty.
                return kvcValue(objectDictionary = objectDictionary, key = text).let { it as? String } ?: stringEmpty
            } else {
                return text
            }
        }
        fun evaluateInt(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Int {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                // A found value that is not a whole number returns 0 without trying the default.
                // With "12|kvc:item.qty", a qty of "abc" gives 0, and 12 comes back only when qty
                // is absent.
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    it.toIntOrNull()?.let {
                        return it
                    }
                    return 0
                }
                defaultTextValue.toIntOrNull()?.let {
                    return it
                }
                return 0
            } else if (text.startsWith("kvc")) {
                kvcTextValue(objectDictionary = objectDictionary, key = text)?.let {
                    it.toIntOrNull()?.let {
                        return it
                    }
                    return 0
                }
                return 0
            } else {
                // Literal text that does not parse as an Int, such as "2.5", gives 0.
                text.toIntOrNull()?.let {
                    return it
                }
                return 0
            }
        }
        fun evaluateDouble(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Double {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                // Same two-call String check as evaluateBool. A found but unparseable string gives
                // 0.0, not the default.
                if (kvcValue(objectDictionary = objectDictionary, key = kvcTextKey).let { it as? String } != null) {
                    kvcValue(objectDictionary = objectDictionary, key = kvcTextKey).let { it as? String }?.let {
                        it.toDoubleOrNull()?.let {
                            return it
                        }
                        return 0.0
                    }
                }
                defaultTextValue.toDoubleOrNull()?.let {
                    return it
                }
                return 0.0
            } else if (text.startsWith("kvc")) {
                // This branch takes the stored value only if it is already a Double, so a numeric
                // string such as "3.5" stored at the path yields 0.0 here.
                kvcValue(objectDictionary = objectDictionary, key = text).let { it as? Double }?.let {
                    return it
                }
                return 0.0
            } else {
                text.toDoubleOrNull()?.let {
                    return it
                }
                return 0.0
            }
        }
        fun evaluateFont(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Font? {
            // Requires a Layout under "layout" in objectDictionary. The cast throws when that
            // entry is missing or of another type, even before the key is read.
            val layout: Layout = objectDictionary["layout"] as Layout
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return parseFont(it, layout)
                }
                return parseFont(defaultTextValue, layout)
            } else if (text.startsWith("kvc")) {
                // When the path is not found, stringEmpty is passed on to parseFont.
                return parseFont(kvcTextValue(objectDictionary = objectDictionary, key = text).let { it }
                    ?: stringEmpty, layout)
            } else {
                return parseFont(text, layout)
            }
        }
        fun evaluateColor(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>, defaultColor: Int = 0): Int {
            // An absent or null entry for key returns defaultColor without reading the template.
            // Otherwise the call goes to the three-argument overload, which has no default.
            if (dictionary[key] != null) {
                return evaluateColor(key, dictionary, objectDictionary)
            } else {
                return defaultColor
            }
        }
        /**
         * Every branch ends in parseColor, which tries known color names before stringToColor.
         */
        fun evaluateColor(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Int {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return parseColor(it)
                }
                return parseColor(defaultTextValue)
            } else if (text.startsWith("kvc")) {
                return parseColor(kvcTextValue(objectDictionary = objectDictionary, key = text).let { it }
                    ?: stringEmpty)
            } else {
                return parseColor(text)
            }
        }
        fun evaluateImage(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): Bitmap? {
            // Only the kvc forms produce a path. The default text before "|" is never used, and
            // literal text always returns null.
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            var imagePath: String? = null
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val kvcTextKey: String = textSplit[1]
                imagePath = kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)
            } else if (text.startsWith("kvc")) {
                imagePath = kvcTextValue(objectDictionary = objectDictionary, key = text)
            }
            if (imagePath != null && !imagePath.isEmpty()) {
                // The Layout cast is reached only when a non-empty path was found, so a missing
                // layout matters only in that case.
                val layout: Layout = objectDictionary["layout"] as Layout
                // Each resolved path is added to the layout's imageUrlList before decoding, so it
                // is listed even when decoding fails.
                layout.imageUrlList.add(imagePath)
                // Decodes the file at the path cachedImagePath gives; BitmapFactory returns null
                // when the file cannot be decoded.
                return BitmapFactory.decodeFile(cachedImagePath(imagePath))
            } else {
                return null
            }
        }
        fun evaluateEdgeInset(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): UIEdgeInsets {
            // All branches end in parseEdgeInset, so a found value that is not four numbers gives
            // UIEdgeInsetsZero rather than the default.
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return parseEdgeInset(it)
                }
                return parseEdgeInset(defaultTextValue)
            } else if (text.startsWith("kvc")) {
                return parseEdgeInset(kvcTextValue(objectDictionary = objectDictionary, key = text).let { it }
                    ?: stringEmpty)
            } else {
                return parseEdgeInset(text)
            }
        }
        fun evaluatePageSize(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): CGSize {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            // An unrecognised default or found name still yields a size, because parsePageSize
            // falls back to US Letter.
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return parsePageSize(it)
                }
                return parsePageSize(defaultTextValue)
            } else if (text.startsWith("kvc")) {
                return parsePageSize(kvcTextValue(objectDictionary = objectDictionary, key = text).let { it }
                    ?: stringEmpty)
            } else {
                return parsePageSize(text)
            }
        }
        fun evaluateDoubleList(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): List<Double> {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return parseDoubleList(it)
                }
                return parseDoubleList(defaultTextValue)
            } else if (text.startsWith("kvc")) {
                // The kvc-only form expects a list already stored at the path, not a comma string.
                // The element type is not checked, and a null or non-list value makes the cast
                // throw.
                return kvcValue(objectDictionary = objectDictionary, key = text).let { it as MutableList<Double> }
            } else {
                return parseDoubleList(text)
            }
        }
        fun evaluateAlignList(key: String, dictionary: Map<String, Any?>, objectDictionary: Map<String, Any?>): List<Int> {
            val text: String = dictionaryString(dictionary = dictionary, fieldName = key)
            if (text.contains("|kvc")) {
                val textSplit: List<String> = text.split("|")
                val defaultTextValue: String = textSplit[0]
                val kvcTextKey: String = textSplit[1]
                kvcTextValue(objectDictionary = objectDictionary, key = kvcTextKey)?.let {
                    return parseAlignList(it)
                }
                return parseAlignList(defaultTextValue)
            } else if (text.startsWith("kvc")) {
                // As in evaluateDoubleList, the stored value must already be a list of alignment
                // ints, not text to parse.
                return kvcValue(objectDictionary = objectDictionary, key = text).let { it as MutableList<Int> }
            } else {
                return parseAlignList(text)
            }
        }
        fun kvcValue(objectDictionary: Map<String, Any?>, key: String): Any? {
            // Example: "kvc:invoice.total" is stripped to "invoice.total" and split into the
            // object "invoice" and the field "total". invoice must be a map in objectDictionary,
            // and total must pass kvcPathExsits. A key not starting with "kvc", or with no dot
            // after the prefix, returns null.
            if (key.startsWith("kvc")) {
                val trimKey: String = removeString(text = key, pattern = "^kvc:")
                val keySplit: List<String> = trimKey.split(".")
                if (keySplit.count() > 1) {
                    val objectKey: String = keySplit[0]
                    val removeText: String = String.format("%s.", objectKey)
                    // The field path is what remains after the object name and its dot, e.g.
                    // "company.name" for "kvc:doc.company.name"; further dots are resolved by the
                    // segment lookup.
                    val fieldKey: String = replaceText(text = trimKey, source = removeText, target = stringEmpty)
                    // A named object that is absent or not a map gives null, so callers fall back
                    // to their default.
                    val objectValue: Map<String, Any?> = objectDictionary[objectKey] as? MutableMap<String, Any?> ?: return null
                    if (kvcPathExsits(obj = objectValue, path = fieldKey)) {
                        return dictionarySegmentKeyOptionalObject(dictionary = objectValue, key = fieldKey)
                    }
                }
            }
            return null
        }
        fun kvcTextValue(objectDictionary: Map<String, Any?>, key: String): String? {
            if (key.contains("document.company.name")) {
                Log.i(" ---------------- ", "message")
            }
            if (key.startsWith("kvc")) {
                val trimKey: String = removeString(text = key, pattern = "^kvc:")
                val keySplit: List<String> = trimKey.split(".")
                if (keySplit.count() > 1) {
                    val objectKey: String = keySplit[0]
                    val removeText: String = String.format("%s.", objectKey)
                    val fieldKey: String = replaceText(text = trimKey, source = removeText, target = stringEmpty)
                    // Splits the key the same way as kvcValue. Unlike kvcValue, it gets the object
                    // map through dictionaryDictionary and reads the result with
                    // dictionarySegmentKeyOptionalString, so a found path comes back as text.
                    val objectValue: Map<String, Any?> = dictionaryDictionary(dictionary = objectDictionary, fieldName = objectKey)
                    if (kvcPathExsits(obj = objectValue, path = fieldKey)) {
                        return dictionarySegmentKeyOptionalString(dictionary = objectValue, key = fieldKey)
                    }
                }
            }
            return null
        }
        fun getFontNameMapping(): Map<String, Map<String, String>> {
            // Builds a new map on each call; keys are regular font names, and each inner map gives
            // the bold variant under "bold".
            return mapOf<String, Map<String, String>>(
                "RobotoCondensed-Regular" to mapOf<String, String>("bold" to "RobotoCondensed-Bold"),
                "AppleSDGothicNeo" to mapOf<String, String>("bold" to "AppleSDGothicNeo-Bold"),
                "GoudyOldStyleT-Regular" to mapOf<String, String>("bold" to "GoudyOldStyleT-Bold"))
        }
        fun boldFontName(fontName: String): String {
            // Only names in the mapping give a result, e.g. "GoudyOldStyleT-Regular" gives
            // "GoudyOldStyleT-Bold"; any other name gives stringEmpty. The "%s-Bold" form applies
            // only to a mapped name whose inner map lacks "bold".
            val fontNames: Map<String, String>? = getFontNameMapping()[fontName]
            if (fontNames != null) {
                return fontNames["bold"] ?: String.format("%s-Bold", fontName)
            } else {
                return stringEmpty
            }
        }
        fun kvcPathExsits(obj: Map<String, Any?>, path: String): Boolean {
            // For a dotted path, every segment must be non-null while descending through
            // dictionaryDictionary. For "a.b", obj["a"] must exist, and then "b" must exist in the
            // map for "a". The map built for the last segment is not used.
            if (path.contains(".")) {
                var selfDic: Map<String, Any?> = obj
                val keySplit: List<String> = path.split(".")
                for (it in keySplit) {
                    if (selfDic[it] != null) {
                        selfDic = dictionaryDictionary(dictionary = selfDic, fieldName = it)
                    } else {
                        return false
                    }
                }
                return true
            } else if (obj is MutableMap<*, *>) {
                return true
            }
            return dictionaryBoolean(dictionary = obj, fieldName = path)
        }
        fun dictionaryBoolean(dictionary: Map<String, Any?>, fieldName: String): Boolean {
            // A missing or null entry gives false.
            val value: Any = dictionary[fieldName] ?: return false
            var boolValue = false
            // A String counts as true only when it is exactly "true", matching case, unlike
            // toBoolean above. A Boolean gives its own value, and any other type gives false.
            if (value.let { it as? String? } != null) {
                if (value.let { it as? String? } =="true") {
                boolValue = true
            }
            } else {
                val tmp = value.let { it as? Boolean }
                boolValue = if (tmp != null) tmp else false
            }
            return boolValue
        }
        fun parseFont(text: String, layout: Layout): Font? {
            // Empty text gives null, so callers get no font rather than a zero-size one.
            if (text.isNotEmpty()) {
                var textSize = 0.0
                var fontName: String = layout.textFontName
                var isBold = false
                // Example: "bold:14" with textFontScale 1.5 gives size 21.0 in textFontBoldName,
                // or in textFontName when the bold name is empty. Plain "14" gives 21.0 in
                // textFontName.
                if (text.startsWith("bold:")) {
                    isBold = true
                    if (!layout.textFontBoldName.isEmpty()) {
                        fontName = layout.textFontBoldName
                    }
                    val trimText: String = removeString(text = text, pattern = "^bold:")
                    // A size that does not parse stays 0.0, and scaling keeps it at 0.0.
                    trimText.toDoubleOrNull()?.let {
                        textSize = it
                    }
                } else {
                    text.toDoubleOrNull()?.let {
                        textSize = it
                    }
                }
                textSize *= layout.textFontScale
                // "system" or an empty name selects the platform system font, bold or regular as
                // requested.
                if (fontName == "system" || fontName.isEmpty()) {
                    if (isBold) {
                        return boldSystemFontOfSize(textSize)
                    } else {
                        return systemFontOfSize(textSize)
                    }
                } else if (fontWithName(fontName, textSize).let { it } != null) {
                    return fontWithName(fontName, textSize).let { it }
                } else {
                    return systemFontOfSize(textSize)
                }
            } else {
                return null
            }
        }
        fun parseColor(text: String): Int {
            // Known names map to fixed colors. Any other text yields the sentinel 0 and is handed
            // to stringToColor, and so is any name whose mapped color equals 0.
            val textSentinel = run run1@{
                when (text) {
                    "black" -> {
                        return@run1 Color.black
                    }
                    "darkGray" -> {
                        return@run1 Color.darkGray
                    }
                    "lightGray" -> {
                        return@run1 Color.lightGray
                    }
                    "white" -> {
                        return@run1 Color.white
                    }
                    "gray" -> {
                        return@run1 Color.gray
                    }
                    "red" -> {
                        return@run1 android.graphics.Color.RED
                    }
                    "green" -> {
                        return@run1 android.graphics.Color.GREEN
                    }
                    "blue" -> {
                        return@run1 android.graphics.Color.BLUE
                    }
                    "cyan" -> {
                        return@run1 android.graphics.Color.CYAN
                    }
                    "yellow" -> {
                        return@run1 android.graphics.Color.YELLOW
                    }
                    "magenta" -> {
                        return@run1 android.graphics.Color.MAGENTA
                    }
                    "orange" -> {
                        return@run1 colorOrange
                    }
                    "purple" -> {
                        return@run1 colorPurple
                    }
                    "brown" -> {
                        return@run1 colorBrown
                    }
                    "royalBlue" -> {
                        return@run1 colorRoyalBlue
                    }
                    else -> {
                        return@run1 0
                    }
                }
            }
            return if (textSentinel != 0) textSentinel else stringToColor(text)
        }
        fun parsePageSize(text: String): CGSize {
            // Sizes are width then height in points at 72 per inch, e.g. US Letter at 8.5 × 11 in
            // is 612 × 792. Ledger is Tabloid turned sideways.
            val textSentinel = run run1@{
                when (text) {
                    "US Letter" -> {
                        return@run1 CGSizeMake(612.0, 792.0)
                    }
                    "US Legal" -> {
                        return@run1 CGSizeMake(612.0, 1008.0)
                    }
                    "A4" -> {
                        return@run1 CGSizeMake(595.0, 842.0)
                    }
                    "A5" -> {
                        return@run1 CGSizeMake(420.0, 595.0)
                    }
                    "B4" -> {
                        return@run1 CGSizeMake(729.0, 1032.0)
                    }
                    "B5" -> {
                        return@run1 CGSizeMake(516.0, 729.0)
                    }
                    "Tabloid" -> {
                        return@run1 CGSizeMake(792.0, 1224.0)
                    }
                    "Ledger" -> {
                        return@run1 CGSizeMake(1224.0, 792.0)
                    }
                    "Executive" -> {
                        return@run1 CGSizeMake(540.0, 720.0)
                    }
                    "Statement" -> {
                        return@run1 CGSizeMake(396.0, 612.0)
                    }
                    else -> {
                        return@run1 CGSizeZero
                    }
                }
            }
            // Unknown names give CGSizeZero, which fails the non-zero test and becomes US Letter.
            return if (textSentinel.width != 0.0 && textSentinel.height != 0.0) textSentinel else CGSizeMake(612.0, 792.0)
        }
        fun parseEdgeInset(text: String): UIEdgeInsets {
            val list: List<Double> = parseDoubleList(text)
            // Needs exactly four comma-separated entries, passed in order to UIEdgeInsetsMake.
            // "1,2,3" gives UIEdgeInsetsZero, while "a,b,c,d" still counts as four and gives all
            // zeros, since bad entries parse as 0.0.
            if (list.count() == 4) {
                return UIEdgeInsetsMake(list[0], list[1], list[2], list[3])
            }
            return UIEdgeInsetsZero
        }
        fun parseIntList(text: String): List<Int> {
            val doubleList: MutableList<Int> = mutableListOf()
            val textSplit: List<String> = text.split(",")
            for (it in textSplit) {
                val textValue: String = it.trim()
                // Each entry is trimmed, and unparseable ones become 0, so the list length always
                // equals the number of commas plus one: "3, x,5" gives [3, 0, 5].
                doubleList.add(textValue.toIntOrNull() ?: 0)
            }
            return doubleList
        }
        fun parseDoubleList(text: String): MutableList<Double> {
            val doubleList: MutableList<Double> = mutableListOf()
            val textSplit: List<String> = text.split(",")
            for (it in textSplit) {
                val textValue: String = it.trim()
                // Same rule with 0.0 for bad entries: "1.5, ,2" gives [1.5, 0.0, 2.0], and a text
                // without commas gives a single element.
                doubleList.add(textValue.toDoubleOrNull() ?: 0.0)
            }
            return doubleList
        }
        fun parseAlignList(text: String): List<Int> {
            val intList: MutableList<Int> = mutableListOf()
            val textSplit: List<String> = text.split(",")
            for (string in textSplit) {
                val textTrim: String = string.trim()
                // Unknown tokens are skipped, so the result can be shorter than the input: "left,
                // middle ,right" gives [TEXT_ALIGNMENT_TEXT_START, TEXT_ALIGNMENT_TEXT_END].
                when (textTrim) {
                    "left" -> {
                        // left and right map to start and end alignment, which follow the text
                        // direction, so they swap in right-to-left text.
                        intList.add(View.TEXT_ALIGNMENT_TEXT_START)
                    }
                    "center" -> {
                        intList.add(View.TEXT_ALIGNMENT_CENTER)
                    }
                    "right" -> {
                        intList.add(View.TEXT_ALIGNMENT_TEXT_END)
                    }
                }
            }
            return intList
        }
    }
}

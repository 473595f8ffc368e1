package com.alvelia.crypto

/**
 * Safe reads of untyped reply values.
 */
object DataUtil {
    /** The value as a dictionary; anything else gives an empty one. */
    @Suppress("UNCHECKED_CAST")
    fun dictionaryFromObject(obj: Any?): Map<String, Any> {
        // Null or a non-map gives a new empty map, so callers can read keys without null checks.
        return obj as? Map<String, Any> ?: mutableMapOf()
    }

    /** A text value as is; a list or dictionary as its JSON text; anything else empty. */
    fun dictionaryString(obj: Any?, key: String): String {
        // Numbers and booleans give an empty string, not their text.
        return when (val value = dictionaryFromObject(obj)[key]) {
            is String -> value
            is List<*>, is Map<*, *> -> Util.jsonEncode(value)
            else -> stringEmpty
        }
    }
}

package com.alvelia.crypto

/**
 * Reply parsing of the trending symbol loaders.
 */
object TrendingUtil {
    @Suppress("UNCHECKED_CAST")
    suspend fun trendingSymbolListDoInBackground(dataDictionary: Map<String, Any?>): List<String> {
        // The cast is unchecked, so null values in the map are passed through, not filtered.
        return TrendingSymbolListDoInBackground(dataDictionary as Map<String, Any>)()
    }
}

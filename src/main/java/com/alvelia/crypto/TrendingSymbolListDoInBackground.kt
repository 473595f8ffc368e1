/*
 * Reads the symbolList entry of a stored response as strings when invoked.
 */
package com.alvelia.crypto

class TrendingSymbolListDoInBackground(
    private val responseDictionary: Map<String, Any>
) {

    suspend operator fun invoke(): List<String> {
        return Util.dictionaryStringList(responseDictionary, "symbolList")
    }
}

/*
 * Reads the response's text entry and passes that string to completionBlock unchanged.
 */
package com.alvelia.crypto

internal class YdataUrlProcessingBlock(
    private val completionBlock: (text: String) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {

        val text = Util.dictionaryString(responseDictionary, "text")
        completionBlock(text)
    }
}

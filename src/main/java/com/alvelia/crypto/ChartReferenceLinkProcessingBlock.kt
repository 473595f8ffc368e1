/*
 * Stores a chart reference link from the response's "data" string, then calls completion.
 */
package com.alvelia.crypto

internal class ChartReferenceLinkProcessingBlock(
    private val completionBlock: () -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val responseString = Util.dictionaryString(responseDictionary, "data")
        // An empty string leaves any previously stored link in place.
        if (responseString.isNotEmpty()) {
            Setting.instance.chartReferenceLink = responseString
        }
        completionBlock()
    }
}

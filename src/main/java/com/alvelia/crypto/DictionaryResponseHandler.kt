/*
 * Adapts a map-response callback to a processing block taking Any, forwarding the map unchanged.
 */
package com.alvelia.crypto

internal class DictionaryResponseHandler(val processingBlock: (Any) -> Unit) : (Map<String, Any?>) -> Unit {





    override fun invoke(responseDictionary: Map<String, Any?>) {
        this.processingBlock(responseDictionary)
    }

}

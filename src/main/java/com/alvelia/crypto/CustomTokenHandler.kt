/*
 * Reads the customToken string from a server response and hands it to the caller with a null
 * error.
 */
package com.alvelia.crypto

/**
 * Custom Token
 */
class CustomTokenHandler(
    private val completionBlock: (Error?, String) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val customToken = Util.dictionaryString(responseDictionary, "customToken")
        completionBlock(null, customToken)
    }
}

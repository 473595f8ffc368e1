/*
 * Reads the idToken string from a server response and hands it to the caller with a null error.
 */
package com.alvelia.crypto

/**
 * Generate id-token Handler
 */
class GenerateIdTokenHandler(
    private val completionBlock: (Error?, String) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val idToken = Util.dictionaryString(responseDictionary, "idToken")
        completionBlock(null, idToken)
    }
}

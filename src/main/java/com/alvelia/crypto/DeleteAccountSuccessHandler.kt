/*
 * Ignores the response contents and only signals completion to the caller.
 */
package com.alvelia.crypto

/**
 * Delete Account Success Handler
 */
class DeleteAccountSuccessHandler(
    private val completionBlock: () -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        completionBlock()
    }
}

package com.alvelia.crypto

/**
 * Delete Account Failure Handler
 */
class DeleteAccountFailureHandler(
    private val completionBlock: (Error?) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        // Always reports a non-null error carrying the response contents.
        completionBlock(Error("Delete account failed: $responseDictionary"))
    }
}
